/*
 * Enforces per-payment and running spending caps chosen by a cached level, and keeps the spent
 * total in SharedPreferences. init must run first: it opens the preference file and loads the
 * spent amount, and prefs stays null until then. checkAndConsume is the gate before a payment,
 * returning true and showing a dialog when the payment is refused. recordPurchase runs after a
 * payment and adds the amount only when the result code is 0. When UsageHolder has a tracker, its
 * usage replaces usedAmount in both paths.
 */
package app.config.xml;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.gnuefr.ConfigUtils;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.yysg.cbzkp.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.boot.AppLauncher;
import sdk.core.base.app.settings.SdkConfig;
import app.util.Logger;
import app.util.MainThreadRunner;
import app.util.MmkvStore;
import sdk.core.base.util.usage.UsageHolder;
import sdk.core.base.util.usage.tracker.UsageTracker;

/**
 * 额度管理
 */
public class QuotaManager {
    /**
     * Preference file opened by init; every method except getUsedAmount and showDialog
     * dereferences it.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means not yet loaded; checkAndConsume reads and parses the level once and then reuses it.
     */
    public int vipLevel = -1;
    /**
     * Running spent amount, in the same units as the 5000/20000 and 10000/40000 limits below.
     */
    public int usedAmount = 0;

    public int getUsedAmount() {
        return usedAmount;
    }

