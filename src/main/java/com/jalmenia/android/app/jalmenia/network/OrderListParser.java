/*
 * Parses a JSON array response into AircraftQuote objects and posts the list to onResult through
 * UiHelper.post2. Each array index is first read as a JSONObject, then each object is wrapped in
 * an AircraftQuote. The action is built only after the whole list exists. A JSONException from any
 * step is rethrown unchanged, and no list is posted.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.AircraftQuote;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.IntIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderListParser extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onResult;

    OrderListParser(kotlin.jvm.functions.Function1 onResult) {
        super(1);
        this.onResult = onResult;
    }

    @Override
    public kotlin.Unit invoke(String value) {
        parseOrderList(value);
        return kotlin.Unit.INSTANCE;
    }

    public final void parseOrderList(String raw) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(raw, "it");
            // The response must be a JSON array. An object or malformed text throws here, while
            // "[]" gives an empty list.
            JSONArray array = new JSONArray(raw);
            final ArrayList<AircraftQuote> orders = new ArrayList<AircraftQuote>();
            Iterable rangeUntil = kotlin.ranges.RangesKt.until(0, array.length());
            // This is only a starting-size hint. The list still grows to hold every index.
            int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(rangeUntil, 10);
            ArrayList jsonObjects = new ArrayList(capacity);
            Iterator<Integer> indices = rangeUntil.iterator();
            while (indices.hasNext()) {
                int param = ((IntIterator) indices).nextInt();
                // Throws JSONException if the entry at this index is not a JSON object, for
                // example [1]. That stops the parse before anything is posted.
                jsonObjects.add(array.getJSONObject(param));
            }
            Iterator container = jsonObjects.iterator();
            while (container.hasNext()) {
                Object item = container.next();
                JSONObject json = (JSONObject) item;

                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(json, "it");
                orders.add(new AircraftQuote(json));
            }


            final class OrderListAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
                OrderListAction() {
                    super(0);
                }

                @Override
                public kotlin.Unit invoke() {
                    execute();
                    return kotlin.Unit.INSTANCE;
                }

                public final void execute() {
                    // The receiver gets the finished list, in the same order as the JSON array.
                    onResult.invoke(orders);
                }
            }


            UiHelper.post2(new OrderListAction());
        } catch (JSONException error) {
            // sneakyThrow never returns. Declaring a RuntimeException return lets this line begin
            // with throw, so the compiler sees the branch as ending here.
            throw sneakyThrow(error);
        }
    }

    // Rethrows the checked JSON error unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
