// Stand-in for Facebook Audience Network (not served by any registry here): a banner height in dp.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    int getHeightInPixels(float density) {
        return Math.round(height * density);
    }
}
