// Stand-in for the ad SDK's ad size, in dp.
package com.google.android.gms.ads;

public final class AdSize {
    /** The 300 × 250 medium rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
