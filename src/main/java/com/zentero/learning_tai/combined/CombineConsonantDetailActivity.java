package com.zentero.learning_tai.combined;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.core.BaseActivity;
import com.zentero.learning_tai.vowel.VowelDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Shows one combined ending with one of the vowel patterns it allows, and the tone table of every
 * consonant joined with them. The data comes from CombineConsonantActivity's ending and vowel
 * tables and VowelDetailActivity's consonant and tone arrays.
 */
public class CombineConsonantDetailActivity extends BaseActivity {

    public static final String EXTRA_ENDING_POSITION = "extra_ending_position";
    public static final String EXTRA_SELECTED_COMBINED = "extra_selected_combined";

    /**
     * The combination passed in EXTRA_SELECTED_COMBINED is matched with this letter in front. The
     * pattern chips show a dash in its place.
     */
    private static final String BASE_LETTER = "\u1022";

    /**
     * Both lists are cleared and refilled in place and never replaced, because the adapters keep
     * these same list objects.
     */
    private final List<CombineVowelPattern> patternList = new ArrayList<>();
    private final List<CombineToneRow> toneRows = new ArrayList<>();

    private TextView txtSelectedEnding;
    private SelectorAdapter patternAdapter;
    private CombineToneAdapter toneAdapter;

    // Index into CombineConsonantActivity.ENDINGS and into patternList.
    private int selectedEnding;
    private int selectedPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_combine_consonant_detail);

        setupSystemBars();
        setupBannerAd();
        setupToolbar();

        txtSelectedEnding = findViewById(R.id.txtSelectedEnding);

        // A missing or out-of-range ending falls back to the first one, and a combination that the
        // ending does not hold falls back to its first pattern.
        int endingPosition = getIntent().getIntExtra(EXTRA_ENDING_POSITION, 0);
        selectedEnding = endingPosition >= 0 && endingPosition < CombineConsonantActivity.ENDINGS.length
                ? endingPosition : 0;
        // This must run before findPatternPosition, which searches patternList for the ending that
        // selectedEnding names.
        loadPatterns();
        // A missing extra is null, which equals no combination, so the first pattern is selected.
        selectedPattern = findPatternPosition(getIntent().getStringExtra(EXTRA_SELECTED_COMBINED));

        RecyclerView recyclerEndingSelector = findViewById(R.id.recyclerEndingSelector);
        setupSelector(recyclerEndingSelector, new SelectorAdapter(
                R.layout.item_combine_ending_selector,
                Arrays.asList(CombineConsonantActivity.ENDINGS),
                selectedEnding,
                this::bindEnding,
                this::onEndingSelected
        ));

        // Kept in a field because onEndingSelected resets its selection after the patterns are
        // reloaded.
        patternAdapter = new SelectorAdapter(
                R.layout.item_combine_pattern,
                patternList,
                selectedPattern,
                (itemView, position) -> ((TextView) itemView.findViewById(R.id.txtPattern))
                        .setText(patternList.get(position).getDisplayPattern()),
                this::onPatternSelected
        );
        RecyclerView recyclerPatternSelector = findViewById(R.id.recyclerPatternSelector);
        setupSelector(recyclerPatternSelector, patternAdapter);

        RecyclerView recyclerToneTable = findViewById(R.id.recyclerToneTable);
        recyclerToneTable.setLayoutManager(new LinearLayoutManager(this));
        // Let the page itself scroll.
        recyclerToneTable.setNestedScrollingEnabled(false);
        toneAdapter = new CombineToneAdapter(toneRows);
        recyclerToneTable.setAdapter(toneAdapter);

        // toneAdapter must already exist here, and patternList must hold at least one pattern,
        // since showSelection reads entry selectedPattern.
        showSelection();

        // The selected ending and pattern are visible when the screen opens.
        recyclerEndingSelector.scrollToPosition(selectedEnding);
        recyclerPatternSelector.scrollToPosition(selectedPattern);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_combined);
        }
    }

    private void setupSelector(RecyclerView recyclerView, SelectorAdapter adapter) {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        );
        recyclerView.setAdapter(adapter);
    }

    private void bindEnding(View itemView, int position) {
        // Each ending row is read as the ending text, its name and its pronunciation, so it needs
        // at least three entries.
        String[] ending = CombineConsonantActivity.ENDINGS[position];

        ((TextView) itemView.findViewById(R.id.txtEnding)).setText(ending[0]);
        ((TextView) itemView.findViewById(R.id.txtEndingName)).setText(ending[1]);
        ((TextView) itemView.findViewById(R.id.txtEndingPronunciation)).setText(ending[2]);
    }

    /**
     * Fills patternList with the vowel parts the selected ending allows, in VOWEL_PARTS order,
     * the same ones CombineConsonantActivity lists for that row.
     */
    private void loadPatterns() {
        patternList.clear();

        String ending = CombineConsonantActivity.ENDINGS[selectedEnding][0];

        for (String vowelPart : CombineConsonantActivity.VOWEL_PARTS) {
            // BLOCKED_VOWEL_PARTS is indexed by the ending's position, so it must keep the same
            // order and length as ENDINGS.
            if (CombineConsonantActivity.isBlockedVowelPart(
                    vowelPart, CombineConsonantActivity.BLOCKED_VOWEL_PARTS[selectedEnding])) {
                continue;
            }

            // For example "\u1062" with the ma ending shows as "–\u1062\u1019\u103a".
            patternList.add(new CombineVowelPattern(vowelPart, "–" + vowelPart + ending));
        }
    }

    /**
     * Returns the position in patternList whose combination (the base letter, vowel part and
     * ending) equals combined, or 0 when none does.
     */
    private int findPatternPosition(String combined) {
        // The base letter is compared, not the dash shown on the chips, so the extra must be
        // spelled with BASE_LETTER.
        String ending = CombineConsonantActivity.ENDINGS[selectedEnding][0];

        for (int i = 0; i < patternList.size(); i++) {
            if ((BASE_LETTER + patternList.get(i).getVowelPart() + ending).equals(combined)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Keeps the selected vowel part when the new ending allows it; otherwise its first pattern is
     * selected.
     */
    private void onEndingSelected(int position) {
        // Read before the ending changes, because loadPatterns rebuilds patternList and the old
        // position may then name another vowel part.
        String vowelPart = patternList.get(selectedPattern).getVowelPart();

        selectedEnding = position;
        loadPatterns();
        selectedPattern = findPatternPosition(
                BASE_LETTER + vowelPart + CombineConsonantActivity.ENDINGS[position][0]
        );

        // The whole list is refreshed, because the new ending can allow a different number of
        // patterns.
        patternAdapter.selectedPosition = selectedPattern;
        patternAdapter.notifyDataSetChanged();

        showSelection();
    }

    private void onPatternSelected(int position) {
        selectedPattern = position;
        showSelection();
    }

    /**
     * Shows the selected combination and rebuilds the tone table: one row per consonant, each with
     * the six tone forms (consonant + vowel part + ending + tone mark) and their pronunciations.
     */
    private void showSelection() {
        String[] ending = CombineConsonantActivity.ENDINGS[selectedEnding];
        String vowelPart = patternList.get(selectedPattern).getVowelPart();
        // VOWEL_SOUNDS runs parallel to VOWEL_PARTS. indexOf cannot return -1 here, because every
        // pattern comes from VOWEL_PARTS. The sound is the vowel's sound followed by the ending's
        // pronunciation.
        String sound = CombineConsonantActivity.VOWEL_SOUNDS[
                Arrays.asList(CombineConsonantActivity.VOWEL_PARTS).indexOf(vowelPart)] + ending[2];

        txtSelectedEnding.setText(BASE_LETTER + vowelPart + ending[0] + "  [" + sound + "]");

        toneRows.clear();

        // One row per consonant. CONSONANT_SOUNDS must line up with CONSONANTS, and
        // TONE_PRONUNCIATION_SUFFIXES with TONE_SUFFIXES.
        for (int x = 0; x < VowelDetailActivity.CONSONANTS.length; x++) {
            String consonant = VowelDetailActivity.CONSONANTS[x];
            List<String> forms = new ArrayList<>();
            List<String> pronunciations = new ArrayList<>();

            for (int i = 0; i < VowelDetailActivity.TONE_SUFFIXES.length; i++) {
                forms.add(consonant + vowelPart + ending[0] + VowelDetailActivity.TONE_SUFFIXES[i]);
                pronunciations.add(VowelDetailActivity.CONSONANT_SOUNDS[x] + sound
                        + VowelDetailActivity.TONE_PRONUNCIATION_SUFFIXES[i]);
            }

            toneRows.add(new CombineToneRow(consonant, forms, pronunciations));
        }

        // The adapter holds toneRows itself, so the rebuilt list only needs a refresh.
        toneAdapter.notifyDataSetChanged();
    }

    private void setupSystemBars() {
        setupStatusBar(findViewById(R.id.topContainer));

        View rootContent = findViewById(R.id.rootContent);
        // A layout without rootContent gets no navigation bar padding.
        if (rootContent == null) return;

        // The padding is captured once, so each insets pass adds the navigation bar height to the
        // original bottom padding instead of stacking it.
        int left = rootContent.getPaddingLeft();
        int top = rootContent.getPaddingTop();
        int right = rootContent.getPaddingRight();
        int bottom = rootContent.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (v, insets) -> {
            Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(left, top, right, bottom + navigationBars.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });

        // Without this request, the listener would wait for the next insets pass instead of
        // running now.
        ViewCompat.requestApplyInsets(rootContent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to the one below it.
        finish();
        return true;
    }

    /**
     * A horizontal selector over items, shown with itemLayout; the selected item shows through
     * its view's selected state, which the item backgrounds style.
     */
    private static class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Fills an item view for a position. The adapter never reads items itself, so the binder
         * must know the item types.
         */
        interface Binder {
            void bind(View itemView, int position);
        }

        private final int itemLayout;
        /**
         * Used only for the item count.
         */
        private final List<?> items;
        private final Binder binder;
        private final IntConsumer listener;

        /**
         * Package-visible so the activity can move the selection after it reloads the list.
         */
        int selectedPosition;

        SelectorAdapter(int itemLayout, List<?> items, int selectedPosition,
                        Binder binder, IntConsumer listener) {
            this.itemLayout = itemLayout;
            this.items = items;
            this.selectedPosition = selectedPosition;
            this.binder = binder;
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            binder.bind(holder.itemView, position);
            // Set on every bind, because a recycled view keeps the selected state of its earlier
            // item.
            holder.itemView.setSelected(position == selectedPosition);

            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, because the bound one can be stale.
                int currentPosition = holder.getBindingAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) return;

                int oldPosition = selectedPosition;
                selectedPosition = currentPosition;
                // Only the old and new items are rebound. The listener runs after this, with
                // selectedPosition already updated.
                notifyItemChanged(oldPosition);
                notifyItemChanged(currentPosition);

                listener.accept(currentPosition);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
