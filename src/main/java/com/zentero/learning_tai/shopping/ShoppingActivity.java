/*
 * Shows a fixed shopping vocabulary and phrase list on one Android screen, each entry holding an
 * English text, a romanized reading and a translation. onCreate lays the screen out edge to edge,
 * sets up the toolbar, fills shoppingList through loadShopping, then hands that same list to
 * ShoppingAdapter and finally attaches learning-progress tracking, which reads its item count and
 * per-item keys from the list. The list must therefore be loaded before the adapter and the
 * tracker are created. The list is built once per creation and never changed afterwards, and
 * onDestroy asks the adapter to release its player before the activity goes away.
 */
package com.zentero.learning_tai.shopping;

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
 * setupBannerAd is not declared here, so it is inherited from BaseActivity along with the rest of
 * the base screen behaviour.
 */
public class ShoppingActivity extends BaseActivity {

    /**
     * Assigned once in onCreate and then handed to the progress tracker, so it must be set before
     * setupLearningProgress runs.
     */
    private RecyclerView recyclerShopping;
    /**
     * Stays null until onCreate reaches the adapter creation, which is why onDestroy checks it
     * before releasing the player.
     */
    private ShoppingAdapter adapter;
    /**
     * The single backing list shared by the adapter and the tracker's key lambda, so a list
     * position is the same index everywhere. It is final and only cleared and refilled by
     * loadShopping.
     */
    private final List<ShoppingItem> shoppingList = new ArrayList<>();

