package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Slides the pages on an arc, turning them about the middle of their bottom edge.
 */
public class RotatePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        page.setPivotY(page.getHeight());
        // Tilts 20 degrees at one page away, clamped beyond that; e.g. position 0.5 gives 10
        // degrees.
        page.setRotation(20f * Math.max(-1f, Math.min(1f, position)));
    }
}
