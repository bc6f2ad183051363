/*
 * Reads the registration-captcha reply as JSON holding a code and a jid, then posts one of two
 * caller callbacks through UiHelper.post2. A non-empty jid sends code and jid to the two-argument
 * success. A missing or empty jid sends a new IOException to failure, so failure can run even
 * though the request itself returned a body.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

final class SendRegisterCaptchaResponse extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    /**
     * Shared with SendRegisterCaptchaFailure by AccountApi, so both transport errors and missing
     * jids reach the same callback.
     */
    final kotlin.jvm.functions.Function1 failure;
    final kotlin.jvm.functions.Function2 success;

    public final void handleResponse(@NotNull String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        try {
            // Malformed JSON throws here, before anything is posted. The exception is rethrown
            // unchecked, and ApiCallback hands it to the failure callback.
            JSONObject json = new JSONObject(it);
            // A missing code becomes the fallback 0 that is passed to getIntOr.
            final int code = CommonUtils.getIntOr(json, "code", 0);
            final String jidValue = CommonUtils.getStringOr(json, "jid", null);
            // Null and empty both count as no jid. {"code":3,"jid":"k1"} reaches success(3, "k1"),
            // while {"code":3} or {"code":3,"jid":""} reaches failure.
            if (jidValue == null || jidValue.length() == 0) {
                UiHelper.post2(new kotlin.jvm.functions.Function0() {
                    @Override
                    public Object invoke() {
                        deliver();
                        return kotlin.Unit.INSTANCE;
                    }

                    public final void deliver() {
                        // A new exception is created for this case. No transport error is
                        // involved.
                        failure.invoke(new IOException("can not fetch jid"));
                    }
                });
            } else {
                UiHelper.post2(new kotlin.jvm.functions.Function0() {
                    @Override
                    public Object invoke() {
                        deliver();
                        return kotlin.Unit.INSTANCE;
                    }

                    public final void deliver() {
                        success.invoke(code,jidValue);
                    }
                });
            }
        } catch (JSONException e) {
            // rethrow never returns, so the throw keyword only satisfies the compiler's flow
            // analysis.
            throw rethrow(e);
        }
    }

    @Override
    public kotlin.Unit invoke(String p1) {
        handleResponse(p1);
        return kotlin.Unit.INSTANCE;
    }

    SendRegisterCaptchaResponse(kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function2 function2) {
        // function1 becomes failure and function2 becomes success, the order in which
        // AccountApi.sendRegisterCaptcha passes them.
        super(1);
        this.failure = function1;
        this.success = function2;
    }

    // Propagates a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
