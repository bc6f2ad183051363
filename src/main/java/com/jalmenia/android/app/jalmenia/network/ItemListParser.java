/*
 * Builds Airport objects from a response whose top level is a JSON array and posts the resulting
 * list to onResult through UiHelper.post2. Indices are first turned into JSONObjects, then each
 * object becomes an Airport, so the list is complete before the action is created. Any
 * JSONException is rethrown unchanged and nothing is posted.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.Airport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON array of airport objects and posts it to onResult together with the keyword fixed
 * at construction.
 */
final class ItemListParser extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function2 onResult;
    /**
     * Stored so that each result reported by this instance is paired with the same keyword value.
     */
    final String keyword;

    ItemListParser(kotlin.jvm.functions.Function2 onResult, String keyword) {
        super(1);
        this.onResult = onResult;
        this.keyword = keyword;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        parseItemList(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void parseItemList(String it) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
            // The body must be an array. "{}" throws JSONException here, while "[]" leads to an
            // empty list being posted.
            JSONArray jsonArray = new JSONArray(it);
            final List<Airport> items = new ArrayList();
            Iterable rangeUntil = kotlin.ranges.RangesKt.until(0, jsonArray.length());
            // A starting-size hint for the ArrayList only. It still grows to fit every element.
            int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(rangeUntil, 10);
            ArrayList jsonObjects = new ArrayList(capacity);
            Iterator<Integer> indices = rangeUntil.iterator();
            while (indices.hasNext()) {
                int num = ((IntIterator) indices).nextInt();
                // An entry that is not an object, such as a string or null, throws JSONException
                // and aborts the whole parse.
                jsonObjects.add(jsonArray.getJSONObject(num));
            }
            Iterator objects = jsonObjects.iterator();
            while (objects.hasNext()) {
                Object temp = objects.next();
                JSONObject itemJson = (JSONObject) temp;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(itemJson, "it");
                items.add(new Airport(itemJson));
            }


            final class ItemListAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
                ItemListAction() {
                    super(0);
                }

                @Override
                public kotlin.Unit invoke() {
                    execute();
                    return kotlin.Unit.INSTANCE;
                }

                public final void execute() {
                    // The keyword is the first argument and the list is the second, so the
                    // receiver can match the result to the request it made.
                    onResult.invoke(keyword, items);
                }
            }


            UiHelper.post2(new ItemListAction());
        } catch (JSONException error) {
            // sneakyThrow never returns. Its RuntimeException return type lets this line use
            // throw, so the compiler treats the catch block as terminal.
            throw sneakyThrow(error);
        }
    }

    // Rethrows the checked JSON error unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
