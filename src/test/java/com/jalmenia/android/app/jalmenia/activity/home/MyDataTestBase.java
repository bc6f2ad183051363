package com.jalmenia.android.app.jalmenia.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.account.IFChooseAreaCodeActivity;
import com.jalmenia.android.app.jalmenia.model.AircraftQuote;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.model.TripRecord;
import com.jalmenia.android.app.jalmenia.network.ApiClient;
import com.jalmenia.android.app.jalmenia.network.OrderApi;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the my-data tests (contacts, addresses, invoice titles, passengers) share. */
abstract class MyDataTestBase extends BackendTest {
    static final String HONG_KONG = "[209, \"Z\", \"Hong Kong\", \"HK\", \"中国香港\", \"zhongguoxianggang\", \"+852\", \"\", \"\"]";
    static final Function1<IOException, Unit> FAIL = e -> { throw new AssertionError(e); };
    private static int users;

    /** Registers a fresh +86 user as the login screen does (captcha, code, password), then logs in. */
    static String registerUser() {
        String mobile = String.format("1395%07d", ++users);
        registerAndLogin(mobile);
        return mobile;
    }

    /** Runs an app API call and waits for the value its success callback receives. */
    @SuppressWarnings("unchecked")
    static <T> T await(Consumer<Function1<T, Unit>> call) {
        Object[] box = {null, null};
        call.accept(v -> { box[0] = v; box[1] = true; return Unit.INSTANCE; });
        waitFor(() -> box[1] != null);
        return (T) box[0];
    }

    static void await0(Consumer<Function0<Unit>> call) {
        boolean[] done = {false};
        call.accept(() -> { done[0] = true; return Unit.INSTANCE; });
        waitFor(() -> done[0]);
    }

    /** Waits until every request the app sent is answered and its callbacks have run. */
    static void settle() {
        try {
            Field f = ApiClient.class.getDeclaredField("client");
            f.setAccessible(true);
            Dispatcher d = ((OkHttpClient) f.get(null)).dispatcher();
            waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Books a charter PEK to Tokyo (model 1, 7 seats) with pets on board for this contact, as the fill-in screen submits it. */
    static Order2 placeOrder(int contactId, int pets) {
        AircraftQuote.RouteRequest route = new AircraftQuote.RouteRequest();
        route.setOriginAirportId(1);
        route.setDestinationAirportId(13);
        route.setStartDate(LocalDate.now().plusMonths(1).toString().replace('-', '.'));
        route.setStartTime("10:00");
        route.setPetCount(pets);
        route.setPassengers(Collections.emptyList());
        int number = await(ok -> OrderApi.Companion.submitOrder(1, 1, 7, 0, "", contactId, Collections.singletonList(route), ok, FAIL));
        return await(ok -> OrderApi.Companion.getOrder(String.valueOf(number), ok, FAIL));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the screen that parent just started for requestCode, with the Intent it used. */
    static <T extends Activity> T child(Activity parent, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull("nothing started", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return open(type, started.intent);
    }

    /** Hands the result of a screen that finished back to the screen that started it. */
    static Intent returnResult(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        ShadowActivity s = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), s.getResultCode(), s.getResultIntent());
        return s.getResultIntent();
    }

    /** Taps the area button; the area picker opens and the user picks Hong Kong. */
    static void pickHongKong(Activity screen, View button, int requestCode) {
        button.performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(IFChooseAreaCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        try {
            shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", new TripRecord(new JSONArray(HONG_KONG))));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a date field and confirms the picker on the given day (month 1..12). */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view under root that shows exactly this text (a button with no id, a dialog action). */
    static void click(View root, String label) {
        View v = find(root, label);
        assertNotNull("no view shows " + label, v);
        v.performClick();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), label);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), "确定");
    }

    /** Lays the list out as the screen would and returns its rows. */
    static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
