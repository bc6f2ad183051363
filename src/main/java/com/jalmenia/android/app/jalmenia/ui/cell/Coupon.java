/*
 * Copies one coupon JSON object into final fields at construction; the getters only return them.
 * The object keeps no reference to the JSON afterwards, so later changes to it are not seen.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One coupon of rest/campaign/couponList, shown by CouponCell. Missing keys give null, and a
 * missing "isExpired" or "isUsed" gives false.
 */
public final class Coupon {
    /**
     * amount is kept as text, as read; no number parsing happens here.
     */
    private final String amount;
    private final String summary;
    private final String memo;
    private final String endDate;
    private final boolean expired;
    private final boolean used;

    /**
     * The declared JSONException reaches callers, who must catch or rethrow it when building a
     * list of coupons.
     */
    public Coupon(JSONObject json) throws JSONException {
        this.amount = CommonUtils.getStringOr(json, "amount", null);
        this.summary = CommonUtils.getStringOr(json, "summary", null);
        this.memo = CommonUtils.getStringOr(json, "memo", null);
        this.endDate = CommonUtils.getStringOr(json, "endDate", null);
        // The JSON keys carry an "is" prefix that the fields drop.
        this.expired = CommonUtils.getBooleanOr(json, "isExpired", false);
        this.used = CommonUtils.getBooleanOr(json, "isUsed", false);
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getMemo() {
        return this.memo;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final boolean isExpired() {
        return this.expired;
    }

    public final boolean isUsed() {
        return this.used;
    }
}
