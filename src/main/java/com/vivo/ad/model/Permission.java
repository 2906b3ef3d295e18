package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One permission that an advertised app declares, as the ad data gives it.
 */
public class Permission implements Serializable {

    private final String json;

    public Permission(JSONObject json) {
        this.json = json.toString();
    }
}
