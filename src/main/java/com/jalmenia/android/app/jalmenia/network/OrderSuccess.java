/*
 * Turns the reply for getOrderById into a ui.cell.Order. parseResponse tries new Order on the body
 * parsed as a JSON object and posts one of two callbacks through UiHelper.post2.
 * MineSuccessCallback reports failure; OrderResultCallback hands the Order to success. This Order
 * is not model.Order, which ConfirmOrderSuccess and SubmitOrderSuccess build.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.ui.cell.Order;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderSuccess extends Lambda<Unit> implements Function1<String, Unit>
{
    /**
     * Shared with OrderFailure by getOrderById, so one function receives both kinds of error.
     */
    final Function1 failure;
    final Function1 success;

    OrderSuccess(Function1 failure, Function1 success)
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
        // null marks a failed parse, because element is assigned only after new Order(response)
        // returns normally.
        final Ref.ObjectRef<Order> result = new Ref.ObjectRef<Order>();
        result.element = null;
        try
        {
            JSONObject response = new JSONObject(it);
            result.element = new Order(response);
        } catch (JSONException e)
        {
            // 解析失败时按订单错误回调
        }

        // A body such as [] or plain text leaves element null and posts failure; an object that
        // Order accepts posts success.
        UiHelper.post2((result.element == null) ? (Function0<Unit>) (new MineSuccessCallback()) : (Function0<Unit>) (new OrderResultCallback(result)));
    }

    final class MineSuccessCallback extends Lambda<Unit> implements Function0<Unit>
    {

        MineSuccessCallback()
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
            // Carries a fixed message, whereas GoodsSuccess and ConfirmOrderSuccess deliver an
            // IOException without one.
            failure.invoke(new IOException("订单错误"));
        }
    }

    final class OrderResultCallback extends Lambda<Unit> implements Function0<Unit>
    {
        private final Ref.ObjectRef<Order> result;

        OrderResultCallback(Ref.ObjectRef<Order> result)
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
            // element is non-null whenever this callback runs, since it is built only after a
            // successful parse.
            success.invoke(result.element);
        }
    }
}
