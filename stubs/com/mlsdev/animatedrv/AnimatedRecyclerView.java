// Stand-in for the animated-recycler-view library (not served by any registry here): a
// RecyclerView whose layout animation fades and slides its items in, one after another, when
// scheduleLayoutAnimation() is called. The layout manager comes from the standard
// app:layoutManager and app:spanCount attributes that RecyclerView reads.
package com.mlsdev.animatedrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

public class AnimatedRecyclerView extends RecyclerView {

    public AnimatedRecyclerView(Context context) {
        this(context, null);
    }

    public AnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AnimationSet itemAnimation = new AnimationSet(true);
        itemAnimation.addAnimation(new AlphaAnimation(0f, 1f));
        itemAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.25f, Animation.RELATIVE_TO_SELF, 0f));
        itemAnimation.setDuration(300);
        setLayoutAnimation(new LayoutAnimationController(itemAnimation, 0.15f));
    }
}
