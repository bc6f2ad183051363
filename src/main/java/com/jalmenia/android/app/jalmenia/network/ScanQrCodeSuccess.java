/*
 * Reads the type field from the JSON reply of the QR scan and posts it to success through
 * UiHelper.post2. The class holds no failure callback, so a reply that is not valid JSON leaves
 * handleResponse as an unchecked JSONException through rethrow, and nothing is posted.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

final class ScanQrCodeSuccess extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {

    public final void handleResponse(@NotNull String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        try {
            JSONObject json = new JSONObject(it);
            // A missing type falls back to -1, so {} reaches success as -1 and {"type":2} reaches
            // it as 2.
            final int type = CommonUtils.getIntOr(json, "type", -1);
            UiHelper.post2(new kotlin.jvm.functions.Function0() {
                @Override
                public Object invoke() {
                    deliver();
                    return kotlin.Unit.INSTANCE;
                }

                public final void deliver() {
                    success.invoke(type);
                }
            });
        } catch (JSONException e) {
            // rethrow always throws, so this throw statement only satisfies the compiler.
            throw rethrow(e);
        }
    }

    @Override
    public kotlin.Unit invoke(String p1) {
        handleResponse(p1);
        return kotlin.Unit.INSTANCE;
    }

    ScanQrCodeSuccess(kotlin.jvm.functions.Function1 function1) {
        super(1);
        this.success = function1;
    }

    // Propagates a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    final kotlin.jvm.functions.Function1 success;
}
