package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the pages in place and flips them about the vertical axis; the back half of the turn is
 * hidden.
 */
public class FlipPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        page.setTranslationX(-position * page.getWidth());
        // Clamped to ±180 degrees for pages beyond one away.
        page.setRotationY(180f * Math.max(-1f, Math.min(1f, position)));
        // A page past a quarter turn (90 degrees, where |position| reaches 0.5) is hidden, so its
        // mirrored back never shows.
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }
}
