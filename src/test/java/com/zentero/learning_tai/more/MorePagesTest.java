/*
 * Robolectric tests of the settings, contact and more-apps screens. The settings tests check that
 * the language row flips the application locale between Tai and English, and that the other rows
 * open their screens. The contact and more-apps tests check the intent each button sends, and the
 * toast shown when no installed app can take it.
 */
package com.zentero.learning_tai.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.zentero.learning_tai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {

    @Test
    public void languageRowTogglesTaiAndEnglishAndShowsTheCurrentOne() {
        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class).setup();
        assertCurrentLanguage(controller.get(), R.string.language_english);

        // Each click flips the stored application locale, "shn" for Tai and "en" for English;
        // recreate then rebuilds the screen, whose label must show the new language.
        controller.get().findViewById(R.id.rowLanguage).performClick();
        assertEquals("shn", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        controller.recreate();
        assertCurrentLanguage(controller.get(), R.string.language_tai);

        controller.get().findViewById(R.id.rowLanguage).performClick();
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        controller.recreate();
        assertCurrentLanguage(controller.get(), R.string.language_english);
    }

    private static void assertCurrentLanguage(Activity activity, int label) {
        assertEquals(activity.getString(label),
                ((TextView) activity.findViewById(R.id.txtCurrentLanguage)).getText().toString());
    }

    @Test
    public void settingRowsOpenAboutContactAndMoreApps() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.rowAbout, R.id.rowContact, R.id.rowMoreApps};
        Class<?>[] screens = {AboutActivity.class, ContactActivity.class, MoreAppsActivity.class};

        // rows and screens are parallel arrays, and each click must leave its screen as the next
        // started activity.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void emailRowOpensMailtoOrSaysNoMailApp() {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        activity.findViewById(R.id.rowEmail).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@learntai.example", mail.getDataString());
        // When a mail app starts, no toast appears; nothing has shown one yet in this test.
        assertNull(ShadowToast.getTextOfLatestToast());

        // With nothing installed to take it, startActivity throws and a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rowEmail).performClick();
        // The toast text comes from a string resource, so it is compared through getString.
        assertEquals(activity.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playStoreButtonOpensTheStorePageOrSaysSo() {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        activity.findViewById(R.id.btnOpenPlayStore).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        // The intent asks the system to view the store's web page for the developer listing.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Tai+Create", store.getDataString());

        // As in the email test, resolving now fails, so the click must fall back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnOpenPlayStore).performClick();
        assertEquals(activity.getString(R.string.open_tai_create_play_store),
                ShadowToast.getTextOfLatestToast());
    }
}
