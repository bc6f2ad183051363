/*
 * Turns the invoice-info list response text into InvoiceTitle objects and passes the finished list
 * to the stored success function through UiHelper.post2. The string is parsed as a JSON array,
 * each element is read as a JSONObject in index order, and each object is handed to the
 * InvoiceTitle constructor. Parsing errors escape handle through rethrow, so on bad input the
 * success function is never called.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.InvoiceTitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class InvoiceInfoListParser extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 success;

    InvoiceInfoListParser(kotlin.jvm.functions.Function1 success) {
        super(1);
        this.success = success;
    }

    @Override
    public kotlin.Unit invoke(String response) {
        handle(response);
        return kotlin.Unit.INSTANCE;
    }

    public final void handle(String it) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
            List<InvoiceTitle> invoices = new ArrayList<>();
            JSONArray array = new JSONArray(it);
            // until excludes its end, so an array of length 3 yields indices 0, 1 and 2, and an
            // empty array yields no indices while an empty list is still delivered.
            Iterable indices = kotlin.ranges.RangesKt.until(0, array.length());
            int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(indices, 10);
            ArrayList<JSONObject> items = new ArrayList<>(capacity);
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                // getJSONObject throws a JSONException if any element is not an object, which
                // aborts the whole list rather than skipping that element.
                items.add(array.getJSONObject(((IntIterator) iterator).nextInt()));
            }
            for (JSONObject object : items) {
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(object, "it");
                invoices.add(new InvoiceTitle(object));
            }
            // Delivers the parsed list on the main thread.
            final class NotifySuccess extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
                NotifySuccess() {
                    super(0);
                }

                @Override
                public kotlin.Unit invoke() {
                    run();
                    return kotlin.Unit.INSTANCE;
                }

                public final void run() {
                    InvoiceInfoListParser.this.success.invoke(invoices);
                }
            }
            UiHelper.post2(new NotifySuccess());
        } catch (Throwable thrown) {
            // The caught throwable leaves unchanged, so callers see the original JSONException or
            // NullPointerException type, not a wrapper.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception (such as JSONException) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time; the RuntimeException return type
        // only lets the caller write throw rethrow(...).
        throw (T) thrown;
    }
}
