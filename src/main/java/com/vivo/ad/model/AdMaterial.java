package com.vivo.ad.model;

import java.io.Serializable;

/**
 * One entry of the video config's material list: an ad id, its type and its weight.
 */
public class AdMaterial implements Serializable {

    private final int id;
    private final String type;
    private final int weight;

    public AdMaterial(int id, String type, int weight) {
        this.id = id;
        this.type = type;
        this.weight = weight;
    }
}
