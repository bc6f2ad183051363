/*
 * Holds a shipping address split into receiver name, contact phone, country, province, city and a
 * free-text detail line, plus an id kept as a String rather than an int as in Address. It is
 * read-only: the fields are set once, either left null by the no-arg constructor or read from a
 * JSON object, and only getters follow.
 */
package com.jalmenia.android.app.jalmenia.model;

import java.io.Serializable;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.json.JSONObject;

public final class DeliveryAddress implements Serializable {
    private String id;
    private String contactPhone;
    private String receiverName;
    private String provinceName;
    private String cityName;
    private String countryName;
    private String detailInfo;

    public DeliveryAddress() {
    }

    /**
     * Declares no checked exception, which compiles only because CommonUtils.getStringOr throws
     * none; null is passed as each fallback.
     */
    public DeliveryAddress(JSONObject json) {
        id = CommonUtils.getStringOr(json, "id", null);
        contactPhone = CommonUtils.getStringOr(json, "contactPhone", null);
        receiverName = CommonUtils.getStringOr(json, "receiverName", null);
        provinceName = CommonUtils.getStringOr(json, "provinceName", null);
        cityName = CommonUtils.getStringOr(json, "cityName", null);
        countryName = CommonUtils.getStringOr(json, "countryName", null);
        detailInfo = CommonUtils.getStringOr(json, "detailInfo", null);
    }

    public final String getCityName() {
        return cityName;
    }

    public final String getContactPhone() {
        return contactPhone;
    }

    public final String getCountryName() {
        return countryName;
    }

    public final String getDetailInfo() {
        return detailInfo;
    }

    public final String getId() {
        return id;
    }

    public final String getProvinceName() {
        return provinceName;
    }

    public final String getReceiverName() {
        return receiverName;
    }

}
