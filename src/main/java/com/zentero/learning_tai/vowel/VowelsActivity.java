/*
 * Shows the Tai vowels in two three-column grids: eleven entries in the first and thirteen in the
 * second. Each entry carries a raw audio resource, and tapping one opens VowelDetailActivity.
 * onCreate runs a fixed order: window and toolbar setup, then views, layout managers, the two
 * lists, the adapters bound to those lists, and last the progress tracking, which reads the list
 * sizes. Both grids report to one progress manager under the same category and the same total,
 * each mapping positions to keys from its own list. The adapters' players are released in
 * onDestroy.
 */
package com.zentero.learning_tai.vowel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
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

/**
 * VowelsActivity – first vowel group (11) + second vowel group (13) with RecyclerViews
 */
public class VowelsActivity extends BaseActivity {

    private RecyclerView recyclerVowels12;
    private RecyclerView recyclerVowels13;

    private TaiVowelAdapter adapter12;
    private TaiVowelAdapter adapter13;

    /**
     * These two final lists are the instances the adapters and the tracker key lambdas read. The
     * load methods refill them with clear() and add() instead of replacing them, so those readers
     * never hold a stale list.
     */
    private final List<TaiVowel> vowels12 = new ArrayList<>();
    private final List<TaiVowel> vowels13 = new ArrayList<>();
    /**
     * Set in setupLearningProgress and shared by both tracker attachments.
     */
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw behind the status and navigation bars. setupSystemBars then pads the
        // views by the bar sizes so nothing sits under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_vowels);

        setupSystemBars();
        setupBannerAd();
        setupToolbar();

