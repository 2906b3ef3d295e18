/*
 * Decides, from the installed version code of a client app and two values read through
 * ConfigManager, whether a login (type 0), pay (type 1) or leveled pay (type 2) request can go on,
 * should be handed to the client by a jump command, or must first send the user to a client page.
 * The start methods reset state, record the request in fields and return true when the caller
 * should carry on itself, or false when this class has taken over. Later, finishPay,
 * handleCallbackResult and handleResume read the same fields to replay the request through
 * UnionSdkController or report failure, then reset. startedFlag and payInProgress guard against a
 * second start while a flow of that type is running.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.PrefsHelper;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.remote.PluginServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayLauncher {
    private final Context context;
    private int payType = -1; // 流程类型：0、1、2，对应 dispatchResult 中的分支
    private VivoPayInfo payInfo;
    private VivoPayCallback callback;
    /**
     * Used only for type 2: launchClientPay stores its payType argument here and dispatchResult
     * passes it to payWithLevel; -1 means unset.
     */
    private int retryCode;
    private Activity activity;
    private boolean startedFlag; // 标记类型 0 的流程是否进行中
    private boolean payInProgress; // 标记类型 1 的支付流程是否进行中
    // 标记是否需要在 handleResume 中分发结果
    private boolean pendingResume = false;

    public PayLauncher(Context context) {
        // Only the application context is kept, so version lookups and toasts don't hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.startedFlag = false;
        this.payInProgress = false;
        // retryCode 默认值（-1 表示未设置）
        retryCode = -1;
    }

    /**
     * 统一重置所有临时变量
     */
    private void resetState() {
        // Clears the recorded request but not startedFlag or payInProgress, so a running flow
        // stays guarded across restarts, unless the lookup below returns 0 or less.
        payType = -1;
        payInfo = null;
        callback = null;
        retryCode = -1;
        activity = null;
        // 客户端未安装时同时清除进行中标志
        if (Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 58)) <= 0) {
            clearPendingFlags();
        }
    }

    /**
     * True only for a version from 0 to 599 on a device where Helpers.isVivoMobile() holds; a
     * negative code gives false. startPay then returns true and leaves the flow to the caller.
     */
    private boolean isLegacyVivoDevice() {
        final int vivoVersion = Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 204));
        if (vivoVersion < 0) {
            return false;
        } else {
            return vivoVersion < 600 && Helpers.isVivoMobile();
        }
    }

    /**
     * 清除进行中标志
     */
    public void clearPendingFlags() {
        // Lets the next startPay or startPayWithInfo run again; while a flag stays set, those
        // methods return true straight away.
        startedFlag = false;
        payInProgress = false;
    }

    /**
     * 启动类型 0 的流程
     * @return true 时由调用方继续处理
     */
    public boolean startPay(Activity activity, int payType) {
        String startPayParams = Base64DecryptUtils.decrypt(new byte[]{}, 74) + payType + Base64DecryptUtils.decrypt(new byte[]{}, 246) + activity;
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 117), startPayParams);
        // resetState runs before the guard below, so even a call turned away as a duplicate drops
        // the previously recorded request.
        resetState();
        pendingResume = false; // 重置延迟标志
        // A repeat call while a type 0 flow runs, or a device isLegacyVivoDevice accepts, returns
        // true without setting startedFlag.
        if (startedFlag || isLegacyVivoDevice())
            return true;
        startedFlag = true; // 标记已启动流程

        // The recorded type is 0 whatever payType was passed; the argument only takes part in the
        // version checks.
        this.payType = 0;
        this.activity = activity;
        // 1. 获取版本号
        int versionCode = Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 69));
        // 从配置中读取版本下限与开关

        String payVersionLimitStr = ConfigManager.getInstance().getString(Base64DecryptUtils.decrypt(new byte[]{}, 208), "");
        String strictPayStr = ConfigManager.getInstance().getString(Base64DecryptUtils.decrypt(new byte[]{}, 157), "");

        // Boolean.parseBoolean is true only for "true" in any case, so an empty or missing config
        // value turns the version limit off.
        boolean enforceLimit = Boolean.parseBoolean(strictPayStr); // false表示非vivo设备的payVersionLimit不生效

        // -1 means no limit; an unparsable value is logged and stays -1, so versionCode <
        // payVersionLimit cannot hold for any code that got past versionCode < 0.
        int payVersionLimit = -1;
        if (!TextUtils.isEmpty(payVersionLimitStr)) {
            try {
                payVersionLimit = Integer.parseInt(payVersionLimitStr);
            } catch (Exception e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 93), e);
            }
        }

        // 2. 校验版本及类型是否支持
        if (versionCode < 0 ||
                (payType == 0 && versionCode < 9) ||
                (payType == 2 && versionCode < 600) ||
                (!Helpers.isVivoMobile() && versionCode < 600) ||
                (!Helpers.isVivoMobile() && versionCode < payVersionLimit && enforceLimit))
        {
            // Example: a device where isVivoMobile() is false, at version 700, with limit 800 and
            // the switch "true", fails here; with the switch empty it passes on to the jump.
            // finishPay(0, true) opens the client page, or reports failure if the activity is
            // finishing.
            finishPay(0,  true);
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 216));
            return false;
        }
        // 3. 版本小于600时返回 true，由调用方继续
        if (versionCode < 600) {
            // Reached only on isVivoMobile devices, with a code from 9 to 599 for payType 0 or 0
            // to 599 for other types, because the checks above reject everything else below 600.
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 247));
            // 不触发跳转，后续逻辑继续执行
            return true;
        }

        if (versionCode >= 600) {
            // At 600 or above, the client is asked to take over through command 25, and false
            // tells the caller to stop; startedFlag stays set until a failure report or
            // clearPendingFlags.
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 95));
            // 4. 发送跳转指令
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * Records the activity so finishPay has one to jump from; a version below 3370, including a
     * negative code, ends the flow through finishPay(0, true) and returns false.
     */
    public boolean checkBaseVersion(Activity activity) {
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(activity, HexDecryptUtils.decrypt(new byte[]{}, 236));
        if (versionCode < 3370) {
            finishPay(0,  true);
            return false;
        }
        return true;
    }

    /**
     * Each ability check asks CommandClient whether the client supports one named ability and
     * returns that answer unchanged.
     */
    public boolean hasPayAbility() {
        if (CommandClient.getInstance().checkApkAbility(HexDecryptUtils.decrypt(new byte[]{}, 190))) {
            return true;
        }
        return false;
    }

    public boolean hasApkAbility() {
        if (CommandClient.getInstance().checkApkAbility(Base64DecryptUtils.decrypt(new byte[]{}, 8))) {
            return true;
        }
        return false;
    }

    public boolean hasClientAbility() {
        if (CommandClient.getInstance().checkApkAbility(HexDecryptUtils.decrypt(new byte[]{}, 108))) {
            return true;
        }
        return false;
    }

    /**
     * 界面恢复时，若有延迟的结果则继续分发
     */
    public void handleResume() {
        String verifyParams = Base64DecryptUtils.decrypt(new byte[]{}, 26) + payType + HexDecryptUtils.decrypt(new byte[]{}, 85) + pendingResume;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 126), verifyParams);
        // Runs the stored request only if handleCallbackResult deferred it; the flag is cleared
        // either way, so a second resume does not dispatch again.
        if (pendingResume) {
            dispatchResult();
        }
        pendingResume = false;
    }

    /**
     * 发送跳转指令
     */
    private void sendJumpCommand(Activity activity) {
        String str = null;
        // The command carries a null string argument and is addressed by the caller activity's
        // package name.
        JumpCommand jumpCommand = new JumpCommand(activity, 25, str);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    /**
     * Replays the recorded request: type 0 starts login, 1 calls pay, 2 calls payWithLevel with
     * retryCode. An unset type (-1) matches no case but still resets, while a missing activity
     * returns early and leaves every field as it was.
     */
    private void dispatchResult() {
        String dispatchResultParams = HexDecryptUtils.decrypt(new byte[]{}, 1) + payType;
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 41), dispatchResultParams);
        if (activity == null) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 186));
            return;
        }
        switch (payType) {
            case 0:
                UnionSdkController.getInstance().startLogin(activity);
                break;
            case 1:
                UnionSdkController.getInstance().pay(activity, payInfo, callback);
                break;
            case 2:
                UnionSdkController.getInstance().payWithLevel(activity, payInfo, callback, retryCode);
                break;
        }
        // Resetting after the hand-off means each recorded request is dispatched at most once.
        resetState();
    }

    /**
     * Same gate as startPay for a type 1 request, but the version checks read retryCode.
     * shouldSkipPay returns true for retryCode 0 at versions 9 to 599 on isVivoMobile devices, and
     * then the caller carries on before payInProgress is set.
     */
    public boolean startPayWithInfo(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int retryCode) {
        resetState();
        pendingResume = false;
        if (payInProgress || shouldSkipPay(retryCode)) return true;
        payInProgress = true;
        // 1. 初始化：记录请求参数
        this.payType = 1;
        this.activity = activity;
        this.payInfo = payInfo;
        this.callback = callback;

        // 2. 获取版本号
        int versionCode = Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 51));

        // 从配置中读取版本下限与开关
        String payVersionLimitStr = ConfigManager.getInstance().getString(Base64DecryptUtils.decrypt(new byte[]{}, 225), "");
        String strictPayStr = ConfigManager.getInstance().getString(HexDecryptUtils.decrypt(new byte[]{}, 79), "");

        boolean enforceLimit = Boolean.parseBoolean(strictPayStr); // false表示非vivo设备的payVersionLimit不生效

        int payVersionLimit = -1;
        if (!TextUtils.isEmpty(payVersionLimitStr)) {
            try {
                payVersionLimit = Integer.parseInt(payVersionLimitStr);
            } catch (Exception e) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 12), e);
            }
        }

        // 带商户订单号要求 1800 及以上，代扣支付要求 2110 及以上
        if((payInfo != null && (!TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800))
            || (payInfo != null && (payInfo.isWithHoldPay() && versionCode < 2110))) {
            // Example: an order with a non-empty cpOrderNo at version 1500, or a withhold pay at
            // 2000, ends here before the general checks; a null payInfo skips both tests.
            finishPay(0,  true);
        }
        // 3. 校验版本及类型是否支持
        else if (versionCode < 0 ||
                (retryCode == 0 && versionCode < 9) ||
                (retryCode == 2 && versionCode < 600) ||
                (!Helpers.isVivoMobile() && versionCode < 600) ||
                (!Helpers.isVivoMobile() && versionCode < payVersionLimit && enforceLimit))
        {
            finishPay(0,  true);
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 51));
        }
        // 4. 版本小于600时返回 true，由调用方继续
        else if (versionCode < 600) {
            // As in startPay, true leaves the pay to the caller while payInProgress stays set.
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 99));
            // 不触发跳转，后续逻辑继续执行
            return true;
        }
        else if (versionCode >= 600) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 123));
            // 5. 发送跳转指令
            sendJumpCommand(activity);
        }
        // Every branch other than the one returning true reaches this line, so false means either
        // a jump was sent or finishPay has ended the flow.
        return false;
    }

    /**
     * @param activity
     * @return false时，不需要进行下一步
     */
    public boolean checkVersionForPay(Activity activity) {
        // Works like checkBaseVersion with a threshold of 4200; a negative code also ends the
        // flow.
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(activity, Base64DecryptUtils.decrypt(new byte[]{}, 13));
        if (versionCode < 4200) {
            finishPay(0,  true);
            return false;
        }
        return true;
    }


    /**
     * 判断版本号是否不低于 5320
     *
     * @param context 调用上下文
     * @return true 支持 false 不支持
     */
    public boolean isSupportedVersion(Context context){
        // Uses the passed context, not the stored one; a negative code is below 5320 and reads as
        // unsupported.
        int versionCode = Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 246));
        return versionCode >= 5320;
    }


    /**
     * 版本过低时记录状态并跳转客户端页面，返回 false；否则返回 true
     */
    public boolean launchClientPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType, int salePriceCent, boolean sourceFlag) {
        // 1. 初始化：重置所有临时变量，避免脏数据
        resetState();
        pendingResume = false; // 重置延迟标志
        // 2. 获取版本号
        int versionCode = Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 14));
        String lockId = HexDecryptUtils.decrypt(new byte[]{}, 30) + versionCode;
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 95), lockId);

        // 3. 根据版本号判断是否为低版本
        boolean isLowVersion = false;

        // 3.1 带商户订单号时要求 1800 及以上
        if (payInfo != null && (!TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800)) {
            // The checks only ever set isLowVersion, so any single one is enough; e.g. sourceFlag
            // true at version 1200 fails only the 1500 test and is still low.
            isLowVersion = true;
        }
        // Below 21 counts as low on every device, which includes a negative code.
        if(versionCode < 21) {
            isLowVersion = true;
        }
        // 3.2 非 vivo 机型要求 600 及以上
        if(versionCode < 600) {
            if(!Helpers.isVivoMobile()) {
                isLowVersion = true;
            }
        }
        // 3.3 sourceFlag 为 true 时要求 1500 及以上
        if (sourceFlag && versionCode < 1500) {
            isLowVersion = true;
        }
        // The jump starts from the controller's current activity, while the caller's activity is
        // the one recorded for the later dispatch.
        Activity currentActivity = UnionSdkController.getInstance().getCurrentActivity();
        if(isLowVersion && currentActivity != null) {
            // 低版本逻辑：记录状态，跳转客户端页面
            this.payType = 2;
            this.activity = activity;
            this.payInfo = payInfo;
            this.callback = callback;
            // 记录 payType 供 dispatchResult 使用
            retryCode = payType;
            HashMap<String, String> map = new HashMap<>();
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), String.valueOf(26));
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 183), String.valueOf(true));
            JumpUtils.jumpToClientActivity(currentActivity, UrlHelpers.appendParams(HexDecryptUtils.decrypt(new byte[]{}, 159), map), context.getPackageName(), null);
            return false;
        } else {
            // Reached when the version is high enough or when no current activity exists; true
            // tells the caller to go on, and the log shows which case applied.
            String startDownLog = HexDecryptUtils.decrypt(new byte[]{}, 210) + isLowVersion + Base64DecryptUtils.decrypt(new byte[]{}, 135) + currentActivity;
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 73), startDownLog);
            return true;
        }
    }

    /**
     * 结束当前流程：可跳转时跳转客户端页面，否则直接回调
     */
    public void finishPay(int code, boolean isNeedDown) {
        // Without an activity there is nothing recorded to finish (or it was already dispatched),
        // so the call only logs.
        if (activity == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 103));
            return;
        }
        boolean isFinishing = activity.isFinishing();
        String finishPayParams = HexDecryptUtils.decrypt(new byte[]{}, 242) + code
                + Base64DecryptUtils.decrypt(new byte[]{}, 127) + isNeedDown
                + Base64DecryptUtils.decrypt(new byte[]{}, 131) + payType
                + HexDecryptUtils.decrypt(new byte[]{}, 143) + isFinishing;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 2), finishPayParams);

        // 仅在当前页面不是finishing，且 code 为 0 或 101 时跳转
        if (!isFinishing && (code == 0 || code == 101)) {
            // Example: code 0 with a live activity opens the client page with isNeedDown in the
            // URL and keeps the recorded request for a later callback; code 5 or a finishing
            // activity skips the page.
            HashMap<String, String> map = new HashMap<>();
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 61), String.valueOf(26));
            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), String.valueOf(isNeedDown));
            // 一、原始 URL
            String originalUrl = Base64DecryptUtils.decrypt(new byte[]{}, 227);
            // 工具方法生成 URL
            String url = UrlHelpers.appendParams(originalUrl, map);
            JumpUtils.jumpToClientActivity(activity, url, context.getPackageName(), null);
        } else {
            // 否则直接回调
            if (isNeedDown) {
                // isNeedDown true reports failure and resets; false replays the recorded request
                // at once.
                notifyPayFailed();
            } else {
                dispatchResult();
            }
        }
    }

    /**
     * 处理回调结果
     */
    public void handleCallbackResult(boolean withOId, boolean isCancel, int payType) {
        String callbackResultParams = HexDecryptUtils.decrypt(new byte[]{}, 129) + withOId
                + Base64DecryptUtils.decrypt(new byte[]{}, 42) + isCancel + Base64DecryptUtils.decrypt(new byte[]{}, 251) + payType;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 216), callbackResultParams);

        // Without withOId the result is settled now: a cancel reports failure, anything else
        // dispatches the request and stores the current time through PrefsHelper.
        if (!withOId) {
            if (isCancel) {
                notifyPayFailed();
            } else {
                dispatchResult();
            }
            if (!isCancel) {
                PrefsHelper prefsHelper = PrefsHelper.getInstance(context);
                prefsHelper.saveLastTime(System.currentTimeMillis());
            }
        } else {
            // With withOId, a PluginServiceClient session dispatches at once; pendingResume is
            // still set, but dispatchResult has then cleared activity, so the replay from
            // handleResume stops at its null check. Any other session waits for handleResume.
            if (UnionSdkController.getInstance().getSessionState() instanceof PluginServiceClient) {
                dispatchResult();
            }
            pendingResume = true; // 延迟至 handleResume 处理
        }
    }

    /**
     * 流程取消时回调失败并提示
     */
    private void notifyPayFailed() {
        // Reports failure for the recorded type: type 0 logs out, types 1 and 2 send result -1
        // built from payInfo to the stored callback, then a toast shows. Only types 0 and 1 clear
        // a guard flag here.
        switch (payType) {
            case 0:
                UnionSdkController.getInstance().logout(Base64DecryptUtils.decrypt(new byte[]{}, 144));
                startedFlag = false;
                Toast.makeText(context, Base64DecryptUtils.decrypt(new byte[]{}, 238), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                UnionSdkController.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                payInProgress = false;
                Toast.makeText(context, Base64DecryptUtils.decrypt(new byte[]{}, 229), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                UnionSdkController.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
                Toast.makeText(context,HexDecryptUtils.decrypt(new byte[]{},175), Toast.LENGTH_SHORT).show();
                break;
        }
        resetState();
    }

    /**
     * 检查是否需要跳过流程
     */
    private boolean shouldSkipPay(int retryCode) {
        // True only for retryCode 0 on an isVivoMobile device at a version from 9 to 599, e.g.
        // 300; a negative code gives false.
        int versionCode = Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 135));
        if (versionCode < 0) {
            return false;
        }
        if (retryCode == 0) {
            if (versionCode < 600 && versionCode >= 9 && Helpers.isVivoMobile()) {
                return true;
            }
        }
        return false;
    }

    // Where the service app is to place its floating assistant view; kept for the next show.
    private int floatViewState;
    private boolean floatViewLandscape;
    private boolean floatViewGravityAware;
    private int floatViewY;

    /**
     * Stores the state and orientation as given, without range checks.
     */
    public void setFloatViewPosition(int state, boolean isLandscape) {
        floatViewState = state;
        floatViewLandscape = isLandscape;
    }

    /**
     * isGravityAware is always stored; yPos replaces floatViewY only when gotoPosition is true, so
     * a call with false keeps the previous Y.
     */
    public void setFloatView(boolean isGravityAware, boolean gotoPosition, int yPos) {
        floatViewGravityAware = isGravityAware;
        if (gotoPosition) {
            floatViewY = yPos;
        }
    }
}
