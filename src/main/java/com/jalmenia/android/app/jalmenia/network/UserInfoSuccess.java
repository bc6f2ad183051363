/*
 * Turns the JSON reply to getUserInfo into a UserProfile and posts it to success through
 * UiHelper.post2. The class holds no failure callback, so a body that is not valid JSON leaves
 * handleResponse as an unchecked JSONException through rethrow, and nothing is posted.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.UserProfile;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoSuccess extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {

    public final void handleResponse(@NotNull String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        try {
            JSONObject json = new JSONObject(it);
            // The profile is built before posting, so success receives a finished object, and any
            // error while building it stops handleResponse before success is posted.
            final UserProfile data = new UserProfile(json);
            UiHelper.post2(new kotlin.jvm.functions.Function0() {
                public Object invoke() {
                    deliver();
                    return kotlin.Unit.INSTANCE;
                }

                public final void deliver() {
                    success.invoke(data);
                }
            });
        } catch (JSONException e) {
            // rethrow never returns, so the throw keyword only satisfies the compiler.
            throw rethrow(e);
        }
    }

    @Override
    public kotlin.Unit invoke(String p1) {
        handleResponse(p1);
        return kotlin.Unit.INSTANCE;
    }

    UserInfoSuccess(kotlin.jvm.functions.Function1 function1) {
        // Arity 1 matches invoke, which takes the body string.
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
