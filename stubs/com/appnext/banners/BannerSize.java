// Stand-in for the Appnext SDK (not served by any registry here): banner sizes in dp.
package com.appnext.banners;

public enum BannerSize {
    BANNER(320, 50);

    final int width;
    final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
