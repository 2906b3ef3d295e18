/*
 * Shows a chain of login notices from a JSON string as modal dialogs, one at a time, highest code
 * first. handleNotice parses the JSON once into noticesById and a descending array of codes, then
 * takes the top code. On the main thread it checks that notice's display rule against stored
 * preferences. A notice that may be shown is opened by showDialog one second later; one that may
 * not is skipped by calling handleNotice again. The dialog button either exits the app or calls
 * handleNotice to move on, and all of this state lives in the one shared instance.
 */
package sdk.core.module.login.notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.cbzkp.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.SharedPrefs;
import app.util.MainThreadRunner;
import app.util.Logger;
import app.util.HandlerUtils;
import app.sdk.core.common.service.listener.AnalyticsListener;
import app.sdk.core.common.service.ServiceHolder;
import ads.config.AdConfig;
import app.boot.AppLauncher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager {

    /**
     * Set after the first parseNotices call, even when the JSON was empty or invalid, so later
     * calls never parse again.
     */
    public boolean parsed;
    /**
     * Dialog shown most recently; handleNotice dismisses it before moving on.
     */
    public Dialog dialog;
    public TextView tipView;
    public TextView titleView;
    public Button confirmButton;

    public static String logTag = HexDecryptUtils.decrypt(new byte[]{}, 49);

    /**
     * Notices not yet taken, keyed by an id read from each JSON entry; handleNotice removes each
     * one as it is picked.
     */
    public HashMap<String, NoticeItem> noticesById = new HashMap<>();

    /**
     * Codes in parse order, copied from codeList.
     */
    public Object[] items;

    /**
     * Codes still waiting to be shown, highest first; rebuilt without its head on each
     * handleNotice call.
     */
    public Integer[] sortedCodes;

    /**
     * Filled with every code during parsing, then replaced in handleNotice by a copy of
     * sortedCodes with its head removed.
     */
    public List<Integer> codeList = new ArrayList<>();

    /**
     * Notice chosen by the latest handleNotice call; the delayed showDialog runnables read it when
     * they run.
     */
    public NoticeItem currentNotice;

    public static NoticeManager instance;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static NoticeManager getInstance() {
        if (null == instance) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * Advances to the next notice. Example: with codes 5, 3 and 2, the notice with code 5 is taken
     * first and 3, 2 stay in sortedCodes. If its rule says it was already shown, the method calls
     * itself, which takes 3, and so on until one is shown or the array is empty.
     */
    public void handleNotice(String json) {
        // Closes the previous notice so only one dialog is open at a time.
        if (null != dialog)
            dialog.dismiss();
        parseNotices(json);
        if (hasNotices(json)) {
            // An empty array ends the chain without showing anything.
            if (sortedCodes.length > 0) {
                // Works on a list copy because Arrays.asList returns a fixed-size list that cannot
                // remove elements.
                codeList = new ArrayList<>(Arrays.asList(sortedCodes));
                // Finds the notice whose code matches the highest code; if several share it, the
                // last one met in HashMap order wins.
                for (Map.Entry<String, NoticeItem> entry : noticesById.entrySet()) {
                    if (entry.getValue().getCode() == codeList.get(0)) {
                        currentNotice = entry.getValue();
                    }
                }
                Logger.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 134) + codeList);
                // Pops the chosen code and notice so the next call moves on to the following one.
                codeList.remove(0);
                noticesById.remove(currentNotice.getId());
                sortedCodes = toIntegerArray(codeList.toArray());
                Logger.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 194) + sortedCodes);
                if (null != currentNotice) {
                    Logger.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 25) + currentNotice.getId()
                            + HexDecryptUtils.decrypt(new byte[]{}, 168) + currentNotice.getType());
                    // The rule check and the dialog work run on the main thread. Each case either
                    // posts showDialog one second later or skips to the next notice; a type other
                    // than 1001, 1002 or 1003 shows nothing and stops the chain.
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (currentNotice.getType()) {
                                //只显示一次
                                case 1001:
                                    // Shown once ever: a stored flag for this id is checked, then
                                    // set before the dialog is shown.
                                    if (!SharedPrefs.getBoolean(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 244)
                                            + currentNotice.getId(), false)) {
                                        SharedPrefs.putBoolean(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 77)
                                                + currentNotice.getId(), true);
                                        HandlerUtils.postDelayed3(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentNotice, json);
                                            }
                                        }, 1000L);
                                    } else {
                                        // Already shown, so it goes straight on to the next
                                        // notice.
                                        NoticeManager.this.handleNotice(json);
                                    }
                                    break;
                                //每天显示一次
                                case 1002:
                                    int oldDay = SharedPrefs.getInt(logTag,
                                            HexDecryptUtils.decrypt(new byte[]{}, 145) + currentNotice.getId(), -1);
                                    // Day of the year, 1 to 366; a stored day of -1 means never
                                    // shown. Example: last shown on day 45, a check on day 45
                                    // skips, while a check on day 46 shows and stores 46.
                                    int newDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    if (oldDay == -1 || oldDay != newDay) {
                                        SharedPrefs.putInt(logTag,
                                                Base64DecryptUtils.decrypt(new byte[]{}, 255) + currentNotice.getId(), newDay);
                                        Logger.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 60) + SharedPrefs.getInt(
                                                logTag,
                                                HexDecryptUtils.decrypt(new byte[]{}, 57),
                                                0));
                                        HandlerUtils.postDelayed3(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentNotice, json);
                                            }
                                        }, 1000L);
                                    } else {
                                        NoticeManager.this.handleNotice(json);
                                    }
                                    break;
                                //最多显示maxCount次
                                case 1003:
                                    // Shown at most maxCount times. Example with maxCount 3:
                                    // stored counts 0, 1 and 2 each show and store the count plus
                                    // one, and a count of 3 skips. A maxCount of 0 never shows.
                                    int oldCount = SharedPrefs.getInt(logTag,
                                            HexDecryptUtils.decrypt(new byte[]{}, 7) + currentNotice.getId(), 0);
                                    if (oldCount < currentNotice.getMaxCount()) {
                                        SharedPrefs.putInt(logTag,
                                                Base64DecryptUtils.decrypt(new byte[]{}, 178) + currentNotice.getId(), oldCount + 1);
                                        Logger.logDebug(logTag,
                                                HexDecryptUtils.decrypt(new byte[]{}, 186) + SharedPrefs.getInt(
                                                        logTag,
                                                        HexDecryptUtils.decrypt(new byte[]{}, 58) + currentNotice.getId(), 0));
                                        HandlerUtils.postDelayed3(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentNotice, json);
                                            }
                                        }, 1000L);
                                    } else {
                                        NoticeManager.this.handleNotice(json);
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds and shows the modal notice dialog on the current activity, reporting a display event
     * first.
     */
    public void showDialog(NoticeItem item, String json) {
        Activity currentActivity = AppLauncher.shared().getCurrentActivity();
        // isDestroyed exists from API 17, hence the version check; a missing, finishing or
        // destroyed activity shows nothing, and the chain stops there.
        if (currentActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                //公告显示埋点
                HashMap<String, String> params = new HashMap<>();
                // Event parameters: the notice id plus one fixed second pair.
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), item.getId());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 85));
                reportEvent(currentActivity, params);

                // AdConfig is prepared with the activity before its layout mode is read below.
                AdConfig.getInstance().prepare(currentActivity);
                dialog = new Dialog(currentActivity, R.style.ebt);
                // Neither back nor outside taps close it, so the button is the only way out.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                View ll_container;
                LayoutInflater layoutInflater = currentActivity.getLayoutInflater();
                // Layout mode 0 picks one layout and any other value the other; both must contain
                // the tip, title, confirm and ll_container views.
                if (AdConfig.getInstance().getLayoutMode() == 0) {
                    ll_container = (RelativeLayout) layoutInflater.inflate(R.layout.pw9, null);
                } else {
                    ll_container = (RelativeLayout) layoutInflater.inflate(R.layout.cm3, null);
                }
                tipView = ll_container.findViewById(R.id.login_notice_tip);
                titleView = ll_container.findViewById(R.id.login_notice_title);
                confirmButton = ll_container.findViewById(R.id.login_notice_confirm);
                tipView.setText(item.getMessage());
                titleView.setText(item.getTitle());
                // Lets long messages scroll inside the text view.
                tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Button types 1 and 2 get their own labels; other values keep the layout's
                // default text.
                if (item.getButtonType() == 1) {
                    confirmButton.setText(R.string.l_5);
                } else if (item.getButtonType() == 2) {
                    confirmButton.setText(R.string.bo5);
                }
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 exits the app; type 2 moves on to the next notice, whose dialog
                        // appears a second later; other types only close this dialog.
                        if (item.getButtonType() == 1) {
                            exitApp();
                        } else if (item.getButtonType() == 2) {
                            NoticeManager.this.handleNotice(json);
                        }
                        dialog.cancel();
                    }
                });

                dialog.setContentView(ll_container,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // Centres the inner container in the dialog root, at full width and content
                // height.
                LinearLayout ll = (LinearLayout) ll_container.findViewById(R.id.ll_container);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ll.setLayoutParams(layoutParams);

                dialog.show();
            }
        }
    }


    /**
     * True only when the JSON is non-empty, parses, contains a fixed marker text and some notice
     * is still waiting in noticesById; parse errors give false.
     */
    public boolean hasNotices(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 101))) {
                    return !noticesById.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            Logger.logDebugWithTrace(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 60));
            return false;
        }
    }

    /**
     * Closes every task of the app on API 21 and later and finishes the current activity. It then
     * ends the process with status 0, so nothing after this call runs.
     */
    public final void exitApp() {
        Activity currentActivity = AppLauncher.shared().getCurrentActivity();
        ActivityManager activityManager =
                (ActivityManager) currentActivity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 3));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 65) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (currentActivity != null) {
            if (!currentActivity.isFinishing()) {
                currentActivity.finish();
            }
        }
        System.exit(0);
    }

    /**
     * Fills noticesById and codeList from the JSON once, then sorts the codes. Numeric fields go
     * through Integer.parseInt, so a non-numeric value throws NumberFormatException, which the
     * JSONException handler does not catch.
     */
    public final void parseNotices(String json) {
        if (!parsed) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only JSON whose text contains this marker is read; otherwise the map and
                    // lists stay empty.
                    if (jsonObject.toString()
                            .contains(HexDecryptUtils.decrypt(new byte[]{
                                    (byte) 0xDF,
                                    (byte) 0xB0,
                                    (byte) 0xD7,
                                    (byte) 0xBE,
                                    (byte) 0xD0,
                                    (byte) 0x9E,
                                    (byte) 0xF1,
                                    (byte) 0x85,
                                    (byte) 0xEC,
                                    (byte) 0x8F,
                                    (byte) 0xEA,
                            }, 179))) {
                        // The notices are the entries of an array nested inside one object of the
                        // root.
                        JSONArray system = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 186))
                                .optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 242));
                        Logger.logDebug(logTag,
                                Base64DecryptUtils.decrypt(new byte[]{}, 244) + system.length());
                        for (int i = 0; i < system.length(); i++) {
                            NoticeItem item = new NoticeItem();
                            JSONObject eachNoticeJson = system.optJSONObject(i);
                            item.setId(eachNoticeJson.optString(
                                    HexDecryptUtils.decrypt(new byte[]{}, 56),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 140)
                            ));
                            item.setMessage(eachNoticeJson.optString(
                                    HexDecryptUtils.decrypt(new byte[]{}, 197),
                                    ""));
                            item.setTitle(eachNoticeJson.optString(
                                    HexDecryptUtils.decrypt(new byte[]{}, 226),
                                    HexDecryptUtils.decrypt(new byte[]{}, 128)));
                            // A missing field falls back to fixed default text, which must also
                            // parse as an integer.
                            item.setCode(Integer.parseInt(eachNoticeJson.optString(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 238),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 160))));
                            int type = Integer.parseInt(eachNoticeJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 214),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 173))
                            );
                            item.setType(type);
                            // maxCount is read only for type 1003; other notices keep 0.
                            if (type == 1003) {
                                item.setMaxCount(Integer.parseInt(eachNoticeJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 218),
                                        HexDecryptUtils.decrypt(new byte[]{}, 210))));
                            }
                            item.setButtonType(Integer.parseInt(eachNoticeJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 150),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 123))));
                            // A repeated key replaces the earlier notice in the map, while
                            // codeList still keeps both codes.
                            noticesById.put(
                                    eachNoticeJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 124),
                                            HexDecryptUtils.decrypt(new byte[]{}, 66)),
                                    item);
                            codeList.add(Integer.parseInt(eachNoticeJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 204),
                                    HexDecryptUtils.decrypt(new byte[]{}, 214))));
                        }
                        items = codeList.toArray();
                        sortedCodes = toIntegerArray(items);
                        Logger.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 85) + items.length +
                                Base64DecryptUtils.decrypt(new byte[]{}, 69) + sortedCodes.length);
                        //降序排序
                        for (int i = 0; i < sortedCodes.length; i++) {
                            for (int j = i + 1; j < sortedCodes.length; j++) {
                                if (sortedCodes[i] < sortedCodes[j]) {
                                    int v = sortedCodes[i];
                                    sortedCodes[i] = sortedCodes[j];
                                    sortedCodes[j] = v;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Marked parsed even when nothing could be read.
            parsed = true;
        }
    }

    /**
     * Static access to an instance's current notice, for callers that hold the instance.
     */
    public static NoticeItem getCurrentNotice(NoticeManager noticeManager) {
        return noticeManager.currentNotice;
    }

    public static Dialog getDialog(NoticeManager noticeManager) {
        return noticeManager.dialog;
    }

    public static String getLogTag() {
        return logTag;
    }


    /**
     * Forwards the event to the registered analytics listener under a fixed event name; does
     * nothing when no listener is registered.
     */
    public static void reportEvent(Context context, HashMap<String, String> params) {
        AnalyticsListener app = ServiceHolder.analyticsListener;
        if (app != null) {
            app.trackEvent(context, HexDecryptUtils.decrypt(new byte[]{}, 44), params);
        }
    }

    /**
     * Casts each element to Integer and keeps the order; any other element type throws
     * ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] items) {
        Integer[] sortedCodes = new Integer[items.length];
        for (int i = 0; i < items.length; i++) {
            sortedCodes[i] = (Integer) items[i];
        }
        return sortedCodes;
    }

    /**
     * Static route to exitApp on the given instance.
     */
    public static void triggerExit(NoticeManager noticeManager) {
        noticeManager.exitApp();
    }
}
