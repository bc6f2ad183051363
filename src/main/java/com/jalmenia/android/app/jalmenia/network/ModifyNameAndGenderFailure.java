/*
 * Forwards a transport error from modifyNameAndGender to the caller. handleError rejects null and
 * posts through UiHelper.post2 a Function0 whose deliver step calls failure with the same
 * IOException.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class ModifyNameAndGenderFailure extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<IOException, kotlin.Unit> {

    public final void handleError(@NotNull final IOException it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        UiHelper.post2(new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                deliver();
                return kotlin.Unit.INSTANCE;
            }

            public final void deliver() {
                failure.invoke(it);
            }
        });
    }

    @Override
    public kotlin.Unit invoke(IOException p1) {
        handleError(p1);
        return kotlin.Unit.INSTANCE;
    }

    ModifyNameAndGenderFailure(kotlin.jvm.functions.Function1<? super IOException, kotlin.Unit> function1) {
        // Arity 1 matches invoke's single IOException parameter. The stored callback is read later
        // by the posted Function0.
        super(1);
        this.failure = function1;
    }


    final kotlin.jvm.functions.Function1<? super IOException, kotlin.Unit> failure;
}
