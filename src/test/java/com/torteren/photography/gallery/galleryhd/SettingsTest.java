/*
 * Robolectric tests that click the settings rows of MainActivity and read what its shadow
 * recorded. setUp builds a fresh activity for each test, and the click helper pairs each click
 * with the next started intent. The lock test first shows the path with no stored answer or
 * pattern flag: the row's dialog leads to PatternLockActivity and the switch stays off. It then
 * stores both values and clicks the same row again to see the lock turn on.
 */
package com.torteren.photography.gallery.galleryhd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.photography.gallery.galleryhd.activitys.MainActivity;
import com.torteren.photography.gallery.galleryhd.activitys.PatternLockActivity;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the links of the Settings page and the intents they fire; job 14: the lock switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The activity whose rows are clicked; its shadow keeps, in order, the intents of the
     * activities it starts.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        AppRun.install();
        // setup() runs create, start and resume, so the rows are laid out and clickable when a
        // test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle();
    }

    /**
     * Clicks one row and pops the next started intent, or null if none was started; since the
     * queue is consumed in order, each call sees the intent of its own click when a row starts one
     * activity.
     */
    private Intent click(int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lockSwitchShowsTheStoredLockAfterTheSetUpDialog() {
        ImageView lockSwitch = activity.findViewById(R.id.lockSwitch);
        // With no stored answer or pattern flag the row shows an AlertDialog, and only its
        // positive button leads on to PatternLockActivity.
        activity.findViewById(R.id.lockScreenLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(PatternLockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getCreatedFromResId names the drawable the switch was set from; the off icon shows the
        // dialog path did not turn the lock on.
        assertEquals(R.drawable.ic_lock_off, shadowOf(lockSwitch.getDrawable()).getCreatedFromResId());

        // With an answer and the pattern flag stored, the same click turns the lock on directly,
        // with no dialog, and the switch swaps to the on icon.
        AppGlobal.setTagAns(activity, "ANS", "rex");
        AppGlobal.setBooleanPreferences(activity, "isPatternPwdSet", true);
        activity.findViewById(R.id.lockScreenLayout).performClick();
        assertTrue(AppGlobal.getBooleanPreferences(activity, "galleryLock"));
        assertEquals(R.drawable.ic_lock_on, shadowOf(lockSwitch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsLinksFireTheirIntents() {
        // The store link is built from the package name, so it follows the build's application id;
        // both the share text and the rate link must equal it.
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        assertEquals("Version 1.9", ((TextView) activity.findViewById(R.id.versionName)).getText().toString());

        // Share is wrapped in a chooser, so the plain send intent is read from the chooser's
        // EXTRA_INTENT extra.
        Intent chooser = click(R.id.shareApp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));

        // Rate is a plain VIEW of the same store link that the share text carries.
        Intent rate = click(R.id.rateApp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        Intent more = click(R.id.moreApps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", more.getDataString());

        // Feedback is a VIEW of a mailto URI, with the subject passed as an extra rather than in
        // the URI.
        Intent mail = click(R.id.feedBack);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent privacy = click(R.id.privacyPolicy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.example/privacy-policy.html", privacy.getDataString());
    }
}
