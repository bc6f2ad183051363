/*
 * Reads the saved address id from the saveAddress reply. parseResponse parses the body as a JSON
 * object and asks CommonUtils.getStringOr for its id entry with null as the default. It posts
 * through UiHelper.post2 either SaveAddressFailureCallback, which calls failure, or
 * SaveAddressResultCallback, which passes the id to success. This nested
 * SaveAddressFailureCallback is a separate class from the one inside SaveAddressFailure.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;

final class SaveAddressSuccess extends Lambda<Unit> implements Function1<String, Unit>
{
    /**
     * Shared with SaveAddressFailure by saveAddress, so parse and network errors reach one
     * function.
     */
    final Function1 failure;
    final Function1 success;

    SaveAddressSuccess(Function1 failure, Function1 success)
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
        // Starts as null and keeps that value when the body is not a JSON object, since the
        // exception skips the assignment.
        final Ref.ObjectRef<String> result = new Ref.ObjectRef<String>();
        result.element = null;
        try
        {
            JSONObject response = new JSONObject(it);
            result.element = CommonUtils.getStringOr(response, "id", null);
        } catch (JSONException e)
        {
            // 解析失败时按请求错误回调
        }

        // 没有拿到地址ID视为保存失败
        boolean idValue = result.element == null || ((String) result.element).length() == 0;

        // idValue is true when the id is missing or empty. For example, a non-object body leaves
        // element null and an empty id has length 0; both post failure, and only a non-empty id
        // reaches success.
        UiHelper.post2(idValue ? (Function0<Unit>) (new SaveAddressFailureCallback()) : (Function0<Unit>) (new SaveAddressResultCallback(result)));
    }

    final class SaveAddressFailureCallback extends Lambda<Unit> implements Function0<Unit>
    {

        SaveAddressFailureCallback()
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
            // A new IOException with no message stands for any missing or empty id.
            failure.invoke(new IOException());
        }
    }

    final class SaveAddressResultCallback extends Lambda<Unit> implements Function0<Unit>
    {
        private final Ref.ObjectRef<String> result;

        SaveAddressResultCallback(Ref.ObjectRef<String> result)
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
            // Always a non-empty string here, given the check made before posting.
            success.invoke(result.element);
        }
    }
}
