/*
 * Passes a network error from the order list request made by getOrderList to the caller.
 * dispatchError wraps the IOException in a ShareFailureCallback and hands it to UiHelper.post2.
 * Its deliver later invokes failure with that exception.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class OrderListFailure extends Lambda<Unit> implements Function1<IOException, Unit>
{
    final Function1 failure;

    OrderListFailure(Function1 failure)
    {
        // Arity 1 for the Kotlin Lambda base, for one IOException.
        super(1);
        this.failure = failure;
    }

    @Override
    public Unit invoke(IOException it)
    {
        dispatchError(it);

        return Unit.INSTANCE;
    }

    public final void dispatchError(IOException it)
    {
        UiHelper.post2(new ShareFailureCallback(it));
    }

    final class ShareFailureCallback extends Lambda<Unit> implements Function0<Unit>
    {
        private final IOException error;

        ShareFailureCallback(IOException error)
        {
            super(0);
            // Stored so the original exception is what failure receives.
            this.error = error;
        }

        @Override
        public Unit invoke()
        {
            deliver();

            return Unit.INSTANCE;
        }

        public final void deliver()
        {
            failure.invoke(error);
        }
    }
}
