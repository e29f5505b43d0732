/*
 * Checks the combined-consonant list and its detail screen. The list activity holds eight
 * RecyclerViews, one per ending row, whose items show a combined form, pronunciation and type.
 * Tapping an item starts the detail activity with an ending position and a combined form as
 * extras. The detail selects the matching ending and pattern and fills a 19-row tone table, which
 * it rebuilds when either selection changes. Other tests cover the sound button through
 * ShadowMediaPlayer, and the progress that LearningProgressManager records for a touched item.
 */
package com.zentero.learning_tai.combined;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.LearningProgressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CombineConsonantTest {

    /**
     * Row ids in the order that the expected counts in eightRowsListTheir72Items follow.
     */
    private static final int[] ROWS = {R.id.recyclerMa, R.id.recyclerNa, R.id.recyclerNga,
            R.id.recyclerPa, R.id.recyclerTa, R.id.recyclerKa, R.id.recyclerNya, R.id.recyclerWa};

    private static CombineConsonantActivity openList() {
        CombineConsonantActivity activity =
                Robolectric.buildActivity(CombineConsonantActivity.class).setup().get();
        // Idling finishes the first layout, so view holders exist when item looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
     * throws for off-screen items unless the list was scrolled first.
     */
    private static View item(View activityOrRow, int recyclerId, int position) {
        RecyclerView recycler = activityOrRow.findViewById(recyclerId);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eightRowsListTheir72Items() {
        View root = openList().getWindow().getDecorView();

        // These follow ROWS: six rows of 10, then 4, then 8, giving 60 + 4 + 8 = 72.
        int[] expected = {10, 10, 10, 10, 10, 10, 4, 8};
        int total = 0;
        for (int i = 0; i < ROWS.length; i++) {
            int count = ((RecyclerView) root.findViewById(ROWS[i])).getAdapter().getItemCount();
            assertEquals(expected[i], count);
            total += count;
        }
        assertEquals(72, total);

        // Position 1 of the second row is the item the detail tests open.
        View na = item(root, R.id.recyclerNa, 1);
        assertEquals("\u1022\u1062\u107c\u103a", text(na, R.id.txtCombined));
        assertEquals("[aan]", text(na, R.id.txtPronunciation));
        assertEquals("na phaet", text(na, R.id.txtType));
        // The nya row leaves out its blocked vowel parts.
        assertEquals("\u1022\u102f\u107a\u103a", text(item(root, R.id.recyclerNya, 0), R.id.txtCombined));
    }

    @Test
    public void tappingItemOpensDetailWithThatEndingAndPatternAndItsTable() {
        CombineConsonantActivity list = openList();
        // The tap should pass ending position 1 and this item's combined form to the detail.
        item(list.getWindow().getDecorView(), R.id.recyclerNa, 1).performClick();

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CombineConsonantDetailActivity.class.getName(), intent.getComponent().getClassName());
        View detail = openDetail(intent);

        // The ending comes from the position extra, and the pattern is the one that yields the
        // passed combined form.
        assertTrue(item(detail, R.id.recyclerEndingSelector, 1).isSelected());
        assertFalse(item(detail, R.id.recyclerEndingSelector, 0).isSelected());
        assertEquals("\u107c\u103a", text(item(detail, R.id.recyclerEndingSelector, 1), R.id.txtEnding));
        assertTrue(item(detail, R.id.recyclerPatternSelector, 1).isSelected());
        // The label joins the combined form and its bracketed pronunciation with two spaces.
        assertEquals("\u1022\u1062\u107c\u103a  [aan]", text(detail, R.id.txtSelectedEnding));

        RecyclerView table = detail.findViewById(R.id.recyclerToneTable);
        // Nineteen table rows, each led by a consonant, with its forms built from the selected
        // ending and pattern.
        assertEquals(19, table.getAdapter().getItemCount());
        View firstRow = item(detail, R.id.recyclerToneTable, 0);
        assertEquals("\u1075", text(firstRow, R.id.txtConsonant));
        assertEquals("\u1075\u1062\u107c\u103a", text(firstRow, R.id.txtForm1));
        assertEquals("\u1075\u1062\u107c\u103a\u1038", text(firstRow, R.id.txtForm4));
        assertEquals("kaan:", text(firstRow, R.id.txtPronunciation4));
    }

    @Test
    public void changingEndingOrPatternRebuildsTheTable() {
        // The intent is built by hand with the extra keys the list sends, so the detail opens
        // without going through the list.
        Intent intent = new Intent().putExtra("extra_ending_position", 1)
                .putExtra("extra_selected_combined", "\u1022\u1062\u107c\u103a");
        View detail = openDetail(intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), CombineConsonantDetailActivity.class));

        // ma also takes the selected vowel part, so it stays selected.
        item(detail, R.id.recyclerEndingSelector, 0).performClick();
        // Clicks post their work, so the looper is idled before each check of the rebuilt table.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\u1075\u1062\u1019\u103a", text(item(detail, R.id.recyclerToneTable, 0), R.id.txtForm1));
        assertTrue(item(detail, R.id.recyclerPatternSelector, 1).isSelected());
        assertFalse(item(detail, R.id.recyclerEndingSelector, 1).isSelected());

        // nya blocks it, so its first pattern is selected and only its four patterns are offered.
        ((RecyclerView) detail.findViewById(R.id.recyclerEndingSelector)).scrollToPosition(6);
        // Idling after the scroll lays out position 6; without it item finds no holder there.
        shadowOf(Looper.getMainLooper()).idle();
        item(detail, R.id.recyclerEndingSelector, 6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pattern list shrinks to this ending's four, and the earlier choice falls back to
        // position 0.
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.recyclerPatternSelector)).getAdapter().getItemCount());
        assertTrue(item(detail, R.id.recyclerPatternSelector, 0).isSelected());
        assertTrue(item(detail, R.id.recyclerEndingSelector, 6).isSelected());
        assertEquals("\u1075\u102f\u107a\u103a", text(item(detail, R.id.recyclerToneTable, 0), R.id.txtForm1));

        // Picking the second pattern rewrites the last table row and the selected-ending label
        // together.
        item(detail, R.id.recyclerPatternSelector, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = item(detail, R.id.recyclerToneTable, 18);
        assertEquals("\u1022\u1030\u107a\u103a", text(row, R.id.txtForm1));
        assertEquals("auuny", text(row, R.id.txtPronunciation1));
        assertEquals("\u1022\u1030\u107a\u103a  [auuny]", text(detail, R.id.txtSelectedEnding));
    }

    @Test
    public void missingExtrasFallBackToFirstEndingAndPattern() {
        // Position 9 is past the eight endings and no combined form is passed, so both selectors
        // fall back to position 0.
        View detail = openDetail(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                CombineConsonantDetailActivity.class).putExtra("extra_ending_position", 9));

        assertTrue(item(detail, R.id.recyclerEndingSelector, 0).isSelected());
        assertTrue(item(detail, R.id.recyclerPatternSelector, 0).isSelected());
        assertEquals("\u1022\u1019\u103a  [am]", text(detail, R.id.txtSelectedEnding));
    }

    @Test
    public void soundButtonPlaysItsSoundAndRowsWithoutSoundSayComingSoon() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each media source reports a 200 ms duration and no preparation delay, so created players
        // can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Every created player's shadow is collected, so the list size counts the players made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View root = openList().getWindow().getDecorView();

        item(root, R.id.recyclerNa, 2).findViewById(R.id.btnSound).performClick();
        assertEquals(1, players.size());
        // The third item of the na row plays its own raw resource, and its player reaches STARTED.
        assertEquals(R.raw.tphs_13, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // The first nya item has no sound, so it shows a toast and no second player is created.
        item(root, R.id.recyclerNya, 0).findViewById(R.id.btnSound).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertEquals(1, players.size());
    }

    @Test
    public void viewingItemsRecordsCombinedProgressOutOf72() {
        CombineConsonantActivity activity = openList();
        RecyclerView wa = activity.findViewById(R.id.recyclerWa);
        View second = wa.findViewHolderForAdapterPosition(1).itemView;
        // getX and getY are relative to the parent list, so this point lies 5 px inside the second
        // item in the list's own coordinates.
        float x = second.getX() + 5;
        float y = second.getY() + 5;
        long now = SystemClock.uptimeMillis();
        // A down/up pair delivered through the list, not performClick, so the list's touch
        // handling sees it.
        wa.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wa.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        LearningProgressManager progress = new LearningProgressManager(activity);
        // The module total is the 72 items counted above. The touched item is stored under a key
        // made from the row, the position and the combined form.
        assertEquals(72, progress.getModuleTotalItems(LearningProgressManager.MODULE_COMBINED));
        assertEquals(1, progress.getModuleLearnedItems(LearningProgressManager.MODULE_COMBINED));
        assertTrue(progress.isItemCompleted(LearningProgressManager.MODULE_COMBINED,
                "krang_wa_1_\u1022\u1062\u101d\u103a"));
    }

    private static View openDetail(Intent intent) {
        CombineConsonantDetailActivity detail =
                Robolectric.buildActivity(CombineConsonantDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail.getWindow().getDecorView();
    }
}
