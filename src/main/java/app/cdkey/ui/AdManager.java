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
        return com.sztz.agh.xxy.wqe.xxx.Utils.getDeviceId();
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
