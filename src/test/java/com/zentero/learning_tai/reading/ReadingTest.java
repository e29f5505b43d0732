/*
 * Robolectric tests of the reading list and its detail screen. The list starts with bundled
 * stories and is replaced live by the stories under the Firebase Realtime Database path
 * reading_stories, as long as at least one of them is enabled and has a title. setUp clears
 * Firebase's cached database instances by reflection and opens the database at ReadingActivity's
 * private URL constant, so tests write to the same database the activity listens to and no data
 * carries over between tests. The detail screen is opened by tapping a row, and its prev and next
 * buttons move through the list.
 */
package com.zentero.learning_tai.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zentero.learning_tai.R;
import com.zentero.learning_tai.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * The titles of the bundled stories, in the order the list shows them.
     */
    private static final List<String> BUNDLED =
            Arrays.asList("My First Tai Letters", "Six Tones, One Word", "Counting at the Market");

    private FirebaseDatabase database;
    private DatabaseReference stories;

    @Before
    public void setUp() throws Exception {
        // FirebaseDatabase keeps created instances in a static map named instances; emptying it
        // makes the getInstance call below create a new one.
        Field instances = FirebaseDatabase.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
        // Reading the activity's own private constant keeps the test pointed at the same database
        // URL the activity uses.
        Field url = ReadingActivity.class.getDeclaredField("FIREBASE_DATABASE_URL");
        url.setAccessible(true);
        database = FirebaseDatabase.getInstance((String) url.get(null));
        stories = database.getReference("reading_stories");
    }

    @Test
    public void drawerReadingListsBundledStoriesInOrderWithoutTheDisabledOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView drawer = main.findViewById(R.id.navigationView);
        // Selecting the drawer's reading entry is expected to start ReadingActivity; the bundled
        // list holds three titles.
        drawer.getMenu().performIdentifierAction(R.id.nav_reading, 0);

        ReadingActivity reading = startNext(main, ReadingActivity.class);
        assertEquals(BUNDLED, titles(reading));

        reading.findViewById(R.id.btnBack).performClick();
        assertTrue(reading.isFinishing());
    }

    @Test
    public void validDatabaseStoriesReplaceTheListLiveAndEmptyOrInvalidKeepIt() {
        // Neither entry is usable, one has a blank title and the other is disabled, so the bundled
        // list stays.
        stories.setValue(Map.of(
                "untitled", story(null, 1, true, " "),
                "off", story(null, 2, false, "Hidden")));
        ReadingActivity reading = Robolectric.buildActivity(ReadingActivity.class).setup().get();
        idle();
        assertEquals(BUNDLED, titles(reading));

        // Valid stories replace the list and are sorted by order, with order 0 placed after the
        // positive ones: Ay (1), Bee (2), Unordered (0).
        stories.setValue(Map.of(
                "b", story(null, 2, true, "Bee"),
                "a", story(null, 1, true, "Ay"),
                "z", story(null, 0, true, "Unordered")));
        idle();
        assertEquals(Arrays.asList("Ay", "Bee", "Unordered"), titles(reading));

        // Changing one field updates the list live: Ay moves to order 3, giving Bee (2), Ay (3),
        // Unordered (0).
        database.getReference("reading_stories/a/order").setValue(3);
        idle();
        assertEquals(Arrays.asList("Bee", "Ay", "Unordered"), titles(reading));

        // Deleting every story does not bring back the bundled list; the last valid list stays on
        // screen.
        stories.setValue(null);
        idle();
        assertEquals(Arrays.asList("Bee", "Ay", "Unordered"), titles(reading));
    }

    @Test
    public void detailOpensTappedStoryAndPrevNextWalkTheListDisabledAtItsEnds() {
        ReadingActivity reading = Robolectric.buildActivity(ReadingActivity.class).setup().get();
        idle();
        ReadingDetailActivity detail = openStory(reading, 1);
        assertEquals(BUNDLED.get(1), text(detail, R.id.txtStoryTitle));
        assertEquals("Listening closely to the tones", text(detail, R.id.txtStorySubtitle));
        assertTrue(text(detail, R.id.txtStoryBody).startsWith("Ying said"));

        // From the middle story, next reaches the last one and is disabled there; two prevs then
        // reach the first, which disables prev.
        detail.findViewById(R.id.btnNext).performClick();
        assertEquals(BUNDLED.get(2), text(detail, R.id.txtStoryTitle));
        assertFalse(detail.findViewById(R.id.btnNext).isEnabled());
        assertTrue(detail.findViewById(R.id.btnPrev).isEnabled());

        detail.findViewById(R.id.btnPrev).performClick();
        detail.findViewById(R.id.btnPrev).performClick();
        assertEquals(BUNDLED.get(0), text(detail, R.id.txtStoryTitle));
        assertFalse(detail.findViewById(R.id.btnPrev).isEnabled());
        assertTrue(detail.findViewById(R.id.btnNext).isEnabled());

        detail.findViewById(R.id.btnBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void storyOnlyTheDatabaseHoldsOpensAsItselfNotAsABundledStory() {
        // The database story with id story_001 shares a bundled title, and the new story has the
        // lower order, so position 0 must open the new story itself, with prev disabled and next
        // enabled in a two-story list.
        stories.setValue(Map.of(
                "news", story(null, 1, true, "A New Story"),
                "story_001", story("story_001", 2, true, "My First Tai Letters")));
        ReadingActivity reading = Robolectric.buildActivity(ReadingActivity.class).setup().get();
        idle();

        ReadingDetailActivity detail = openStory(reading, 0);
        assertEquals("A New Story", text(detail, R.id.txtStoryTitle));
        assertFalse(detail.findViewById(R.id.btnPrev).isEnabled());
        assertTrue(detail.findViewById(R.id.btnNext).isEnabled());
    }

    private static ReadingStory story(String id, int order, boolean enabled, String title) {
        // Subtitle and body are derived from the title, so each story's text is unique and easy to
        // predict.
        return new ReadingStory(id, order, enabled, title, title + " subtitle", title + " body");
    }

    private static ReadingDetailActivity openStory(ReadingActivity reading, int position) {
        RecyclerView list = reading.findViewById(R.id.recyclerStories);
        // Needs the list to be laid out already, since getChildAt returns only attached rows.
        list.getChildAt(position).performClick();
        return startNext(reading, ReadingDetailActivity.class);
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the next screen from the intent that was actually started, so its extras reach
        // it, and idles so posted loading finishes.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    private static List<String> titles(ReadingActivity reading) {
        RecyclerView list = reading.findViewById(R.id.recyclerStories);
        List<String> titles = new ArrayList<>();
        // Reads only the rows currently attached to the RecyclerView, which is enough for these
        // short lists.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtStoryTitle)).getText().toString());
        }
        return titles;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
