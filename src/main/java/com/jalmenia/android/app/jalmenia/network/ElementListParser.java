/*
 * Builds a list of BannerItem objects from the "elementList" array of a JSON object response and
 * posts it to onResult through UiHelper.post2. Parsing runs in two passes: first every array index
 * is turned into a JSONObject, then each object is wrapped in a BannerItem. The list is complete
 * before the action is created. Any JSONException is rethrown unchanged, so a malformed body posts
 * nothing.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.ui.cell.BannerItem;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.IntIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ElementListParser extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onResult;

    ElementListParser(kotlin.jvm.functions.Function1 onResult) {
        super(1);
        this.onResult = onResult;
    }

    @Override
    public kotlin.Unit invoke(String value) {
        parseElementList(value);
        return kotlin.Unit.INSTANCE;
    }

    public final void parseElementList(String raw) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(raw, "it");
            // The response must be a JSON object. A top-level array or invalid text throws here.
            JSONObject root = new JSONObject(raw);
            final ArrayList<BannerItem> elements = new ArrayList<BannerItem>();
            JSONArray list = CommonUtils.getJSONArrayOr(root, "elementList", null);
            // When "elementList" is absent, list is null and both loops are skipped, so an empty
            // list is still posted rather than an error.
            if (list != null) {
                Iterable rangeUntil = kotlin.ranges.RangesKt.until(0, list.length());
                // This is only a starting-size hint. The ArrayList still grows to hold every index
                // in the range.
                int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(rangeUntil, 10);
                ArrayList jsonObjects = new ArrayList(capacity);
                Iterator<Integer> it = rangeUntil.iterator();
                while (it.hasNext()) {
                    int num = ((IntIterator) it).nextInt();
                    // getJSONObject throws JSONException if an entry is not an object, for example
                    // a number. That aborts the whole parse, so no partial list is posted.
                    jsonObjects.add(list.getJSONObject(num));
                }
                for (Object obj : jsonObjects) {
                    JSONObject item = (JSONObject) obj;
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(item, "json");
                    elements.add(new BannerItem(item));
                }
            }


            final class ElementListAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
                ElementListAction() {
                    super(0);
                }

                @Override
                public kotlin.Unit invoke() {
                    execute();
                    return kotlin.Unit.INSTANCE;
                }

                public final void execute() {
                    onResult.invoke(elements);
                }
            }


            UiHelper.post2(new ElementListAction());
        } catch (JSONException error) {
            // sneakyThrow never returns. Its RuntimeException return type lets this line start
            // with throw, so the compiler treats the catch branch as ending here.
            throw sneakyThrow(error);
        }
    }

    // Rethrows the checked JSON error unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
