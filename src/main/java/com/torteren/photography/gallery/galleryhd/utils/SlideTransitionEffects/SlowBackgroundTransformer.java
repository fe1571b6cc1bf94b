package com.torteren.photography.gallery.galleryhd.utils.SlideTransitionEffects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The leaving page slides away at full speed on top, while the coming page moves in behind it at
 * half speed.
 */
public class SlowBackgroundTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        DefaultPageTransformer.reset(page);
        // Pages left of centre keep the plain full-speed slide.
        if (position > 0) {
            // Undoing half the slide leaves half the motion; e.g. at position 0.5 the page sits a
            // quarter width from centre.
            page.setTranslationX(-position * page.getWidth() / 2);
        }
    }
}
