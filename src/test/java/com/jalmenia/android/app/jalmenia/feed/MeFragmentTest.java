/*
 * Tests the home screen's Me tab against the test backend, and holds helpers that other Me tests
 * share. The data-driven test seeds a user through the app's own APIs: a name, a contact and three
 * orders whose statuses the server then changes. It reloads the profile, sets a closed lion
 * window, and only then opens the tab, because the tab reads what these calls stored. It checks
 * the name, avatar, order counts, profile progress and lion hint, and the intent each button
 * starts. Other tests cover the SOS call's permission flow and a logged-out tab. The helpers wait
 * on asynchronous callbacks by polling a one-element array until the result arrives.
 */
package com.jalmenia.android.app.jalmenia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.account.IFProfileActivity;
import com.jalmenia.android.app.jalmenia.activity.common.IFQRCodeScanActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFShareActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFVipEventActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFVipServiceActivity;
import com.jalmenia.android.app.jalmenia.activity.order.IFAllOrderActivity;
import com.jalmenia.android.app.jalmenia.activity.order.IFMyOrderActivity;
import com.jalmenia.android.app.jalmenia.activity.other.IFLionAdoptionActivity;
import com.jalmenia.android.app.jalmenia.activity.user.IFMessageActivity;
import com.jalmenia.android.app.jalmenia.activity.user.IFSettingActivity;
import com.jalmenia.android.app.jalmenia.model.AircraftQuote;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.network.AccountApi;
import com.jalmenia.android.app.jalmenia.network.OrderApi;
import com.jalmenia.android.app.jalmenia.network.RestApi;
import com.jalmenia.android.app.jalmenia.util.AccountManager;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Me tab (home tab 4). */
public class MeFragmentTest extends BackendTest {

