/*
 * Notification payload parsed from a JSON object into a type code, title, content, image URL,
 * order number, sold-out flag and push time, all read-only afterwards.
 */
package com.jalmenia.android.app.jalmenia.model;

import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getIntOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getLongOr;
import static com.jalmenia.android.app.jalmenia.util.CommonUtils.getStringOr;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessage {
    /**
     * The default 2 applies only to the no-argument constructor. The JSON constructor overwrites
     * it and passes 0 as its fallback, so the two constructors can differ when no type is given.
     */
    private int type = 2;
    private String title;
    private String content;
    private String imageUrl;
    private String orderNumber;
    private boolean sellOut;
    private long pushTime;

    public PushMessage() {
    }

    public PushMessage(JSONObject json) throws JSONException {
        type = getIntOr(json, "type", 0);
        title = getStringOr(json, "title", null);
        content = getStringOr(json, "content", null);
        imageUrl = getStringOr(json, "imageUrl", null);
        getIntOr(json, "actionType", 0);
        orderNumber = getStringOr(json, "orderNumber", null);
        getStringOr(json, "eventId", null);
        getStringOr(json, "specialFlightId", null);
        // The sold-out flag is true only for the integer 1; for example, 0 and 2 both give false.
        sellOut = getIntOr(json, "isSellOut", 0) == 1;
        pushTime = getLongOr(json, "pushTime", 0L);
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public long getPushTime() {
        return pushTime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isSellOut() {
        return sellOut;
    }
}
