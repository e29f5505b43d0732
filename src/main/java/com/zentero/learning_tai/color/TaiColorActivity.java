/*
 * Shows the colour vocabulary as a scrolling list that draws edge to edge, with its views padded
 * around the system bars. onCreate fills the list, passes that same list instance to
 * TaiColorAdapter, and only then attaches learning-progress tracking, which needs the final item
 * count and a key for each position. The adapter's audio player is released when the activity is
 * destroyed.
 */
package com.zentero.learning_tai.color;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;
import com.zentero.learning_tai.core.LearningProgressManager;
import com.zentero.learning_tai.core.LearningProgressTracker;
import com.zentero.learning_tai.core.UserProgressHelper;

import java.util.ArrayList;
import java.util.List;

public class TaiColorActivity extends BaseActivity {

    /**
     * The adapter keeps this same instance, so changes to its contents and to the expanded flags
     * show up there.
     */
    private final List<TaiColor> colorList = new ArrayList<>();
    private TaiColorAdapter adapter;
    private RecyclerView recyclerColors;
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tai_color);

        // Turning off decor fitting lets content draw under the status and navigation bars;
        // setupSystemBars then pads the views so nothing is hidden behind them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setupSystemBars();
        setupBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_colours);
        }

        recyclerColors = findViewById(R.id.recyclerColors);
        recyclerColors.setLayoutManager(new LinearLayoutManager(this));
        recyclerColors.setHasFixedSize(false);

        // Must run before the adapter and the progress tracker are created, because the tracker
        // takes its total from the list size, which is 16 after loading.
        loadColors();

        adapter = new TaiColorAdapter(colorList);
        recyclerColors.setAdapter(adapter);
        setupLearningProgress();
    }

    /**
     * Registers the list with the tracker under the "colours" section, passing this activity's
     * class name, the item count and a function that maps a position to an item key.
     */
    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);
        int totalItems = colorList.size();

        LearningProgressTracker.attach(
                recyclerColors,
                progressManager,
                "colours",
                "Tai Colours",
                TaiColorActivity.class.getName(),
                totalItems,
                position -> {
                    // Positions outside the list get null instead of an exception. A valid
                    // position combines the index with the English name; for example position 0
                    // gives "colour_0_Red" and position 11 gives "colour_11_Light Blue".
                    if (position < 0 || position >= colorList.size()) {
                        return null;
                    }
                    return "colour_" + position + "_" + colorList.get(position).getEnglish();
                }
        );
    }

    private void loadColors() {
        // Clearing first means a second call rebuilds the list instead of appending duplicates.
        colorList.clear();

        // Colour values are ARGB ints with a fully opaque alpha byte. The order here is the
        // display order and also fixes the index in each item's progress key.
        addColor("Red", "si laeng", "\u101e\u102e\u101c\u1085\u1004\u103a", 0xFFFF0000);
        addColor("Green", "si kheo", "\u101e\u102e\u1076\u1035\u101d\u103a", 0xFF009646);
        addColor("Blue", "si som", "\u101e\u102e\u101e\u103d\u1019\u103a\u1087", 0xFF0000FF);
        addColor("Yellow", "si lueng", "\u101e\u102e\u101c\u102d\u1030\u1004\u103a", 0xFFFFFF00);

        addColor("Orange", "si lueng mak jok",
                "\u101e\u102e\u101c\u102d\u1030\u1004\u103a\u1019\u1062\u1075\u103a\u1087\u1078\u103d\u1075\u103a\u1038",
                0xFFFF9800);
        addColor("Pink", "si khong", "\u101e\u102e\u1076\u103d\u1004\u103a\u1087", 0xFFFF69B4);
        addColor("Purple", "si kam", "\u101e\u102e\u1075\u1019\u103a\u1087", 0xFF9C27B0);
        addColor("Brown", "si khon / si sao",
                "\u101e\u102e\u1076\u103d\u107c\u103a\u1087 \u104a \u101e\u102e\u101e\u101d\u103a\u1088", 0xFF795548);
        addColor("Black", "si lam", "\u101e\u102e\u101c\u1019\u103a", 0xFF000000);
        addColor("White", "si khao / si phueak",
                "\u101e\u102e\u1076\u1062\u101d\u103a \u104a \u101e\u102e\u107d\u102d\u1030\u1075\u103a\u1087", 0xFFFFFFFF);
        addColor("Gray", "si mon", "\u101e\u102e\u1019\u1030\u107c\u103a\u1087", 0xFF888888);
        addColor("Light Blue", "si som jang", "\u101e\u102e\u101e\u103d\u1019\u103a\u1087\u1078\u1062\u1004\u103a", 0xFF03A9F4);
        addColor("Dark Blue", "si lam som", "\u101e\u102e\u101c\u1019\u103a\u101e\u103d\u1019\u103a\u1087", 0xFF003399);
        addColor("Light Green", "si lueng num",
                "\u101e\u102e\u101c\u102d\u1030\u1004\u103a\u107c\u102f\u1019\u103a\u1087", 0xFF8BC34A);
        addColor("Dark Green", "si kheo jam", "\u101e\u102e\u1076\u1035\u101d\u103a\u1078\u1019\u103a\u1089", 0xFF006400);
        addColor("Gold", "si kham", "\u101e\u102e\u1076\u1019\u103a\u1038", 0xFFFFC107);
    }

    /**
     * Every entry is created with sound resource id 0, which the adapter treats as having no clip.
     */
    private void addColor(
            String english,
            String pronunciation,
            String taiText,
            int color
    ) {
        colorList.add(
                new TaiColor(
                        english,
                        pronunciation,
                        taiText,
                        color,
                        0
                )
        );
    }

    /**
     * Pads the top container below the status bar and the root content above
     * the navigation bar.
     */
    private void setupSystemBars() {
        View root = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);
        if (root == null || topContainer == null) return;

        // The original paddings are captured once, outside the listeners, so each inset pass adds
        // the bar size to the base value and not to padding that was already increased. With a top
        // padding of 16 and a status bar of 24, the result stays 40 on every pass.
        int topContainerPaddingLeft = topContainer.getPaddingLeft();
        int topContainerPaddingTop = topContainer.getPaddingTop();
        int topContainerPaddingRight = topContainer.getPaddingRight();
        int topContainerPaddingBottom = topContainer.getPaddingBottom();

        int rootPaddingLeft = root.getPaddingLeft();
        int rootPaddingTop = root.getPaddingTop();
        int rootPaddingRight = root.getPaddingRight();
        int rootPaddingBottom = root.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(
                    topContainerPaddingLeft,
                    topContainerPaddingTop + statusBars.top,
                    topContainerPaddingRight,
                    topContainerPaddingBottom
            );
            // The insets are returned as received rather than consumed.
            return insets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(
                    rootPaddingLeft,
                    rootPaddingTop,
                    rootPaddingRight,
                    rootPaddingBottom + navigationBars.bottom
            );
            return insets;
        });

        // Status bar icons stay light; navigation bar icons are dark.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);
        // Asks for an inset pass now, so the padding is applied without waiting for a later layout
        // change.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(root);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen instead of navigating to a parent activity.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Frees any player the adapter still holds along with the screen.
        if (adapter != null) {
            adapter.releasePlayer();
        }
        super.onDestroy();
    }
}
