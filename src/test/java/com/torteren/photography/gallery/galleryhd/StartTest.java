/*
 * Robolectric tests of the app's start. SplashActivity, built from the package's launch intent,
 * reads remote config and shows the interstitial behind a progress dialog, and only then opens
 * MainActivity; with the gallery lock on it opens PatternLockActivity instead. The lock tests
 * store an answer, a pattern under patternPSW and the set-up flag. They then draw patterns on
 * PatternLockView to check a wrong pattern, the right one, Back, and the forgotten pattern path
 * through Fpassword. Time passes only as runFor advances the paused main looper, so the splash's
 * delays decide what each assertion sees.
 */
package com.torteren.photography.gallery.galleryhd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torteren.photography.gallery.galleryhd.activitys.Fpassword;
import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.activitys.PatternLockActivity;
import com.torteren.photography.gallery.galleryhd.activitys.SplashActivity;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AdmobAdManager;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Constant;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Utils;
import com.torteren.photography.gallery.galleryhd.lockevent.PatternLockView;
import com.torteren.photography.gallery.galleryhd.lockevent.PatternLockViewTest;
import com.torteren.photography.gallery.galleryhd.lockevent.SPUtils;
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (start through remote config and the Admob interstitial), job 14 (gallery lock) and job 13 at a locked start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppRun.install();
    }

    /**
     * Checks that the launcher entry is SplashActivity before building it from that same intent,
     * so a change of launcher fails here first.
     */
    private static SplashActivity splash() {
        Intent launch = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /**
     * Runs everything posted on the main looper within the given span, the splash's timed steps
     * included.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashLoadsConfigShowsTheInterstitialThenOpensMain() {
        SplashActivity activity = splash();
        // 3.7 s reaches the config read and the loaded ad with its progress dialog, but not the
        // ad's close; the next second of runFor covers the close and the start of MainActivity.
        runFor(3700);
        // Remote config read: platform, interval (scaled) and the Admob ids; the ad is loaded and about to show.
        assertEquals("Admob", AppApplication.getInstance().getString(Constant.ADS_PLAT_FORM));
        assertEquals(30000f, Utils.getITimeInterval(), 0f);
        assertEquals("admob-interstitial-id", Constant.googleAd.getInterstitial_id());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertNull("no screen before the ad has closed", shadowOf(activity).getNextStartedActivity());
        // No shown time is stored yet; the close of the ad is what records one.
        assertEquals("", AppApplication.getInstance().getString(Constant.STORED_INTERSTITIAL_TIME));

        runFor(1000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the splash leaves the back stack, so Back on MainActivity leaves the app", activity.isFinishing());
        assertFalse(progress.isShowing());
        // The close recorded the shown time and asked for a fresh interstitial.
        assertTrue(Utils.getShowedInterstitialTime() >= 0);
        assertTrue(AdmobAdManager.interstitialAd.isLoaded());
    }

    @Test
    public void galleryLockNeedsTheSetUpThenGuardsTheStart() {
        // Built with no lock set-up stored, so the lock row can only show its explaining dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle();
        // Without the security set-up the toggle only explains what is missing.
        main.findViewById(R.id.lockScreenLayout).performClick();
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(missing.isShowing());
        missing.dismiss();
        assertFalse(AppGlobal.getBooleanPreferences(main, "galleryLock"));

        AppGlobal.setTagAns(main, "ANS", "blue");
        // Pattern 1235 is stored as the string of its cell numbers; with the answer and flag set,
        // the row now turns the lock on at once.
        new SPUtils(main, "patternPSW").put("password", "1235");
        AppGlobal.setBooleanPreferences(main, "isPatternPwdSet", true);
        main.findViewById(R.id.lockScreenLayout).performClick();
        assertTrue(AppGlobal.getBooleanPreferences(main, "galleryLock"));

        SplashActivity activity = splash();
        // With the lock on, the splash leads to PatternLockActivity instead of MainActivity.
        runFor(5000);
        PatternLockActivity lock = AppRun.follow(PatternLockActivity.class);
        PatternLockView view = lock.findViewById(R.id.patternlockview);
        // 1-2-3-6 differs from the stored 1235 in its last cell, so it is refused: a toast, no new
        // screen, and the lock stays open.
        PatternLockViewTest.draw(view, 1, 2, 3, 6);
        assertEquals("Wrong pattern, please try again...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());

        // 1-2-3-5 matches, so MainActivity starts and the lock finishes, leaving it off the back
        // stack.
        PatternLockViewTest.draw(view, 1, 2, 3, 5);
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockedStartLeavesOnBackAndAForgottenPatternLeadsToMain() {
        // All set-up state is written before the first splash: question, answer, pattern 1235, the
        // set-up flag and the lock itself.
        AppGlobal.setTagValueStr(AppRun.app(), "ITEM", "What is your pet name?");
        AppGlobal.setTagAns(AppRun.app(), "ANS", "rex");
        new SPUtils(AppRun.app(), "patternPSW").put("password", "1235");
        AppGlobal.setBooleanPreferences(AppRun.app(), "isPatternPwdSet", true);
        AppGlobal.setBooleanPreferences(AppRun.app(), "galleryLock", true);

        SplashActivity first = splash();
        runFor(5000);
        PatternLockActivity lock = AppRun.follow(PatternLockActivity.class);
        // The splash has finished by the time the lock shows, so nothing lies under the lock
        // screen.
        assertTrue(first.isFinishing());
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
        // Read from the application's shadow, which sees starts from any activity; Back starts
        // nothing.
        assertNull("Back leaves the app", shadowOf(AppRun.app()).getNextStartedActivity());

        splash();
        runFor(5000);
        // A second start; the forgotten link on the lock screen opens Fpassword.
        AppRun.follow(PatternLockActivity.class).findViewById(R.id.fpassword).performClick();
        Fpassword forgot = AppRun.follow(Fpassword.class);
        ((EditText) forgot.findViewById(R.id.txtname)).setText("rex");
        // Submitting the stored answer opens PatternLockActivity again, this time to set a new
        // pattern.
        forgot.findViewById(R.id.fpsubmit).performClick();
        PatternLockActivity reset = AppRun.follow(PatternLockActivity.class);
        // The new pattern 7-8-9-6 is drawn twice, to enter and to confirm it, before MainActivity
        // starts.
        PatternLockViewTest.draw((PatternLockView) reset.findViewById(R.id.patternlockview), 7, 8, 9, 6);
        PatternLockViewTest.draw((PatternLockView) reset.findViewById(R.id.patternlockview), 7, 8, 9, 6);
        AppRun.follow(MainActivity.class);

        splash();
        runFor(5000);
        lock = AppRun.follow(PatternLockActivity.class);
        // The old pattern 1235 is now refused, so the reset replaced it.
        PatternLockViewTest.draw((PatternLockView) lock.findViewById(R.id.patternlockview), 1, 2, 3, 5);
        assertEquals("Wrong pattern, please try again...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        // The pattern set through the reset opens MainActivity.
        PatternLockViewTest.draw((PatternLockView) lock.findViewById(R.id.patternlockview), 7, 8, 9, 6);
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
