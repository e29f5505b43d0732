/*
 * Shows two grids of consonants, 19 in three columns and 4 in four columns, each with its own
 * TaiConsonantAdapter, and records a completed item with the progress manager when a cell or its
 * sound button is tapped. Main-grid positions are turned into a count of real, non-placeholder
 * entries, and extra-grid positions are offset by 19. Both kinds of position go through
 * saveConsonantProgress, which maps them back to an item and stores "letter_" plus its letter
 * under the "consonants" module. onCreate must fill the lists and insert the placeholder before
 * the grids are built, and onDestroy releases each adapter's player.
 */
package com.zentero.learning_tai.consonant;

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
import com.zentero.learning_tai.core.UserProgressHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for learning the 23 Tai consonants.
 */
public class ConsonantActivity extends BaseActivity {

    private RecyclerView recyclerConsonants;       // Main 19 consonants (3 columns)
    private RecyclerView recyclerExtraConsonants;  // 4 extra consonants (4 columns)
    private TaiConsonantAdapter consonantAdapter;
    private TaiConsonantAdapter extraConsonantAdapter;

    /**
     * Data behind the two grids; the main list may hold a null entry used as a placeholder cell,
     * while the extra list only ever receives real consonants.
     */
    private final List<TaiConsonant> consonantList = new ArrayList<>();
    private final List<TaiConsonant> extraConsonantList = new ArrayList<>();

