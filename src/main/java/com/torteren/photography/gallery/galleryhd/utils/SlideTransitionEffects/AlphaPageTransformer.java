package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Slides the pages and makes them see-through as they leave the centre, down to half opacity.
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        // Opacity is 1 at the centre and half at one page away or beyond; e.g. position 0.4 gives
        // 0.8.
        page.setAlpha(1f - Math.min(Math.abs(position), 1f) / 2);
    }
}
