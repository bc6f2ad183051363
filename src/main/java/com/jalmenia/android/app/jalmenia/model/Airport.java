/*
 * Holds an airport's numeric id, IATA code, city name and name, read from a JSON object and
 * written back by toJson under the same four keys. copy builds a second instance with the same
 * field values. The class has no setters, so both instances stay as created.
 */
package com.jalmenia.android.app.jalmenia.model;

import java.io.Serializable;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Airport implements Serializable {
    private int id;
    private String iata;
    private String cityName;
    private String name;

    public Airport() {
    }

    public Airport(JSONObject json) throws JSONException {
        this.id = CommonUtils.getIntOr(json, "id", 0);
        this.iata = CommonUtils.getStringOr(json, "iata", null);
        this.cityName = CommonUtils.getStringOr(json, "cityName", null);
        this.name = CommonUtils.getStringOr(json, "name", null);
    }

    /**
     * Copies field by field into a new instance; the Strings are shared, which is harmless since
     * String is immutable.
     */
    public final Airport copy() {
        Airport airport = new Airport();
        airport.id = this.id;
        airport.iata = this.iata;
        airport.cityName = this.cityName;
        airport.name = this.name;
        return airport;
    }

    public final String getName() {
        return this.name;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final String getIata() {
        return this.iata;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * Always writes id, but adds each string key only when its field is non-null, so a null field
     * comes out as an absent key rather than a JSON null. Any JSONException is passed on unchecked
     * through sneakyThrow, so callers need no try block.
     */
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", this.id);
            String iata = this.iata;
            if (iata != null) {
                json.put("iata", iata);
            }
            String cityName = this.cityName;
            if (cityName != null) {
                json.put("cityName", cityName);
            }
            String name = this.name;
            if (name != null) {
                json.put("name", name);
            }
            return json;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
