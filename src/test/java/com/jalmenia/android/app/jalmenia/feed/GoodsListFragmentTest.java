/*
 * Drives the home screen's shop tab against the test backend and checks what it shows and where
 * its taps lead. The test opens the tab and waits for the backend-loaded lists. It checks the
 * category list and the first goods row, then taps the second category and checks the goods list
 * scroll. Last, it checks the intents that a goods row and the order-list link start.
 */
package com.jalmenia.android.app.jalmenia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.activity.shop.IFGoodsDetailActivity;
import com.jalmenia.android.app.jalmenia.activity.shop.IFGoodsOrderListActivity;
import com.jalmenia.android.app.jalmenia.adapter.CellAdapter;
import com.jalmenia.android.app.jalmenia.ui.cell.SectionData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The shop tab of home lists the categories and their goods. */
public class GoodsListFragmentTest extends BackendTest {

    @Test
    public void categoriesGoodsDetailAndOrderList() {
        // setup() runs the activity through create, start and resume, so the bottom tab bar exists
        // and can be clicked.
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        home.findViewById(R.id.item_3).performClick();
        // Runs the pending fragment transaction, so the shop fragment is attached before it is
        // looked up by type.
        ShadowLooper.idleMainLooper();
        // Finds the fragment by its class among the attached ones; get() throws if the tab
        // attached none.
        GoodsListFragment shop = (GoodsListFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoodsListFragment).findFirst().get();
        RecyclerView categories = shop.getView().findViewById(R.id.categoryList);
        RecyclerView goods = shop.getView().findViewById(R.id.goodsList);
        // The lists fill from backend responses, so the test polls until the goods list has laid
        // out at least one row.
        waitFor(() -> goods.getChildCount() > 0);

        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("航空周边", ((TextView) categories.getChildAt(0).findViewById(R.id.cell_name)).getText().toString());
        // Four goods in all across the two categories.
        assertEquals(4, goods.getAdapter().getItemCount());
        // The first goods row also carries a title with its category's name, so the category name
        // is read from the row itself.
        TextView label = goods.getChildAt(0).findViewById(R.id.cell_title);
        assertEquals("航空周边", label.getText().toString());
        assertEquals("湾流G550飞机模型", ((TextView) goods.getChildAt(0).findViewById(R.id.cell_name)).getText().toString());
        assertEquals("￥199.00", ((TextView) goods.getChildAt(0).findViewById(R.id.cell_price)).getText().toString());

        // the second category scrolls its first goods item (the third) to the top
        categories.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Position 2 as the first visible row means the first category holds goods 0 and 1, so the
        // second category starts at position 2.
        assertEquals(2, ((LinearLayoutManager) goods.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(((CellAdapter<SectionData>) categories.getAdapter()).getItems().get(1).isSelected());

        // After the scroll, child 0 is the row at position 2, so the detail intent carries that
        // goods item's id.
        goods.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(IFGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("id"));

        shop.getView().findViewById(R.id.txtOrderList).performClick();
        assertEquals(IFGoodsOrderListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
