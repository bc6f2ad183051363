/*
 * Mutable invoice-title record, built either empty or from a JSON object, with a nested validator
 * for the title text. The JSON constructor fills each field by key through the CommonUtils
 * getters, passing 0 as the fallback for the two int ids and null for the six strings. Setters
 * then let callers change any field afterwards. The validator can be reached only through the
 * shared static instance, because its constructor is private.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getIntOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.Regex;

public final class InvoiceTitle implements Serializable {
    public InvoiceTitle() {
    }

    public InvoiceTitle(JSONObject json) throws JSONException {
        id = getIntOr(json, "id", 0);
        title = getStringOr(json, "title", null);
        taxNumber = getStringOr(json, "taxNumber", null);
        addressId = getIntOr(json, "addressId", 0);
        recipient = getStringOr(json, "recipient", null);
        nationalityCode = getStringOr(json, "nationalityCode", null);
        mobile = getStringOr(json, "mobile", null);
        address = getStringOr(json, "address", null);
    }

    private int id;
    private String title;
    private String taxNumber;
    private int addressId;
    private String recipient;
    private String nationalityCode;
    private String mobile;
    private String address;

    static public final class TitleValidator {

        private TitleValidator() {
        }

        // Only Latin letters, CJK characters and spaces are allowed.
        public boolean isValidTitle(String title) {
            // The pattern is anchored and uses a star, so the whole string must match and an empty
            // title passes. For example, "Ann Lee" passes and "Ann-Lee" fails on the hyphen. A new
            // Regex is built on every call.
            return new Regex("^([a-zA-Z\u4e00-\u9fa5]|[ ])*$").matches(title);
        }
    }

    /**
     * Single shared validator; it holds no state, so one instance serves all callers.
     */
    public static final TitleValidator validator = new TitleValidator();

    public String getAddress() {
        return address;
    }

    public int getAddressId() {
        return addressId;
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

    public String getRecipient() {
        return recipient;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
