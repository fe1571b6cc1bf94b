package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns the pages like the faces of a cube, each about its edge next to the centre.
 */
public class CubePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        // A page left of centre turns about its right edge and one to the right about its left, so
        // the two meet.
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        // Clamped to ±90 degrees, so pages further away stay edge-on.
        page.setRotationY(90f * Math.max(-1f, Math.min(1f, position)));
    }
}
