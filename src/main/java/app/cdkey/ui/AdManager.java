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

    // Orders go to the pay facade (app.config.xml.AdRequest), which posts each result to the game
    // as EventData2 11 and the unshipped orders as 26. A first argument that is a number names the
    // fee item as its text does.
    private boolean consumeOrderSwitch;

    private static app.config.xml.AdRequest pay() {
        return app.config.xml.AdRequest.getInstance();
    }

    private static String feeItem(app.config.xml.XmlConfig feeInfo, int position) {
        return feeInfo == null || position < 0 || position >= feeInfo.itemCount() ? null
                : feeInfo.items.get(position).describe();
    }

    private static String feeItem(app.config.xml.XmlConfig feeInfo, String name) {
        app.config.xml.XmlConfig.Item item = feeInfo == null ? null : feeInfo.findItemByName(name);
        return item == null ? null : item.describe();
    }

    public void checkOrderId(String orderId) {
        pay().checkOrderId(orderId);
    }

    public String consumePayOrder(String orderId) {
        return pay().consumeOrderLocked(orderId);
    }

    // The last order's result code (0 paid, 1 failed, 2 cancelled), -1 before any order.
    public int getChargeStatus() {
        app.config.xml.PayParams order = pay().getPayParams();
        return order == null ? -1 : order.getResultCode();
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public String getDefaultFeeInfo() {
        app.config.xml.XmlConfig feeInfo = pay().getDefaultFeeInfo();
        return feeInfo == null ? null : feeInfo.getRawXml();
    }

    public String getDefaultFeeItem(int position) {
        return feeItem(pay().getDefaultFeeInfo(), position);
    }

    public String getDefaultFeeItem(String name) {
        return feeItem(pay().getDefaultFeeInfo(), name);
    }

    public int getDefaultPayType() {
        return pay().getDefaultPayType();
    }

    public String getFeeInfoByType(int payType) {
        app.config.xml.XmlConfig feeInfo = pay().getFeeInfo(payType);
        return feeInfo == null ? null : feeInfo.getRawXml();
    }

    public String getFeeItemByTypeAndId(int payType, int position) {
        return feeItem(pay().getFeeInfo(payType), position);
    }

    public String getFeeItemByTypeAndId(int payType, String name) {
        return feeItem(pay().getFeeInfo(payType), name);
    }

    // The orders paid and not yet shipped, from the order server: EventData2 26.
    public void getLostOrderData() {
        pay().getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        getLostOrderData();
    }

    public int getMarketType() {
        return pay().getMarketType();
    }

    // The order server's word on one order, handed on as its pay result: EventData2 11.
    public void getOrderData(String orderId) {
        pay().checkOrderId(orderId);
    }

    public void getOrderDataV3(String orderId) {
        getOrderData(orderId);
    }

    // The products: the fee table that the default pay channel reads as it starts.
    public void getProdouctData() {
        app.config.xml.AppHolder.getPayManager().tryInitPayType(getDefaultPayType());
    }

    public void getProdouctDataV3() {
        getProdouctData();
    }

    public String getUnshippedOrderList() {
        return pay().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        pay().getUnshippedOrderListInThread();
    }

    public boolean isBillingPointExist(String name) {
        return getDefaultFeeItem(name) != null;
    }

    public boolean isPayReady() {
        com.sdk.pay.channel.PayChannel channel = app.config.xml.AppHolder.getPayManager().findPayChannel(getDefaultPayType());
        return channel != null && channel.isInited();
    }

    public void orderPay(int feeId) {
        orderPay(String.valueOf(feeId));
    }

    public void orderPay(int feeId, int price) {
        orderPay(String.valueOf(feeId), price);
    }

    public void orderPay(int feeId, int price, int payType, String goodName) {
        orderPay(String.valueOf(feeId), price, payType, goodName);
    }

    public void orderPay(int feeId, int price, String goodName) {
        orderPay(String.valueOf(feeId), price, goodName);
    }

    public void orderPay(int feeId, int price, String goodName, String cpPrivate, int code, String noticeUrl, String hits, String agent) {
        orderPay(String.valueOf(feeId), price, goodName, cpPrivate, code, noticeUrl, hits, agent);
    }

    public void orderPay(int feeId, int price, String goodName, String cpPrivate, int code, String noticeUrl, String hits, String agent, String gift) {
        orderPay(String.valueOf(feeId), price, goodName, cpPrivate, code, noticeUrl, hits, agent, gift);
    }

    public void orderPay(int feeId, String goodName) {
        orderPay(String.valueOf(feeId), goodName);
    }

    public void orderPay(int payType, HashMap<String,String> order) {
        pay().orderPay(payType, order);
    }

    public void orderPay(String feeId) {
        pay().orderPay(feeId);
    }

    public void orderPay(String feeId, int price) {
        pay().orderPay(feeId, price);
    }

    public void orderPay(String feeId, int price, int payType, String goodName) {
        pay().orderPay(feeId, price, payType, goodName);
    }

    public void orderPay(String feeId, int price, String goodName) {
        pay().orderPay(feeId, price, goodName);
    }

    public void orderPay(String feeId, int price, String goodName, String cpPrivate, int code, String noticeUrl, String hits, String agent) {
        orderPay(feeId, price, goodName, cpPrivate, code, noticeUrl, hits, agent, "");
    }

    public void orderPay(String feeId, int price, String goodName, String cpPrivate, int code, String noticeUrl, String hits, String agent, String gift) {
        pay().orderPay(feeId, price, getDefaultPayType(), goodName, cpPrivate, code, noticeUrl, hits, agent, gift);
    }

    public void orderPay(String feeId, String goodName) {
        pay().orderPay(feeId, goodName);
    }

    public void orderPay(HashMap<String,String> order) {
        pay().orderPay(new HashMap<String, Object>(order));
    }

    public void orderPayWithType(int feeId, int payType, int price, String goodName) {
        orderPayWithType(String.valueOf(feeId), payType, price, goodName);
    }

    public void orderPayWithType(String feeId, int payType, int price, String goodName) {
        pay().orderPay(feeId, price, payType, goodName);
    }

    // The paid orders that wait for the order server are asked about again and completed.
    public void replenishmentPayOrder() {
        app.config.xml.SyncManager.getInstance().flushPending();
    }

    public void setConsumeOrderSwitch(boolean check) {
        consumeOrderSwitch = check;
    }

    // The channel asked for first, as the pay manager resolves it: the pay-fail dialog's two
    // channels are 10 (its Alipay order) and 11.
    public void setPayWxFirst() {
        app.config.xml.AppHolder.getPayManager().setRequestedPayType(11);
    }

    public void setPayZfbFirst() {
        app.config.xml.AppHolder.getPayManager().setRequestedPayType(10);
    }

    public void showPayFailDialog() {
        app.config.xml.PayParams order = pay().getPayParams();
        if (order != null) {
            pay().showPayFailDialog(app.boot.AppLauncher.shared().getTopActivity(), order);
        }
    }

    // The game has shipped the order: the order server marks it consumed.
    public void updateOrderState(String orderId) {
        pay().consumeOrderLocked(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        updateOrderState(orderId);
    }

    // ===== end pay =====



    // ===== login (H13c) =====

    // The account is the login/pay SDK's: VivoAccountManager registers the login's callback with
    // it, the account service (ServiceHolder.accountService) answers the account's name, and the
    // real-name answer comes from the SDK. Results reach the game through the callbacks that
    // GameActivity passes (EventData2 0, 1, 2) and as EventData2 24 and 28/29.
    private ResultCallback loginCallback;
    private boolean authForceClose;

    private static void post(int code, Object... args) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventData2(code, args));
    }

    // 1 once the player is certified (no certification is pending), else 0.
    public int authState() {
        return app.config.xml.AdRequest.getInstance().isCertificationed() ? 1 : 0;
    }

    // The SDK's real-name answer (it certifies by its own pages): EventData2 24.
    public void certification(String name, String idNumber) {
        com.vivo.unionsdk.open.VivoUnionSDK.getRealNameInfo(app.boot.AppLauncher.shared().getTopActivity(),
                new com.vivo.unionsdk.open.VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean adult, int age) {
                        try {
                            post(24, new org.json.JSONObject().put("adult", adult).put("age", age).toString());
                        } catch (org.json.JSONException e) {
                            post(24, "");
                        }
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        post(24, "");
                    }
                });
    }

    // Leaves the account: the game's activities close (AppLauncher.logout).
    public void closeAccount() {
        app.boot.AppLauncher.shared().logout();
    }

    // The account's name, as the account service gives it: EventData2 28.
    public void getAccountInfo() {
        app.sdk.core.common.service.ServiceHolder.accountService.login(name -> post(28, name));
    }

    // The player's age level as the spending limit keeps it (-1 until it is read): EventData2 29.
    public void getAccountLevel() {
        post(29, String.valueOf(app.config.xml.AppHolder.getPayManager().orderRequestSender.vipLevel));
    }

    public void getUserInfo(int type, ResultCallback callback) {
        app.sdk.core.common.service.ServiceHolder.accountService.login(
                name -> callback.onResult(!android.text.TextUtils.isEmpty(name), name));
    }

    // The WeChat agent's (type 1, as openWxCustomer names it) user info.
    public void getWeChatInfo(int type) {
        com.O.ooo.agent.AgentManager.getInstance().updateUserInfo(1, type);
    }

    // No ID-card reader is in the program: a card counts as verified once the player is certified.
    public boolean identityCardVerification(String filePath) {
        return authState() == 1;
    }

    // The SDK's login; its answer (the open id, or a cancel or failure) goes to the callback.
    public void login(int type, ResultCallback callback) {
        android.app.Activity activity = app.boot.AppLauncher.shared().getTopActivity();
        if (loginCallback == null) {
            sdk.vivo.account.core.VivoAccountManager.getInstance().startLogin(activity,
                    new app.sdk.common.base.module.account.callback.AccountEventListener() {
                        @Override
                        public void onLoginSuccess(String openId, String authToken, String userName) {
                            loginCallback.onResult(true, openId);
                        }

                        @Override
                        public void onLoginCancel() {
                            loginCallback.onResult(false, "");
                        }

                        @Override
                        public void onLoginFailed(int errorCode) {
                            loginCallback.onResult(false, String.valueOf(errorCode));
                        }
                    });
        }
        loginCallback = callback;
        com.vivo.unionsdk.open.VivoUnionSDK.login(activity);
    }

    public void loginAndGetUserInfo(int type, ResultCallback callback) {
        login(type, (success, result) -> {
            if (success) {
                getUserInfo(type, callback);
            } else {
                callback.onResult(false, result);
            }
        });
    }

    // The real-name check the pay manager holds (its certification callback), unless closed.
    public void openAuth() {
        if (!authForceClose) {
            app.config.xml.AdRequest.getInstance().openCertification(null);
        }
    }

    public void setAccountId(String accountId) {
        sdk.vivo.account.core.VivoAccountManager.getInstance().setUserName(accountId);
    }

    public void setAuthForceClose(boolean close) {
        authForceClose = close;
    }

    // ===== end login =====



    // ===== web (H13c) =====

    // Pages open in the app's web view (com.braratra.WebViewActivity), outside links and stores
    // through view intents (AdConfig.openUrl, the pay manager's store page), the agreements as the
    // privacy screen opens them (UpdateManager), share and WeChat through the social agents.
    private static android.content.Context webContext() {
        android.app.Activity activity = app.boot.AppLauncher.shared().getTopActivity();
        return activity != null ? activity : app.boot.AppLauncher.shared().getContext();
    }

    private static void startPage(android.content.Intent intent) {
        android.content.Context context = webContext();
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void openWeb(String url, String title) {
        android.content.Intent intent = new android.content.Intent(webContext(), com.braratra.WebViewActivity.class);
        // under the names WebViewActivity reads (hidden): its flag (none: a plain page), title and url
        intent.putExtra(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 80), "");
        intent.putExtra(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 83), title);
        intent.putExtra(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 21), url);
        startPage(intent);
    }

    public void OpenWebGLGame(String url) {
        openWeb(url, null);
    }

    // The APK download, as the web view starts one (DownloadManager2).
    public void downloadApp(String url) {
        app.download.task.DownloadManager2.getInstance(webContext())
                .enqueue(new app.download.task.DownloadManager2.DownloadRequest(url));
    }

    // The notice bar (PopupActivity) with the config's activity notice.
    public void openActivityNotice() {
        android.content.Intent intent = new android.content.Intent(webContext(), com.solnenix.PopupActivity.class);
        // under the name PopupActivity reads it (hidden)
        intent.putExtra(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 181),
                ads.config.AdConfig.getInstance().getSetting("activity_notice"));
        startPage(intent);
    }

    public void openActivityPage() {
        openWeb(ads.config.AdConfig.getInstance().getSetting("activity_url"), null);
    }

    public void openActivityWeb(String url, String name) {
        openWeb(url, name);
    }

    public void openAppraise() {
        app.config.xml.AdRequest.getInstance().openAppraise();
    }

    public void openClientCenter(String hbUrl, String gdtUrl, boolean hbFlag) {
        openWeb(hbFlag ? hbUrl : gdtUrl, null);
    }

    // 1 when something on the device opens the link, else 0.
    public int openDeepLink(String link) {
        try {
            startPage(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link)));
            return 1;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void openDialogWeb(String url, String title) {
        openWeb(url, title);
    }

    public void openFeedback() {
        openWeb(ads.config.AdConfig.getInstance().getSetting("feedback_url"), null);
    }

    public void openFeedback(String url) {
        openWeb(url, null);
    }

    public void openFeedback(String url, String title) {
        openWeb(url, title);
    }

    public void openInnerUrl(String url) {
        openWeb(url, null);
    }

    public void openMarket(String packageOrUrl) {
        app.config.xml.AdRequest.getInstance().openMarket(packageOrUrl);
    }

    public void openMarketPlus(String reward, String packageOrUrl) {
        openMarket(packageOrUrl);
    }

    public void openMiniProgram(String userName, String path) {
        com.O.ooo.agent.AgentManager.getInstance().launchMiniProgram(1, userName, path);
    }

    public boolean openNotificationSettings() {
        android.content.Context context = webContext();
        try {
            startPage(new android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void openPrivacyPolicy() {
        app.net2.UpdateManager.obtain().launchUpdate(app.boot.AppLauncher.shared().getTopActivity(), 0);
    }

    public void openUrl(String url) {
        ads.config.AdConfig.getInstance().openUrl(webContext(), url);
    }

    public void openUserAgreement() {
        app.net2.UpdateManager.obtain().launchWithSource(app.boot.AppLauncher.shared().getTopActivity(), 0);
    }

    public void openUserAgreementByWeb() {
        openWeb(ads.config.AdConfig.getInstance().getSetting("user_agreement_url"), null);
    }

    public void openUserAgreementNoCompany() {
        openUserAgreement();
    }

    // The WeChat agent's customer service; its answer (or none) goes to the callback as JSON.
    public void openWxCustomer(String corpId, String url, ResultCallback callback) {
        com.O.ooo.agent.AgentManager.getInstance().openWxCustomer(corpId, url, holder -> callback.onResult(holder != null,
                holder == null ? "" : new org.json.JSONObject(holder.config).toString()));
    }

    public void share(HashMap<String,String> config) {
        com.O.ooo.agent.AgentManager.getInstance().share(config);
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
                gameServerPost(eventCode, args);
            }
        };
        String base = gameServerUrl();
        if (base == null) {
            app.util.Logger.logDebug("AdManager", "no game server set for " + path);
            return;
        }
        try {
            body.put("domainType", domainType);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        app.http.HttpClientManager.getInstance().postStringAsync(base + path, body.toString(), callback, path);
    }

    private volatile String sceneName;
    private volatile String nodeInfo = "";
    private volatile String updateInfo = "";
    private volatile int questionResState;
    private volatile int surveyResState;
    private String[] ohayooInit;
    private final java.util.List<String> filterWords = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Code 4 (requestGameParamCallUnity): the answer and its code. */
    private static final GameServerAnswer GAME_PARAM_ANSWER = (code, data) -> new Object[]{data, code};

    /** Code 23 (reportUserDataCallUnity): the request, the answer's code, the answer. */
    private static GameServerAnswer userDataAnswer(String request) {
        return (code, data) -> new Object[]{request, code, data};
    }

    private static void gameServerPost(int eventCode, Object... args) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventData2(eventCode, args));
    }

    /** A JSON body of name/value pairs; a map value goes in as a JSON object, null as "". */
    private static org.json.JSONObject gameServerBody(Object... pairs) {
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                Object value = pairs[i + 1];
                body.put((String) pairs[i], value instanceof java.util.Map
                        ? new org.json.JSONObject((java.util.Map<?, ?>) value) : value == null ? "" : value);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    /** A report carries the scene and node Unity is in; while no scene is known, Unity is asked for it (code 9). */
    private org.json.JSONObject inScene(org.json.JSONObject body) {
        if (sceneName == null) {
            gameServerPost(9);
        }
        try {
            return body.put("scene", sceneName == null ? "" : sceneName).put("node", nodeInfo);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setGameSystemUrl(String url, String type) {
        gameSystemUrl = url;
        hostUrls.put(type == null ? "" : type, url == null ? "" : url);
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    public String getHostUrl(String defaultUrl, String type) {
        String url = hostUrls.get(type == null ? "" : type);
        return android.text.TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    /** type 1001: login (register when no user id is given), 1002: query. */
    public void gameSystemLogin(int type, String userId, String userName, String index, String version, int auth, int first, int age, int pay, String kv, String dnid, String lsn, String qrUrl) {
        String path = type == 1002 ? "account/query" : android.text.TextUtils.isEmpty(userId) ? "account/register" : "account/login";
        requestGameServer(path, gameServerBody("type", type, "userId", userId, "userName", userName, "index", index,
                "version", version, "auth", auth, "first", first, "age", age, "pay", pay, "kv", kv, "dnid", dnid,
                "lsn", lsn, "qrUrl", qrUrl), 23, userDataAnswer(String.valueOf(type)));
    }

    public void gameSystemLogin(int type, String userId, String userName, String index, String version, int auth, int first, int age, int pay, HashMap<String,String> kv, String dnid, String lsn, String qrUrl) {
        gameSystemLogin(type, userId, userName, index, version, auth, first, age, pay,
                kv == null ? "" : new org.json.JSONObject(kv).toString(), dnid, lsn, qrUrl);
    }

    public void gameSystemReport(int type, String data, int orderId, int price, int gameType, String dnid, String lsn, String qrUrl) {
        requestGameServer("account/report", inScene(gameServerBody("type", type, "data", data, "orderId", orderId,
                "price", price, "gameType", gameType, "dnid", dnid, "lsn", lsn, "qrUrl", qrUrl)), 23, userDataAnswer(String.valueOf(type)));
    }

    public void gameSystemReport(int type, String data, int orderId, int price, int gameId, HashMap<String,String> kv, String dnid, String lsn) {
        requestGameServer("account/report", inScene(gameServerBody("type", type, "data", data, "orderId", orderId,
                "price", price, "gameId", gameId, "kv", kv, "dnid", dnid, "lsn", lsn)), 23, userDataAnswer(String.valueOf(type)));
    }

    public void gameSystemBind(String userName, String index, String version, String type, String desc, int auth) {
        requestGameServer("account/bind", gameServerBody("userName", userName, "index", index, "version", version,
                "type", type, "desc", desc, "auth", auth), 23, userDataAnswer(type));
    }

    public void reportUserData(String data) {
        requestGameServer("userData/report", inScene(gameServerBody("data", data)), 23, userDataAnswer("userData/report"));
    }

    public void getReportUserData() {
        requestGameServer("userData/get", gameServerBody(), 23, userDataAnswer("userData/get"));
    }

    public void reportUserGameInfo(String userId, String userLevel, int currencyACommon, String userVipLevel, String regTime, String appName, int type, int currencyAExpire, String rechargeId) {
        requestGameServer("userGameInfo/report", inScene(gameServerBody("userId", userId, "userLevel", userLevel,
                "currencyACommon", currencyACommon, "userVipLevel", userVipLevel, "regTime", regTime, "appName", appName,
                "type", type, "currencyAExpire", currencyAExpire, "rechargeId", rechargeId)), 23, userDataAnswer("userGameInfo/report"));
    }

    public void getUserSysInfo(String extraParam) {
        requestGameServer("userSysInfo/get", gameServerBody("extra", extraParam), 23, userDataAnswer("userSysInfo/get"));
    }

    public void reportBalance(int balance, int generation) {
        requestGameServer("balance/report", gameServerBody("balance", balance, "generation", generation), 23, userDataAnswer("balance/report"));
    }

    public void initGameConfig(int generation) {
        requestGameServer("gameConfig/get", gameServerBody("generation", generation), 4, GAME_PARAM_ANSWER);
    }

    public void getMailConfig(String extraParam) {
        requestGameServer("mail/get", gameServerBody("extra", extraParam), 4, GAME_PARAM_ANSWER);
    }

    public void getBlackConfig(String extraParam) {
        requestGameServer("blacklist/get", gameServerBody("extra", extraParam), 4, GAME_PARAM_ANSWER);
    }

    /** The server holds an entry for this player when it is on the blacklist: its "msg" is shown over the top activity. */
    public void checkAndShowDialogIfBlacklist() {
        requestGameServer("blacklist/get", gameServerBody(), 4, (code, data) -> {
            if (code == 0) {
                String message = data;
                try {
                    message = new org.json.JSONObject(data).optString("msg", data);
                } catch (org.json.JSONException notJson) {
                    app.util.Logger.logDebug("AdManager", data);
                }
                String shown = message;
                app.util.MainThreadRunner.runOnMainThread(() -> {
                    android.app.Activity top = app.boot.AppLauncher.getInstance().getTopActivity();
                    if (top != null && !top.isFinishing()) {
                        new android.app.AlertDialog.Builder(top).setMessage(shown).setCancelable(false)
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                });
            }
            return null;
        });
    }

    public void getChatList() {
        requestGameServer("chat/get", gameServerBody(), 4, GAME_PARAM_ANSWER);
    }

    public void getGameNoticeConfig() {
        requestGameServer("gameNotice/get", gameServerBody(), 4, GAME_PARAM_ANSWER);
    }

    public void getLoginNoticeConfig() {
        requestGameServer("loginNotice/get", gameServerBody(), 4, GAME_PARAM_ANSWER);
    }

    public void gameHolidays() {
        requestGameServer("holidays/get", gameServerBody(), 4, GAME_PARAM_ANSWER);
    }

    /** Keeps the server's filtered words ("words") for wordFilter. */
    public void wordFilterUpdate() {
        requestGameServer("wordFilter/get", gameServerBody(), 4, (code, data) -> {
            if (code == 0) {
                try {
                    org.json.JSONArray words = new org.json.JSONObject(data).getJSONArray("words");
                    java.util.List<String> kept = new java.util.ArrayList<>();
                    for (int i = 0; i < words.length(); i++) {
                        kept.add(words.getString(i));
                    }
                    filterWords.clear();
                    filterWords.addAll(kept);
                } catch (org.json.JSONException e) {
                    app.util.Logger.logDebug("AdManager", data);
                }
            }
            return new Object[]{data, code};
        });
    }

    /** The text with each kept word masked by as many '*'. */
    public String wordFilter(String text) {
        String filtered = text == null ? "" : text;
        for (String word : filterWords) {
            if (!word.isEmpty()) {
                filtered = filtered.replace(word, new String(new char[word.length()]).replace('\0', '*'));
            }
        }
        return filtered;
    }

    public void setNodeInfo(String info) {
        nodeInfo = info == null ? "" : info;
    }

    /** The node Unity told of; while none is known, Unity is asked for it (code 18). */
    public String getAutoNodeInfo() {
        if (nodeInfo.isEmpty()) {
            gameServerPost(18);
        }
        return nodeInfo;
    }

    public void setSceneName(String name) {
        sceneName = name;
    }

    /** Gives the update info the server last answered, and asks it again (the answer reaches Unity as code 17). */
    public String getUpdateInfo() {
        requestGameServer("update/get", gameServerBody(), 17, (code, data) -> {
            if (code != 0) {
                return null;
            }
            updateInfo = data;
            return new Object[]{data};
        });
        return updateInfo;
    }

    public void ohayooGetAbConfig(String url) {
        requestGameServer("abConfig/get", gameServerBody("url", url), 30, (code, data) -> code == 0 ? new Object[]{data} : null);
    }

    /** Sets the init result Unity is told of (code 31), when it changes. */
    public synchronized void ohayooSetInitCallback(String state, String p1, String p2, String p3, String p4) {
        String[] result = {state, p1, p2, p3, p4};
        for (int i = 0; i < result.length; i++) {
            result[i] = result[i] == null ? "" : result[i];
        }
        if (java.util.Arrays.equals(result, ohayooInit)) {
            return;
        }
        ohayooInit = result;
        gameServerPost(31, (Object[]) result);
    }

    public void getVerForNet() {
        requestGameServer("question/get", gameServerBody(), 13, (code, data) -> {
            questionResState = code == 0 ? 1 : 0;
            return new Object[]{data, String.valueOf(code)};
        });
    }

    public void getQuestionWinConfig() {
        requestGameServer("questionWin/get", gameServerBody(), 13, (code, data) -> new Object[]{data, String.valueOf(code)});
    }

    /** 1 once the server has answered the question's version, else 0. */
    public int getQuestionResState() {
        return questionResState;
    }

    public void getSurveyVerForNet() {
        requestGameServer("survey/get", gameServerBody(), 16, (code, data) -> {
            surveyResState = code == 0 ? 1 : 0;
            return new Object[]{data, String.valueOf(code)};
        });
    }

    public void getSurveyWinConfig() {
        requestGameServer("surveyWin/get", gameServerBody(), 16, (code, data) -> new Object[]{data, String.valueOf(code)});
    }

    /** 1 once the server has answered the survey's version, else 0. */
    public int getSurveyResState() {
        return surveyResState;
    }

    public void openQuestionH5(String url) {
        openInnerUrl(url);
    }

    public void openSurveyH5(String url) {
        openInnerUrl(url);
    }

    /** Opens the questionnaire page; Unity is told whether there was one to open (code 27). */
    public void openQuestionnaire(String url) {
        boolean opened = !android.text.TextUtils.isEmpty(url);
        if (opened) {
            openInnerUrl(url);
        }
        gameServerPost(27, opened);
    }

    // ===== end gameserver =====



    // ===== gameserver2 (H13e) =====

    // Posts the pairs to path on the game server; Unity gets the answer under eventCode, in the order
    // GameActivity reads it: the answer's code, its data and the request's path (12: path before
    // data; 6: the code as text and the data).
    private void gameServer2(String path, int eventCode, Object... pairs) {
        requestGameServer(path, gameServerBody(pairs), eventCode, (code, data) -> eventCode == 6
                ? new Object[]{String.valueOf(code), data}
                : eventCode == 12 ? new Object[]{code, path, data} : new Object[]{code, data, path});
    }

    // The data of the game server's answer to path, asked for and awaited on the caller's thread
    // ("" when no server is set or it answers no data).
    private String askGameServer2(String path, Object... pairs) {
        String base = gameServerUrl();
        if (base == null) {
            return "";
        }
        org.json.JSONObject body = gameServerBody(pairs);
        try {
            body.put("domainType", domainType);
            org.json.JSONObject answer = new org.json.JSONObject(
                    app.http.HttpClientManager.getInstance().postString(base + path, body.toString()).getBody());
            return answer.optInt("code", -1) == 0 ? answer.optString("data") : "";
        } catch (Exception noAnswer) {
            return "";
        }
    }

    // Cash: the answer reaches Unity as code 5 (the cash type, the answer's code, its data).
    public void cashMoney(int type, String orderId, String num, float price, int config) {
        requestGameServer("cash/money", gameServerBody("type", type, "orderId", orderId, "num", num, "price", price,
                "config", config), 5, (code, data) -> new Object[]{type, code, data});
    }

    public void getCashConfig() {
        requestGameServer("cashConfig/get", gameServerBody(), 5, (code, data) -> new Object[]{0, code, data});
    }

    // The flag of gift id in the game server's gift control (0 when it holds none).
    public int getGiftCtrlFlagUse(int id) {
        String flags = askGameServer2("giftCtrl/get", "id", id);
        try {
            return new org.json.JSONObject(flags).optInt(String.valueOf(id));
        } catch (org.json.JSONException none) {
            return 0;
        }
    }

    public void getHbGroupMsg(int count, String pageInfo) {
        gameServer2("hbGroup/msg", 12, "count", count, "pageInfo", pageInfo);
    }

    public void getIntegralData() {
        gameServer2("integral/get", 6);
    }

    public void getInviteDevoteList(int pageNum, int pageSize) {
        gameServer2("inviteDevote/query", 8, "pageNum", pageNum, "pageSize", pageSize);
    }

    public void getInviteDrawList(int pageNum, int pageSize) {
        gameServer2("inviteDraw/query", 8, "pageNum", pageNum, "pageSize", pageSize);
    }

    public void getInviteInfo() {
        gameServer2("invite/get", 8);
    }

    public String getRedPacketSwitch() {
        return askGameServer2("redPacketSwitch/get");
    }

    public String getTasksActvitys() {
        return askGameServer2("tasks/get");
    }

    public void inviteADReport(int count) {
        gameServer2("invite/adReport", 8, "count", count);
    }

    public void inviteBindWX(String userName, String userHead, String openId, String code) {
        gameServer2("invite/bindWX", 8, "userName", userName, "userHead", userHead, "openId", openId, "code", code);
    }

    public void inviteGetRankInfo() {
        gameServer2("inviteRank/get", 8);
    }

    public void inviteLogin() {
        gameServer2("invite/login", 8);
    }

    public void invitePassReport(int index) {
        gameServer2("invite/passReport", 8, "index", index);
    }

    public void inviteShare() {
        gameServer2("invite/share", 8);
    }

    public void inviteVisit() {
        gameServer2("invite/visit", 8);
    }

    public void inviteWithDraw(int userId, float amount) {
        gameServer2("invite/withDraw", 8, "userId", userId, "amount", amount);
    }

    public void netCashAwardCoins(int updateTime) {
        gameServer2("netCash/awardCoins", 7, "updateTime", updateTime);
    }

    public void netCashBindAL(String alipayAccount) {
        gameServer2("netCash/bindAL", 7, "alipayAccount", alipayAccount);
    }

    public void netCashBindWX(String userName, String userHead, String openId, String unionId) {
        gameServer2("netCash/bindWX", 7, "userName", userName, "userHead", userHead, "openId", openId,
                "unionId", unionId);
    }

    public void netCashCustomWithDraw(String userId, float amount) {
        gameServer2("netCash/customWithDraw", 7, "userId", userId, "amount", amount);
    }

    public void netCashEnterWallet() {
        gameServer2("netCash/enterWallet", 7);
    }

    public void netCashGetCoins() {
        gameServer2("netCash/get", 7);
    }

    public void netCashGetNewWithDraw(String userId, String index, float amount) {
        gameServer2("netCash/newWithDraw", 7, "userId", userId, "index", index, "amount", amount);
    }

    public void netCashGetPiggly() {
        gameServer2("netCash/piggly", 7);
    }

    public void netCashGetPigglyInfo() {
        gameServer2("netCashPiggly/get", 7);
    }

    public void netCashGetRecordRequire(String index) {
        gameServer2("netCash/recordRequire", 7, "index", index);
    }

    public void netCashGetRequireWithDraw(String userId, String index, float amount) {
        gameServer2("netCash/requireWithDraw", 7, "userId", userId, "index", index, "amount", amount);
    }

    public void netCashGetRequireWithDraw(String userId, String index, int orderId) {
        gameServer2("netCash/requireWithDraw", 7, "userId", userId, "index", index, "orderId", orderId);
    }

    public void netCashGetUserInfo(String id, String openId) {
        gameServer2("netCashUser/query", 7, "id", id, "openId", openId);
    }

    public void netCashGetWithDrawConfig() {
        gameServer2("netCashWithDrawConfig/get", 7);
    }

    public void netCashLimitWithdraw(String type, int userId, float amount) {
        gameServer2("netCash/limitWithdraw", 7, "type", type, "userId", userId, "amount", amount);
    }

    public void netCashLogin() {
        gameServer2("netCash/login", 7);
    }

    public void netCashQuickAward(int userId, String awardId, int index) {
        gameServer2("netCash/quickAward", 7, "userId", userId, "awardId", awardId, "index", index);
    }

    public void netCashWXLogin(String userName, String userHead, String openId, String unionId) {
        gameServer2("netCash/wxLogin", 7, "userName", userName, "userHead", userHead, "openId", openId,
                "unionId", unionId);
    }

    public void netCashWithDrawCoins(String userId, int index, float amount) {
        gameServer2("netCash/withDrawCoins", 7, "userId", userId, "index", index, "amount", amount);
    }

    public void netCashWithdraw(String type, int userId, float amount) {
        gameServer2("netCash/withdraw", 7, "type", type, "userId", userId, "amount", amount);
    }

    // The game server's points page, in the app's web view (nothing opens while no server is set).
    public void openIntegralActivity() {
        if (gameServerUrl() != null) {
            openInnerUrl(gameServerUrl() + "integral/page");
        }
    }

    public void openNewIntegralActivity(String url) {
        openInnerUrl(url);
    }

    public void openNewIntegralActivityV3(String url) {
        openInnerUrl(url);
    }

    // The game server's rank page, in the app's web view (nothing opens while no server is set).
    public void openRank() {
        if (gameServerUrl() != null) {
            openInnerUrl(gameServerUrl() + "rank/page");
        }
    }

    public void pvpAdReport(int watchAd) {
        gameServer2("pvp/adReport", 15, "watchAd", watchAd);
    }

    public void pvpBindWX(String openId, String unionId, String name) {
        gameServer2("pvp/bindWX", 15, "openId", openId, "unionId", unionId, "name", name);
    }

    public void pvpGameStart(String localCount) {
        gameServer2("pvp/gameStart", 15, "localCount", localCount);
    }

    public void pvpLogin(String openId, String unionId, String accountNum) {
        gameServer2("pvp/login", 15, "openId", openId, "unionId", unionId, "accountNum", accountNum);
    }

    public void pvpReceiveAward(String errDesc) {
        gameServer2("pvp/receiveAward", 15, "errDesc", errDesc);
    }

    public void pvpTicketReport(int index, int reason) {
        gameServer2("pvp/ticketReport", 15, "index", index, "reason", reason);
    }

    public void pvpWithDraw(String id) {
        gameServer2("pvp/withDraw", 15, "id", id);
    }

    public void pvpWithDrawList(int pageNum, int pageSize) {
        gameServer2("pvpWithDraw/query", 15, "pageNum", pageNum, "pageSize", pageSize);
    }

    public void reportIntegral(String id) {
        gameServer2("integral/report", 6, "id", id);
    }

    // The rank data of a reward scene, reported to the game server (GameActivity names no answer).
    public void sumbitRankData(String rewardScene, int index, int showNum, int closeNum, int continueNum) {
        requestGameServer("rank/submit", gameServerBody("rewardScene", rewardScene, "index", index, "showNum", showNum,
                "closeNum", closeNum, "continueNum", continueNum), -1, (code, data) -> null);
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
