/*
 * Signals that the payment notification request succeeded. invoke discards the reply and posts a
 * NotifySuccessCallback through UiHelper.post2, whose deliver runs the caller's no-argument
 * success.
 */
package com.jalmenia.android.app.jalmenia.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NotifySuccess extends Lambda<Unit> implements Function1<String, Unit>
{
    /**
     * Function0, so nothing from the reply is passed on.
     */
    final Function0 success;

    NotifySuccess(Function0 success)
    {
        super(1);
        this.success = success;
    }

    @Override
    public Unit invoke(String it)
    {
        dispatchSuccess(it);

        return Unit.INSTANCE;
    }

    /**
     * it is never inspected, so any body passed here counts as success.
     */
    public final void dispatchSuccess(String it)
    {
        UiHelper.post2(new NotifySuccessCallback());
    }

    final class NotifySuccessCallback extends Lambda<Unit> implements Function0<Unit>
    {

        NotifySuccessCallback()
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
            success.invoke();
        }
    }
}
