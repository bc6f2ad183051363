/*
 * Checks the coupon list a new user gets after using a friend's invite code, and the coupon's use
 * button. The friend's code belongs to the demo account and is applied through the order API
 * before any screen opens. The coupon list is reached through the member page's web link, as the
 * app does. Home is built first, with a tab other than the route tab selected, so that "use" can
 * be seen to close the list and bring home back on the route tab.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import static com.jalmenia.android.app.jalmenia.activity.home.IFVipInviteListActivityTest.click;
import static com.jalmenia.android.app.jalmenia.activity.home.IFVipInviteListActivityTest.loadedList;
import static com.jalmenia.android.app.jalmenia.activity.home.IFVipInviteListActivityTest.registerAndLogin;
import static com.jalmenia.android.app.jalmenia.activity.home.IFVipInviteListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.feed.RouteFragment;
import com.jalmenia.android.app.jalmenia.network.OrderApi;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** My coupons, opened from the member page; "use" closes the list and shows home's route tab. */
public class IFVipDiscountActivityTest extends BackendTest {

    @Test
    public void couponFromAFriendsCodeIsListedAndUseGoesToRouteTab() throws Exception {
        // A fresh account starts with no coupons, so the single row below can only come from the
        // code applied next.
        registerAndLogin("13980440001");
        boolean[] joined = {false};
        // Uses the demo account's current code for campaign "1"; the shared fail helper turns any
        // IOException into a test failure.
        OrderApi.Companion.useCode("1", server.inviteCode(DEMO_MOBILE, "1"), () -> { joined[0] = true; return Unit.INSTANCE; }, IFVipInviteListActivityTest::fail);
        waitFor(() -> joined[0]);

        // Home is created and moved to tab item_3 before the coupon list opens, so the switch back
        // to the route tab after "use" is observable.
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        home.findViewById(R.id.item_3).performClick();
        ShadowLooper.idleMainLooper();
        Intent open = IFVipInviteListActivityTest.openFromMemberPage("coupon");
        assertEquals(IFVipDiscountActivity.class.getName(), open.getComponent().getClassName());
        IFVipDiscountActivity coupons = Robolectric.buildActivity(IFVipDiscountActivity.class, open).setup().get();
        // Waits until the list has at least one row and lays it out, so rows can be read by child
        // index.
        RecyclerView rows = loadedList(coupons, 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("¥500", row(rows, 0, R.id.cell_amount));
        // The coupon shows a 500 yuan amount and the campaign's end date.
        assertEquals("活动有效期至：20991231", row(rows, 0, R.id.cell_end_date));

        click(rows.getChildAt(0), "使用");
        assertTrue(coupons.isFinishing());
        // Advances the main looper 500 ms so work posted after the list finishes has run before
        // home's fragments are checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RouteFragment && f.isVisible()));
    }
}
