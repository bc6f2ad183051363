/*
 * Named group of SpecDetail options parsed from a JSON object, with one SpecDetail built per
 * element of its "details" array.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getJSONArrayOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class SpecGroup {
    private String name;
    private List<SpecDetail> details;

    public SpecGroup() {
    }

    public SpecGroup(JSONObject json) throws JSONException {
        getStringOr(json, "id", null);
        name = getStringOr(json, "name", null);

        List<SpecDetail> temp = new ArrayList<>();
        JSONArray items = getJSONArrayOr(json, "details", null);
        if (items != null) {

            for (int i = 0; i < items.length(); i++) {
                // A non-object element makes getJSONObject throw JSONException, which ends
                // construction of the group.
                temp.add(new SpecDetail(items.getJSONObject(i)));
            }
            // details stays null both when the array is missing and when it is empty, so a caller
            // iterating getDetails must check for null first.
            if (!temp.isEmpty()) {
                details = new ArrayList<>(temp);
            }
        }

    }

    public List<SpecDetail> getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }
}
