package com.vivo.ad.model;

/**
 * One ad platform of the media config.
 */
public class AdChannel {

    public int id;
    public String name;
}
