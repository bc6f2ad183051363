/*
 * Handles the reply to the confirm request sent by previewOrder. parseResponse logs the body,
 * tries to build a model Order from it, and picks one of two callbacks to post through
 * UiHelper.post2. OpenLogSuccessCallback is chosen when no Order was built,
 * ConfirmOrderResultCallback otherwise. Both callbacks reach the caller through the failure and
 * success functions held by this outer instance.
 */
package com.jalmenia.android.app.jalmenia.network;

import android.util.Log;

import com.jalmenia.android.app.jalmenia.model.Order;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the confirm response into an Order. A body that isn't a JSON object, or that
 * Order rejects with JSONException, reaches failure as an IOException with no message.
 */
final class ConfirmOrderSuccess extends Lambda<Unit> implements Function1<String, Unit>
{
    /**
     * The same function previewOrder gives to ConfirmOrderFailure, so parse and network errors
     * arrive at one place.
     */
    final Function1 failure;
    final Function1 success;

    ConfirmOrderSuccess(Function1 failure, Function1 success)
    {
        super(1);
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
        // Logs the raw body at debug level under the tag Order.
        Log.d("Order", it);
        // An ObjectRef lets the value set inside try be read after it and shared with the posted
        // callback; null marks a failed parse.
        final Ref.ObjectRef<Order> result = new Ref.ObjectRef<Order>();
        result.element = null;
        try
        {
            JSONObject response = new JSONObject(it);
            result.element = new Order(response);
        } catch (JSONException e)
        {
            // 解析失败时按请求错误回调
        }

        // The choice is made before posting, so neither callback parses anything. A body such as
        // [] or plain text leaves element null and selects failure; a JSON object that Order
        // accepts selects success.
        UiHelper.post2(result.element == null ? (Function0<Unit>) (new OpenLogSuccessCallback()) : (Function0<Unit>) (new ConfirmOrderResultCallback(result)));
    }

    final class OpenLogSuccessCallback extends Lambda<Unit> implements Function0<Unit>
    {

        OpenLogSuccessCallback()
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
            // A fresh exception is created for each delivery, and it is of the same type as
            // network errors from ConfirmOrderFailure.
            failure.invoke(new IOException());
        }
    }

    final class ConfirmOrderResultCallback extends Lambda<Unit> implements Function0<Unit>
    {
        private final Ref.ObjectRef<Order> result;

        ConfirmOrderResultCallback(Ref.ObjectRef<Order> result)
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
            // element is non-null here, because this callback is only built after new
            // Order(response) returned normally.
            success.invoke(result.element);
        }
    }
}
