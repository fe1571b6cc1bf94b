// Stand-in for the Google Mobile Ads SDK (not served by any registry here): an empty banner view
// of its ad size; loadAd marks it loaded (or fails it when no ad unit id is set) and tells the
// listener on the main thread. No network, no ad UI.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(adSize.getWidthInPixels(density));
        setMinimumHeight(adSize.getHeightInPixels(density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            // The real loadAd throws IllegalStateException without an ad unit id; here the
            // listener gets a failure.
            if (adUnitId != null && !adUnitId.isEmpty()) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(new LoadAdError(1, "The ad unit id is missing."));
            }
        });
    }
}
