package com.vivo.mobilead.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtils {

    private static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 239);

    private static String getWifiMacAddress(Context ctx) {
        String wifiMac = "";
        try {
            WifiManager wifiMgr = (WifiManager) ctx.getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 95));
            if (wifiMgr != null) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                if (info != null) {
                    wifiMac = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtils.logWarn(LOG_TAG, e.getMessage() + "");
        }
        return wifiMac;
    }

    public static String getMacAddress(Context ctx) {
        if (Build.VERSION.SDK_INT < 23) {
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 84));
            return getWifiMacAddress(ctx);
        } else if (Build.VERSION.SDK_INT < 24 && Build.VERSION.SDK_INT >= 23) {
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 15));
            return getMacFromCommand(ctx);
        } else if (Build.VERSION.SDK_INT < 24) {
            return null;
        } else {
            LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 52));
            if (!TextUtils.isEmpty(getMacFromCommand(ctx))) {
                LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 169));
                return getMacFromCommand(ctx);
            } else if (!TextUtils.isEmpty(getMacFromNetworkInterface())) {
                LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 151));
                return getMacFromNetworkInterface();
            } else {
                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 140));
                return getMacFromCommandOutput();
            }
        }
    }

    private static String getMacFromCommand(Context ctx) {
        if (Build.VERSION.SDK_INT < 23) {
            String wifiMac = getWifiMacIfPermitted(ctx);
            if (!TextUtils.isEmpty(wifiMac)) {
                return wifiMac;
            }
        }
        String mac = "";
        InputStreamReader isr = null;
        LineNumberReader is = null;
        try {
            Process process = Runtime.getRuntime().exec(Base64DecryptUtils.decrypt(new byte[]{}, 9));
            isr = new InputStreamReader(process.getInputStream());
            is = new LineNumberReader(isr);
            String line = "";
            // keeps the last non-null line of the command output
            while (line != null) {
                line = is.readLine();
                if (line != null) {
                    mac = line.trim();
                }
            }
        } catch (Exception e) {
            LogUtils.logWarn(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 22) + e.toString());
        } finally {
            IoUtils.closeQuietly(isr);
            IoUtils.closeQuietly(is);
        }
        if (TextUtils.isEmpty(mac)) {
            try {
                return readFile(Base64DecryptUtils.decrypt(new byte[]{}, 136)).toUpperCase().substring(0, 17);
            } catch (Exception e) {
                LogUtils.logWarn(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 140) + e.toString());
                return mac;
            }
        }
        return mac;
    }

    private static String getWifiMacIfPermitted(Context ctx) {
        String wifiMac = "";
        try {
            if (checkWifiPermission(ctx)) {
                WifiInfo info = ((WifiManager) ctx.getApplicationContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 15))).getConnectionInfo();
                if (info != null) {
                    wifiMac = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtils.logWarn(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 30) + e.getMessage());
        }
        return wifiMac;
    }

    private static boolean checkWifiPermission(Context ctx) {
        if (ctx.checkCallingOrSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 212)) != 0) {
            return false;
        }
        LogUtils.logWarn(LOG_TAG + HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 252));
        return true;
    }

    private static String getMacFromCommandOutput() {
        String line = runCommandUntil(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 225));
        if (line == null) {
            return HexDecryptUtils.decrypt(new byte[]{}, 210);
        }
        if (line.length() > 0 && line.contains(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
            line = line.substring(line.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 7)) + 6, line.length() - 1);
        }
        return line;
    }

    /**
     * Runs the command and returns the first output line containing untilStr,
     * null at end of output, or the lines read so far if reading fails.
     */
    private static String runCommandUntil(String cmd, String untilStr) {
        BufferedReader stdout = null;
        InputStreamReader isr = null;
        String output = "";
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            isr = new InputStreamReader(process.getInputStream());
            stdout = new BufferedReader(isr);
            while (true) {
                String line = stdout.readLine();
                if (line == null || line.contains(untilStr)) {
                    return line;
                }
                output = output + line;
            }
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 14) + e);
            return output;
        } finally {
            IoUtils.closeQuietly(stdout);
            IoUtils.closeQuietly(isr);
        }
    }

    private static String getMacFromNetworkInterface() {
        try {
            for (NetworkInterface netWork : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!netWork.getName().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 38))) {
                    continue;
                }
                byte[] bytes = netWork.getHardwareAddress();
                if (bytes == null) {
                    return null;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    builder.append(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 33), Byte.valueOf(b)));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
            return null;
        } catch (Exception e) {
            LogUtils.logWarn(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 224) + e);
            return null;
        }
    }

    private static String readFile(String fileName) throws Exception {
        FileReader fileReader = null;
        String readAll;
        try {
            fileReader = new FileReader(fileName);
            readAll = readAll(fileReader);
        } catch (Exception e) {
            LogUtils.logWarn(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 183) + e.getMessage());
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception closeError) {
                    LogUtils.logWarn(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 103) + closeError.getMessage());
                }
            }
            return "";
        } catch (Throwable th) {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception closeError) {
                    LogUtils.logWarn(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 124) + closeError.getMessage());
                }
            }
            throw th;
        }
        try {
            fileReader.close();
        } catch (Exception e) {
            LogUtils.logWarn(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 18) + e.getMessage());
        }
        return readAll;
    }

    private static String readAll(Reader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] chrs = new char[4096];
        for (int len = reader.read(chrs); len >= 0; len = reader.read(chrs)) {
            sb.append(chrs, 0, len);
        }
        return sb.toString();
    }
}