    // Progress tracking
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Edge-to-edge layout
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_consonant);

        setupSystemBars();
        setupToolbar();
        setupBannerAd();

        // Initialize progress manager
        progressManager = UserProgressHelper.getProgressManager(this);
        // Registers 23 items for the module, the 19 main plus 4 extra consonants;
        // markItemCompleted passes the same total.
        progressManager.setModuleTotalItems("consonants", 23);

        // Setup RecyclerViews
        recyclerConsonants = findViewById(R.id.recyclerConsonants);
        recyclerExtraConsonants = findViewById(R.id.recyclerExtraConsonants);

        // Order matters here: the lists are filled, then the placeholder is inserted, then the
        // grids are built, because the adapters and setItemViewCacheSize read the lists as they
        // are at that moment.
        loadConsonants();
        addCenterPlaceholder();
        setupMainRecyclerView();
        setupExtraRecyclerView();
    }

    /**
     * Save consonant progress when user taps on an item.
     */
    private void saveConsonantProgress(int position) {
        // Does nothing until onCreate has set the progress manager.
        if (progressManager == null) return;

        // Get the item from the appropriate list
        TaiConsonant item = null;
        // Positions 0 to 18 address the main consonants counted without placeholders, and 19 and
        // above address the extra list, matching how the two click handlers build their positions.
        if (position >= 0 && position < 19) {
            // Main consonants (19 total)
            int index = 0;
            // Nulls are skipped without advancing the index, so position 18 finds the last main
            // consonant even though it sits at list index 19 after the placeholder is inserted.
            for (TaiConsonant c : consonantList) {
                if (c != null) {
                    if (index == position) {
                        item = c;
                        break;
                    }
                    index++;
                }
            }
        } else if (position >= 19) {
            // Extra consonants
            int extraIndex = position - 19;
            // Extra position 19 + n maps back to index n; a position beyond the four extras leaves
            // item null, and nothing is saved.
            if (extraIndex >= 0 && extraIndex < extraConsonantList.size()) {
                item = extraConsonantList.get(extraIndex);
            }
        }

        if (item != null) {
            // The item key is "letter_" followed by the consonant's letter, so tapping the same
            // consonant again produces the same key.
            progressManager.markItemCompleted(
                "consonants",
                "letter_" + item.getLetter(),
                "Tai Consonants",
                ConsonantActivity.class.getName(),
                23  // Total items in CONSONANTS module
            );
        }
    }

    /**
     * Setup toolbar with back navigation.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_consonants);
        }
    }

    /**
     * Add a centered placeholder to the main list when it has one remaining cell in the final row.
     */
    private void addCenterPlaceholder() {
        // Add placeholder to main zone if needed (for centering)
        // For 19 consonants in 3 columns: if remainder is 1, we need a placeholder
        if (!consonantList.isEmpty() && consonantList.size() % 3 == 1) {
            // Insert placeholder before the last consonant to center it
            consonantList.add(consonantList.size() - 1, null);
        }
    }

    /**
     * Setup main RecyclerView with 3-column GridLayoutManager for consonants.
     */
    private void setupMainRecyclerView() {
        // With three columns and the placeholder at index 18, the 20 entries end in a row holding
        // index 18, which is empty, and index 19, so the last consonant lands in the middle
        // column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerConsonants.setLayoutManager(layoutManager);
        recyclerConsonants.setNestedScrollingEnabled(false);
        recyclerConsonants.setHasFixedSize(false);
        // The cache size equals the list size after the placeholder is added, 20 cells here, so
        // every cell of this grid can stay bound off-screen without rebinding.
        recyclerConsonants.setItemViewCacheSize(consonantList.size());
        recyclerConsonants.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The adapter reports raw list positions, which count the placeholder too.
        consonantAdapter = new TaiConsonantAdapter(consonantList, position -> {
            if (position >= 0 && position < consonantList.size()) {
                TaiConsonant item = consonantList.get(position);
                if (item != null) {
                    // Calculate the actual item index (excluding placeholders)
                    int actualIndex = 0;
                    // Counts the non-null entries up to and including the tapped position; for the
                    // last consonant at position 19 that gives 19, which becomes index 18 after
                    // the decrement below.
                    for (int i = 0; i <= position; i++) {
                        if (consonantList.get(i) != null) {
                            actualIndex++;
                        }
                    }
                    actualIndex--; // Make it 0-based
                    saveConsonantProgress(actualIndex);
                }
            }
        });
        recyclerConsonants.setAdapter(consonantAdapter);
    }

    /**
     * Setup extra RecyclerView with 4-column GridLayoutManager for extra consonants.
     */
    private void setupExtraRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerExtraConsonants.setLayoutManager(layoutManager);
        recyclerExtraConsonants.setNestedScrollingEnabled(false);
        recyclerExtraConsonants.setHasFixedSize(false);
        recyclerExtraConsonants.setItemViewCacheSize(extraConsonantList.size());
        recyclerExtraConsonants.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Extra positions 0 to 3 are sent as 19 to 22 so saveConsonantProgress can tell them apart
        // from main positions.
        extraConsonantAdapter = new TaiConsonantAdapter(extraConsonantList, position -> {
            if (position >= 0 && position < extraConsonantList.size()) {
                // Offset by 19 for extra consonants
                saveConsonantProgress(position + 19);
            }
        });
        recyclerExtraConsonants.setAdapter(extraConsonantAdapter);
    }

    /**
     * Setup system bars insets handling.
     */
    private void setupSystemBars() {
        View rootContent = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);

        // Without either container no insets are applied, and the layout keeps its XML padding.
        if (rootContent == null || topContainer == null) return;

        // Paddings are captured once, before the listeners exist, so each insets pass sets the
        // base plus the inset instead of adding the inset again to padding already grown by an
        // earlier pass.
        final int topLeftBase = topContainer.getPaddingLeft();
        final int topTopBase = topContainer.getPaddingTop();
        final int topRightBase = topContainer.getPaddingRight();
        final int topBottomBase = topContainer.getPaddingBottom();

        final int rootLeftBase = rootContent.getPaddingLeft();
        final int rootTopBase = rootContent.getPaddingTop();
        final int rootRightBase = rootContent.getPaddingRight();
        final int rootBottomBase = rootContent.getPaddingBottom();

        // Only the top container takes the status bar height, as extra top padding, while the root
        // takes only the navigation bar height at the bottom.
        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (view, insets) -> {
            int statusTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            view.setPadding(topLeftBase, topTopBase + statusTop, topRightBase, topBottomBase);
            return insets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (view, insets) -> {
            int navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            view.setPadding(
                    rootLeftBase,
                    rootTopBase,
                    rootRightBase,
                    rootBottomBase + navBottom
            );
            return insets;
        });

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);     // Light status bar icons
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);  // Dark navigation bar icons

        // Asks for an insets pass now so the paddings are set on first layout instead of waiting
        // for the next insets change.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }

    /**
     * Load predefined consonant lists.
     */
    private void loadConsonants() {
        // Clearing first keeps the lists from doubling if this runs again; the main list must hold
        // 19 entries for the placeholder rule and the offset of 19 used elsewhere to line up.
        consonantList.clear();
        extraConsonantList.clear();
        
        // Main consonants (first 19)
        consonantList.add(new TaiConsonant("\u1075", "ka", "ka", R.raw.ka));
        consonantList.add(new TaiConsonant("\u1076", "kha", "kha", R.raw.kha));
        consonantList.add(new TaiConsonant("\u1004", "ng", "nga", R.raw.nga));
        consonantList.add(new TaiConsonant("\u1078", "ts/j", "ja", R.raw.ja));
        consonantList.add(new TaiConsonant("\u101e", "s", "sa", R.raw.sa));
        consonantList.add(new TaiConsonant("\u107a", "ny", "nya", R.raw.nya));
        consonantList.add(new TaiConsonant("\u1010", "t", "ta", R.raw.ta));
        consonantList.add(new TaiConsonant("\u1011", "th", "tha", R.raw.tha));
        consonantList.add(new TaiConsonant("\u107c", "n", "na", R.raw.na));
        consonantList.add(new TaiConsonant("\u1015", "p", "pa", R.raw.pa));
        consonantList.add(new TaiConsonant("\u107d", "ph", "pha", R.raw.pha));
        consonantList.add(new TaiConsonant("\u107e", "f", "fa", R.raw.fa));
        consonantList.add(new TaiConsonant("\u1019", "m", "ma", R.raw.ma));
        consonantList.add(new TaiConsonant("\u101a", "y", "ya", R.raw.ya));
        consonantList.add(new TaiConsonant("\u101b", "r", "ra", R.raw.ra));
        consonantList.add(new TaiConsonant("\u101c", "l", "la", R.raw.la));
        consonantList.add(new TaiConsonant("\u101d", "w", "wa", R.raw.wa));
        consonantList.add(new TaiConsonant("\u1081", "h", "ha", R.raw.ha));
        consonantList.add(new TaiConsonant("\u1022", "a", "a", R.raw.a));

        // Extra consonants (4 items for second zone)
        extraConsonantList.add(new TaiConsonant("\u1077", "g", "ga", R.raw.four_ga));
        extraConsonantList.add(new TaiConsonant("\u1079", "x", "xa", R.raw.four_xa));
        extraConsonantList.add(new TaiConsonant("\u107b", "d", "da", R.raw.four_da));
        extraConsonantList.add(new TaiConsonant("\u107f", "b", "ba", R.raw.four_ba));
    }

    /**
     * Treats the toolbar's up arrow as going back by closing this activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Release any playing resources when activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Each adapter holds its own player, so both must be released; the null checks cover
        // destruction before the adapters were built.
        if (consonantAdapter != null) {
            consonantAdapter.releasePlayer();
        }
        if (extraConsonantAdapter != null) {
            extraConsonantAdapter.releasePlayer();
        }
        super.onDestroy();
    }
}
