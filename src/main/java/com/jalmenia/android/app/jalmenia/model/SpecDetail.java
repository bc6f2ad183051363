/*
 * One selectable option with an id and a name, read from a JSON object. Unlike its sibling models,
 * its JSON constructor declares no checked exception.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import org.json.JSONObject;

final public class SpecDetail {
    private String id;
    private String name;

    public SpecDetail() {
    }

    public SpecDetail(JSONObject json) {
        id = getStringOr(json, "id", null);
        name = getStringOr(json, "name", null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
