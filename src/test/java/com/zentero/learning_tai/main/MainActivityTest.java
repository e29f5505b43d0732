/*
 * Robolectric tests of the home screen's navigation: lesson tiles, the interstitial ad that gates
 * every fourth tile tap, the banner, teacher details, the language flag menu and the navigation
 * drawer. Helpers start the home screen, tap tiles and read started activities from the shadow's
 * queue, where each read removes the intent it returns. Robolectric draws no frames on its own, so
 * the tests idle the main looper after actions that queue work, and advance its clock for the
 * drawer. The ad test reads and edits the ad count and window start directly in shared
 * preferences.
 */
package com.zentero.learning_tai.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.alphabet.ConsonantLearningActivity;
import com.zentero.learning_tai.color.TaiColorActivity;
import com.zentero.learning_tai.combined.CombineConsonantActivity;
import com.zentero.learning_tai.consonant.ConsonantActivity;
import com.zentero.learning_tai.conversation.ConversationActivity;
import com.zentero.learning_tai.datetime.DateTimeActivity;
import com.zentero.learning_tai.diphthong.DiphthongActivity;
import com.zentero.learning_tai.family.FamilyActivity;
import com.zentero.learning_tai.greeting.GreetingIntroductionActivity;
import com.zentero.learning_tai.more.AboutActivity;
import com.zentero.learning_tai.more.ContactActivity;
import com.zentero.learning_tai.more.MoreAppsActivity;
import com.zentero.learning_tai.more.SettingActivity;
import com.zentero.learning_tai.number.TaiNumberActivity;
import com.zentero.learning_tai.question.QuestionActivity;
import com.zentero.learning_tai.quiz.QuizActivity;
import com.zentero.learning_tai.reading.ReadingActivity;
import com.zentero.learning_tai.shopping.ShoppingActivity;
import com.zentero.learning_tai.symbol.TaiSymbolsActivity;
import com.zentero.learning_tai.tone.TaiToneActivity;
import com.zentero.learning_tai.vowel.VowelsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Lesson classes are listed in the same order as the home tiles, so index n is the screen that
     * tile n must open; both ad tests reuse indices 0 to 6.
     */
    private static final Class<?>[] LESSONS = {
            ConsonantLearningActivity.class, ConsonantActivity.class, VowelsActivity.class,
            TaiToneActivity.class, CombineConsonantActivity.class, TaiNumberActivity.class,
            DiphthongActivity.class, DateTimeActivity.class, TaiColorActivity.class,
            TaiSymbolsActivity.class, GreetingIntroductionActivity.class, QuestionActivity.class,
            ConversationActivity.class, FamilyActivity.class, ShoppingActivity.class,
            QuizActivity.class};

    /**
     * Runs the tasks already due on the main looper and leaves its clock where it is.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the drawer's slide finish: Robolectric draws no frames, so the test runs the settle
     * step that drawing would run.
     */
    private static void settle(DrawerLayout drawer) {
        // Moving the looper clock one second ahead lets the drawer's timed slide run out.
        // computeScroll then applies the end position, and the last idle runs whatever that
        // queues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    private static MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void tapLesson(MainActivity activity, int position) {
        RecyclerView lessons = activity.findViewById(R.id.recyclerView);
        // Clicks a laid-out child, so position must be one of the tiles currently attached to the
        // list.
        lessons.getChildAt(position).performClick();
    }

    /** The class of the next started activity, or null when none was started. */
    private static String nextStarted(MainActivity activity) {
        // Each call pops one intent from the shadow's queue, so a second call sees the next start
        // or null; the ad test relies on this to prove that a tap was dropped.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void eachLessonTileOpensItsLesson() {
        MainActivity activity = startHome();

        for (int position = 0; position < LESSONS.length; position++) {
            tapLesson(activity, position);
            // Every fourth tap opens its lesson only after the stand-in interstitial closes.
            idle();
            // The tile number leads the message, so a failure names the tile whose screen did not
            // match.
            assertEquals("tile " + position, LESSONS[position].getName(), nextStarted(activity));
        }
    }

    @Test
    public void everyFourthTapShowsAnAdFirstAtMostThreePerWindowAcrossRestarts() {
        MainActivity activity = startHome();

        // Three rounds of four taps. Positions 0 to 2 open their lessons at once, and the fourth
        // tap, on position 5, shows an ad, so each round uses one of the three ads allowed per
        // window.
        for (int ad = 0; ad < 3; ad++) {
            for (int tap = 0; tap < 3; tap++) {
                tapLesson(activity, tap);
                assertEquals(LESSONS[tap].getName(), nextStarted(activity));
            }
            tapLesson(activity, 5);
            assertNull("the ad shows before the lesson", nextStarted(activity));
            // Tapping position 6 while the ad is up must queue nothing; the assertNull after the
            // lesson opens shows the tap was dropped, not held until the ad closed.
            tapLesson(activity, 6);
            assertNull("taps during the ad are ignored", nextStarted(activity));
            // Lets the ad close, after which only the tile tapped before it opens:
            // TaiNumberActivity at index 5.
            idle();
            assertEquals(TaiNumberActivity.class.getName(), nextStarted(activity));
            assertNull(nextStarted(activity));
        }

        Context context = RuntimeEnvironment.getApplication();
        // The default of -1 makes a missing key fail instead of reading as zero.
        assertEquals(3, context.getSharedPreferences("interstitial_limit_preferences",
                Context.MODE_PRIVATE).getInt("ad_display_count", -1));

        // A restarted home keeps the cap: the fourth tap opens at once.
        activity.finish();
        // The new activity reads the stored count of 3 from the same preferences rather than
        // starting from zero.
        activity = startHome();
        for (int tap = 0; tap < 4; tap++) {
            tapLesson(activity, tap);
            assertEquals(LESSONS[tap].getName(), nextStarted(activity));
        }

        // Once fifteen minutes have passed the next fourth tap shows an ad again.
        context.getSharedPreferences("interstitial_limit_preferences", Context.MODE_PRIVATE).edit()
                .putLong("window_start_time", System.currentTimeMillis() - 15L * 60L * 1000L)
                .commit();
        // The window start was moved back exactly fifteen minutes and written with commit, which
        // saves before returning, so these taps already see an expired window; they are taps five
        // to seven since the restart and open at once.
        for (int tap = 0; tap < 3; tap++) {
            tapLesson(activity, tap);
            idle();
            assertEquals(LESSONS[tap].getName(), nextStarted(activity));
        }
        // This is tap eight since the restart, a multiple of four, and the new window allows ads
        // again, so the ad shows first and TaiToneActivity at index 3 opens only after the idle.
        tapLesson(activity, 3);
        assertNull(nextStarted(activity));
        idle();
        assertEquals(TaiToneActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void bannerContainerShowsOnceTheAdHasLoaded() {
        // The layout hides the container; the controller runs the posted ad load and its result.
        View container = startHome().findViewById(R.id.adViewContainer);

        assertEquals(View.VISIBLE, container.getVisibility());
        // Child 0 of the container must be the AdView itself, so the banner was added straight
        // into it.
        assertTrue(((android.view.ViewGroup) container).getChildAt(0) instanceof AdView);
    }

    @Test
    public void teacherOpensDetailWithImageNameYearsAndStory() {
        MainActivity activity = startHome();
        RecyclerView teachers = activity.findViewById(R.id.recyclerKruMorTai);
        // Child 1 is the second teacher, so every detail check below expects the _2 resources.
        teachers.getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KruMorTaiDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Starts the detail screen from the captured intent, so it receives exactly what the home
        // screen sent.
        KruMorTaiDetailActivity detail =
                Robolectric.buildActivity(KruMorTaiDetailActivity.class, intent).setup().get();
        idle();

        ImageView image = detail.findViewById(R.id.imgKruMorDetail);
        assertEquals(R.drawable.kru_mor_tai_2, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The teacher's name fills both the toolbar title and the name field.
        assertEquals(detail.getString(R.string.kru_2_name), text(detail.findViewById(R.id.txtTitle)));
        assertEquals(detail.getString(R.string.kru_2_name),
                text(detail.findViewById(R.id.txtKruMorDetailName)));
        assertEquals(detail.getString(R.string.kru_2_year),
                text(detail.findViewById(R.id.txtKruMorDetailAge)));
        assertEquals(detail.getString(R.string.kru_2_bio),
                text(detail.findViewById(R.id.txtKruMorDetail)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.adViewContainer).getVisibility());

        detail.findViewById(R.id.btnBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void flagMenuSwitchesBetweenEnglishAndTai() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // English is the starting language, shown by both the flag and the label beside it.
        assertFlag(controller.get(), R.drawable.flag_english, R.string.language_english);

        chooseLanguage(controller.get(), R.string.language_tai);
        // Choosing a language sets the application locales at once, before any recreate; the tag
        // is "shn" for Tai and "en" for English.
        assertEquals("shn", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        recreateInStoredLocale(controller);
        assertFlag(controller.get(), R.drawable.flag_tai, R.string.language_tai);
        // The header and first tile are checked against fixed text rather than resource lookups,
        // so they show the Tai resources were really loaded.
        assertHomeTexts(controller.get(), "ပွင်ႈႁဵၼ်း တႃႇႁဵၼ်းၵႂၢမ်းတႆး", "လိၵ်ႈ");

        chooseLanguage(controller.get(), R.string.language_english);
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        recreateInStoredLocale(controller);
        assertFlag(controller.get(), R.drawable.flag_english, R.string.language_english);
        assertHomeTexts(controller.get(), "Lessons for learning the Tai language", "Alphabet");
    }

    /**
     * Android 13+ applies the stored per-app locale to the activity; Robolectric only stores it,
     * so the test puts it into the configuration before recreating.
     */
    private static void recreateInStoredLocale(ActivityController<MainActivity> controller) {
        // For Tai this becomes "+b+shn"; the leading plus adds the BCP 47 locale to the current
        // qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers(
                "+b+" + AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // recreate keeps the same controller, so controller.get() afterwards returns the new
        // activity instance.
        controller.recreate();
        idle();
    }

    private static void assertHomeTexts(MainActivity activity, String header, String firstLesson) {
        assertEquals(header, text(activity.findViewById(R.id.txtLessonTitle)));
        RecyclerView lessons = activity.findViewById(R.id.recyclerView);
        assertEquals(firstLesson, text(lessons.getChildAt(0).findViewById(R.id.textLesson)));
    }

    private static void chooseLanguage(MainActivity activity, int label) {
        // The flag itself is not clickable: the tap reaches its container.
        View flag = activity.findViewById(R.id.btnChangeLanguage);
        assertFalse(flag.isClickable());
        ((View) flag.getParent()).performClick();

        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem chosen = null;
        // Finds the item by its shown title; the last match wins, and if nothing matches, chosen
        // stays null.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(activity.getString(label))) {
                chosen = popup.getMenu().getItem(i);
            }
        }
        // Calls the popup's listener directly, as a tap on the item would, and requires it to
        // report the click as handled.
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(chosen));
    }

    private static void assertFlag(MainActivity activity, int flag, int label) {
        ImageButton button = activity.findViewById(R.id.btnChangeLanguage);
        // The drawable's source resource id shows which flag image was set.
        assertEquals(flag, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(label), text(activity.findViewById(R.id.txtLanguageName)));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawerFirst() {
        MainActivity activity = startHome();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        NavigationView navigation = activity.findViewById(R.id.navigationView);
        // items and screens are parallel arrays; null marks Home, which must close the drawer and
        // start nothing.
        int[] items = {R.id.nav_home, R.id.nav_beginner, R.id.nav_reading, R.id.nav_setting,
                R.id.nav_about, R.id.nav_contact, R.id.nav_more_apps};
        Class<?>[] screens = {null, ConsonantLearningActivity.class, ReadingActivity.class,
                SettingActivity.class, AboutActivity.class, ContactActivity.class,
                MoreAppsActivity.class};

        for (int i = 0; i < items.length; i++) {
            // Passing false opens the drawer without animation, so it is already open when the
            // menu action runs.
            drawer.openDrawer(GravityCompat.START, false);
            // performIdentifierAction runs the item's selection handling and returns true only if
            // the item was found and acted on.
            assertTrue(navigation.getMenu().performIdentifierAction(items[i], 0));
            settle(drawer);
            // Every item, Home included, must close the drawer once the slide settles.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(intent);
                continue;
            }
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i >= 3) {
                // Setting, About, Contact and More apps open and go back.
                Activity screen = Robolectric.buildActivity(
                        screens[i].asSubclass(Activity.class), intent).setup().get();
                screen.findViewById(R.id.btnBack).performClick();
                assertTrue(screen.isFinishing());
            }
        }

        drawer.openDrawer(GravityCompat.START, false);
        // The first press only closes the drawer; settle lets the close finish before it is
        // checked.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
