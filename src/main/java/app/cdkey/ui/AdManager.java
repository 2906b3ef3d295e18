package app.cdkey.ui;

import java.util.HashMap;

/**
 * The game's facade to the shell, behind GameActivity's bridge: each member does its job through
 * the part of the program that holds it.
 */
public class AdManager implements androidx.lifecycle.LifecycleObserver {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }


    // ===== ads (H13b) =====

    public void closeAd(String p0) {
        // TODO(H13b)
    }

    public void closeAutoPos(String p0) {
        // TODO(H13b)
    }

    public void closeMSGAD(String p0) {
        // TODO(H13b)
    }

    public void contentLayoutMoveUp() {
        // TODO(H13b)
    }

    public void exposure(String p0, String p1) {
        // TODO(H13b)
    }

    public String getAdPositionParam(String p0, String p1) {
        // TODO(H13b)
        return null;
    }

    public int getBannerHeight(String p0) {
        // TODO(H13b)
        return 0;
    }

    public int getButtonType(int p0) {
        // TODO(H13b)
        return 0;
    }

    public int getHideAdFlag() {
        // TODO(H13b)
        return 0;
    }

    public String getNativeData(String p0) {
        // TODO(H13b)
        return null;
    }

    public int getVideoLimitOpenNum() {
        // TODO(H13b)
        return 0;
    }

    public String getXyxConfigString() {
        // TODO(H13b)
        return null;
    }

    public boolean isAdBeOpenInLevel(String p0, int p1) {
        // TODO(H13b)
        return false;
    }

    public boolean isAdReady(String p0) {
        // TODO(H13b)
        return false;
    }

    public boolean isAdTypeExist(String p0) {
        // TODO(H13b)
        return false;
    }

    public boolean isMoreGameBtn() {
        // TODO(H13b)
        return false;
    }

    public void openAd(String position) {
        ad.adapter.AdManager.instance().checkAd(position);
    }

    public void openAd(String p0, int p1, int p2, int p3, int p4) {
        // TODO(H13b)
    }

    public void openAutoPos(String p0) {
        // TODO(H13b)
    }

    public void openMoreGame() {
        // TODO(H13b)
    }

    public void openYsAd(String p0, int p1, int p2, int p3) {
        // TODO(H13b)
    }

    public void openYsAdLimitSize(String p0, int p1, int p2, int p3, int p4, int p5) {
        // TODO(H13b)
    }

    public void pullLaunchAppList(String p0) {
        // TODO(H13b)
    }

    public void requestXyxConfig(String p0) {
        // TODO(H13b)
    }

    public void setHideAdFlag(int p0) {
        // TODO(H13b)
    }

    public void showMsgAD(String p0, String p1) {
        // TODO(H13b)
    }

    public void updateADCfg() {
        // TODO(H13b)
    }

    public void xyxAdClickExposure(boolean p0, String p1) {
        // TODO(H13b)
    }

    // ===== end ads =====



    // ===== analytics (H13b) =====

    public void TJChargeResult(String p0) {
        // TODO(H13b)
    }

    public void TJCustomEvent(String p0) {
        // TODO(H13b)
    }

    public void TJCustomEvent(String p0, String p1) {
        // TODO(H13b)
    }

    public void TJCustomEvent(String p0, HashMap<String,String> p1) {
        // TODO(H13b)
    }

    public void TJEventValue(String p0, HashMap<String,String> p1, int p2) {
        // TODO(H13b)
    }

    public void TJPay(double p0, double p1, int p2) {
        // TODO(H13b)
    }

    public void TJPayAndBuy(double p0, String p1, int p2, double p3, int p4) {
        // TODO(H13b)
    }

    public void bonus(double p0, int p1) {
        // TODO(H13b)
    }

    public void bonus(String p0, int p1, double p2, int p3) {
        // TODO(H13b)
    }

    public void buy(String p0, int p1, double p2) {
        // TODO(H13b)
    }

    public void d(String p0, String p1) {
        // TODO(H13b)
    }

    public void failLevel(String p0, String p1) {
        // TODO(H13b)
    }

    public void finishLevel(String p0, String p1) {
        // TODO(H13b)
    }

    public void kafkaReport(int p0, String p1) {
        // TODO(H13b)
    }

    public void onPageEnd(String p0) {
        // TODO(H13b)
    }

    public void onPageStart(String p0) {
        // TODO(H13b)
    }

    public void profileSignIn(String p0, String p1) {
        // TODO(H13b)
    }

    public void profileSignOff() {
        // TODO(H13b)
    }

    public void reportAbTestAction(String p0) {
        // TODO(H13b)
    }

    public void setALiYunUpData(String p0) {
        // TODO(H13b)
    }

    public void setCommonParameter(String p0) {
        // TODO(H13b)
    }

    public void setTjParameter(String p0) {
        // TODO(H13b)
    }

    public void setTrackArtifact(String p0) {
        // TODO(H13b)
    }

    public void startLevel(String p0) {
        // TODO(H13b)
    }

    public void use(String p0, int p1, double p2) {
        // TODO(H13b)
    }

    // ===== end analytics =====



    // ===== cdkey (H13b) =====

    public boolean CDKeyIsSupport() {
        // TODO(H13b)
        return false;
    }

    public void getDhmInfo(String p0) {
        // TODO(H13b)
    }

    public boolean redeemEnable() {
        // TODO(H13b)
        return false;
    }

    public void showCdKeyDialog(String p0) {
        // TODO(H13b)
    }

    public void useCDKey(String p0) {
        // TODO(H13b)
    }

    // ===== end cdkey =====



    // ===== pay (H13c) =====

    public void checkOrderId(String p0) {
        // TODO(H13c)
    }

    public String consumePayOrder(String p0) {
        // TODO(H13c)
        return null;
    }

    public int getChargeStatus() {
        // TODO(H13c)
        return 0;
    }

    public boolean getConsumeOrderSwitch() {
        // TODO(H13c)
        return false;
    }

    public String getDefaultFeeInfo() {
        // TODO(H13c)
        return null;
    }

    public String getDefaultFeeItem(int p0) {
        // TODO(H13c)
        return null;
    }

    public String getDefaultFeeItem(String p0) {
        // TODO(H13c)
        return null;
    }

    public int getDefaultPayType() {
        // TODO(H13c)
        return 0;
    }

    public String getFeeInfoByType(int p0) {
        // TODO(H13c)
        return null;
    }

    public String getFeeItemByTypeAndId(int p0, int p1) {
        // TODO(H13c)
        return null;
    }

    public String getFeeItemByTypeAndId(int p0, String p1) {
        // TODO(H13c)
        return null;
    }

    public void getLostOrderData() {
        // TODO(H13c)
    }

    public void getLostOrderDataV3() {
        // TODO(H13c)
    }

    public int getMarketType() {
        // TODO(H13c)
        return 0;
    }

    public void getOrderData(String p0) {
        // TODO(H13c)
    }

    public void getOrderDataV3(String p0) {
        // TODO(H13c)
    }

    public void getProdouctData() {
        // TODO(H13c)
    }

    public void getProdouctDataV3() {
        // TODO(H13c)
    }

    public String getUnshippedOrderList() {
        // TODO(H13c)
        return null;
    }

    public void getUnshippedOrderListInThread() {
        // TODO(H13c)
    }

    public boolean isBillingPointExist(String p0) {
        // TODO(H13c)
        return false;
    }

    public boolean isPayReady() {
        // TODO(H13c)
        return false;
    }

    public void orderPay(int p0) {
        // TODO(H13c)
    }

    public void orderPay(int p0, int p1) {
        // TODO(H13c)
    }

    public void orderPay(int p0, int p1, int p2, String p3) {
        // TODO(H13c)
    }

    public void orderPay(int p0, int p1, String p2) {
        // TODO(H13c)
    }

    public void orderPay(int p0, int p1, String p2, String p3, int p4, String p5, String p6, String p7) {
        // TODO(H13c)
    }

    public void orderPay(int p0, int p1, String p2, String p3, int p4, String p5, String p6, String p7, String p8) {
        // TODO(H13c)
    }

    public void orderPay(int p0, String p1) {
        // TODO(H13c)
    }

    public void orderPay(int p0, HashMap<String,String> p1) {
        // TODO(H13c)
    }

    public void orderPay(String p0) {
        // TODO(H13c)
    }

    public void orderPay(String p0, int p1) {
        // TODO(H13c)
    }

    public void orderPay(String p0, int p1, int p2, String p3) {
        // TODO(H13c)
    }

    public void orderPay(String p0, int p1, String p2) {
        // TODO(H13c)
    }

    public void orderPay(String p0, int p1, String p2, String p3, int p4, String p5, String p6, String p7) {
        // TODO(H13c)
    }

    public void orderPay(String p0, int p1, String p2, String p3, int p4, String p5, String p6, String p7, String p8) {
        // TODO(H13c)
    }

    public void orderPay(String p0, String p1) {
        // TODO(H13c)
    }

    public void orderPay(HashMap<String,String> p0) {
        // TODO(H13c)
    }

    public void orderPayWithType(int p0, int p1, int p2, String p3) {
        // TODO(H13c)
    }

    public void orderPayWithType(String p0, int p1, int p2, String p3) {
        // TODO(H13c)
    }

    public void replenishmentPayOrder() {
        // TODO(H13c)
    }

    public void setConsumeOrderSwitch(boolean p0) {
        // TODO(H13c)
    }

    public void setPayWxFirst() {
        // TODO(H13c)
    }

    public void setPayZfbFirst() {
        // TODO(H13c)
    }

    public void showPayFailDialog() {
        // TODO(H13c)
    }

    public void updateOrderState(String p0) {
        // TODO(H13c)
    }

    public void updateOrderStateV3(String p0) {
        // TODO(H13c)
    }

    // ===== end pay =====



    // ===== login (H13c) =====

    public int authState() {
        // TODO(H13c)
        return 0;
    }

    public void certification(String p0, String p1) {
        // TODO(H13c)
    }

    public void closeAccount() {
        // TODO(H13c)
    }

    public void getAccountInfo() {
        // TODO(H13c)
    }

    public void getAccountLevel() {
        // TODO(H13c)
    }

    public void getUserInfo(int p0, ResultCallback p1) {
        // TODO(H13c)
    }

    public void getWeChatInfo(int p0) {
        // TODO(H13c)
    }

    public boolean identityCardVerification(String p0) {
        // TODO(H13c)
        return false;
    }

    public void login(int p0, ResultCallback p1) {
        // TODO(H13c)
    }

    public void loginAndGetUserInfo(int p0, ResultCallback p1) {
        // TODO(H13c)
    }

    public void openAuth() {
        // TODO(H13c)
    }

    public void setAccountId(String p0) {
        // TODO(H13c)
    }

    public void setAuthForceClose(boolean p0) {
        // TODO(H13c)
    }

    // ===== end login =====



    // ===== web (H13c) =====

    public void OpenWebGLGame(String p0) {
        // TODO(H13c)
    }

    public void downloadApp(String p0) {
        // TODO(H13c)
    }

    public void openActivityNotice() {
        // TODO(H13c)
    }

    public void openActivityPage() {
        // TODO(H13c)
    }

    public void openActivityWeb(String p0, String p1) {
        // TODO(H13c)
    }

    public void openAppraise() {
        // TODO(H13c)
    }

    public void openClientCenter(String p0, String p1, boolean p2) {
        // TODO(H13c)
    }

    public int openDeepLink(String p0) {
        // TODO(H13c)
        return 0;
    }

    public void openDialogWeb(String p0, String p1) {
        // TODO(H13c)
    }

    public void openFeedback() {
        // TODO(H13c)
    }

    public void openFeedback(String p0) {
        // TODO(H13c)
    }

    public void openFeedback(String p0, String p1) {
        // TODO(H13c)
    }

    public void openInnerUrl(String p0) {
        // TODO(H13c)
    }

    public void openMarket(String p0) {
        // TODO(H13c)
    }

    public void openMarketPlus(String p0, String p1) {
        // TODO(H13c)
    }

    public void openMiniProgram(String p0, String p1) {
        // TODO(H13c)
    }

    public boolean openNotificationSettings() {
        // TODO(H13c)
        return false;
    }

    public void openPrivacyPolicy() {
        // TODO(H13c)
    }

    public void openUrl(String p0) {
        // TODO(H13c)
    }

    public void openUserAgreement() {
        // TODO(H13c)
    }

    public void openUserAgreementByWeb() {
        // TODO(H13c)
    }

    public void openUserAgreementNoCompany() {
        // TODO(H13c)
    }

    public void openWxCustomer(String p0, String p1, ResultCallback p2) {
        // TODO(H13c)
    }

    public void share(HashMap<String,String> p0) {
        // TODO(H13c)
    }

    // ===== end web =====



    // ===== gameserver (H13d) =====

    public void checkAndShowDialogIfBlacklist() {
        // TODO(H13d)
    }

    public void gameHolidays() {
        // TODO(H13d)
    }

    public void gameSystemBind(String p0, String p1, String p2, String p3, String p4, int p5) {
        // TODO(H13d)
    }

    public void gameSystemLogin(int p0, String p1, String p2, String p3, String p4, int p5, int p6, int p7, int p8, String p9, String p10, String p11, String p12) {
        // TODO(H13d)
    }

    public void gameSystemLogin(int p0, String p1, String p2, String p3, String p4, int p5, int p6, int p7, int p8, HashMap<String,String> p9, String p10, String p11, String p12) {
        // TODO(H13d)
    }

    public void gameSystemReport(int p0, String p1, int p2, int p3, int p4, String p5, String p6, String p7) {
        // TODO(H13d)
    }

    public void gameSystemReport(int p0, String p1, int p2, int p3, int p4, HashMap<String,String> p5, String p6, String p7) {
        // TODO(H13d)
    }

    public String getAutoNodeInfo() {
        // TODO(H13d)
        return null;
    }

    public void getBlackConfig(String p0) {
        // TODO(H13d)
    }

    public void getChatList() {
        // TODO(H13d)
    }

    public void getGameNoticeConfig() {
        // TODO(H13d)
    }

    public String getHostUrl(String p0, String p1) {
        // TODO(H13d)
        return null;
    }

    public void getLoginNoticeConfig() {
        // TODO(H13d)
    }

    public void getMailConfig(String p0) {
        // TODO(H13d)
    }

    public int getQuestionResState() {
        // TODO(H13d)
        return 0;
    }

    public void getQuestionWinConfig() {
        // TODO(H13d)
    }

    public void getReportUserData() {
        // TODO(H13d)
    }

    public int getSurveyResState() {
        // TODO(H13d)
        return 0;
    }

    public void getSurveyVerForNet() {
        // TODO(H13d)
    }

    public void getSurveyWinConfig() {
        // TODO(H13d)
    }

    public String getUpdateInfo() {
        // TODO(H13d)
        return null;
    }

    public void getUserSysInfo(String p0) {
        // TODO(H13d)
    }

    public void getVerForNet() {
        // TODO(H13d)
    }

    public void initGameConfig(int p0) {
        // TODO(H13d)
    }

    public void ohayooGetAbConfig(String p0) {
        // TODO(H13d)
    }

    public void ohayooSetInitCallback(String p0, String p1, String p2, String p3, String p4) {
        // TODO(H13d)
    }

    public void openQuestionH5(String p0) {
        // TODO(H13d)
    }

    public void openQuestionnaire(String p0) {
        // TODO(H13d)
    }

    public void openSurveyH5(String p0) {
        // TODO(H13d)
    }

    public void reportBalance(int p0, int p1) {
        // TODO(H13d)
    }

    public void reportUserData(String p0) {
        // TODO(H13d)
    }

    public void reportUserGameInfo(String p0, String p1, int p2, String p3, String p4, String p5, int p6, int p7, String p8) {
        // TODO(H13d)
    }

    public void setDomainType(int p0) {
        // TODO(H13d)
    }

    public void setGameSystemUrl(String p0, String p1) {
        // TODO(H13d)
    }

    public void setNodeInfo(String p0) {
        // TODO(H13d)
    }

    public void setSceneName(String p0) {
        // TODO(H13d)
    }

    public String wordFilter(String p0) {
        // TODO(H13d)
        return null;
    }

    public void wordFilterUpdate() {
        // TODO(H13d)
    }

    // ===== end gameserver =====



    // ===== gameserver2 (H13e) =====

    public void cashMoney(int p0, String p1, String p2, float p3, int p4) {
        // TODO(H13e)
    }

    public void getCashConfig() {
        // TODO(H13e)
    }

    public int getGiftCtrlFlagUse(int p0) {
        // TODO(H13e)
        return 0;
    }

    public void getHbGroupMsg(int p0, String p1) {
        // TODO(H13e)
    }

    public void getIntegralData() {
        // TODO(H13e)
    }

    public void getInviteDevoteList(int p0, int p1) {
        // TODO(H13e)
    }

    public void getInviteDrawList(int p0, int p1) {
        // TODO(H13e)
    }

    public void getInviteInfo() {
        // TODO(H13e)
    }

    public String getRedPacketSwitch() {
        // TODO(H13e)
        return null;
    }

    public String getTasksActvitys() {
        // TODO(H13e)
        return null;
    }

    public void inviteADReport(int p0) {
        // TODO(H13e)
    }

    public void inviteBindWX(String p0, String p1, String p2, String p3) {
        // TODO(H13e)
    }

    public void inviteGetRankInfo() {
        // TODO(H13e)
    }

    public void inviteLogin() {
        // TODO(H13e)
    }

    public void invitePassReport(int p0) {
        // TODO(H13e)
    }

    public void inviteShare() {
        // TODO(H13e)
    }

    public void inviteVisit() {
        // TODO(H13e)
    }

    public void inviteWithDraw(int p0, float p1) {
        // TODO(H13e)
    }

    public void netCashAwardCoins(int p0) {
        // TODO(H13e)
    }

    public void netCashBindAL(String p0) {
        // TODO(H13e)
    }

    public void netCashBindWX(String p0, String p1, String p2, String p3) {
        // TODO(H13e)
    }

    public void netCashCustomWithDraw(String p0, float p1) {
        // TODO(H13e)
    }

    public void netCashEnterWallet() {
        // TODO(H13e)
    }

    public void netCashGetCoins() {
        // TODO(H13e)
    }

    public void netCashGetNewWithDraw(String p0, String p1, float p2) {
        // TODO(H13e)
    }

    public void netCashGetPiggly() {
        // TODO(H13e)
    }

    public void netCashGetPigglyInfo() {
        // TODO(H13e)
    }

    public void netCashGetRecordRequire(String p0) {
        // TODO(H13e)
    }

    public void netCashGetRequireWithDraw(String p0, String p1, float p2) {
        // TODO(H13e)
    }

    public void netCashGetRequireWithDraw(String p0, String p1, int p2) {
        // TODO(H13e)
    }

    public void netCashGetUserInfo(String p0, String p1) {
        // TODO(H13e)
    }

    public void netCashGetWithDrawConfig() {
        // TODO(H13e)
    }

    public void netCashLimitWithdraw(String p0, int p1, float p2) {
        // TODO(H13e)
    }

    public void netCashLogin() {
        // TODO(H13e)
    }

    public void netCashQuickAward(int p0, String p1, int p2) {
        // TODO(H13e)
    }

    public void netCashWXLogin(String p0, String p1, String p2, String p3) {
        // TODO(H13e)
    }

    public void netCashWithDrawCoins(String p0, int p1, float p2) {
        // TODO(H13e)
    }

    public void netCashWithdraw(String p0, int p1, float p2) {
        // TODO(H13e)
    }

    public void openIntegralActivity() {
        // TODO(H13e)
    }

    public void openNewIntegralActivity(String p0) {
        // TODO(H13e)
    }

    public void openNewIntegralActivityV3(String p0) {
        // TODO(H13e)
    }

    public void openRank() {
        // TODO(H13e)
    }

    public void pvpAdReport(int p0) {
        // TODO(H13e)
    }

    public void pvpBindWX(String p0, String p1, String p2) {
        // TODO(H13e)
    }

    public void pvpGameStart(String p0) {
        // TODO(H13e)
    }

    public void pvpLogin(String p0, String p1, String p2) {
        // TODO(H13e)
    }

    public void pvpReceiveAward(String p0) {
        // TODO(H13e)
    }

    public void pvpTicketReport(int p0, int p1) {
        // TODO(H13e)
    }

    public void pvpWithDraw(String p0) {
        // TODO(H13e)
    }

    public void pvpWithDrawList(int p0, int p1) {
        // TODO(H13e)
    }

    public void reportIntegral(String p0) {
        // TODO(H13e)
    }

    public void sumbitRankData(String p0, int p1, int p2, int p3, int p4) {
        // TODO(H13e)
    }

    // ===== end gameserver2 =====



    // ===== launcher (H13a) =====

    // The launcher activity (initContext), the exit callback, the key gate and the update flags.
    private android.app.Activity launcherActivity;
    private ExitCallback exitCallback;
    private volatile boolean keyEnable = true;
    private int keyGeneration;
    private boolean forceUpdate;
    private boolean updateWinHidden;

    private android.app.Activity launcherActivity() {
        return launcherActivity != null ? launcherActivity : app.boot.AppLauncher.shared().getTopActivity();
    }

    private android.content.Context launcherContext() {
        return launcherActivity != null ? launcherActivity : app.boot.AppLauncher.shared().getContext();
    }

    private android.content.pm.PackageInfo launcherPackageInfo(int flags) {
        try {
            return launcherContext().getPackageManager().getPackageInfo(launcherContext().getPackageName(), flags);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // A value of the channel library's parameters (the config's keys, PropertyUtils), "" without one.
    private static String launcherProperty(String key) {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getProperty(key, "");
    }

    // The game leaves: the exit callback (GameActivity's destroys the Unity player), then the app closes.
    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        app.util.process.AppUtil.exitApp(launcherActivity());
    }

    public boolean checkHasCutout() throws IllegalAccessException, java.lang.reflect.InvocationTargetException {
        return app.env.display.insets.strategy.SafeAreaHelper.hasNotch(launcherActivity());
    }

    public String getAndroidId() {
        String id = com.sztz.agh.xxy.wqe.xxx.Utils.getDeviceId();
        return id == null ? "" : id;
    }

    public String getAppKey() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getAppKey();
    }

    public String getAppName() {
        android.content.Context context = launcherContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAppid() {
        return launcherProperty("appid");
    }

    // An asset's text, as the app's asset reader gives it.
    public String getAssetsFileData(String name) {
        return app.util.AssetUtils.readAsset(name, launcherContext());
    }

    public boolean getAuditSwitch() {
        return Boolean.parseBoolean(launcherProperty("audit"));
    }

    public String getBuyChannel() {
        return launcherProperty("buy_channel");
    }

    public String getBuyUserId() {
        return launcherProperty("buy_user_id");
    }

    public String getCLsn() {
        return launcherProperty("clsn");
    }

    public String getChannel() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getChannel();
    }

    public String getCity() {
        return launcherProperty("city");
    }

    public String getConfigValue(String key) {
        return com.gnuefr.ConfigUtils.getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return launcherProperty(key);
    }

    public String getCountry() {
        return java.util.Locale.getDefault().getCountry();
    }

    public int getCurBatteryLev() {
        android.os.BatteryManager battery = (android.os.BatteryManager) launcherContext()
                .getSystemService(android.content.Context.BATTERY_SERVICE);
        return battery == null ? -1 : battery.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    // A switch of the app's ad config, "" where it has none.
    public String getCustomSwitch(String key) {
        String value = ads.config.AdConfig.getInstance().getSetting(key);
        return value == null ? "" : value;
    }

    public String getDnid() {
        return launcherProperty("dnid");
    }

    public long getElapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }

    public String getImei() {
        return com.vivo.mobilead.util.DeviceIdentity.getInstance().getImei();
    }

    public String getImsi() {
        try {
            android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) launcherContext()
                    .getSystemService(android.content.Context.TELEPHONY_SERVICE);
            String imsi = phone == null ? null : phone.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    // The device's own address on its network (the first non-loopback IPv4 one), "" without one.
    public String getIp() {
        try {
            for (java.net.NetworkInterface face : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (java.net.SocketException | NullPointerException e) {
            return "";
        }
        return "";
    }

    // 1 on a HarmonyOS phone (its build class names its OS brand), else 0.
    public int getIsHarmonyOs() {
        try {
            Class<?> build = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equals(build.getMethod("getOsBrand").invoke(null)) ? 1 : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public String getLanguage() {
        return java.util.Locale.getDefault().getLanguage();
    }

    // The address the app was opened with (a deep link), "" for a plain start.
    public String getLaunchOption() {
        android.app.Activity activity = launcherActivity();
        android.content.Intent intent = activity == null ? null : activity.getIntent();
        return intent == null || intent.getData() == null ? "" : intent.getDataString();
    }

    public String getLsn() {
        return launcherProperty("lsn");
    }

    public int getMusicVolume() {
        android.media.AudioManager audio = (android.media.AudioManager) launcherContext()
                .getSystemService(android.content.Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
    }

    // 0 offline, 1 on Wi-Fi, 2 on another network.
    public int getNetState() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) launcherContext()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return 0;
        }
        return network.getType() == android.net.ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getOaid() {
        return com.vivo.mobilead.util.DeviceIdentity.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        android.app.ActivityManager manager = (android.app.ActivityManager) launcherContext()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        return manager == null ? "" : manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public String getPkgName() {
        return launcherContext().getPackageName();
    }

    public String getPrjid() {
        return launcherProperty("prjid");
    }

    // The visible area less the display cutout, as Rect.flattenToString writes it ("left top right bottom").
    public String getScreenSafeRect() throws IllegalAccessException, java.lang.reflect.InvocationTargetException {
        return app.env.display.insets.strategy.SafeAreaHelper.getVisibleSafeRect(launcherActivity()).flattenToString();
    }

    // The SHA-1 of the app's signing certificate, in hex.
    @SuppressWarnings("deprecation")
    public String getSignature() {
        android.content.pm.PackageInfo info = launcherPackageInfo(android.content.pm.PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    public String getSubChannel() {
        return launcherProperty("sub_channel");
    }

    // An id made once for this install and kept.
    public String getUuid() {
        String uuid = app.util.MmkvStore.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = java.util.UUID.randomUUID().toString();
            app.util.MmkvStore.putString("uuid", uuid);
        }
        return uuid;
    }

    public String getVerName() {
        android.content.pm.PackageInfo info = launcherPackageInfo(0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getWifiSSID() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) launcherContext().getApplicationContext()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public boolean grantedPermission(String permission) {
        return launcherContext().checkCallingOrSelfPermission(permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    // The game's update window is not to be shown (the config says so); the update info's part reads it.
    public void hideUpdateWin() {
        updateWinHidden = true;
    }

    public void initContext(android.app.Activity activity) {
        launcherActivity = activity;
    }

    // A module is there when its class is in the app.
    public boolean isExistModule(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | RuntimeException e) {
            return false;
        }
    }

    // Whether the keys reach the game once the activity is back: the config's key switch, on unless it says "false".
    public boolean isKey() {
        return !"false".equals(ads.config.AdConfig.getInstance().getSetting("key_enable"));
    }

    // No hot patch loader is part of this program, so no patch is ever applied.
    public boolean isPatch() {
        return false;
    }

    // The channel has its own exit (the login/pay SDK's exit, or the shell's exit dialog).
    public boolean isSupportExit() {
        return app.config.xml.AdRequest.getInstance().isExitGame();
    }

    public boolean isSupportSocialAgent(int type) {
        com.O.ooo.agent.AgentManager agents = com.O.ooo.agent.AgentManager.getInstance();
        agents.init();
        return agents.getAgent(type) != null;
    }

    // The app's whole config as its session holds it (JSON), "" before one was loaded.
    public String nativeGetConfigString() {
        ads.config.RemoteConfig config = app.boot.AppLauncher.shared().getSessionInfo();
        return config == null || config.getRawJson() == null ? "" : config.getRawJson();
    }

    // A local notification after delayMillis, its text one of the JSON list's; Unity hears whether it was shown (code 3).
    public void notifyNotification(final int id, final String texts, long delayMillis, int type, HashMap<String,String> extra) {
        app.util.HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean shown;
                try {
                    org.json.JSONArray pool = new org.json.JSONArray(texts);
                    String text = pool.optString(new java.util.Random().nextInt(pool.length()));
                    app.notify.NotificationHelper.getInstance(launcherContext())
                            .showNotification(getAppName(), text, String.valueOf(id), id, 1);
                    shown = true;
                } catch (org.json.JSONException | RuntimeException e) {
                    shown = false;
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventData2(3, shown));
            }
        }, Math.max(0, delayMillis));
    }

    // The debug panel.
    public void openDB() {
        app.ad.banner.ActivityHolder.getInstance().invokeTargetMethod();
    }

    // The exit asked of the player: the channel's exit (the SDK's dialog or the shell's), whose confirm exits.
    public void openExitGame() {
        app.config.xml.AdRequest.getInstance().openExitGame();
    }

    // The system's permission request; GameActivity.onRequestPermissionsResult hands the answer to Unity.
    public void requestPermissions(String permissions) {
        android.app.Activity activity = launcherActivity();
        if (activity != null && android.os.Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions.split(","), 1);
        }
    }

    public void setDebug(boolean debug) {
        app.boot.AppLauncher.shared().setLogEnabled(debug);
    }

    // The game's exit: kept for applicationExit, and the channel's exit confirm runs it too.
    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
        app.config.xml.AdRequest.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                applicationExit();
            }
        });
    }

    // A forced update (the config says so); the update info's part reads it.
    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    // GameActivity hands the dnid here (its parameter's name); getDnid reads it back.
    public void setGameName(String dnid) {
        com.sztz.agh.xxy.wqe.xxx.Utils.setProperty("dnid", dnid);
    }

    // The key gate: keys reach the game only while it is set, after delayMillis (a later call wins).
    public void setKeyEnable(final boolean enable, int delayMillis) {
        final int generation = ++keyGeneration;
        if (delayMillis <= 0) {
            keyEnable = enable;
            return;
        }
        app.util.HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation == keyGeneration) {
                    keyEnable = enable;
                }
            }
        }, delayMillis);
    }

    // The channel library's log flag (its getLogFlag).
    public void setLogFlag(boolean open) {
        com.sztz.agh.xxy.wqe.xxx.Utils.setFlag(open ? 1 : 0);
    }

    public void shockPhone() {
        shockPhoneTime(200);
    }

    @SuppressWarnings("deprecation")
    public void shockPhoneTime(long millis) {
        android.os.Vibrator vibrator = (android.os.Vibrator) launcherContext()
                .getSystemService(android.content.Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    public void showTipDialog(String title, String message) {
        new android.app.AlertDialog.Builder(launcherActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showToast(String text) {
        app.util.toast.ToastUtils.showToast(launcherContext(), text);
    }

    // TJPayCharge (a pay and analytics call that the skeleton lacks): the pay shell's order report.
    public void reportPayResult(String orderId, int payType, int status, int count) {
        app.config.xml.AdRequest.getInstance().reportPayResult(orderId, payType, status, count);
    }

    // ===== end launcher =====


    public interface ResultCallback {
        void onResult(boolean success, String result);
    }

    public interface ExitCallback {
        void onExit();
    }
}
