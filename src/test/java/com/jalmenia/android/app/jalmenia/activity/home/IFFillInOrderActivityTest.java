/*
 * Drives the charter booking flow end to end against the test backend: a logged-in charter user
 * opens a quote, fills in the order form and submits, then the order-created screen opens the
 * review screen. The one test makes sure the account has a contact to choose. It then walks detail
 * screen, form, contact chooser, form again, created screen and review screen, carrying each
 * screen's started Intent into the next built activity. Before it passes, the stored order is read
 * back from the backend and its contact, memo and route count are checked.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import static com.jalmenia.android.app.jalmenia.feed.RouteFragmentTest.rowWithText;
import static com.jalmenia.android.app.jalmenia.feed.RouteFragmentTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.common.IFWebActivity;
import com.jalmenia.android.app.jalmenia.activity.order.IFOrderReviewActivity;
import com.jalmenia.android.app.jalmenia.feed.RouteFragmentTest;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.network.OrderApi;
import com.jalmenia.android.app.jalmenia.network.RestApi;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Filling in and submitting a charter order, then the order-created screen. */
public class IFFillInOrderActivityTest extends BackendTest {
    /**
     * Account used only by this test, so its contacts and orders on the test server do not mix
     * with other tests' accounts.
     */
    private static final String MOBILE = "13940000003";

    /**
     * Finds the view under root that shows this exact text and clicks it; the lookup helper comes
     * from the route tab's test.
     */
    private static void click(View root, String text) {
        viewWithText(root, text).performClick();
    }

    @Test
    public void submitWithContactAndMemoCreatesTheOrder() {
        RouteFragmentTest.loginCharter(MOBILE);
        // A contact is saved only when the account has none, so a rerun against the same server
        // state does not add duplicates, while the chooser below still finds a row with that name.
        if (server.account(MOBILE).getAsJsonArray("contacts") == null || server.account(MOBILE).getAsJsonArray("contacts").isEmpty()) {
            Contact contact = new Contact();
            contact.setName("李四");
            contact.setNationalityCode("86");
            contact.setMobile("13940000004");
            boolean[] saved = {false};
            // The success flag is a one-element array because a lambda may only capture
            // effectively final locals; the error callback throws, so a backend failure fails the
            // test instead of hanging in the wait.
            RestApi.instance.saveContact(contact, id -> { saved[0] = true; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
            waitFor(() -> saved[0]);
        }
        IFPlaneDetailActivity detail = Robolectric.buildActivity(IFPlaneDetailActivity.class,
                IFPlaneListActivityTest.openQuote("飞鸿300")).setup().get();
        // "立即预订" (book now) on the detail screen must start the order form, with the quote carried
        // in the Intent.
        click(detail.getWindow().getDecorView(), "立即预订");
        Intent fill = shadowOf(detail).getNextStartedActivity();
        assertEquals(IFFillInOrderActivity.class.getName(), fill.getComponent().getClassName());
        IFFillInOrderActivity form = Robolectric.buildActivity(IFFillInOrderActivity.class, fill).setup().get();
        View screen = form.getWindow().getDecorView();
        assertEquals("飞鸿300", ((TextView) form.findViewById(R.id.plane_model_name_label)).getText().toString());
        RecyclerView rows = form.findViewById(R.id.rv_list_container);
        // Rows 0 and 1 are the round trip's two legs, row 2 is the contact picker and row 3 the
        // memo input; the indexes used below depend on this order.
        assertEquals(2 + 2, rows.getAdapter().getItemCount()); // two routes, the contact and the memo

        // a submit before a contact is chosen is refused
        click(screen, "提交订单");
        // Submitting with no contact shows this toast and starts nothing, so the form is validated
        // on the client before any request is made.
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        RouteFragmentTest.rowAt(rows, 2).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        // The chooser is started for result with request code 905; receiveResult below hands its
        // result back under that same request, which is how the form learns the chosen contact.
        assertEquals(905, choose.requestCode);
        IFChooseContactActivity contacts = Robolectric.buildActivity(IFChooseContactActivity.class, choose.intent).setup().get();
        RecyclerView contactRows = contacts.findViewById(R.id.recylerView);
        waitFor(() -> viewWithText(contactRows, "李四") != null);
        rowWithText(contactRows, "李四").performClick();
        contacts.findViewById(R.id.confirm_btn).performClick();
        // Replays the chooser's result code and data into the form, as the system would when the
        // chooser finishes.
        shadowOf(form).receiveResult(choose.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // Drops anything the form started while the result was handled, so the next started
        // activity read below is the agreement page.
        shadowOf(form).clearNextStartedActivities();
        ((EditText) RouteFragmentTest.rowAt(rows, 3).findViewById(R.id.cell_message_input_view)).setText("需要儿童座椅");

        click(screen, "包机须知");
        Intent agreement = shadowOf(form).getNextStartedActivity();
        assertEquals(IFWebActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link opens the in-app web screen, and its "url" extra must end with the
        // booking agreement path.
        assertTrue(agreement.getStringExtra("url").endsWith("share/invite/bookplaneagreement"));

        click(screen, "提交订单");
        // The submit call is asynchronous; the created screen starts only after the backend
        // answers.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent created = shadowOf(form).getNextStartedActivity();
        assertEquals(IFGenerateOrderActivity.class.getName(), created.getComponent().getClassName());
        // The created order travels as a serialized Order2 under "data"; its number is the key
        // used to read the order back from the backend.
        String number = ((Order2) created.getSerializableExtra("data")).getOrderNumber();

        Order2[] stored = {null};
        // Reads the order the backend stored, so the memo, contact and the two legs are checked on
        // the server side rather than on the screen.
        OrderApi.Companion.getOrder(number, o -> { stored[0] = o; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        waitFor(() -> stored[0] != null);
        assertEquals("需要儿童座椅", stored[0].getMemo());
        assertEquals("李四", stored[0].getContact().getName());
        assertEquals(2, stored[0].getRoutes().size());

        IFGenerateOrderActivity done = Robolectric.buildActivity(IFGenerateOrderActivity.class, created).setup().get();
        assertEquals(number, ((TextView) done.findViewById(R.id.order_number_view)).getText().toString());
        ((View) viewWithText(done.getWindow().getDecorView(), "查看订单").getParent()).performClick();
        Intent review = shadowOf(done).getNextStartedActivity();
        assertEquals(IFOrderReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(number, ((Order2) review.getSerializableExtra("data")).getOrderNumber());
    }
}
