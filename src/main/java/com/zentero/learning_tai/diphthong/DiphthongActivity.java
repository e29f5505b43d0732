/*
 * Shows three single-column lists of stacked-letter entries, one each for the r, w and y groups,
 * and records learning progress as the user moves through them. onCreate first fills the three
 * backing lists, then hands each list to its own DiphthongAdapter, and only then attaches progress
 * tracking, which reads the list sizes and entries. The window draws edge to edge, so the status
 * and navigation bar sizes are applied as padding. Each adapter owns a media player, and onDestroy
 * releases all three.
 */
package com.zentero.learning_tai.diphthong;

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

public class DiphthongActivity extends BaseActivity {

    /**
     * Backing data for each list; each adapter keeps this same list object, so the lists are
     * filled before the adapters are created.
     */
    private final List<Diphthong> rList = new ArrayList<>();
    private final List<Diphthong> wList = new ArrayList<>();
    private final List<Diphthong> yList = new ArrayList<>();
    private RecyclerView recyclerR;
    private RecyclerView recyclerW;
    private RecyclerView recyclerY;
    private DiphthongAdapter adapterR;
    private DiphthongAdapter adapterW;
    private DiphthongAdapter adapterY;
    /**
     * Set in setupLearningProgress and given to all three trackers.
     */
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diphthong);
        // Content draws behind the system bars from here on; setupSystemBars adds padding so the
        // toolbar and the bottom of the lists are not covered.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setupSystemBars();
        setupBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled by onSupportNavigateUp.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_stacked);
        }

        recyclerR = findViewById(R.id.recyclerR);
        recyclerW = findViewById(R.id.recyclerW);
        recyclerY = findViewById(R.id.recyclerY);

        setupRecyclerView(recyclerR);
        setupRecyclerView(recyclerW);
        setupRecyclerView(recyclerY);

        // The lists are filled before the adapters wrap them; each load method clears its list
        // first, so a repeated call does not duplicate entries.
        loadRSounds();
        loadWSounds();
        loadYSounds();

        adapterR = new DiphthongAdapter(rList);
        adapterW = new DiphthongAdapter(wList);
        adapterY = new DiphthongAdapter(yList);

        recyclerR.setAdapter(adapterR);
        recyclerW.setAdapter(adapterW);
        recyclerY.setAdapter(adapterY);
        // Must stay after the lists are loaded, because the total and the key lambdas read them;
        // if it ran earlier, the total would be 0.
        setupLearningProgress();
    }

    /**
     * Attaches one tracker per RecyclerView, all under the same topic id, title and class name,
     * and all given the combined total of 7 + 6 + 6 = 19 entries, with the three header rows
     * counted. Each tracker receives a lambda that maps an adapter position in its own list to a
     * key. Positions restart at 0 in every list, so the r_, w_ and y_ prefixes keep keys from
     * different lists apart.
     */
    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);
        int total = rList.size() + wList.size() + yList.size();

        LearningProgressTracker.attach(
                recyclerR,
                progressManager,
                "stacked_sounds",
                "Stacked Sounds",
                DiphthongActivity.class.getName(),
                total,
                index -> {
                    // Positions outside this list give null instead of an
                    // IndexOutOfBoundsException. Position 2 gives "r_2_" followed by the result
                    // letter of the third rList entry.
                    if (index < 0 || index >= rList.size()) {
                        return null;
                    }
                    return "r_" + index + "_" + rList.get(index).getResultLetter();
                }
        );
        LearningProgressTracker.attach(
                recyclerW,
                progressManager,
                "stacked_sounds",
                "Stacked Sounds",
                DiphthongActivity.class.getName(),
                total,
                index -> {
                    // Same bounds rule as the r lambda, applied against wList's 6 entries.
                    if (index < 0 || index >= wList.size()) {
                        return null;
                    }
                    return "w_" + index + "_" + wList.get(index).getResultLetter();
                }
        );
        LearningProgressTracker.attach(
                recyclerY,
                progressManager,
                "stacked_sounds",
                "Stacked Sounds",
                DiphthongActivity.class.getName(),
                total,
                index -> {
                    // Same bounds rule again, applied against yList's 6 entries.
                    if (index < 0 || index >= yList.size()) {
                        return null;
                    }
                    return "y_" + index + "_" + yList.get(index).getResultLetter();
                }
        );
    }

    /**
     * A span count of 1 makes the grid a single column. Fixed size is off, so the RecyclerView's
     * own size may change as its content changes.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
    }

    /**
     * Fills rList with 7 entries: a header whose first letter is empty and whose stack and result
     * letters are equal, then 6 combined letters. In each non-header row the result letter is the
     * first letter followed by one mark shared by the whole list. The description holds six parts
     * built on that result, separated by the same character. Every entry passes 0 as its sound id,
     * so tapping its sound button shows the toast.
     */
    private void loadRSounds() {
        rList.clear();

        rList.add(new Diphthong(
                "r",
                "",
                "\u101b",
                "\u101b",
                "\u101b\u1083 \u104a \u101b\u1083\u1087 \u104a \u101b\u1083\u1088 \u104a \u101b\u1083\u1038 \u104a \u101b\u1083\u1089 \u104a \u101b\u1083\u108a",
                0,
                true
        ));

        rList.add(new Diphthong(
                "fra",
                "\u107e",
                "\u101b",
                "\u107e\u103c",
                "\u107e\u103c\u1083 \u104a \u107e\u103c\u1083\u1087 \u104a \u107e\u103c\u1083\u1088 \u104a \u107e\u103c\u1083\u1038 \u104a \u107e\u103c\u1083\u1089 \u104a \u107e\u103c\u1083\u108a",
                0,
                false
        ));

        rList.add(new Diphthong(
                "Kra",
                "\u1075",
                "\u101b",
                "\u1075\u103c",
                "\u1075\u103c\u1083 \u104a \u1075\u103c\u1083\u1087 \u104a \u1075\u103c\u1083\u1088 \u104a \u1075\u103c\u1083\u1038 \u104a \u1075\u103c\u1083\u1089 \u104a \u1075\u103c\u1083\u108a",
                0,
                false
        ));

        rList.add(new Diphthong(
                "Khra",
                "\u1076",
                "\u101b",
                "\u1076\u103c",
                "\u1076\u103c\u1083 \u104a \u1076\u103c\u1083\u1087 \u104a \u1076\u103c\u1083\u1088 \u104a \u1076\u103c\u1083\u1038 \u104a \u1076\u103c\u1083\u1089 \u104a \u1076\u103c\u1083\u108a",
                0,
                false
        ));

        rList.add(new Diphthong(
                "Sra",
                "\u101e",
                "\u101b",
                "\u101e\u103c",
                "\u101e\u103c\u1083 \u104a \u101e\u103c\u1083\u1087 \u104a \u101e\u103c\u1083\u1088 \u104a \u101e\u103c\u1083\u1038 \u104a \u101e\u103c\u1083\u1089 \u104a \u101e\u103c\u1083\u108a",
                0,
                false
        ));

        rList.add(new Diphthong(
                "Tra",
                "\u1010",
                "\u101b",
                "\u1010\u103c",
                "\u1010\u103c\u1083 \u104a \u1010\u103c\u1083\u1087 \u104a \u1010\u103c\u1083\u1088 \u104a \u1010\u103c\u1083\u1038 \u104a \u1010\u103c\u1083\u1089 \u104a \u1010\u103c\u1083\u108a",
                0,
                false
        ));

        rList.add(new Diphthong(
                "Phra",
                "\u107d",
                "\u101b",
                "\u107d\u103c",
                "\u107d\u103c\u1083 \u104a \u107d\u103c\u1083\u1087 \u104a \u107d\u103c\u1083\u1088 \u104a \u107d\u103c\u1083\u1038 \u104a \u107d\u103c\u1083\u1089 \u104a \u107d\u103c\u1083\u108a",
                0,
                false
        ));
    }

    /**
     * Fills wList with 6 entries in the same shape as rList: a header, then 5 rows whose result
     * letter is the first letter plus the mark used throughout this list.
     */
    private void loadWSounds() {
        wList.clear();

        wList.add(new Diphthong(
                "W",
                "",
                "\u101d",
                "\u101d",
                "\u101d\u1083 \u104a \u101d\u1083\u1087 \u104a \u101d\u1083\u1088 \u104a \u101d\u1083\u1038 \u104a \u101d\u1083\u1089 \u104a \u101d\u1083\u108a",
                0,
                true
        ));

        wList.add(new Diphthong(
                "Kwa",
                "\u1075",
                "\u101d",
                "\u1075\u1082",
                "\u1075\u1082\u1083 \u104a \u1075\u1082\u1083\u1087 \u104a \u1075\u1082\u1083\u1088 \u104a \u1075\u1082\u1083\u1038 \u104a \u1075\u1082\u1083\u1089 \u104a \u1075\u1082\u1083\u108a",
                0,
                false
        ));

        wList.add(new Diphthong(
                "Khwa",
                "\u1076",
                "\u101d",
                "\u1076\u1082",
                "\u1076\u1082\u1083 \u104a \u1076\u1082\u1083\u1087 \u104a \u1076\u1082\u1083\u1088 \u104a \u1076\u1082\u1083\u1038 \u104a \u1076\u1082\u1083\u1089 \u104a \u1076\u1082\u1083\u108a",
                0,
                false
        ));

        wList.add(new Diphthong(
                "Swa",
                "\u101e",
                "\u101d",
                "\u101e\u1082",
                "\u101e\u1082\u1083 \u104a \u101e\u1082\u1083\u1087 \u104a \u101e\u1082\u1083\u1088 \u104a \u101e\u1082\u1083\u1038 \u104a \u101e\u1082\u1083\u1089 \u104a \u101e\u1082\u1083\u108a",
                0,
                false
        ));

        wList.add(new Diphthong(
                "Twa",
                "\u1010",
                "\u101d",
                "\u1010\u1082",
                "\u1010\u1082\u1083 \u104a \u1010\u1082\u1083\u1087 \u104a \u1010\u1082\u1083\u1088 \u104a \u1010\u1082\u1083\u1038 \u104a \u1010\u1082\u1083\u1089 \u104a \u1010\u1082\u1083\u108a",
                0,
                false
        ));

        wList.add(new Diphthong(
                "Pwa",
                "\u1015",
                "\u101d",
                "\u1015\u1082",
                "\u1015\u1082\u1083 \u104a \u1015\u1082\u1083\u1087 \u104a \u1015\u1082\u1083\u1088 \u104a \u1015\u1082\u1083\u1038 \u104a \u1015\u1082\u1083\u1089 \u104a \u1015\u1082\u1083\u108a",
                0,
                false
        ));
    }

    /**
     * Fills yList with 6 entries in the same shape: a header, then 5 rows built on this list's own
     * mark.
     */
    private void loadYSounds() {
        yList.clear();

        yList.add(new Diphthong(
                "Y",
                "",
                "\u101a",
                "\u101a",
                "\u101a\u1083 \u104a \u101a\u1083\u1087 \u104a \u101a\u1083\u1088 \u104a \u101a\u1083\u1038 \u104a \u101a\u1083\u1089 \u104a \u101a\u1083\u108a",
                0,
                true
        ));

        yList.add(new Diphthong(
                "Kya",
                "\u1075",
                "\u101a",
                "\u1075\u103b",
                "\u1075\u103b\u1083 \u104a \u1075\u103b\u1083\u1087 \u104a \u1075\u103b\u1083\u1088 \u104a \u1075\u103b\u1083\u1038 \u104a \u1075\u103b\u1083\u1089 \u104a \u1075\u103b\u1083\u108a",
                0,
                false
        ));

        yList.add(new Diphthong(
                "Khya",
                "\u1076",
                "\u101a",
                "\u1076\u103b",
                "\u1076\u103b\u1083 \u104a \u1076\u103b\u1083\u1087 \u104a \u1076\u103b\u1083\u1088 \u104a \u1076\u103b\u1083\u1038 \u104a \u1076\u103b\u1083\u1089 \u104a \u1076\u103b\u1083\u108a",
                0,
                false
        ));

        yList.add(new Diphthong(
                "Pya",
                "\u1015",
                "\u101a",
                "\u1015\u103b",
                "\u1015\u103b\u1083 \u104a \u1015\u103b\u1083\u1087 \u104a \u1015\u103b\u1083\u1088 \u104a \u1015\u103b\u1083\u1038 \u104a \u1015\u103b\u1083\u1089 \u104a \u1015\u103b\u1083\u108a",
                0,
                false
        ));

        yList.add(new Diphthong(
                "Phya",
                "\u107d",
                "\u101a",
                "\u107d\u103b",
                "\u107d\u103b\u1083 \u104a \u107d\u103b\u1083\u1087 \u104a \u107d\u103b\u1083\u1088 \u104a \u107d\u103b\u1083\u1038 \u104a \u107d\u103b\u1083\u1089 \u104a \u107d\u103b\u1083\u108a",
                0,
                false
        ));

        yList.add(new Diphthong(
                "Mya",
                "\u1019",
                "\u101a",
                "\u1019\u103b",
                "\u1019\u103b\u1083 \u104a \u1019\u103b\u1083\u1087 \u104a \u1019\u103b\u1083\u1088 \u104a \u1019\u103b\u1083\u1038 \u104a \u1019\u103b\u1083\u1089 \u104a \u1019\u103b\u1083\u108a",
                0,
                false
        ));
    }

    /**
     * Pads topContainer by the status bar height and rootContent by the navigation bar height. The
     * starting paddings are read once, before any listener runs, so each inset pass recomputes
     * from them instead of adding to the last result. For example, a top padding of 16 with a 24
     * px status bar gives 40 on every pass, not 40 and then 64. If either view is missing from the
     * layout, no insets are handled and the bar appearance is left unchanged.
     */
    private void setupSystemBars() {
        View rootView = findViewById(R.id.rootContent);
        View topContainerView = findViewById(R.id.topContainer);
        if (rootView == null || topContainerView == null) {
            return;
        }

        int topInitialPadding = topContainerView.getPaddingTop();
        int topInitialLeft = topContainerView.getPaddingLeft();
        int topInitialRight = topContainerView.getPaddingRight();
        int topInitialBottom = topContainerView.getPaddingBottom();

        int rootInitialTop = rootView.getPaddingTop();
        int rootInitialLeft = rootView.getPaddingLeft();
        int rootInitialRight = rootView.getPaddingRight();
        int rootInitialBottom = rootView.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(topContainerView, (view, windowInsets) -> {
            Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
            view.setPadding(
                    topInitialLeft,
                    topInitialPadding + statusBars.top,
                    topInitialRight,
                    topInitialBottom
            );
            // The insets are returned unconsumed, so they can still reach child views.
            return windowInsets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, windowInsets) -> {
            Insets navBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
            view.setPadding(
                    rootInitialLeft,
                    rootInitialTop,
                    rootInitialRight,
                    rootInitialBottom + navBars.bottom
            );
            return windowInsets;
        });

        // false asks for light status bar icons, suited to a dark bar; true on the navigation bar
        // asks for dark icons.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        // Starts an inset pass now, so the padding is applied without waiting for a later layout
        // change.
        ViewCompat.requestApplyInsets(topContainerView);
        ViewCompat.requestApplyInsets(rootView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen; returning true reports the up press as handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The null checks cover an onDestroy reached before onCreate assigned the adapters.
        // Players are released before super.onDestroy, so playback ends with the screen.
        if (adapterR != null) {
            adapterR.releasePlayer();
        }
        if (adapterW != null) {
            adapterW.releasePlayer();
        }
        if (adapterY != null) {
            adapterY.releasePlayer();
        }
        super.onDestroy();
    }
}
