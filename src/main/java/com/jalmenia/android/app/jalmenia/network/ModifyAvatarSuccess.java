/*
 * Passes the raw modifyAvatar reply string to success without parsing it. handleResponse rejects
 * null and then posts a Function0 through UiHelper.post2 that delivers the same string.
 */
package com.jalmenia.android.app.jalmenia.network;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class ModifyAvatarSuccess extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {

    /**
     * it is final so the posted Function0 can capture it; success receives exactly the body
     * received here, so a body of abc reaches it as abc.
     */
    public final void handleResponse(@NotNull final String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        UiHelper.post2(new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                deliver();
                return kotlin.Unit.INSTANCE;
            }

            public final void deliver() {
                success.invoke(it);
            }
        });
    }

    @Override
    public kotlin.Unit invoke(String p1) {
        handleResponse(p1);
        return kotlin.Unit.INSTANCE;
    }

    ModifyAvatarSuccess(kotlin.jvm.functions.Function1<? super String, kotlin.Unit> function1) {
        super(1);
        this.success = function1;
    }


    final kotlin.jvm.functions.Function1<? super String, kotlin.Unit> success;
}