    @Test
    public void meTabShowsProfileCountsUnreadLionAndNavigates() {
        // All data seeded below belongs to the account of this mobile number.
        registerAndLogin("13920000001");
        int contact = saveContact();
        // A one-element array lets the lambdas count finished callbacks; the waits below expect 1,
        // then 2.
        int[] done = {0};
        // The Kotlin callbacks must return Unit; the error callback turns a failed request into an
        // AssertionError.
        AccountApi.instance.modifyNameAndGender("梅二", 2, () -> { done[0]++; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        waitFor(() -> done[0] == 1);
        // The asserts below map these statuses to the counters: two orders in status 3 show as
        // waiting to pay, one in status 2 as waiting to fly, and none as waiting to confirm.
        int first = submitOrder(contact), second = submitOrder(contact), third = submitOrder(contact);
        server.setOrderStatus(first, 3);
        server.setOrderStatus(second, 3);
        server.setOrderStatus(third, 2);
        // Reloads the profile after the status changes, so the counts the tab shows come from this
        // fresh profile; done then reaches 2.
        AccountManager.INSTANCE.loadProfile(null, p -> { done[0]++; return Unit.INSTANCE; }, null);
        waitFor(() -> done[0] == 2);
        long now = System.currentTimeMillis();
        // 172,800,000 ms is two days and 86,400,000 ms is one day, so the window opened two days
        // ago and closed yesterday.
        server.setLionWindow(now - 172_800_000L, now - 86_400_000L); // closed: "lost"
        // The finally block restores the server's default window, so later tests do not see a
        // closed one.
        try {
            IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
            home.findViewById(R.id.item_5).performClick();
            ShadowLooper.idleMainLooper();
            TextView hint = home.findViewById(R.id.quote_label);
            View dot = home.findViewById(R.id.message_dot);
            // The hint and the unread dot become visible only after their data arrives, so the
            // test waits for both before asserting.
            waitFor(() -> hint.getVisibility() == View.VISIBLE && dot.getVisibility() == View.VISIBLE);

            assertTrue(text(home, R.id.my_name_label).endsWith("，梅二"));
            // No portrait was uploaded, so the image must come from the default avatar resource.
            assertEquals(R.drawable.default_avatar, shadowOf(((ImageView) home.findViewById(R.id.portrait_view)).getDrawable()).getCreatedFromResId());
            assertEquals("2", text(home, R.id.wait_pay_count_label));
            assertEquals("1", text(home, R.id.wait_flight_count_label));
            assertEquals("0", text(home, R.id.wait_confirm_count_label));
            // name, gender, mobile and one contact of ten fields
            assertEquals("40%", text(home, R.id.progress_label));
            assertEquals("主人，你失去了本宝宝", hint.getText().toString());

            home.findViewById(R.id.lie_lion_view).performClick();
            Intent lion = shadowOf(home).getNextStartedActivity();
            assertEquals(IFLionAdoptionActivity.class.getName(), lion.getComponent().getClassName());
            // The default of -2 differs from every state the app sends, so a missing extra fails
            // the assert.
            assertEquals(2, lion.getIntExtra("adoptState", -2));
            assertTrue(lion.hasExtra("deadline"));

            // Each row holds a view id, the activity it must start and, for the three order
            // buttons, the expected "category" extra (1, 2 or 3).
            Object[][] targets = {{R.id.message_btn, IFMessageActivity.class}, {R.id.setting_btn, IFSettingActivity.class},
                    {R.id.show_all_order_btn, IFAllOrderActivity.class}, {R.id.complete_info_btn, IFProfileActivity.class},
                    {R.id.portrait_view, IFProfileActivity.class}, {R.id.share_btn, IFShareActivity.class},
                    {R.id.event_btn, IFVipEventActivity.class}, {R.id.services_btn, IFVipServiceActivity.class},
                    {R.id.qr_scan_btn, IFQRCodeScanActivity.class}, {R.id.wait_pay_btn, IFMyOrderActivity.class, 1},
                    {R.id.wait_flight_btn, IFMyOrderActivity.class, 2}, {R.id.wait_confirm_btn, IFMyOrderActivity.class, 3}};
            for (Object[] t : targets) {
                home.findViewById((Integer) t[0]).performClick();
                // getNextStartedActivity removes the intent it returns, so each loop turn sees
                // only the intent of its own click.
                Intent started = shadowOf(home).getNextStartedActivity();
                assertEquals(((Class<?>) t[1]).getName(), started.getComponent().getClassName());
                // The default 0 differs from 1, 2 and 3, so a missing extra fails.
                if (t.length > 2) assertEquals(t[2], started.getIntExtra("category", 0));
            }
            assertEquals(View.INVISIBLE, dot.getVisibility()); // opening messages clears the dot
        } finally {
            // Local date-times read in the device's zone; this wide window is the server's open
            // default.
            server.setLionWindow(seedTime("2020-01-01T00:00"), seedTime("2099-12-31T23:59"));
        }
    }

    @Test
    public void sosCallAsksForThePhonePermissionFirst() {
        loginDemo();
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        home.findViewById(R.id.item_5).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.sos_btn).performClick();
        // Confirms the dialog that the SOS button opens, by the label of its button.
        clickButton(ShadowDialog.getLatestDialog(), "呼叫");
        // Without the permission, the app asks for CALL_PHONE instead of dialling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action, so no
        // call intent is queued.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction()); // no call yet

        // Grants the permission, so the second attempt dials.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.sos_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickButton(dialog, "呼叫");
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        // Dialling also dismisses the confirm dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loggedOutMeTabAsksNothingAndShowsNoProfile() {
        // No login happens in this test, so the tab opens logged out.
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        home.findViewById(R.id.item_5).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", text(home, R.id.my_name_label));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.lie_lion_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.quote_label).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.message_dot).getVisibility());
    }

    // ---- helpers, also used by the other tests of the Me group ----

    public static String text(android.app.Activity a, int id) {
        // Throws if the id is not on screen or the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void clickButton(Dialog dialog, String label) {
        // Searches the whole window of the dialog, so it finds the button in a custom layout as
        // well as in the standard button bar.
        Button b = findButton(dialog.getWindow().getDecorView(), label);
        assertTrue("no button " + label, b != null);
        // Idles the main looper, so the work the click posts has run before the caller asserts.
        b.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Button findButton(View v, String label) {
        // Depth-first; the first match in child order wins. contentEquals compares the characters,
        // so styled text still matches.
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        // Null when no button in the tree shows the label; clickButton turns that into a failed
        // assert.
        return null;
    }

    private static long seedTime(String t) {
        // Reads an ISO local date-time such as "2020-01-01T00:00" and fixes it in the device's
        // zone, giving epoch milliseconds for the server.
        return LocalDateTime.parse(t).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }


    public static int saveContact() {
        Contact contact = new Contact();
        contact.setName("梅二");
        contact.setNationalityCode("86");
        contact.setMobile("13920000099");
        // Waits until the server hands back a positive id, so a request that never answers leaves
        // waitFor waiting.
        int[] id = {0};
        RestApi.instance.saveContact(contact, i -> { id[0] = i; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        waitFor(() -> id[0] > 0);
        return id[0];
    }

    /** Submits a one-way charter order (Beijing to Shanghai) as the order screen does; returns its number. */
    public static int submitOrder(int contactId) {
        // Airport ids 1 and 3 are the two ends of the route the method's comment names.
        AircraftQuote.RouteRequest route = new AircraftQuote.RouteRequest();
        route.setOriginAirportId(1);
        route.setDestinationAirportId(3);
        route.setStartDate("2030.05.01");
        route.setStartTime("10:00");
        route.setSeatCount(2);
        int[] number = {0};
        OrderApi.Companion.submitOrder(1, 1, 2, 0, "", contactId, Collections.singletonList(route),
                n -> { number[0] = n; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        // The callback gives the new order's number, and it must be positive.
        waitFor(() -> number[0] > 0);
        return number[0];
    }
}
