/*
 * Starts MainActivity again and again against the preferences file the rate prompt reads, and
 * counts shown dialogs through ShadowDialog to tell whether each start prompted. Preferences
 * persist across starts within a test, so every start sees the earlier answers. lastPromptDaysAgo
 * backdates the stored prompt time, so the weekly rule can be tested without waiting.
 */
package com.zentero.learning_tai.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Play app-update library finds no store under Robolectric, which the manager treats as no
 * update, so the rate prompt's rules decide what a start of the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateRateManagerTest {

    /**
     * One day in milliseconds, kept in long arithmetic.
     */
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;

    private static MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_update_rate_preferences", Context.MODE_PRIVATE);
    }

    /** The rate prompt shown by this start, answered with the given button. */
    private static void answerRatePrompt(MainActivity activity, int button) {
        // The latest dialog is taken to be this start's prompt, and its message text confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rate_app_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Idling lets work posted by the button's handler finish before the dialog's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static int promptsShown() {
        return ShadowDialog.getShownDialogs().size();
    }

    /**
     * For example, 8 days stores now minus 691200000 ms. commit writes synchronously, so the next
     * start reads the new value.
     */
    private static void lastPromptDaysAgo(long days) {
        preferences().edit()
                .putLong("last_rate_prompt_time", System.currentTimeMillis() - days * DAY_MS)
                .commit();
    }

    @Test
    public void laterBringsThePromptBackOnlyAfterAWeek() {
        answerRatePrompt(startHome(), DialogInterface.BUTTON_NEGATIVE);

        // Starting again right after Later shows nothing, and 6 days back is still inside the
        // week, so the count stays at 1.
        startHome();
        lastPromptDaysAgo(6);
        startHome();
        assertEquals(1, promptsShown());

        // Eight days is past the week, so this start prompts again.
        lastPromptDaysAgo(8);
        answerRatePrompt(startHome(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, promptsShown());
    }

    @Test
    public void rateNowOpensTheStorePageAndIsNotAskedAgain() {
        MainActivity activity = startHome();
        answerRatePrompt(activity, DialogInterface.BUTTON_POSITIVE);

        // Rate now starts a view intent for this app's store page.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(),
                store.getData().toString());

        // Even a week later, no second prompt appears.
        lastPromptDaysAgo(8);
        startHome();
        assertEquals(1, promptsShown());
    }

    @Test
    public void neverIsRememberedPastAWeek() {
        // The neutral button is the Never answer.
        answerRatePrompt(startHome(), DialogInterface.BUTTON_NEUTRAL);

        lastPromptDaysAgo(8);
        startHome();
        assertEquals(1, promptsShown());
    }
}
