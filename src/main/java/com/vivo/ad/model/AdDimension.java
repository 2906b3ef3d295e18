/*
 * Carries a measured width and height together with two minimum sizes, and reports whether the
 * measurement is usable. One constructor takes validity and minimums from an AdItem, with width
 * and height set afterward through the setters. The other constructor sets all five values
 * directly.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AdDimension {
    private double width, height;
    private boolean valid;
    private double minWidth, minHeight;

    /**
     * A null item or a null config leaves valid false and both minimums at 0.
     */
    public AdDimension(AdItem info) {
        if (info != null) {
            valid = info.isInteractive();
            AdTouchConfig config = info.getConfig();
            if (config != null) {
                // Both minimums are the config's raw values, not the scaled ones: minWidth comes
                // from threshold and minHeight from maxDistance.
                minWidth = config.getThreshold();
                minHeight = config.getMaxDistance();
            }
        }
    }

    public void setWidth(double w) {
        width = w;
    }

    public void setHeight(double h) {
        height = h;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * True only for an interactive item with both sides positive; for example, width 300 and
     * height 0 gives false.
     */
    public boolean isValid() {return valid && width > 0 && height > 0;}

    @Override
    public String toString() {
        // Output lists valid, width, height, minWidth and minHeight in that order, with decrypted
        // labels between them.
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 198));
        sb.append(valid);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 185));
        sb.append(width);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 22));
        sb.append(height);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 142));
        sb.append(minWidth);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 67));
        sb.append(minHeight);
        sb.append("}");
        return sb.toString();
    }

    public double getMinWidth() { return minWidth; }
    public double getMinHeight() {return minHeight; }

    public AdDimension(boolean valid , double minWidth , double minHeight , double width,double height){
        this.valid = valid;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.width = width;
        this.height = height;
    }
}
