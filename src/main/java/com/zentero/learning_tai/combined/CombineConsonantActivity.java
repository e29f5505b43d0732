/*
 * Builds eight horizontal rows, one per ENDINGS entry, each pairing a fixed leading character with
 * every vowel part that ending allows and giving each item a clip from COMBINED_SOUND_RES_IDS
 * where one exists. onCreate runs its steps in order: go edge to edge, pad for the system bars,
 * find the eight RecyclerViews, fill the eight lists, give each row its own
 * CombineConsonantAdapter, then attach progress tracking keyed by list position. Tapping an item
 * opens CombineConsonantDetailActivity with the row's ending index, its sound group and the tapped
 * combined text. Each adapter owns a MediaPlayer, and onDestroy releases all of them.
 */
package com.zentero.learning_tai.combined;

import android.content.Intent;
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

public class CombineConsonantActivity extends BaseActivity {

    /**
     * Item count across all eight rows: six rows with no blocked parts give 10 each (60), row 6
     * keeps 4 of 10 and row 7 keeps 8 of 10, so 60 + 4 + 8 = 72; every row passes this same total
     * to its tracker.
     */
    private static final int TOTAL_VALID_ITEMS = 72;

    /**
     * Index-aligned with VOWEL_SOUNDS, and the index is also the offset into a row's ten sound
     * slots, so reordering entries changes both the pronunciation and the clip. Index 0 is empty,
     * so that item is the leading character plus the ending alone.
     */
    static final String[] VOWEL_PARTS = {
            "",
            "\u1062",
            "\u102d",
            "\u1035",
            "\u1085",
            "\u102f",
            "\u1030",
            "\u103d",
            "\u102d\u102f",
            "\u102d\u1030"
    };

    /**
     * Sound text for the VOWEL_PARTS entry at the same index; addEndingItems appends the ending's
     * pronunciation, so index 1 with row 0 gives "aa" + "m" = "aam".
     */
    static final String[] VOWEL_SOUNDS = {
            "a",
            "aa",
            "ai",
            "ae",
            "aae",
            "au",
            "auu",
            "ao",
            "aoe",
            "aeu"
    };

    /**
     * One row per ending, in the row order 0..7 that the detail screen also reads: the ending
     * letter, its name (shown as the item type) and the pronunciation appended to the vowel sound.
     */
    static final String[][] ENDINGS = {
            {"\u1019\u103a", "ma phaet", "m"},
            {"\u107c\u103a", "na phaet", "n"},
            {"\u1004\u103a", "nga phaet", "ng"},
            {"\u1015\u103a", "pa phaet", "p"},
            {"\u1010\u103a", "ta phaet", "t"},
            {"\u1075\u103a", "ka phaet", "k"},
            {"\u107a\u103a", "nya phaet", "ny"},
            {"\u101d\u103a", "wa phaet", "w"}
    };

    // Entry i holds the VOWEL_PARTS that ENDINGS[i] does not take; null keeps all of them.
    static final String[][] BLOCKED_VOWEL_PARTS = {
            null, null, null, null, null, null,
            {"", "\u1062", "\u102d", "\u1035", "\u1085", "\u103d"},
            {"\u102f", "\u103d"}
    };

    // Looked up by an ending's sound start index plus the vowel index.
    private static final int[] COMBINED_SOUND_RES_IDS = {
            R.raw.tphs_01,
            R.raw.tphs_02,
            R.raw.tphs_03,
            R.raw.tphs_04,
            R.raw.tphs_05,

            R.raw.tphs_06,
            R.raw.tphs_07,
            R.raw.tphs_08,
            R.raw.tphs_09,
            R.raw.tphs_10,

            R.raw.tphs_11,
            R.raw.tphs_12,
            R.raw.tphs_13,
            R.raw.tphs_14,
            R.raw.tphs_15,

            R.raw.tphs_16,
            R.raw.tphs_17,
            R.raw.tphs_18,
            R.raw.tphs_19,
            R.raw.tphs_20,

            R.raw.tphs_21,
            R.raw.tphs_22,
            R.raw.tphs_23,
            R.raw.tphs_24,
            R.raw.tphs_25,

            R.raw.tphs_26,
            R.raw.tphs_27,
            R.raw.tphs_28,
            R.raw.tphs_29,
            R.raw.tphs_30,

            R.raw.tphs_31,
            R.raw.tphs_32,
            R.raw.tphs_33,
            R.raw.tphs_34,
            R.raw.tphs_35,

            R.raw.tphs_36,
            R.raw.tphs_37,
            R.raw.tphs_38,
            R.raw.tphs_39,
            R.raw.tphs_40,

            R.raw.tphs_41,
            R.raw.tphs_42,
            R.raw.tphs_43,
            R.raw.tphs_44,
            R.raw.tphs_45,

            R.raw.tphs_46,
            R.raw.tphs_47,
            R.raw.tphs_48,
            R.raw.tphs_49,
            R.raw.tphs_50,

            R.raw.tphs_51,
            R.raw.tphs_52,
            R.raw.tphs_53,
            R.raw.tphs_54,
            R.raw.tphs_55,

            R.raw.tphs_56,
            R.raw.tphs_57,
            R.raw.tphs_58,
            R.raw.tphs_59,
            R.raw.tphs_60
    };
    /**
     * One RecyclerView per ENDINGS row in row order 0..7, each paired with the adapter and list of
     * the same suffix below.
     */
    private RecyclerView recyclerMa;
    private RecyclerView recyclerNa;
    private RecyclerView recyclerNga;
    private RecyclerView recyclerPa;
    private RecyclerView recyclerTa;
    private RecyclerView recyclerKa;
    private RecyclerView recyclerNya;
    private RecyclerView recyclerWa;

