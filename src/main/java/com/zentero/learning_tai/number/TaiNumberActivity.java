/*
 * Shows a scrolling list of numbers from zero to one million, each with a symbol, an English name,
 * a digit string, a romanized pronunciation and a local spelling. onCreate fills an in-memory
 * list, hands that same list to a TaiNumberAdapter, and then attaches a progress tracker that
 * reads the item count and per-position keys from it. Because both of those steps depend on the
 * list, it must be filled first. The window draws edge to edge, and two insets listeners pad the
 * top container and the content root so they clear the system bars. The adapter's player is
 * released when the activity is destroyed.
 */
package com.zentero.learning_tai.number;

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

/**
 * All setup happens in onCreate, and the only teardown is in onDestroy; setupBannerAd and the base
 * lifecycle behaviour are inherited from BaseActivity.
 */
public class TaiNumberActivity extends BaseActivity {

    /**
     * Looked up after setContentView and reused by setupLearningProgress, which hands it to the
     * tracker.
     */
    private RecyclerView recyclerNumbers;
    /**
     * Kept as a field only so onDestroy can release its player.
     */
    private TaiNumberAdapter adapter;
    /**
     * Filled by loadNumbers and shared by reference with the adapter and with the tracker's key
     * lambda, so adapter positions and progress keys index the same entries. The reference is
     * final, but the contents are cleared and refilled.
     */
    private final List<TaiNumber> numberList = new ArrayList<>();
    /**
     * Null until setupLearningProgress assigns it from UserProgressHelper.
     */
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below, which would otherwise return null.
        setContentView(R.layout.activity_tai_number);

