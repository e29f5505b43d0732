/*
 * Shows one Tai vowel at a time, together with every consonant and tone spelling built from it.
 * onCreate reads the requested pattern from the launching intent, fills the fixed vowel table,
 * finds the matching index and hands both to a horizontal selector. After that, every pick from
 * the selector goes through showVowel. showVowel updates the labels and rebuilds combinationList,
 * which this activity owns and shares by reference with the combination adapter, so the list is
 * refilled in place and the adapter is notified afterwards. Window insets are applied by hand as
 * padding on the top container and the root content.
 */
package com.zentero.learning_tai.vowel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays examples and pronunciation details for the selected Tai vowel.
 */
public class VowelDetailActivity extends BaseActivity {

    /**
     * Of these keys, only EXTRA_VOWEL_PATTERN is read by this activity; it carries a dashed
     * pattern such as "–ႃ" that is matched against the vowel table.
     */
    public static final String EXTRA_VOWEL_PATTERN = "extra_vowel_pattern";
    public static final String EXTRA_EXAMPLE = "extra_example";
    public static final String EXTRA_PRONUNCIATION = "extra_pronunciation";
    public static final String EXTRA_VOWEL_TYPE = "extra_vowel_type";

    /**
     * Parallel to CONSONANT_SOUNDS: index x of each array describes the same letter, so both must
     * keep 19 entries in the same order. createCombinationData walks them together, and this order
     * is the row order on screen.
     */
    public static final String[] CONSONANTS = {
            "ၵ", "ၶ", "င", "ၸ", "သ",
            "ၺ", "တ", "ထ", "ၼ", "ပ",
            "ၽ", "ၾ", "မ", "ယ", "ရ",
            "လ", "ဝ", "ႁ", "ဢ"
    };

    public static final String[] CONSONANT_SOUNDS = {
            "k", "kh", "ng", "j", "s",
            "ny", "t", "th", "n", "p",
            "ph", "f", "m", "y", "r",
            "l", "w", "h", ""
    };

    /**
     * Parallel to TONE_PRONUNCIATION_SUFFIXES, with six entries each; index 0 of both adds
     * nothing, which gives the unmarked form, and index i of one is always appended together with
     * index i of the other.
     */
    public static final String[] TONE_SUFFIXES = {
            "", "ႇ", "ႈ", "း", "ႉ", "ႊ"
    };

    public static final String[] TONE_PRONUNCIATION_SUFFIXES = {
            "", ",", ";", ":", ".", "?"
    };

    /**
     * The order of this list is the selector's position order; both the index from the intent
     * lookup and tapped positions index into it.
     */
    private final List<TaiVowel> allVowels = new ArrayList<>();
    /**
     * Shared by reference with combinationAdapter, so it is cleared and refilled rather than
     * replaced; assigning a new list would leave the adapter showing stale rows.
     */
    private final List<VowelCombination> combinationList = new ArrayList<>();

    private RecyclerView recyclerCombinations;

    private TextView txtSelectedVowel;
    private TextView txtSelectedVowel1;
    private TextView txtVowelType;
    private TextView txtPronunciation;
    private TextView txtExampleForms;
    private RecyclerView recyclerVowelSelector;

    private VowelCombinationAdapter combinationAdapter;
    private VowelSelectorAdapter selectorAdapter;

    /**
     * Index into allVowels of the vowel on screen; it stays 0, the first table entry, until
     * onCreate resolves the intent.
     */
    private int selectedVowelPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Let the root layout handle both status bar and navigation bar spacing.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        setContentView(R.layout.activity_vowel_detail);

        // Must run before any code that touches the txt and recycler fields, which stay null until
        // this call.
        findViews();
        setupSystemBars();
        setupBannerAd();
        setupToolbar();

        String selectedVowelPattern = getIntent().getStringExtra(EXTRA_VOWEL_PATTERN);

