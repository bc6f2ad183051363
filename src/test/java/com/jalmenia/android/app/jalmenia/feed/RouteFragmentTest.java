/*
 * Tests the home screen's route-search tab: one-way, round-trip and multi-city legs, and the
 * checks made before a search. The field home holds the activity that openRouteTab builds, and the
 * private helpers read it, so each test calls openRouteTab first. Airports reach the tab in two
 * ways. pickAirport runs the real airport search against the backend, and setAirport feeds a ready
 * Airport back as that screen's result. The tests pick dates and times through the dialogs and
 * then tap search on the last row. They check the intent that opens the plane list, or the toast
 * that refuses the legs. Several helpers are public static for other tests.
 */
package com.jalmenia.android.app.jalmenia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFPlaneListActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFSearchAirportActivity;
import com.jalmenia.android.app.jalmenia.model.Airport;
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule;
import com.jalmenia.android.app.jalmenia.model.Order2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The route search tab with airport search, date, time and seats. */
public class RouteFragmentTest extends BackendTest {
    /**
     * Fixed when the class loads, so every picked date lies next year and the labels read
     * NEXT_YEAR + ".01.15" and so on.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    /**
     * Set only by openRouteTab; row, search, pickDate, pickAirport and setAirport all read it.
     */
    private IFHomeActivity home;

    /** Registers (once per backend) and logs in a charter user the way the login screen does. */
    public static void loginCharter(String mobile) {
        // A null account means the number has not been registered on this backend yet; both paths
        // use the same password.
        if (server.account(mobile) == null) {
            registerAndLogin(mobile, "charter12");
        } else {
            login(mobile, "charter12");
        }
    }

    /** An airport as the airport search returns it. */
    public static Airport airport(int id, String iata, String city, String name) {
        try {
            // JSONObject.put declares a checked JSONException, which is rethrown unchecked so
            // callers need no try.
            return new Airport(new JSONObject().put("id", id).put("iata", iata).put("cityName", city).put("name", name));
        } catch (org.json.JSONException e) { throw new RuntimeException(e); }
    }

