/*
 * Models a contact person with an int id, name, nationality code and mobile number, created empty
 * or from a JSON object and then edited through setters. It uses the same key names as Address for
 * the fields the two share.
 */
package com.jalmenia.android.app.jalmenia.model;

import java.io.Serializable;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Contact implements Serializable {
    private int id;
    private String name;
    private String nationalityCode;
    private String mobile;

    public Contact() {
    }

    /**
     * Reads id with a fallback of 0 and the three strings with a fallback of null through
     * CommonUtils.
     */
    public Contact(JSONObject json) throws JSONException {
        id = CommonUtils.getIntOr(json, "id", 0);
        name = CommonUtils.getStringOr(json, "name", null);
        nationalityCode = CommonUtils.getStringOr(json, "nationalityCode", null);
        mobile = CommonUtils.getStringOr(json, "mobile", null);
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getName() {
        return name;
    }

    public final String getNationalityCode() {
        return nationalityCode;
    }

    public final int getId() {
        return id;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public final void setId(int id) {
        this.id = id;
    }

}