    /**
     * Obtained from UserProgressHelper in setupLearningProgress and passed straight to the
     * tracker; nothing else in this class reads it.
     */
    private LearningProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);

        // Lets the window draw behind the status and navigation bars; setupSystemBars then pads
        // the views so the toolbar and the list end are not hidden under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setupSystemBars();

        // Load banner ad
        setupBannerAd();

        // Uses the layout's toolbar as the action bar; the null check is needed because
        // getSupportActionBar can return null, and the up arrow it enables is handled by
        // onSupportNavigateUp.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_shopping);
        }
        recyclerShopping = findViewById(R.id.recyclerShopping);
        // A vertical LinearLayoutManager shows one entry per row in the order loadShopping added
        // them.
        recyclerShopping.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not pass nested scroll events to a scrolling
        // parent.
        recyclerShopping.setNestedScrollingEnabled(false);
        // Tells RecyclerView that its own size may change with adapter content, so it keeps
        // re-measuring instead of assuming a fixed size.
        recyclerShopping.setHasFixedSize(false);
        // Must run before the adapter and tracker are built; both read shoppingList, and the
        // tracker takes its size once at attach time.
        loadShopping();

        // The adapter receives the same list instance the activity filled, not a new list.
        adapter = new ShoppingAdapter(shoppingList);
        recyclerShopping.setAdapter(adapter);
        // Runs last so the tracker is attached to a list view that already has its adapter and a
        // fully loaded list.
        setupLearningProgress();
    }

    /**
     * Connects the list to progress tracking under a fixed category key, a display title and this
     * class's name, with a lambda that turns a list position into a stable item key.
     */
    private void setupLearningProgress() {
        progressManager = UserProgressHelper.getProgressManager(this);

        // A snapshot of the size, which is 112 after loadShopping; it is passed as a plain int, so
        // it would not follow later changes to the list.
        int totalItems = shoppingList.size();
        LearningProgressTracker.attach(
                recyclerShopping,
                progressManager,
                "shopping",
                "Shopping",
                ShoppingActivity.class.getName(),
                totalItems,
                position -> {
                    // Positions outside 0 to size minus one get no key, so a stale or negative
                    // position cannot throw IndexOutOfBoundsException here.
                    if (position >= 0 && position < shoppingList.size()) {
                        // The key joins the category, the index and the English text: position 0
                        // gives "shopping_0_Shop" and position 2 gives "shopping_2_Shopping".
                        // Because the index is part of the key, reordering or inserting entries
                        // changes the keys of every entry after that point.
                        return "shopping_" + position + "_" + shoppingList.get(position).getEnglish();
                    }
                    // Returns null for positions without an entry rather than making up a key.
                    return null;
                }
        );
    }

    /**
     * Fills the list in display order, single words first and phrases after, so the order of these
     * add calls fixes each entry's position and its progress key. Clearing first keeps a repeated
     * call from doubling the entries.
     */
    private void loadShopping() {
        shoppingList.clear();

        // Store & Shopping Places
        add("Shop", "han kha", "\u1081\u1062\u107c\u103a\u1089\u1076\u1062\u1086");
        // Shares its reading and translation with "Shop"; the two stay separate entries because
        // their English texts and indexes differ, giving keys "shopping_0_Shop" and
        // "shopping_1_Store".
        add("Store", "han kha", "\u1081\u1062\u107c\u103a\u1089\u1076\u1062\u1086");
        add("Shopping", "pai sue khong",
                "\u1075\u1082\u1083\u1087\u101e\u102d\u102f\u101d\u103a\u1089\u1076\u1030\u101d\u103a\u1038");
        add("Market", "kat", "\u1075\u1062\u1010\u103a\u1087");
        add("Supermarket", "supermarket",
                "\u101e\u102f\u1015\u102d\u1030\u101d\u103a\u1087\u1019\u1083\u1038\u1075\u1085\u1010\u103a\u1089");
        add("Shopping mall", "hong sue khong yai",
                "\u1081\u1030\u1004\u103a\u1038\u101e\u102d\u102f\u101d\u103a\u1089\u1076\u1030\u101d\u103a\u1038\u101a\u1082\u103a\u1087");
        add("Department store", "han yai", "\u1081\u1062\u107c\u103a\u1089\u101a\u1082\u103a\u1087");

        // People
        add("Seller", "phu kha", "\u107d\u1030\u1088\u1076\u1062\u1086");
        add("Customer", "luk kha", "\u101c\u102f\u1075\u103a\u1088\u1075\u1083\u1089");
        add("Cashier", "phu hap ngoen",
                "\u107d\u1030\u1088\u1081\u1015\u103a\u1089\u1004\u102d\u102f\u107c\u103a\u1038");

        // Transactions
        add("Buy", "sue", "\u101e\u102d\u102f\u101d\u103a\u1089");
        // Same reading and translation as "Buy"; only the English text tells the two entries
        // apart.
        add("Purchase", "sue", "\u101e\u102d\u102f\u101d\u103a\u1089");
        add("Sell", "khai", "\u1076\u1062\u1086");
        add("Price", "kha khan", "\u1075\u1083\u1088\u1076\u107c\u103a");
        add("Money", "ngoen", "\u1004\u102d\u102f\u107c\u103a\u1038");
        add("Cash", "ngoen sot", "\u1004\u102d\u102f\u107c\u103a\u1038\u101e\u1010\u103a\u1038");
        add("Change", "ngoen thon", "\u1004\u102d\u102f\u107c\u103a\u1038\u1010\u103d\u107c\u103a");
        // The last transaction word, at index 17; the shopping-item words start at index 18.
        add("Receipt", "bai hap ngoen",
                "\u101d\u1082\u103a\u1081\u1015\u103a\u1089\u1004\u102d\u102f\u107c\u103a\u1038");

        // Shopping Items
        add("Bag", "thung", "\u1011\u1030\u1004\u103a");
        add("Basket", "ta kra", "\u1010\u1083\u1076\u103c\u1083\u1038");
        add("Shopping cart", "lot sue khong",
                "\u101c\u1030\u1010\u103a\u1089\u101e\u102d\u102f\u101d\u103a\u1089\u1076\u1030\u101d\u103a\u1038");
        add("Scale", "khrueng chang", "\u1076\u102d\u1030\u1004\u103a\u1088\u1078\u1004\u103a\u1088");

        // Units
        add("Kilogram", "kilo", "\u1075\u102e\u1087\u101c\u1030\u101d\u103a\u1087");
        add("Gram", "gram", "\u1075\u101b\u1019\u103a");
        add("Piece", "an", "\u1022\u107c\u103a");
        add("Bottle", "khwat", "\u1076\u1030\u1010\u103a\u1038");
        add("Box", "long", "\u101c\u103d\u1004\u103a\u1088");
        add("Pack", "hap", "\u1081\u1015\u103a\u1089");

        // Price & Value
        add("Cheap", "thuk", "\u1011\u102f\u1075\u103a\u1087");
        add("Expensive", "pheng", "\u1015\u1085\u1004\u103a\u1038");
        add("Discount", "lot kha", "\u101c\u1030\u1010\u103a\u1038\u1075\u1083\u1088");
        add("Sale", "khai lot kha", "\u1076\u1062\u1086\u101c\u1030\u1010\u103a\u1038\u1075\u1083\u1088");
        add("Special price", "kha phi set",
                "\u1075\u1083\u1088\u1076\u107c\u103a\u1015\u102d\u1030\u1004\u103a\u1076\u102d\u102f\u1075\u103a\u1089");
        add("Full price", "kha tem", "\u1075\u1083\u1088\u1010\u1035\u1019\u103a");

        // Cost
        add("Total", "ruam", "\u1081\u1030\u1019\u103a\u1088");
        add("Cost", "kha", "\u1075\u1083\u1088");

        // Quality
        add("New", "mai", "\u1019\u1082\u103a\u1087");
        add("Old", "kao", "\u1075\u101d\u103a\u1087");
        add("Good", "li", "\u101c\u102e");
        add("Bad", "bo li", "\u1022\u1019\u103a\u1087\u101c\u102e");
        add("Beautiful", "hang li", "\u1081\u1062\u1004\u103a\u1088\u101c\u102e");
        add("Fresh", "sot", "\u101e\u1010\u103a\u1038");

        // Size
        add("Large", "yai", "\u101a\u1082\u103a\u1087");
        add("Small", "lek", "\u101c\u1035\u1075\u103a\u1089");
        add("Medium", "kang", "\u1075\u1062\u1004\u103a");

        // ===== PHRASES =====
        // Asking Prices
        add("How much is this?", "an nai kha thao rai kha?",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u1075\u1083\u1088\u101c\u1086\u1088\u1075\u1083\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("How much is that?", "an nan kha thao rai kha?",
                "\u1022\u107c\u103a\u107c\u107c\u103a\u1089\u1075\u1083\u1088\u101c\u1086\u1088\u1075\u1083\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("What is the price?", "kha khan thao rai kha?",
                "\u1075\u1083\u1088\u1076\u107c\u103a\u101c\u1086\u1088\u1075\u1083\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("How much does it cost?", "man kha thao rai kha?",
                "\u1019\u107c\u103a\u1038\u1075\u1083\u1088\u101c\u1086\u1088\u1075\u1083\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");

        // Comparing & Choosing
        add("Is this expensive?", "an nai pheng kha?",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u1015\u1085\u1004\u103a\u1038\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Is this cheap?", "an nai thuk kha?",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u1011\u102f\u1075\u103a\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Do you have this?", "su mi an nai kha?",
                "\u101e\u1030\u1019\u102e\u1038\u1022\u107c\u103a\u107c\u1086\u1089\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Do you have another one?", "su mi ik an kha?",
                "\u101e\u1030\u1019\u102e\u1038\u1011\u1085\u1004\u103a\u1088\u1022\u107c\u103a\u107c\u102d\u102f\u1004\u103a\u1088\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Do you have a larger one?", "su mi an yai kwa nai kha?",
                "\u101e\u1030\u1019\u102e\u1038\u1022\u107c\u103a\u101a\u1082\u103a\u1087\u101c\u102d\u1030\u101d\u103a\u107c\u1086\u1089\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Do you have a smaller one?", "su mi an lek kwa nai kha?",
                "\u101e\u1030\u1019\u102e\u1038\u1022\u107c\u103a\u101c\u1035\u1075\u103a\u1089\u101c\u102d\u1030\u101d\u103a\u107c\u1086\u1089\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Do you have another color?", "su mi si uen kha?",
                "\u101e\u1030\u1019\u102e\u1038\u101e\u102e\u1010\u1062\u1004\u103a\u1087\u1022\u107c\u103a\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Do you have another size?", "su mi size uen kha?",
                "\u101e\u1030\u1019\u102e\u1038\u101e\u1062\u1086\u1089\u1010\u1062\u1004\u103a\u1087\u1022\u107c\u103a\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("What size is this?", "an nai size arai kha?",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u101e\u1062\u1086\u1089\u101e\u1004\u103a\u1076\u1083\u1088?");
        add("What color is this?", "an nai si sang kha?",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u101e\u102e\u101e\u1004\u103a\u1076\u1083\u1088?");
        add("Where can I find this?", "khoi ha an nai thi lai dai kha?",
                "\u1076\u1083\u1088\u1081\u1083\u1022\u107c\u103a\u107c\u1086\u1089\u1010\u102e\u1088\u101c\u1082\u103a\u101c\u1086\u1088\u1076\u1083\u1088?");
        add("Where is the cashier?", "phu hap ngoen yu thi lai kha?",
                "\u107d\u1030\u1088\u1081\u1015\u103a\u1089\u1004\u102d\u102f\u107c\u103a\u1038\u101a\u1030\u1087\u1010\u102e\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");

        // Buying
        add("I want this.", "khoi ao an nai kha",
                "\u1076\u1083\u1088\u1022\u101d\u103a\u1022\u107c\u103a\u107c\u1086\u1089\u1076\u1083\u1088");
        add("I want that.", "khoi ao an nan kha",
                "\u1076\u1083\u1088\u1022\u101d\u103a\u1022\u107c\u103a\u107c\u107c\u103a\u1089\u1076\u1083\u1088");
        add("I want to buy this.", "khoi yak sue an nai kha",
                "\u1076\u1083\u1088\u1076\u1082\u103a\u1088\u101e\u102d\u102f\u101d\u103a\u1089\u1022\u107c\u103a\u107c\u1086\u1089\u1076\u1083\u1088");
        add("I want to buy that.", "khoi yak sue an nan kha",
                "\u1076\u1083\u1088\u1076\u1082\u103a\u1088\u101e\u102d\u102f\u101d\u103a\u1089\u1022\u107c\u103a\u107c\u107c\u103a\u1089\u1076\u1083\u1088");
        add("I will take this.", "khoi ao an nai kha",
                "\u1076\u1083\u1088\u1022\u101d\u103a\u1022\u107c\u103a\u107c\u1086\u1089\u1076\u1083\u1088");
        add("I will take two.", "khoi ao song an kha",
                "\u1076\u1083\u1088\u1022\u101d\u103a\u101e\u103d\u1004\u103a\u1022\u107c\u103a\u1076\u1083\u1088");
        add("I don't want this.", "khoi bo ao an nai kha",
                "\u1076\u1083\u1088\u1022\u1019\u103a\u1087\u1022\u101d\u103a\u1022\u107c\u103a\u107c\u1086\u1089\u1076\u1083\u1088");
        add("I don't want that.", "khoi bo ao an nan kha",
                "\u1076\u1083\u1088\u1022\u1019\u103a\u1087\u1022\u101d\u103a\u1022\u107c\u103a\u107c\u107c\u103a\u1089\u1076\u1083\u1088");
        add("Please give me one.", "khaen to hai khoi nueng an kha",
                "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1015\u107c\u103a\u1076\u1083\u1088\u107c\u102d\u102f\u1004\u103a\u1088\u1022\u107c\u103a\u1076\u1083\u1088");
        add("Please give me two.", "khaen to hai khoi song an kha",
                "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1015\u107c\u103a\u1076\u1083\u1088\u101e\u103d\u1004\u103a\u1022\u107c\u103a\u1076\u1083\u1088");
        add("Please give me one kilogram.", "khaen to hai khoi nueng kilo kha",
                "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1015\u107c\u103a\u1076\u1083\u1088\u107c\u102d\u102f\u1004\u103a\u1088\u1075\u102e\u1087\u101c\u1030\u101d\u103a\u1087\u1076\u1083\u1088");
        add("Please give me half a kilogram.", "khaen to hai khoi khrueng kilo kha",
                "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1015\u107c\u103a\u1076\u1083\u1088\u1076\u102d\u102f\u1004\u103a\u1088\u1075\u102e\u1087\u101c\u1030\u101d\u103a\u1087\u1076\u1083\u1088");

        // Negotiating
        add("Can you make it cheaper?", "su lot kha hai dai kha?",
                "\u101e\u1030\u101c\u1030\u1010\u103a\u1038\u1075\u1083\u1088\u1015\u107c\u103a\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Can you lower the price?", "su lot kha khan dai kha?",
                "\u101e\u1030\u101c\u1030\u1010\u103a\u1038\u1075\u1083\u1088\u1076\u107c\u103a\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Can I get a discount?", "khoi dai lot kha kha?",
                "\u1076\u1083\u1088\u101c\u1086\u1088\u101c\u1030\u1010\u103a\u1038\u1075\u1083\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Do you have a discount?", "su mi lot kha kha?",
                "\u101e\u1030\u1019\u102e\u1038\u101c\u1030\u1010\u103a\u1038\u1075\u1083\u1088\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("This is too expensive.", "an nai pheng loen kha",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u1015\u1085\u1004\u103a\u1038\u101c\u102d\u1030\u101d\u103a\u107c\u1083\u1087\u1076\u1083\u1088");
        add("The price is too high.", "kha khan sung loen kha",
                "\u1075\u1083\u1088\u1076\u107c\u103a\u101e\u102f\u1004\u103a\u101c\u102d\u1030\u101d\u103a\u107c\u1083\u1087\u1076\u1083\u1088");
        add("Can you give me a better price?", "su hai kha di kwa nai dai kha?",
                "\u101e\u1030\u1015\u107c\u103a\u1075\u1083\u1088\u101c\u102e\u101c\u102d\u1030\u101d\u103a\u107c\u1086\u1089\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("What is your best price?", "kha di sut su thao rai kha?",
                "\u1075\u1083\u1088\u101c\u102e\u101e\u102f\u1010\u103a\u1038\u101e\u1030\u101c\u1086\u1088\u1075\u1083\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");

        // Paying
        add("I want to pay.", "khoi yak chai ngoen kha",
                "\u1076\u1083\u1088\u1076\u1082\u103a\u1088\u1078\u1062\u1086\u1087\u1004\u102d\u102f\u107c\u103a\u1038\u1076\u1083\u1088");
        add("Where can I pay?", "khoi chai ngoen thi lai dai kha?",
                "\u1076\u1083\u1088\u1078\u1062\u1086\u1087\u1004\u102d\u102f\u107c\u103a\u1038\u1010\u102e\u1088\u101c\u1082\u103a\u101c\u1086\u1088\u1076\u1083\u1088?");
        add("Can I pay by cash?", "khoi chai ngoen sot dai kha?",
                "\u1076\u1083\u1088\u1078\u1062\u1086\u1087\u1004\u102d\u102f\u107c\u103a\u1038\u101e\u1010\u103a\u1038\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Can I pay by card?", "khoi chai card dai kha?",
                "\u1076\u1083\u1088\u1078\u1062\u1086\u1087\u1075\u1010\u103a\u1038\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        // This translation contains the Latin text "QR code" with spaces around it, unlike the
        // other translations.
        add("Can I pay by QR code?", "khoi chai QR code dai kha?",
                "\u1076\u1083\u1088\u1078\u1062\u1086\u1087 QR code \u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Here is the money.", "ngoen yu nai kha",
                "\u1004\u102d\u102f\u107c\u103a\u1038\u101a\u1030\u1087\u107c\u1086\u1089\u1076\u1083\u1088");
        add("Do you have change?", "su mi ngoen thon kha?",
                "\u101e\u1030\u1019\u102e\u1038\u1004\u102d\u102f\u107c\u103a\u1038\u1010\u103d\u107c\u103a\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Please give me the receipt.", "khaen to hai bai hap ngoen kha",
                "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1015\u107c\u103a\u101d\u1082\u103a\u1081\u1015\u103a\u1089\u1004\u102d\u102f\u107c\u103a\u1038\u1076\u1083\u1088");
        // The last paying phrase, at index 89.
        add("How much is the total?", "ruam thao rai kha?",
                "\u1081\u1030\u1019\u103a\u1088\u1010\u1004\u103a\u1038\u101e\u1035\u1004\u103a\u1088\u101c\u1086\u1088\u1075\u1083\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");

        // Shopping for Food
        add("Is this fresh?", "an nai sot kha?",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u101e\u1010\u103a\u1038\u101a\u1030\u1087\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Is this ripe?", "an nai suk laeo kha?",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u101e\u102f\u1075\u103a\u1038\u101a\u101d\u103a\u1089\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("I want fresh vegetables.", "khoi yak dai phak sot kha",
                "\u1076\u1083\u1088\u1076\u1082\u103a\u1088\u101c\u1086\u1088\u107d\u1075\u103a\u1038\u101e\u1010\u103a\u1038\u1076\u1083\u1088");
        add("I want fresh fruit.", "khoi yak dai mak mai sot kha",
                "\u1076\u1083\u1088\u1076\u1082\u103a\u1088\u101c\u1086\u1088\u1019\u1062\u1075\u103a\u1087\u1019\u1086\u1089\u101e\u1010\u103a\u1038\u1076\u1083\u1088");
        add("Please choose the fresh ones.", "khaen to lueak an sot hai kha",
                "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u101c\u102d\u1030\u1075\u103a\u1088\u1022\u107c\u103a\u101e\u1010\u103a\u1038\u1015\u107c\u103a\u1076\u1083\u1088");
        add("Please weigh this.", "khaen to chang an nai kha",
                "\u1076\u1085\u107c\u103a\u1038\u1010\u1031\u1083\u1088\u1078\u1004\u103a\u1088\u1022\u107c\u103a\u107c\u1086\u1089\u1076\u1083\u1088");
        add("How much is one kilogram?", "nueng kilo thao rai kha?",
                "\u107c\u102d\u102f\u1004\u103a\u1088\u1075\u102e\u1087\u101c\u1030\u101d\u103a\u1087\u101c\u1086\u1088\u1075\u1083\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("I want one kilogram.", "khoi ao nueng kilo kha",
                "\u1076\u1083\u1088\u1022\u101d\u103a\u107c\u102d\u102f\u1004\u103a\u1088\u1075\u102e\u1087\u101c\u1030\u101d\u103a\u1087\u1076\u1083\u1088");
        add("I want two kilograms.", "khoi ao song kilo kha",
                "\u1076\u1083\u1088\u1022\u101d\u103a\u101e\u103d\u1004\u103a\u1075\u102e\u1087\u101c\u1030\u101d\u103a\u1087\u1076\u1083\u1088");

        // Fitting & Trying On
        add("Can I try this on?", "khoi long sai an nai dai kha?",
                "\u1076\u1083\u1088\u101c\u103d\u1004\u103a\u1038\u101e\u1082\u103a\u1087\u1022\u107c\u103a\u107c\u1086\u1089\u101c\u1086\u1088\u1081\u102d\u102f\u101d\u103a\u1076\u1083\u1088?");
        add("Where is the fitting room?", "hong long suea yu thi lai kha?",
                "\u1081\u103d\u1004\u103a\u1088\u101c\u103d\u1004\u103a\u1038\u101e\u1082\u103a\u1087\u1076\u1030\u101d\u103a\u1038\u101a\u1030\u1087\u1010\u102e\u1088\u101c\u1082\u103a\u1076\u1083\u1088?");
        add("This is too big.", "an nai yai loen kha",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u101a\u1082\u103a\u1087\u101c\u102d\u1030\u101d\u103a\u107c\u1083\u1087\u1076\u1083\u1088");
        add("This is too small.", "an nai lek loen kha",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u101c\u1035\u1075\u103a\u1089\u101c\u102d\u1030\u101d\u103a\u107c\u1083\u1087\u1076\u1083\u1088");
        add("This fits me.", "an nai phodi kap khoi kha",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u1015\u1031\u1083\u1038\u1075\u107c\u103a\u1010\u1004\u103a\u1038\u1076\u1083\u1088\u1076\u1083\u1088");
        add("This doesn't fit me.", "an nai bo phodi kap khoi kha",
                "\u1022\u107c\u103a\u107c\u1086\u1089\u1022\u1019\u103a\u1087\u1015\u1031\u1083\u1038\u1075\u107c\u103a\u1010\u1004\u103a\u1038\u1076\u1083\u1088\u1076\u1083\u1088");
        add("I like this color.", "khoi chop si nai kha",
                "\u1076\u1083\u1088\u1075\u103b\u102d\u1030\u1075\u103a\u1088\u101e\u102e\u107c\u1086\u1089\u1076\u1083\u1088");
        add("I don't like this color.", "khoi bo chop si nai kha",
                "\u1076\u1083\u1088\u1022\u1019\u103a\u1087\u1075\u103b\u102d\u1030\u1075\u103a\u1088\u101e\u102e\u107c\u1086\u1089\u1076\u1083\u1088");

        // Final
        add("That's all.", "mi thao nai kha",
                "\u1019\u102e\u1038\u1010\u1031\u1083\u1087\u107c\u1086\u1089\u1076\u1083\u1088");
        add("I don't need anything else.", "khoi bo tong kan arai ik kha",
                "\u1076\u1083\u1088\u1022\u1019\u103a\u1087\u101c\u1030\u101d\u103a\u1087\u101e\u1004\u103a\u1011\u1085\u1004\u103a\u1088\u1076\u1083\u1088");
        add("Thank you.", "khop jai kha", "\u1076\u103d\u1015\u103a\u1088\u1078\u1082\u103a\u1076\u1083\u1088");
        add("Thank you very much.", "khop jai tae tae kha",
                "\u1076\u103d\u1015\u103a\u1088\u1078\u1082\u103a\u1010\u1084\u1089\u1010\u1084\u1089\u1076\u1083\u1088");
        // The last entry, at index 111, so the list holds 112 entries and its key is
        // "shopping_111_See you again.".
        add("See you again.", "wai phop kan ik kha",
                "\u101d\u1086\u1089\u1011\u1030\u1015\u103a\u1038\u1075\u107c\u103a\u1011\u1085\u1004\u103a\u1088\u1076\u1083\u1088");
    }

    /**
     * Builds an entry with only the English text, passing empty strings for the reading and
     * translation and 0 as the fourth argument.
     */
    private void add(String english) {
        shoppingList.add(new ShoppingItem(english, "", "", 0));
    }

    /**
     * Every entry in loadShopping comes through this overload, so each item gets 0 as its fourth
     * constructor argument.
     */
    private void add(String english, String phonetic, String translation) {
        shoppingList.add(new ShoppingItem(english, phonetic, translation, 0));
    }

    /**
     * Pads the top container for the status bar and the root for the navigation bar. The original
     * paddings are read once before the listeners are set, so each inset pass adds to the base
     * values instead of stacking; the method returns early if the layout lacks either view.
     */
    private void setupSystemBars() {
        View root = findViewById(R.id.rootContent);
        View topContainer = findViewById(R.id.topContainer);
        if (root == null || topContainer == null) return;

        // With a base top padding of 8 and a status bar of 24, every pass sets 8 + 24 = 32 rather
        // than growing to 56 on the second pass.
        int topStart = topContainer.getPaddingLeft();
        int topTop = topContainer.getPaddingTop();
        int topEnd = topContainer.getPaddingRight();
        int topBottom = topContainer.getPaddingBottom();

        int rootStart = root.getPaddingLeft();
        int rootTop = root.getPaddingTop();
        int rootEnd = root.getPaddingRight();
        int rootBottom = root.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
            Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            // Only the top padding changes, by the status bar height; left, right and bottom keep
            // their captured values.
            v.setPadding(topStart, topTop + statusBars.top, topEnd, topBottom);
            // Returning the insets unchanged leaves them unconsumed, so they still reach other
            // views.
            return insets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // Only the bottom padding grows, by the navigation bar height, so the last rows can
            // scroll clear of the bar.
            v.setPadding(rootStart, rootTop, rootEnd, rootBottom + navigationBars.bottom);
            return insets;
        });

        // A false value makes the status bar icons light, and the next call makes the navigation
        // bar icons dark.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(true);
        // Asks for insets to be dispatched now, so both listeners run without waiting for a later
        // layout pass.
        ViewCompat.requestApplyInsets(topContainer);
        ViewCompat.requestApplyInsets(root);
    }

    /**
     * The toolbar's up arrow closes this activity and returns to whatever is below it in the back
     * stack.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter's player before the base class tears down; the null check covers an
        // onCreate that ended before the adapter was created.
        if (adapter != null) adapter.releasePlayer();
        super.onDestroy();
    }
}
