/*
 * Turns the adopt reply body into a call to one of the caller's two callbacks. handleResponse
 * parses the body as a JSON object, reads its status and posts a small task through
 * UiHelper.post2. Status 1 leads to success. Status 0, status 2 and any other value each wrap a
 * fixed message in an IOException and lead to failure, so the caller can tell these cases apart
 * only by the exception's message. A body that is not a JSON object reaches neither callback,
 * because the parse error is rethrown to whoever invoked the handler.
 */
package com.jalmenia.android.app.jalmenia.network;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

final class AdoptResponseHandler extends Lambda<Unit> implements Function1<String, Unit> {

    final Function0<Unit> success;
    final Function1<? super IOException, Unit> failure;

    AdoptResponseHandler(Function0<Unit> success, Function1<? super IOException, Unit> failure) {
        super(1);
        this.success = success;
        this.failure = failure;
    }

    @Override
    public Unit invoke(String response) {
        handleResponse(response);
        return Unit.INSTANCE;
    }

    public final void handleResponse(final String it) {
        try {
            final JSONObject json = new JSONObject(it);
            // The fallback passed for status is 0, so when the fallback is used the reply is
            // treated as not yet open rather than as a generic error.
            final int status = CommonUtils.getIntOr(json, "status", 0);
            switch (status) {
                case 0:
                    final IOException error = new IOException("还未到领取时间");
                    UiHelper.post2(new NotOpenYetCallback(error));
                    return;

                case 1:
                    UiHelper.post2(new AdoptedCallback());
                    return;

                case 2:
                    final IOException error2 = new IOException("领取时间已经过了");
                    UiHelper.post2(new ExpiredCallback(error2));
                    return;

                // Any status other than 0, 1 or 2, for example 3 or -1, gets the generic error
                // message.
                default:
                    final IOException error3 = new IOException("出错了");
                    UiHelper.post2(new ErrorCallback(error3));
                    return;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The three failure tasks differ only in their type, and each one forwards its stored
     * IOException to the shared failure callback.
     */
    final class NotOpenYetCallback extends Lambda<Unit> implements Function0<Unit> {

        final IOException error;

        NotOpenYetCallback(IOException error) {
            super(0);
            this.error = error;
        }

        @Override
        public Unit invoke() {
            deliver();
            return Unit.INSTANCE;
        }

        public final void deliver() {
            AdoptResponseHandler.this.failure.invoke(error);
        }
    }

    /**
     * The only task that reaches success; success takes no arguments, so nothing from the reply is
     * passed back to the caller.
     */
    final class AdoptedCallback extends Lambda<Unit> implements Function0<Unit> {

        AdoptedCallback() {
            super(0);
        }

        @Override
        public Unit invoke() {
            deliver();
            return Unit.INSTANCE;
        }

        public final void deliver() {
            AdoptResponseHandler.this.success.invoke();
        }
    }

    final class ExpiredCallback extends Lambda<Unit> implements Function0<Unit> {

        final IOException error;

        ExpiredCallback(IOException error) {
            super(0);
            this.error = error;
        }

        @Override
        public Unit invoke() {
            deliver();
            return Unit.INSTANCE;
        }

        public final void deliver() {
            AdoptResponseHandler.this.failure.invoke(error);
        }
    }

    final class ErrorCallback extends Lambda<Unit> implements Function0<Unit> {

        final IOException error;

        ErrorCallback(IOException error) {
            super(0);
            this.error = error;
        }

        @Override
        public Unit invoke() {
            deliver();
            return Unit.INSTANCE;
        }

        public final void deliver() {
            AdoptResponseHandler.this.failure.invoke(error);
        }
    }
}