    /**
     * Kept so onDestroy can release each adapter's MediaPlayer; they stay null until
     * setupAllRecyclerViews runs.
     */
    private CombineConsonantAdapter adapterMa;
    private CombineConsonantAdapter adapterNa;
    private CombineConsonantAdapter adapterNga;
    private CombineConsonantAdapter adapterPa;
    private CombineConsonantAdapter adapterTa;
    private CombineConsonantAdapter adapterKa;
    private CombineConsonantAdapter adapterNya;
    private CombineConsonantAdapter adapterWa;

    /**
     * The same list instances are handed to the adapters and captured by the progress id lambdas,
     * and addEndingItems refills them in place, so all of these see the same contents.
     */
    private final List<CombineConsonant> maList = new ArrayList<>();
    private final List<CombineConsonant> naList = new ArrayList<>();
    private final List<CombineConsonant> ngaList = new ArrayList<>();
    private final List<CombineConsonant> paList = new ArrayList<>();
    private final List<CombineConsonant> taList = new ArrayList<>();
    private final List<CombineConsonant> kaList = new ArrayList<>();
    private final List<CombineConsonant> nyaList = new ArrayList<>();
    private final List<CombineConsonant> waList = new ArrayList<>();

    /**
     * Obtained in setupLearningProgress and passed to every tracker attached there.
     */
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets content draw behind the status and navigation bars; setupSystemBars then adds the
        // bar sizes as padding so the toolbar and lists stay uncovered.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_combine_consonant);