        // Lets content draw behind the status and navigation bars. The padding added in
        // setupSystemBars is what keeps the toolbar and the list from sitting under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Relies on the layout being set, because it looks up rootContent and topContainer.
        setupSystemBars();
        setupBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // After this, getSupportActionBar returns the toolbar-backed bar. The null check below
        // still guards against it being absent.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The Up arrow is handled by onSupportNavigateUp, which closes the screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_numbers);
        }

        recyclerNumbers = findViewById(R.id.recyclerNumbers);
        recyclerNumbers.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes to its items may change its own size, so it does not
        // skip relayout.
        recyclerNumbers.setHasFixedSize(false);

        // Must run before the adapter is built and before setupLearningProgress. The latter reads
        // numberList.size() once as the total, so calling it on an empty list would record 0
        // items.
        loadNumbers();

        // The adapter receives the list itself, so later edits to numberList would need an adapter
        // notification to show.
        adapter = new TaiNumberAdapter(numberList);
        recyclerNumbers.setAdapter(adapter);
        // Runs after setAdapter so the tracker is attached to a recycler view that already has its
        // items.
        setupLearningProgress();
    }

    private void setupLearningProgress() {
        // Fetched here rather than in a field initializer because it needs this activity as a
        // context.
        progressManager = UserProgressHelper.getProgressManager(this);
        // Captures the size at this moment: 1 zero entry, plus 99 entries for 1 to 99, plus 7
        // larger values, gives 107. Later changes to the list do not update this count.
        int totalItems = numberList.size();
        // Passes the recycler view, the manager, two label strings, this class's name, the total,
        // and a function that maps an adapter position to an item key.
        LearningProgressTracker.attach(
                recyclerNumbers,
                progressManager,
                "numbers",
                "Tai Numbers",
                TaiNumberActivity.class.getName(),
                totalItems,
                position -> {
                    // Positions outside the list, such as -1 or 107, return null instead of
                    // throwing IndexOutOfBoundsException from numberList.get.
                    if (position >= 0 && position < numberList.size()) {
                        TaiNumber number = numberList.get(position);
                        // The key joins the position and the item's getNumberValue(). For example,
                        // position 3 gives "number_3_" followed by that value. Because the key
                        // contains the position, reordering or inserting entries in loadNumbers
                        // changes the keys of every entry after the change.
                        return "number_" + position + "_" + number.getNumberValue();
                    }
                    return null;
                });
    }

    private void loadNumbers() {
        // Clearing first means a repeated call rebuilds the list instead of appending a second
        // copy.
        numberList.clear();
        // Zero is constructed directly rather than through addNumber, but with the same argument
        // order and the same trailing 0.
        numberList.add(new TaiNumber("\u1090", "Zero", "0", "sun", "\u101e\u102f\u107c\u103a", 0));
        // Arguments are the symbol, English name, digit string, romanized pronunciation and local
        // spelling. Entries 1 to 99 are added in ascending order, so for these the list position
        // equals the numeral; position 42 holds "42".
        addNumber("\u1091", "One", "1", "nueng", "\u107c\u102d\u102f\u1004\u103a\u1088");
        addNumber("\u1092", "Two", "2", "song", "\u101e\u103d\u1004\u103a");
        addNumber("\u1093", "Three", "3", "sam", "\u101e\u1062\u1019\u103a");
        addNumber("\u1094", "Four", "4", "si", "\u101e\u102e\u1087");
        addNumber("\u1095", "Five", "5", "ha", "\u1081\u1083\u1088");
        addNumber("\u1096", "Six", "6", "hok", "\u1081\u1030\u1075\u103a\u1038");
        addNumber("\u1097", "Seven", "7", "jet", "\u1078\u1035\u1010\u103a\u1038");
        addNumber("\u1098", "Eight", "8", "paet", "\u1015\u1085\u1010\u103a\u1087");
        addNumber("\u1099", "Nine", "9", "kao", "\u1075\u101d\u103a\u1088");
        // From 10 onward the symbol is two characters, one per digit, matching the two-digit
        // string in the third argument.
        addNumber("\u1091\u1090", "Ten", "10", "sip", "\u101e\u102d\u1015\u103a\u1038");
        addNumber("\u1091\u1091", "Eleven", "11", "sip et", "\u101e\u102d\u1015\u103a\u1038\u1022\u1035\u1010\u103a\u1038");
        addNumber("\u1091\u1092", "Twelve", "12", "sip song", "\u101e\u102d\u1015\u103a\u1038\u101e\u103d\u1004\u103a");
        addNumber("\u1091\u1093", "Thirteen", "13", "sip sam", "\u101e\u102d\u1015\u103a\u1038\u101e\u1062\u1019\u103a");
        addNumber("\u1091\u1094", "Fourteen", "14", "sip si", "\u101e\u102d\u1015\u103a\u1038\u101e\u102e\u1087");
        addNumber("\u1091\u1095", "Fifteen", "15", "sip ha", "\u101e\u102d\u1015\u103a\u1038\u1081\u1083\u1088");
        addNumber("\u1091\u1096", "Sixteen", "16", "sip hok", "\u101e\u102d\u1015\u103a\u1038\u1081\u1030\u1075\u103a\u1038");
        addNumber("\u1091\u1097", "Seventeen", "17", "sip jet", "\u101e\u102d\u1015\u103a\u1038\u1078\u1035\u1010\u103a\u1038");
        addNumber("\u1091\u1098", "Eighteen", "18", "sip paet", "\u101e\u102d\u1015\u103a\u1038\u1015\u1085\u1010\u103a\u1087");
        addNumber("\u1091\u1099", "Nineteen", "19", "sip kao", "\u101e\u102d\u1015\u103a\u1038\u1075\u101d\u103a\u1088");
        addNumber("\u1092\u1090", "Twenty", "20", "sao", "\u101e\u1062\u101d\u103a\u1038");
        addNumber("\u1092\u1091", "Twenty-one", "21", "sao et", "\u101e\u1062\u101d\u103a\u1038\u1022\u1035\u1010\u103a\u1038");
        addNumber("\u1092\u1092", "Twenty-two", "22", "sao song", "\u101e\u1062\u101d\u103a\u1038\u101e\u103d\u1004\u103a");
        addNumber("\u1092\u1093", "Twenty-three", "23", "sao sam", "\u101e\u1062\u101d\u103a\u1038\u101e\u1062\u1019\u103a");
        addNumber("\u1092\u1094", "Twenty-four", "24", "sao si", "\u101e\u1062\u101d\u103a\u1038\u101e\u102e\u1087");
        addNumber("\u1092\u1095", "Twenty-five", "25", "sao ha", "\u101e\u1062\u101d\u103a\u1038\u1081\u1083\u1088");
        addNumber("\u1092\u1096", "Twenty-six", "26", "sao hok", "\u101e\u1062\u101d\u103a\u1038\u1081\u1030\u1075\u103a\u1038");
        addNumber("\u1092\u1097", "Twenty-seven", "27", "sao jet", "\u101e\u1062\u101d\u103a\u1038\u1078\u1035\u1010\u103a\u1038");
        addNumber("\u1092\u1098", "Twenty-eight", "28", "sao paet", "\u101e\u1062\u101d\u103a\u1038\u1015\u1085\u1010\u103a\u1087");
        addNumber("\u1092\u1099", "Twenty-nine", "29", "sao kao", "\u101e\u1062\u101d\u103a\u1038\u1075\u101d\u103a\u1088");
        addNumber("\u1093\u1090", "Thirty", "30", "sam sip", "\u101e\u1062\u1019\u103a\u101e\u102d\u1015\u103a\u1038");
        addNumber("\u1093\u1091", "Thirty-one", "31", "sam sip et", "\u101e\u1062\u1019\u103a\u101e\u102d\u1015\u103a\u1038\u1022\u1035\u1010\u103a\u1038");
        addNumber("\u1093\u1092", "Thirty-two", "32", "sam sip song", "\u101e\u1062\u1019\u103a\u101e\u102d\u1015\u103a\u1038\u101e\u103d\u1004\u103a");
        addNumber("\u1093\u1093", "Thirty-three", "33", "sam sip sam", "\u101e\u1062\u1019\u103a\u101e\u102d\u1015\u103a\u1038\u101e\u1062\u1019\u103a");
        addNumber("\u1093\u1094", "Thirty-four", "34", "sam sip si", "\u101e\u1062\u1019\u103a\u101e\u102d\u1015\u103a\u1038\u101e\u102e\u1087");
        addNumber("\u1093\u1095", "Thirty-five", "35", "sam sip ha", "\u101e\u1062\u1019\u103a\u101e\u102d\u1015\u103a\u1038\u1081\u1083\u1088");
        addNumber("\u1093\u1096", "Thirty-six", "36", "sam sip hok", "\u101e\u1062\u1019\u103a\u101e\u102d\u1015\u103a\u1038\u1081\u1030\u1075\u103a\u1038");
        addNumber("\u1093\u1097", "Thirty-seven", "37", "sam sip jet", "\u101e\u1062\u1019\u103a\u101e\u102d\u1015\u103a\u1038\u1078\u1035\u1010\u103a\u1038");
        addNumber("\u1093\u1098", "Thirty-eight", "38", "sam sip paet", "\u101e\u1062\u1019\u103a\u101e\u102d\u1015\u103a\u1038\u1015\u1085\u1010\u103a\u1087");
        addNumber("\u1093\u1099", "Thirty-nine", "39", "sam sip kao", "\u101e\u1062\u1019\u103a\u101e\u102d\u1015\u103a\u1038\u1075\u101d\u103a\u1088");
        addNumber("\u1094\u1090", "Forty", "40", "si sip", "\u101e\u102e\u1087\u101e\u102d\u1015\u103a\u1038");
        addNumber("\u1094\u1091", "Forty-one", "41", "si sip et", "\u101e\u102e\u1087\u101e\u102d\u1015\u103a\u1038\u1022\u1035\u1010\u103a\u1038");
        addNumber("\u1094\u1092", "Forty-two", "42", "si sip song", "\u101e\u102e\u1087\u101e\u102d\u1015\u103a\u1038\u101e\u103d\u1004\u103a");
        addNumber("\u1094\u1093", "Forty-three", "43", "si sip sam", "\u101e\u102e\u1087\u101e\u102d\u1015\u103a\u1038\u101e\u1062\u1019\u103a");
        addNumber("\u1094\u1094", "Forty-four", "44", "si sip si", "\u101e\u102e\u1087\u101e\u102d\u1015\u103a\u1038\u101e\u102e\u1087");
        addNumber("\u1094\u1095", "Forty-five", "45", "si sip ha", "\u101e\u102e\u1087\u101e\u102d\u1015\u103a\u1038\u1081\u1083\u1088");
        addNumber("\u1094\u1096", "Forty-six", "46", "si sip hok", "\u101e\u102e\u1087\u101e\u102d\u1015\u103a\u1038\u1081\u1030\u1075\u103a\u1038");
        addNumber("\u1094\u1097", "Forty-seven", "47", "si sip jet", "\u101e\u102e\u1087\u101e\u102d\u1015\u103a\u1038\u1078\u1035\u1010\u103a\u1038");
        addNumber("\u1094\u1098", "Forty-eight", "48", "si sip paet", "\u101e\u102e\u1087\u101e\u102d\u1015\u103a\u1038\u1015\u1085\u1010\u103a\u1087");
        addNumber("\u1094\u1099", "Forty-nine", "49", "si sip kao", "\u101e\u102e\u1087\u101e\u102d\u1015\u103a\u1038\u1075\u101d\u103a\u1088");
        addNumber("\u1095\u1090", "Fifty", "50", "ha sip", "\u1081\u1083\u1088\u101e\u102d\u1015\u103a\u1038");
        addNumber("\u1095\u1091", "Fifty-one", "51", "ha sip et", "\u1081\u1083\u1088\u101e\u102d\u1015\u103a\u1038\u1022\u1035\u1010\u103a\u1038");
        addNumber("\u1095\u1092", "Fifty-two", "52", "ha sip song", "\u1081\u1083\u1088\u101e\u102d\u1015\u103a\u1038\u101e\u103d\u1004\u103a");
        addNumber("\u1095\u1093", "Fifty-three", "53", "ha sip sam", "\u1081\u1083\u1088\u101e\u102d\u1015\u103a\u1038\u101e\u1062\u1019\u103a");
        addNumber("\u1095\u1094", "Fifty-four", "54", "ha sip si", "\u1081\u1083\u1088\u101e\u102d\u1015\u103a\u1038\u101e\u102e\u1087");
        addNumber("\u1095\u1095", "Fifty-five", "55", "ha sip ha", "\u1081\u1083\u1088\u101e\u102d\u1015\u103a\u1038\u1081\u1083\u1088");
        addNumber("\u1095\u1096", "Fifty-six", "56", "ha sip hok", "\u1081\u1083\u1088\u101e\u102d\u1015\u103a\u1038\u1081\u1030\u1075\u103a\u1038");
        addNumber("\u1095\u1097", "Fifty-seven", "57", "ha sip jet", "\u1081\u1083\u1088\u101e\u102d\u1015\u103a\u1038\u1078\u1035\u1010\u103a\u1038");
        addNumber("\u1095\u1098", "Fifty-eight", "58", "ha sip paet", "\u1081\u1083\u1088\u101e\u102d\u1015\u103a\u1038\u1015\u1085\u1010\u103a\u1087");
        addNumber("\u1095\u1099", "Fifty-nine", "59", "ha sip kao", "\u1081\u1083\u1088\u101e\u102d\u1015\u103a\u1038\u1075\u101d\u103a\u1088");
        addNumber("\u1096\u1090", "Sixty", "60", "hok sip", "\u1081\u1030\u1075\u103a\u1038\u101e\u102d\u1015\u103a\u1038");
        addNumber("\u1096\u1091", "Sixty-one", "61", "hok sip et", "\u1081\u1030\u1075\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1022\u1035\u1010\u103a\u1038");
        addNumber("\u1096\u1092", "Sixty-two", "62", "hok sip song", "\u1081\u1030\u1075\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u101e\u103d\u1004\u103a");
        addNumber("\u1096\u1093", "Sixty-three", "63", "hok sip sam", "\u1081\u1030\u1075\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u101e\u1062\u1019\u103a");
        addNumber("\u1096\u1094", "Sixty-four", "64", "hok sip si", "\u1081\u1030\u1075\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u101e\u102e\u1087");
        addNumber("\u1096\u1095", "Sixty-five", "65", "hok sip ha", "\u1081\u1030\u1075\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1081\u1083\u1088");
        addNumber("\u1096\u1096", "Sixty-six", "66", "hok sip hok", "\u1081\u1030\u1075\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1081\u1030\u1075\u103a\u1038");
        addNumber("\u1096\u1097", "Sixty-seven", "67", "hok sip jet", "\u1081\u1030\u1075\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1078\u1035\u1010\u103a\u1038");
        addNumber("\u1096\u1098", "Sixty-eight", "68", "hok sip paet", "\u1081\u1030\u1075\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1015\u1085\u1010\u103a\u1087");
        addNumber("\u1096\u1099", "Sixty-nine", "69", "hok sip kao", "\u1081\u1030\u1075\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1075\u101d\u103a\u1088");
        addNumber("\u1097\u1090", "Seventy", "70", "jet sip", "\u1078\u1035\u1010\u103a\u1038\u101e\u102d\u1015\u103a\u1038");
        addNumber("\u1097\u1091", "Seventy-one", "71", "jet sip et", "\u1078\u1035\u1010\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1022\u1035\u1010\u103a\u1038");
        addNumber("\u1097\u1092", "Seventy-two", "72", "jet sip song", "\u1078\u1035\u1010\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u101e\u103d\u1004\u103a");
        addNumber("\u1097\u1093", "Seventy-three", "73", "jet sip sam", "\u1078\u1035\u1010\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u101e\u1062\u1019\u103a");
        addNumber("\u1097\u1094", "Seventy-four", "74", "jet sip si", "\u1078\u1035\u1010\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u101e\u102e\u1087");
        addNumber("\u1097\u1095", "Seventy-five", "75", "jet sip ha", "\u1078\u1035\u1010\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1081\u1083\u1088");
        addNumber("\u1097\u1096", "Seventy-six", "76", "jet sip hok", "\u1078\u1035\u1010\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1081\u1030\u1075\u103a\u1038");
        addNumber("\u1097\u1097", "Seventy-seven", "77", "jet sip jet", "\u1078\u1035\u1010\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1078\u1035\u1010\u103a\u1038");
        addNumber("\u1097\u1098", "Seventy-eight", "78", "jet sip paet", "\u1078\u1035\u1010\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1015\u1085\u1010\u103a\u1087");
        addNumber("\u1097\u1099", "Seventy-nine", "79", "jet sip kao", "\u1078\u1035\u1010\u103a\u1038\u101e\u102d\u1015\u103a\u1038\u1075\u101d\u103a\u1088");
        addNumber("\u1098\u1090", "Eighty", "80", "paet sip", "\u1015\u1085\u1010\u103a\u1087\u101e\u102d\u1015\u103a\u1038");
        addNumber("\u1098\u1091", "Eighty-one", "81", "paet sip et", "\u1015\u1085\u1010\u103a\u1087\u101e\u102d\u1015\u103a\u1038\u1022\u1035\u1010\u103a\u1038");
        addNumber("\u1098\u1092", "Eighty-two", "82", "paet sip song", "\u1015\u1085\u1010\u103a\u1087\u101e\u102d\u1015\u103a\u1038\u101e\u103d\u1004\u103a");
        addNumber("\u1098\u1093", "Eighty-three", "83", "paet sip sam", "\u1015\u1085\u1010\u103a\u1087\u101e\u102d\u1015\u103a\u1038\u101e\u1062\u1019\u103a");
        addNumber("\u1098\u1094", "Eighty-four", "84", "paet sip si", "\u1015\u1085\u1010\u103a\u1087\u101e\u102d\u1015\u103a\u1038\u101e\u102e\u1087");
        addNumber("\u1098\u1095", "Eighty-five", "85", "paet sip ha", "\u1015\u1085\u1010\u103a\u1087\u101e\u102d\u1015\u103a\u1038\u1081\u1083\u1088");
        addNumber("\u1098\u1096", "Eighty-six", "86", "paet sip hok", "\u1015\u1085\u1010\u103a\u1087\u101e\u102d\u1015\u103a\u1038\u1081\u1030\u1075\u103a\u1038");
        addNumber("\u1098\u1097", "Eighty-seven", "87", "paet sip jet", "\u1015\u1085\u1010\u103a\u1087\u101e\u102d\u1015\u103a\u1038\u1078\u1035\u1010\u103a\u1038");
        addNumber("\u1098\u1098", "Eighty-eight", "88", "paet sip paet", "\u1015\u1085\u1010\u103a\u1087\u101e\u102d\u1015\u103a\u1038\u1015\u1085\u1010\u103a\u1087");
        addNumber("\u1098\u1099", "Eighty-nine", "89", "paet sip kao", "\u1015\u1085\u1010\u103a\u1087\u101e\u102d\u1015\u103a\u1038\u1075\u101d\u103a\u1088");
        addNumber("\u1099\u1090", "Ninety", "90", "kao sip", "\u1075\u101d\u103a\u1088\u101e\u102d\u1015\u103a\u1038");
        addNumber("\u1099\u1091", "Ninety-one", "91", "kao sip et", "\u1075\u101d\u103a\u1088\u101e\u102d\u1015\u103a\u1038\u1022\u1035\u1010\u103a\u1038");
        addNumber("\u1099\u1092", "Ninety-two", "92", "kao sip song", "\u1075\u101d\u103a\u1088\u101e\u102d\u1015\u103a\u1038\u101e\u103d\u1004\u103a");
        addNumber("\u1099\u1093", "Ninety-three", "93", "kao sip sam", "\u1075\u101d\u103a\u1088\u101e\u102d\u1015\u103a\u1038\u101e\u1062\u1019\u103a");
        addNumber("\u1099\u1094", "Ninety-four", "94", "kao sip si", "\u1075\u101d\u103a\u1088\u101e\u102d\u1015\u103a\u1038\u101e\u102e\u1087");
        addNumber("\u1099\u1095", "Ninety-five", "95", "kao sip ha", "\u1075\u101d\u103a\u1088\u101e\u102d\u1015\u103a\u1038\u1081\u1083\u1088");
        addNumber("\u1099\u1096", "Ninety-six", "96", "kao sip hok", "\u1075\u101d\u103a\u1088\u101e\u102d\u1015\u103a\u1038\u1081\u1030\u1075\u103a\u1038");
        addNumber("\u1099\u1097", "Ninety-seven", "97", "kao sip jet", "\u1075\u101d\u103a\u1088\u101e\u102d\u1015\u103a\u1038\u1078\u1035\u1010\u103a\u1038");
        addNumber("\u1099\u1098", "Ninety-eight", "98", "kao sip paet", "\u1075\u101d\u103a\u1088\u101e\u102d\u1015\u103a\u1038\u1015\u1085\u1010\u103a\u1087");
        addNumber("\u1099\u1099", "Ninety-nine", "99", "kao sip kao", "\u1075\u101d\u103a\u1088\u101e\u102d\u1015\u103a\u1038\u1075\u101d\u103a\u1088");
        // From here the position no longer matches the value. Position 100 holds "100", but
        // position 101 holds "1,000" and position 106 holds "1,000,000".
        addNumber("\u1091\u1090\u1090", "One hundred", "100", "nueng pak", "\u107c\u102d\u102f\u1004\u103a\u1088\u1015\u1062\u1075\u103a\u1087");
        // For these larger values both the symbol and the digit string contain comma group
        // separators, so neither can be parsed as a plain integer.
        addNumber("\u1091,\u1090\u1090\u1090", "One thousand", "1,000", "nueng heng", "\u107c\u102d\u102f\u1004\u103a\u1088\u1081\u1035\u1004\u103a");
        addNumber("\u1091\u1090,\u1090\u1090\u1090", "Ten thousand", "10,000", "nueng muen", "\u107c\u102d\u102f\u1004\u103a\u1088\u1019\u102d\u102f\u107c\u103a\u1087");
        addNumber("\u1095\u1090,\u1090\u1090\u1090", "Fifty thousand", "50,000", "ha muen", "\u1081\u1083\u1088\u1019\u102d\u102f\u107c\u103a\u1087");
        addNumber("\u1091\u1090\u1090,\u1090\u1090\u1090", "One hundred thousand", "100,000", "nueng saen", "\u107c\u102d\u102f\u1004\u103a\u1088\u101e\u1085\u107c\u103a");
        addNumber("\u1095\u1090\u1090,\u1090\u1090\u1090", "Five hundred thousand", "500,000", "ha saen", "\u1081\u1083\u1088\u101e\u1085\u107c\u103a");
        // This is the last entry, so the list ends at position 106 and the tracker total is 107.
        addNumber("\u1091,\u1090\u1090\u1090,\u1090\u1090\u1090", "One million", "1,000,000", "nueng lan", "\u107c\u102d\u102f\u1004\u103a\u1088\u101c\u1062\u107c\u103a\u1089");
    }

    /**
     * Appends to the end of numberList, so the order of calls decides each entry's position and
     * therefore its progress key. The trailing argument is always 0.
     */
    private void addNumber(String symbol, String englishName, String numeral, String pronunciation, String localName) {
        numberList.add(new TaiNumber(symbol, englishName, numeral, pronunciation, localName, 0));
    }

    /**
     * Pads the top container by the status bar height and the content root by the navigation bar
     * height, because onCreate turned off the decor's own fitting.
     */
    private void setupSystemBars() {
        View rootContent = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);
        // If the layout lacks either view, no listeners are installed and no bar padding is
        // applied.
        if (rootContent == null || topContainer == null) {
            return;
        }

        // The original padding is captured once, outside the listeners, so each inset dispatch
        // adds the inset to the original value. With top padding 8 and a status bar of 24, every
        // pass sets 32, rather than 32 on the first pass and then 56.
        final int topStart = topContainer.getPaddingLeft();
        final int topTop = topContainer.getPaddingTop();
        final int topEnd = topContainer.getPaddingRight();
        final int topBottom = topContainer.getPaddingBottom();

        final int rootStart = rootContent.getPaddingLeft();
        final int rootTop = rootContent.getPaddingTop();
        final int rootEnd = rootContent.getPaddingRight();
        final int rootBottom = rootContent.getPaddingBottom();

        // Only the top edge of the top container changes; its other three sides keep their
        // captured padding.
        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(topStart, topTop + statusBars.top, topEnd, topBottom);
            // Returns the insets unchanged, so they are not consumed here.
            return insets;
        });

        // Only the bottom navigation bar inset is added. Left or right navigation bar insets are
        // not applied to any side.
        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (v, insets) -> {
            Insets navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // The bottom padding is recomputed from rootBottom on every dispatch, for the same
            // reason as the top container.
            v.setPadding(rootStart, rootTop, rootEnd, rootBottom + navBars.bottom);
            return insets;
        });

        // Passing false asks for light status bar icons, suited to a dark bar behind them. The
        // next call passes true, which asks for dark navigation bar icons.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        // Asks for a fresh inset dispatch, so the listeners installed just above run even if
        // insets were already delivered before they existed.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this activity, which returns to whatever started it. Returning true marks the Up
        // action as handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The adapter is still null if onCreate stopped before constructing it.
        if (adapter != null) {
            // Released before super.onDestroy, so the player is freed while the activity is still
            // in its destroy callback.
            adapter.releasePlayer();
        }
        super.onDestroy();
    }
}
