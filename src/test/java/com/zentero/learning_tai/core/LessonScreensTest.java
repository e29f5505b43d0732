/*
 * Runs once for each lesson screen listed by screens(), reaching each one by tapping its home
 * tile. Rows are checked in two ways: bindAll binds every position into a new holder so texts can
 * be read without scrolling, while row and tap work on the laid-out list. Tapping a row's
 * layoutMain expands its details and turns its arrow. Progress checks use a
 * LearningProgressManager for the "guest" user. open, tap, row, text, bindAll and settle are
 * public static.
 */
package com.zentero.learning_tai.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.color.TaiColorActivity;
import com.zentero.learning_tai.conversation.ConversationActivity;
import com.zentero.learning_tai.datetime.DateTimeActivity;
import com.zentero.learning_tai.family.FamilyActivity;
import com.zentero.learning_tai.greeting.GreetingIntroductionActivity;
import com.zentero.learning_tai.main.MainActivity;
import com.zentero.learning_tai.number.TaiNumberActivity;
import com.zentero.learning_tai.question.QuestionActivity;
import com.zentero.learning_tai.shopping.ShoppingActivity;
import com.zentero.learning_tai.symbol.TaiSymbolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

/**
 * The nine expandable lesson screens (home tiles 5 and 7 to 14), opened from their home tile. Each
 * row is {tile, activity, list, title view, Tai view, module, lesson title, item count, first and
 * last title and pronunciation, extra check on the bound rows}.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LessonScreensTest {

    /**
     * The name pattern labels each run with the activity class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> screens() {
        // Each array fills the Parameter fields in index order 0 to 12; the last entry is null
        // when a screen needs no extra check.
        return Arrays.asList(new Object[][]{
                {5, TaiNumberActivity.class, R.id.recyclerNumbers, R.id.txtNumberTitle, R.id.txtTaiWord,
                        "numbers", "Tai Numbers", 107, "Zero", "sun", "One million", "nueng lan",
                        (Consumer<List<View>>) LessonScreensTest::checkNumbers},
                {7, DateTimeActivity.class, R.id.recyclerDateTime, R.id.txtEnglish, R.id.txtTai,
                        "times", "Date and Time", 35, "Today", "muea nai", "December", "luean sip song", null},
                {8, TaiColorActivity.class, R.id.recyclerColors, R.id.txtEnglish, R.id.txtTai,
                        "colours", "Tai Colours", 16, "Red", "si laeng", "Gold", "si kham",
                        (Consumer<List<View>>) LessonScreensTest::checkSwatches},
                {9, TaiSymbolsActivity.class, R.id.recyclerSymbols, R.id.txtSymbol, R.id.txtTai,
                        "symbols", "Tai Symbols", 31, "+", "Maai Lor", "[]", "Khop Loong", null},
                {10, GreetingIntroductionActivity.class, R.id.recyclerGreetings, R.id.txtEnglish, R.id.txtTai,
                        "greeting", "Greetings", 96, "Hello", "Mai Soong Kha",
                        "I hope to see you again", "Moong Mong Wa Te Lai Thop Su Thaeng Kha", null},
                {11, QuestionActivity.class, R.id.recyclerQuestions, R.id.txtEnglish, R.id.txtTai,
                        "question", "Questions", 38, "What?", "sang?",
                        "Did you sleep well?", "Su Lap Lee Yu Hueo Kha?", null},
                {12, ConversationActivity.class, R.id.recyclerConversation, R.id.txtEnglish, R.id.txtTai,
                        "conversation", "Conversation", 80, "Hello.", "Mai Soong Kha",
                        "Goodbye.", "Mon Mon Kon Kha", null},
                {13, FamilyActivity.class, R.id.recyclerFamily, R.id.txtEnglish, R.id.txtTai,
                        "family", "Family", 71, "Family", "na huean",
                        "I love my family.", "Kha Hak Na Huean Kha",
                        (Consumer<List<View>>) LessonScreensTest::checkWifeWord},
                {14, ShoppingActivity.class, R.id.recyclerShopping, R.id.txtEnglish, R.id.txtTai,
                        "shopping", "Shopping", 112, "Shop", "han kha",
                        "See you again.", "wai phop kan ik kha", null},
        });
    }

    /**
     * Child index of the tile in the laid-out home list.
     */
    @ParameterizedRobolectricTestRunner.Parameter(0) public int tile;
    @ParameterizedRobolectricTestRunner.Parameter(1) public Class<? extends Activity> type;
    @ParameterizedRobolectricTestRunner.Parameter(2) public int listId;
    @ParameterizedRobolectricTestRunner.Parameter(3) public int titleId;
    @ParameterizedRobolectricTestRunner.Parameter(4) public int taiId;
    @ParameterizedRobolectricTestRunner.Parameter(5) public String module;
    @ParameterizedRobolectricTestRunner.Parameter(6) public String lessonTitle;
    /**
     * Expected adapter size, which also serves as the module's total and as the divisor in the
     * progress check.
     */
    @ParameterizedRobolectricTestRunner.Parameter(7) public int count;
    @ParameterizedRobolectricTestRunner.Parameter(8) public String firstTitle;
    @ParameterizedRobolectricTestRunner.Parameter(9) public String firstPronunciation;
    @ParameterizedRobolectricTestRunner.Parameter(10) public String lastTitle;
    @ParameterizedRobolectricTestRunner.Parameter(11) public String lastPronunciation;
    /**
     * Null when the screen has no extra check.
     */
    @ParameterizedRobolectricTestRunner.Parameter(12) public Consumer<List<View>> extraCheck;

    @Test
    public void listsEveryItemWithItsTaiTextAndPronunciation() {
        RecyclerView list = open(tile, type).findViewById(listId);
        assertEquals(count, list.getAdapter().getItemCount());

        List<View> rows = bindAll(list);
        for (View row : rows) {
            assertTrue(text(row, taiId), text(row, taiId).matches(".*[\u1000-\u109F].*"));
            // The pronunciation must be non-blank after trimming; the title identifies the failing
            // row.
            assertTrue(text(row, titleId), !text(row, R.id.txtPronunciation).trim().isEmpty());
        }
        View first = rows.get(0);
        View last = rows.get(count - 1);
        assertEquals(Arrays.asList(firstTitle, firstPronunciation, lastTitle, lastPronunciation),
                Arrays.asList(text(first, titleId), text(first, R.id.txtPronunciation),
                        text(last, titleId), text(last, R.id.txtPronunciation)));
        if (extraCheck != null) {
            extraCheck.accept(rows);
        }
    }

    @Test
    public void tappingARowOpensItsDetailsAndClosesTheOpenOne() {
        RecyclerView list = open(tile, type).findViewById(listId);

        // Only one row stays open: opening the second row closes the first.
        tap(list, row(list, 0).findViewById(R.id.layoutMain));
        assertOpen(list, true, false);
        tap(list, row(list, 1).findViewById(R.id.layoutMain));
        assertOpen(list, false, true);
        // Clicking the open row's arrow closes it, and settle lets its animation finish.
        row(list, 1).findViewById(arrowId()).performClick();
        settle();
        assertOpen(list, false, false);
    }

    @Test
    public void soundButtonSaysComingSoon() {
        RecyclerView list = open(tile, type).findViewById(listId);
        tap(list, row(list, 0).findViewById(R.id.layoutMain));

        row(list, 0).findViewById(R.id.btnSound).performClick();

        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingItemsRecordsProgressAndTheLastLesson() {
        Activity screen = open(tile, type);
        RecyclerView list = screen.findViewById(listId);
        LearningProgressManager progress = new LearningProgressManager(screen, "guest");
        assertEquals(count, progress.getModuleTotalItems(module));
        assertEquals(0, progress.getModuleLearnedItems(module));

        tap(list, row(list, 0).findViewById(R.id.layoutMain));
        tap(list, row(list, 1).findViewById(R.id.layoutMain));
        // A second tap on the same row does not count again, so two rows are learned.
        tap(list, row(list, 1).findViewById(R.id.layoutMain));

        assertEquals(2, progress.getModuleLearnedItems(module));
        // An integer percentage, for example 200 / 16 = 12 for the colours screen and 200 / 107 =
        // 1 for numbers.
        assertEquals(200 / count, progress.getModuleProgress(module));
        assertEquals(Arrays.asList(module, lessonTitle, type.getName()), Arrays.asList(progress.getLastModule(),
                progress.getLastTitle(), progress.getLastActivityClassName()));
    }

    private int arrowId() {
        // The numbers screen gives its arrow a differently cased id.
        return type == TaiNumberActivity.class ? R.id.btndown : R.id.btnDown;
    }

    private void assertOpen(RecyclerView list, boolean first, boolean second) {
        // Only the first two rows are checked: an open row shows its details with the arrow at 180
        // degrees, and a closed row hides them with the arrow at 0.
        for (int i = 0; i < 2; i++) {
            boolean open = i == 0 ? first : second;
            View row = row(list, i);
            assertEquals("row " + i, open ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.layoutDetails).getVisibility());
            assertEquals("arrow " + i, open ? 180f : 0f, row.findViewById(arrowId()).getRotation(), 0f);
        }
    }

    private static void checkNumbers(List<View> rows) {
        List<String> expected = new ArrayList<>();
        // The numbers 0 to 99 and then seven large ones, 107 in all, matching the numbers row's
        // count; each is followed by its digit conversion.
        for (int i = 0; i < 100; i++) {
            expected.add(i + " " + taiDigits(String.valueOf(i)));
        }
        for (String big : new String[]{"100", "1,000", "10,000", "50,000", "100,000", "500,000", "1,000,000"}) {
            expected.add(big + " " + taiDigits(big));
        }
        List<String> shown = new ArrayList<>();
        for (View row : rows) {
            String word = text(row, R.id.txtTaiWord);
            // The word view holds the number after " | ", which is joined with the digit view so a
            // row reads like the expected entries.
            shown.add(word.substring(word.indexOf(" | ") + 3) + " " + text(row, R.id.txtTaiDigit));
        }
        assertEquals(expected, shown);
    }

    private static String taiDigits(String number) {
        StringBuilder tai = new StringBuilder();
        for (char c : number.toCharArray()) {
            tai.append(Character.isDigit(c) ? (char) (c - '0' + '\u1090') : c);
        }
        return tai.toString();
    }

    private static void checkSwatches(List<View> rows) {
        // Checks the first row, row 9 and the last of the 16 colour rows.
        assertEquals(0xFFFF0000, swatch(rows.get(0)));
        assertEquals(0xFFFFFFFF, swatch(rows.get(9)));
        assertEquals(0xFFFFC107, swatch(rows.get(15)));
    }

    /** The wife's word is read "Mia", as on its own row, not as the mother's "Mae". */
    private static void checkWifeWord(List<View> rows) {
        List<String> english = new ArrayList<>();
        for (View row : rows) {
            english.add(text(row, R.id.txtEnglish));
        }
        // The two rows are found by their English text, not by position.
        assertEquals(Arrays.asList("Ku Phua Mia", "Kaw Nai Pen Mia Kha"), Arrays.asList(
                text(rows.get(english.indexOf("Couple")), R.id.txtPronunciation),
                text(rows.get(english.indexOf("This is my wife.")), R.id.txtPronunciation)));
    }

    private static int swatch(View row) {
        // The colour comes from the row's GradientDrawable background, read as its default colour.
        return ((GradientDrawable) row.findViewById(R.id.viewColor).getBackground()).getColor().getDefaultColor();
    }

    /** Taps the lesson's tile on the home screen and starts the activity it asks for. */
    public static <T extends Activity> T open(int tile, Class<T> type) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView lessons = home.findViewById(R.id.recyclerView);
        // The tile is a child index of the laid-out home list, not an adapter position.
        lessons.getChildAt(tile).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built with the tile's own intent, so it gets whatever extras that intent
        // carries.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    /** A finger tap on target, delivered through the list as the touch screen delivers it. */
    public static void tap(RecyclerView list, View target) {
        int[] listAt = new int[2];
        int[] targetAt = new int[2];
        list.getLocationInWindow(listAt);
        target.getLocationInWindow(targetAt);
        // Centre of target in the list's coordinates: the difference of the two window positions
        // plus half the target's size.
        float x = targetAt[0] - listAt[0] + target.getWidth() / 2f;
        float y = targetAt[1] - listAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching through the list lets its touch handling see the tap, which performClick on
        // the target would bypass.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Every position bound into a fresh row by the list's own adapter. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<View> bindAll(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a holder of its own view type, so adapters with mixed row layouts
            // bind correctly.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** Runs the main looper past taps, double-tap timeouts and row animations. */
    public static void settle() {
        // Moves the main looper 500 ms ahead, running everything due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
