/*
 * Full product detail parsed from a JSON object: id, name, description, price, a deposit flag and
 * three lists (slider image URLs, detail image URLs and SpecGroup option groups). Each list is
 * built the same way: the array elements are collected into a temporary list, and a copy is kept
 * only when it is non-empty. Unlike most models here, the class is not Serializable.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getBooleanOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getIntOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getJSONArrayOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class Product {
    private String id;
    private String name;
    private String description;
    private String price;
    private List<String> detailImgUrls;
    private List<String> sliderImgUrls;
    private List<SpecGroup> specGroups;
    private boolean dingjin;

    public Product() {
    }

    public Product(JSONObject json) throws JSONException {
        id = getStringOr(json, "id", null);
        name = getStringOr(json, "name", null);
        description = getStringOr(json, "description", null);
        price = getStringOr(json, "price", null);
        getIntOr(json, "inventoryQuantity", 0);
        getIntOr(json, "descType", 0);
        // The deposit flag is read from the key "isDingjin" with false as fallback and is exposed
        // through isDingjin.
        dingjin = getBooleanOr(json, "isDingjin", false);
        getBooleanOr(json, "min", false);

        // The slider key is the singular "sliderImgUrl", while the detail key below is the plural
        // "detailImgUrls". A JSON array of three URL strings yields a three-element sliderImgUrls;
        // an empty or missing array leaves it null.
        List<String> sliders = new ArrayList<>();
        JSONArray sliderJSONArray = getJSONArrayOr(json, "sliderImgUrl", null);
        if (sliderJSONArray !=null) {
            for (int i = 0; i < sliderJSONArray.length(); i++) {
                sliders.add(sliderJSONArray.getString(i));
            }
        }
        if (!sliders.isEmpty()) {
            sliderImgUrls = new ArrayList<>(sliders);
        }

        List<String> details = new ArrayList<>();
        JSONArray detailsJSONArray = getJSONArrayOr(json, "detailImgUrls", null);
        if (detailsJSONArray !=null) {
            for (int i = 0; i < detailsJSONArray.length(); i++) {
                details.add(detailsJSONArray.getString(i));
            }
        }
        if (!details.isEmpty()) {
            detailImgUrls = new ArrayList<>(details);
        }

        List<SpecGroup> groups = new ArrayList<>();
        JSONArray groupsJSONArray = getJSONArrayOr(json, "specDetails", null);
        if (groupsJSONArray !=null) {
            for (int i = 0; i < groupsJSONArray.length(); i++) {
                // Each element must be a JSON object, since getJSONObject throws JSONException
                // otherwise, which aborts the whole Product construction.
                groups.add(new SpecGroup(groupsJSONArray.getJSONObject(i)));
            }
        }
        if (!groups.isEmpty()) {
            specGroups = new ArrayList<>(groups);
        }

    }

    public String getDescription() {
        return description;
    }

    public List<String> getDetailImgUrls() {
        return detailImgUrls;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getSliderImgUrls() {
        return sliderImgUrls;
    }

    public List<SpecGroup> getSpecGroups() {
        return specGroups;
    }

    public boolean isDingjin() {
        return dingjin;
    }
}
