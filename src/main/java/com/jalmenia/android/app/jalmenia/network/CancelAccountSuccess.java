/*
 * Turns a cancelAccount reply into a call to a no-argument success callback. invoke passes the
 * body to handleResponse, which rejects null, ignores the content and hands UiHelper.post2 a
 * Function0 that calls success.
 */
package com.jalmenia.android.app.jalmenia.network;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class CancelAccountSuccess extends Lambda<kotlin.Unit> implements Function1<String, kotlin.Unit> {
    /**
     * Raw Function0, so success is invoked with no arguments and its return value is dropped.
     */
    final Function0 success;

    public final void handleResponse(@NotNull String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        UiHelper.post2(new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                deliver();
                return kotlin.Unit.INSTANCE;
            }

            public final void deliver() {
                success.invoke();
            }
        });
    }

    @Override
    public kotlin.Unit invoke(String p1) {
        handleResponse(p1);
        return kotlin.Unit.INSTANCE;
    }

    CancelAccountSuccess(Function0<kotlin.Unit> function0) {
        // Arity 1 matches invoke, which takes the response body string.
        super(1);
        this.success = function0;
    }
}
