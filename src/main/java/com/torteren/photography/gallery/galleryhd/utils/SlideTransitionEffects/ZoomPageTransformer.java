package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Slides the pages and shrinks them as they leave the centre, down to three quarters of their size.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        // Falls from 1 at the centre to 0.75 at one page away or beyond; e.g. position 0.5 gives
        // 0.875.
        float scale = 1f - Math.min(Math.abs(position), 1f) / 4;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
