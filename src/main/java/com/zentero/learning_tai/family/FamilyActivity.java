/*
 * Shows the family vocabulary screen. onCreate sets up edge-to-edge system bars, the toolbar and
 * the list, fills familyList with 71 entries (English, pronunciation, Tai), hands that same list
 * to FamilyAdapter, and then registers the list with the learning progress tracker. The order
 * matters: the adapter displays the list it is given, and setupLearningProgress counts familyList
 * and builds keys from its positions, so both must come after loadFamily. onDestroy frees the
 * adapter's sound player.
 */
package com.zentero.learning_tai.family;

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

/* ===============================
   FamilyActivity
   =============================== */
public class FamilyActivity extends BaseActivity {

    /**
     * The list the adapter is given is this same object, and the progress key callback also reads
     * it by position.
     */
    private RecyclerView recyclerFamily;
    private final List<FamilyItem> familyList = new ArrayList<>();
    private FamilyAdapter adapter;

    /**
     * Set in setupLearningProgress and passed to the tracker; null until then.
     */
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family);

        // Lets content draw behind the status and navigation bars; setupSystemBars then adds those
        // bar sizes as padding so the toolbar and list are not hidden under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setupSystemBars();

        setupBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow and title are set only when an action bar exists; a tap on the up arrow is
        // handled by onSupportNavigateUp.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_family);
        }

        recyclerFamily = findViewById(R.id.recyclerFamily);
        recyclerFamily.setLayoutManager(new LinearLayoutManager(this));
        // Disables nested scrolling on this list, so it does not pass nested scroll events to a
        // scrolling parent.
        recyclerFamily.setNestedScrollingEnabled(false);
        // Left false so the RecyclerView lays itself out again when adapter content changes, such
        // as a row expanding or collapsing.
        recyclerFamily.setHasFixedSize(false);

        // Must run before the adapter is created and before setupLearningProgress, which reads
        // familyList.size() as the word total.
        loadFamily();

        // The adapter stores this list reference rather than a copy, so any later change to
        // familyList would need a notify call on the adapter to appear.
        adapter = new FamilyAdapter(familyList);
        recyclerFamily.setAdapter(adapter);

        setupLearningProgress();
    }

    /**
     * Registers the list with LearningProgressTracker under the id "family", passing the item
     * count and a callback that turns a list position into a key for that word.
     */
    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);

        // With the entries that loadFamily adds, this is 71.
        int totalWords = familyList.size();

        LearningProgressTracker.attach(
                recyclerFamily,
                progressManager,
                "family",
                "Family",
                FamilyActivity.class.getName(),
                totalWords,
                position -> {
                    // Positions outside the list yield null instead of throwing from
                    // familyList.get.
                    if (position >= 0 && position < familyList.size()) {
                        // Example: position 3 gives "family_3_Father". Because the position is
                        // part of the key, inserting or removing an entry changes the keys of
                        // every entry after it.
                        return "family_" + position + "_" + familyList.get(position).getEnglish();
                    }
                    return null;
                }
        );
    }

    /* -------------------------------
       Load family words
       ------------------------------- */
    private void loadFamily() {
        // Clearing first means a repeated call replaces the entries instead of appending a second
        // copy.
        familyList.clear();

        // Entries are listed in display order, and each entry's index becomes its row position and
        // part of its progress key. Every entry is given sound id 0, so the sound button shows
        // "Coming soon" for all of them.
        add("Family", "na huean", "ၼႃႈႁိူၼ်း");
        add("Man", "phu jai", "ၽူႈၸၢႆး");
        add("Woman", "phu ying", "ၽူႈယိင်း");
        add("Father", "pho", "ပေႃႈ");
        add("Mother", "mae", "မႄႈ");
        add("Parents", "pho mae", "ပေႃႈမႄႈ");

        add("Husband", "phua", "ၽူဝ်");
        add("Wife", "mia", "မေး");
        add("Son", "luk jai", "လုၵ်ႈၸၢႆး");
        add("Daughter", "luk ying", "လုၵ်ႈယိင်း");
        add("Child", "luk", "လုၵ်ႈ");
        add("Children", "luk lang", "လုၵ်ႈလၢင်း");
        add("Baby", "luk on", "လုၵ်ႈဢွၼ်ႇ");

        add("Brother", "phi nong jai", "ပီႈၼွင်ႉၸၢႆး");
        add("Sister", "phi nong ying", "ပီႈၼွင်ႉယိင်း");
        add("Older brother", "phi jai", "ပီႈၸၢႆး");
        add("Older sister", "phi ying", "ပီႈယိင်း");
        add("Younger brother", "nong jai", "ၼွင်ႉၸၢႆး");
        add("Younger sister", "nong ying", "ၼွင်ႉယိင်း");
        add("Siblings", "phi nong", "ပီႈၼွင်ႉ");

        add("Grandfather", "pho thao", "ပေႃႈထဝ်ႈ");
        add("Grandmother", "mae thao", "မႄႈထဝ်ႈ");
        add("Grandparents", "pho thao mae thao", "ပေႃႈထဝ်ႈမႄႈထဝ်ႈ");

        add("Grandson", "lan jai", "လၢၼ်ၸၢႆး");
        add("Granddaughter", "lan ying", "လၢၼ်ယိင်း");
        add("Grandchild", "lan", "လၢၼ်");
        add("Grandchildren", "lan lang", "လၢၼ်လၢင်း");

        add("Uncle", "lung", "လုင်း");
        add("Aunt", "pa", "ပႃႈ");

        add("Nephew", "lan jai", "လၢၼ်ၸၢႆး");
        add("Niece", "lan ying", "လၢၼ်ယိင်း");

        add("Cousin",
                "luk phi luk nong",
                "လုၵ်ႈပီႈလုၵ်ႈၼွင်ႉ");

        add("Father-in-law",
                "pho phua / pho mia",
                "ပေႃႈၽူဝ် / ပေႃႈမေး");
        add("Mother-in-law",
                "mae phua / mae mia",
                "မႄႈၽူဝ် / မႄႈမေး");
        add("Son-in-law",
                "luk khoei",
                "လုၵ်ႈၶူၺ်");
        add("Daughter-in-law",
                "luk pai",
                "လုၵ်ႈပႂ်ႉ");
        add("Brother-in-law",
                "phi khoei",
                "ပီႈၶူၺ်");
        add("Sister-in-law",
                "Pee Law",
                "ပီႈလူဝ်း");

        // "Relative" and "Relatives" share the same pronunciation and Tai text, but they stay
        // separate rows with distinct keys because each key includes the position.
        add("Relative", "Pee Nawng Kan", "ပီႈၼွင်ႉၵၼ်");
        add("Relatives", "Pee Nawng Kan", "ပီႈၼွင်ႉၵၼ်");
        add("Partner", "Kaw Sae, Oi Kaw Kan", "ၵေႃႉသေႈ ၊ ဢူၺ်းၵေႃႉၵၼ်");
        add("Boyfriend", "Kaw Hak Jai", "ၵေႃႉႁၵ်ႉ (ၸၢႆး)");
        add("Girlfriend", "Kaw Hak Ying", "ၵေႃႉႁၵ်ႉ (ယိင်း)");
        add("Married", "Tae Na Huean Yao", "တႄႇၼႃႈႁိူၼ်းယဝ်ႉ");
        add("Single", "Pai Mee Ku, Lot Laew", "ပႆႇမီးၵူႈ ၊ လွတ်ႈလႅဝ်း");
        add("Couple", "Ku Phua Mia", "ၵူႈၽူဝ်မေး");
        add("Twins", "Luk Pha Phae", "လုၵ်ႈၽႃၽေ");

        // From here the entries are whole sentences; they are shown and tracked the same way as
        // single words.
        add("This is my father.", "Kaw Nai Pen Paw Kha", "ၵေႃႉၼႆႉပဵၼ်ပေႃႈၶႃႈ");
        add("This is my mother.", "Kaw Nai Pen Mae Kha", "ၵေႃႉၼႆႉပဵၼ်မႄႈၶႃႈ");
        add("This is my brother.", "Kaw Nai Pen Pee Ai Kha", "ၵေႃႉၼႆႉပဵၼ်ပီႈဢၢႆႈၶႃႈ");
        add("This is my sister.", "Kaw Nai Pen Pee Nang Kha", "ၵေႃႉၼႆႉပဵၼ်ပီႈၼၢင်းၶႃႈ");
        add("This is my husband.", "Kaw Nai Pen Phua Kha", "ၵေႃႉၼႆႉပဵၼ်ၽူဝ်ၶႃႈ");
        add("This is my wife.", "Kaw Nai Pen Mia Kha", "ၵေႃႉၼႆႉပဵၼ်မေးၶႃႈ");
        add("This is my son.", "Kaw Nai Pen Luk Jai Kha", "ၵေႃႉၼႆႉပဵၼ်လုၵ်ႈၸၢႆးၶႃႈ");
        add("This is my daughter.", "Kaw Nai Pen Luk Ying Kha", "ၵေႃႉၼႆႉပဵၼ်လုၵ်ႈယိင်းၶႃႈ");
        add("This is my family.", "Nai Pen Na Huean Kha", "ၼႆႉပဵၼ်ၼႃႈႁိူၼ်းၶႃႈ");
        add("I have one brother.", "Kha Mee Pee Ai Nueng Kaw Kha", "ၶႃႈမီးပီႈဢၢႆႈၼိုင်ႈၵေႃႉၶႃႈ");
        add("I have one sister.", "Kha Mee Pee Nang Nueng Kaw Kha", "ၶႃႈမီးပီႈၼၢင်းၼိုင်ႈၵေႃႉၶႃႈ");
        add("I have two children.", "Kha Mee Luk Song Kaw Kha", "ၶႃႈမီးလုၵ်ႈသွင်ၵေႃႉၶႃႈ");
        add("Do you have children?", "Su Mee Luk Yu Hueo Kha?", "သူမီးလုၵ်ႈယူႇႁိုဝ်ၶႃႈ?");
        add("Do you have brothers or sisters?", "Su Mee Pee Ai Pee Nang Yu Kha Ha?", "သူမီးပီႈဢၢႆႈ ပီႈၼၢင်းယူႇၶႃႈႁႃႉ?");
        add("How many children do you have?", "Su Mee Luk Lai Kaw Kha?", "သူမီးလုၵ်ႈလၢႆၵေႃႉၶႃႈ?");
        add("How many brothers do you have?", "Su Mee Pee Ai Lai Kaw Kha?", "သူမီးပီႈဢၢႆႈလၢႆၵေႃႉၶႃႈ?");
        add("How many sisters do you have?", "Su Mee Pee Nang Lai Kaw Kha?", "သူမီးပီႈၼၢင်းလၢႆၵေႃႉၶႃႈ?");
        add("Are you married?", "Su Tae Na Huean Yao Hueo Kha?", "သူတႄႇၼႃႈႁိူၼ်းယဝ်ႉႁိုဝ်ၶႃႈ?");
        add("Yes, I am married.", "Jai Kha, Kha Tae Na Huean Yao Kha", "ၸႂ်ႈၶႃႈ၊ ၶႃႈတႄႇၼႃႈႁိူၼ်းယဝ်ႉၶႃႈ");
        add("No, I am single.", "Am Jai Kha, Kha Pai Mee Ku Kha", "ဢမ်ႇၸႂ်ႈၶႃႈ၊ ၶႃႈပႆႇမီးၵူႈၶႃႈ");
        add("Where is your family?", "Na Huean Su Yu Thi Lai Kha?", "ၼႃႈႁိူၼ်းသူယူႇတီႈလႂ်ၶႃႈ?");
        add("My family is at home.", "Na Huean Kha Yu Thi Huean Kha", "ၼႃႈႁိူၼ်းၶႃႈယူႇတီႈႁိူၼ်းၶႃႈ");
        add("I live with my family.", "Kha Yu Jom Na Huean Kha", "ၶႃႈယူႇၸွမ်းၼႃႈႁိူၼ်းၶႃႈ");
        add("I love my family.", "Kha Hak Na Huean Kha", "ၶႃႈႁၵ်ႉၼႃႈႁိူၼ်းၶႃႈ");

    }

    /**
     * Adds an entry with English text only; pronunciation and Tai are empty strings and there is
     * no sound.
     */
    private void add(String eng) {
        familyList.add(new FamilyItem(eng, "", "", 0));
    }

    /**
     * Every entry in loadFamily goes through this overload, and it always passes sound id 0.
     */
    private void add(String eng, String pronunciation, String tai) {
        familyList.add(new FamilyItem(eng, pronunciation, tai, 0));
    }

    /**
     * Pads the top container by the status bar height and the root content by the navigation bar
     * height, then sets the bar icon appearance. If either view is missing from the layout, none
     * of this runs, including the appearance settings.
     */
    private void setupSystemBars() {
        View rootContent = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);

        if (rootContent == null || topContainer == null) return;

        // The original paddings are captured once so that each inset pass adds the bar size to the
        // same base. Example: a top padding of 16 px and a 24 px status bar give 40 px every time,
        // instead of 40 and then 64 on a second pass.
        final int paddingTopStart = topContainer.getPaddingTop();
        final int paddingLeftStart = topContainer.getPaddingLeft();
        final int paddingRightStart = topContainer.getPaddingRight();
        final int paddingBottomStart = topContainer.getPaddingBottom();

        final int rootPaddingLeftStart = rootContent.getPaddingLeft();
        final int rootPaddingTopStart = rootContent.getPaddingTop();
        final int rootPaddingRightStart = rootContent.getPaddingRight();
        final int rootPaddingBottomStart = rootContent.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());

            v.setPadding(
                    paddingLeftStart,
                    paddingTopStart + bars.top,
                    paddingRightStart,
                    paddingBottomStart
            );
            // Returning the insets as received leaves them unconsumed for the rest of the
            // dispatch.
            return insets;
        });

        // Only the bottom navigation bar inset is added here; topContainer handles the top, so the
        // status bar height is not applied twice.
        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (v, insets) -> {
            Insets navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

            v.setPadding(
                    rootPaddingLeftStart,
                    rootPaddingTopStart,
                    rootPaddingRightStart,
                    rootPaddingBottomStart + navBars.bottom
            );
            return insets;
        });

        // false means the status bar icons are drawn light, for a dark background behind them.
        WindowCompat.getInsetsController(
                getWindow(),
                getWindow().getDecorView()
        ).setAppearanceLightStatusBars(false);

        // true means the navigation bar icons are drawn dark, for a light background behind them.
        WindowCompat.getInsetsController(
                getWindow(),
                getWindow().getDecorView()
        ).setAppearanceLightNavigationBars(true);

        // Requests a new inset dispatch so the listeners above run now, not only on the next
        // system inset change.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity, returning to whatever screen is below it in the back stack;
        // returning true marks the event as handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // adapter is null if onCreate never reached its creation; the player is released before
        // super.onDestroy runs.
        if (adapter != null) {
            adapter.releasePlayer();
        }
        super.onDestroy();
    }
}
