/*
 * Turns the spec reply for getGoodsSpecs into a ProductBrief. parseResponse logs the request JSON
 * and the body, then tries new ProductBrief on the parsed object. It posts through UiHelper.post2
 * either CampaignStateSuccessCallback, which reports failure, or GoodsSpecResultCallback, which
 * hands the brief to success.
 */
package com.jalmenia.android.app.jalmenia.network;

import android.util.Log;

import com.jalmenia.android.app.jalmenia.model.ProductBrief;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;

final class GoodsSpecSuccess extends Lambda<Unit> implements Function1<String, Unit>
{
    /**
     * The same JSONObject that getGoodsSpecs serialized as the request body, kept only for
     * logging. Changes made to it before the reply arrives would show in the log.
     */
    final JSONObject param;
    final Function1 failure;
    final Function1 success;

    GoodsSpecSuccess(JSONObject param, Function1 failure, Function1 success)
    {
        super(1);
        this.param = param;
        this.failure = failure;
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
        // Logs the request next to the reply under one tag, GoodsInfo, so the two read as a pair.
        Log.d("GoodsInfo", param.toString());

        Log.d("GoodsInfo", it);
        // Set inside try and read after it; null means no ProductBrief was built, and it is shared
        // with the result callback.
        final Ref.ObjectRef<ProductBrief> result = new Ref.ObjectRef<ProductBrief>();
        result.element = null;
        try
        {
            JSONObject response = new JSONObject(it);
            result.element = new ProductBrief(response);
        } catch (JSONException e)
        {
            // 解析失败时按请求错误回调
        }

        // For example, a body of [] makes new JSONObject throw, element stays null and failure is
        // chosen; an object that ProductBrief accepts goes to success.
        UiHelper.post2(result.element == null ? (Function0<Unit>) (new CampaignStateSuccessCallback()) : (Function0<Unit>) (new GoodsSpecResultCallback(result)));
    }

    final class CampaignStateSuccessCallback extends Lambda<Unit> implements Function0<Unit>
    {

        CampaignStateSuccessCallback()
        {
            super(0);
        }

        @Override
        public Unit invoke()
        {
            deliver();

            return Unit.INSTANCE;
        }

        public final void deliver()
        {
            // A new IOException with no message. Parse errors therefore reach the same failure
            // function as network errors from GoodsSpecFailure, with nothing in the exception type
            // to separate them.
            failure.invoke(new IOException());
        }
    }

    final class GoodsSpecResultCallback extends Lambda<Unit> implements Function0<Unit>
    {
        private final Ref.ObjectRef<ProductBrief> result;

        GoodsSpecResultCallback(Ref.ObjectRef<ProductBrief> result)
        {
            super(0);
            this.result = result;
        }

        @Override
        public Unit invoke()
        {
            deliver();

            return Unit.INSTANCE;
        }

        public final void deliver()
        {
            // Never null here: this callback is only created when parsing produced a ProductBrief.
            success.invoke(result.element);
        }
    }
}
