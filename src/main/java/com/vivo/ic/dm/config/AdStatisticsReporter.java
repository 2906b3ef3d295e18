/*
 * Checks whether the current network really reaches the internet by sending an HTTP request to a
 * probe URL and judging the answer. startProbe marks the reporter RUNNING and runs the probe on a
 * handler thread when called on the main looper, or inline otherwise. canProbe resolves the URL
 * and checks the active network, and doProbe loops over openConnection and readResponse;
 * handleRedirect asks for another round by throwing RedirectException after updating the target.
 * The worker then stores the result state and the current network identity under mLock and wakes
 * any waiters. isOnline reuses a stored success only while that identity is unchanged, and
 * otherwise starts a probe and waits up to five seconds.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.HandlerThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 自身对网络进行探测
 */
public class AdStatisticsReporter {
    public final static String LOG_TAG = Base64DecryptUtils.decrypt(new byte[] {}, 33);

    private static final String SCHEME_PREFIX = HexDecryptUtils.decrypt(new byte[] {}, 235);
    private static final String CONFIG_KEY = HexDecryptUtils.decrypt(new byte[] {}, 244);
    /**
     * mState goes from UNSET to RUNNING when startProbe begins, then to FAILED or SUCCEEDED when
     * the worker ends; only SUCCEEDED makes isOnline return true.
     */
    private static final int STATE_UNSET = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    /**
     * handleRedirect stops following redirects once redirectCount reaches this value.
     */
    public static final int MAX_REDIRECTS = 7;
    /**
     * Used for both the connect and the read timeout, so one attempt can wait about twice this
     * long.
     */
    private static final int TIMEOUT_MS = 6000;
    /**
     * Counts socket timeouts in doProbe, but it shares the counter with redirects, so earlier
     * redirects leave fewer timeouts before giving up.
     */
    private static final int MAX_RETRIES = 3;
    public static final int STATE_IDLE = STATE_UNSET;
    /**
     * Monitor that the worker notifies when a probe ends and that isOnline waits on.
     */
    private final Object mLock = new Object();
    /**
     * null means not resolved yet; canProbe resolves it once, and the empty string it may store
     * makes every later probe return false without touching the network.
     */
    public String mProbeUrl = null;
    /**
     * volatile so isOnline and probeIfIdle can read the worker's write without holding mLock.
     */
    private volatile int mState = STATE_UNSET;
    /**
     * Network identity (Wi-Fi SSID or SIM operator digits) stored when the last probe ended;
     * isOnline compares it with the current identity.
     */
    private String mSsid = null;

    /**
     * 1 for getInstance, 2 for getBackupInstance; passed to canProbe and to HttpConnectionFactory,
     * and type 2 skips the active-network check.
     */
    private int mType;
    private static final int MAX_ATTEMPTS = MAX_RETRIES + 3;

    /**
     * Reads a system property through getSystemProperty; unless it equals the given value,
     * mProbeUrl is preset here and canProbe skips the ConfigManager lookup.
     */
    private AdStatisticsReporter(int mType) {
        this.mType = mType;
        if(!getSystemProperty(HexDecryptUtils.decrypt(new byte[] {}, 114),
            Base64DecryptUtils.decrypt(new byte[] {}, 200)).equals(Base64DecryptUtils.decrypt(new byte[] {}, 133))) {
            mProbeUrl = HexDecryptUtils.decrypt(new byte[] {}, 223);
        }
    }

    /**
     * Extends Throwable rather than Exception, so doProbe's outer catch (Exception) never takes
     * it; only handleRedirect throws it, after updating currentUrl.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    /**
     * Per-probe redirect record: originalUrl stays fixed as the base for resolving locations,
     * currentUrl is the next request target, redirectCount is capped by MAX_REDIRECTS.
     */
    public static class RedirectState {
        public int redirectCount;//当前重定向次数
        public String currentUrl;
        public String originalUrl;//原始重定向url

        private RedirectState() {
        }
    }

    /**
     * Each entry is compiled case-insensitively and searched in the body of a 200 response; the
     * first match makes readResponse return true.
     */
    private static final String[] sBodyPatterns = new String[] {
    };

    /**
     * Lazily created instances for types 1 and 2, built by double-checked locking on the class.
     */
    private static AdStatisticsReporter sPrimary = null,
        sSecondary = null;

