/*
 * Robolectric tests for the interstitial time gate in Utils and for the Facebook and Appnext ad
 * paths. Each test starts from setUp, which installs the app through AppRun, gives both platforms
 * ad ids parsed from JSON into Constant, and adds one Camera image so the main grid has a photo to
 * tap. The platform is chosen by the "ads_plat_form" string in AppApplication. The gate is steered
 * by Constant.STORED_INTERSTITIAL_TIME and by the interval set through Utils.setITimeInterval,
 * which the tests write directly to pick the branch that runs.
 */
package com.torteren.photography.gallery.galleryhd;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerView;
import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.torteren.photography.gallery.galleryhd.activitys.InnerPhotoAlubActivity;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.activitys.SettingActivity;
import com.torteren.photography.gallery.galleryhd.activitys.SlideShowActivity;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AppNextAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.FacebookAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.Events.AdEventListener;
import com.torteren.photography.gallery.galleryhd.adManager.models.AppNextAd;
import com.torteren.photography.gallery.galleryhd.adManager.models.FacebookAd;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Constant;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Utils;
import com.torteren.photography.gallery.galleryhd.adapters.AlbumAdapter;
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad time gate and the Facebook and Appnext paths (Admob: StartTest splash, AlbumsTest banner). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A stored show time far enough below the current time that the gate is open, as the Appnext
     * and Facebook tests expect when they store it.
     */
    private static final String LONG_AGO = "-100000000";

    @Before
    public void setUp() throws Exception {
        AppRun.install();
        // Constant holds the platform ids in static fields, so each test sets them again before
        // any screen reads them.
        Constant.facebookAd = new Gson().fromJson("{\"banner_id\":\"fb-banner\",\"interstitial_id\":\"fb-inter\"}", FacebookAd.class);
        Constant.appnextAd = new Gson().fromJson("{\"banner_id\":\"an-banner\",\"interstitial_id\":\"an-inter\"}", AppNextAd.class);
        AppRun.image("Camera", "a.png", 1000_000L);
    }

    @Test
    public void timeGateOpensOnlyOnceTheIntervalHasPassed() {
        // The interval is given in seconds as a string and read back in milliseconds: "30" gives
        // 30000.
        Utils.setITimeInterval("30");
        assertEquals(30000f, Utils.getITimeInterval(), 0f);
        Utils.setShowedInterstitialTime();
        assertFalse(Utils.isTimeToShowInterstitial());
        // A show exactly 30000 ms ago opens the gate, so reaching the interval counts as passed;
        // 29000 ms ago keeps it shut.
        AppApplication.getInstance().putString(Constant.STORED_INTERSTITIAL_TIME, String.valueOf(Utils.getCurrentTime() - 30000));
        assertTrue(Utils.isTimeToShowInterstitial());
        AppApplication.getInstance().putString(Constant.STORED_INTERSTITIAL_TIME, String.valueOf(Utils.getCurrentTime() - 29000));
        assertFalse(Utils.isTimeToShowInterstitial());
        // With a zero interval the gate opens even straight after a show.
        Utils.setITimeInterval("0");
        Utils.setShowedInterstitialTime();
        assertTrue(Utils.isTimeToShowInterstitial());
    }

    @Test
    public void albumScreenBannerComesFromTheChosenPlatform() {
        AppRun.main();
        // Each row pairs a platform string with the class expected as the first child of
        // R.id.adView. Null means no banner, so the view is hidden and empty. Lowercase "appnext"
        // is expected to pick Appnext here, as "Appnext" does in the interstitial test.
        Object[][] platforms = {{"Facebook", com.facebook.ads.AdView.class}, {"appnext", BannerView.class}, {"Other", null}};
        for (Object[] platform : platforms) {
            AppApplication.getInstance().putString("ads_plat_form", (String) platform[0]);
            // The album screen reads its files from the list saved here, so it is saved again
            // before each build.
            InnerPhotoAlubActivity.SaveArrayList(AlbumAdapter.FiledetailArray.get("Camera"));
            InnerPhotoAlubActivity album = Robolectric.buildActivity(InnerPhotoAlubActivity.class).setup().get();
            AppRun.idle();
            ViewGroup banner = album.findViewById(R.id.adView);
            if (platform[1] == null) {
                assertEquals(View.GONE, banner.getVisibility());
                assertEquals(0, banner.getChildCount());
            } else {
                // The platform name is the failure message, so a mismatch names its row.
                assertEquals(platform[0] + "", View.VISIBLE, banner.getVisibility());
                assertEquals(platform[1], banner.getChildAt(0).getClass());
            }
        }
    }

    /**
     * Clicks the item at adapter position 1 in the grid on the main pager's first page and returns
     * the activity start it caused. It returns null when no activity was started, as while an
     * interstitial shows first.
     */
    private static Intent tapPhoto() {
        RecyclerView grid = ((FragmentPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerviewer);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.folder_layout).performClick();
        return shadowOf(AppRun.app()).getNextStartedActivity();
    }

    @Test
    public void appnextInterstitialOnPhotoTapFollowsTheTimeGate() {
        AppApplication.getInstance().putString("ads_plat_form", "Appnext");
        Utils.setITimeInterval("30");
        // The interstitial is loaded before the main screen opens, so the tap finds it ready.
        new AppNextAdsManager(AppRun.app()).loadInterstitialAd(AppRun.app(), "an-inter");
        MainActivity activity = AppRun.main();
        Interstitial loaded = AppNextAdsManager.interstitialAd;
        assertTrue(loaded.isAdLoaded());

        // No ad shown yet: the gate cannot be read, and the tap opens the viewer without an ad.
        assertEquals(SlideShowActivity.class.getName(), tapPhoto().getComponent().getClassName());
        assertSame(loaded, AppNextAdsManager.interstitialAd);

        // With a show time far in the past the gate opens, so this tap shows the ad instead of
        // starting the viewer.
        AppApplication.getInstance().putString(Constant.STORED_INTERSTITIAL_TIME, LONG_AGO);
        assertNull("the ad shows first", tapPhoto());
        // Advancing the main looper by 1100 ms lets the ad close. Only then is the viewer started,
        // so it is read from the activity's shadow rather than from tapPhoto.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(SlideShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(loaded.isAdLoaded());
        assertNotSame("a fresh ad is loaded after the close", loaded, AppNextAdsManager.interstitialAd);
        // Closing the ad records a show time, which keeps the gate shut for the next tap.
        assertTrue(Utils.getShowedInterstitialTime() >= 0);

        // Just shown: the next tap goes straight on and the new ad is kept.
        AppRun.idle();
        loaded = AppNextAdsManager.interstitialAd;
        assertEquals(SlideShowActivity.class.getName(), tapPhoto().getComponent().getClassName());
        assertSame(loaded, AppNextAdsManager.interstitialAd);
        assertTrue(loaded.isAdLoaded());
    }

    @Test
    public void facebookInterstitialShowsInTheViewer() {
        // Unlike Appnext, the Facebook path starts the viewer at once, and the ad is shown from
        // inside SlideShowActivity.
        AppApplication.getInstance().putString("ads_plat_form", "Facebook");
        Utils.setITimeInterval("30");
        AppApplication.getInstance().putString(Constant.STORED_INTERSTITIAL_TIME, LONG_AGO);
        new FacebookAdsManager(AppRun.app()).loadInterstitialAd(AppRun.app(), "fb-inter");
        AppRun.main();
        InterstitialAd loaded = FacebookAdsManager.interstitialAd;
        assertTrue(loaded.isAdLoaded());

        Intent viewer = tapPhoto();
        assertEquals(SlideShowActivity.class.getName(), viewer.getComponent().getClassName());
        // Building the viewer from the started intent and idling 1100 ms runs the show and the
        // dismiss. After that, the shown ad is invalidated and replaced.
        Robolectric.buildActivity(SlideShowActivity.class, viewer).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(loaded.isAdInvalidated());
        assertNotSame("a fresh ad is loaded after the dismiss", loaded, FacebookAdsManager.interstitialAd);
        assertTrue(Utils.getShowedInterstitialTime() >= 0);
    }

    @Test
    public void timeGateCountsAcrossTheTurnOfTheHour() {
        Utils.setITimeInterval("30");
        // Shown at the next minute of the hour before: 59 minutes ago, then 29 minutes ago.
        AppApplication.getInstance().putString(Constant.STORED_INTERSTITIAL_TIME, String.valueOf(Utils.getCurrentTime() + 1000));
        // A stored time 1000 above the current time is read as past the interval and opens the
        // gate. One 31000 above is read as within it and keeps the gate shut.
        assertTrue(Utils.isTimeToShowInterstitial());
        AppApplication.getInstance().putString(Constant.STORED_INTERSTITIAL_TIME, String.valueOf(Utils.getCurrentTime() + 31000));
        assertFalse(Utils.isTimeToShowInterstitial());
    }

    @Test
    public void appnextListenerLoadAndProgressOnTheLaterScreen() {
        // A one-element array lets the anonymous listener append. A load error would add its
        // message, so an exact "loaded" means one load and no error.
        final String[] events = {""};
        new AppNextAdsManager(AppRun.app()).LoadInterstitialAd(AppRun.app(), "an-inter", new AdEventListener() {
            @Override
            public void onAdLoaded() {
                events[0] += "loaded";
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onLoadError(String error) {
                events[0] += error;
            }
        });
        AppRun.idle();
        assertEquals("loaded", events[0]);
        assertTrue(AppNextAdsManager.interstitialAd.isAdLoaded());

        // The manager is first obtained with an activity that is then destroyed. getInstance with
        // a later activity must show the progress dialog on that later one, which the check of the
        // dialog's base context confirms.
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        AppNextAdsManager.getInstance(first.get());
        first.pause().stop().destroy();
        SettingActivity later = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppNextAdsManager.getInstance(later).showProgress();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertSame(later, ((ContextWrapper) progress.getContext()).getBaseContext());
        AppNextAdsManager.getInstance(later).dismissProgress();
    }
}
