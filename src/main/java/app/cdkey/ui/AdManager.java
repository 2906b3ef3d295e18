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

    /** The setting (system property) with the game server's URL, used while Unity has set none. */
    public static final String GAME_SERVER = "game.server";

    /** Turns the game server's answer into the arguments GameActivity reads for an EventData2 code. */
    public interface GameServerAnswer {
        /**
         * code: the answer's "code" (0 when done), -1 when no answer came; data: the answer's "data",
         * else its message. Returns the EventData2 arguments, or null to post nothing.
         */
        Object[] toArgs(int code, String data);
    }

    private final java.util.Map<String, String> hostUrls = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile String gameSystemUrl;
    private volatile int domainType;

    /** The game server's base URL: the one Unity set, else the GAME_SERVER setting (null when neither). */
    String gameServerUrl() {
        String base = android.text.TextUtils.isEmpty(gameSystemUrl) ? System.getProperty(GAME_SERVER) : gameSystemUrl;
        return android.text.TextUtils.isEmpty(base) || base.endsWith("/") ? base : base + "/";
    }

    /**
     * Posts body (JSON, with the domain type) to path on the game server through app.http, and hands
     * the answer to Unity as EventData2(eventCode, answer's arguments) on EventBus.
     */
    void requestGameServer(String path, org.json.JSONObject body, int eventCode, GameServerAnswer answer) {
        app.http.HttpService.ResponseCallback callback = response -> {
            int code = -1;
            String data = response.getMessage();
            try {
                org.json.JSONObject json = new org.json.JSONObject(response.getBody());
                code = json.optInt("code", -1);
                data = json.has("data") ? json.get("data").toString() : json.optString("msg");
            } catch (Exception notJson) {
                app.util.Logger.logDebug("AdManager", path + " " + response.getCode() + " " + data);
            }
            Object[] args = answer.toArgs(code, data == null ? "" : data);
            if (args != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventData2(eventCode, args));
            }
        };
        String base = gameServerUrl();
        if (base == null) {
            callback.onResponse(new app.http.HttpResponse());
            return;
        }
        try {
            body.put("domainType", domainType);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        app.http.HttpClientManager.getInstance().postStringAsync(base + path, body.toString(), callback, path);
    }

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

    public String getHostUrl(String defaultUrl, String type) {
        String url = hostUrls.get(type == null ? "" : type);
        return android.text.TextUtils.isEmpty(url) ? defaultUrl : url;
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

    public void setDomainType(int type) {
        domainType = type;
    }

    public void setGameSystemUrl(String url, String type) {
        gameSystemUrl = url;
        hostUrls.put(type == null ? "" : type, url == null ? "" : url);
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

    public void applicationExit() {
        // TODO(H13a)
    }

    public boolean checkHasCutout() {
        // TODO(H13a)
        return false;
    }

    public String getAndroidId() {
        // TODO(H13a)
        return null;
    }

    public String getAppKey() {
        // TODO(H13a)
        return null;
    }

    public String getAppName() {
        // TODO(H13a)
        return null;
    }

    public String getAppid() {
        // TODO(H13a)
        return null;
    }

    public String getAssetsFileData(String p0) {
        // TODO(H13a)
        return null;
    }

    public boolean getAuditSwitch() {
        // TODO(H13a)
        return false;
    }

    public String getBuyChannel() {
        // TODO(H13a)
        return null;
    }

    public String getBuyUserId() {
        // TODO(H13a)
        return null;
    }

    public String getCLsn() {
        // TODO(H13a)
        return null;
    }

    public String getChannel() {
        // TODO(H13a)
        return null;
    }

    public String getCity() {
        // TODO(H13a)
        return null;
    }

    public String getConfigValue(String p0) {
        // TODO(H13a)
        return null;
    }

    public String getConfigVigameValue(String p0) {
        // TODO(H13a)
        return null;
    }

    public String getCountry() {
        // TODO(H13a)
        return null;
    }

    public int getCurBatteryLev() {
        // TODO(H13a)
        return 0;
    }

    public String getCustomSwitch(String p0) {
        // TODO(H13a)
        return null;
    }

    public String getDnid() {
        // TODO(H13a)
        return null;
    }

    public long getElapsedRealtime() {
        // TODO(H13a)
        return 0L;
    }

    public String getImei() {
        // TODO(H13a)
        return null;
    }

    public String getImsi() {
        // TODO(H13a)
        return null;
    }

    public String getIp() {
        // TODO(H13a)
        return null;
    }

    public int getIsHarmonyOs() {
        // TODO(H13a)
        return 0;
    }

    public boolean getKeyEnable() {
        // TODO(H13a)
        return false;
    }

    public String getLanguage() {
        // TODO(H13a)
        return null;
    }

    public String getLaunchOption() {
        // TODO(H13a)
        return null;
    }

    public String getLsn() {
        // TODO(H13a)
        return null;
    }

    public int getMusicVolume() {
        // TODO(H13a)
        return 0;
    }

    public int getNetState() {
        // TODO(H13a)
        return 0;
    }

    public String getOaid() {
        // TODO(H13a)
        return null;
    }

    public String getOpenGLVersion() {
        // TODO(H13a)
        return null;
    }

    public String getPkgName() {
        // TODO(H13a)
        return null;
    }

    public String getPrjid() {
        // TODO(H13a)
        return null;
    }

    public String getScreenSafeRect() {
        // TODO(H13a)
        return null;
    }

    public String getSignature() {
        // TODO(H13a)
        return null;
    }

    public String getSubChannel() {
        // TODO(H13a)
        return null;
    }

    public String getUuid() {
        // TODO(H13a)
        return null;
    }

    public String getVerName() {
        // TODO(H13a)
        return null;
    }

    public String getWifiSSID() {
        // TODO(H13a)
        return null;
    }

    public boolean grantedPermission(String p0) {
        // TODO(H13a)
        return false;
    }

    public void hideUpdateWin() {
        // TODO(H13a)
    }

    public void initContext(android.app.Activity p0) {
        // TODO(H13a)
    }

    public boolean isExistModule(String p0) {
        // TODO(H13a)
        return false;
    }

    public boolean isKey() {
        // TODO(H13a)
        return false;
    }

    public boolean isPatch() {
        // TODO(H13a)
        return false;
    }

    public boolean isSupportExit() {
        // TODO(H13a)
        return false;
    }

    public boolean isSupportSocialAgent(int p0) {
        // TODO(H13a)
        return false;
    }

    public String nativeGetConfigString() {
        // TODO(H13a)
        return null;
    }

    public void notifyNotification(int p0, String p1, long p2, int p3, HashMap<String,String> p4) {
        // TODO(H13a)
    }

    public void openDB() {
        // TODO(H13a)
    }

    public void openExitGame() {
        // TODO(H13a)
    }

    public void requestPermissions(String p0) {
        // TODO(H13a)
    }

    public void setDebug(boolean p0) {
        // TODO(H13a)
    }

    public void setExitCallBack(ExitCallback p0) {
        // TODO(H13a)
    }

    public void setForceUpdate(boolean p0) {
        // TODO(H13a)
    }

    public void setGameName(String p0) {
        // TODO(H13a)
    }

    public void setKeyEnable(boolean p0, int p1) {
        // TODO(H13a)
    }

    public void setLogFlag(boolean p0) {
        // TODO(H13a)
    }

    public void shockPhone() {
        // TODO(H13a)
    }

    public void shockPhoneTime(long p0) {
        // TODO(H13a)
    }

    public void showTipDialog(String p0, String p1) {
        // TODO(H13a)
    }

    public void showToast(String p0) {
        // TODO(H13a)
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