        // findViews must come before setupRecyclerViews, or the grid fields are still null.
        // loadVowelData must come before setupAdapters and setupLearningProgress, since both read
        // the filled lists.
        findViews();
        setupRecyclerViews();
        loadVowelData();
        setupAdapters();
        setupLearningProgress();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_vowels);
        }

        // The navigation icon finishes the activity directly, the same as onSupportNavigateUp
        // below.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void findViews() {
        recyclerVowels12 = findViewById(R.id.recyclerVowels12);
        recyclerVowels13 = findViewById(R.id.recyclerVowels13);
    }

    private void setupRecyclerViews() {
        // With three columns, the 11 entries fill four rows, the last holding 2. The 13 entries
        // fill five rows, the last holding 1.
        GridLayoutManager glm12 = new GridLayoutManager(this, 3);
        GridLayoutManager glm13 = new GridLayoutManager(this, 3);

        recyclerVowels12.setLayoutManager(glm12);
        recyclerVowels13.setLayoutManager(glm13);

        recyclerVowels12.setNestedScrollingEnabled(false);
        recyclerVowels13.setNestedScrollingEnabled(false);
        
        recyclerVowels12.setHasFixedSize(false);
        recyclerVowels13.setHasFixedSize(false);
        
        // Cache sizes are at least each list's length (11 and 13), so every item view can be kept
        // without rebinding after scrolling out of view.
        recyclerVowels12.setItemViewCacheSize(12);
        recyclerVowels13.setItemViewCacheSize(13);
    }

    private void loadVowelData() {
        load11Vowels();
        load13Vowels();
    }

    private void setupAdapters() {
        // Both grids send taps to the same openVowelDetail; only the list each adapter reads
        // differs.
        adapter12 = new TaiVowelAdapter(vowels12, this::openVowelDetail);
        adapter13 = new TaiVowelAdapter(vowels13, this::openVowelDetail);

        recyclerVowels12.setAdapter(adapter12);
        recyclerVowels13.setAdapter(adapter13);
    }

    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);
        // 11 + 13 = 24, passed to both attachments so each grid reports progress against the whole
        // screen rather than its own list.
        int totalItems = vowels12.size() + vowels13.size();
        LearningProgressTracker.attach(
            recyclerVowels12,
            progressManager,
            "vowels",
            "Tai Vowels",
            VowelsActivity.class.getName(),
            totalItems,
            position -> {
                // Any position outside the first list yields null instead of throwing.
                if (position >= 0 && position < vowels12.size()) {
                    TaiVowel vowel = vowels12.get(position);
                    // For the first entry this builds vowel_first_, then its pattern, then _aa.
                    return "vowel_first_" + vowel.getVowel() + "_" + vowel.getPronunciation();
                }
                return null;
            }
        );
        LearningProgressTracker.attach(
            recyclerVowels13,
            progressManager,
            "vowels",
            "Tai Vowels",
            VowelsActivity.class.getName(),
            totalItems,
            position -> {
                if (position >= 0 && position < vowels13.size()) {
                    TaiVowel vowel = vowels13.get(position);
                    // The vowel_second_ prefix keeps these keys apart from the first grid's.
                    // Within this list, the first and last entries both use the pronunciation ai
                    // but have different patterns, so their keys still differ.
                    return "vowel_second_" + vowel.getVowel() + "_" + vowel.getPronunciation();
                }
                return null;
            }
        );
    }

    private void openVowelDetail(TaiVowel vowel) {
        // A null vowel is ignored, so no detail screen starts.
        if (vowel == null) {
            return;
        }

        Intent intent = new Intent(this, VowelDetailActivity.class);
        intent.putExtra(VowelDetailActivity.EXTRA_EXAMPLE, vowel.getExample());
        // Pattern and pronunciation start from the tapped vowel and may be replaced just below
        // before being sent.
        String detailPattern = vowel.getVowel();
        String detailPronunciation = vowel.getPronunciation();

        // Short i/u patterns open the detail screen with their long counterparts
        if ("–\u102D".equals(detailPattern) || "-\u102D".equals(detailPattern)) {
            // Both an en dash and a plain hyphen are matched, while the replacement always uses
            // the en dash form. So the entry pronounced i opens with the ii pattern and
            // pronunciation, and u opens with uu.
            detailPattern = "–\u102E";
            detailPronunciation = "ii";
        } else if ("–\u102F".equals(detailPattern) || "-\u102F".equals(detailPattern)) {
            detailPattern = "–\u1030";
            detailPronunciation = "uu";
        }

        intent.putExtra(VowelDetailActivity.EXTRA_VOWEL_PATTERN, detailPattern);
        intent.putExtra(VowelDetailActivity.EXTRA_PRONUNCIATION, detailPronunciation);
        // The type is always the tapped vowel's own, even when the pattern was swapped.
        intent.putExtra(VowelDetailActivity.EXTRA_VOWEL_TYPE, vowel.getVowelType());
        startActivity(intent);
    }

    private void load11Vowels() {
        // Clearing first means a repeated call refills the list instead of appending a second
        // copy.
        vowels12.clear();
        // Eleven entries, all labelled Mae Kup Ngao, use audio resources vowels_02 through
        // vowels_12. Order here is the grid order and the position the tracker lambda reads.
        vowels12.add(new TaiVowel("\u1075\u1083", "\u2013\u1083", "aa", R.raw.vowels_02, "Mae Kup Ngao"));
        vowels12.add(new TaiVowel("\u1075\u102d", "\u2013\u102d", "i", R.raw.vowels_03, "Mae Kup Ngao"));
        vowels12.add(new TaiVowel("\u1075\u102e", "\u2013\u102e", "ii", R.raw.vowels_04, "Mae Kup Ngao"));
        vowels12.add(new TaiVowel("\u1075\u1031", "\u1031\u2013", "e", R.raw.vowels_05, "Mae Kup Ngao"));
        vowels12.add(new TaiVowel("\u1075\u1084", "\u1084\u2013", "ae", R.raw.vowels_06, "Mae Kup Ngao"));
        vowels12.add(new TaiVowel("\u1075\u102f", "\u2013\u102f", "u", R.raw.vowels_07, "Mae Kup Ngao"));
        vowels12.add(new TaiVowel("\u1075\u1030", "\u2013\u1030", "uu", R.raw.vowels_08, "Mae Kup Ngao"));
        vowels12.add(new TaiVowel("\u1075\u1030\u101d\u103a", "\u2013\u1030\u101d\u103a", "o", R.raw.vowels_09, "Mae Kup Ngao"));
        vowels12.add(new TaiVowel("\u1075\u1031\u1083", "\u1031\u2013\u1083", "au/aw", R.raw.vowels_10, "Mae Kup Ngao"));
        vowels12.add(new TaiVowel("\u1075\u102d\u102f\u101d\u103a", "\u2013\u102d\u102f\u101d\u103a", "oe", R.raw.vowels_11, "Mae Kup Ngao"));
        vowels12.add(new TaiVowel("\u1075\u102d\u1030\u101d\u103a", "\u2013\u102d\u1030\u101d\u103a", "eu", R.raw.vowels_12, "Mae Kup Ngao"));
    }

    private void load13Vowels() {
        vowels13.clear();
        // Thirteen entries, all labelled Mae Kup Son, use audio resources vowels_13 through
        // vowels_25.
        vowels13.add(new TaiVowel("\u1075\u1086", "\u2013\u1086", "ai", R.raw.vowels_13, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u1062\u1086", "\u2013\u1062\u1086", "aai", R.raw.vowels_14, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u103d\u1086", "\u2013\u103d\u1086", "oi", R.raw.vowels_15, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u102f\u107a\u103a", "\u2013\u102f\u107a\u103a", "ui", R.raw.vowels_16, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u1030\u107a\u103a", "\u2013\u1030\u107a\u103a", "uai", R.raw.vowels_17, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u102d\u102f\u107a\u103a", "\u2013\u102d\u102f\u107a\u103a", "uei/uey", R.raw.vowels_18, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u102d\u1030\u107a\u103a", "\u2013\u102d\u1030\u107a\u103a", "oei/oey", R.raw.vowels_19, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u101d\u103a", "\u2013\u101d\u103a", "aw/ao", R.raw.vowels_20, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u1062\u101d\u103a", "\u2013\u1062\u101d\u103a", "aaw/aao", R.raw.vowels_21, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u102d\u101d\u103a", "\u2013\u102d\u101d\u103a", "iu/io", R.raw.vowels_22, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u1035\u101d\u103a", "\u2013\u1035\u101d\u103a", "ew/eo", R.raw.vowels_23, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u1085\u101d\u103a", "\u2013\u1085\u101d\u103a", "aew/aeo", R.raw.vowels_24, "Mae Kup Son"));
        vowels13.add(new TaiVowel("\u1075\u1082\u103a", "\u2013\u1082\u103a", "ai", R.raw.vowels_25, "Mae Kup Son"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the up navigation as handled after the activity finishes.
        finish();
        return true;
    }

    private void setupSystemBars() {
        View rootView = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);
        // If either view is missing from the layout, no insets handling or bar styling is applied.
        if (rootView == null || topContainer == null) return;

        // Original paddings are captured once, before any listener runs. Each inset pass then sets
        // padding from these fixed values instead of adding onto the current padding.
        int initialTopPadding = topContainer.getPaddingTop();
        int initialTopPaddingStart = topContainer.getPaddingLeft();
        int initialTopPaddingEnd = topContainer.getPaddingRight();
        int initialTopPaddingBottom = topContainer.getPaddingBottom();

        int initialRootPaddingTop = rootView.getPaddingTop();
        int initialRootPaddingStart = rootView.getPaddingLeft();
        int initialRootPaddingEnd = rootView.getPaddingRight();
        int initialRootPaddingBottom = rootView.getPaddingBottom();

        // The status bar height is added to the top container's top padding. With an initial top
        // of 8 and a bar of 24, the padding becomes 32, and a later pass with the same insets
        // stays at 32 rather than growing to 56.
        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
            int statusBarHeight = insets
                    .getInsets(WindowInsetsCompat.Type.statusBars())
                    .top;
            v.setPadding(
                    initialTopPaddingStart,
                    initialTopPadding + statusBarHeight,
                    initialTopPaddingEnd,
                    initialTopPaddingBottom
            );
            // Insets are returned unconsumed so views further down the hierarchy still receive
            // them.
            return insets;
        });

        // The root gets only the navigation bar height added to its original bottom padding; its
        // other sides keep their starting values.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            int navigationBarHeight = insets
                    .getInsets(WindowInsetsCompat.Type.navigationBars())
                    .bottom;
            v.setPadding(
                    initialRootPaddingStart,
                    initialRootPaddingTop,
                    initialRootPaddingEnd,
                    initialRootPaddingBottom + navigationBarHeight
            );
            return insets;
        });

        // Light status bar icons, dark navigation bar buttons
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        // Requesting insets here triggers the first pass, so padding is applied without waiting
        // for the system to dispatch insets on its own.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootView);
    }
    
    @Override
    protected void onDestroy() {
        // Release the adapters' audio players
        if (adapter12 != null) {
            // Each adapter is null if onCreate stopped before setupAdapters, hence the checks. The
            // players are released before super.onDestroy.
            adapter12.releasePlayer();
        }
        if (adapter13 != null) {
            adapter13.releasePlayer();
        }
        super.onDestroy();
    }
}
