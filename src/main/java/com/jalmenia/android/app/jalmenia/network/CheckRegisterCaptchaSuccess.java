/*
 * Parses the reply of the register-captcha check as a decimal integer and delivers it to success.
 * handleResponse converts the body first and then posts, through UiHelper.post2, a Function0 that
 * calls success with the value, so a body of 1 reaches success as 1.
 */
package com.jalmenia.android.app.jalmenia.network;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class CheckRegisterCaptchaSuccess extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {

    public final void handleResponse(@NotNull String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // An empty or non-numeric body throws NumberFormatException here, before anything is
        // posted, and ApiCallback fails the call.
        final int code = Integer.parseInt(it);
        UiHelper.post2(new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                deliver();
                return kotlin.Unit.INSTANCE;
            }

            public final void deliver() {
                success.invoke(code);
            }
        });
    }

    @Override
    public kotlin.Unit invoke(String p1) {
        handleResponse(p1);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Raw Function1, so the int code is boxed to an Integer when success is invoked.
     */
    CheckRegisterCaptchaSuccess(kotlin.jvm.functions.Function1 function1) {
        super(1);
        this.success = function1;
    }


    final kotlin.jvm.functions.Function1 success;
}
