package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The plain slide. It puts back every property that the other effects change, so a page shows
 * as laid out; the other effects call reset first and then change what they need.
 */
public class DefaultPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        reset(page);
    }

    /**
     * Each effect calls this first, so a property set by an earlier effect on the same page view
     * does not linger.
     */
    public static void reset(View page) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        // Cube and Rotate move the pivots away from the centre.
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
    }
}
