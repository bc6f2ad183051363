package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.AircraftQuote;

import java.util.ArrayList;
import java.util.Iterator;

import o.h.t;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderListParser extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 onResult;

    OrderListParser(o.k.a.b_2 onResult) {
        super(1);
        this.onResult = onResult;
    }

    @Override
    public Object e(Object value) {
        parseOrderList((String) value);
        return o.g_2.a;
    }

    /**
     * The body must be a JSON array of objects. "[]" still posts an empty list to onResult.
     */
    public final void parseOrderList(String raw) {
        try {
            o.k.b.d_2.f(raw, "it");
            JSONArray array = new JSONArray(raw);
            final ArrayList<AircraftQuote> orders = new ArrayList<AircraftQuote>();
            Iterable rangeUntil = o.m.d_2.f(0, array.length());
            int capacity = o.h.g_2.i(rangeUntil, 10);
            ArrayList jsonObjects = new ArrayList(capacity);
            Iterator<Integer> indices = rangeUntil.iterator();
            // All elements are fetched first, so a non-object element makes getJSONObject throw
            // JSONException before any AircraftQuote is built.
            while (indices.hasNext()) {
                int param = ((t) indices).b();
                jsonObjects.add(array.getJSONObject(param));
            }
            Iterator container = jsonObjects.iterator();
            while (container.hasNext()) {
                Object item = container.next();
                JSONObject json = (JSONObject) item;

                o.k.b.d_2.b(json, "it");
                orders.add(new AircraftQuote(json));
            }


            final class OrderListAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
                OrderListAction() {
                    super(0);
                }

                @Override
                public Object a() {
                    execute();
                    return o.g_2.a;
                }

                public final void execute() {
                    onResult.e(orders);
                }
            }


            UiHelper.post2(new OrderListAction());
        } catch (JSONException error) {
            // JSON errors leave through e() without being declared, and onResult is then never
            // called.
            throw sneakyThrow(error);
        }
    }

    // Rethrows the checked JSON error unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        // Erasure makes this cast unchecked, so the caller's exception comes out as is. The
        // RuntimeException return type only lets call sites write throw.
        throw (T) error;
    }
}
