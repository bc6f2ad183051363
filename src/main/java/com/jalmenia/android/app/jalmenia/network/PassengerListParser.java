/*
 * The reply must be a JSON array whose every element is an object. Each object is rewritten in
 * place so its id appears under "passengerId", turned into a Passenger, and added to one list in
 * array order. The list is built completely on the calling thread before PassengerListTask
 * captures it, so the callback never sees a partial list, and a bad element aborts the whole parse
 * with nothing posted. An empty array "[]" still posts, with an empty list.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.Passenger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a JSON array of passengers, renaming each "id" key to "passengerId", then hands the
 * finished list to the callback through UiHelper.post2.
 */
final class PassengerListParser extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    PassengerListParser(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        parsePassengers(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void parsePassengers(String it) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
            JSONArray jsonArray = new JSONArray(it);
            final List passengers = new ArrayList();
            // The range 0 until length excludes length, so an array of 3 yields indices 0, 1 and
            // 2.
            Iterable indices = kotlin.ranges.RangesKt.until(0, jsonArray.length());
            // The second argument is only a default initial capacity, used when the range does not
            // report a size; the list grows as needed.
            ArrayList jsonObjects = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                // getJSONObject throws JSONException if an element is not an object, for example a
                // number or null.
                jsonObjects.add(jsonArray.getJSONObject(((IntIterator) iterator).nextInt()));
            }
            for (JSONObject json : (List<JSONObject>) jsonObjects) {
                // The server's "id" is stored as the passenger id.
                if (!json.isNull("id")) {
                    int passengerId = json.getInt("id");
                    json.remove("id");
                    // Example: {"id":7,"name":"A"} becomes {"name":"A","passengerId":7}. An
                    // existing "passengerId" value is overwritten, and an "id" like "7" is
                    // accepted because getInt converts numeric strings.
                    json.put("passengerId", passengerId);
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(json, "json");
                passengers.add(new Passenger(json));
            }
            final class PassengerListTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
                PassengerListTask() {
                    super(0);
                }

                @Override
                public kotlin.Unit invoke() {
                    run();
                    return kotlin.Unit.INSTANCE;
                }

                public final void run() {
                    PassengerListParser.this.$callback.invoke(passengers);
                }
            }
            UiHelper.post2(new PassengerListTask());
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Lets checked exceptions such as JSONException pass through undeclared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
