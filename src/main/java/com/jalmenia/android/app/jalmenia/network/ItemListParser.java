package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.Airport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import o.h.t;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON array of airport objects and posts it to onResult together with the orderNo fixed
 * at construction.
 */
final class ItemListParser extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.c_2 onResult;
    final String orderNo;

    ItemListParser(o.k.a.c_2 onResult, String orderNo) {
        super(1);
        this.onResult = onResult;
        this.orderNo = orderNo;
    }

    @Override
    public Object e(Object obj) {
        parseItemList((String) obj);
        return o.g_2.a;
    }

    public final void parseItemList(String it) {
        try {
            o.k.b.d_2.f(it, "it");
            JSONArray jsonArray = new JSONArray(it);
            // This is declared final so the local action class can capture it, and the same list
            // instance reaches onResult.
            final List<Airport> items = new ArrayList();
            Iterable rangeUntil = o.m.d_2.f(0, jsonArray.length());
            int capacity = o.h.g_2.i(rangeUntil, 10);
            ArrayList jsonObjects = new ArrayList(capacity);
            Iterator<Integer> indices = rangeUntil.iterator();
            // Every element must be a JSON object. A string or number element raises JSONException
            // in getJSONObject and stops parsing before any Airport exists.
            while (indices.hasNext()) {
                int num = ((t) indices).b();
                jsonObjects.add(jsonArray.getJSONObject(num));
            }
            Iterator objects = jsonObjects.iterator();
            while (objects.hasNext()) {
                Object temp = objects.next();
                JSONObject itemJson = (JSONObject) temp;
                o.k.b.d_2.b(itemJson, "it");
                items.add(new Airport(itemJson));
            }


            final class ItemListAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
                ItemListAction() {
                    super(0);
                }

                @Override
                public Object a() {
                    execute();
                    return o.g_2.a;
                }

                public final void execute() {
                    onResult.d(orderNo, items);
                }
            }


            UiHelper.post2(new ItemListAction());
        } catch (JSONException error) {
            // Malformed input propagates as the unchanged JSONException, and no result is posted.
            throw sneakyThrow(error);
        }
    }

    // Rethrows the checked JSON error unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
