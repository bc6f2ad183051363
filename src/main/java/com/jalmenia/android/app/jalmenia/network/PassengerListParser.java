package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.Passenger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import o.h.t;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a JSON array of passengers, renaming each "id" key to "passengerId", then hands the
 * finished list to the callback through UiHelper.runOnUiThread.
 */
final class PassengerListParser extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 $callback;

    PassengerListParser(o.k.a.b_2 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public Object e(Object obj) {
        parsePassengers((String) obj);
        return o.g_2.a;
    }

    public final void parsePassengers(String it) {
        try {
            o.k.b.d_2.f(it, "it");
            // Malformed text throws JSONException here, before any list exists, so the callback is
            // never invoked.
            JSONArray jsonArray = new JSONArray(it);
            final List passengers = new ArrayList();
            Iterable indices = o.m.d_2.f(0, jsonArray.length());
            ArrayList jsonObjects = new ArrayList(o.h.g_2.i(indices, 10));
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                // getJSONObject throws if any element is not an object, so one bad element drops
                // the whole list.
                jsonObjects.add(jsonArray.getJSONObject(((t) iterator).b()));
            }
            for (JSONObject json : (List<JSONObject>) jsonObjects) {
                // The server's "id" is stored as the passenger id.
                if (!json.isNull("id")) {
                    // Example: {"id": 7} becomes {"passengerId": 7}.
                    int passengerId = json.getInt("id");
                    // The object is edited in place before Passenger reads it, so Passenger sees
                    // only the new key.
                    json.remove("id");
                    json.put("passengerId", passengerId);
                }
                o.k.b.d_2.b(json, "json");
                passengers.add(new Passenger(json));
            }
            final class PassengerListTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
                PassengerListTask() {
                    super(0);
                }

                @Override
                public Object a() {
                    run();
                    return o.g_2.a;
                }

                public final void run() {
                    PassengerListParser.this.$callback.e(passengers);
                }
            }
            // An empty array still posts a task, and the callback receives an empty list.
            UiHelper.runOnUiThread(new PassengerListTask());
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Lets checked exceptions such as JSONException pass through undeclared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
