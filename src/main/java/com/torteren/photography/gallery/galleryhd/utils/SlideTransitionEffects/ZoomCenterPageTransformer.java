package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The current page slides away, while the next one grows out of the centre of the screen.
 */
public class ZoomCenterPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        if (position > 0) {
            // Grows from nothing at position 1 to full size at 0; e.g. 0.25 gives 0.75. Pages
            // beyond 1 stay at zero size.
            float scale = Math.max(0f, 1f - position);
            page.setTranslationX(-position * page.getWidth());
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
