/*
 * Chooses which ad slots to use for a placement key, based on the config held by AdManager, and
 * reads channel names and per-type timeouts from that same config. selectAds runs a random draw
 * for each configured slot. If none pass, it falls back to the slot carrying the default id, then
 * to the first configured slot, and finally to a newly built default slot, so its result always
 * holds at least one slot. hasValidAd builds on selectAds. Every method reads the current config
 * on each call and keeps no state between calls.
 */
package com.vivo.mobilead.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdChannel;
import com.vivo.ad.model.AdSlot2;
import com.vivo.mobilead.parser.AppConfig.AdConfigHolder;
import com.vivo.mobilead.model.AdConstants.AdStatus;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AdSelectUtils {
    public AdSelectUtils() {
    }

    /**
     * 获取配置的广告
     * @param key 广告位key
     */
    public static HashMap<Integer, AdSlot2> selectAds(String key) {
        // The config may be null; that case skips the whole selection and lands on the built-in
        // default slot below.
        AdConfig config = AdManager.getInstance().getConfig();
        HashMap<Integer, AdSlot2> ads = new HashMap<Integer, AdSlot2>();

        try {
            if (config != null && config.status != AdStatus.DISABLED) {
                // Slots come from slotsByName, yet a config with no channels is treated as having
                // no ads at all.
                if (config.channels != null && config.channels.size() > 0) {
                    HashMap<String, List<AdSlot2>> configSlotsMap = config.slotsByName;
                    if (configSlotsMap != null) {
                        Random random = new Random();
                        List<AdSlot2> configSlots = configSlotsMap.get(key);
                        if(null != configSlots  && configSlots.size()>0){

                            //计算各广告位广告开关
                            for (int i = 0; i < configSlots.size(); i++) {
                               AdSlot2 slot = configSlots.get(i);

                                // nextInt(100) draws 0 to 99, and the slot is kept when the draw
                                // is at most probability times 100. For example, probability 0.3
                                // gives a threshold of 30. A zero weight or zero probability
                                // excludes the slot before any draw.
                                if (slot.probability > 0.0
                                        && slot.weight > 0.0F
                                        && random.nextInt(100) <= slot.probability * 100.0D) {
                                    // The map is keyed by slot id, so a later slot with the same
                                    // id replaces an earlier one.
                                    ads.put(slot.id, slot);
                                }
                            }
                            //没有广告，使用默认
                            if (ads.isEmpty()) {
                                // Only the first slot whose id equals the default id is taken.
                                for (AdSlot2 slot : configSlots) {
                                    if (slot.id == AdConfigHolder.DEFAULT_ID.intValue()) {
                                        ads.put(slot.id, slot);
                                        break;
                                    }
                                }
                            }
                            //默认广告位都没有，设置一个默认
                            if(ads.isEmpty()){
                                // The list is known to be non-empty here because of the size check
                                // above.
                                AdSlot2 slot = configSlots.get(0);
                                ads.put(slot.id, slot);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Concatenating with an empty string turns a null message into the text "null" rather
            // than failing.
            String stackTrace = "" + e.getMessage();
            // Slots already added before the exception stay in the map and are returned as is.
            LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 174), stackTrace);
        }

        // This is reached when the config is null or disabled, has no channels, has no slots for
        // the key, or threw before anything was added.
        if (ads.isEmpty()) {
            // The synthetic slot always passes the probability and weight checks and carries the
            // requested key.
            AdSlot2 slot = new AdSlot2();
            slot.id = AdConfigHolder.DEFAULT_ID;
            slot.probability = 1.0;
            slot.weight = 1.0F;
            slot.key = key;

            ads.put(slot.id, slot);
        }

        return ads;
    }

    /**
     * 是否有可用的广告
     *
     * @param key 广告key
     */
    public static boolean hasValidAd(String key) {
        // selectAds never returns an empty map, so the answer depends only on whether some
        // selected slot reports itself valid.
        HashMap<Integer, AdSlot2> ads = selectAds(key);
        if (!ads.isEmpty()){
            Iterator<AdSlot2> iterator = ads.values().iterator();
            while (iterator.hasNext()) {
                AdSlot2 slot = iterator.next();
                if (null != slot && slot.isValid()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Maps channel id to channel name; duplicate ids keep the last name seen. The map is empty
     * when the config is null or disabled.
     */
    public static HashMap<Integer, String> getAdNames() {
        AdConfig config = AdManager.getInstance().getConfig();
        HashMap<Integer, String> names = new HashMap();
        if (config != null && config.status != AdStatus.DISABLED) {
            List channels = config.channels;
            Iterator iterator = channels.iterator();

            while (iterator.hasNext()) {
                AdChannel channel = (AdChannel) iterator.next();
                names.put(channel.id, channel.name);
            }
        }

        return names;
    }


    /**
     * The lookup order is the config's timeout map, then built-in per-type values, then the
     * default. The built-in values apply only when a config with a timeout map exists but lacks an
     * entry. For example, type 4 gives 3000 in that case, but gives AdConfig.defaultTimeout when
     * the config is null.
     */
    public static Long getAdTimeout(int adType) {
        AdConfig config = AdManager.getInstance().getConfig();
        Long timeout = AdConfig.defaultTimeout;
        if (config == null) {
            return timeout;
        } else if (config.timeouts == null) {
            return timeout;
        } else {
            // adType is boxed to an Integer key for this lookup.
            Long backupTimeout = (Long) config.timeouts.get(adType);
            if (backupTimeout == null) {
                switch (adType) {
                    case 2:
                        backupTimeout = 1500L;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        backupTimeout =  3000L;
                        break;
                    case 9:
                        backupTimeout =  3000L;
                        break;
                    default:
                        backupTimeout = timeout;
                }
            }

            return backupTimeout;
        }
    }
}
