/*
 * Checks the order screen from preview to payment. open passes the SKU id and count the way the
 * spec sheet does and waits for the summary. chooseAddress answers the address picker with a
 * chosen address and waits until the backend holds it. The PayTask stub decides whether a submit
 * reports payment. Each test then reads the backend's orders to check what was created or paid.
 */
package com.jalmenia.android.app.jalmenia.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseAddressActivity;
import com.jalmenia.android.app.jalmenia.model.Address;
import com.jalmenia.android.app.jalmenia.model.DeliveryAddress;
import com.jalmenia.android.app.jalmenia.model.ProductBrief;
import com.jalmenia.android.app.jalmenia.network.RestApi;
import com.jalmenia.android.app.jalmenia.ui.cell.Order;
import com.jalmenia.stub.billing.PayTask;

import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Preview, address, remark, pay type, submit and pay a goods order. */
public class IFGoodsMakeOrderActivityTest extends ShopTest {

    /** Opens the order screen the way the spec sheet does and waits for the preview. */
    private static IFGoodsMakeOrderActivity open(String specId, int count) {
        ProductBrief p = new ProductBrief();
        p.setId(specId);
        // The count goes in inventoryQuantity because that is where the spec sheet puts the chosen
        // quantity.
        p.setInventoryQuantity(count);
        IFGoodsMakeOrderActivity a = Robolectric.buildActivity(IFGoodsMakeOrderActivity.class,
                new Intent().putExtra("data", p)).setup().get();
        waitFor(() -> label(a, R.id.summaryLabel).length() > 0);
        return a;
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the address row and answers it with this address, as the address picker returns it. */
    private static void chooseAddress(IFGoodsMakeOrderActivity a, int user, Address address) {
        tap(withText(root(a), "请选择收货地址"));
        // The picker is answered with a forged result instead of being run. The wait below returns
        // only once the screen has saved the address to the user's shop address on the backend.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", address));
        waitFor(() -> { DeliveryAddress d = shopAddress(user); return d != null && address.getRecipient().equals(d.getReceiverName()); });
    }

    @Test
    public void previewAddressRemarkAndPaidOrder() {
        String mobile = "13970004101";
        int user = registerShopper(mobile);
        Address mine = new Address();
        mine.setRecipient("张三");
        mine.setNationalityCode("86");
        mine.setMobile(mobile);
        mine.setAddress("北京市朝阳区建国路1号");
        Object[] saved = {null};
        // The address is saved first so that the real chooser below has exactly one entry to list.
        // An error reply becomes an AssertionError.
        RestApi.instance.saveAddress(mine, id -> { saved[0] = id; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        waitFor(() -> saved[0] != null);

        IFGoodsMakeOrderActivity a = open("2021", 2);
        // Two units total 138.00, that is, 69.00 each.
        assertEquals("共2件商品 合计：￥138.00", label(a, R.id.summaryLabel));
        withText(root(a), "颈枕");
        withText(root(a), "已选择 灰色");

        tap(withText(root(a), "请选择收货地址"));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(IFChooseAddressActivity.class.getName(), pick.getComponent().getClassName());
        // The chooser is run from the very Intent the order screen started, and its result code
        // and Intent are passed back unchanged.
        IFChooseAddressActivity chooser = Robolectric.buildActivity(IFChooseAddressActivity.class, pick).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        chooser.findViewById(R.id.confirm_btn).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("张三 " + mobile, label(a, R.id.addressDetailLabel));
        assertEquals("北京市朝阳区建国路1号", label(a, R.id.addressIdLabel));
        // Choosing an address also stores it as the user's shop address on the backend.
        assertEquals("张三", shopAddress(user).getReceiverName());

        ((EditText) a.findViewById(R.id.remarkInput)).setText("请尽快发货");
        assertEquals("支付宝", label(a, R.id.paymentTypeLabel));
        // The payment outcome is set before submitting, so the stub reports success and the screen
        // finishes.
        PayTask.setResultStatus(PayTask.PAID);
        tap(withText(root(a), "提交订单"));
        waitFor(a::isFinishing);

        List<Order> orders = backendOrders(user);
        assertEquals(1, orders.size());
        Order o = orders.get(0);
        // After a successful payment the order status is 2.
        assertEquals(2, o.getOrderStatus());
        assertEquals("138.00", o.getPayPrice());
        assertEquals(2, o.getTotalNum());
        assertEquals("请尽快发货", o.getLeaveMessage());
        assertEquals("张三", o.getAddress().getReceiverName());
    }

    @Test
    public void noAddressRefusedUnpaidStaysUnpaidRetryPaysSameOrder() {
        String mobile = "13970004102";
        int user = registerShopper(mobile);
        // One unit of SKU 1011 totals 299.00.
        IFGoodsMakeOrderActivity a = open("1011", 1);
        assertEquals("共1件商品 合计：￥299.00", label(a, R.id.summaryLabel));
        tap(withText(root(a), "提交订单"));
        waitFor(() -> "请填写收货地址".equals(ShadowToast.getTextOfLatestToast()));
        // With no address, submit is refused before any order is created.
        assertTrue(backendOrders(user).isEmpty());

        Address address = new Address();
        address.setRecipient("王五");
        address.setMobile(mobile);
        address.setAddress("广州市天河区1号");
        chooseAddress(a, user, address);
        tap(withText(root(a), "提交订单"));
        // PayTask has not been set to PAID in this test, so the payment does not complete. The
        // screen then switches to paying the order it already created, with a new title and the
        // pay-type section hidden.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付订单", label(a, R.id.title_label));
        assertEquals(View.GONE, a.findViewById(R.id.payment_container).getVisibility());
        List<Order> orders = backendOrders(user);
        assertEquals(1, orders.size());
        assertEquals(1, orders.get(0).getOrderStatus());
        assertEquals(1, orders.get(0).getPayStatus());

        // The retry must pay the existing order, not create a second one. This is why the order
        // count stays 1 while the status moves to 2.
        PayTask.setResultStatus(PayTask.PAID);
        tap(withText(root(a), "提交订单"));
        waitFor(a::isFinishing);
        orders = backendOrders(user);
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).getOrderStatus());

        // the next order starts from the address saved with this one
        IFGoodsMakeOrderActivity next = open("1011", 1);
        assertEquals("王五 " + mobile, label(next, R.id.addressDetailLabel));
        assertEquals("广州市天河区1号", label(next, R.id.addressIdLabel));
    }

    @Test
    public void bankTransferShowsAndCopiesPaymentDetails() {
        String mobile = "13970004103";
        int user = registerShopper(mobile);
        IFGoodsMakeOrderActivity a = open("2021", 1);
        Address address = new Address();
        address.setRecipient("赵六");
        address.setMobile(mobile);
        address.setAddress("深圳市南山区1号");
        chooseAddress(a, user, address);

        tap(withText(root(a), "支付宝"));
        // Tapping the current pay type opens a picker, and confirming it switches the label to
        // bank transfer.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals("银联", label(a, R.id.paymentTypeLabel));
        tap(withText(root(a), "提交订单"));
        // The wait requires a showing dialog that has a message view. This tells the
        // payment-details dialog apart from the pay-type picker that was shown just before.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        Order o = backendOrders(user).get(0);
        // A transfer order is created but stays unpaid, with pay status 8 and order status 1.
        assertEquals(8, o.getPayStatus());
        assertEquals(1, o.getOrderStatus());
        Dialog info = ShadowDialog.getLatestDialog();
        String message = ((TextView) info.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("请转账79.00元至："));
        // The message names the order number, which is read back from the backend.
        assertTrue(message, message.contains("请务必备注订单编号：" + o.getOrderNo()));

        tap(withText(info.getWindow().getDecorView(), "复制付款信息"));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the whole message text on the clipboard, and the screen then finishes.
        assertEquals(message, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
