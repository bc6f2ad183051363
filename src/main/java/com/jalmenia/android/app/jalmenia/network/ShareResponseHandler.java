/*
 * Reports success for the share call without reading the reply. handleResponse ignores its string
 * and posts a DeliverSuccess task through UiHelper.post2, and that task's deliver calls the
 * caller's no-argument success callback. No status or content check is made, so any body, an empty
 * one included, counts as success.
 */
package com.jalmenia.android.app.jalmenia.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ShareResponseHandler extends Lambda<Unit> implements Function1<String, Unit> {

    final Function0<Unit> success;

    ShareResponseHandler(Function0<Unit> success) {
        super(1);
        this.success = success;
    }

    @Override
    public Unit invoke(String response) {
        handleResponse(response);
        return Unit.INSTANCE;
    }

    public final void handleResponse(final String it) {
        UiHelper.post2(new DeliverSuccess());
    }

    final class DeliverSuccess extends Lambda<Unit> implements Function0<Unit> {

        DeliverSuccess() {
            super(0);
        }

        @Override
        public Unit invoke() {
            deliver();
            return Unit.INSTANCE;
        }

        public final void deliver() {
            ShareResponseHandler.this.success.invoke();
        }
    }
}
