/*
 * Exposes six calls, each an HTTP GET through ApiClient.instance.get on a path under chain/, and
 * pairs each call with a response handler and a failure handler built for that endpoint. The
 * handlers either parse or ignore the body, and they pass results to the caller's success and
 * failure callbacks through UiHelper.post2. Every call is made through the static companion
 * instance, and results reach the caller only through those callbacks.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.Pet;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChainApi {

    public static final Companion companion = new Companion();

    public static final class Companion {

        private Companion() {}

        /**
         * The failure callback goes to both handlers, so it receives transport errors and also the
         * IOExceptions built for status 0, status 2 or any other unexpected status. The id is
         * appended as a decimal number to the loinId query parameter.
         */
        public final void adopt(int lionId, final Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            ApiClient.instance.get("chain/lion/adopt?loinId=" + lionId,
                    new AdoptResponseHandler(success, failure),
                    new AdoptFailureHandler(failure));
        }

        /**
         * The reply body is never read, so any response passed to the response handler counts as
         * success.
         */
        public final void openLog(int userId, final Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            ApiClient.instance.get("chain/log/open?userId=" + userId,
                    new OpenLogResponseHandler(success),
                    new OpenLogFailureHandler(failure));
        }

        public final void listLions(final Function1<? super List<Pet>, Unit> success, final Function1<? super IOException, Unit> failure) {
            ApiClient.instance.get("chain/loins/list",
                    new LoinsResponseHandler(success),
                    new LoinsFailureHandler(failure));
        }

        public final void campaignState(final Function2<? super Integer, ? super String, Unit> success, final Function1<? super IOException, Unit> failure) {
            ApiClient.instance.get("chain/lion/campaign/state",
                    new CampaignStateResponseHandler(success),
                    new CampaignStateFailureHandler(failure));
        }

        /**
         * Unlike listLions, this expects a single object in the reply; see MineResponseHandler.
         */
        public final void fetchMine(final Function1<? super Pet, Unit> success, final Function1<? super IOException, Unit> failure) {
            ApiClient.instance.get("chain/lion/mine",
                    new MineResponseHandler(success),
                    new MineFailureHandler(failure));
        }

        public final void share(int userId, final Function0<Unit> success, final Function1<? super IOException, Unit> failure) {
            ApiClient.instance.get("chain/log/share?userId=" + userId,
                    new ShareResponseHandler(success),
                    new ShareFailureHandler(failure));
        }
    }
}
