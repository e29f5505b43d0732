/*
 * Robolectric tests of the stacked-sound lesson screen, which shows three RecyclerViews, one per
 * stack letter. Helpers from LessonScreensTest open the screen, bind rows and tap them. The tests
 * then read the row texts, the toast from a sound button and the progress that the taps saved.
 */
package com.zentero.learning_tai.diphthong;

import static com.zentero.learning_tai.core.LessonScreensTest.bindAll;
import static com.zentero.learning_tai.core.LessonScreensTest.open;
import static com.zentero.learning_tai.core.LessonScreensTest.row;
import static com.zentero.learning_tai.core.LessonScreensTest.tap;
import static com.zentero.learning_tai.core.LessonScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.LearningProgressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiphthongActivityTest {

    @Test
    public void listsTheRWAndYStacksWithTheirToneForms() {
        DiphthongActivity screen = open(6, DiphthongActivity.class);

        // Seven R rows plus six W and six Y rows make the nineteen items that the progress test
        // expects.
        assertStack(screen.findViewById(R.id.recyclerR), "\u101b",
                "r", "fra", "Kra", "Khra", "Sra", "Tra", "Phra");
        assertStack(screen.findViewById(R.id.recyclerW), "\u101d",
                "W", "Kwa", "Khwa", "Swa", "Twa", "Pwa");
        assertStack(screen.findViewById(R.id.recyclerY), "\u101a",
                "Y", "Kya", "Khya", "Pya", "Phya", "Mya");
    }

    @Test
    public void soundButtonSaysComingSoon() {
        RecyclerView list = open(6, DiphthongActivity.class).findViewById(R.id.recyclerW);

        row(list, 1).findViewById(R.id.btnSound).performClick();

        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapsInAllThreeListsCountTowardsOneLesson() {
        DiphthongActivity screen = open(6, DiphthongActivity.class);
        // There is one row-1 tap per list, and the module counts items from all three lists
        // together, so 3 of 19 are learned and it becomes the last opened module.
        for (int list : new int[]{R.id.recyclerR, R.id.recyclerW, R.id.recyclerY}) {
            RecyclerView recycler = screen.findViewById(list);
            tap(recycler, row(recycler, 1));
        }

        // A new manager for the "guest" name reads back what the taps stored.
        LearningProgressManager progress = new LearningProgressManager(screen, "guest");
        assertEquals(19, progress.getModuleTotalItems("stacked_sounds"));
        assertEquals(3, progress.getModuleLearnedItems("stacked_sounds"));
        assertEquals(Arrays.asList("stacked_sounds", "Stacked Sounds", DiphthongActivity.class.getName()),
                Arrays.asList(progress.getLastModule(), progress.getLastTitle(),
                        progress.getLastActivityClassName()));
    }

    /**
     * Binds every row of the list, not only the laid-out ones. For each row it checks that the
     * stack letter is the same, and that the result letter is non-empty and begins the
     * description. The titles must then appear in exactly the given order, with no extra rows.
     */
    private static void assertStack(RecyclerView list, String stackLetter, String... titles) {
        List<String> shown = new ArrayList<>();
        for (View row : bindAll(list)) {
            shown.add(text(row, R.id.txtTitle));
            assertEquals(stackLetter, text(row, R.id.txtStackLetter));
            String result = text(row, R.id.txtResultLetter);
            // The result text is the failure message, so a failing row names its letter.
            assertTrue(result, !result.isEmpty() && text(row, R.id.txtDescription).startsWith(result));
        }
        assertEquals(Arrays.asList(titles), shown);
    }
}
