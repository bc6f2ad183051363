/*
 * Parses the order list reply into ui.cell.Order items and delivers the list to success through
 * UiHelper.post2. parseResponse fills the list and wraps it in a ShareSuccessCallback whose
 * deliver calls success. There is no failure function here, so a bad body still ends in success.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.ui.cell.Order;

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

final class OrderListSuccess extends Lambda<Unit> implements Function1<String, Unit>
{
    final Function1 success;

    OrderListSuccess(Function1 success)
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
        // Created before try so that it can be delivered whether parsing finished or not.
        final List<Order> book = new ArrayList<Order>();

        try
        {
            JSONArray response = new JSONArray(it);
            // 0 until length covers every index; an empty array gives an empty range and an empty
            // list.
            Iterable<Integer> indices = RangesKt.until(0, response.length());
            // A range is not a Collection, so the capacity hint is 10; the list grows beyond it as
            // needed.
            ArrayList<JSONObject> objects = new ArrayList<JSONObject>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator<Integer> iterator = indices.iterator();
            // Every element is converted to a JSONObject before any Order is built. A non-object
            // at any index throws here and leaves book empty rather than partly filled.
            while (iterator.hasNext())
            {
                objects.add(response.getJSONObject(((IntIterator) iterator).nextInt()));
            }
            for (JSONObject obj : objects)
            {
                book.add(new Order(obj));
            }
        } catch (JSONException e)
        {
            // 解析失败时返回已解析的部分
        }

        // Reached after success or a JSONException alike. A body like {} therefore delivers an
        // empty list to success.
        UiHelper.post2(new ShareSuccessCallback(book));
    }

    final class ShareSuccessCallback extends Lambda<Unit> implements Function0<Unit>
    {
        private final List<Order> book;

        ShareSuccessCallback(List<Order> book)
        {
            super(0);
            this.book = book;
        }

        @Override
        public Unit invoke()
        {
            deliver();

            return Unit.INSTANCE;
        }

        public final void deliver()
        {
            success.invoke(book);
        }
    }
}
