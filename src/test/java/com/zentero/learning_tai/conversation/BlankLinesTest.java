/*
 * Each screen is built only to supply a RecyclerView parent. A new adapter over two hand-made
 * items then creates one holder and binds it twice, which checks that the second bind resets the
 * visibility the first one set.
 */
package com.zentero.learning_tai.conversation;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentero.learning_tai.R;
import com.zentero.learning_tai.shopping.ShoppingActivity;
import com.zentero.learning_tai.shopping.ShoppingAdapter;
import com.zentero.learning_tai.shopping.ShoppingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Conversation and shopping rows hide a blank pronunciation or Tai line, and show it again when the
 * row is reused for an item that has one.
 */
@RunWith(RobolectricTestRunner.class)
public class BlankLinesTest {

    @Test
    public void blankLinesAreHiddenAndReusedRowsShowThemAgain() {
        RecyclerView conversation = Robolectric.buildActivity(ConversationActivity.class).setup().get()
                .findViewById(R.id.recyclerConversation);
        // The first item's pronunciation is a single space and the second item's Tai text is
        // empty, so whitespace-only text counts as blank too.
        assertLines(conversation, new ConversationAdapter(Arrays.asList(
                new ConversationItem("Hi", " ", "\u1019", 0), new ConversationItem("Bye", "bai", "", 0))));

        RecyclerView shopping = Robolectric.buildActivity(ShoppingActivity.class).setup().get()
                .findViewById(R.id.recyclerShopping);
        assertLines(shopping, new ShoppingAdapter(Arrays.asList(
                new ShoppingItem("Hi", " ", "\u1019", 0), new ShoppingItem("Bye", "bai", "", 0))));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void assertLines(RecyclerView list, RecyclerView.Adapter adapter) {
        // One holder bound to two positions in turn stands in for a row that the list recycles.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // The pair is pronunciation visibility, then Tai visibility, in the order lines returns
        // them.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), lines(holder.itemView));
        adapter.bindViewHolder(holder, 1);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), lines(holder.itemView));
    }

    private static List<Integer> lines(View row) {
        return Arrays.asList(row.findViewById(R.id.txtPronunciation).getVisibility(),
                row.findViewById(R.id.txtTai).getVisibility());
    }
}
