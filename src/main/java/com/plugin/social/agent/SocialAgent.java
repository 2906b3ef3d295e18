package com.plugin.social.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.service.api.ConfigHolder;
import app.service.api.ModelCallback;

/**
 * A social login/share plug-in that AgentManager loads by the class names of an encrypted asset:
 * its type, its start, the activity's lifecycle, and the login, share and invite calls.
 */
public interface SocialAgent {
    int getType();

    void init(Context context, Runnable onReady);

    boolean isInited();

    boolean isSupport();

    boolean isLogined();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void login(ModelCallback callback);

    void login(int type, ModelCallback callback);

    void logout();

    ConfigHolder getLoginResult();

    ConfigHolder getUserInfo();

    void setUserInfo(HashMap<String, String> userInfo);

    void updateUserInfo(ModelCallback callback);

    void updateUserInfo(ModelCallback callback, int type);

    void share(HashMap<String, String> config, ModelCallback callback);

    void shareWithDialog(HashMap<String, String> config, ModelCallback callback);

    void invite(HashMap<String, String> config, ModelCallback callback);

    boolean inviteEnable();

    void askPeopleForSomething(int requestCode, String[] groups, String title, String message, ModelCallback callback);

    void launchMiniProgram(String userName, String path);

    void openApplication();

    void openWxCustomer(String corpId, String extUrl, ModelCallback callback);
}
