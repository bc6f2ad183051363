/*
 * Opens the plane list for a fixed round trip and follows one quote to its detail screen.
 * roundTripSearch builds the same Intent the route tab would send, and openQuote waits for the
 * quotes, taps a plane by name and returns the detail Intent. Other tests in this package reuse
 * both helpers to reach the detail screen. The detail test compares what the screen shows with the
 * serialized quote. The empty test asks for more seats than any plane offers.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import static com.jalmenia.android.app.jalmenia.feed.RouteFragmentTest.airport;
import static com.jalmenia.android.app.jalmenia.feed.RouteFragmentTest.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.feed.RouteFragmentTest;
import com.jalmenia.android.app.jalmenia.model.AircraftQuote;
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The plane list for the searched legs and the plane detail. */
public class IFPlaneListActivityTest extends BackendTest {
    /**
     * Next year's number, so the searched dates always lie in the future whatever day the tests
     * run; other tests compare dates built from it.
     */
    static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);

    private static DeliverySchedule leg(int from, String fromCity, int to, String toCity, String date, String time, int seats) {
        // Each end of a leg gets an airport whose name is the city plus "机场" (airport), e.g. city
        // "上海" gives "上海机场", which the empty-list test reads back.
        DeliverySchedule leg = new DeliverySchedule();
        leg.setFirst(airport(from, "", fromCity, fromCity + "机场"));
        leg.setSecond(airport(to, "", toCity, toCity + "机场"));
        leg.setDate(date);
        leg.setTime(time);
        leg.setPassengerCount(seats);
        return leg;
    }

    /** The Intent the route tab starts the plane list with: Shanghai-Beijing and back in January. */
    static Intent roundTripSearch(int seats) {
        // Only the outbound leg carries the requested seat count; the return leg always asks for
        // 6. "routeType" 2 marks the search as a round trip.
        ArrayList<DeliverySchedule> legs = new ArrayList<>();
        legs.add(leg(4, "上海", 1, "北京", YEAR + ".01.15", "09:05", seats));
        legs.add(leg(1, "北京", 4, "上海", YEAR + ".01.20", "10:00", 6));
        return new Intent(RuntimeEnvironment.getApplication(), IFPlaneListActivity.class)
                .putExtra("data", legs).putExtra("routeType", 2);
    }

    /** Opens the plane list, waits for the quotes and taps the plane with this name. */
    static Intent openQuote(String name) {
        // Asks for 7 seats on the outbound leg, a count that every one of the six planes the list
        // must show can carry.
        IFPlaneListActivity list = Robolectric.buildActivity(IFPlaneListActivity.class, roundTripSearch(7)).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_view);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Six quote rows plus one bottom row, so the adapter reports 7.
        assertEquals(6 + 1, rows.getAdapter().getItemCount()); // six planes and the bottom line
        rowWithText(rows, name).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(IFPlaneDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    /**
     * Text of the TextView with this id under root; it throws if the view is missing or is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void quotesListThenDetailOfTheTappedPlane() {
        Intent intent = openQuote("飞鸿300");
        // The detail Intent keeps the list's routeType and carries the tapped quote under "data".
        assertEquals(2, intent.getIntExtra("routeType", 0));
        AircraftQuote quote = (AircraftQuote) intent.getSerializableExtra("data");
        IFPlaneDetailActivity detail = Robolectric.buildActivity(IFPlaneDetailActivity.class, intent).setup().get();
        assertEquals("飞鸿300", text(detail.getWindow().getDecorView(), R.id.titleView));
        assertNotEquals(0L, quote.getPrice());
        // The price is shown with a yuan sign and thousands separators, formatted by the same
        // helper the app uses, so the test does not restate the format.
        assertEquals("￥" + CommonUtils.formatThousands(quote.getPrice()), text(detail.getWindow().getDecorView(), R.id.priceView));
        assertEquals("15.90m", ((TextView) detail.findViewById(R.id.lengthView)).getText().toString());
        assertEquals("5.10m", ((TextView) detail.findViewById(R.id.heightView)).getText().toString());
        assertEquals("2.80万", ((TextView) detail.findViewById(R.id.durationView)).getText().toString());

        LinearLayout routes = detail.findViewById(R.id.routeContainer);
        assertEquals(2, routes.getChildCount());
        View out = routes.getChildAt(0), back = routes.getChildAt(1);
        assertEquals("上海", text(out, R.id.take_off_city));
        assertEquals("北京", text(out, R.id.landing_city));
        assertEquals(YEAR + ".01.15", text(out, R.id.take_off_date));
        // The outbound leg lands on its take-off date, 15 January of next year.
        assertEquals(YEAR + ".01.15", text(out, R.id.landing_date));
        int minutes = quote.getRoutes().get(0).getFlightTime();
        // Flight time is given in minutes and shown as hours and minutes; 135 minutes would show
        // as "2小时15分钟".
        assertEquals(minutes / 60 + "小时" + minutes % 60 + "分钟", text(out, R.id.fly_time));
        assertEquals(YEAR + ".01.20", text(back, R.id.take_off_date));
        LinearLayout facilities = detail.findViewById(R.id.facilityContainer);
        // Six facility rows are expected, and the first must have a non-empty name.
        assertEquals(6, facilities.getChildCount());
        assertTrue(text(facilities.getChildAt(0), R.id.facility_name).length() > 0);

        RouteFragmentTest.viewWithText(detail.getWindow().getDecorView(), "致电顾问").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // "致电顾问" (call an advisor) opens a dialog that shows the advisor's phone number.
        assertTrue(RouteFragmentTest.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "+86 1300-000-0000") != null);
    }

    @Test
    public void noPlaneForTheSeatsShowsTheEmptyView() {
        // With 20 seats on the outbound leg no plane fits, so the list stays empty and the empty
        // view appears.
        IFPlaneListActivity list = Robolectric.buildActivity(IFPlaneListActivity.class, roundTripSearch(20)).setup().get();
        waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.list_view)).getAdapter().getItemCount());
        // The route header shows the first leg's departure city and its airport name, built by
        // leg() as city plus "机场".
        assertEquals("上海 上海机场", ((TextView) list.findViewById(R.id.route)).getText().toString());
    }
}
