/*
 * Exposes two static native methods; the private constructor prevents instances.
 */
package com.dalretec;

public final class fvmkbe {
    private fvmkbe() {
    }

    public static native void VQNuSvQSOKHGZtUnUpt();

    public static native void oo0OOO(int semanticX, int semanticY, int progress, String imagePath);

}