    /**
     * 检测连接
     *
     * @param context
     */
    public void probeIfIdle(Context context) {
        // Starts only when no probe has ever run; after a probe ends in FAILED or SUCCEEDED this
        // does nothing, so later probes must come through isOnline or startProbe.
        if (mState == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * 判断网络连接
     * @param context
     * @param type
     * @return
     */
    public static boolean probeNetwork(AdStatisticsReporter reporter, Context context, int type) {
        // Static wrapper that the worker Runnable calls to reach the private canProbe.
        return reporter.canProbe(context, type);
    }

    /**
     * 查询单例
     *
     * @return
     */
    public static AdStatisticsReporter getInstance() {
        if (sPrimary == null) {
            synchronized (AdStatisticsReporter.class) {
                if (sPrimary == null) {
                    sPrimary = new AdStatisticsReporter(1);
                }
            }
        }
        return sPrimary;
    }

    /**
     * getSimOperator
     *
     * @param context
     */
    private String getSimOperator(Context context) {

        // Returns null for a null context or an outer exception and "0" when there is no
        // TelephonyManager or the operator is shorter than 5 characters.
        if (context == null) {
            return null;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context
                .getSystemService(HexDecryptUtils.decrypt(new byte[] {}, 102));
            if (tm == null) {
                return String.valueOf(0);
            }

            String tempOperator = tm.getSimOperator();

            if (tempOperator == null || (tempOperator.length() < 5)) {
                return String.valueOf(0);
            }

            // Keeps the first run of digits within the first six characters, skipping leading
            // non-digits; for "ab46001" the window is "ab4600" and the result is "4600".
            StringBuilder buf = new StringBuilder();
            try {
                int count = tempOperator.length();
                if (count > 6) {
                    count = 6;
                }
                for (int i = 0; i < count; i++) {
                    if (Character.isDigit(tempOperator.charAt(i))) {
                        buf.append(tempOperator.charAt(i));
                    } else if (buf.length() > 0) {
                        break;
                    }
                }
                return buf.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * getWifiSsid
     *
     * @param context
     */
    private String getWifiSsid(Context context) {

        // Returns null unless the active network is Wi-Fi; otherwise returns the SSID as WifiInfo
        // reports it, taking WifiManager from the application context.
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connectivityManager = ((ConnectivityManager) context
                .getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 34)));
            if (connectivityManager == null) {
                return null;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null) {
                return null;
            }

            int networkType = networkInfo.getType();
            if (ConnectivityManager.TYPE_WIFI != networkType) {
                return null;
            }

            WifiManager wifiManager = ((WifiManager)context.getApplicationContext().
                getSystemService(HexDecryptUtils.decrypt(new byte[] {}, 59)));

            if (wifiManager == null) {
                return null;
            }

            WifiInfo connectInfo = wifiManager.getConnectionInfo();

            if (connectInfo == null) {
                return null;
            }
            return connectInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 预探测网络
     *
     * @param context
     * @param type
     * @return
     */
    private boolean canProbe(Context context, int type) {

        // The lookup runs once: a missing config value becomes the empty string, so the reporter
        // does not ask ConfigManager again.
        if (mProbeUrl == null) {
            String tempUrl = ConfigManager.getInstance().getValue(Base64DecryptUtils.decrypt(new byte[] {}, 41), null);
            if (tempUrl == null) {
                mProbeUrl = "";
            } else {
                // The probe URL is the config value between a fixed prefix and suffix.
                mProbeUrl = Base64DecryptUtils.decrypt(new byte[] {}, 165) + tempUrl
                    + Base64DecryptUtils.decrypt(new byte[] {}, 7);
            }
        }

        if (TextUtils.isEmpty(mProbeUrl)) {
            return false;
        }

        // type 2 does not check the active network
        if (type != 2) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                HexDecryptUtils.decrypt(new byte[] {}, 235));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Mobile networks are rejected first, then anything that is not connected Wi-Fi, so
            // for types other than 2 a probe runs only on connected Wi-Fi.
            if (networkInfo !=null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return false;
            }
            if (networkInfo == null ||
                networkInfo.getState() != NetworkInfo.State.CONNECTED ||
                networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                return false;
            }
        }
        return doProbe(type);
    }

    /**
     * 获取环境
     *
     * @param key
     * @param defaultValue
     * @return
     */
    private static String getSystemProperty(String key, String defaultValue) {
        // Reads the property by reflection; any failure, or a null or empty result, gives
        // defaultValue.
        String result = defaultValue;
        try {
            Class<?> systemPropertiesClass = Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 205));
            result = (String)systemPropertiesClass.getMethod(Base64DecryptUtils.decrypt(new byte[] {}, 25),
                String.class).invoke(null, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (result == null || result.length() == 0) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * 请求url操作
     *
     * @param type
     * @return
     */
    private boolean doProbe(int type) {

        boolean success = false;

        try {
            RedirectState rState = new RedirectState();
            rState.originalUrl = mProbeUrl;
            rState.currentUrl = rState.originalUrl;
            boolean result = false;

            // done ends the loop after one normal readResponse; retry counts redirects and
            // timeouts together and caps the loop at 10 rounds.
            for (int retry = 0, done = 0; done == 0 && retry < 10; ) {
                HttpURLConnection conn = null;

                try {
                    conn = openConnection(rState.currentUrl, type);
                    if (conn == null) {
                        // A null connection leaves the method at once and skips the final log
                        // line.
                        return false;
                    }

                    result = readResponse(rState, conn);
                    done = 1;
                } catch (RedirectException e) {
                    LogUtils.logInfo(
                        Base64DecryptUtils.decrypt(new byte[] {}, 51),
                        Base64DecryptUtils.decrypt(new byte[] {}, 153) + retry);
                    retry++;
                } catch (SocketTimeoutException e) {
                    LogUtils.logInfo(
                        Base64DecryptUtils.decrypt(new byte[] {}, 21),
                        Base64DecryptUtils.decrypt(new byte[] {}, 133) + retry);
                    // With no redirects, timeouts at retry 0, 1 and 2 bring retry to 3 and end the
                    // probe with false; after one redirect, two timeouts are enough.
                    if (++retry >= MAX_RETRIES) {
                        done = 1;
                        result = false;
                    }
                } finally {
                    // Each round's connection is disconnected, including one that ended in a
                    // redirect, before the next URL is opened.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            success = result;
        } catch (Exception e) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 23),
                Base64DecryptUtils.decrypt(new byte[] {}, 5) + e);
            e.printStackTrace();
        }

        LogUtils.logInfo(
            Base64DecryptUtils.decrypt(new byte[] {}, 171),
            HexDecryptUtils.decrypt(new byte[] {}, 254) + success
                + HexDecryptUtils.decrypt(new byte[] {}, 80)
                + mType
        );

        return success;
    }

    /**
     * 创建连接
     *
     * @param url
     * @param type
     * @return
     * @throws IOException
     */
    private HttpURLConnection openConnection(String url, int type) throws IOException {
        URL urlTmp = new URL(url);
        // The factory gets no second argument and the reporter's type, and may return null, which
        // doProbe reads as a failed probe.
        HttpURLConnection conn = (HttpURLConnection)HttpConnectionFactory.getInstance().openConnection(urlTmp,
            null,
            type);
        if (conn == null) {
            return null;
        }
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[] {}, 80),
            Base64DecryptUtils.decrypt(new byte[] {}, 108));
        conn.setRequestProperty(
            HexDecryptUtils.decrypt(new byte[] {}, 52),
            Base64DecryptUtils.decrypt(new byte[] {}, 71));
        conn.setDoOutput(true);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * 读取响应（通过返回码）
     *
     * @param state
     * @param conn
     * @return
     * @throws RedirectException
     */
    private boolean readResponse(RedirectState state, HttpURLConnection conn) throws RedirectException {
        InputStream is = null;
        BufferedReader br = null;
        try {
            // getResponseCode sends the request; IO errors here fall to the catches below.
            int rspCode = conn.getResponseCode();
            LogUtils.logDebug(
                HexDecryptUtils.decrypt(new byte[] {}, 49),
                HexDecryptUtils.decrypt(new byte[] {}, 112) + rspCode);

            if (rspCode == HttpURLConnection.HTTP_NO_CONTENT) {
                // the usual answer of a connectivity check: no body, and the network works
                return true;
            } else if (rspCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                // Lines are joined without separators, so body patterns cannot match across line
                // breaks.
                br = new BufferedReader(new InputStreamReader(is, HexDecryptUtils.decrypt(new byte[] {}, 36)));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                String result = builder.toString();
                LogUtils.logDebug(
                    HexDecryptUtils.decrypt(new byte[] {}, 73),
                    HexDecryptUtils.decrypt(new byte[] {}, 115) + result);

                if (!TextUtils.isEmpty(result)) {

                    for (String pattern : sBodyPatterns) {
                        java.util.regex.Pattern regex = Pattern.compile(
                            pattern,
                            java.util.regex.Pattern.CASE_INSENSITIVE);
                        Matcher matcher = regex.matcher(result);
                        if (matcher.find()) {
                            LogUtils.logDebug(
                                Base64DecryptUtils.decrypt(new byte[] {}, 0),
                                Base64DecryptUtils.decrypt(new byte[] {}, 179) + matcher.group());
                            return true;
                        }
                    }
                }
            } else if (rspCode == HttpURLConnection.HTTP_MOVED_PERM
                || rspCode == HttpURLConnection.HTTP_MOVED_TEMP
                || rspCode == HttpURLConnection.HTTP_SEE_OTHER
                || rspCode == 307
            ) {
                // handleRedirect either throws RedirectException, which doProbe catches to retry
                // with the new URL, or returns, in which case this method returns false.
                handleRedirect(state, conn, rspCode);
            } else {
                return false;
            }

            return false;
        } catch (SSLPeerUnverifiedException e) {
            LogUtils.logInfo(
                Base64DecryptUtils.decrypt(new byte[] {}, 61),
                Base64DecryptUtils.decrypt(new byte[] {}, 185) + e);
            return true;
        } catch (IOException e) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 227),
                Base64DecryptUtils.decrypt(new byte[] {}, 74) + e);
            e.printStackTrace();
        } finally {
            // Both the stream and its reader are closed on every path, each guarded on its own.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 重定向请求
     *
     * @param rState
     * @param conn
     * @param rspCode
     * @throws RedirectException
     */
    private void handleRedirect(RedirectState rState, HttpURLConnection conn, int rspCode) throws RedirectException {
        LogUtils.logInfo(
            Base64DecryptUtils.decrypt(new byte[] {}, 98),
            Base64DecryptUtils.decrypt(new byte[] {}, 93) + rspCode);

        // At the limit the redirect is not followed, and readResponse then returns false.
        if (rState.redirectCount >= MAX_REDIRECTS) {
            return;
        }

        // Without a usable value in this header, no redirect is followed.
        String mLocation = conn.getHeaderField(Base64DecryptUtils.decrypt(new byte[] {}, 188));

        if (TextUtils.isEmpty(mLocation)) {
            return;
        }
        LogUtils.logDebug(
            Base64DecryptUtils.decrypt(new byte[] {}, 228),
            Base64DecryptUtils.decrypt(new byte[] {}, 248) + mLocation);

        try {
            URI mURI = new URI(mLocation);
            // Relative locations are resolved against originalUrl, not currentUrl, so every hop in
            // a chain shares the first URL as its base.
            URI targetURI = new URI(rState.originalUrl).resolve(mURI);
            mLocation = targetURI.toString();
        } catch (URISyntaxException uriSyntaxException) {
            LogUtils.logDebug(
                HexDecryptUtils.decrypt(new byte[] {}, 45),
                HexDecryptUtils.decrypt(new byte[] {}, 185) + mLocation
                    + Base64DecryptUtils.decrypt(new byte[] {}, 1) + rState.originalUrl);

            return;
        }

        // currentUrl is updated before throwing, so doProbe's next openConnection requests the
        // resolved location.
        rState.redirectCount++;
        rState.currentUrl = mLocation;
        throw new RedirectException();
    }

    /**
     * 开启检测线程
     *
     * @param context
     */
    public void startProbe(final Context context) {
        // Does nothing before DownloadManager is initialised, and the state is left as it was.
        if(!DownloadManager.getInstance().isInit()){
            return;
        }
        // A probe already running is not started twice; callers of isOnline then wait on the
        // running one.
        if (mState == STATE_RUNNING) {
            LogUtils.logInfo(
                HexDecryptUtils.decrypt(new byte[] {}, 225),
                HexDecryptUtils.decrypt(new byte[] {}, 106) + mType);
            return;
        }
        // Set before the work is posted so isOnline, checking right after, sees a pending probe
        // and waits.
        mState = STATE_RUNNING;
        Runnable mHttpProbing = new Runnable() {
            @Override
            public void run() {

                boolean success = probeNetwork(AdStatisticsReporter.this, context, getType(AdStatisticsReporter.this));
                // State and identity are written together under mLock before notifyAll, so a woken
                // isOnline sees both from the same probe.
                synchronized (getLock(AdStatisticsReporter.this)) {
                    setState(AdStatisticsReporter.this, success ? STATE_SUCCEEDED : STATE_FAILED);
                    // The identity is read when the probe ends, so it may differ from the one
                    // isOnline read before starting it.
                    setSsid(AdStatisticsReporter.this, resolveNetworkId(AdStatisticsReporter.this, context));
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 193),
                          HexDecryptUtils.decrypt(new byte[] {}, 159) + getSsid(AdStatisticsReporter.this)
                              + Base64DecryptUtils.decrypt(new byte[] {}, 175) + getState(AdStatisticsReporter.this));

                    getLock(AdStatisticsReporter.this).notifyAll();
                }
            }
        };

        // On the main thread the probe is posted to a handler thread; on any other thread it runs
        // inline and blocks the caller for the whole probe.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            HandlerThreadManager.getInstance().post2(mHttpProbing, Base64DecryptUtils.decrypt(new byte[] {}, 150));
        } else {
            mHttpProbing.run();
        }

    }

    /**
     * 返回锁对象
     *
     * @param reporter
     * @return
     */
    public static Object getLock(AdStatisticsReporter reporter) {
        // Static accessors used by the anonymous Runnable to reach the private fields.
        return reporter.mLock;
    }

    public static int getType(AdStatisticsReporter reporter) {
        return reporter.mType;
    }

    public static int getState(AdStatisticsReporter reporter) {
        return reporter.mState;
    }

    public static String getSsid(AdStatisticsReporter reporter) {
        return reporter.mSsid;
    }

    /**
     * Returns the value it stored.
     */
    public static String setSsid(AdStatisticsReporter reporter, String newSsid) {
        reporter.mSsid = newSsid;
        return newSsid;
    }

    /**
     * Returns the value it stored.
     */
    public static int setState(AdStatisticsReporter reporter, int newState) {
        reporter.mState = newState;
        return newState;
    }

    /**
     * 检查网络是否支持
     *
     * @param context
     * @return
     */
    public boolean isOnline(Context context) {
        if(DownloadManager.getInstance().isInit()) {
            String id = getNetworkId(context);
            // A stored success is reused only if the identity is unchanged; for example SUCCEEDED
            // with mSsid equal to id returns true without any request.
            if (mSsid == null || !mSsid.equals(id) || mState != STATE_SUCCEEDED) {
                startProbe(context);
                synchronized (mLock) {
                    // Skips the wait when the probe already ended, as after an inline run;
                    // otherwise waits at most 5000 ms, and a probe still RUNNING then yields
                    // false.
                    if (mState != STATE_FAILED && mState != STATE_SUCCEEDED) {
                        try {
                            mLock.wait(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return mState == STATE_SUCCEEDED;
        }else {
            return false;
        }
    }

    /**
     * 获取网络标识
     *
     * @param context
     * @return
     */
    private String getNetworkId(Context context) {
        // Wi-Fi SSID is preferred; off Wi-Fi the SIM operator digits identify the network.
        String networkId = getWifiSsid(context);
        if (TextUtils.isEmpty(networkId)) {
            networkId = getSimOperator(context);
        }
        return networkId;
    }

    /**
     * Second instance, type 2, which skips the active-network check in canProbe.
     */
    public static AdStatisticsReporter getBackupInstance() {

        if (sSecondary == null) {

            synchronized (AdStatisticsReporter.class) {

                if (sSecondary == null) {
                    sSecondary = new AdStatisticsReporter(2);
                }
            }
        }
        return sSecondary;
    }

    /**
     * Static wrapper that the worker Runnable uses to reach the private getNetworkId.
     */
    public static String resolveNetworkId(AdStatisticsReporter reporter, Context context) {
        return reporter.getNetworkId(context);
    }
}
