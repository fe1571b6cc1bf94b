/*
 * Tests the security set-up, pattern and forgotten-pattern screens under Robolectric, with state
 * shared only through the app's SharedPreferences. The question and answer go in through
 * AppGlobal, and the pattern is stored as a string under "password" in "patternPSW". FirstActivity
 * stores the question and answer and leads to the pattern screen, which wants the same pattern
 * drawn twice before it stores it and opens the vault screen. Every later screen reads what an
 * earlier one stored, so each test seeds that state with finishedSetUp before opening a screen.
 */
package com.torteren.photography.gallery.galleryhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torteren.photography.gallery.galleryhd.activitys.FirstActivity;
import com.torteren.photography.gallery.galleryhd.activitys.Fpassword;
import com.torteren.photography.gallery.galleryhd.activitys.LockscreenActivity;
import com.torteren.photography.gallery.galleryhd.activitys.PatternLockActivity;
import com.torteren.photography.gallery.galleryhd.lockevent.PatternLockView;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.torteren.photography.gallery.galleryhd.lockevent.PatternLockViewTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Security set-up (question, answer, the same pattern twice), the pattern check, and the forgotten
 * pattern (the answer again, then a new pattern), with the mistakes each screen refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * Reads the stored pattern straight from the preferences; null means no pattern has been saved
     * yet, which several tests assert after a first or refused draw.
     */
    private static String storedPattern() {
        return AppRun.app().getSharedPreferences("patternPSW", Context.MODE_PRIVATE).getString("password", null);
    }

    /** The security answer and, when given, a pattern, as a finished set-up leaves them. */
    private static void finishedSetUp(String pattern) {
        // The same question text that spinner entry 3 yields in the set-up test, so the
        // forgotten-pattern screen shows it.
        AppGlobal.setTagValueStr(AppRun.app(), "ITEM", "What is your pet name?");
        // Stored in lower case, the form the set-up screen leaves after "Rex" was typed.
        AppGlobal.setTagAns(AppRun.app(), "ANS", "rex");
        // With null, only the question and answer exist, so the pattern screen asks for a new
        // pattern instead of checking one.
        if (pattern != null) {
            AppRun.app().getSharedPreferences("patternPSW", Context.MODE_PRIVATE).edit().putString("password", pattern).apply();
            // The flag that a finished pattern entry also sets, as the set-up test asserts.
            AppGlobal.setBooleanPreferences(AppRun.app(), "isPatternPwdSet", true);
        }
    }

    /**
     * The "type" extra chooses the screen's mode: "open" here, while the forgotten-answer screen
     * sends "fpass".
     */
    private static PatternLockActivity patternScreen(String type) {
        PatternLockActivity activity = Robolectric.buildActivity(PatternLockActivity.class,
                new Intent(AppRun.app(), PatternLockActivity.class).putExtra("type", type)).setup().get();
        // Runs posted work so the tip text and views are final before the test reads them.
        AppRun.idle();
        return activity;
    }

    private static PatternLockView patternView(Activity activity) {
        return activity.findViewById(R.id.patternlockview);
    }

    private static String tip(Activity activity) {
        // Trimmed, so spaces around the tip text do not affect the comparisons.
        return ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString().trim();
    }

    private static Intent nextStarted() {
        // The next intent started through the application, or null when nothing was started.
        return shadowOf(AppRun.app()).getNextStartedActivity();
    }

    @Test
    public void setUpKeepsQuestionAndAnswerThenTheSamePatternTwice() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ((Spinner) first.findViewById(R.id.spinner)).setSelection(3);
        // Lets the spinner's selection take effect before the answer is submitted.
        AppRun.idle();
        ((EditText) first.findViewById(R.id.security_ans)).setText("Rex");
        first.findViewById(R.id.submit).performClick();
        // "Rex" comes back as "rex": the answer is kept in lower case.
        assertEquals("rex", AppGlobal.getTagAns(first, "ANS"));
        assertEquals("What is your pet name?", AppGlobal.getTagValueStr(first, "ITEM"));

        PatternLockActivity lock = AppRun.follow(PatternLockActivity.class);
        // The first draw only asks for the pattern again; nothing is stored until a second, equal
        // draw.
        draw(patternView(lock), 1, 2, 3, 6);
        assertEquals("Enter pattern again", tip(lock));
        assertNull(storedPattern());
        draw(patternView(lock), 1, 2, 3, 6);
        // Points 1, 2, 3 and 6 are stored as "1236", their numbers joined in drawing order.
        assertEquals("1236", storedPattern());
        assertTrue(AppGlobal.getBooleanPreferences(lock, "isPatternPwdSet"));
        assertEquals(LockscreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Finishing the pattern screen keeps it off the back stack once the vault screen is open.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void setUpRefusesAnEmptyAnswer() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Submitting with the answer field left empty.
        first.findViewById(R.id.submit).performClick();
        assertNull(AppGlobal.getTagAns(first, "ANS"));
        assertNotNull(((EditText) first.findViewById(R.id.security_ans)).getError());
        assertEquals("You did not enter a Hint", ShadowToast.getTextOfLatestToast());
        // The refused answer stops the flow here: no screen is started and the set-up screen stays
        // open.
        assertNull(nextStarted());
        assertFalse(first.isFinishing());
    }

    @Test
    public void newPatternRefusesShortAndDifferentPatternsAndStartsOver() {
        finishedSetUp(null);
        PatternLockActivity lock = patternScreen("open");
        assertEquals("Please enter your pattern", tip(lock));
        // Three points are one short of the minimum of four, so the draw is refused and the tip
        // still asks for a first pattern.
        draw(patternView(lock), 1, 2, 3);
        assertEquals("Connect at least four points", ShadowToast.getTextOfLatestToast());
        assertEquals("Please enter your pattern", tip(lock));

        draw(patternView(lock), 1, 2, 3, 6);
        draw(patternView(lock), 1, 4, 7, 8);
        // 1478 differs from 1236, so neither is stored and the screen says so in its tip.
        assertEquals("Two patterns are inconsistant", tip(lock));
        assertNull(storedPattern());
        // The entry starts over: the next pattern is a new first one, not a second try of 1236.
        draw(patternView(lock), 1, 4, 7, 8);
        assertEquals("Enter pattern again", tip(lock));
        assertNull(storedPattern());
        draw(patternView(lock), 1, 4, 7, 8);
        // Only two equal draws of 1478 after the restart store it.
        assertEquals("1478", storedPattern());
        assertEquals(LockscreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedPatternOpensTheVaultOnlyWhenRight() {
        finishedSetUp("2589");
        PatternLockActivity lock = patternScreen("open");
        // The forgotten-pattern link shows once a pattern is stored.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.fpassword).getVisibility());
        draw(patternView(lock), 1, 2, 3, 6);
        assertEquals("Wrong pattern, please try again...", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(lock.isFinishing());
        // A wrong draw only toasts; the stored pattern and the screen stay as they were.
        assertEquals("2589", storedPattern());

        // 2, 5, 8, 9 joins to "2589", the stored value, so the vault opens.
        draw(patternView(lock), 2, 5, 8, 9);
        assertEquals(LockscreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backArrowClosesThePatternScreen() {
        finishedSetUp("2589");
        PatternLockActivity lock = patternScreen("open");
        // The toolbar's up arrow finishes the screen without starting another.
        shadowOf(lock).clickMenuItem(android.R.id.home);
        assertTrue(lock.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void forgottenPatternAsksTheQuestionThenTakesANewPattern() {
        finishedSetUp("2589");
        patternScreen("open").findViewById(R.id.fpassword).performClick();
        Fpassword forgot = AppRun.follow(Fpassword.class);
        // The screen shows the question saved under "ITEM".
        assertEquals("What is your pet name?", ((TextView) forgot.findViewById(R.id.txtsp)).getText().toString());
        ((EditText) forgot.findViewById(R.id.txtname)).setText("rex");
        forgot.findViewById(R.id.fpsubmit).performClick();

        PatternLockActivity lock = AppRun.follow(PatternLockActivity.class);
        draw(patternView(lock), 7, 8, 9, 6);
        // After a right answer the old pattern is not asked for; two equal draws replace it.
        draw(patternView(lock), 7, 8, 9, 6);
        assertEquals("7896", storedPattern());
        assertEquals(LockscreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgottenPatternRefusesEmptyAndWrongAnswersButNotOtherCase() {
        finishedSetUp("2589");
        // Opened directly, so each refusal can be checked without the pattern screen before it.
        Fpassword forgot = Robolectric.buildActivity(Fpassword.class).setup().get();
        EditText answer = forgot.findViewById(R.id.txtname);
        forgot.findViewById(R.id.fpsubmit).performClick();
        assertNotNull(answer.getError());
        // The toast text is compared exactly, with its trailing spaces.
        assertEquals("Enter your Hint  ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        answer.setText("tom");
        forgot.findViewById(R.id.fpsubmit).performClick();
        assertEquals("Entered  Hint is Incorrect  ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Upper case "REX" is accepted against the stored "rex".
        answer.setText("REX");
        forgot.findViewById(R.id.fpsubmit).performClick();
        Intent next = nextStarted();
        assertEquals(PatternLockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fpass", next.getStringExtra("type"));
        // Only the next screen is opened: the old pattern stays until a new one is drawn there.
        assertEquals("2589", storedPattern());
    }
}
