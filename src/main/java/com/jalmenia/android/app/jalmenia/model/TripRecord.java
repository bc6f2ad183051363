package com.jalmenia.android.app.jalmenia.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public final class TripRecord implements Serializable {
    /**
     * The empty constructor leaves id at -1, not the 0 default the JSON models use.
     */
    private int id = -1;
    private String code;
    private String localName;
    private String dialCode;

    public TripRecord() {
    }

    /**
     * Positional array. Index 0 is id, 1 is code, 4 is localName and 6 is dialCode. Indices 2, 3,
     * 5, 7 and 8 are read and discarded, but a missing index still throws, so the array needs nine
     * entries.
     */
    public TripRecord(JSONArray array) throws JSONException {
        id = array.getInt(0);
        code = array.getString(1);
        array.getString(2);
        array.getString(3);
        localName = array.getString(4);
        array.getString(5);
        dialCode = array.getString(6);
        array.getString(7);
        array.getString(8);
    }

    public final String getLocalName() {
        return this.localName;
    }

    public final int getId() {
        return this.id;
    }

    public final String getDialCode() {
        return this.dialCode;
    }

    public final String getCode() {
        return this.code;
    }
    public final void setCode(String code) {
        this.code = code;
    }
}
