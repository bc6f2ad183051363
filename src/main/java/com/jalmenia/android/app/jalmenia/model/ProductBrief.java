/*
 * Compact product entry with an id, a price, a top image URL and a stock count, filled from a JSON
 * object. Only the id and the stock count have setters, so the price and the image can be set only
 * by the JSON constructor. The stock count passes 0 as its fallback.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getIntOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductBrief implements Serializable {
    private String id;
    private String price;
    private String topImg;
    private int inventoryQuantity;

    public ProductBrief() {
    }

    public ProductBrief(JSONObject json) throws JSONException {
        id = getStringOr(json, "id", null);
        price = getStringOr(json, "price", null);
        topImg = getStringOr(json, "topImg", null);
        inventoryQuantity = getIntOr(json, "inventoryQuantity", 0);
    }

    public String getId() {
        return id;
    }

    public int getInventoryQuantity() {
        return inventoryQuantity;
    }

    public String getPrice() {
        return price;
    }

    public String getTopImg() {
        return topImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Lets the stock count change in place without parsing the JSON again.
     */
    public void setInventoryQuantity(int inventoryQuantity) {
        this.inventoryQuantity = inventoryQuantity;
    }
}
