/*
 * Parses the campaign state reply as a JSON object, takes its status and deadline, and posts both
 * to the caller's two-argument success callback through UiHelper.post2. No branch here reports
 * failure: every status value goes to success, and the caller decides what it means. A body that
 * does not parse is rethrown to whoever invoked the handler, and no callback runs.
 */
package com.jalmenia.android.app.jalmenia.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

final class CampaignStateResponseHandler extends Lambda<Unit> implements Function1<String, Unit> {

    final Function2<? super Integer, ? super String, Unit> success;

    CampaignStateResponseHandler(Function2<? super Integer, ? super String, Unit> success) {
        super(1);
        this.success = success;
    }

    @Override
    public Unit invoke(String response) {
        handleResponse(response);
        return Unit.INSTANCE;
    }

    public final void handleResponse(final String it) {
        try {
            final JSONObject json = new JSONObject(it);
            // The fallbacks passed are 0 for status and null for deadline, so when they are used
            // the success callback can receive a null deadline.
            final int status = CommonUtils.getIntOr(json, "status", 0);
            final String deadline = CommonUtils.getStringOr(json, "deadline", null);

            UiHelper.post2(new DeliverState(status, deadline));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final class DeliverState extends Lambda<Unit> implements Function0<Unit> {

        final int status;
        final String deadline;

        DeliverState(int status, String deadline) {
            super(0);
            this.status = status;
            this.deadline = deadline;
        }

        @Override
        public Unit invoke() {
            deliver();
            return Unit.INSTANCE;
        }

        public final void deliver() {
            // The int status is boxed to an Integer here to fit Function2.
            CampaignStateResponseHandler.this.success.invoke(status, deadline);
        }
    }
}
