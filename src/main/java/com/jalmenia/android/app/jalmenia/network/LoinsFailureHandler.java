/*
 * Pairs with LoinsResponseHandler for the listLions call: ChainApi.listLions passes both of them
 * to ApiClient.instance.get. invoke hands each error to handleFailure, which builds a
 * DeliverFailure task, and when that task runs, deliver calls the stored callback. The class keeps
 * no state besides that callback.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards transport failures for listLions unchanged, posting them through UiHelper.post2 before
 * the failure callback runs.
 */
final class LoinsFailureHandler extends Lambda<Unit> implements Function1<IOException, Unit> {

    final Function1<? super IOException, Unit> failure;

    LoinsFailureHandler(Function1<? super IOException, Unit> failure) {
        super(1);
        this.failure = failure;
    }

    @Override
    public Unit invoke(IOException error) {
        handleFailure(error);
        return Unit.INSTANCE;
    }

    public final void handleFailure(final IOException it) {
        UiHelper.post2(new DeliverFailure(it));
    }

    /**
     * Captures one error; a new task is made for every failure.
     */
    final class DeliverFailure extends Lambda<Unit> implements Function0<Unit> {

        final IOException error;

        DeliverFailure(IOException error) {
            super(0);
            this.error = error;
        }

        @Override
        public Unit invoke() {
            deliver();
            return Unit.INSTANCE;
        }

        public final void deliver() {
            failure.invoke(error);
        }
    }

}
