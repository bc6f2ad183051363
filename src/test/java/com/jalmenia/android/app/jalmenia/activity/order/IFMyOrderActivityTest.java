/*
 * Shared setup for the order tests, which the other order test classes import statically, plus one
 * test of the order lists. newUser registers a distinct mobile and logs in.
 * addContactAndPassengers and submitOrder then create data through RestApi and OrderApi, and fetch
 * reads an order back. Each callback-based call writes into a one-element array or a list that
 * waitFor polls, so each helper returns only after its backend call has answered. The test sets
 * order statuses directly on the server, then checks the status tabs, their counters and the
 * all-orders list.
 */
package com.jalmenia.android.app.jalmenia.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Airport;
import com.jalmenia.android.app.jalmenia.model.AircraftQuote;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule;
import com.jalmenia.android.app.jalmenia.model.Document;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.model.Passenger;
import com.jalmenia.android.app.jalmenia.model.Traveler;
import com.jalmenia.android.app.jalmenia.network.OrderApi;
import com.jalmenia.android.app.jalmenia.network.RestApi;
import com.jalmenia.android.app.jalmenia.util.AccountManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Orders by status (the Me tab's three counters) and all orders. Also the order jobs' shared setup. */
@Config(qualifiers = "h2000dp")
public class IFMyOrderActivityTest extends BackendTest {
    /**
     * Shared across every test in the JVM, so each newUser call gets a new number: 13960000001,
     * 13960000002, and so on.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    static <T> Function1<T, Unit> fail() {
        // The error callback for the API calls: any reported error becomes an AssertionError that
        // fails the test.
        return e -> { throw new AssertionError(e); };
    }

    /** Registers a fresh user (mobile 1396...) the way the register screens do, logs in, loads the profile. */
    static String newUser() {
        String mobile = String.valueOf(13960000000L + SEQ.incrementAndGet());
        // Registers, logs in and loads the profile for the mobile, which becomes the current user
        // for every later API call.
        registerAndLogin(mobile);
        return mobile;
    }

    /** Gives the logged-in user a contact and the named passengers (family name 乘, given names as passed). */
    static Contact addContactAndPassengers(String mobile, String... givenNames) {
        Contact c = new Contact();
        c.setName("联系人");
        c.setNationalityCode("86");
        // The contact uses the user's own mobile number.
        c.setMobile(mobile);
        int[] id = {0};
        RestApi.instance.saveContact(c, i -> { id[0] = i; return Unit.INSTANCE; }, fail());
        // The contact id arrives through the callback; it is copied onto the contact because
        // submitOrder passes contact.getId() to the backend.
        waitFor(() -> id[0] > 0);
        c.setId(id[0]);
        for (String given : givenNames) {
            Passenger p = new Passenger();
            p.setFamilyName("乘");
            p.setGivenName(given);
            p.setGender(1);
            p.setBirthday(19900101);
            p.setNationality("CN");
            // Each passenger gets an empty, mutable list of mobiles.
            p.setMobiles(new ArrayList<Traveler>());
            Document doc = new Document();
            doc.setDocumentType(1);
            // The document number is 11010119900101001 followed by the length of the given name,
            // so any one-character name gives 110101199001010011.
            doc.setDocumentNo("11010119900101001" + given.length());
            doc.setDocumentExpiry(20400101);
            p.setDocs(new ArrayList<>(List.of(doc)));
            boolean[] done = {false};
            RestApi.instance.savePassenger(p, saved -> { done[0] = true; return Unit.INSTANCE; }, fail());
            // Each passenger save is awaited before the next one starts, so the saves run one at a
            // time and in order.
            waitFor(() -> done[0]);
        }
        return c;
    }

    /** Books like the fill-in screen: searches PEK -> PVG, takes the first quote, submits; returns the order number. */
    static String submitOrder(Contact contact) throws Exception {
        DeliverySchedule leg = new DeliverySchedule();
        leg.setFirst(new Airport(new JSONObject("{\"id\":1,\"name\":\"北京首都国际机场\"}")));
        leg.setSecond(new Airport(new JSONObject("{\"id\":3,\"name\":\"上海浦东国际机场\"}")));
        // The leg is ten days ahead, formatted with dots as yyyy.MM.dd, the same format the route
        // request reuses below.
        leg.setDate(LocalDate.now().plusDays(10).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        leg.setTime("10:00");
        leg.setPassengerCount(2);
        ArrayList<DeliverySchedule> legs = new ArrayList<>();
        legs.add(leg);
        List<AircraftQuote> quotes = new ArrayList<>();
        RestApi.instance.searchFlights(legs, q -> { quotes.addAll(q); return Unit.INSTANCE; }, fail());
        waitFor(() -> !quotes.isEmpty());
        // The first quote the search returns is booked; its first route supplies the flight time
        // and stop-over.
        AircraftQuote quote = quotes.get(0);
        AircraftQuote.RouteRequest r = new AircraftQuote.RouteRequest();
        r.setPetCount(0);
        r.setFlightTime(quote.getRoutes().get(0).getFlightTime());
        // The seat count in the request is the leg's passenger count of 2. The airport ids 1 and 3
        // match the airports set on the leg.
        r.setSeatCount(leg.getPassengerCount());
        r.setOriginAirportId(1);
        r.setStartTime(leg.getTime());
        r.setStartDate(leg.getDate());
        r.setDestinationAirportId(3);
        // The order starts with no passengers on the route; the edit tests add them later.
        r.setPassengers(new ArrayList<>());
        r.setStopOver(quote.getRoutes().get(0).getStopOver());
        List<AircraftQuote.RouteRequest> routes = new ArrayList<>();
        routes.add(r);
        int[] number = {0};
        // Submits with the quote's id, seat count and price and the saved contact; the callback
        // gives a numeric order number.
        OrderApi.Companion.submitOrder(1, quote.getId(), quote.getSeatCount(), quote.getPrice(), contact.getName(), contact.getId(), routes,
                n -> { number[0] = n; return Unit.INSTANCE; }, fail());
        waitFor(() -> number[0] > 0);
        // Returned as a string because the screens show "No." plus the number; the tests parse it
        // back for the server calls.
        return String.valueOf(number[0]);
    }

    /** The order as the backend now holds it, read through the app's own call. */
    static Order2 fetch(String number) {
        Order2[] out = {null};
        // Reads the order through the same API call the app uses, so the test checks what the
        // backend stored.
        OrderApi.Companion.getOrder(number, o -> { out[0] = o; return Unit.INSTANCE; }, fail());
        waitFor(() -> out[0] != null);
        return out[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The order-number labels of the list's rows, top first. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must have an order_number_label, so this only works on order lists; a label
            // reads "No." followed by the number.
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.order_number_label)).getText().toString());
        }
        return out;
    }

    static void clickRow(RecyclerView list, String number) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches the whole label, "No." plus the number, so one number cannot match a longer
            // one.
            if (((TextView) row.findViewById(R.id.order_number_label)).getText().toString().equals("No." + number)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + number + " in " + rows(list));
    }

    @Test
    public void ordersByStatusAndAllOrders() throws Exception {
        Contact contact = addContactAndPassengers(newUser());
        // Three orders: confirm keeps its submitted status, pay is moved to 3 and rate to 6.
        String confirm = submitOrder(contact), pay = submitOrder(contact), rate = submitOrder(contact);
        server.setOrderStatus(Integer.parseInt(pay), 3);
        server.setOrderStatus(Integer.parseInt(rate), 6);

        // The Me tab opens the "awaiting payment" counter as category 1.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IFMyOrderActivity.class).putExtra("category", 1);
        // The activity opens on the tab given by "category" and loads that tab's orders together
        // with all three counters.
        IFMyOrderActivity my = Robolectric.buildActivity(IFMyOrderActivity.class, open).setup().get();
        RecyclerView list = my.findViewById(R.id.order_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(List.of("No." + pay), rows(list));
        assertEquals("1", text(my, R.id.wait_pay_count));
        assertEquals("0", text(my, R.id.wait_flight_count));
        // The order left at its submitted status counts under wait_confirm, so both non-zero
        // counters read 1.
        assertEquals("1", text(my, R.id.wait_confirm_count));
        // Loading the counters also updates the cached user profile.
        assertEquals(1, AccountManager.INSTANCE.getUserProfile().getWaitPayCount());

        my.findViewById(R.id.wait_confirm_btn).performClick();
        waitFor(() -> rows(list).equals(List.of("No." + confirm)));
        clickRow(list, confirm);
        ShadowActivity.IntentForResult detail = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(IFOrderReviewActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(confirm, ((Order2) detail.intent.getSerializableExtra("data")).getOrderNumber());
        // A detail screen that changed something reports OK: the tab and the counters reload.
        server.setOrderStatus(Integer.parseInt(confirm), 3);
        // The status is changed before the OK result, so the reload finds two orders awaiting
        // payment and an empty confirm tab.
        shadowOf(my).receiveResult(detail.intent, Activity.RESULT_OK, null);
        // The adapter's item count is used because an empty tab has no child views to count.
        waitFor(() -> "2".equals(text(my, R.id.wait_pay_count)) && list.getAdapter().getItemCount() == 0);
        assertEquals("0", text(my, R.id.wait_confirm_count));
        // The status is set back to 1 before the all-orders list loads.
        server.setOrderStatus(Integer.parseInt(confirm), 1);

        IFAllOrderActivity all = Robolectric.buildActivity(IFAllOrderActivity.class).setup().get();
        RecyclerView allList = all.findViewById(R.id.recycler_view);
        waitFor(() -> allList.getChildCount() == 3);
        // The list runs from the newest order to the oldest, the reverse of the order in which
        // they were submitted.
        assertEquals(List.of("No." + rate, "No." + pay, "No." + confirm), rows(allList));
        // A row with status 6 opens the rate screen rather than the detail screen, and passes the
        // order under "data".
        clickRow(allList, rate);
        Intent rateScreen = shadowOf(all).getNextStartedActivityForResult().intent;
        assertEquals(IFOrderRateActivity.class.getName(), rateScreen.getComponent().getClassName());
        assertEquals(6, ((Order2) rateScreen.getSerializableExtra("data")).getStatus());
    }
}
