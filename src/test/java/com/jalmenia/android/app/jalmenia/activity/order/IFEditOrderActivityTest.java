/*
 * Robolectric tests for the order editor, run against the backend that BackendTest provides. Each
 * test creates a user, a contact, passengers and an order through the app's own API calls. It then
 * opens the order detail and taps its expand button, which starts the editor for a result. The
 * editor's list rows are found by the view ids or the text they hold. Each picker the editor
 * starts is built from the captured intent, its rows are tapped, and its result is fed back to the
 * editor. settle lets the editor's list lay out the changed rows between steps.
 */
package com.jalmenia.android.app.jalmenia.activity.order;

import static com.jalmenia.android.app.jalmenia.activity.order.IFMyOrderActivityTest.*;
import static com.jalmenia.android.app.jalmenia.activity.order.IFOrderReviewActivityTest.openDetail;
import static com.jalmenia.android.app.jalmenia.activity.order.IFOrderReviewActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseContactActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseInvoiceActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFChoosePassengerActivity;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.model.InvoiceTitle;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.model.Passenger;
import com.jalmenia.android.app.jalmenia.network.RestApi;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Edit an order - passengers per route, pets, contact, invoice, memo. */
@Config(qualifiers = "h2000dp")
public class IFEditOrderActivityTest extends BackendTest {

    /** The first row of the list that holds a view with this id (and none with the other id, if not 0). */
    static View row(RecyclerView list, int id, int not) {
        // Only the children the list has laid out are searched, so a row scrolled off screen is
        // not found; the tall h2000dp qualifier lets more rows be laid out at once.
        for (int k = 0; k < list.getChildCount(); k++) {
            View r = list.getChildAt(k);
            // With not == 0 the exclusion is off. row(list, cell_add_btn, cell_count_label)
            // therefore finds the add-passenger row and skips the pet row, which has an add button
            // and a count label.
            if (r.findViewById(id) != null && (not == 0 || r.findViewById(not) == null)) return r;
        }
        // A missing row fails the test, with the id shown as its raw int value.
        throw new AssertionError("no row with " + id);
    }

