package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The current page slides away on top of the next one, which grows from three quarters of its
 * size and fades in underneath.
 */
public class ZoomStackPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        if (position > 0) {
            // Clamped so pages beyond one away stay at three quarters size and invisible.
            float offset = Math.min(position, 1f);
            // Cancels the slide, so the next page waits in place underneath.
            page.setTranslationX(-position * page.getWidth());
            // E.g. position 0.4 gives scale 0.9 and alpha 0.6.
            page.setScaleX(1f - offset / 4);
            page.setScaleY(1f - offset / 4);
            page.setAlpha(1f - offset);
        }
    }
}
