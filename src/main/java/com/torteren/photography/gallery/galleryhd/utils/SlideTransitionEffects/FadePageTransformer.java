package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the pages in place and cross-fades from one to the next.
 */
public class FadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        // Cancels the slide, so every page stays over the screen; e.g. position 0.5 is shifted
        // back half a width.
        page.setTranslationX(-position * page.getWidth());
        // Clamped at 0 so pages two or more away stay hidden.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