        setupSystemBars();
        setupBannerAd();
        setupToolbar();
        // Views must be found and lists filled before the recyclers are wired, and the recyclers
        // must have adapters before progress is attached, since each step reads fields the
        // previous one sets.
        findViews();
        loadAllData();
        setupAllRecyclerViews();
        setupLearningProgress();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the up arrow and title are set only when an
        // action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_combined);
        }
    }

    private void findViews() {
        recyclerMa = findViewById(R.id.recyclerMa);
        recyclerNa = findViewById(R.id.recyclerNa);
        recyclerNga = findViewById(R.id.recyclerNga);
        recyclerPa = findViewById(R.id.recyclerPa);
        recyclerTa = findViewById(R.id.recyclerTa);
        recyclerKa = findViewById(R.id.recyclerKa);
        recyclerNya = findViewById(R.id.recyclerNya);
        recyclerWa = findViewById(R.id.recyclerWa);
    }

    private void loadAllData() {
        // Rows 0..5 start at multiples of 10, so each owns ten consecutive sound slots; row 3
        // starting at 30 uses slots 30..39.
        addEndingItems(maList, 0, 0);
        addEndingItems(naList, 1, 10);
        addEndingItems(ngaList, 2, 20);
        addEndingItems(paList, 3, 30);
        addEndingItems(taList, 4, 40);
        addEndingItems(kaList, 5, 50);

        // A start of -1 tells addEndingItems to give every item in these two rows sound id 0.
        addEndingItems(nyaList, 6, -1);
        addEndingItems(waList, 7, -1);
    }

    /**
     * Builds one item per VOWEL_PARTS entry that the ending at endingPosition does not block. A
     * null blocked array keeps all 10 items. The target list is cleared first, so calling this
     * twice does not add duplicates.
     */
    private void addEndingItems(List<CombineConsonant> targetList,
                                int endingPosition,
                                int soundStartIndex) {

        targetList.clear();

        // Column 0 is the ending text, column 1 the type label and column 2 the pronunciation
        // suffix.
        String ending = ENDINGS[endingPosition][0];
        String type = ENDINGS[endingPosition][1];
        String endingPronunciation = ENDINGS[endingPosition][2];
        // Rows 0..5 have null here; rows 6 and 7 drop the parts listed for them.
        String[] blockedVowelParts = BLOCKED_VOWEL_PARTS[endingPosition];

        // Only create real data items for the vowel positions that exist in VOWEL_PARTS.
        for (int i = 0; i < VOWEL_PARTS.length; i++) {
            String vowelPart = VOWEL_PARTS[i];

            // Skipped parts leave no gap, so list positions stop matching vowel indices: row 6
            // keeps vowel indices 5, 6, 8 and 9, and its list position 0 holds vowel index 5.
            if (isBlockedVowelPart(vowelPart, blockedVowelParts)) {
                continue;
            }

            // combined is the joined form that is also sent to the detail screen and built into
            // progress ids; example shows the same parts split by " + " and followed by a fixed
            // suffix.
            String combined = "\u1022" + vowelPart + ending;
            String example = "\u1022" + vowelPart + " + " + ending + " \u107d\u1085\u1010\u103a\u1038";
            // Uses the vowel index i, not a running count, so a skipped part never shifts the
            // sound text of the items after it.
            String pronunciation = VOWEL_SOUNDS[i] + endingPronunciation;

            // Row 2 (start 20) with vowel index 3 gives 23, which selects tphs_24 because the
            // array is zero-based.
            int resIndex = soundStartIndex + i;
            int soundResId = 0;

            // With a start of -1, resIndex runs from -1 to 8 and would otherwise pick real ids, so
            // the soundStartIndex check is what keeps rows 6 and 7 at 0; the upper bound keeps any
            // index past the 60 entries at 0 instead of throwing.
            if (soundStartIndex >= 0 && resIndex >= 0 && resIndex < COMBINED_SOUND_RES_IDS.length) {
                soundResId = COMBINED_SOUND_RES_IDS[resIndex];
            }

            targetList.add(new CombineConsonant(
                    example,
                    combined,
                    pronunciation,
                    type,
                    soundResId
            ));
        }
    }

    /**
     * Compares by string equality, treating null on either side as the empty string; a null or
     * empty blocked array blocks nothing. Row 6 lists the empty string, so its vowel index 0 item
     * is dropped.
     */
    static boolean isBlockedVowelPart(String vowelPart, String[] blockedVowelParts) {
        if (blockedVowelParts == null || blockedVowelParts.length == 0) {
            return false;
        }

        String safeVowelPart = vowelPart == null ? "" : vowelPart;

        for (String blockedVowelPart : blockedVowelParts) {
            String safeBlockedVowelPart = blockedVowelPart == null ? "" : blockedVowelPart;
            if (safeVowelPart.equals(safeBlockedVowelPart)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The third argument is the ENDINGS row sent to the detail screen; the sound group is "lung"
     * for rows 0..2, "kut" for 3..5 and "krang" for 6..7.
     */
    private void setupAllRecyclerViews() {
        adapterMa = setupHorizontalRecycler(recyclerMa, maList, 0, "lung");
        adapterNa = setupHorizontalRecycler(recyclerNa, naList, 1, "lung");
        adapterNga = setupHorizontalRecycler(recyclerNga, ngaList, 2, "lung");

        adapterPa = setupHorizontalRecycler(recyclerPa, paList, 3, "kut");
        adapterTa = setupHorizontalRecycler(recyclerTa, taList, 4, "kut");
        adapterKa = setupHorizontalRecycler(recyclerKa, kaList, 5, "kut");

        adapterNya = setupHorizontalRecycler(recyclerNya, nyaList, 6, "krang");
        adapterWa = setupHorizontalRecycler(recyclerWa, waList, 7, "krang");
    }

    /**
     * The click lambda captures this row's index and sound group, so every item in the row opens
     * the detail screen on the same ending.
     */
    private CombineConsonantAdapter setupHorizontalRecycler(
            RecyclerView recyclerView,
            List<CombineConsonant> list,
            int endingPosition,
            String soundType
    ) {

        recyclerView.setLayoutManager(
                new LinearLayoutManager(
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
        );

        // Drags on this row are not dispatched as nested scrolls to a parent,
        // setHasFixedSize(false) lets the row re-measure when content changes, and over-scroll
        // effects are turned off.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // A null item sends an empty string as the selected text; the adapter's position argument
        // is not used here.
        CombineConsonantAdapter adapter = new CombineConsonantAdapter(
                list,
                (item, position) -> openCombineDetail(
                        endingPosition,
                        soundType,
                        item == null ? "" : item.getCombined()
                )
        );

        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Every row is attached with the same section key and the total of 72; only its RecyclerView,
     * list and id prefix differ.
     */
    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);

        attachProgress(recyclerMa, maList, "lung_ma", TOTAL_VALID_ITEMS);
        attachProgress(recyclerNa, naList, "lung_na", TOTAL_VALID_ITEMS);
        attachProgress(recyclerNga, ngaList, "lung_nga", TOTAL_VALID_ITEMS);

        attachProgress(recyclerPa, paList, "kut_pa", TOTAL_VALID_ITEMS);
        attachProgress(recyclerTa, taList, "kut_ta", TOTAL_VALID_ITEMS);
        attachProgress(recyclerKa, kaList, "kut_ka", TOTAL_VALID_ITEMS);

        attachProgress(recyclerNya, nyaList, "krang_nya", TOTAL_VALID_ITEMS);
        attachProgress(recyclerWa, waList, "krang_wa", TOTAL_VALID_ITEMS);
    }

    private void attachProgress(
            RecyclerView recyclerView,
            List<CombineConsonant> list,
            String sourceIdPrefix,
            int totalItems
    ) {
        LearningProgressTracker.attach(
                recyclerView,
                progressManager,
                "combined_consonants",
                getString(R.string.combined_consonants),
                CombineConsonantActivity.class.getName(),
                totalItems,
                index -> {
                    // Maps a list position to an id: position 2 in the ka row becomes "kut_ka_2_"
                    // plus that item's combined text, and out-of-range positions yield null. The
                    // list is read when the lambda runs, so it sees the filled contents.
                    if (index >= 0 && index < list.size()) {
                        return sourceIdPrefix + "_" + index + "_" + list.get(index).getCombined();
                    }
                    return null;
                }
        );
    }

    private void openCombineDetail(
            int endingPosition,
            String soundType,
            String selectedCombined
    ) {

        // The ending position and selected text use the detail activity's constants, while the
        // sound group goes under the literal key "extra_sound_type", which the receiver must read
        // by that same string.
        Intent intent = new Intent(
                this,
                CombineConsonantDetailActivity.class
        );

        intent.putExtra(
                CombineConsonantDetailActivity.EXTRA_ENDING_POSITION,
                endingPosition
        );

        intent.putExtra(
                "extra_sound_type",
                soundType
        );

        intent.putExtra(
                CombineConsonantDetailActivity.EXTRA_SELECTED_COMBINED,
                selectedCombined
        );

        startActivity(intent);
    }

    private void setupSystemBars() {
        View rootContent = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);

        // If either view is missing, no padding listeners are set and the bar icon appearance is
        // left unchanged.
        if (rootContent == null || topContainer == null) return;

        // Base paddings are captured once, so each insets pass sets base plus inset instead of
        // adding the inset again every time insets are dispatched.
        int topLeft = topContainer.getPaddingLeft();
        int topTop = topContainer.getPaddingTop();
        int topRight = topContainer.getPaddingRight();
        int topBottom = topContainer.getPaddingBottom();

        int bottomLeft = rootContent.getPaddingLeft();
        int bottomTop = rootContent.getPaddingTop();
        int bottomRight = rootContent.getPaddingRight();
        int bottomBottom = rootContent.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(
                topContainer,
                (v, insets) -> {
                    // Only the status bar height goes on top: a base top of 8 px with a 24 px
                    // status bar gives 32 px.
                    Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    v.setPadding(
                            topLeft,
                            topTop + statusBars.top,
                            topRight,
                            topBottom
                    );
                    // The insets are returned as received, not consumed.
                    return insets;
                }
        );

        ViewCompat.setOnApplyWindowInsetsListener(
                rootContent,
                (v, insets) -> {
                    // Only the navigation bar height is added, to the bottom padding; the other
                    // sides keep their base values.
                    Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    v.setPadding(
                            bottomLeft,
                            bottomTop,
                            bottomRight,
                            bottomBottom + navigationBars.bottom
                    );
                    return insets;
                }
        );

        // false requests light status bar icons, and the next call's true requests dark navigation
        // bar icons.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        // Requests an insets pass now so both listeners run without waiting for a later layout
        // change.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen when the toolbar up arrow is pressed; returning true marks the
        // navigation as handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops and frees each row's player before teardown; releaseAdapter skips any adapter that
        // was never created.
        releaseAdapter(adapterMa);
        releaseAdapter(adapterNa);
        releaseAdapter(adapterNga);
        releaseAdapter(adapterPa);
        releaseAdapter(adapterTa);
        releaseAdapter(adapterKa);
        releaseAdapter(adapterNya);
        releaseAdapter(adapterWa);

        super.onDestroy();
    }

    private void releaseAdapter(CombineConsonantAdapter adapter) {
        if (adapter != null) {
            adapter.releasePlayer();
        }
    }
}
