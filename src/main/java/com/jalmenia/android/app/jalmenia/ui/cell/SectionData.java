/*
 * Holds one goods section parsed from JSON: an id, a name, its GoodsItem list and a selection flag
 * that NameCell reads. The JSON constructor chains to the no-arg one to get an empty list, then
 * reads the fields and appends one GoodsItem for each element of the optional list array.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

public final class SectionData {
    private String id;
    private List<GoodsItem> items;
    private String name;
    private boolean selected;


    public SectionData(JSONObject json) throws JSONException {
        // Runs first so that items exists before the loop below appends to it.
        this();
        this.id = CommonUtils.getStringOr(json, "id", null);
        this.name = CommonUtils.getStringOr(json, "name", null);


        // A missing list leaves items empty rather than null.
        JSONArray array = CommonUtils.getJSONArrayOr(json, "list", null);
        if (array != null) {
            // Elements are collected by index first and then converted. getJSONObject throws
            // JSONException for an element that is not an object, and that aborts the whole
            // constructor.
            Iterable<Integer> indices = RangesKt.until(0, array.length());
            List<JSONObject> objects = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));

            Iterator<Integer> indexIterator = indices.iterator();
            while (indexIterator.hasNext()) {
                objects.add(array.getJSONObject(((IntIterator) indexIterator).nextInt()));
            }

            for (JSONObject obj : objects) {
                this.items.add(new GoodsItem(obj));
            }
        }


    }

    public SectionData() {
        this.items = new ArrayList<>();
    }

    public final String getId() {
        return this.id;
    }

    /**
     * Returns the live list, so callers that add or remove items change this section.
     */
    public final List<GoodsItem> getItems() {
        return this.items;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
