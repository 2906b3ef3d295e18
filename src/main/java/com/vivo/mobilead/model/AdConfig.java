package com.vivo.mobilead.model;

import com.vivo.ad.model.AdChannel;
import com.vivo.ad.model.AdSlot2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The media config: whether ads are served, the platforms, the slots of each ad position and the
 * request timeouts by ad type.
 */
public class AdConfig {

    /** The timeout of an ad type that the config names none for. */
    public static Long defaultTimeout = 3000L;

    public int status = AdConstants.AdStatus.ENABLED;
    public List<AdChannel> channels = new ArrayList<>();
    public HashMap<String, List<AdSlot2>> slotsByName = new HashMap<>();
    public Map<Integer, Long> timeouts = new HashMap<>();
}
