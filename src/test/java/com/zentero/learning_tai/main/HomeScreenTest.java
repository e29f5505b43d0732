/*
 * Robolectric test that the home screen shows the app name in its toolbar, sixteen lesson tiles
 * with titles in a fixed order, and eight teacher entries. Titles are compared as strings resolved
 * by the same activity, so the check follows whichever locale the resources resolve to.
 */
package com.zentero.learning_tai.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeShowsSixteenLessonTilesAndEightTeachers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks still queued on the main looper, so the lists are filled and laid out
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.txtToolbarTitle)).getText().toString());

        RecyclerView lessons = activity.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // Reads only laid-out children, so all sixteen tiles must be laid out; a tile that is not
        // would be missing from the list and fail the comparison.
        for (int i = 0; i < lessons.getChildCount(); i++) {
            titles.add(((TextView) lessons.getChildAt(i).findViewById(R.id.textLesson)).getText().toString());
        }
        int[] expected = {R.string.alphabet, R.string.consonants, R.string.vowels, R.string.tones,
                R.string.combined_consonants, R.string.numbers, R.string.stacked_sounds, R.string.times,
                R.string.colours, R.string.symbols, R.string.greeting, R.string.question,
                R.string.conversation, R.string.family, R.string.shopping, R.string.practice_quiz};
        List<String> expectedTitles = new ArrayList<>();
        for (int id : expected) {
            expectedTitles.add(activity.getString(id));
        }
        assertEquals(expectedTitles, titles);

        RecyclerView teachers = activity.findViewById(R.id.recyclerKruMorTai);
        // The count comes from the adapter, while only the first child's name is read from its
        // view.
        assertEquals(8, teachers.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.kru_1_name),
                ((TextView) teachers.getChildAt(0).findViewById(R.id.txtKruMorName)).getText().toString());
    }
}
