/*
 * Shows Tai tones as two three-column grids: six tone markers and twelve example entries, each
 * card playing its own clip when tapped. onCreate builds the layout and system-bar padding, fills
 * both lists, wraps each list in its own TaiToneAdapter, and only then attaches progress tracking,
 * because the trackers' total and key functions read the filled lists. Both grids report under the
 * same "tones" section with one shared total. onDestroy frees each adapter's audio player before
 * the activity is torn down.
 */
package com.zentero.learning_tai.tone;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;
import com.zentero.learning_tai.core.LearningProgressManager;
import com.zentero.learning_tai.core.LearningProgressTracker;
import com.zentero.learning_tai.core.UserProgressHelper;

import java.util.ArrayList;
import java.util.List;

public class TaiToneActivity extends BaseActivity {

    private RecyclerView recyclerTones;
    private RecyclerView recyclerToneExamples;
    private TaiToneAdapter toneAdapter;
    private TaiToneAdapter exampleAdapter;

    /**
     * Each list is filled in onCreate and handed to its adapter, which keeps a reference to this
     * same list rather than a copy.
     */
    private final List<TaiTone> toneList = new ArrayList<>();
    private final List<TaiTone> exampleList = new ArrayList<>();
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tai_tone);
        // Content is drawn behind the system bars; setupSystemBars then pads the views by the bar
        // insets so nothing sits under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setupSystemBars();
        setupBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_tones);
        }

        recyclerTones = findViewById(R.id.recyclerTones);
        recyclerToneExamples = findViewById(R.id.recyclerToneExamples);

        // With three columns the 6 markers take two rows and the 12 examples take four.
        recyclerTones.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerToneExamples.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerTones.setNestedScrollingEnabled(false);
        recyclerToneExamples.setNestedScrollingEnabled(false);
        recyclerTones.setHasFixedSize(false);
        recyclerToneExamples.setHasFixedSize(false);
        // A view cache of 6 keeps up to six off-screen cards bound, which covers the whole marker
        // list.
        recyclerTones.setItemViewCacheSize(6);
        recyclerToneExamples.setItemViewCacheSize(6);

        // The lists must be filled before the adapters and trackers are created, since the
        // trackers compute totalItems once from their sizes.
        loadToneMarkers();
        loadToneExamples();

        toneAdapter = new TaiToneAdapter(toneList);
        exampleAdapter = new TaiToneAdapter(exampleList);

        recyclerTones.setAdapter(toneAdapter);
        recyclerToneExamples.setAdapter(exampleAdapter);
        setupLearningProgress();
    }

    /**
     * Attaches one tracker per grid. totalItems is 6 + 6 = 12 for both trackers, so each counts
     * against the whole screen rather than its own grid. Each key function turns an adapter
     * position into an item id and returns null for any position outside its list; for example,
     * position 2 in the marker grid gives tone_marker_2_ followed by that entry's symbol.
     */
    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);
        int totalItems = toneList.size() + exampleList.size();

        LearningProgressTracker.attach(
                recyclerTones,
                progressManager,
                "tones",
                "Tai Tones",
                TaiToneActivity.class.getName(),
                totalItems,
                position -> position >= 0 && position < toneList.size()
                        ? "tone_marker_" + position + "_" + toneList.get(position).getSymbol()
                        : null
        );

        // Example ids join the position with the entry title, so the position by itself keeps the
        // ids distinct within this grid.
        LearningProgressTracker.attach(
                recyclerToneExamples,
                progressManager,
                "tones",
                "Tai Tones",
                TaiToneActivity.class.getName(),
                totalItems,
                position -> position >= 0 && position < exampleList.size()
                        ? "tone_example_" + position + "_" + exampleList.get(position).getTitle()
                        : null
        );
    }

    /**
     * The list is cleared first so a second call replaces the entries rather than appending to
     * them. Entry order sets each card's position and therefore its progress id, so reordering
     * changes the stored ids.
     */
    private void loadToneMarkers() {
        toneList.clear();
        toneList.add(new TaiTone("\u1015\u101d\u103a\u1087", "\u2013", "pao", R.raw.tone_name_1));
        toneList.add(new TaiTone("\u101a\u1075\u103a\u1038", "\u2013\u1089", "yak", R.raw.tone_name_2));
        toneList.add(new TaiTone("\u101a\u1075\u103a\u1038\u1078\u1019\u103a\u1088", "\u2013\u1088", "yak tsam", R.raw.tone_name_3));
        toneList.add(new TaiTone("\u1078\u1019\u103a\u1088\u107c\u1083\u1088", "\u2013\u1038", "tsam na", R.raw.tone_name_4));
        toneList.add(new TaiTone("\u1078\u1019\u103a\u1088\u1010\u1082\u103a\u1088", "\u2013\u1037", "tsam taai", R.raw.tone_name_5));
        toneList.add(new TaiTone("\u101a\u1075\u103a\u1038\u1076\u102d\u102f\u107c\u103a\u1088", "\u2013\u108a", "yak khuen", R.raw.tone_name_6));
    }


    /**
     * Two base syllables with six variants each, listed in blocks of six so each block fills
     * exactly two grid rows; only the symbol, pronunciation and clip differ between entries.
     */
    private void loadToneExamples() {
        exampleList.clear();

        // "ၵႃ" (ka)
        exampleList.add(new TaiTone("", "\u1075\u1083", "/ka/", R.raw.ka_tone_1));
        exampleList.add(new TaiTone("", "\u1075\u1083\u1087", "/ka,/", R.raw.ka_tone_2));
        exampleList.add(new TaiTone("", "\u1075\u1083\u1088", "/ka;/", R.raw.ka_tone_3));
        exampleList.add(new TaiTone("", "\u1075\u1083\u1038", "/ka:/", R.raw.ka_tone_4));
        exampleList.add(new TaiTone("", "\u1075\u1083\u1037", "/ka./", R.raw.ka_tone_5));
        exampleList.add(new TaiTone("", "\u1075\u1083\u108a", "/ka;/", R.raw.ka_tone_6));

        // "ဢႃ" (aa)
        exampleList.add(new TaiTone("", "\u1022\u1083", "/aa/", R.raw.aa_tone_1));
        exampleList.add(new TaiTone("", "\u1022\u1083\u1087", "/aa,/", R.raw.aa_tone_2));
        exampleList.add(new TaiTone("", "\u1022\u1083\u1088", "/aa;/", R.raw.aa_tone_3));
        exampleList.add(new TaiTone("", "\u1022\u1083\u1038", "/aa:/", R.raw.aa_tone_4));
        exampleList.add(new TaiTone("", "\u1022\u1083\u1037", "/aa./", R.raw.aa_tone_5));
        exampleList.add(new TaiTone("", "\u1022\u1083\u108a", "/aa;/", R.raw.aa_tone_6));
    }

    /**
     * The toolbar up arrow closes this screen; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void setupSystemBars() {
        View root = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);

        // Inset handling is skipped when the layout lacks either container.
        if (root == null || topContainer == null) return;

        // Base paddings are read once, before any listener runs, so each inset pass adds to the
        // layout's own padding instead of to an already padded value: a top padding of 16 with a
        // 24 px status bar gives 40 on every pass, not 64 on the second.
        final int tPaddingLeft = topContainer.getPaddingLeft();
        final int tPaddingTop = topContainer.getPaddingTop();
        final int tPaddingRight = topContainer.getPaddingRight();
        final int tPaddingBottom = topContainer.getPaddingBottom();

        final int rLeft = root.getPaddingLeft();
        final int rTop = root.getPaddingTop();
        final int rRight = root.getPaddingRight();
        final int rBottom = root.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(tPaddingLeft, tPaddingTop + statusBars.top, tPaddingRight, tPaddingBottom);
            return insets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(rLeft, rTop, rRight, rBottom + nav.bottom);
            return insets;
        });

        // Turning off light status bar appearance gives light icons for a dark top bar, while the
        // navigation bar gets dark icons.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        // An inset pass is requested now so both listeners pad their views on the first layout.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(root);
    }

    @Override
    protected void onDestroy() {
        // The null checks cover an onDestroy reached before the adapters were assigned; releasing
        // stops any clip that is still playing.
        if (toneAdapter != null) {
            toneAdapter.releasePlayer();
        }
        if (exampleAdapter != null) {
            exampleAdapter.releasePlayer();
        }
        super.onDestroy();
    }
}