        // A missing, blank or dash-only pattern falls back to "–ႃ", the first table entry; "–ိ"
        // and "–ု", written with either dash, are replaced by "–ီ" and "–ူ", which are spellings
        // present in the table.
        if (selectedVowelPattern == null
                || selectedVowelPattern.trim().isEmpty()
                || "–".equals(selectedVowelPattern)
                || "-".equals(selectedVowelPattern)) {
            selectedVowelPattern = "–ႃ";
        } else if ("–ိ".equals(selectedVowelPattern) || "-ိ".equals(selectedVowelPattern)) {
            selectedVowelPattern = "–ီ";
        } else if ("–ု".equals(selectedVowelPattern) || "-ု".equals(selectedVowelPattern)) {
            selectedVowelPattern = "–ူ";
        }

        // The table must be filled before the lookup, and the lookup must finish before
        // setupVowelSelector, which passes selectedVowelPosition to the adapter as its first
        // highlight.
        loadAllVowels();

        selectedVowelPosition = findSelectedVowelPosition(selectedVowelPattern);

        setupVowelSelector();
        setupCombinationRecyclerView();

        // Runs after setupCombinationRecyclerView so the combination adapter already exists and is
        // notified of this first rebuild.
        showVowel(allVowels.get(selectedVowelPosition));

