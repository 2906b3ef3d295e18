/*
 * Gathers Class objects for a broad mix of the app's types into one array held by each
 * ClassRegistry instance: activities, custom views, feature modules, payment channels, analytics
 * dispatchers and device utilities. The class has no methods, and its only behaviour is building
 * that array when an instance is constructed. Because every entry is a class literal, this file
 * depends on all of those types at compile time. Removing or renaming any of them breaks the build
 * here until its import and entry are updated together.
 */
package com.welnofen;

import com.account.AccountModule;
import com.telvirix.AdSdkBridge;
import com.talmetec.Analytics;
import com.android.hgj.base.IBase;
import com.android.hgj.inapp.IInApp;
import com.android.hgj.api.IOutApp;
import com.android.hgj.api.IStart;
import com.priledor.AspectRatioFrameLayout;
import com.audio.AudioModule;
import com.telbetix.WbProtocolDialogActivity;
import com.billing.BillingModule;
import com.cache.CacheModule;
import com.callback.CallbackHolder;
import com.garlaTix.Oo.pay.VivoPayChannel;
import com.circle.CircleView;
import com.seltalor.ComponentRegistry;
import com.config.ConfigModule;
import com.evvoro.CountdownCircleView;
import com.data.DataModule;
import com.app.debug.ui.DbDebugActivity;
import com.deeplink.DeeplinkEntryActivity;
import com.diagnostics.DebugHelper;
import com.display.DisplayModule;
import com.hpbibl.EventRegistry;
import com.form.FormModule;
import com.handler.HandlerSet;
import com.image.ImageModule;
import com.input.InputModule;
import com.jni.NativeBridge;
import com.norvidex.JustifiedTextView;
import com.welvatia.LoadingView;
import com.locale.LocaleModule;
import com.log.LogModule;
import com.auth.VivoAuthActivity;
import com.media.MediaModule;
import com.hvrgez.NativeInfo;
import com.network.NetworkModule;
import com.notice.NoticeModule;
import com.outlinetext.OutlineTextView;
import com.plugin.loader.entry.PluginEntry;
import com.solnenix.PopupActivity;
import com.property.PropertyUtils;
import com.provider.ProviderRegistry;
import com.push.PushModule;
import com.resource.ResourceModule;
import com.ixtafen.AppRuntime;
import com.ionlij.FitScrollView;
import com.sdk.pay.channel.PayChannel;
import com.o.pay.order.OrderPayChannel;
import com.evtelin.reyun.adapter.TrackingAdapter;
import com.security.SecurityModule;
import com.evvalin.ServiceRegistry;
import com.session.SessionModule;
import com.gnuefr.ConfigUtils;
import com.shell.ShellBridge;
import com.plugin.social.agent.SocialAgent;
import com.daldavel.SplashAdActivity;
import com.talmetec.hub.AnalyticsDispatcher;
import ads.config.RemoteConfig;
import com.stats.ext.bridge.StatsBridge;
import com.stats.report.sender.ReportSender;
import com.O.ooo.agent.AgentManager;
import com.storage.StorageModule;
import com.sync.SyncModule;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.sztz.agh.xxy.wqe.NetIpCityUtils;
import com.sztz.agh.xxy.wqe.PermissionUtils;
import com.sztz.agh.xxy.wqe.RomUtils;
import com.sztz.agh.xxy.wqe.dddtpClient;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.task.TaskModule;
import com.thread.ThreadModule;
import com.timer.TimerModule;
import com.telvobex.TransparentActivity;
import com.ui.UiModule;
import com.version.VersionModule;
import com.braratra.WebViewActivity;

/**
 * Only the implicit default constructor exists and there is no static state, so each new
 * ClassRegistry builds its own separate array. The field is public and not final, so any holder
 * can replace the whole array or overwrite single entries, and other code sees those changes.
 */
public class ClassRegistry {

    /**
     * The array length is fixed by the number of literals written here; the trailing comma is
     * legal Java and adds no element. Entries keep their written order, so code that looks them up
     * by index depends on it, and inserting a type in the middle shifts every later index.
     * Evaluating a class literal loads the type but does not run its static initializers, so
     * building the array triggers no module start-up. The raw Class element type means callers get
     * no generic type checking on what they pull out.
     */
    public Class[] clzz = new Class[]{DbDebugActivity.class,
            VivoPayChannel.class,

            PluginEntry.class,
            StatsBridge.class,
            TrackingAdapter.class,
            AnalyticsDispatcher.class,
            ReportSender.class,
            SocialAgent.class,
            AgentManager.class,
            OrderPayChannel.class,
            PayChannel.class,
            RemoteConfig.class,

            CountdownCircleView.class,
            AspectRatioFrameLayout.class,
            LoadingView.class,
            JustifiedTextView.class,
            CacheModule.class,
            OutlineTextView.class,
            CircleView.class,
            FitScrollView.class,
            DeeplinkEntryActivity.class,
            AccountModule.class,
            WebViewActivity.class,
            PopupActivity.class,
            AudioModule.class,
            TransparentActivity.class,
            NetworkModule.class,
            SplashAdActivity.class,
            DebugHelper.class,
            WbProtocolDialogActivity.class,

            FormModule.class,
            VivoAuthActivity.class,
            StorageModule.class,
            ConfigModule.class,
            BillingModule.class,
            DisplayModule.class,
            ComponentRegistry.class,
            InputModule.class,
            LocaleModule.class,

            EventRegistry.class,
            NoticeModule.class,
            ThreadModule.class,
            HandlerSet.class,
            DataModule.class,
            ProviderRegistry.class,
            UiModule.class,
            ResourceModule.class,
            LogModule.class,
            ServiceRegistry.class,
            SessionModule.class,
            Analytics.class,
            MediaModule.class,
            TaskModule.class,
            SyncModule.class,
            ShellBridge.class,
            TimerModule.class,
            NativeBridge.class,
            CallbackHolder.class,
            ImageModule.class,
            AppRuntime.class,
            SecurityModule.class,
            NativeInfo.class,
            VersionModule.class,
            PropertyUtils.class,
            ConfigUtils.class,

            Utils.class,

            AdSdkBridge.class,
            PushModule.class,
            DeviceUtil.class,
            PermissionUtils.class,
            IInApp.class,
            IOutApp.class,
            RomUtils.class,

            IBase.class,
            IStart.class,
            NetIpCityUtils.class,
            dddtpClient.class,
    };

}