    static View rowWithText(RecyclerView list, String text) {
        // texts flattens every TextView in the row, and List.contains needs one text equal to the
        // whole string. "乘二" matches a label showing exactly that text, not a longer one.
        for (int k = 0; k < list.getChildCount(); k++) if (texts(list.getChildAt(k)).contains(text)) return list.getChildAt(k);
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Lets the lists lay out their changed rows. */
    static void settle() {
        // Runs the main-looper tasks that fall due within the next 100 ms, such as adapter updates
        // posted after a click.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The clickable view around the first TextView in root that shows this text. */
    static View clickableWithText(View root, String text) {
        // Depth-first search in child order, matching the whole text exactly, so the first
        // matching TextView wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View v = root;
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) root).getChildCount(); k++) {
                View v = clickableWithText(((android.view.ViewGroup) root).getChildAt(k), text);
                if (v != null) return v;
            }
        }
        // Null when nothing in this subtree matches, which lets the waitFor in pick keep polling
        // until the picker's rows appear.
        return null;
    }

    /** Runs the picker the editor started: waits for its list, taps the rows showing these texts, confirms, returns the result. */
    static <T extends Activity> T pick(Activity editor, Class<T> picker, int listId, String... rows) {
        // The editor must already have started an activity for a result; the assertion below
        // checks that it is the expected picker.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        T p = Robolectric.buildActivity(picker, started.intent).setup().get();
        RecyclerView list = p.findViewById(listId);
        // The picker loads its rows after setup, so the test waits until the first wanted text is
        // on screen before it taps anything.
        waitFor(() -> list.getChildCount() > 0 && clickableWithText(list, rows[0]) != null);
        for (String r : rows) clickableWithText(list, r).performClick();
        p.findViewById(R.id.confirm_btn).performClick();
        // Hands the picker's result code and result intent to the editor, as if the picker had
        // closed, so the editor's result handling runs.
        shadowOf(editor).receiveResult(started.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        settle();
        // The picker is returned so the caller can read its result intent, as the seat-limit test
        // does with "count".
        return p;
    }

    static IFEditOrderActivity openEditor(IFOrderReviewActivity detail) {
        // On the detail screen this button starts the editor for a result, checked here by its
        // request code of 301.
        detail.findViewById(R.id.ifly_order_detail_top_expand_btn).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(301, edit.requestCode);
        // The editor is built from the captured intent, so it gets the detail's extras, including
        // the "data" order that the seat test reads back.
        IFEditOrderActivity editor = Robolectric.buildActivity(IFEditOrderActivity.class, edit.intent).setup().get();
        settle();
        return editor;
    }

    @Test
    public void editPassengersPetsContactInvoiceAndMemo() throws Exception {
        String mobile = newUser();
        Contact first = addContactAndPassengers(mobile, "一", "二");
        Contact other = new Contact();
        other.setName("李四");
        other.setNationalityCode("86");
        other.setMobile("13960009999");
        // Slots for the contact id and the invoice id, filled in by the save callbacks and awaited
        // together below.
        int[] ids = {0, 0};
        RestApi.instance.saveContact(other, i -> { ids[0] = i; return Unit.INSTANCE; }, fail());
        InvoiceTitle title = new InvoiceTitle();
        title.setTitle("订单测试公司");
        title.setTaxNumber("91110000000000001X");
        RestApi.instance.saveInvoiceInfo(title, i -> { ids[1] = i; return Unit.INSTANCE; }, fail());
        waitFor(() -> ids[0] > 0 && ids[1] > 0);
        // The order is booked with the first contact, so choosing 李四 later is a real change.
        String number = submitOrder(first);

        IFOrderReviewActivity detail = openDetail(number);
        IFEditOrderActivity editor = openEditor(detail);
        RecyclerView list = editor.findViewById(R.id.recycler_view);

        // The add-passenger row is the one with an add button but no count label.
        row(list, R.id.cell_add_btn, R.id.cell_count_label).findViewById(R.id.cell_add_btn).performClick();
        // The picker shows names with a space ("乘 一"), while the editor and the detail show them
        // without one ("乘一").
        pick(editor, IFChoosePassengerActivity.class, R.id.if_choose_passenger_activity_list, "乘 一", "乘 二");
        settle();
        rowWithText(list, "乘二").findViewById(R.id.chief_btn).performClick();
        // The row with a count label is the pet counter; one tap with two passengers aboard raises
        // it to 1.
        row(list, R.id.cell_count_label, 0).findViewById(R.id.cell_add_btn).performClick();
        assertEquals("1", ((TextView) row(list, R.id.cell_count_label, 0).findViewById(R.id.cell_count_label)).getText().toString());

        row(list, R.id.contact_name_label, 0).performClick();
        pick(editor, IFChooseContactActivity.class, R.id.recylerView, "李四");
        row(list, R.id.invoice_name_label, 0).performClick();
        // Contact, invoice and memo are set before the list is checked; the memo shows up in texts
        // because EditText is a TextView.
        pick(editor, IFChooseInvoiceActivity.class, R.id.recycler_view, "订单测试公司");
        ((EditText) row(list, R.id.cell_message_input_view, 0).findViewById(R.id.cell_message_input_view)).setText("需要轮椅");
        settle();
        assertTrue(texts(list).contains("李四"));
        assertTrue(texts(list).contains("订单测试公司"));

        editor.findViewById(R.id.save).performClick();
        // Saving runs through the backend, so the test waits for the success toast before it
        // checks that the editor closes.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's OK result is passed back to the detail, which must then show every edited
        // value in its leg list.
        shadowOf(detail).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        settle();
        RecyclerView shown = detail.findViewById(R.id.order_plane_list);
        assertTrue(texts(shown).toString(), texts(shown).containsAll(java.util.List.of("乘一", "乘二", "李四", "订单测试公司", "需要轮椅")));

        Order2 saved = fetch(number);
        Order2.Route leg = saved.getRoutes().get(0);
        assertEquals(2, leg.getPassengers().size());
        assertEquals(1, leg.getPetCount());
        // Each passenger is checked by name: only 乘二 may be the chief passenger.
        for (Passenger p : leg.getPassengers()) assertEquals(p.getName(), "乘二".equals(p.getName()), p.isChiefPassenger());
        assertEquals("李四", saved.getContact().getName());
        assertEquals(ids[1], saved.getInvoice().getId());
        assertEquals("需要轮椅", saved.getMemo());
    }

    @Test
    public void petsAndPassengersBeyondTheSeatsAreRefused() throws Exception {
        String number = submitOrder(addContactAndPassengers(newUser(), "甲", "乙"));
        IFEditOrderActivity editor = openEditor(openDetail(number));
        RecyclerView list = editor.findViewById(R.id.recycler_view);
        // The pet counter row is taken before any passenger has been added.
        View pets = row(list, R.id.cell_count_label, 0);

        // With no passenger on the route, adding a pet is refused with a toast.
        pets.findViewById(R.id.cell_add_btn).performClick();
        assertEquals("宠物不能离开主人的陪伴哦", ShadowToast.getTextOfLatestToast());
        row(list, R.id.cell_add_btn, R.id.cell_count_label).findViewById(R.id.cell_add_btn).performClick();
        pick(editor, IFChoosePassengerActivity.class, R.id.if_choose_passenger_activity_list, "乘 甲");
        settle();
        Order2 order = (Order2) editor.getIntent().getSerializableExtra("data");
        int seats = order.getSeatCount();
        // One passenger holds a seat, so only seats - 1 pets fit and the last of the seats taps is
        // refused. For example, with 4 seats, 甲 takes one, three taps raise the pets to 3, and the
        // fourth tap shows the toast and leaves the count at 3.
        for (int k = 0; k < seats; k++) row(list, R.id.cell_count_label, 0).findViewById(R.id.cell_add_btn).performClick();
        assertEquals("当前行程乘客满了", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(seats - 1), ((TextView) row(list, R.id.cell_count_label, 0).findViewById(R.id.cell_count_label)).getText().toString());

        // One seat is left: the picker keeps 甲 and refuses 乙.
        row(list, R.id.cell_add_btn, R.id.cell_count_label).findViewById(R.id.cell_add_btn).performClick();
        IFChoosePassengerActivity picker = pick(editor, IFChoosePassengerActivity.class, R.id.if_choose_passenger_activity_list, "乘 乙");
        assertEquals("您的飞机坐满乘客了", ShadowToast.getTextOfLatestToast());
        // The picker's result reports 1 in "count", so the editor adds nobody and 乘乙 stays off the
        // list.
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("count", -1));
        assertFalse(texts(list).contains("乘乙"));
    }
}
