/*
 * Models a contact entry with an int id and four strings (recipient, nationality code, mobile
 * number and address text). It is built either empty or from a JSON object and then changed
 * through plain setters. It implements Serializable and holds only an int and Strings.
 */
package com.jalmenia.android.app.jalmenia.model;

import java.io.Serializable;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Address implements Serializable {
    private int id;
    private String recipient;
    private String nationalityCode;
    private String mobile;
    private String address;

    public Address() {
    }

    /**
     * Reads each of the five keys through CommonUtils, passing 0 for the id and null for the
     * strings as fallbacks. These are the same values the no-arg constructor leaves in place.
     */
    public Address(JSONObject json) throws JSONException {
        id = CommonUtils.getIntOr(json, "id", 0);
        recipient = CommonUtils.getStringOr(json, "recipient", null);
        nationalityCode = CommonUtils.getStringOr(json, "nationalityCode", null);
        mobile = CommonUtils.getStringOr(json, "mobile", null);
        address = CommonUtils.getStringOr(json, "address", null);
    }

    public final String getAddress() {
        return address;
    }

    public final int getId() {
        return id;
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getNationalityCode() {
        return nationalityCode;
    }

    public final String getRecipient() {
        return recipient;
    }

    public final void setAddress(String newAddress) {
        address = newAddress;
    }

    public final void setId(int newId) {
        id = newId;
    }

    public final void setMobile(String newMobile) {
        mobile = newMobile;
    }

    public final void setNationalityCode(String newNationalityCode) {
        nationalityCode = newNationalityCode;
    }

    public final void setRecipient(String newRecipient) {
        recipient = newRecipient;
    }

}
