/*
 * Works out which kinds of device data the anti-fraud SDK must not collect, then starts that SDK
 * and keeps the server id it reports back. Each data kind has a numeric id. applyPermission picks
 * one of four mask/state bit pairs from the sensitive-data flag and the teenage mode. A set state
 * bit lets the mask bit decide; otherwise the controller's answer decides. Refused ids become
 * strings in notCollectSet, which init hands to VivoAntiFraud.create. setCustomController or the
 * save methods should run before init, or the field defaults below are used.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

public class PrivacyManager {
    /**
     * Set only by the server-id callback registered in init, so it stays null until the first
     * successful report.
     */
    private String smid;
    /**
     * Time of the last successful report in System.currentTimeMillis units; 0 until then.
     */
    private long smidTime;
    /**
     * App-supplied controller. While it is null, defaultCustomController answers with its built-in
     * defaults.
     */
    private VCustomController customController;
    private static PrivacyManager instance;
    /**
     * Filled by addNotCollect. It is a Set, so refusing the same id twice adds nothing new.
     */
    private Set<String> notCollectSet = new HashSet<>();
    /**
     * Bit (id - 1) of each mask allows id. 3903 has bits 0-5 and 8-11 set, so ids 1-6 and 9-12 are
     * allowed and ids 7, 8 and 13 are not. The state values start at 0, so every mask bit is
     * ignored until a state is loaded or saved.
     */
    private volatile int primaryMask = 3903, primaryState = 0;
    /**
     * 3351 allows only ids 1, 2, 3, 5, 9, 11 and 12.
     */
    private volatile int secondaryMask = 3351, secondaryState = 0;
    private volatile int tertiaryMask = 3903, tertiaryState = 0;
    /**
     * 3359 is 3351 plus bit 3, so it also allows id 4.
     */
    private volatile int offlineMask = 3359, offlineState = 0;

    /**
     * Each method asks customController first. If there is none, or its call throws, the exception
     * is swallowed and a fixed default is used. A faulty controller therefore never stops the
     * permission pass in init.
     */
    private VCustomController defaultCustomController = new VCustomController() {

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception e) {
            }
            // Location and Android id fall back to the global sensitive-data flag.
            return AdManager.getInstance().isSensitiveDataAllowed();
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception e) {
            }
            // MAC and IMSI are refused unless a controller allows them.
            return false;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception e) {
            }
            return AdManager.getInstance().isSensitiveDataAllowed();
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception e) {
            }
            // IP is allowed unless teenage mode equals 1.
            return AdManager.getInstance().getTeenageMode() != 1;
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception e) {
            }
            // Location and IMEI fall back to the base class implementation.
            return super.getLocation();
        }

        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception e) {
            }
            return super.getImei();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception e) {
            }
            // App list, external write, personal recommendation and phone state default to
            // allowed.
            return true;
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception e) {
            }
            return true;
        }
    };

    public String getSmid() {
        return smid;
    }

    public long getSmidTime() {
        return smidTime;
    }

    /**
     * Lazy, double-checked creation, so every caller shares one instance and one notCollectSet.
     */
    public static PrivacyManager getInstance() {
        if (null == instance) {
            synchronized (PrivacyConfig.class) {
                if (null == instance) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ids 1, 2, 9, 5 and 6 take the controller's answer.
     */
    private void applyDefaultPermissions() {
        applyPermission(1, defaultCustomController.isCanUseMac());
        applyPermission(2, defaultCustomController.isCanUseIp());
        // Ids 10 and 13 are always passed true, so only a state bit with a clear mask bit can
        // refuse them.
        applyPermission(10, true);
        applyPermission(9, defaultCustomController.isCanUseAndroidId());
        applyPermission(13, true);
        applyPermission(5, defaultCustomController.isCanUseLocation());
        applyPermission(6, defaultCustomController.isCanUseWriteExternal());
    }


    public void init(Application application) {
        // Clearing first means each init rebuilds the refusals from the current masks and
        // controller, instead of keeping ones from an earlier call.
        notCollectSet.clear();
        applyDefaultPermissions();
        VivoAntiFraud.VivoOption vivoOption = new VivoAntiFraud.VivoOption();
        vivoOption.setOrganization(Base64DecryptUtils.decrypt(new byte[] {}, 225));
        vivoOption.setAppId(Base64DecryptUtils.decrypt(new byte[] {}, 100));
        vivoOption.setPublicKey(Base64DecryptUtils.decrypt(new byte[] {}, 99));
        vivoOption.setUrl(Base64DecryptUtils.decrypt(new byte[] {}, 147));
        vivoOption.setConfUrl(Base64DecryptUtils.decrypt(new byte[] {}, 53));
        // The set must be filled before this call. applyDefaultPermissions runs above for that
        // reason.
        vivoOption.setNotCollect(notCollectSet);
        // The returned success flag is only logged. The callback below is registered whatever the
        // result.
        boolean initSuccess = VivoAntiFraud.create(application, vivoOption);
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[] {}, 54));
        sb.append(initSuccess);
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 19), sb.toString());
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
                PrivacyManager.this.smid = s;
                PrivacyManager.this.smidTime = System.currentTimeMillis();
            }

            @Override
            public void onError(int i) {

            }
        });
    }

    // Returns bit (num - 1) of value
    private int bitAt(int value, int num) {
        // Minus binds tighter than shift, and shift tighter than &, so this is (value >> (num -
        // 1)) & 1. For bitAt(3903, 6): 3903 >> 5 is 121, and 121 & 1 is 1. For bitAt(3351, 6):
        // 3351 >> 5 is 104, and 104 & 1 is 0.
        return value >> num - 1 & 1;
    }

    private boolean isBitSet(int value, int num) {
        return bitAt(value, num) != 0;
    }

    /**
     * Updates the pair in memory and writes both values through ConfigManager. Refusals already in
     * notCollectSet stay until the next init.
     */
    public void savePrimaryMasks(int mask, int state) {
        this.primaryMask = mask;
        this.primaryState = state;
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[] {}, 47), mask);
        ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[] {}, 165), state);
    }

    public void saveSecondaryMasks(int mask, int state) {
        this.secondaryMask = mask;
        this.secondaryState = state;
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[] {}, 172), mask);
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[] {}, 243), state);
    }

    public void saveTertiaryMasks(int mask, int state) {
        this.tertiaryMask = mask;
        this.tertiaryState = state;
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[] {}, 228), mask);
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[] {}, 242), state);
    }

    public void saveOfflineMasks(int mask, int state) {
        this.offlineMask = mask;
        this.offlineState = state;
        ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[] {}, 160), mask);
        ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[] {}, 149), state);
    }

    /**
     * Besides storing the controller, this reloads all eight mask and state values from
     * ConfigManager. The defaults it passes equal the field initialisers, so a missing key keeps
     * each default.
     */
    public void setCustomController(VCustomController customController) {
        this.customController = customController;
        // The key strings read here come from different decrypt calls than those used when saving.
        primaryMask = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 185), 3903);
        primaryState = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 4), 0);

        secondaryMask = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 79), 3351);
        secondaryState = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 205), 0);

        tertiaryMask = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 36), 3903);
        tertiaryState = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 212), 0);

        offlineMask = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 125), 3359);
        offlineState = ConfigManager.getInstance().getInt(HexDecryptUtils.decrypt(new byte[] {}, 35), 0);
    }

    // A set state bit means the stored mask decides; otherwise canUse decides
    public void applyPermission(int id, boolean canUse) {
        // Two flags choose among four pairs. Sensitive data allowed uses primary for teenage mode
        // and tertiary otherwise. Sensitive data not allowed uses secondary for teenage mode and
        // offline otherwise.
        if (AdManager.getInstance().isSensitiveDataAllowed()) {
            if (AdManager.getInstance().getTeenageMode() == 1) {
                // Example: with primaryState 32 (bit 5) and the default primaryMask 3903, id 6 is
                // set in both, so it stays collectable even if canUse is false.
                if (isBitSet(primaryState, id)) {
                    if (!isBitSet(primaryMask, id)) {
                        addNotCollect(id);
                    }
                } else {
                    if (!canUse) {
                        addNotCollect(id);
                    }
                }
            } else {
                if (isBitSet(tertiaryState, id)) {
                    if (!isBitSet(tertiaryMask, id)) {
                        addNotCollect(id);
                    }
                } else {
                    if (!canUse) {
                        addNotCollect(id);
                    }
                }
            }
        } else {
            if (AdManager.getInstance().getTeenageMode() == 1) {
                if (isBitSet(secondaryState, id)) {
                    if (!isBitSet(secondaryMask, id)) {
                        addNotCollect(id);
                    }
                } else {
                    if (!canUse) {
                        addNotCollect(id);
                    }
                }
            } else {
                if (isBitSet(offlineState, id)) {
                    if (!isBitSet(offlineMask, id)) {
                        addNotCollect(id);
                    }
                } else {
                    if (!canUse) {
                        addNotCollect(id);
                    }
                }
            }
        }
    }

    /**
     * Maps a refused id to one or more strings for the anti-fraud SDK. Id 1 adds three entries,
     * and any id without a case adds nothing.
     */
    private void addNotCollect(int id) {
        switch (id) {
            case 1:
                notCollectSet.add(Base64DecryptUtils.decrypt(new byte[] {}, 122));
                notCollectSet.add(Base64DecryptUtils.decrypt(new byte[] {}, 16));
                notCollectSet.add(HexDecryptUtils.decrypt(new byte[] {}, 53));
                break;
            case 2:
                notCollectSet.add(HexDecryptUtils.decrypt(new byte[] {}, 246));
                break;
            case 5:
                notCollectSet.add(HexDecryptUtils.decrypt(new byte[] {}, 78));
                break;
            case 9:
                notCollectSet.add(Base64DecryptUtils.decrypt(new byte[] {}, 201));
                break;
            case 6:
                notCollectSet.add(Base64DecryptUtils.decrypt(new byte[] {}, 195));
                break;
            case 10:
                notCollectSet.add(Base64DecryptUtils.decrypt(new byte[] {}, 182));
                break;
            case 13:
                notCollectSet.add(HexDecryptUtils.decrypt(new byte[] {}, 161));
                break;
        }
    }
}
