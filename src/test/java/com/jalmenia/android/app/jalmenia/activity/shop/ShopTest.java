package com.jalmenia.android.app.jalmenia.activity.shop;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.model.Address;
import com.jalmenia.android.app.jalmenia.model.DeliveryAddress;
import com.jalmenia.android.app.jalmenia.model.ProductBrief;
import com.jalmenia.android.app.jalmenia.network.ShopApi;
import com.jalmenia.android.app.jalmenia.ui.cell.Order;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.stub.billing.PayTask;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.After;

/** Shared steps of the shop tests: a fresh account, shop orders placed through ShopApi, views by text. */
public abstract class ShopTest extends BackendTest {

    @After
    public void unpaidAgain() {
        PayTask.setResultStatus(null);
    }

    /** A fresh account, logged in; returns its user id (the shop's openId). */
    protected static int registerShopper(String mobile) {
        registerAndLogin(mobile);
        return AccountManager.INSTANCE.getUserProfile().getId();
    }

    /** Saves a shop address and places an order of one SKU as the order screen does; returns the new order id. */
    protected static String placeOrder(int userId, String specId, int count, boolean offline) {
        Address a = new Address();
        a.setRecipient("李四");
        a.setMobile("13912345678");
        a.setAddress("上海市浦东新区世纪大道1号");
        Object[] res = {null};
        ShopApi.Companion.saveAddress(userId, a, id -> { res[0] = id; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        waitFor(() -> res[0] != null);
        res[0] = null;
        ProductBrief p = new ProductBrief();
        p.setId(specId);
        p.setInventoryQuantity(count);
        ShopApi.Companion.submitOrder(userId, offline, Collections.singletonList(p), "放门口", o -> { res[0] = o.getOrderId(); return Unit.INSTANCE; },
                e -> { throw new AssertionError(e); });
        waitFor(() -> res[0] != null);
        return (String) res[0];
    }

    /** The order as the backend now holds it, read through the app's own request. */
    protected static Order backendOrder(int userId, String orderId) {
        Order[] res = {null};
        ShopApi.Companion.getOrderById(userId, orderId, 1, o -> { res[0] = o; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        waitFor(() -> res[0] != null);
        return res[0];
    }

    /** The user's shop orders as the backend now holds them, newest first. */
    protected static List<Order> backendOrders(int userId) {
        List<?>[] res = {null};
        ShopApi.Companion.getOrderList(userId, l -> { res[0] = l; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        waitFor(() -> res[0] != null);
        return (List<Order>) res[0];
    }

    /** The shop address the backend now offers this user in an order preview (the last one saved), or null. */
    protected static DeliveryAddress shopAddress(int userId) {
        ProductBrief p = new ProductBrief();
        p.setId("2021");
        p.setInventoryQuantity(1);
        Object[] res = {null};
        ShopApi.Companion.previewOrder(userId, Collections.singletonList(p), o -> { res[0] = o; return Unit.INSTANCE; }, e -> { throw new AssertionError(e); });
        waitFor(() -> res[0] != null);
        return ((com.jalmenia.android.app.jalmenia.model.Order) res[0]).getAddress();
    }

    /** The transfer deadline the payment details must give: two hours after the order was made. */
    protected static String due(Order o) {
        return "并于" + LocalDateTime.parse(o.getCreateTimeStr(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).plusHours(2)
                .format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm"));
    }

    /** The shown TextView whose text is exactly this, searched depth first. */
    protected static TextView withText(View root, String text) {
        TextView v = find(root, text);
        assertNotNull("no view with text " + text, v);
        return v;
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
            TextView t = find(((ViewGroup) v).getChildAt(k), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the view, or the nearest ancestor that takes clicks. */
    protected static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }
}
