/*
 * Checks the order detail screen for orders created through ShopTest's placeOrder. The backend's
 * status for an order is forced where a test needs a later stage. open starts the screen the way
 * the order list does and waits for the order number. The tests compare the shown fields with the
 * backend order, and check copying, confirming receipt, paying online and showing transfer
 * details.
 */
package com.jalmenia.android.app.jalmenia.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.stub.billing.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One goods order with copy, confirm receipt and pay. */
public class IFGoodsOrderDetailActivityTest extends ShopTest {

    /** Opens the detail the way the order list does. */
    private static IFGoodsOrderDetailActivity open(String id) {
        IFGoodsOrderDetailActivity a = Robolectric.buildActivity(IFGoodsOrderDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("type", 1)).setup().get();
        // The order number fills in once the detail load completes.
        waitFor(() -> label(a, R.id.order_no).length() > 0);
        return a;
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String clip(Activity a) {
        // Reads the first clip item, which is the text the last copy placed there.
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void shippedOrderCopyNumbersAndConfirmReceipt() {
        int user = registerShopper("13970004301");
        // The false argument places the order as an online payment. The second test passes true
        // for a bank-transfer order.
        String id = placeOrder(user, "2021", 2, false);
        // The status is forced to 3, so the screen shows the order as awaiting receipt with
        // logistics. The logistic number is therefore read from the backend only after this.
        server.setShopOrderStatus(id, 3);
        IFGoodsOrderDetailActivity a = open(id);
        String orderNo = backendOrder(user, id).getOrderNo();
        String logisticNo = backendOrder(user, id).getLogisticNo();

        assertEquals("待收货", label(a, R.id.order_status_text));
        assertEquals(orderNo, label(a, R.id.order_no));
        // The name, phone, address and message are those placeOrder stores with the order.
        assertEquals("李四 13912345678", label(a, R.id.shopNameLabel));
        assertEquals("上海市浦东新区世纪大道1号", label(a, R.id.shopAddressLabel));
        assertEquals("放门口", label(a, R.id.orderDetailLeaveMessage));
        assertEquals("￥138.00", label(a, R.id.sum_price));
        withText(a.findViewById(R.id.shop_product_list), "颈枕");
        withText(a.findViewById(R.id.shop_product_list), "X 2");
        assertEquals("顺丰速运", label(a, R.id.logistic_company));
        assertEquals(logisticNo, label(a, R.id.logistic_no));
        // The unpaid section stays hidden for an order at this stage.
        assertEquals(View.GONE, a.findViewById(R.id.order_status_1_container).getVisibility());

        // Both the order row and the logistics row have a copy button, so each one is found inside
        // the parent row of its own number.
        tap(withText((View) a.findViewById(R.id.order_no).getParent(), "复制"));
        assertEquals(orderNo, clip(a));
        assertEquals("订单号复制成功", ShadowToast.getTextOfLatestToast());
        tap(withText((View) a.findViewById(R.id.logistic_no).getParent(), "复制"));
        assertEquals(logisticNo, clip(a));
        assertEquals("快递运单号复制成功", ShadowToast.getTextOfLatestToast());

        tap(withText(a.getWindow().getDecorView(), "确认收货"));
        // Confirming receipt reloads the status, so the test waits for the completed label.
        waitFor(() -> label(a, R.id.order_status_text).equals("已完成"));
        assertEquals(View.GONE, a.findViewById(R.id.order_status_3_container).getVisibility());
        // The backend records status 4 after receipt is confirmed.
        assertEquals(4, backendOrder(user, id).getOrderStatus());
    }

    @Test
    public void payOnlineAndTransferDetails() {
        int user = registerShopper("13970004302");
        String online = placeOrder(user, "2021", 1, false);
        String transfer = placeOrder(user, "2021", 1, true);

        IFGoodsOrderDetailActivity a = open(online);
        assertEquals("待付款", label(a, R.id.order_status_text));
        assertEquals("支付宝", label(a, R.id.payment_value));
        // The stub is set to succeed before paying, so the status moves from unpaid to awaiting
        // shipment.
        PayTask.setResultStatus(PayTask.PAID);
        tap(withText(a.getWindow().getDecorView(), "立即支付"));
        waitFor(() -> label(a, R.id.order_status_text).equals("待发货"));
        assertEquals(View.GONE, a.findViewById(R.id.order_status_1_container).getVisibility());
        assertEquals(2, backendOrder(user, online).getOrderStatus());

        IFGoodsOrderDetailActivity b = open(transfer);
        assertEquals("银联", label(b, R.id.payment_value));
        // For a transfer order, the payment-info button shows a dialog with the transfer text
        // instead of paying.
        tap(withText(b.getWindow().getDecorView(), "支付信息"));
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.contains("请务必备注订单编号：" + label(b, R.id.order_no)));
        // due, from ShopTest, gives the amount text for this order, which must appear in the
        // message.
        assertTrue(message, message.contains(due(backendOrder(user, transfer))));
        // Showing the details does not change the order, which stays at status 1.
        assertEquals(1, backendOrder(user, transfer).getOrderStatus());
    }
}
