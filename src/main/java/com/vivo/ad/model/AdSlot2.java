package com.vivo.ad.model;

/**
 * One platform's slot of an ad position in the media config: the platform id, the position key,
 * its priority (lower first), its weight in the draw and the probability that it is asked at all.
 */
public class AdSlot2 {

    public int id;
    public String key;
    public int priority;
    public float weight;
    public double probability;

    public boolean isValid() {
        return probability > 0.0 && weight > 0.0F;
    }
}
