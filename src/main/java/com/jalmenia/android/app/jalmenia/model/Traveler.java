/*
 * Traveler contact record with an id, a nationality code and a mobile number, built empty or from
 * a JSON object. The id has no setter, so it keeps the JSON value, or the int fallback 0, for the
 * object's life. The nationality code and the mobile number can be edited.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getIntOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Traveler implements Serializable {
    private int id;

    private String nationalityCode;

    private String mobile;

    public Traveler() {
    }

    public Traveler(JSONObject json) throws JSONException {

        id = getIntOr(json, "id", 0);
        nationalityCode = getStringOr(json, "nationalityCode", null);
        mobile = getStringOr(json, "mobile", null);
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;

    }
}
