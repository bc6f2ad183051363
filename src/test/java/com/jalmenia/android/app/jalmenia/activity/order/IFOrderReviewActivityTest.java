/*
 * Robolectric tests for the order detail screen, driven by setting order statuses on the server.
 * openDetail fetches the order and opens the detail with it, as the order lists do; openPay taps
 * the action of an order awaiting payment to start the payment screen. PayTask's static result
 * status decides whether a payment succeeds, and the @After hook clears it after each test. texts
 * flattens a view tree into its visible strings, and the edit tests reuse it. The tests cover
 * paying, an unfinished payment, the refund rules dialog, cancelling with a reason, booking again,
 * and a detail opened from a stale copy of the order.
 */
package com.jalmenia.android.app.jalmenia.activity.order;

import static com.jalmenia.android.app.jalmenia.activity.order.IFMyOrderActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.stub.billing.PayTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Order detail - pay, cancel with a reason, refund rules, book again. */
public class IFOrderReviewActivityTest extends BackendTest {

    @After
    public void unpaid() {
        // Clears the result status set by a paying test. With null, a payment does not complete,
        // which the unpaid test relies on.
        PayTask.setResultStatus(null);
    }

    /** Opens the detail screen the way the order lists do: the listed order under "data", fetched again. */
    static IFOrderReviewActivity openDetail(String number) {
        // The order is fetched again here, so the screen gets the status the test has just set on
        // the server.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IFOrderReviewActivity.class).putExtra("data", fetch(number));
        IFOrderReviewActivity detail = Robolectric.buildActivity(IFOrderReviewActivity.class, i).setup().get();
        RecyclerView legs = detail.findViewById(R.id.order_plane_list);
        // The leg list fills after setup; the extra second of looper time lets the work posted
        // after it finish.
        waitFor(() -> legs.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return detail;
    }

    static IFPayOrderActivity openPay(IFOrderReviewActivity detail) {
        // For an order with status 3 the action starts the payment screen for a result, with
        // request code 302.
        detail.findViewById(R.id.order_action_layout).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(IFPayOrderActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(302, pay.requestCode);
        return Robolectric.buildActivity(IFPayOrderActivity.class, pay.intent).setup().get();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Depth-first: a view's own text comes before its children's texts. EditText is a
        // TextView, so typed input is included.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) out.addAll(texts(((ViewGroup) v).getChildAt(k)));
        return out;
    }

    @Test
    public void payAnAwaitingOrder() throws Exception {
        Contact contact = addContactAndPassengers(newUser());
        String number = submitOrder(contact);
        server.setOrderStatus(Integer.parseInt(number), 3);
        // The amount is read from the backend so the payment screen's label can be compared with
        // it.
        long amount = fetch(number).getAmount();

        IFOrderReviewActivity detail = openDetail(number);
        assertEquals("待支付订单", text(detail, R.id.order_status_hint_row_title));
        assertEquals("马上支付", text(detail, R.id.order_action_text));
        IFPayOrderActivity pay = openPay(detail);
        assertEquals("No." + number, text(pay, R.id.order_number_label));
        // The expected label puts a grouping separator every three digits in the default locale,
        // so 123456 becomes ￥123,456.
        assertEquals("￥" + String.format("%,d", amount), text(pay, R.id.payment_value));

        // With PAID set, pressing pay completes, and the payment screen finishes with RESULT_OK.
        PayTask.setResultStatus(PayTask.PAID);
        pay.findViewById(R.id.pay_btn).performClick();
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Feeding the OK result back updates the open detail at once, and the backend now holds
        // status 2.
        shadowOf(detail).receiveResult(pay.getIntent(), Activity.RESULT_OK, null);
        assertEquals("成功支付", text(detail, R.id.order_action_text));
        assertEquals(2, fetch(number).getStatus());

        // A reload shows the order paid, as the backend now holds it.
        IFOrderReviewActivity again = openDetail(number);
        // A detail opened fresh also shows the order as paid, with a hint that starts with 距离行程开始.
        assertEquals("成功支付", text(again, R.id.order_action_text));
        assertTrue(text(again, R.id.order_status_hint_row_title).startsWith("距离行程开始"));
    }

    @Test
    public void unpaidPaymentKeepsTheOrderAwaitingAndRefundingShowsTheRules() throws Exception {
        Contact contact = addContactAndPassengers(newUser());
        String number = submitOrder(contact), refunding = submitOrder(contact);
        server.setOrderStatus(Integer.parseInt(number), 3);
        IFPayOrderActivity pay = openPay(openDetail(number));
        // No result status is set, so the payment stays unfinished: the screen shows a toast,
        // stays open, and the order keeps status 3.
        pay.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(3, fetch(number).getStatus());

        server.setOrderStatus(Integer.parseInt(refunding), 4);
        IFOrderReviewActivity detail = openDetail(refunding);
        assertEquals("退款中", text(detail, R.id.order_status_text));
        // For an order with status 4, the hint row's edit button opens a dialog whose texts
        // include the 72小时内不可退款 rule.
        detail.findViewById(R.id.order_status_hint_row_edit).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertTrue(texts(rules.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("72小时内不可退款")));
    }

    @Test
    public void cancelNeedsAReasonThenBookAgain() throws Exception {
        Contact contact = addContactAndPassengers(newUser());
        String number = submitOrder(contact);
        // The home screen is built first because booking again returns to it; its frame is read at
        // the end of the test.
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        IFOrderReviewActivity detail = openDetail(number);
        assertEquals("取消订单", text(detail, R.id.order_action_text));

        detail.findViewById(R.id.order_action_layout).performClick();
        // For an order in its submitted status the action is 取消订单, and tapping it shows a dialog
        // of cancel reasons.
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((EditText) reasons.findViewById(R.id.cancel_reason_message_view)).setText(" 行程有变 ");
        reasons.findViewById(R.id.cancel_reason_ok_button).performClick();
        // Typed text alone does not count as a reason: the dialog stays open and the stored status
        // stays 1.
        assertEquals("请选择取消订单原因", ShadowToast.getTextOfLatestToast());
        assertTrue(reasons.isShowing());
        assertEquals(1, fetch(number).getStatus());

        reasons.findViewById(R.id.cancel_reason_row_2).performClick();
        // Picking reason row 2 and confirming cancels the order. The backend stores reason 2 and
        // the memo with its spaces trimmed, and the status becomes 8.
        reasons.findViewById(R.id.cancel_reason_ok_button).performClick();
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消订单", text(detail, R.id.order_status_hint_row_title));
        assertEquals(8, fetch(number).getStatus());
        assertEquals(2, server.order(Integer.parseInt(number)).get("cancelReason").getAsInt());
        assertEquals("行程有变", server.order(Integer.parseInt(number)).get("cancelMemo").getAsString());

        // Book again: back to the home route tab, filled with the order's leg.
        assertEquals("再来一单", text(detail, R.id.order_status_text));
        // On a cancelled order the action is 再来一单; it finishes the detail and sends the order's
        // leg back to the home screen.
        detail.findViewById(R.id.order_action_layout).performClick();
        assertTrue(detail.isFinishing());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        List<String> shown = texts(home.findViewById(R.id.home_frame));
        // List.contains needs a TextView showing exactly these strings, so home shows the airport
        // names without the trailing 机场.
        assertTrue(shown.toString(), shown.contains("北京首都国际") && shown.contains("上海浦东国际"));
    }

    @Test
    public void aStalePaidCopyStillOffersPaymentWhenTheOrderAwaitsIt() throws Exception {
        String number = submitOrder(addContactAndPassengers(newUser()));
        server.setOrderStatus(Integer.parseInt(number), 2);
        // The intent carries a copy of the order taken while it had status 2; the server then
        // moves the order to 3 before the screen opens.
        Intent stale = new Intent(RuntimeEnvironment.getApplication(), IFOrderReviewActivity.class).putExtra("data", fetch(number));
        server.setOrderStatus(Integer.parseInt(number), 3);
        IFOrderReviewActivity detail = Robolectric.buildActivity(IFOrderReviewActivity.class, stale).setup().get();
        // The screen reloads the order and offers payment, rather than trusting the stale copy in
        // its intent.
        waitFor(() -> "马上支付".equals(text(detail, R.id.order_action_text)));
        assertTrue(detail.findViewById(R.id.order_action_layout).isEnabled());
    }
}
