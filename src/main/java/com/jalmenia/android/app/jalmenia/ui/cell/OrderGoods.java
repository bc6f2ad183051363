/*
 * One line item of an order: name, price, image URL, chosen specs and quantity, read from a JSON
 * object. Order builds one per element of its goods array, and OrderViewHolder renders each one as
 * a row.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderGoods {
    @Nullable
    private String name;
    @Nullable
    private String price;
    @Nullable
    private String imageUrl;
    @Nullable
    private String specs;
    private int num;

    public OrderGoods(){
    }

    @Nullable
    public final String getImageUrl() {
        return this.imageUrl;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final int getNum() {
        return this.num;
    }

    @Nullable
    public final String getPrice() {
        return this.price;
    }

    @Nullable
    public final String getSpecs() {
        return this.specs;
    }

    public OrderGoods(@NotNull JSONObject json) throws JSONException {
        super();
        // The image URL comes from the key "bgImg", not "imageUrl" as in BannerItem.
        this.imageUrl = CommonUtils.getStringOr(json, "bgImg", null);
        CommonUtils.getStringOr(json, "id", null);
        this.name = CommonUtils.getStringOr(json, "name", null);
        this.price = CommonUtils.getStringOr(json, "price", null);
        this.specs = CommonUtils.getStringOr(json, "specs", null);
        // Quantity falls back to 0. OrderViewHolder shows it after "X ".
        this.num = CommonUtils.getIntOr(json, "num", 0);
    }
}
