/*
 * Taps the sound button on each of the six tone cards and each of the twelve example cards in
 * screen order, then checks that the sounds played match the expected raw resources in that same
 * order and that all eighteen taps were recorded as completed items of the tones module.
 */
package com.zentero.learning_tai.tone;

import static com.zentero.learning_tai.LessonTestSupport.completed;
import static com.zentero.learning_tai.LessonTestSupport.recordSounds;
import static com.zentero.learning_tai.LessonTestSupport.sound;
import static com.zentero.learning_tai.LessonTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaiToneActivityTest {

    @Test
    public void everyToneCardAndExamplePlaysItsSoundAndCountsProgress() {
        // Recording starts before the activity is built so that no playback is missed; the list is
        // compared in full at the end.
        List<DataSource> played = recordSounds();
        TaiToneActivity activity = Robolectric.buildActivity(TaiToneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tones = activity.findViewById(R.id.recyclerTones);
        RecyclerView examples = activity.findViewById(R.id.recyclerToneExamples);
        assertEquals(6, tones.getChildCount());
        assertEquals(12, examples.getChildCount());

        // Tone cards are tapped first, then examples, each in child order, which fixes the order
        // of the expected list below.
        for (RecyclerView grid : new RecyclerView[]{tones, examples}) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                tap(grid, grid.getChildAt(i).findViewById(R.id.btnSound));
            }
        }

        // Six tone-name sounds, then two runs of six example sounds, eighteen in all, matching the
        // 6 + 12 taps.
        int[] expected = {R.raw.tone_name_1, R.raw.tone_name_2, R.raw.tone_name_3, R.raw.tone_name_4,
                R.raw.tone_name_5, R.raw.tone_name_6, R.raw.ka_tone_1, R.raw.ka_tone_2, R.raw.ka_tone_3,
                R.raw.ka_tone_4, R.raw.ka_tone_5, R.raw.ka_tone_6, R.raw.aa_tone_1, R.raw.aa_tone_2,
                R.raw.aa_tone_3, R.raw.aa_tone_4, R.raw.aa_tone_5, R.raw.aa_tone_6};
        List<DataSource> sounds = new ArrayList<>();
        for (int resId : expected) {
            sounds.add(sound(activity, resId));
        }
        assertEquals(sounds, played);
        assertEquals(18, completed(activity, "tones").size());
    }
}
