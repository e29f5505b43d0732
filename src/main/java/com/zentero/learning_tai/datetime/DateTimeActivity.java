/*
 * Shows a scrolling list of date and time vocabulary, each entry holding an English word, a
 * romanized pronunciation and Tai text. onCreate switches the window to edge-to-edge drawing, pads
 * the header and content around the system bars, and sets up the toolbar. It then fills itemList
 * and hands that same list to DateTimeAdapter. Last, it registers the list with
 * LearningProgressTracker, passing a function that builds a key for each row. The order matters:
 * the tracker reads its total from itemList, so loading must come first. onDestroy frees the
 * adapter's media player.
 */
package com.zentero.learning_tai.datetime;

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

public class DateTimeActivity extends BaseActivity {

    /**
     * Kept as a field because setupLearningProgress attaches the tracker to this view after the
     * adapter is set.
     */
    private RecyclerView recyclerDateTime;
    /**
     * One list instance is shared by reference with the adapter and with the progress-key lambda,
     * so all three see the same entries and the same expanded flags.
     */
    private final List<DateTimeItem> itemList = new ArrayList<>();
    /**
     * Held so onDestroy can release the sound player that the adapter owns.
     */
    private DateTimeAdapter adapter;
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time);

        // With decor fitting turned off the window no longer pads content for the bars, so
        // setupSystemBars must add that padding or the toolbar sits under the status bar and the
        // last rows under the navigation bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setupSystemBars();

        // Ads
        setupBannerAd();

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow shown here is handled by onSupportNavigateUp, which closes the screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_datetime);
        }

        // RecyclerView
        recyclerDateTime = findViewById(R.id.recyclerDateTime);
        recyclerDateTime.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView its own size may change with the adapter's content, so it re-measures
        // after updates.
        recyclerDateTime.setHasFixedSize(false);

        // ✅ Load data
        loadDateTime();

        // ✅ Setup Adapter
        adapter = new DateTimeAdapter(itemList);
        // The adapter reads and changes expand state directly on the items in itemList.
        recyclerDateTime.setAdapter(adapter);

        // Must run after loadDateTime, because the total is taken from itemList.size(); with the
        // current entries that is 35.
        setupLearningProgress();
    }

    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);
        // The count is read once, so entries added to itemList later are not part of this total.
        int totalItems = itemList.size();
        LearningProgressTracker.attach(
            recyclerDateTime,
            progressManager,
            "times",
            "Date and Time",
            DateTimeActivity.class.getName(),
            totalItems,
            position -> {
                // Negative or too-large positions yield null instead of throwing
                // IndexOutOfBoundsException from get.
                if (position >= 0 && position < itemList.size()) {
                    // Keys combine index and English word, so position 0 gives "datetime_0_Today";
                    // reordering or rewording entries changes the keys produced.
                    return "datetime_" + position + "_" + itemList.get(position).getEnglish();
                }
                return null;
            }
        );
    }

    private void loadDateTime() {
        // Clearing first keeps a repeated call from appending a second copy of every entry and
        // doubling the count.
        itemList.clear();

        // Each call passes the English word, the romanized pronunciation, then the Tai text as
        // Unicode escapes; call order fixes list positions and so the progress keys.
        addItem("Today", "muea nai", "\u1019\u102d\u1030\u101d\u103a\u1088\u107c\u1086\u1089");
        addItem("Tomorrow", "muea phuk", "\u1019\u102d\u1030\u101d\u103a\u1088\u107d\u102f\u1075\u103a\u1088");
        addItem("Yesterday", "muea waa", "\u1019\u102d\u1030\u101d\u103a\u1088\u101d\u1083\u1038");
        addItem("Day after yesterday", "muea suen",
                "\u1019\u102d\u1030\u101d\u103a\u1088\u101e\u102d\u102f\u107c\u103a\u1038");
        addItem("Day after tomorrow", "muea huea",
                "\u1019\u102d\u1030\u101d\u103a\u1088\u1081\u102d\u1030\u101d\u103a\u1038");

        addItem("Monday", "wan jan", "\u101d\u107c\u103a\u1038\u1078\u107c\u103a");
        addItem("Tuesday", "wan ang kan",
                "\u101d\u107c\u103a\u1038\u1022\u1004\u103a\u1038\u1075\u1062\u107c\u103a\u1038");
        addItem("Wednesday", "wan put", "\u101d\u107c\u103a\u1038\u1015\u102f\u1010\u103a\u1089");
        addItem("Thursday", "wan phat", "\u101d\u107c\u103a\u1038\u107d\u1010\u103a\u1038");
        addItem("Friday", "wan suk", "\u101d\u107c\u103a\u1038\u101e\u102f\u1075\u103a\u1038");
        addItem("Saturday", "wan sao", "\u101d\u107c\u103a\u1038\u101e\u101d\u103a");
        addItem("Sunday", "wan a-thit", "\u101d\u107c\u103a\u1038\u1022\u1010\u102d\u1010\u103a\u1089");

        addItem("Week", "wong", "\u101d\u1030\u1004\u103a\u1088");
        addItem("Last Week", "wong pun", "\u101d\u1030\u1004\u103a\u1088\u1015\u1030\u107c\u103a\u1089");
        addItem("Next Week", "wong na", "\u101d\u1030\u1004\u103a\u1088\u107c\u1083\u1088");

        addItem("Month", "luean", "\u101c\u102d\u1030\u107c\u103a");
        addItem("This Month", "luean nai", "\u101c\u102d\u1030\u107c\u103a\u107c\u1086\u1089");
        addItem("Last Month", "luean pun", "\u101c\u102d\u1030\u107c\u103a\u1015\u1030\u107c\u103a\u1089");
        addItem("Next Month", "luean na", "\u101c\u102d\u1030\u107c\u103a\u107c\u1083\u1088");

        addItem("Year", "pi", "\u1015\u102e\u108a");
        addItem("This Year", "pi nai", "\u1015\u102e\u108a\u107c\u1086\u1089");
        addItem("Last Year", "pi pun", "\u1015\u102e\u108a\u1015\u1030\u107c\u103a\u1089");
        addItem("Next Year", "pi na", "\u1015\u102e\u108a\u107c\u1083\u1088");

        // The twelve month names fill the last positions, January at 23 through December at 34,
        // after the 23 relative-day, weekday, week, month and year entries.
        addItem("January", "luean jeng", "\u101c\u102d\u1030\u107c\u103a\u1078\u1035\u1004\u103a");
        addItem("February", "luean kam", "\u101c\u102d\u1030\u107c\u103a\u1075\u1019\u103a");
        addItem("March", "luean sam", "\u101c\u102d\u1030\u107c\u103a\u101e\u1062\u1019\u103a");
        addItem("April", "luean si", "\u101c\u102d\u1030\u107c\u103a\u101e\u102e\u1087");
        addItem("May", "luean ha", "\u101c\u102d\u1030\u107c\u103a\u1081\u1083\u1088");
        addItem("June", "luean hok", "\u101c\u102d\u1030\u107c\u103a\u1081\u1030\u1075\u103a\u1038");
        addItem("July", "luean jet", "\u101c\u102d\u1030\u107c\u103a\u1078\u1035\u1010\u103a\u1038");
        addItem("August", "luean paet", "\u101c\u102d\u1030\u107c\u103a\u1015\u1085\u1010\u103a\u1087");
        addItem("September", "luean kao", "\u101c\u102d\u1030\u107c\u103a\u1075\u101d\u103a\u1088");
        addItem("October", "luean sip", "\u101c\u102d\u1030\u107c\u103a\u101e\u102d\u1015\u103a\u1038");
        addItem("November", "luean sip et",
                "\u101c\u102d\u1030\u107c\u103a\u101e\u102d\u1015\u103a\u1038\u1022\u1035\u1010\u103a\u1038");
        addItem("December", "luean sip song",
                "\u101c\u102d\u1030\u107c\u103a\u101e\u102d\u1015\u103a\u1038\u101e\u103d\u1004\u103a");
    }

    private void addItem(String english, String pron, String tai) {
        // Every entry gets sound resource 0, so tapping the sound button on any row shows "Coming
        // soon" instead of playing audio.
        itemList.add(new DateTimeItem(english, pron, tai, 0));
    }

    private void setupSystemBars() {
        // Either view missing from the layout skips all inset handling and bar styling below.
        View rootContent = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);
        
        if (rootContent != null && topContainer != null) {
            // Original paddings are captured once so each inset pass adds the bar size to the
            // layout padding instead of stacking on padding set by an earlier pass.
            final int topContainerPaddingLeft = topContainer.getPaddingLeft();
            final int topContainerPaddingTop = topContainer.getPaddingTop();
            final int topContainerPaddingRight = topContainer.getPaddingRight();
            final int topContainerPaddingBottom = topContainer.getPaddingBottom();
            
            final int rootContentPaddingLeft = rootContent.getPaddingLeft();
            final int rootContentPaddingTop = rootContent.getPaddingTop();
            final int rootContentPaddingRight = rootContent.getPaddingRight();
            final int rootContentPaddingBottom = rootContent.getPaddingBottom();

            // Apply status bar insets to topContainer (top)
            ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
                // Only the top status-bar inset is added; the other sides keep their layout
                // padding.
                Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                v.setPadding(
                    topContainerPaddingLeft,
                    topContainerPaddingTop + statusBarInsets.top,
                    topContainerPaddingRight,
                    topContainerPaddingBottom
                );
                // Insets are returned unconsumed so dispatch carries on past this view.
                return insets;
            });

            // Apply navigation bar insets to rootContent (bottom)
            ViewCompat.setOnApplyWindowInsetsListener(rootContent, (v, insets) -> {
                // Only the bottom navigation-bar inset is added, keeping the last row clear of the
                // navigation bar.
                Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                v.setPadding(
                    rootContentPaddingLeft,
                    rootContentPaddingTop,
                    rootContentPaddingRight,
                    rootContentPaddingBottom + navBarInsets.bottom
                );
                return insets;
            });

            // Set status bar appearance (light icons on dark background)
            WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                    .setAppearanceLightStatusBars(false);
            
            // Set navigation bar appearance (light navigation bar with dark icons)
            WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                    .setAppearanceLightNavigationBars(true);

            // Request insets to be applied
            ViewCompat.requestApplyInsets(topContainer);
            // Requesting a new pass makes the listeners just registered run even if insets were
            // already dispatched.
            ViewCompat.requestApplyInsets(rootContent);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the Up action as handled after finish closes the screen.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releasing here stops any clip still playing and frees the player before the activity
        // goes away.
        if (adapter != null) {
            adapter.releasePlayer();
        }
        super.onDestroy();
    }
}
