/*
 * Drives the consonant lesson screen under Robolectric, checking four things: the letter picker
 * and arrows, sound playback, the tracing board's undo and redo, the size controls, and the
 * per-user memory of the last letter. Helpers start the activity, click views and read the shown
 * letter. Sounds and progress come from LessonTestSupport. Each helper idles the main looper after
 * acting, so posted work has run before an assertion reads the screen.
 */
package com.zentero.learning_tai.alphabet;

import static com.zentero.learning_tai.LessonTestSupport.completed;
import static com.zentero.learning_tai.LessonTestSupport.recordSounds;
import static com.zentero.learning_tai.LessonTestSupport.sound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.auth.AuthUser;
import com.zentero.learning_tai.auth.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsonantLearningActivityTest {

    /**
     * Idling after setup runs the work that the activity posts while it starts, so the first
     * letter is already bound.
     */
    private static ConsonantLearningActivity start() {
        ConsonantLearningActivity activity = Robolectric.buildActivity(ConsonantLearningActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * All clicks happen before one idle, so posted work from the whole run is settled together.
     */
    private static void click(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtTaiLetter)).getText() + " "
                + ((TextView) activity.findViewById(R.id.txtPronunciation)).getText();
    }

    /**
     * findViewHolderForAdapterPosition returns null for an item that is not laid out, so this is
     * only used for positions 0 and 3, which are visible on the first screen.
     */
    private static int background(RecyclerView letters, int position) {
        View item = letters.findViewHolderForAdapterPosition(position).itemView;
        return shadowOf(item.findViewById(R.id.txtLetterItem).getBackground()).getCreatedFromResId();
    }

    /**
     * Trace: tapping position 3 shows tsa/ja, and four Previous clicks pass positions 2 (nga), 1
     * (kha) and 0 (ka), then wrap to the last letter (ba). Next wraps back to ka and then moves on
     * to kha. Every letter that is shown is stored, which gives exactly five ids.
     */
    @Test
    public void pickerAndArrowsShowLettersThatSoundAndCountAsLearned() {
        List<DataSource> played = recordSounds();
        ConsonantLearningActivity activity = start();
        RecyclerView letters = activity.findViewById(R.id.recyclerLetters);
        assertEquals(23, letters.getAdapter().getItemCount());
        assertEquals("\u1075 ka", shown(activity));
        assertEquals(R.drawable.bg_letter_selected, background(letters, 0));

        letters.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\u1078 tsa/ja", shown(activity));
        assertEquals(R.drawable.bg_letter_selected, background(letters, 3));
        assertEquals(R.drawable.bg_letter_normal, background(letters, 0));

        click(activity, R.id.btnSound, 1);
        // The sound button plays only the clip of the letter that is shown; tapping a letter in
        // the picker plays nothing.
        assertEquals(Collections.singletonList(sound(activity, R.raw.ja)), played);

        click(activity, R.id.btnPrevious, 4);
        assertEquals("\u107f ba", shown(activity));
        click(activity, R.id.btnNextTop, 1);
        assertEquals("\u1075 ka", shown(activity));
        click(activity, R.id.btnNext, 1);
        assertEquals("\u1076 kha", shown(activity));

        assertEquals(new HashSet<>(Arrays.asList("letter_\u1075", "letter_\u1078", "letter_\u1004",
                "letter_\u1076", "letter_\u107f")), completed(activity, "alphabet"));
    }

    /**
     * Two full down-move-up strokes are drawn, so two undos empty the history. One redo then
     * restores a stroke, which leaves both undo and redo possible.
     */
    @Test
    public void tracingUndoRedoAndClearStepThroughStrokes() {
        ConsonantLearningActivity activity = start();
        DrawingView board = activity.findViewById(R.id.drawingView);
        for (int stroke = 0; stroke < 2; stroke++) {
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
            board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 80, 0));
            board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 90, 0));
        }
        assertTrue(board.canUndo());

        click(activity, R.id.btnUndo, 2);
        assertFalse(board.canUndo());
        click(activity, R.id.btnRedo, 1);
        assertTrue(board.canUndo());
        assertTrue(board.canRedo());

        // Clear empties both stacks, so even the stroke that could be redone is gone.
        click(activity, R.id.btnClear, 1);
        assertFalse(board.canUndo());
        assertFalse(board.canRedo());
    }

    /**
     * At the 10 per click seen from 150 to 160, thirty more clicks would pass 400, so 400 is the
     * upper cap. Forty clicks down from 400 would reach 0, so 40 is the lower cap. The drawing
     * board gets the same size. The brush counts also push past its caps of 50 and 4.
     */
    @Test
    public void brushAndExampleSizesStepAndStopAtTheirLimits() {
        ConsonantLearningActivity activity = start();
        DrawingView board = activity.findViewById(R.id.drawingView);
        TextView size = activity.findViewById(R.id.txtExampleSize);
        assertEquals("Font Size: 150", size.getText().toString());

        click(activity, R.id.btnExamplePlus, 1);
        assertEquals("Font Size: 160", size.getText().toString());
        click(activity, R.id.btnExamplePlus, 30);
        assertEquals("Font Size: 400", size.getText().toString());
        click(activity, R.id.btnExampleMinus, 40);
        assertEquals("Font Size: 40", size.getText().toString());
        assertEquals(40f, board.getExampleConsonantSize(), 0f);

        click(activity, R.id.btnPlus, 1);
        assertEquals(22f, board.getBrushSize(), 0f);
        click(activity, R.id.btnPlus, 20);
        assertEquals(50f, board.getBrushSize(), 0f);
        click(activity, R.id.btnMinus, 20);
        assertEquals(4f, board.getBrushSize(), 0f);
    }

    /**
     * Trace: the guest moves two letters on to nga and leaves. A new user starts again at ka and
     * steps back to ba, wrapping around. After logout the guest reopens on nga, and after signing
     * in again the user reopens on ba.
     */
    @Test
    public void lastLetterIsKeptPerUser() {
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        ActivityController<ConsonantLearningActivity> guest = Robolectric.buildActivity(ConsonantLearningActivity.class).setup();
        click(guest.get(), R.id.btnNext, 2);
        // The activity is paused, stopped and destroyed so that it goes through the lifecycle end,
        // where the letter is kept, before the next one is built.
        guest.pause().stop().destroy();

        session.saveUser(new AuthUser("user.1", "Ann", "ann@example.com", "", "local"));
        ActivityController<ConsonantLearningActivity> user = Robolectric.buildActivity(ConsonantLearningActivity.class).setup();
        assertEquals("\u1075 ka", shown(user.get()));
        click(user.get(), R.id.btnPrevious, 1);
        user.pause().stop().destroy();

        session.logout();
        assertEquals("\u1004 nga", shown(start()));
        session.saveUser(new AuthUser("user.1", "Ann", "ann@example.com", "", "local"));
        assertEquals("\u107f ba", shown(start()));
    }
}
