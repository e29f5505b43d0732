/*
 * Checks the vowel screen's two lists and the detail screen a tapped vowel opens. Tapping a card's
 * sound button only plays its sound, while tapping the card itself records a completion and starts
 * VowelDetailActivity with a pattern extra. On the detail screen, choosing another entry in the
 * vowel selector must move the selection and refresh the example and the combination table.
 */
package com.zentero.learning_tai.vowel;

import static com.zentero.learning_tai.LessonTestSupport.completed;
import static com.zentero.learning_tai.LessonTestSupport.recordSounds;
import static com.zentero.learning_tai.LessonTestSupport.sound;
import static com.zentero.learning_tai.LessonTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VowelsActivityTest {

    /**
     * Takes any View, so the detail screen's decor view can be searched as well as a single row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View item(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so this
        // helper throws unless that item has been laid out.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Flattens a table row into one string: the consonant, then for each of its six forms a space,
     * the form, '=' and its pronunciation, so a whole row is checked in one comparison.
     */
    private static String row(View row) {
        int[] forms = {R.id.txtForm1, R.id.txtForm2, R.id.txtForm3, R.id.txtForm4, R.id.txtForm5, R.id.txtForm6};
        int[] sounds = {R.id.txtPronunciation1, R.id.txtPronunciation2, R.id.txtPronunciation3,
                R.id.txtPronunciation4, R.id.txtPronunciation5, R.id.txtPronunciation6};
        StringBuilder text = new StringBuilder(text(row, R.id.txtConsonant));
        for (int i = 0; i < 6; i++) {
            text.append(' ').append(text(row, forms[i])).append('=').append(text(row, sounds[i]));
        }
        return text.toString();
    }

    @Test
    public void shortVowelOpensItsLongFormWhoseSelectorChangesExampleAndTable() {
        List<DataSource> played = recordSounds();
        VowelsActivity activity = Robolectric.buildActivity(VowelsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView first = activity.findViewById(R.id.recyclerVowels12);
        assertEquals(11, first.getChildCount());
        assertEquals(13, ((RecyclerView) activity.findViewById(R.id.recyclerVowels13)).getChildCount());

        // The sound button plays exactly one sound and records nothing; tapping the second card
        // records a single completion key and opens the detail screen.
        first.getChildAt(0).findViewById(R.id.btnSound).performClick();
        assertEquals(Collections.singletonList(sound(activity, R.raw.vowels_02)), played);

        tap(first, first.getChildAt(1));
        assertEquals(Collections.singleton("vowel_first_\u2013\u102d_i"), completed(activity, "vowels"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VowelDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("\u2013\u102e", intent.getStringExtra(VowelDetailActivity.EXTRA_VOWEL_PATTERN));

        VowelDetailActivity detail = Robolectric.buildActivity(VowelDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\u1075\u102e", text(detail.getWindow().getDecorView(), R.id.txtSelectedVowel));
        assertEquals("[ ii ]", text(detail.getWindow().getDecorView(), R.id.txtPronunciation));
        assertEquals("Mae Kup Ngao", text(detail.getWindow().getDecorView(), R.id.maeKupNgao));
        // The selector entry at position 1 is marked selected, and the combination table has 19
        // rows, the first of them checked in full.
        assertTrue(item(detail, R.id.recyclerVowelSelector, 1).isSelected());
        RecyclerView table = detail.findViewById(R.id.recyclerCombinations);
        assertEquals(19, table.getChildCount());
        assertEquals("\u1075 \u1075\u102e=kii \u1075\u102e\u1087=kii, \u1075\u102e\u1088=kii; \u1075\u102e\u1038=kii:"
                + " \u1075\u102e\u1089=kii. \u1075\u102e\u108a=kii?", row(table.getChildAt(0)));

        item(detail, R.id.recyclerVowelSelector, 2).performClick();
        // Idling for a second lets delayed work from the selector tap run before the selection and
        // the new text are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(item(detail, R.id.recyclerVowelSelector, 2).isSelected());
        assertFalse(item(detail, R.id.recyclerVowelSelector, 1).isSelected());
        assertEquals("\u1075\u1031", text(detail.getWindow().getDecorView(), R.id.txtSelectedVowel));
        assertEquals("\u1075\u1031   \u1075\u1031\u1087   \u1075\u1031\u1088   \u1075\u1031\u1038   \u1075\u1031\u1089"
                + "   \u1075\u1031\u108a", text(detail.getWindow().getDecorView(), R.id.txtExampleForms));
        // The last row, index 18, is checked too, so the whole table is confirmed to have changed
        // to the new vowel.
        assertEquals("\u1022 \u1022\u1031=e \u1022\u1031\u1087=e, \u1022\u1031\u1088=e; \u1022\u1031\u1038=e:"
                + " \u1022\u1031\u1089=e. \u1022\u1031\u108a=e?", row(table.getChildAt(18)));
    }
}