    /**
     * Adds the amount to usedAmount and writes it, then adds the same amount to the getStoredUsage
     * value and writes that under its own key.
     */
    public void addUsage(int resultCode) {
        usedAmount = getUsedAmount() + resultCode;
        prefs.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 96), usedAmount).apply();
        int total = getStoredUsage() + resultCode;
        prefs.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 186), total).apply();
    }

    /**
     * Returns true to refuse the payment and false to allow it; nothing is consumed here despite
     * the name.
     */
    public boolean checkAndConsume(int resultCode) {
        String appName = ConfigUtils.getJsonValue(HexDecryptUtils.decrypt(new byte[]{}, 105));
        // Limits apply only when the config value is present and differs from the fixed string, or
        // when SdkConfig enables them; otherwise the method returns false at once.
        if ((appName != null && !appName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 186)))
                || SdkConfig.getInstance().isLimitEnabled()) {
            try {
                // Tracker usage overrides the locally stored amount, and any error from the
                // tracker is ignored so the check still runs.
                UsageTracker tracker = UsageHolder.usageTracker;
                if (tracker != null) {
                    usedAmount = tracker.getUsage();
                }
            } catch (Throwable e) {
            }
            // The first key decides which of two other keys and defaults supply the level string.
            if (vipLevel == -1) {
                String vipLevelStr = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 131), "");
                if (TextUtils.isEmpty(vipLevelStr))
                    vipLevelStr = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 46),
                            Base64DecryptUtils.decrypt(new byte[]{}, 107));
                else vipLevelStr = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 219),
                        HexDecryptUtils.decrypt(new byte[]{}, 161));
                // The chosen string must be an integer, or parseInt throws out of this method.
                vipLevel = Integer.parseInt(vipLevelStr);
            }
            String content = HexDecryptUtils.decrypt(new byte[]{}, 158) + usedAmount
                    + Base64DecryptUtils.decrypt(new byte[]{}, 119) + vipLevel
                    + HexDecryptUtils.decrypt(new byte[]{}, 168) + (usedAmount + resultCode);
            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 17), content);
            String m;
            // 按等级限制单次与累计额度
            if (vipLevel < 0) {
                // Negative levels and levels 0–7 refuse every payment; levels 18 and above fall
                // through every branch and are never refused.
                m = Base64DecryptUtils.decrypt(new byte[]{}, 36);
                showDialog(m);
                return true;
            } else if (vipLevel < 8) {
                m = Base64DecryptUtils.decrypt(new byte[]{}, 58);
                showDialog(m);
                return true;
            } else if (vipLevel < 16) {
                // Levels 8–15 allow at most 5000 per payment and 20000 in total; for example, used
                // 18000 and a payment of 3000 gives 21000, which is refused.
                if (resultCode > 5000 || usedAmount + resultCode > 20000) {
                    // Remaining allowance, clamped at 0, is divided by 100 for display, so 20000 −
                    // 18000 = 2000 shows as 20 in the format's pattern.
                    int amount = 20000 - usedAmount;
                    if (amount < 0) amount = 0;
                    DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 217));
                    showDialog(Base64DecryptUtils.decrypt(new byte[]{}, 208) + df.format((amount / 100.0f))
                            + Base64DecryptUtils.decrypt(new byte[]{}, 160));
                    return true;
                }
            } else if (vipLevel < 18) {
                // Levels 16–17 allow 10000 per payment and 40000 in total, with the same
                // remaining-amount message.
                if (resultCode > 10000 || usedAmount + resultCode > 40000) {
                    int amount = 40000 - usedAmount;
                    if (amount < 0) amount = 0;
                    DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 155));
                    showDialog(Base64DecryptUtils.decrypt(new byte[]{}, 16) + df.format((amount / 100.0f))
                            + Base64DecryptUtils.decrypt(new byte[]{}, 84));
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Only the month field is compared, so the year plays no part in the check.
     */
    public void resetIfNewMonth() {
        Calendar c = Calendar.getInstance();
        long now = System.currentTimeMillis();
        c.setTimeInMillis(now);
        int nowMonth = c.get(Calendar.MONTH);
        // A missing timestamp defaults to now, so the first run never resets.
        long last = prefs.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 228), now);
        c.setTimeInMillis(last);
        int lastMonth = c.get(Calendar.MONTH);
        if (nowMonth != lastMonth) {
            // Zeroes the stored value and the in-memory usedAmount; the value read by
            // getStoredUsage is not touched here.
            prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 159), 0).apply();
            usedAmount = 0;
        }
    }

    public int getStoredUsage() {
        return prefs.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 203), 0);
    }

    /**
     * The preference file is named by the app argument. Loading runs before the month check so a
     * reset can overwrite the loaded amount.
     */
    public void init(String app) {
        prefs = AppHolder.getPayManager().getApplication().getApplicationContext().getSharedPreferences(app,
                Context.MODE_PRIVATE);
        usedAmount = prefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 245), 0);
        resetIfNewMonth();
    }

    /**
     * Posts to the main thread because the dialog and its views must be built there; callers may
     * be on any thread.
     */
    public final void showDialog(String content) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(AppLauncher.shared().getContext(), R.style.usx);
                dialog.setCancelable(true);
                // Back still closes the dialog because it stays cancelable, but outside touches
                // are ignored.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (null != window) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (null != lp) {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }
                LinearLayout mInflate = (LinearLayout) LayoutInflater.from(AppLauncher.shared().getContext())
                        .inflate(R.layout.rct, null);
                TextView mMessage = mInflate.findViewById(R.id.tv_content);
                TextView mConfirm = mInflate.findViewById(R.id.tv_OK);
                int width = DeviceUtil.with(AppLauncher.shared().getContext()).getScreenWidth();
                // Content width is four fifths of the screen width, e.g. 1080 px gives 864 px.
                dialog.setContentView(mInflate,
                        new LinearLayout.LayoutParams(width * 4 / 5,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                //点击确定关闭对话框
                mConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                mMessage.setText(content);
                dialog.show();
            }
        });
    }

    public void recordPurchase(PayParams order) {
                resetIfNewMonth();
                // Only a result code of 0 counts as a completed payment; any other code leaves
                // usage unchanged.
                if (order.getResultCode() == 0) {
                    addUsage(order.getAmount());
                    // Stores the current time as a long under its own key.
                    prefs.edit().putLong(Base64DecryptUtils.decrypt(new byte[]{}, 13),
                            System.currentTimeMillis()).apply();
                    try {
                        UsageTracker tracker = UsageHolder.usageTracker;
                        if (tracker != null) {
                            tracker.recordAmount(order.getAmount());
                            // After the tracker records the amount, its total replaces the value
                            // addUsage just computed.
                            usedAmount = UsageHolder.usageTracker.getUsage();
                        }
                    } catch (Throwable e) {
                    }
                }
    }
}
