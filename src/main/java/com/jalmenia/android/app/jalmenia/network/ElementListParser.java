package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.ui.cell.BannerItem;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import o.h.t;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ElementListParser extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 onResult;

    ElementListParser(o.k.a.b_2 onResult) {
        super(1);
        this.onResult = onResult;
    }

    @Override
    public Object e(Object value) {
        parseElementList((String) value);
        return o.g_2.a;
    }

    /**
     * The root must be a JSON object even when it holds no list. A bare array or malformed text
     * throws JSONException.
     */
    public final void parseElementList(String raw) {
        try {
            o.k.b.d_2.f(raw, "it");
            JSONObject root = new JSONObject(raw);
            final ArrayList<BannerItem> elements = new ArrayList<BannerItem>();
            JSONArray list = CommonUtils.getJSONArrayOr(root, "elementList", null);
            // Without an elementList array, elements stays empty and the empty list is still
            // delivered.
            if (list != null) {
                Iterable rangeUntil = o.m.d_2.f(0, list.length());
                int capacity = o.h.g_2.i(rangeUntil, 10);
                ArrayList jsonObjects = new ArrayList(capacity);
                Iterator<Integer> it = rangeUntil.iterator();
                // Each entry must be an object, otherwise getJSONObject throws JSONException
                // before any BannerItem is made.
                while (it.hasNext()) {
                    int num = ((t) it).b();
                    jsonObjects.add(list.getJSONObject(num));
                }
                for (Object obj : jsonObjects) {
                    JSONObject item = (JSONObject) obj;
                    o.k.b.d_2.b(item, "json");
                    elements.add(new BannerItem(item));
                }
            }


            final class ElementListAction extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
                ElementListAction() {
                    super(0);
                }

                @Override
                public Object a() {
                    execute();
                    return o.g_2.a;
                }

                public final void execute() {
                    onResult.e(elements);
                }
            }


            UiHelper.post2(new ElementListAction());
        } catch (JSONException error) {
            // The error propagates undeclared and unchanged, and onResult is not called.
            throw sneakyThrow(error);
        }
    }

    // Rethrows the checked JSON error unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
