/*
 * Screen that lists symbols with their pronunciation and Tai text in a RecyclerView. onCreate sets
 * up edge-to-edge insets, the banner and the toolbar, fills symbolList, then gives that same list
 * to TaiSymbolAdapter and to LearningProgressTracker. loadSymbols has to run before both, since
 * the tracker is handed symbolList.size() once when it is attached. onDestroy frees the adapter's
 * media player.
 */
package com.zentero.learning_tai.symbol;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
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

public class TaiSymbolsActivity extends BaseActivity {

    private RecyclerView recyclerSymbols;
    private TaiSymbolAdapter adapter;
    /**
     * Created once and final; loadSymbols refills it in place, so the adapter and tracker lambda
     * keep seeing the same list.
     */
    private final List<TaiSymbol> symbolList = new ArrayList<>();
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tai_symbols);

        // Content draws behind the system bars from here on, so setupSystemBars has to pad the
        // views clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setupSystemBars();
        setupBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The up arrow is handled by onSupportNavigateUp, which finishes the activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_symbols);
        }

        recyclerSymbols = findViewById(R.id.recyclerSymbols);
        recyclerSymbols.setLayoutManager(new LinearLayoutManager(this));
        // false tells RecyclerView its own size may change with adapter content, so it re-measures
        // itself when data changes.
        recyclerSymbols.setHasFixedSize(false);

        loadSymbols();

        adapter = new TaiSymbolAdapter(symbolList);
        recyclerSymbols.setAdapter(adapter);
        setupLearningProgress();
    }

    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);
        // Passes the section id, display title, activity class name, item count and a function
        // that builds a per-position key.
        LearningProgressTracker.attach(
                recyclerSymbols,
                progressManager,
                "symbols",
                "Tai Symbols",
                TaiSymbolsActivity.class.getName(),
                symbolList.size(),
                position -> {
                    // Out-of-range positions yield null instead of throwing
                    // IndexOutOfBoundsException.
                    if (position < 0 || position >= symbolList.size()) {
                        return null;
                    }
                    // The index is part of the key, so the repeated "|" symbol gets distinct keys:
                    // "symbol_5_|" and "symbol_27_|". Reordering the list changes every key after
                    // the moved entry.
                    return "symbol_" + position + "_" + symbolList.get(position).getSymbol();
                }
        );
    }

    private void loadSymbols() {
        // Clearing first means a repeat call rebuilds the list instead of appending a second copy.
        symbolList.clear();

        addSymbol("+", "Maai Lor", "\u1019\u1062\u1086\u101c\u1031\u1083\u1038");
        addSymbol("-", "Maai Ton", "\u1019\u1062\u1086\u1011\u103d\u107c\u103a");
        addSymbol("×", "Maai Kuen", "\u1019\u1062\u1086\u1075\u102f\u107c\u103a\u1038");
        addSymbol("÷", "Maai Jaeck", "\u1019\u1062\u1086\u1078\u1085\u1075\u103a\u1087");
        addSymbol("=", "Maai Darn Kaun", "\u1019\u1062\u1086\u1010\u1062\u107c\u103a\u1087\u1075\u107c\u103a");
        addSymbol("|", "Khan Nueng", "\u1076\u107c\u103a\u1088\u107c\u102d\u1030\u1004\u103a\u1088");
        addSymbol("||", "Khan Song", "\u1076\u107c\u103a\u1088\u101e\u103d\u1004\u103a");
        addSymbol("\"", "Yak Muen", "\u101a\u1075\u103a\u1038\u1019\u102d\u1030\u107c\u103a");
        addSymbol("\" \"", "Maai Kor Kwam", "\u1019\u1062\u1086\u1076\u1031\u1083\u1088\u1075\u1082\u1062\u1019\u103a\u1038");
        addSymbol("?", "Maai Kor Tham", "\u1019\u1062\u1086\u1076\u1031\u1083\u1088\u1011\u1062\u1019\u103a");
        addSymbol("!", "Maai Kheuk, Lam Long", "\u1019\u1062\u1086\u1076\u102d\u102f\u1075\u103a\u1089 \u104a \u101c\u1019\u103a\u1087\u101c\u103d\u1004\u103a\u1088");
        addSymbol("/", "Maai Juen", "\u1019\u1062\u1086\u1078\u102d\u1030\u107c\u103a\u1038");
        addSymbol("\\", "Maai Juen Lang", "\u1019\u1062\u1086\u1078\u102d\u1030\u107c\u103a\u1038\u101c\u1004\u103a");
        addSymbol(".", "Maai Jaum, Jaum Dai", "\u1019\u1062\u1086\u1078\u1019\u103a\u1088 \u104a \u1078\u1019\u103a\u1088\u1010\u103a\u1082\u1088");
        addSymbol("%", "Bur Sean, Hua Bark", "\u1015\u102d\u1030\u101d\u103a\u1038\u101b\u103a\u101e\u1035\u107c\u103a\u1089\u1010\u103a \u104a \u1081\u1030\u101d\u103a\u1015\u1062\u1075\u103a\u1087");
        addSymbol("&", "Lae", "\u101c\u1084\u1088");
        addSymbol("@", "Di", "\u1010\u102e\u1088");
        addSymbol(">", "Nam Lue", "\u107c\u1019\u103a\u101c\u102d\u1030\u101d\u103a");
        addSymbol("<", "Ae Lue", "\u1022\u1031\u1087\u101c\u102d\u1030\u101d\u103a");
        addSymbol("#", "Maai Khad", "\u1019\u1062\u1086\u1076\u1010\u103a\u1038");
        addSymbol("*", "Lao", "\u101c\u1062\u101d\u103a");
        addSymbol("^", "Baun Moon", "\u1015\u107c\u103a\u1087\u1019\u1030\u107c\u103a\u1038");
        addSymbol("≤", "Nam Lue Yuao Darn Kaun", "\u107c\u1019\u103a\u101c\u102d\u1030\u101d\u103a\u101a\u1030\u101d\u103a\u1010\u1062\u107c\u103a\u1087\u1075\u107c\u103a");
        addSymbol("≥", "Ae Lue Yuao Darn Kaun", "\u1022\u1031\u1087\u101c\u102d\u1030\u101d\u103a\u101a\u1030\u101d\u103a\u1010\u1062\u107c\u103a\u1087\u1075\u107c\u103a");
        addSymbol("≠", "Am Darn Kaun", "\u1022\u1019\u103a\u1087\u1010\u1062\u107c\u103a\u1087\u1075\u107c\u103a");
        addSymbol("−", "Maai Kharn", "\u1019\u1062\u1086\u1076\u1062\u107c\u103a\u1087");
        addSymbol("_", "Maai Kharn Dai", "\u1019\u1062\u1086\u1076\u1062\u107c\u103a\u1087\u1010\u103a\u1082\u1088");
        addSymbol("|", "Bar", "\u1015\u1083\u1038\u101b\u103a");
        addSymbol("()", "Khop Aon", "\u1076\u103d\u1015\u103a\u1087\u1022\u103d\u107c\u103a\u1087");
        addSymbol("{}", "Khop Kang", "\u1076\u103d\u1015\u103a\u1087\u1075\u1062\u1004\u103a");
        addSymbol("[]", "Khop Loong", "\u1076\u103d\u1015\u103a\u1087\u101c\u1030\u1004\u103a");
    }

    private void addSymbol(String symbol, String pron, String taiText) {
        // Every symbol gets sound id 0, which TaiSymbolAdapter answers with a "Coming soon" toast.
        symbolList.add(new TaiSymbol(symbol, pron, taiText, 0));
    }

    private void setupSystemBars() {
        View rootContent = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);
        // Either view may be absent from the layout; if so, no inset handling is installed.
        if (rootContent == null || topContainer == null) {
            return;
        }

        // The XML padding is captured once, so each inset pass adds the bar size to the original
        // value instead of to padding that a previous pass already grew.
        final int topPadLeft = topContainer.getPaddingLeft();
        final int topPadTop = topContainer.getPaddingTop();
        final int topPadRight = topContainer.getPaddingRight();
        final int topPadBottom = topContainer.getPaddingBottom();

        final int rootPadLeft = rootContent.getPaddingLeft();
        final int rootPadTop = rootContent.getPaddingTop();
        final int rootPadRight = rootContent.getPaddingRight();
        final int rootPadBottom = rootContent.getPaddingBottom();

        // The top container gets the status bar height on top, and insets are returned unconsumed
        // so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (view, insets) -> {
            int statusTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            view.setPadding(topPadLeft, topPadTop + statusTop, topPadRight, topPadBottom);
            return insets;
        });

        // The root gets the navigation bar height at the bottom so the last rows are not hidden
        // behind it.
        ViewCompat.setOnApplyWindowInsetsListener(rootContent, (view, insets) -> {
            int navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            view.setPadding(rootPadLeft, rootPadTop, rootPadRight, rootPadBottom + navBottom);
            return insets;
        });

        // false gives light status bar icons for a dark bar; the next call sets dark icons on the
        // navigation bar.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);

        // Requests an inset pass now so the listeners pad the views on first layout.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(rootContent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The adapter is null if onCreate did not reach its creation; the player is released
        // before the activity is torn down.
        if (adapter != null) {
            adapter.releasePlayer();
        }
        super.onDestroy();
    }
}
