package com.vivo.mobilead.util.manifest;

/**
 * Adds permissions here to verify them easily.
 */
public class RequiredPermissions {

    public static final String[] requiredPermissions = new String[]{

    };

}
