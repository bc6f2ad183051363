/*
 * Drives the shop order list screen against the test backend. Orders are placed through the shared
 * helpers, the screen is opened and laid out, then buttons on single rows are tapped. Each step
 * checks both the row's status text and the status the backend now stores for that order. The list
 * shows the newest order first, so a row's index is the reverse of the order in which the test
 * placed its orders.
 */
package com.jalmenia.android.app.jalmenia.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.stub.billing.PayTask;

import com.jalmenia.android.app.jalmenia.ui.cell.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods order list with pay, cancel and confirm receipt on its rows. */
public class IFGoodsOrderListActivityTest extends ShopTest {

    /**
     * Waits until the adapter holds exactly the expected number of rows, then measures and lays
     * out the list at a fixed 1080 by 8000 pixels so every row gets a bound view holder. Without
     * this layout, findViewHolderForAdapterPosition returns null and row() throws.
     */
    private static RecyclerView open(int rows) {
        IFGoodsOrderListActivity a = Robolectric.buildActivity(IFGoodsOrderListActivity.class).setup().get();
        RecyclerView table = a.findViewById(R.id.table);
        waitFor(() -> table.getAdapter().getItemCount() == rows);
        table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 1080, 8000);
        return table;
    }

    /**
     * Works only for positions laid out by open(); an unbound position gives a null holder and a
     * NullPointerException.
     */
    private static View row(RecyclerView table, int position) {
        return table.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String status(RecyclerView table, int position) {
        return ((TextView) row(table, position).findViewById(R.id.cell_status)).getText().toString();
    }

    @Test
    public void payCancelAndConfirmReceipt() {
        // Orders are placed oldest to newest as cancelled, shipped, paid, so they appear on rows
        // 2, 1 and 0. The names say what the test will do to each order, not its state when
        // placed.
        int user = registerShopper("13970004201");
        String cancelled = placeOrder(user, "2021", 1, false);
        String shipped = placeOrder(user, "2021", 1, false);
        // Status 3 is set on the backend before the screen opens, so row 1 already offers confirm
        // receipt.
        server.setShopOrderStatus(shipped, 3);
        String paid = placeOrder(user, "2021", 2, false);
        RecyclerView table = open(3);

        assertEquals("待付款", status(table, 0));
        // Row 0 is the newest order, the one placed with a count of 2.
        assertEquals("共2件", ((TextView) row(table, 0).findViewById(R.id.cell_sum_quantity)).getText().toString());
        assertEquals("颈枕", ((TextView) row(table, 0).findViewById(R.id.cell_order_goods_name)).getText().toString());
        // Makes the stubbed pay step report success; ShopTest's @After sets it back to null for
        // the next test.
        PayTask.setResultStatus(PayTask.PAID);
        row(table, 0).findViewById(R.id.cell_pay_btn).performClick();
        waitFor(() -> status(table, 0).equals("待发货"));
        assertEquals(View.GONE, row(table, 0).findViewById(R.id.cell_order_status_1).getVisibility());
        // Paying moves the backend order from unpaid to status 2. Below, confirming receipt moves
        // status 3 to 4, and cancelling moves an unpaid order to 5.
        assertEquals(2, backendOrder(user, paid).getOrderStatus());

        assertEquals("待收货", status(table, 1));
        row(table, 1).findViewById(R.id.cell_confirm_receive_btn).performClick();
        waitFor(() -> status(table, 1).equals("已完成"));
        assertEquals(View.GONE, row(table, 1).findViewById(R.id.cell_order_status_3).getVisibility());
        assertEquals(4, backendOrder(user, shipped).getOrderStatus());

        row(table, 2).findViewById(R.id.cell_cancel_btn).performClick();
        waitFor(() -> status(table, 2).equals("已取消"));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, backendOrder(user, cancelled).getOrderStatus());

        // Tapping the row body, not a button, opens the detail screen with the order id in the
        // "id" extra.
        row(table, 2).performClick();
        Intent detail = shadowOf((android.app.Activity) table.getContext()).getNextStartedActivity();
        assertEquals(IFGoodsOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(cancelled, detail.getStringExtra("id"));
    }

    @Test
    public void cancelOfShippedOrderShowsReasonAndTransferRowShowsDetails() {
        int user = registerShopper("13970004202");
        // Placed online first and by transfer second, so the transfer order is row 0 and the
        // online order is row 1.
        String online = placeOrder(user, "2021", 1, false);
        String transfer = placeOrder(user, "2021", 1, true);
        RecyclerView table = open(2);

        // the operator ships the order while the list still offers to cancel it
        server.setShopOrderStatus(online, 3);
        // The row was bound while the order was unpaid, so it still shows a cancel button; the
        // backend refuses, and the test waits for the refusal toast.
        row(table, 1).findViewById(R.id.cell_cancel_btn).performClick();
        waitFor(() -> "订单当前状态不可变更".equals(ShadowToast.getTextOfLatestToast()));
        // A refused cancel leaves both the row's status text and the backend status unchanged.
        assertEquals("待付款", status(table, 1));
        assertEquals(3, backendOrder(user, online).getOrderStatus());

        // For a transfer order the pay button is labelled as payment information and opens a
        // dialog instead of the pay step.
        TextView info = row(table, 0).findViewById(R.id.cell_pay_btn);
        assertEquals("支付信息", info.getText().toString());
        info.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        Order o = backendOrder(user, transfer);
        assertTrue(message, message.contains("请务必备注订单编号：" + o.getOrderNo()));
        // due() sets the deadline two hours after the order's creation time in a new format; an
        // order created at 10:30 must show 12:30 on the same day.
        assertTrue(message, message.contains(due(o)));
        // Viewing the payment details leaves the order at status 1.
        assertEquals(1, backendOrder(user, transfer).getOrderStatus());
    }
}
