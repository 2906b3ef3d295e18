package com.ixtafen;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.boot.AppLauncher;
import app.util.EncryptedAssetLoader;

public class AppRuntime {

    public static Context getContext() {
        return AppLauncher.shared().getContext();
    }

    public static String getData(String key) {
        return EncryptedAssetLoader.readEntryText(AppLauncher.shared().getContext(), key);
    }

    public static String getPid() {
        return Utils.getPid();
    }

    public static void init(String libraryName) {
        System.loadLibrary(libraryName);
    }
}
