package com.vivo.ad.model;

import java.io.Serializable;

/**
 * One entry of the video config's material list: an ad id, its type and its weight.
 */
public class AdMaterial implements Serializable {

    private final int id;
    private final String type;
    private final int weight;

    private String title;
    private int materialType;
    private String label;

    public AdMaterial(int id, String type, int weight) {
        this.id = id;
        this.type = type;
        this.weight = weight;
    }

    /** The material's title: the ad card's text (no key in the parse gives it). */
    public String getTitle() {
        return title;
    }

    public void setType(int materialType) {
        this.materialType = materialType;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