    /** The first view under root that shows exactly this text. */
    public static View viewWithText(View root, String text) {
        // Depth-first, exact match of the whole text; returns the view itself, which may be a
        // child of a row.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** The row of a list that shows this text somewhere. */
    public static View rowWithText(RecyclerView list, String text) {
        // Looks only at attached children, so a row that is not laid out is never found; with no
        // match, it throws.
        for (int i = 0; i < list.getChildCount(); i++)
            if (viewWithText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    /** A list's row at this position, laid out tall enough that every row is on screen. */
    public static View rowAt(RecyclerView list, int position) {
        // Runs pending adapter updates first, so the layout sees the current rows.
        shadowOf(Looper.getMainLooper()).idle();
        // A 1080 by 6000 pixel exact size lays out every row of these short lists, so
        // findViewByPosition does not return null for a row off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private View row(int position) {
        // recycle_view is the tab's list of legs.
        return rowAt(home.findViewById(R.id.recycle_view), position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void openRouteTab() {
        home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        // Runs the posts from launch, then drops any activities started on launch, so later reads
        // see only this test's intents.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();
    }

    /** Taps a leg's airport field, types into the airport search and picks the airport with this code. */
    private IFSearchAirportActivity pickAirport(int position, int field, String typed, String iata) {
        // Tapping an airport field opens the airport search for a result.
        row(position).findViewById(field).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(IFSearchAirportActivity.class.getName(), started.intent.getComponent().getClassName());
        IFSearchAirportActivity search = Robolectric.buildActivity(IFSearchAirportActivity.class, started.intent).setup().get();
        ((EditText) search.findViewById(R.id.searchEdit)).setText(typed);
        RecyclerView results = search.findViewById(R.id.list_view);
        waitFor(() -> viewWithText(results, iata) != null);
        rowWithText(results, iata).performClick();
        // Picking a row finishes the search with its result.
        assertTrue(search.isFinishing());
        // Delivers that result to home as the framework would, which fills the leg.
        shadowOf(home).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        return search;
    }

    /** Feeds an airport back as the airport search would, for the leg's takeoff (101) or landing (102). */
    private void setAirport(int position, int field, Airport airport) {
        row(position).findViewById(field).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // RESULT_OK with the airport in the "airport" extra.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("airport", airport));
        // Leaves the queue of started activities empty for the next step.
        shadowOf(home).clearNextStartedActivities();
    }

    private void pickDate(int position, int month, int day) {
        // The bottom-left field of a leg opens the date dialog; month is Calendar's zero-based
        // value, so JANUARY is 0.
        row(position).findViewById(R.id.bottom_left_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(NEXT_YEAR, month, day);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    private void search() {
        // The search button sits on the list's last row, at itemCount - 1.
        row(((RecyclerView) home.findViewById(R.id.recycle_view)).getAdapter().getItemCount() - 1)
                .findViewById(R.id.search_btn).performClick();
    }

    @Test
    public void roundTripSearchOpensPlaneListWithTheLegs() {
        loginCharter("13940000001");
        openRouteTab();
        IFSearchAirportActivity shanghai = pickAirport(0, R.id.airport_takeoff_container, "上海", "SHA");
        assertTrue(viewWithText(shanghai.findViewById(R.id.list_view), "上海虹桥国际机场") != null);
        // The search also matches a typed airport code.
        pickAirport(0, R.id.airport_landing_container, "PEK", "PEK");
        assertEquals("上海", text(row(0), R.id.airport_takeoff_city_label));
        // In a round trip, row 1 is the return leg, so it mirrors row 0: it leaves from the
        // landing airport and lands at the takeoff airport.
        assertEquals("北京", text(row(1), R.id.airport_takeoff_city_label));
        assertEquals("上海", text(row(1), R.id.airport_landing_city_label));

        pickDate(0, Calendar.JANUARY, 15);
        // The label is year.month.day, with month 0 shown as 01.
        assertEquals(NEXT_YEAR + ".01.15", text(row(0), R.id.date_takeoff_label));
        row(0).findViewById(R.id.bottom_middle_container).performClick();
        Dialog clock = ShadowDialog.getLatestDialog();
        ((TimePicker) clock.findViewById(R.id.dialog_time_picker)).setHour(9);
        ((TimePicker) clock.findViewById(R.id.dialog_time_picker)).setMinute(5);
        clock.findViewById(R.id.btn_confirm).performClick();
        // Hour 9 and minute 5 are zero-padded to 09:05.
        assertEquals("09:05", text(row(0), R.id.time_takeoff_label));
        pickDate(1, Calendar.JANUARY, 20);
        row(0).findViewById(R.id.passenger_increase_btn).performClick();
        // One tap shows 7, so this leg's count was 6 before the tap.
        assertEquals("7", text(row(0), R.id.passenger_title_label));

        search();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(IFPlaneListActivity.class.getName(), list.getComponent().getClassName());
        // Round trip is routeType 2; the other tests expect 1 for one-way and 3 for multi-city.
        assertEquals(2, list.getIntExtra("routeType", 0));
        ArrayList<DeliverySchedule> legs = (ArrayList<DeliverySchedule>) list.getSerializableExtra("data");
        assertEquals(2, legs.size());
        assertEquals("SHA", legs.get(0).getFirst().getIata());
        assertEquals("PEK", legs.get(0).getSecond().getIata());
        assertEquals(NEXT_YEAR + ".01.15", legs.get(0).getDate());
        assertEquals("09:05", legs.get(0).getTime());
        assertEquals(7, legs.get(0).getPassengerCount());
        assertEquals("PEK", legs.get(1).getFirst().getIata());
        assertEquals("SHA", legs.get(1).getSecond().getIata());
        assertEquals(NEXT_YEAR + ".01.20", legs.get(1).getDate());

        // The server logs each airport pick of this user: the typed keyword and the chosen
        // airport's id (SHA is 4, PEK is 1).
        List<JsonObject> log = server.searchLog("13940000001");
        assertEquals(2, log.size());
        assertEquals("上海", log.get(0).get("keyword").getAsString());
        assertEquals("4", log.get(0).get("airportId").getAsString());
        assertEquals("1", log.get(1).get("airportId").getAsString());

        // the airport search opens on the recent picks, newest first
        row(0).findViewById(R.id.airport_takeoff_container).performClick();
        IFSearchAirportActivity again = Robolectric.buildActivity(IFSearchAirportActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView recent = again.findViewById(R.id.list_view);
        // Before any typing, the list shows three rows, from the recent picks.
        assertEquals(3, recent.getAdapter().getItemCount());
        ((EditText) again.findViewById(R.id.searchEdit)).setText("zzz");
        // A keyword that matches nothing shows the empty view.
        waitFor(() -> again.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void multiCityAddsLegsFromTheLastDestination() {
        openRouteTab();
        // tab_3 switches to multi-city.
        home.findViewById(R.id.tab_3).performClick();
        RecyclerView list = home.findViewById(R.id.recycle_view);
        row(1).findViewById(R.id.add_btn).performClick();
        assertEquals("Oops，请大佬填写完整信息哦～", ShadowToast.getTextOfLatestToast());
        // One leg plus two other rows; adding is refused while the last leg is incomplete.
        assertEquals(1 + 2, list.getAdapter().getItemCount());

        setAirport(0, R.id.airport_takeoff_container, airport(4, "SHA", "上海", "上海虹桥国际机场"));
        setAirport(0, R.id.airport_landing_container, airport(1, "PEK", "北京", "北京首都国际机场"));
        pickDate(0, Calendar.JANUARY, 15);
        row(1).findViewById(R.id.add_btn).performClick();
        assertEquals(2 + 2, list.getAdapter().getItemCount());
        // The new leg starts where the previous leg lands, here Beijing.
        assertEquals("北京", text(row(1), R.id.airport_takeoff_city_label));
        setAirport(1, R.id.airport_landing_container, airport(5, "CAN", "广州", "广州白云国际机场"));
        pickDate(1, Calendar.JANUARY, 16);
        row(2).findViewById(R.id.add_btn).performClick();
        assertEquals("广州", text(row(2), R.id.airport_takeoff_city_label));
        // The minus button removes a leg, so the count falls from 3 + 2 back to 2 + 2.
        row(3).findViewById(R.id.minus_btn).performClick();
        assertEquals(2 + 2, list.getAdapter().getItemCount());

        search();
        Intent planes = shadowOf(home).getNextStartedActivity();
        assertEquals(3, planes.getIntExtra("routeType", 0));
        ArrayList<DeliverySchedule> legs = (ArrayList<DeliverySchedule>) planes.getSerializableExtra("data");
        assertEquals(2, legs.size());
        // The search sends the two remaining legs, and the second ends at CAN.
        assertEquals("CAN", legs.get(1).getSecond().getIata());
    }

    @Test
    public void incompleteOrDisorderedLegsAreRefused() {
        openRouteTab();
        Airport sha = airport(4, "SHA", "上海", "上海虹桥国际机场"), pek = airport(1, "PEK", "北京", "北京首都国际机场");
        // Each search below fails on the next missing or wrong item, in order: incomplete leg,
        // same airports, missing time, leg order.
        search();
        assertEquals("Oops，请大佬填写完整信息哦～", ShadowToast.getTextOfLatestToast());
        setAirport(0, R.id.airport_takeoff_container, sha);
        setAirport(0, R.id.airport_landing_container, sha);
        search();
        assertEquals("出发地与目的地不可相同", ShadowToast.getTextOfLatestToast());
        setAirport(0, R.id.airport_landing_container, pek);
        search();
        assertEquals("Oops，请大佬选择时间哦～", ShadowToast.getTextOfLatestToast());
        pickDate(0, Calendar.MARCH, 10);
        // Both legs get the same date, and only the second gets an hour, so the ordering check
        // refuses them.
        pickDate(1, Calendar.MARCH, 10);
        row(1).findViewById(R.id.bottom_middle_container).performClick();
        Dialog clock = ShadowDialog.getLatestDialog();
        ((TimePicker) clock.findViewById(R.id.dialog_time_picker)).setHour(8);
        clock.findViewById(R.id.btn_confirm).performClick();
        search();
        assertEquals("后一程出发时间必须晚于前一程出发时间", ShadowToast.getTextOfLatestToast());
        // None of the refused searches started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // one-way: the same first leg alone is accepted
        home.findViewById(R.id.tab_1).performClick();
        // One-way searches with only the first leg, which now has airports and a date.
        search();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(1, list.getIntExtra("routeType", 0));
        assertEquals(1, ((ArrayList<?>) list.getSerializableExtra("data")).size());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aRoundTripBookedAgainFillsTheTabAlreadyShowing() throws Exception {
        openRouteTab();
        // A round-trip order with one route fills leg 0 and the mirrored return leg in the tab
        // already open.
        home.showOrderInSearch(new Order2(new JSONObject("{\"routeType\":2,\"routes\":[{\"originAirport\":{\"id\":1,\"cityName\":\"北京\"},"
                + "\"destinationAirport\":{\"id\":3,\"cityName\":\"上海\"}}]}")));
        assertEquals("北京", text(row(0), R.id.airport_takeoff_city_label));
        assertEquals("上海", text(row(1), R.id.airport_takeoff_city_label));
    }
}
