/*
 * Signals that the real name was updated, with no data. handleResponse checks the body is
 * non-null, ignores it and posts a Function0 through UiHelper.post2 that calls the no-argument
 * success.
 */
package com.jalmenia.android.app.jalmenia.network;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class ModifyRealNameSuccess extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {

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

    ModifyRealNameSuccess(kotlin.jvm.functions.Function0<kotlin.Unit> function0) {
        // Arity 1 matches invoke, which takes the body string.
        super(1);
        this.success = function0;
    }


    final kotlin.jvm.functions.Function0 success;
}
