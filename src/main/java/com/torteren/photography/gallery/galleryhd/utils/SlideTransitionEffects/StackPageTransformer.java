package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The current page slides away on top of the next one, which waits in place underneath.
 */
public class StackPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        if (position > 0) {
            // Cancels the slide, so the next page waits in place underneath.
            page.setTranslationX(-position * page.getWidth());
            // Hidden at one page away or beyond, so waiting pages do not show through.
            page.setAlpha(position < 1f ? 1f : 0f);
        }
    }
}
