/*
 * Holds one product's id, name, price and wide image URL, all read from a JSON object as nullable
 * strings. It also holds a label and a section index that callers set later, so one object carries
 * both the server data and placement data decided on the client.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item built from a JSON object. Only id, name, price and wideImg come from the JSON; label and
 * sectionIndex are set afterwards through their setters.
 */
public final class GoodsItem {
    @Nullable
    private String wideImg;
    @Nullable
    private String id;
    @Nullable
    private String name;
    @Nullable
    private String price;
    @Nullable
    private String label;


    /**
     * Stays -1 until setSectionIndex is called.
     */
    private int sectionIndex = -1;

    /**
     * Leaves every string null and sectionIndex at -1, the same state the JSON constructor leaves
     * label and sectionIndex in.
     */
    public GoodsItem(){

    }

    /**
     * Copies id, name, price and wideImg from keys with the same names, with null as the fallback
     * for each. The price stays a string as received, so nothing here parses or checks it as a
     * number.
     */
    public GoodsItem(@NotNull JSONObject json) throws JSONException {
        super();
        this.id = CommonUtils.getStringOr(json, "id", null);
        this.name = CommonUtils.getStringOr(json, "name", null);
        this.price = CommonUtils.getStringOr(json, "price", null);
        CommonUtils.getBooleanOr(json, "min", false);
        this.wideImg = CommonUtils.getStringOr(json, "wideImg", null);
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getPrice() {
        return this.price;
    }

    public final int getSectionIndex() {
        return this.sectionIndex;
    }

    @Nullable
    public final String getLabel() {
        return this.label;
    }

    @Nullable
    public final String getWideImg() {
        return this.wideImg;
    }

    public final void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public final void setLabel(@Nullable String label) {
        this.label = label;
    }
}
