/*
 * Tests paging in the home screen's articles tab against the test backend. The test loads a first
 * page of 20 articles, then scrolls to the end to load a second page of 5. It scrolls once more
 * and checks that no further page adds items. It then pulls to refresh, which starts again from
 * the first page. Last, it opens the first article and checks the web screen loads its URL.
 */
package com.jalmenia.android.app.jalmenia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.common.IFWebActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The articles tab (home tab 3). */
public class PagedListFragmentTest extends BackendTest {

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row triggers the next page load; the 100 ms idle runs the
        // callbacks that the scroll posts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** What the layout calls when the user has pulled it down (its animation does not run here). */
    private static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // The layout's private listener field is read by name. getDeclaredField throws if that
        // field is absent, and onRefresh below fails if no listener was set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void pagesLoadMoreStopAtTheLastRefreshAndOpenAnArticle() throws Exception {
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        home.findViewById(R.id.item_4).performClick();
        ShadowLooper.idleMainLooper();
        View tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PagedListFragment).findFirst().get().getView();
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe_refresh);
        RecyclerView list = tab.findViewById(R.id.recycler);
        // The first page holds 20 articles; waiting for the spinner to stop ensures that load has
        // finished.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && !swipe.isRefreshing());

        scrollToEnd(list);
        // The second page adds 5, which makes 25.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        scrollToEnd(list);
        // Waits 500 ms after the last scroll; the count staying at 25 shows that no further page
        // was added.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(25, list.getAdapter().getItemCount());

        // Pulled down, the list starts again from its first page.
        pull(swipe);
        // The pull turns the spinner on at once, before any response arrives.
        assertTrue(swipe.isRefreshing());
        // The refresh replaces the rows rather than adding to them, so the count drops back to 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && !swipe.isRefreshing());
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // findViewByPosition returns only attached rows, hence the scroll to the top and the idle
        // before it.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("公务机出行指南", ((TextView) row.findViewById(R.id.cell_title)).getText().toString());
        row.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(IFWebActivity.class.getName(), open.getComponent().getClassName());
        // The article screen is opened with type 3.
        assertEquals(3, open.getIntExtra("type", 0));
        IFWebActivity page = Robolectric.buildActivity(IFWebActivity.class, open).setup().get();
        // The first article's row opens article 1 on the backend's /seo/article path.
        assertEquals(server.baseUrl() + "/seo/article/1",
                shadowOf(ModelSearchFragmentTest.webIn(page.findViewById(R.id.aiw_container))).getLastLoadedUrl());
    }
}
