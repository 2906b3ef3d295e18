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

    // Ads: the game's ad layer

    // Ads that the game opened and that are still loading: shown once loaded, their views going to the host.
    private final java.util.HashMap<Integer, ad.adapter.AdViewHost> adsToOpen = new java.util.HashMap<>();
    // Ads opened as "msg" ads, whose close also reaches Unity as msgAdResultCall (code 21).
    private final java.util.HashSet<Integer> msgAds = new java.util.HashSet<>();
    private final java.util.HashSet<Integer> shownAds = new java.util.HashSet<>();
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
            shownAds.add(item.getId());
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventData2(20, true, adPosition(item)));
        }

        @Override
        public void onClicked(ad.adapter.AdItem item) {
            postAdRecord(item, 0, 0);
        }

        @Override
        public void onClose(ad.adapter.AdItem item) {
            // only the close of a shown ad is a success (result 0); one closed before it showed is not
            postAdRecord(item, 3, shownAds.remove(item.getId()) ? 0 : 1);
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

    // Analytics: com.talmetec.Analytics and the hub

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

    // CD keys: CdKeyManager and the game server

    // The CD-key module is there (AdDelegates.delegate shows the dialog and hands on the results)
    // and a game server is set to redeem the keys at.
    public boolean CDKeyIsSupport() {
        return app.env.display.insets.modules.AdDelegates.delegate != null && gameServerUrl() != null;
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

    // Pay and orders: app.config.xml.AdRequest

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

    // Login, account and real name

    // The account is the login/pay SDK's: VivoAccountManager registers the login's callback with
    // it, the account service (ServiceHolder.accountService) answers the account's name, and the
    // real-name answer comes from the SDK. Results reach the game through the callbacks that
    // GameActivity passes (EventData2 0, 1, 2) and as EventData2 24 and 28/29.
    private ResultCallback loginCallback;
    private boolean loginListening;
    private boolean authForceClose;

    // The open login request gets the SDK's answer once; a login that no request started answers nobody.
    private void answerLogin(boolean success, String result) {
        ResultCallback callback = loginCallback;
        loginCallback = null;
        if (callback != null) {
            callback.onResult(success, result);
        }
    }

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
        if (!loginListening) {
            loginListening = true;
            sdk.vivo.account.core.VivoAccountManager.getInstance().startLogin(activity,
                    new app.sdk.common.base.module.account.callback.AccountEventListener() {
                        @Override
                        public void onLoginSuccess(String openId, String authToken, String userName) {
                            answerLogin(true, openId);
                        }

                        @Override
                        public void onLoginCancel() {
                            answerLogin(false, "");
                        }

                        @Override
                        public void onLoginFailed(int errorCode) {
                            answerLogin(false, String.valueOf(errorCode));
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

    // Web pages, store, share and agreements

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

    // A page with no URL is not opened: WebViewActivity would read its flag (null) under the URL's name.
    private static void openWeb(String url, String title) {
        if (android.text.TextUtils.isEmpty(url)) {
            return;
        }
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

    // The game's own server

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
        requestGameServer("update/get", gameServerBody("force", forceUpdate), 17, (code, data) -> {
            if (code != 0) {
                return null;
            }
            updateInfo = data;
            return updateWinHidden ? null : new Object[]{data};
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

    // The game's server: cash-out, invite, PvP, points, red packets, rank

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

    // Launcher: device and app info, switches, safe area, permissions, dialogs, exit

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
        return com.sztz.agh.xxy.wqe.xxx.Utils.getAppInfo();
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
        int type = com.vivo.mobilead.util.NetworkUtil.getNetworkType(launcherContext());
        return type == com.vivo.mobilead.util.NetworkUtil.NONE ? 0 : type == com.vivo.mobilead.util.NetworkUtil.WIFI ? 1 : 2;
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
        String version = com.sztz.agh.xxy.wqe.xxx.Utils.getVersionName();
        return version == null ? "" : version;
    }

    public String getWifiSSID() {
        return com.vivo.mobilead.util.DeviceIdentity.getInstance().getWifiSsid();
    }

    public boolean grantedPermission(String permission) {
        return launcherContext().checkCallingOrSelfPermission(permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    // The game's update window is not to be shown (the config says so): update info no longer reaches Unity.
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

    // A forced update (the config says so): sent with the update info's request.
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

    // GameActivity's TJPayCharge: the pay shell's order report.
    public void reportPayResult(String orderId, int payType, int status, int count) {
        app.config.xml.AdRequest.getInstance().reportPayResult(orderId, payType, status, count);
    }

    public interface ResultCallback {
        void onResult(boolean success, String result);
    }

    public interface ExitCallback {
        void onExit();
    }
}
