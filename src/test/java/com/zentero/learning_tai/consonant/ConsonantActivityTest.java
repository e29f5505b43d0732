/*
 * Opens the consonant screen and reads the letters shown in its main and extra grids. It then
 * clicks sound buttons and a card body, and compares the sounds captured by
 * LessonTestSupport.recordSounds and the items completed for the consonants module.
 */
package com.zentero.learning_tai.consonant;

import static com.zentero.learning_tai.LessonTestSupport.completed;
import static com.zentero.learning_tai.LessonTestSupport.recordSounds;
import static com.zentero.learning_tai.LessonTestSupport.sound;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsonantActivityTest {

    /**
     * Only children attached to the grid are read, and invisible ones such as the centring
     * placeholder are skipped.
     */
    private static List<String> shownLetters(RecyclerView grid) {
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (card.getVisibility() == View.VISIBLE) {
                letters.add(((TextView) card.findViewById(R.id.txtLetter)).getText().toString());
            }
        }
        return letters;
    }

    @Test
    public void gridsShowTheLettersAndCardsPlayAndCountProgress() {
        List<DataSource> played = recordSounds();
        ConsonantActivity activity = Robolectric.buildActivity(ConsonantActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView main = activity.findViewById(R.id.recyclerConsonants);
        RecyclerView extra = activity.findViewById(R.id.recyclerExtraConsonants);

        List<String> mainLetters = shownLetters(main);
        // The main grid shows 19 letters even though it has at least 20 children, because the
        // placeholder is not counted.
        assertEquals(19, mainLetters.size());
        assertEquals("\u1075 = ", mainLetters.get(0));
        assertEquals("\u1022 = ", mainLetters.get(18));
        assertEquals(4, shownLetters(extra).size());

        main.getChildAt(0).findViewById(R.id.btnSound).performClick();
        // The last main card sits after the centring placeholder.
        main.getChildAt(19).performClick();
        extra.getChildAt(3).findViewById(R.id.btnSound).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Three clicks give only two sounds but three completed letters, so clicking a card body
        // records progress without playing anything.
        assertEquals(Arrays.asList(sound(activity, R.raw.ka), sound(activity, R.raw.four_ba)), played);
        assertEquals(new HashSet<>(Arrays.asList("letter_\u1075", "letter_\u1022", "letter_\u107f")),
                completed(activity, "consonants"));
    }
}
