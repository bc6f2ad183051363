/*
 * Read-only order summary parsed from a JSON object. The constructor copies the order id, order
 * number and total price as strings. It builds a DeliveryAddress when an "orderAddressVo" object
 * is found, and one OrderItem per entry of the "specs" array. There are no setters, so the
 * no-argument constructor yields an order whose fields are all null.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getJSONArrayOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getJSONObjectOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Order implements Serializable {
    private String orderId;

    private DeliveryAddress address;

    private String sumPrice;

    private String orderNo;

    // product
    private List<OrderItem> specs;

    public Order() {
    }

    public Order(JSONObject json) throws JSONException {
        orderId = getStringOr(json, "orderId", null);
        JSONObject addressJson = getJSONObjectOr(json, "orderAddressVo", null);
        // When the lookup yields null, address is left null, so callers of getAddress must handle
        // null.
        if (addressJson != null) {
            address = new DeliveryAddress(addressJson);
        }
        getStringOr(json, "exceptionMsg", null);
        getStringOr(json, "productPrice", null);
        getStringOr(json, "freightPrice", null);
        sumPrice = getStringOr(json, "sumPrice", null);
        getStringOr(json, "sumGiftCardValue", null);
        getStringOr(json, "sumCouponValue", null);
        orderNo = getStringOr(json, "orderNo", null);

        JSONArray items = getJSONArrayOr(json, "specs", null);
        if (items != null) {
            List<OrderItem> temp = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                temp.add(new OrderItem(items.getJSONObject(i)));
            }
            // An empty array is treated like a missing one: specs stays null rather than holding
            // an empty list, so getSpecs returns null in both cases.
            if (!temp.isEmpty()) {
                specs = new ArrayList<>(temp);
            }
        }
    }

    public DeliveryAddress getAddress() {
        return address;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<OrderItem> getSpecs() {
        return specs;
    }

    public String getSumPrice() {
        return sumPrice;
    }
}