        // Ensure the selected vowel is visible when the screen opens.
        recyclerVowelSelector.scrollToPosition(selectedVowelPosition);
    }

    /**
     * showVowel null-checks txtVowelType but uses the other fields directly, so those ids must
     * exist in activity_vowel_detail.
     */
    private void findViews() {
        txtSelectedVowel = findViewById(R.id.txtSelectedVowel);
        txtSelectedVowel1 = findViewById(R.id.txtSelectedVowel1);
        txtVowelType = findViewById(R.id.maeKupNgao);
        txtPronunciation = findViewById(R.id.txtPronunciation);
        txtExampleForms = findViewById(R.id.txtExampleForms);
        recyclerVowelSelector = findViewById(R.id.recyclerVowelSelector);
        recyclerCombinations = findViewById(R.id.recyclerCombinations);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Show the subject title in the top app bar.
            getSupportActionBar().setTitle(R.string.title_vowel_detail);
        }

        // Tapping the back arrow finishes the activity here; onSupportNavigateUp does the same for
        // the action bar's up event.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Clears the list first so a repeated call does not duplicate entries. This adds 22 entries,
     * nine in the first group and thirteen in the second; the dash in each pattern string marks
     * the consonant's place and is stripped by createBaseForm.
     */
    private void loadAllVowels() {
        allVowels.clear();

        // Mae Kup Ngao vowels.
        allVowels.add(new TaiVowel("ၵႃ", "–ႃ", "aa", 0, "Mae Kup Ngao"));
        allVowels.add(new TaiVowel("ၵီ", "–ီ", "ii", 0, "Mae Kup Ngao"));
        allVowels.add(new TaiVowel("ၵေ", "ေ–", "e", 0, "Mae Kup Ngao"));
        allVowels.add(new TaiVowel("ၵႄ", "ႄ–", "ae", 0, "Mae Kup Ngao"));
        allVowels.add(new TaiVowel("ၵူ", "–ူ", "uu", 0, "Mae Kup Ngao"));
        allVowels.add(new TaiVowel("ၵူဝ်", "–ူဝ်", "o", 0, "Mae Kup Ngao"));
        allVowels.add(new TaiVowel("ၵေႃ", "ေ–ႃ", "au/aw", 0, "Mae Kup Ngao"));
        allVowels.add(new TaiVowel("ၵိုဝ်", "–ိုဝ်", "oe", 0, "Mae Kup Ngao"));
        allVowels.add(new TaiVowel("ၵိူဝ်", "–ိူဝ်", "eu", 0, "Mae Kup Ngao"));

        // Mae Kup Son vowels.
        allVowels.add(new TaiVowel("ၵႆ", "–ႆ", "ai", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵၢႆ", "–ၢႆ", "aai", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵွႆ", "–ွႆ", "oi", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵုၺ်", "–ုၺ်", "ui", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵူၺ်", "–ူၺ်", "uai", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵိုၺ်", "–ိုၺ်", "uei/uey", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵိူၺ်", "–ိူၺ်", "oei/oey", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵဝ်", "–ဝ်", "aw/ao", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵၢဝ်", "–ၢဝ်", "aaw/aao", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵိဝ်", "–ိဝ်", "iu/io", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵဵဝ်", "–ဵဝ်", "ew/eo", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵႅဝ်", "–ႅဝ်", "aew/aeo", 0, "Mae Kup Son"));
        allVowels.add(new TaiVowel("ၵႂ်", "–ႂ်", "ai", 0, "Mae Kup Son"));
    }

    /**
     * Linear search by exact string equality against each entry's getVowel(); null or an unmatched
     * pattern returns 0, so the screen opens on a valid index as long as the table is not empty.
     */
    private int findSelectedVowelPosition(String selectedVowelPattern) {
        if (selectedVowelPattern == null) {
            return 0;
        }

        for (int i = 0; i < allVowels.size(); i++) {
            String vowel = allVowels.get(i).getVowel();

            if (selectedVowelPattern.equals(vowel)) {
                return i;
            }
        }

        return 0;
    }

    private void setupVowelSelector() {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recyclerVowelSelector.setLayoutManager(layoutManager);
        recyclerVowelSelector.setHasFixedSize(false);

        // The adapter keeps its own highlight index, starting from selectedVowelPosition; a tap
        // moves that highlight inside the adapter before onVowelSelected is called.
        selectorAdapter = new VowelSelectorAdapter(
                allVowels,
                selectedVowelPosition,
                this::onVowelSelected
        );

        recyclerVowelSelector.setAdapter(selectorAdapter);
    }

    /**
     * The selector calls this only after it has moved its own highlight, so just the activity's
     * copy of the index and the detail area need updating here.
     */
    private void onVowelSelected(TaiVowel vowel, int position) {
        selectedVowelPosition = position;

        showVowel(vowel);

        recyclerVowelSelector.smoothScrollToPosition(position);
    }

    /**
     * Order matters: combinationList is rebuilt before the adapter is notified and before the
     * example line reads the list's first entry.
     */
    private void showVowel(TaiVowel vowel) {
        if (vowel == null) {
            return;
        }

        String example = vowel.getExample();
        String vowelPattern = vowel.getVowel();

        if (txtVowelType != null) {
            if (vowel.isMaeKupSon()) {
                txtVowelType.setText(R.string.mae_kup_son);
            } else {
                txtVowelType.setText(R.string.mae_kup_ngao);
            }
        }

        // The heading shows getExample(), not the dashed pattern.
        txtSelectedVowel.setText(example);

        // The usage note is shown only when the pattern equals "–ု" or "–ိ" in either dash
        // spelling; in every other case the note is set to GONE and emptied, so it takes no space
        // and leaves no old text behind.
        boolean isDependentVowel =
                "–ု".equals(vowelPattern)
                        || "–ိ".equals(vowelPattern)
                        || "-ု".equals(vowelPattern)
                        || "-ိ".equals(vowelPattern);

        if (isDependentVowel) {
            txtSelectedVowel1.setVisibility(android.view.View.VISIBLE);
            txtSelectedVowel1.setText(
                    "This vowel is usually used together with other consonants, for example: ၵိၼ်၊ ငိၼ်း၊ ၶိၼ်း / ၵုၼ်၊ ၶုၼ်၊ ငုၼ်း."
                            + "\n\n"
                            + "When this vowel is used by itself, it normally appears as part of a word, for example: ၵုသူဝ်ႇ / ဢယု / သတိ / ၵတိ."
            );
        } else {
            txtSelectedVowel1.setVisibility(android.view.View.GONE);
            txtSelectedVowel1.setText("");
        }

        // Wraps the pronunciation in brackets, so "aa" is shown as "[ aa ]".
        txtPronunciation.setText("[ " + vowel.getPronunciation() + " ]");

        createCombinationData(
                vowel.getVowel(),
                vowel.getPronunciation()
        );

        // notifyDataSetChanged redraws every row because all 19 groups change whenever the vowel
        // changes; the null check covers a call made before setupCombinationRecyclerView.
        if (combinationAdapter != null) {
            combinationAdapter.notifyDataSetChanged();
        }

        // Use the first item's forms as the general example for this vowel.
        if (!combinationList.isEmpty()) {
            // The first entry comes from CONSONANTS[0], so for "–ႃ" this line reads "ၵႃ   ၵႃႇ
            // ၵႃႈ   ၵႃး   ၵႃႉ   ၵႃႊ".
            txtExampleForms.setText(joinForms(combinationList.get(0).getForms()));
        }

        // Returns the list to its top so a newly picked vowel does not open partway down.
        recyclerCombinations.scrollToPosition(0);
    }

    private void setupCombinationRecyclerView() {
        recyclerCombinations.setLayoutManager(new LinearLayoutManager(this));
        recyclerCombinations.setHasFixedSize(false);

        // Let the page itself scroll.
        recyclerCombinations.setNestedScrollingEnabled(false);

        // onFormClicked receives the text of the tapped form.
        combinationAdapter = new VowelCombinationAdapter(
                combinationList,
                this::onFormClicked
        );

        recyclerCombinations.setAdapter(combinationAdapter);
    }

    /**
     * Creates the 19 consonant groups for the selected vowel.
     *
     * Each group contains:
     * - one primary combination without a tone mark
     * - five additional combinations for the five non-primary Tai tone suffixes
     *
     * Total: 6 combinations per consonant.
     */
    private void createCombinationData(String vowelPattern, String vowelPronunciation) {
        combinationList.clear();

        // Bounded by CONSONANTS.length; CONSONANT_SOUNDS is indexed with the same x, so a shorter
        // sounds array would throw ArrayIndexOutOfBoundsException.
        for (int x = 0; x < CONSONANTS.length; x++) {
            String consonant = CONSONANTS[x];
            String consonantSound = CONSONANT_SOUNDS[x];

            // For x = 0 with "–ႃ" and "aa", baseForm is "ၵႃ" and basePronunciation is "kaa"; the
            // inner loop then yields the forms "ၵႃ" through "ၵႃႊ" and the pronunciations "kaa",
            // "kaa,", "kaa;", "kaa:", "kaa." and "kaa?".
            String baseForm = createBaseForm(consonant, vowelPattern);
            String basePronunciation = createBasePronunciation(consonantSound, vowelPronunciation);

            List<String> forms = new ArrayList<>();
            List<String> pronunciationList = new ArrayList<>();

            // Bounded by TONE_SUFFIXES.length, so TONE_PRONUNCIATION_SUFFIXES must be at least as
            // long or this loop throws.
            for (int i = 0; i < TONE_SUFFIXES.length; i++) {
                String form = baseForm + TONE_SUFFIXES[i];
                String pronunciation = basePronunciation + TONE_PRONUNCIATION_SUFFIXES[i];

                forms.add(form);
                pronunciationList.add(pronunciation);
            }

            combinationList.add(
                    new VowelCombination(
                            consonant,
                            forms,
                            pronunciationList
                    )
            );
        }
    }

    /**
     * Null parts become empty strings, so a missing piece shortens the result instead of inserting
     * the text "null".
     */
    private String createBasePronunciation(String consonantSound, String vowelPronunciation) {
        String safeConsonantSound = consonantSound == null ? "" : consonantSound;
        String safeVowelPronunciation = vowelPronunciation == null ? "" : vowelPronunciation;

        return safeConsonantSound + safeVowelPronunciation;
    }

    /**
     * Builds the text form of a vowel by joining the consonant with the vowel
     * pattern, after removing the dash placeholders and spaces from the pattern.
     */
    private String createBaseForm(String consonant, String vowelPattern) {
        String safeConsonant = consonant == null ? "" : consonant;
        String safeVowelPattern = vowelPattern == null ? "" : vowelPattern;

        // Both dash spellings are removed, so the consonant simply precedes whatever marks remain;
        // for "ေ–" with "ၵ" the result is "ၵေ", because in stored text the vowel sign comes after
        // the consonant.
        String cleanedVowelPattern = safeVowelPattern
                .replace("–", "")
                .replace("-", "")
                .replace(" ", "")
                .trim();

        return safeConsonant + cleanedVowelPattern;
    }

    /**
     * Converts the list of forms into one line of text, separated by three spaces.
     */
    private String joinForms(List<String> forms) {
        // Null or empty input returns an empty string. The separator goes only between items, so
        // ["a", "b"] gives "a   b".
        if (forms == null || forms.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (String form : forms) {
            if (builder.length() > 0) {
                builder.append("   ");
            }

            builder.append(form);
        }

        return builder.toString();
    }

    private void onFormClicked(String form) {
        // A short toast echoes the tapped form; no other action is taken.
        Toast.makeText(this, form, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the up event as handled.
        finish();
        return true;
    }

    private void setupSystemBars() {
        android.view.View rootContent = findViewById(R.id.rootContent);
        android.view.View topContainer = findViewById(R.id.topContainer);

        // Returns without installing listeners if either container is missing, leaving the insets
        // unhandled.
        if (rootContent == null || topContainer == null) {
            return;
        }

        // The base paddings are captured once, outside the listeners, so each inset pass sets base
        // plus bar size; reading the current padding inside a listener would add the bar height
        // again on every dispatch.
        final int toolbarPaddingLeft = topContainer.getPaddingLeft();
        final int toolbarPaddingTop = topContainer.getPaddingTop();
        final int toolbarPaddingRight = topContainer.getPaddingRight();
        final int toolbarPaddingBottom = topContainer.getPaddingBottom();

        final int rootPaddingLeft = rootContent.getPaddingLeft();
        final int rootPaddingTop = rootContent.getPaddingTop();
        final int rootPaddingRight = rootContent.getPaddingRight();
        final int rootPaddingBottom = rootContent.getPaddingBottom();

        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(
                topContainer,
                (view, insets) -> {
                    androidx.core.graphics.Insets bars =
                            insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars());

                    view.setPadding(
                            toolbarPaddingLeft,
                            toolbarPaddingTop + bars.top,
                            toolbarPaddingRight,
                            toolbarPaddingBottom
                    );

                    // The insets are returned unchanged rather than consumed, which leaves them
                    // available to later dispatch.
                    return insets;
                }
        );

        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(
                rootContent,
                (view, insets) -> {
                    androidx.core.graphics.Insets bars =
                            insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.navigationBars());

                    // Only the bottom padding grows, by the navigation bar height, so the content
                    // is not drawn under that bar.
                    view.setPadding(
                            rootPaddingLeft,
                            rootPaddingTop,
                            rootPaddingRight,
                            rootPaddingBottom + bars.bottom
                    );

                    return insets;
                }
        );

        androidx.core.view.WindowInsetsControllerCompat topInsetsController =
                androidx.core.view.WindowCompat.getInsetsController(
                        getWindow(),
                        getWindow().getDecorView()
                );

        // false asks for light status bar icons, suited to a dark top bar; the navigation bar is
        // given dark icons below with true.
        topInsetsController.setAppearanceLightStatusBars(false);

        androidx.core.view.WindowInsetsControllerCompat bottomInsetsController =
                androidx.core.view.WindowCompat.getInsetsController(
                        getWindow(),
                        getWindow().getDecorView()
                );

        bottomInsetsController.setAppearanceLightNavigationBars(true);

        // Requests a fresh inset pass so both listeners run now instead of waiting for the next
        // dispatch.
        androidx.core.view.ViewCompat.requestApplyInsets(topContainer);
        androidx.core.view.ViewCompat.requestApplyInsets(rootContent);
    }
}
