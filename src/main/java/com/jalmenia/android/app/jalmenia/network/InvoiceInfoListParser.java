package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.InvoiceTitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import o.h.t;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects the whole response to be a JSON array of objects. Each object becomes one InvoiceTitle,
 * and an empty array still delivers an empty list.
 */
final class InvoiceInfoListParser extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 success;

    InvoiceInfoListParser(o.k.a.b_2 success) {
        super(1);
        this.success = success;
    }

    @Override
    public o.g_2 e(String response) {
        handle(response);
        return o.g_2.a;
    }

    public final void handle(String it) {
        try {
            o.k.b.d_2.f(it, "it");
            List<InvoiceTitle> invoices = new ArrayList<>();
            // A body that is not a JSON array, or an element that is not an object, throws in this
            // try block. The exception goes back to the caller of handle, and success is never
            // called.
            JSONArray array = new JSONArray(it);
            Iterable indices = o.m.d_2.f(0, array.length());
            int capacity = o.h.g_2.i(indices, 10);
            ArrayList<JSONObject> items = new ArrayList<>(capacity);
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                items.add(array.getJSONObject(((t) iterator).b()));
            }
            for (JSONObject object : items) {
                o.k.b.d_2.b(object, "it");
                invoices.add(new InvoiceTitle(object));
            }
            // Delivers the parsed list on the main thread.
            final class NotifySuccess extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
                NotifySuccess() {
                    super(0);
                }

                @Override
                public o.g_2 a() {
                    run();
                    return o.g_2.a;
                }

                public final void run() {
                    InvoiceInfoListParser.this.success.e(invoices);
                }
            }
            Network.execute(new NotifySuccess());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception (such as JSONException) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
