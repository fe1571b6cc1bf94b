package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Slides the pages, shrinking them to half size and fading them out as they leave the centre.
 */
public class ZoomFadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        // Clamped so pages beyond one away stay at half size and fully transparent; e.g. 0.5 gives
        // scale 0.75 and alpha 0.5.
        float offset = Math.min(Math.abs(position), 1f);
        page.setScaleX(1f - offset / 2);
        page.setScaleY(1f - offset / 2);
        page.setAlpha(1f - offset);
    }
}
