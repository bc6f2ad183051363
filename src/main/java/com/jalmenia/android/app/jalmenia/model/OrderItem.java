/*
 * One line of an order, filled from a JSON object and read through getters only. It holds an image
 * URL, a product name, a price and a spec description as strings, plus a bought quantity. The
 * quantity passes 0 as its fallback. The no-argument constructor leaves every string null and the
 * quantity 0.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getIntOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderItem implements Serializable {
    private String specTopImgUrl;
    private String goodName;
    private String price;
    private String specDesc;
    private int buyNum;

    public OrderItem() {
    }

    public OrderItem(JSONObject json) throws JSONException {
        getStringOr(json, "id", null);
        specTopImgUrl = getStringOr(json, "specTopImgUrl", null);
        goodName = getStringOr(json, "goodName", null);
        price = getStringOr(json, "price", null);
        specDesc = getStringOr(json, "specDesc", null);
        buyNum = getIntOr(json, "buyNum", 0);
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecDesc() {
        return specDesc;
    }

    public String getSpecTopImgUrl() {
        return specTopImgUrl;
    }
}
