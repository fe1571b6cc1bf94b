// Stand-in for the Appnext SDK (not served by any registry here): an empty banner view of its
// banner size; loadAd marks it loaded (or fails it with NO_ADS when the placement id is empty)
// and tells the listener on the main thread, so a listener set just after loadAd still hears it.
// No network, no ad UI.
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class BannerView extends View {
    private String placementId;
    private BannerListener bannerListener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(bannerSize.width * density));
        setMinimumHeight(Math.round(bannerSize.height * density));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void loadAd(BannerAdRequest bannerAdRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerListener == null) {
                return;
            }
            if (placementId != null && !placementId.isEmpty()) {
                bannerListener.onAdLoaded(placementId, AppnextAdCreativeType.STATIC);
            } else {
                bannerListener.onError(new AppnextError(AppnextError.NO_ADS));
            }
        });
    }
}
