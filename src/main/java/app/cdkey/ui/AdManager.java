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

    // Ads that the game opened and that are still loading: shown once loaded, their views going to the host.
    private final java.util.HashMap<Integer, ad.adapter.AdViewHost> adsToOpen = new java.util.HashMap<>();
    // Ads opened as "msg" ads, whose close also reaches Unity as msgAdResultCall (code 21).
    private final java.util.HashSet<Integer> msgAds = new java.util.HashSet<>();
    private int hideAdFlag;

    // What the ads the game opened report, handed to Unity as GameActivity takes it: a click and a
    // result as CdKeyRecord posts (amount 0 and 3, stage 0 for a shown and closed ad, else the error
    // code), a show as code 20, a msg ad's close as code 21.
    private final AdEvents adEvents = new AdEvents();

    private class AdEvents implements ad.adapter.AdDispatcher.AdListener, ad.adapter.AdDispatcher.LoadListener {
        @Override
        public void onLoadResult(ad.adapter.AdItem item, ad.adapter.EventPayload payload) {
            ad.adapter.AdViewHost host = adsToOpen.remove(item.getId());
            if (payload.code != 0) {
                postAdRecord(item, 3, payload.code);
            } else if (host != null) {
                ad.adapter.AdManager2.instance().openItem(item, host);
            }
        }

        @Override
        public void onShow(ad.adapter.AdItem item) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventData2(20, true, adPosition(item)));
        }

        @Override
        public void onClicked(ad.adapter.AdItem item) {
            postAdRecord(item, 0, 0);
        }

        @Override
        public void onClose(ad.adapter.AdItem item) {
            postAdRecord(item, 3, 0);
            if (msgAds.remove(item.getId())) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventData2(21, adPosition(item)));
            }
        }

        @Override
        public void onLoad(ad.adapter.AdItem item) {
        }

        @Override
        public void onLoadEnd() {
        }

        @Override
        public void onDestroy(ad.adapter.AdItem item) {
        }

        @Override
        public void onEvent(ad.adapter.AdItem item, ad.adapter.EventPayload payload) {
        }
    }

    // The position the game names an ad by: its pos id, else its id (the slot its session takes).
    private static String adPosition(ad.adapter.AdItem item) {
        return android.text.TextUtils.isEmpty(item.getPosId()) ? String.valueOf(item.getId()) : item.getPosId();
    }

    private static void postAdRecord(ad.adapter.AdItem item, int amount, int result) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new CdKeyRecord(adPosition(item), item.getId(),
                item.getAdName(), item.getSource(), item.getLastError(), item.getAdType(), result, amount, 0,
                item.getLabel(), false));
    }

    // Shows the ads of a position: a loaded one at once, the others once loaded; the game hears of each.
    private void openAds(String position, ad.adapter.AdViewHost host) {
        for (ad.adapter.AdItem item : ad.adapter.AdManager.instance().ofPosition(position)) {
            String slot = com.property.PropertyUtils.getProperty(adPosition(item));
            item.setSlotId(slot);
            ad.adapter.AdDispatcher.shared().adListeners.put(slot, adEvents);
            ad.adapter.AdDispatcher.shared().loadListeners.put(slot, adEvents);
            ad.adapter.AdViewHost itemHost = host != null ? host : ad.adapter.AdManager.instance().createAdListener(item);
            if (item.getStatus() == ad.adapter.AdItem.STATUS_READY) {
                ad.adapter.AdManager2.instance().openItem(item, itemHost);
            } else {
                adsToOpen.put(item.getId(), itemHost);
            }
        }
        com.telvirix.AdSdkBridge.loadAd(position);
    }

    // A host that places an ad's view in its layer with the given size, gravity, offset and rotation.
    private static ad.adapter.AdViewHost placedHost(final int width, final int height, final int gravity,
                                                    final int x, final int y, final int degree) {
        return new ad.adapter.AdViewHost() {
            @Override
            public void addADView(android.view.View view, String tag) {
                view.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width, height, gravity));
                view.setX(x);
                view.setY(y);
                view.setRotation(degree);
                ad.adapter.AdManager.instance().attachAdView(view, tag);
            }

            @Override
            public android.app.Activity getActivity() {
                return ad.adapter.AdManager.instance().getCurrentActivity();
            }
        };
    }

    public void closeAd(String position) {
        for (ad.adapter.AdItem item : ad.adapter.AdManager.instance().ofPosition(position)) {
            adsToOpen.remove(item.getId());
            com.telvirix.AdSdkBridge.closeAdById("{\"id\":" + item.getId() + "}");
        }
    }

    public void closeAutoPos(String adType) {
        com.telvirix.AdSdkBridge.setAdEnabled(adType, false);
    }

    public void closeMSGAD(String position) {
        closeAd(position);
    }

    // Lifts the game's content to make room for the banner below it, and opens the banner.
    public void contentLayoutMoveUp() {
        app.ad.banner.BannerInjector.setupBanner(app.ad.banner.BannerInjector.bannerHeightDp);
    }

    public void exposure(String adType, String identification) {
        ad.adapter.AdItem.reportAdEvent(adType, ad.adapter.AdItem.AdEventType.SHOW, identification);
    }

    // The position type that the ad layer gave the position's ad of this type ("" for none).
    public String getAdPositionParam(String adType, String adPositionId) {
        for (ad.adapter.AdItem item : ad.adapter.AdManager.instance().ofPosition(adPositionId)) {
            if (android.text.TextUtils.equals(item.getAdType(), adType)) {
                return item.getPositionType();
            }
        }
        return "";
    }

    public int getBannerHeight(String position) {
        return app.ad.banner.BannerInjector.bannerHeightDp;
    }

    public int getButtonType(int id) {
        return com.ads.mediation.adapter.VivoAdAdapter.y_btn_ctr;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    // The native ad data of the ad with the key, as JSON: title, description, button, icon, images.
    public String getNativeData(String cacheKey) {
        sdk.core.ad.action.AdAction action = ad.adapter.AdManager.instance().createAdParam(cacheKey);
        if (!(action instanceof misadex.core.ad.nativead.AdParams)) {
            return "";
        }
        misadex.core.ad.nativead.AdParams data = (misadex.core.ad.nativead.AdParams) action;
        try {
            return new org.json.JSONObject().put("title", data.getTitle()).put("desc", data.getDesc())
                    .put("button", data.getButtonText()).put("icon", data.getIconUrl())
                    .put("images", new org.json.JSONArray(data.getImageList() == null
                            ? new java.util.ArrayList<String>() : data.getImageList())).toString();
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    public int getVideoLimitOpenNum() {
        return com.ads.mediation.adapter.VivoAdAdapter.vc_o;
    }

    public String getXyxConfigString() {
        return ads.config.AdConfig.getInstance().getSetting("xyx_config");
    }

    public boolean isAdBeOpenInLevel(String position, int awardNum) {
        return isAdReady(position);
    }

    public boolean isAdReady(String position) {
        java.util.List<ad.adapter.AdItem> items = ad.adapter.AdManager.instance().ofPosition(position);
        items.addAll(ad.adapter.AdManager.instance().ofType(position));
        for (ad.adapter.AdItem item : items) {
            if (item.getStatus() == ad.adapter.AdItem.STATUS_READY) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdTypeExist(String adType) {
        return !ad.adapter.AdManager.instance().ofType(adType).isEmpty();
    }

    public boolean isMoreGameBtn() {
        return !android.text.TextUtils.isEmpty(ads.config.AdConfig.getInstance().getSetting("more_game_url"));
    }

    public void openAd(String position) {
        openAds(position, null);
    }

    public void openAd(String position, int degree, int x, int y, int flag) {
        openAds(position, placedHost(-2, -2, android.view.Gravity.NO_GRAVITY, x, y, degree));
    }

    public void openAutoPos(String adType) {
        com.telvirix.AdSdkBridge.setAdEnabled(adType, true);
    }

    public void openMoreGame() {
        android.app.Activity activity = ad.adapter.AdManager.instance().getCurrentActivity();
        ads.config.AdConfig.getInstance().openUrl(activity, ads.config.AdConfig.getInstance().getSetting("more_game_url"));
    }

    public void openYsAd(String position, int height, int x, int y) {
        openAds(position, placedHost(-1, height, android.view.Gravity.NO_GRAVITY, x, y, 0));
    }

    public void openYsAdLimitSize(String position, int index, int width, int height, int gravity, int limit) {
        openAds(position, placedHost(width, height, gravity, 0, 0, 0));
    }

    // Starts the app whose package the game names, when it is installed.
    public void pullLaunchAppList(String packageName) {
        android.content.Context context = app.boot.AppLauncher.shared().getContext();
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            context.startActivity(launch.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // Asks the config server for the ad config again (its answer is cached for the next start).
    public void requestXyxConfig(String time) {
        ad.adapter.AdConfigLoader.instance().reportInit(app.boot.AppLauncher.shared().getContext());
    }

    // 1 hides the ad layers, 0 shows them.
    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
        ad.adapter.AdManager.instance().hideAdViews(flag == 0);
    }

    public void showMsgAD(String position, String config) {
        for (ad.adapter.AdItem item : ad.adapter.AdManager.instance().ofPosition(position)) {
            msgAds.add(item.getId());
        }
        openAds(position, null);
    }

    // Applies the ad config in force (the session's, else the cached reply) to the ad switches.
    public void updateADCfg() {
        ad.adapter.AdConfigLoader.instance().applyConfig();
    }

    public void xyxAdClickExposure(boolean clicked, String xyx) {
        ad.adapter.AdItem.reportAdEvent(xyx, clicked ? ad.adapter.AdItem.AdEventType.CLICK
                : ad.adapter.AdItem.AdEventType.SHOW, xyx);
    }

    // ===== end ads =====



    // ===== analytics (H13b) =====

    private static com.talmetec.hub.AnalyticsDispatcher hub() {
        return com.talmetec.hub.AnalyticsDispatcher.getInstance();
    }

    // A JSON object's entries (an empty map for no JSON or a bad one).
    private static HashMap<String, Object> jsonMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (org.json.JSONException | NullPointerException e) {
            app.util.Logger.logDebug("AdManager", "not a JSON object: " + json);
        }
        return map;
    }

    // A paid order's charge report, as the pay shell makes it when an order is paid.
    public void TJChargeResult(String orderId) {
        app.config.xml.AdRequest.getInstance().TJChargeResult(orderId);
    }

    public void TJCustomEvent(String event) {
        com.talmetec.Analytics.logEvent(event);
    }

    public void TJCustomEvent(String event, String label) {
        com.talmetec.Analytics.logEvent(event, label);
    }

    public void TJCustomEvent(String event, HashMap<String,String> kv) {
        com.talmetec.Analytics.logEvent(event, kv);
    }

    public void TJEventValue(String event, HashMap<String,String> kv, int durationMillis) {
        com.talmetec.Analytics.logEventValue(event, kv, durationMillis);
    }

    public void TJPay(double amount, double coinAmount, int payChannel) {
        com.talmetec.Analytics.logPayment(amount, coinAmount, payChannel);
    }

    public void TJPayAndBuy(double cost, String item, int itemNumber, double priceInVirtualCurrency, int currencyAmount) {
        com.talmetec.Analytics.logPayment(cost, item, itemNumber, priceInVirtualCurrency, currencyAmount);
    }

    public void bonus(double virtualCurrencyAmount, int reason) {
        com.talmetec.Analytics.logBonus(virtualCurrencyAmount, reason);
    }

    public void bonus(String item, int itemNumber, double priceInVirtualCurrency, int reason) {
        com.talmetec.Analytics.logBonusItem(item, itemNumber, priceInVirtualCurrency, reason);
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        com.talmetec.Analytics.logBuy(item, itemNumber, priceInVirtualCurrency);
    }

    // The game's own log line.
    public void d(String tag, String message) {
        app.util.Logger.d(tag, message);
    }

    public void failLevel(String levelName, String reason) {
        com.talmetec.Analytics.logFailLevel(levelName, reason);
    }

    public void finishLevel(String levelName, String reason) {
        com.talmetec.Analytics.logFinishLevel(levelName, reason);
    }

    // A report of the given type for the real-time upload.
    public void kafkaReport(int reportType, String redirectUrl) {
        HashMap<String, Object> report = new HashMap<>();
        report.put("url", redirectUrl);
        hub().realTimeUpload(String.valueOf(reportType), report);
    }

    public void onPageEnd(String pageName) {
        com.talmetec.Analytics.trackPageEnd(pageName);
    }

    public void onPageStart(String pageName) {
        com.talmetec.Analytics.trackPageStart(pageName);
    }

    public void profileSignIn(String puid, String provider) {
        com.talmetec.Analytics.signIn(provider, puid);
    }

    public void profileSignOff() {
        com.talmetec.Analytics.signOff();
    }

    public void reportAbTestAction(String extraParam) {
        com.talmetec.Analytics.logEventJson("ab_test_action", extraParam);
    }

    // The game's data (a JSON object) for the real-time upload.
    public void setALiYunUpData(String data) {
        hub().realTimeUpload("aliyun", jsonMap(data));
    }

    // Parameters (a JSON object) that go with every event.
    public void setCommonParameter(String jsonStr) {
        hub().trackCommonParameter(jsonMap(jsonStr));
    }

    public void setTjParameter(String data) {
        hub().trackCustomParameter(data);
    }

    public void setTrackArtifact(String data) {
        hub().trackCustomParameter(data);
    }

    public void startLevel(String levelName) {
        com.talmetec.Analytics.logStartLevel(levelName);
    }

    public void use(String item, int itemNumber, double priceInVirtualCurrency) {
        com.talmetec.Analytics.logUse(item, itemNumber, priceInVirtualCurrency);
    }

    // ===== end analytics =====



    // ===== cdkey (H13b) =====

    // The CD-key module is there (AdDelegates.delegate shows the dialog and hands on the results).
    public boolean CDKeyIsSupport() {
        return app.env.display.insets.modules.AdDelegates.delegate != null;
    }

    // Fetches the CD-key information at the URL; the answer reaches Unity as a CD-key result (code 14).
    public void getDhmInfo(String url) {
        app.http.HttpClientManager.getInstance().getAsync(url, new HashMap<String, String>(), response ->
                CdKeyManager.getInstance().notifyResult(response.getCode() == 200, response.getBody()), url);
    }

    public boolean redeemEnable() {
        return CDKeyIsSupport();
    }

    // The CD-key dialog for the Unity object that asks; the keys typed in it go to useCDKey.
    public void showCdKeyDialog(String objectName) {
        CdKeyManager.getInstance().showDialog(app.boot.AppLauncher.shared().getTopActivity(), objectName);
    }

    // Redeems a CD key on the game's server; its answer (done or refused, and its message) reaches
    // Unity as code 14 through CdKeyManager.
    public void useCDKey(String code) {
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            body.put("code", code);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        requestGameServer("cdkey/use", body, 14, (result, data) -> {
            CdKeyManager.getInstance().notifyResult(result == 0, data);
            return null;
        });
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
