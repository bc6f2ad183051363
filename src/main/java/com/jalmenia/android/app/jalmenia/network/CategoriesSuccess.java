/*
 * Parses the category list response into SectionData cells and delivers them to the caller's
 * success callback through UiHelper.post2. invoke hands the body to parseResponse, which logs it,
 * converts it and wraps the list in a CategoriesSuccessCallback whose deliver calls success. A
 * parse error never reaches a failure path: the caller always gets a list, possibly an empty one.
 */
package com.jalmenia.android.app.jalmenia.network;

import android.util.Log;

import com.jalmenia.android.app.jalmenia.ui.cell.SectionData;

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
import org.json.JSONException;
import org.json.JSONObject;

final class CategoriesSuccess extends Lambda<Unit> implements Function1<String, Unit>
{
    final Function1 success;

    CategoriesSuccess(Function1 success)
    {
        super(1);
        this.success = success;
    }

    @Override
    public Unit invoke(String it)
    {
        parseResponse(it);

        return Unit.INSTANCE;
    }

    public final void parseResponse(String it)
    {
        // Logs the whole response body at debug level under the tag category.
        Log.d("category", it);
        final List<SectionData> categories = new ArrayList<SectionData>();
        try
        {
            JSONArray response = new JSONArray(it);
            Iterable<Integer> indices = RangesKt.until(0, response.length());
            // A range is not a Collection, so the capacity hint falls back to 10; the list grows
            // past that as needed.
            ArrayList<JSONObject> objects = new ArrayList<JSONObject>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator<Integer> iterator = indices.iterator();
            // All elements become JSONObjects before any SectionData is built. In [{..},{..},5],
            // getJSONObject(2) throws, and categories stays empty instead of holding the first
            // two.
            while (iterator.hasNext())
            {
                objects.add(response.getJSONObject(((IntIterator) iterator).nextInt()));
            }
            for (JSONObject obj : objects)
            {
                categories.add(new SectionData(obj));
            }
        } catch (JSONException e)
        {
            // 解析失败时返回已解析的部分
        }

        // Reached after success and after a JSONException alike, so a body that is not an array,
        // such as {}, delivers an empty list.
        UiHelper.post2(new CategoriesSuccessCallback(categories));
    }

    final class CategoriesSuccessCallback extends Lambda<Unit> implements Function0<Unit>
    {
        private final List<SectionData> categories;

        CategoriesSuccessCallback(List<SectionData> categories)
        {
            super(0);
            this.categories = categories;
        }

        @Override
        public Unit invoke()
        {
            deliver();

            return Unit.INSTANCE;
        }

        public final void deliver()
        {
            success.invoke(categories);
        }
    }
}
