package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StatisticsManager   {

    private static String primaryId;
    private static String secondaryId;
    private static String tertiaryId;
    private static String extraId;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static ProviderObserver globalObserver;
    private static ProviderObserver keyObserver;
    private static Object lock = new Object();
    private static volatile StatisticsManager instance;
    private static volatile ProviderClient store;
    private static Context appContext;
    private static ProviderObserver packageObserver;
    private static boolean enabled;
    private static int type0NonNullCount;
    private static int type0NullCount;
    private static int type8NonNullCount;
    private static int type8NullCount;
    private static int type1NonNullCount;
    private static int type1NullCount;
    private static int type9NonNullCount;
    private static int type9NullCount;
    private static int type2NonNullCount;
    private static int type2NullCount;
    private static int type10NonNullCount;
    private static int type10NullCount;

    private StatisticsManager() {
        initHandler();
        store = new ProviderClient(StatisticsManager.appContext);
        StatisticsManager.getVersionCode(StatisticsManager.appContext);
    }

    public static int getType0NonNullCount() {
        return type0NonNullCount;
    }

    public static int getType0NullCount() {
        return type0NullCount;
    }

    public static int getType10NullCount() {
        return type10NullCount;
    }

    public static int getType8NullCount() {
        return type8NullCount;
    }

    public static ProviderClient getStore() {
        return store;
    }

    public static String getPrimaryId() {
        return primaryId;
    }

    public static String getSecondaryId() {
        return secondaryId;
    }

    public static String getTertiaryId() {
        return tertiaryId;
    }

    public static int getType8NonNullCount() {
        return type8NonNullCount;
    }

    public static Object getLock() {
        return lock;
    }

    public static int getType9NullCount() {
        return type9NullCount;
    }

    public static int getType1NonNullCount() {
        return type1NonNullCount;
    }

    public static int getType1NullCount() {
        return type1NullCount;
    }

    public static int getType9NonNullCount() {
        return type9NonNullCount;
    }

    public static int getType2NonNullCount() {
        return type2NonNullCount;
    }

    public static int getType2NullCount() {
        return type2NullCount;
    }

    public static int getType10NonNullCount() {
        return type10NonNullCount;
    }

    private static void resolveEnabled() {
        // Enabled when either of two reflective lookups yields its expected value
        String firstResult = callReflectively(Base64DecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 50));
        boolean enable = HexDecryptUtils.decrypt(new byte[]{}, 109).equals(firstResult);
        if (!enable) {
            String secondResult = callReflectively(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 180));
            enable = HexDecryptUtils.decrypt(new byte[]{}, 218).equals(secondResult);
        }
        enabled = enable;
    }

    private static void initHandler() {
        StatisticsManager.workerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 131));
        StatisticsManager.workerThread.start();
        StatisticsManager.workerHandler = new Handler(StatisticsManager.workerThread.getLooper()) {
            @Override  // android.os.Handler
            public void handleMessage(Message msg) {
                String data;
                if(msg.what == 11) {
                    int type = msg.getData().getInt(HexDecryptUtils.decrypt(new byte[]{}, 40));
                    String key = msg.getData().getString(Base64DecryptUtils.decrypt(new byte[]{}, 141));
                    ProviderClient store;
                    try {
                        store = StatisticsManager.getStore();
                        data = store.queryProvider(type, key);
                    }
                    catch(Exception e) {
                        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 14) + e.toString());
                        synchronized(StatisticsManager.getLock()) {
                            StatisticsManager.getLock().notify();
                            return;
                        }
                    }
                    switch(type) {
                        case 0: {
                            StatisticsManager.setPrimaryId(data);
                            StatisticsManager.recordEvent(8, StatisticsManager.getPrimaryId());
                            break;
                        }
                        case 1: {
                            if(data != null) {
                                StatisticsManager.setSecondaryId(data);
                            }
                            else {
                                Log.e(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 251));
                            }
                            StatisticsManager.recordEvent(9, StatisticsManager.getSecondaryId());
                            break;
                        }
                        case 2: {
                            if(data != null) {
                                StatisticsManager.setTertiaryId(data);
                            }
                            else {
                                Log.e(HexDecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 101));
                            }

                            StatisticsManager.recordEvent(10, StatisticsManager.getTertiaryId());
                            break;
                        }
                        case 3: {
                            if(data != null) {
                                StatisticsManager.passThroughType3(data);
                            }
                            else {
                                Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 198));
                            }
                            break;
                        }
                        case 4: {
                            StatisticsManager.setExtraId(data);
                            break;
                        }
                        case 5: {
                            if(data != null) {
                                StatisticsManager.passThroughType5(data);
                            }
                            else {
                                Log.e(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 164));
                            }
                        }
                    }
                    // Wake the thread waiting in sendAndWait
                    synchronized(StatisticsManager.getLock()) {
                        StatisticsManager.getLock().notify();
                        return;
                    }
                }
                Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 104));
            }
        };
    }

    public static boolean isEnabled() {
        if(!enabled) {
            StatisticsManager.resolveEnabled();
        }
        return enabled;
    }

    private void startReporting() {
        ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);
        scheduledThreadPool.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if(StatisticsManager.getType0NonNullCount() + StatisticsManager.getType0NullCount() + StatisticsManager.getType8NonNullCount() + StatisticsManager.getType9NullCount() + (StatisticsManager.getType1NonNullCount() + StatisticsManager.getType1NullCount() + StatisticsManager.getType9NonNullCount() + StatisticsManager.getType9NullCount()) + (StatisticsManager.getType2NonNullCount() + StatisticsManager.getType2NullCount() + StatisticsManager.getType10NonNullCount() + StatisticsManager.getType10NullCount()) > 0) {
                    ContentValues values = new ContentValues();
                    String data = StatisticsManager.this.buildReport(StatisticsManager.getType0NonNullCount(), StatisticsManager.getType0NullCount(), StatisticsManager.getType8NonNullCount(), StatisticsManager.getType8NullCount());
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 122), data);
                    data = StatisticsManager.this.buildReport(StatisticsManager.getType1NonNullCount(), StatisticsManager.getType1NullCount(), StatisticsManager.getType9NonNullCount(), StatisticsManager.getType9NullCount());
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 171), data);
                    data = StatisticsManager.this.buildReport(StatisticsManager.getType2NonNullCount(), StatisticsManager.getType2NullCount(), StatisticsManager.getType10NonNullCount(), StatisticsManager.getType10NullCount());
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 181), data);
                    StatisticsManager.getStore().bulkInsert2(7, HexDecryptUtils.decrypt(new byte[]{}, 52), new ContentValues[]{values});
                    StatisticsManager.setType0NonNullCount(StatisticsManager.setType0NullCount(StatisticsManager.setType1NonNullCount(StatisticsManager.setType1NullCount(StatisticsManager.setType2NonNullCount(StatisticsManager.setType2NullCount(0))))));
                    StatisticsManager.setType8NonNullCount(StatisticsManager.setType8NullCount(StatisticsManager.setType9NonNullCount(StatisticsManager.setType9NullCount(StatisticsManager.setType10NonNullCount(StatisticsManager.setType10NullCount(0))))));
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }

    public String fetchPrimaryId() {
        if(StatisticsManager.primaryId != null) {
            StatisticsManager.incrementCounter(0, StatisticsManager.primaryId);
            return StatisticsManager.primaryId;
        }
        this.sendAndWait(0, null);
        if(StatisticsManager.globalObserver == null) {
            StatisticsManager.registerObserver(StatisticsManager.appContext, 0, null);
        }
        StatisticsManager.incrementCounter(0, StatisticsManager.primaryId);
        return StatisticsManager.primaryId;
    }

    public String fetchExtraId() {
        this.sendAndWait(4, null);
        return StatisticsManager.extraId;
    }

    public String fetchSecondaryId() {
        if(StatisticsManager.secondaryId != null) {
            StatisticsManager.incrementCounter(1, StatisticsManager.secondaryId);
            return StatisticsManager.secondaryId;
        }
        this.sendAndWait(1, Base64DecryptUtils.decrypt(new byte[]{}, 99));
        if(StatisticsManager.keyObserver == null) {
            StatisticsManager.registerObserver(StatisticsManager.appContext, 1, HexDecryptUtils.decrypt(new byte[]{}, 223));
        }
        StatisticsManager.incrementCounter(1, StatisticsManager.secondaryId);
        return StatisticsManager.secondaryId;
    }

    public static int setType0NonNullCount(int value) {
        StatisticsManager.type0NonNullCount = value;
        return value;
    }

    public static int setType10NullCount(int value) {
        StatisticsManager.type10NullCount = value;
        return value;
    }

    public static int setType0NullCount(int value) {
        StatisticsManager.type0NullCount = value;
        return value;
    }

    public static int setType8NullCount(int value) {
        StatisticsManager.type8NullCount = value;
        return value;
    }

    public static String setExtraId(String value) {
        StatisticsManager.extraId = value;
        return value;
    }

    public static int setType9NullCount(int value) {
        StatisticsManager.type9NullCount = value;
        return value;
    }

    public static int setType1NonNullCount(int value) {
        StatisticsManager.type1NonNullCount = value;
        return value;
    }

    public static int setType1NullCount(int value) {
        StatisticsManager.type1NullCount = value;
        return value;
    }

    public static int setType9NonNullCount(int value) {
        StatisticsManager.type9NonNullCount = value;
        return value;
    }

    public static int setType2NonNullCount(int value) {
        StatisticsManager.type2NonNullCount = value;
        return value;
    }

    public static int setType2NullCount(int value) {
        StatisticsManager.type2NullCount = value;
        return value;
    }

    public static int setType10NonNullCount(int value) {
        StatisticsManager.type10NonNullCount = value;
        return value;
    }

    public static String buildReportFor(StatisticsManager manager, int first, int second, int third, int fourth) {
        return manager.buildReport(first, second, third, fourth);
    }

    public static String setSecondaryId(String value) {
        StatisticsManager.secondaryId = value;
        return value;
    }

    public static String setTertiaryId(String value) {
        StatisticsManager.tertiaryId = value;
        return value;
    }

    private static void incrementCounter(int type, String value) {
        switch(type) {
            case 0: {
                if(value != null) {
                    ++StatisticsManager.type0NonNullCount;
                }
                else {
                    ++StatisticsManager.type0NullCount;
                }
                break;
            }
            case 1: {
                if(value != null) {
                    ++StatisticsManager.type1NonNullCount;
                }
                else {
                    ++StatisticsManager.type1NullCount;
                }
                break;
            }
            case 2: {
                if(value != null) {
                    ++StatisticsManager.type2NonNullCount;
                }
                else {
                    ++StatisticsManager.type2NullCount;
                }
                break;
            }
            case 8: {
                if(value != null) {
                    ++StatisticsManager.type8NonNullCount;
                }
                else {
                    ++StatisticsManager.type8NullCount;
                }
                break;
            }
            case 9: {
                if(value != null) {
                    ++StatisticsManager.type9NonNullCount;
                }
                else {
                    ++StatisticsManager.type9NullCount;
                }
                break;
            }
            case 10: {
                if(value != null) {
                    ++StatisticsManager.type10NonNullCount;
                }
                else {
                    ++StatisticsManager.type10NullCount;
                }
                break;
            }
        }
    }

    public static int setType8NonNullCount(int value) {
        StatisticsManager.type8NonNullCount = value;
        return value;
    }

    public static String setPrimaryId(String value) {
        StatisticsManager.primaryId = value;
        return value;
    }

    public static StatisticsManager getInstance(Context context) {
        if(StatisticsManager.appContext == null) {
            if(context == null) {
                return null;
            }
            Context applicationContext = context.getApplicationContext();
            if(applicationContext == null) {
                applicationContext = context;
            }
            StatisticsManager.appContext = applicationContext;
        }
        if(StatisticsManager.instance == null) {
            synchronized(StatisticsManager.class) {
                if(StatisticsManager.instance == null) {
                    StatisticsManager.instance = new StatisticsManager();
                    StatisticsManager.instance.startReporting();
                }
            }
        }
        return StatisticsManager.instance;
    }

    private static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int versionCode = 0;
        try {
            return manager.getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 226), 0).versionCode;
        }
        catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void recordEvent(int type, String key) {
        StatisticsManager.incrementCounter(type, key);
    }

    private String buildReport(int type0Count, int type0Err, int type10Count, int type10Err) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(type0Count);
        buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 10));
        buffer.append(type0Err);
        buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 171));
        buffer.append(type10Count);
        buffer.append(HexDecryptUtils.decrypt(new byte[]{}, 0));
        buffer.append(type10Err);
        return buffer.toString();
    }

    public static StatisticsManager getInstanceIfEnabled(Context context) {
        if(!StatisticsManager.isEnabled()) {
            return null;
        }
        return StatisticsManager.getInstance(context);
    }

    public static String passThroughType3(String value) {
        return value;
    }

    public static String passThroughType5(String value) {
        return value;
    }

    public void sendMessage(int type, String key) {
        Message msg = StatisticsManager.workerHandler.obtainMessage();
        msg.what = 11;
        Bundle data = new Bundle();
        data.putInt(HexDecryptUtils.decrypt(new byte[]{}, 31), type);
        if(type == 1 || type == 2 || type == 6) {
            data.putString(Base64DecryptUtils.decrypt(new byte[]{}, 62), key);
        }
        msg.setData(data);
        StatisticsManager.workerHandler.sendMessage(msg);
    }

    // Invokes a static (String, String) method by reflection; returns fallback on any failure
    private static String callReflectively(String key, String fallback) {
        Exception failure = null;
        Class target = null;
        try {
            target = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 179));
        }
        catch(Exception e) {
            failure = e;
        }
        catch(Throwable t) {
            return fallback;
        }
        if(failure == null) {
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 201);
            try {
                return (String) target.getMethod(methodName, String.class, String.class).invoke(target, key, HexDecryptUtils.decrypt(new byte[]{}, 131));
            }
            catch(Exception e) {
                failure = e;
            }
            catch(Throwable t) {
                return fallback;
            }
        }
        String name = Base64DecryptUtils.decrypt(new byte[]{}, 105);
        try {
            Log.e(name, HexDecryptUtils.decrypt(new byte[]{}, 93) + failure.getMessage());
        }
        catch(Throwable t) {
            // logging failures are ignored
        }
        return fallback;
    }

    private static synchronized void registerObserver(Context context, int type, String secondary) {
        switch(type) {
            case 0: {
                if(StatisticsManager.globalObserver == null) {
                    StatisticsManager.globalObserver = new ProviderObserver(StatisticsManager.instance, 0, null);
                    context.getContentResolver().registerContentObserver(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 252)), true, StatisticsManager.globalObserver);
                    return;
                }
                break;
            }
            case 1: {
                if(StatisticsManager.keyObserver == null) {
                    StatisticsManager.keyObserver = new ProviderObserver(StatisticsManager.instance, 1, secondary);
                    context.getContentResolver().registerContentObserver(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 131) + secondary), false, StatisticsManager.keyObserver);
                    return;
                }
                break;
            }
            case 2: {
                if(StatisticsManager.packageObserver == null) {
                    StatisticsManager.packageObserver = new ProviderObserver(StatisticsManager.instance, 2, secondary);
                    context.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 138) + context.getPackageName()), false, StatisticsManager.packageObserver);
                }
            }
        }
    }

    private void sendAndWait(int type, String key) {
        synchronized(StatisticsManager.lock) {
            this.sendMessage(type, key);
            long before = SystemClock.uptimeMillis();
            try {
                StatisticsManager.lock.wait(2000);
            }
            catch(InterruptedException e) {
                Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 192));
            }

            long delta = SystemClock.uptimeMillis() - before;

            if(delta >= 2000) {
                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 100));
            }
        }

    }
}
