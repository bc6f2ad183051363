/*
 * Parses a JSON array string into PushMessage objects and keeps only those whose type is in a
 * fixed set. It hands the resulting list to the stored callback through UiHelper.post2. invoke is
 * the Function1 entry point and only delegates to parse. The list is built completely before the
 * delivery object is created, so the callback receives either every kept message or nothing.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.PushMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONObject;

final class FilteredJsonListParser extends Lambda<Unit> implements Function1<String, Unit> {
    /**
     * Raw Function1 that receives the filtered List of PushMessage; it is called from the delivery
     * object, not from parse itself.
     */
    final Function1 callback;

    FilteredJsonListParser(Function1 callback){
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(String value) {
        parse(value);
        return Unit.INSTANCE;
    }

    public final void parse(String json) {
        try {
            final List items = new ArrayList<PushMessage>();
            JSONArray array = new JSONArray(json);
            Iterable<Integer> indices = RangesKt.until(0, array.length());
            final ArrayList<JSONObject> jsonObjects = new ArrayList<JSONObject>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                // getJSONObject throws when an element is not an object, which aborts the whole
                // parse before anything is posted.
                jsonObjects.add(array.getJSONObject(((IntIterator) iterator).nextInt()));
            }
            for (final JSONObject jsonObject : (ArrayList<JSONObject>) jsonObjects) {
                PushMessage message = new PushMessage(jsonObject);
                // only these message types are passed on
                switch (message.getType()) {
                    case 2:
                    case 3:
                    case 5:
                    case 7:
                    case 9:
                    case 10:
                    case 101:
                        items.add(message);
                }
            }
            final class FilteredListDelivery extends Lambda<Unit> implements Function0<Unit> {
                FilteredListDelivery() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    deliver();
                    return Unit.INSTANCE;
                }

                public final void deliver() {
                    callback.invoke(items);
                }
            }
            UiHelper.post2(new FilteredListDelivery());
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
