/*
 * Turns a JSON array string into a list of Contact objects, one per element in array order, and
 * passes the list to the stored callback via UiHelper.post2. invoke delegates to parse, and every
 * element must be an object. Any parsing or construction failure is rethrown unchanged before
 * anything is posted, so the callback never sees a partial list.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.Contact;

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

final class JsonEntryListParser extends Lambda<Unit> implements Function1<String, Unit> {
    /**
     * Raw Function1 given the finished List of Contact; nothing checks its element type.
     */
    final Function1 callback;

    JsonEntryListParser(Function1 callback){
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
            JSONArray array = new JSONArray(json);
            final List items = new ArrayList<Contact>();
            Iterable<Integer> indices = RangesKt.until(0, array.length());
            final ArrayList<JSONObject> jsonObjects = new ArrayList<JSONObject>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                // A non-object element makes getJSONObject throw here, ending the parse.
                jsonObjects.add(array.getJSONObject(((IntIterator) iterator).nextInt()));
            }
            for (final JSONObject jsonObject : (ArrayList<JSONObject>) jsonObjects) {
                items.add(new Contact(jsonObject));
            }

            // Captures items after both loops have run, so for "[]" the callback still gets an
            // empty list.
            final class JsonEntryListDelivery extends Lambda<Unit> implements Function0<Unit> {
                JsonEntryListDelivery() {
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
            UiHelper.post2(new JsonEntryListDelivery());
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
