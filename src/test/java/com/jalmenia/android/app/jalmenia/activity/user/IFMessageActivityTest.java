/*
 * Checks the push message list screen against the test backend. Orders are created and moved
 * through statuses on the server, which gives the user messages; the test then checks the screen's
 * rows, its mark-read request, the screens its rows open and its pull to refresh. A second test
 * covers an empty list, a reload that fails after logout, and the back key when no home screen was
 * opened.
 */
package com.jalmenia.android.app.jalmenia.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonParser;
import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.WelcomeActivity;
import com.jalmenia.android.app.jalmenia.activity.order.IFOrderRateActivity;
import com.jalmenia.android.app.jalmenia.activity.order.IFOrderReviewActivity;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.network.ApiClient;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.jalmenia.android.app.jalmenia.feed.MeFragmentTest.registerAndLogin;
import static com.jalmenia.android.app.jalmenia.feed.MeFragmentTest.saveContact;
import static com.jalmenia.android.app.jalmenia.feed.MeFragmentTest.submitOrder;

/** Push messages - list, pull to refresh, open the order, mark read. */
public class IFMessageActivityTest extends BackendTest {
    private static final String MOBILE = "13920000002";

    @Test
    public void listOpensOrdersRefreshesAndMarksRead() {
        registerAndLogin(MOBILE);
        // Submitting the order and then setting status 6 gives this user the two messages the list
        // is expected to show.
        int number = submitOrder(saveContact());
        server.setOrderStatus(number, 6);
        String[] raw = {null}; // the ids the push SDK would carry: the list as the backend sends it, newest first
        // Reads the raw message list with an empty form body, so the test knows the newest message
        // id before the screen opens.
        ApiClient.instance.postForm("rest/push/search_3_1_0", "", s -> { raw[0] = s; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        waitFor(() -> raw[0] != null);
        // The first array element is the newest message.
        int newest = JsonParser.parseString(raw[0]).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();

        // Passing that id in the notificationId extra is what makes the screen send the mark-read
        // call checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IFMessageActivity.class).putExtra("notificationId", newest);
        IFMessageActivity screen = Robolectric.buildActivity(IFMessageActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Counting attached children waits for the rows to be laid out, not just loaded.
        waitFor(() -> list.getChildCount() == 2);
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.refresh_layout)).isRefreshing());
        assertEquals("订单待评价", title(list, 0));
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.cell_content)).getText().toString().contains(String.valueOf(number)));
        assertTrue(server.calls().contains("rest/push/setRead_3_1_0 {notificationId=" + newest + "}"));

        // The status-6 message opens the rating screen with the order, as an Order2, in the "data"
        // extra; the other message opens the review screen for the same order.
        list.getChildAt(0).performClick();
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(IFOrderRateActivity.class.getName(), rate.getComponent().getClassName());
        Order2 order = (Order2) rate.getSerializableExtra("data");
        assertEquals(String.valueOf(number), order.getOrderNumber());
        assertEquals(6, order.getStatus());
        list.getChildAt(1).performClick();
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(IFOrderReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(String.valueOf(number), ((Order2) review.getSerializableExtra("data")).getOrderNumber());

        // Status 7 creates a third message, which appears only after a pull to refresh, again at
        // the top.
        server.setOrderStatus(number, 7);
        pullToRefresh(screen.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("订单已评价", title(list, 0));
    }

    @Test
    public void emptyListAndFailedLoadStopTheSpinnerAndBackWithoutHomeOpensWelcome() {
        registerAndLogin("13920000003");
        // There is no notificationId extra this time, so no mark-read call for id 0 may go out.
        IFMessageActivity screen = Robolectric.buildActivity(IFMessageActivity.class).setup().get();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(server.calls().stream().noneMatch(c -> c.startsWith("rest/push/setRead_3_1_0 {notificationId=0")));

        // A new order at status 2 gives the server a message to return, so the empty list after
        // the reload comes from the failed call, not from a lack of messages.
        server.setOrderStatus(submitOrder(saveContact()), 2);
        com.jalmenia.android.app.jalmenia.util.AccountManager.INSTANCE.logout(); // session gone: the list call fails
        pullToRefresh(refresh);
        waitFor(() -> !refresh.isRefreshing());
        // The failed load reports the expired session in a toast, stops the spinner and leaves the
        // list empty.
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // With no other screen opened in this test, back starts the welcome screen and finishes
        // this one.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads the title of an attached child, so the row must already be laid out.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.cell_title)).getText().toString();
    }
}
