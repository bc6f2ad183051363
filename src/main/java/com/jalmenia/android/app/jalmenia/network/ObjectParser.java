/*
 * The JSON text is parsed and an AppVersion is built on the calling thread, and ObjectParserTask
 * captures only the finished object. A reply that is not a JSON object, such as "[]" or "",
 * therefore throws out of invoke and nothing is handed to UiHelper.post2. The catch around the
 * whole body rethrows the same Throwable, so callers see the original JSONException or runtime
 * exception, not a wrapper.
 */
package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.AppVersion;

import org.json.JSONObject;

/**
 * Builds an AppVersion from a JSON object string and posts it to the callback through
 * UiHelper.post2.
 */
final class ObjectParser extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    ObjectParser(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        parseObject(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void parseObject(String it) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
            // Any exception from the AppVersion constructor also ends the method before the task
            // is posted.
            final AppVersion version = new AppVersion(new JSONObject(it));
            final class ObjectParserTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
                ObjectParserTask() {
                    super(0);
                }

                @Override
                public kotlin.Unit invoke() {
                    run();
                    return kotlin.Unit.INSTANCE;
                }

                public final void run() {
                    ObjectParser.this.$callback.invoke(version);
                }
            }
            UiHelper.post2(new ObjectParserTask());
        } catch (Throwable throwable) {
            // rethrowUnchecked never returns; the throw keyword here only tells the compiler that
            // this path ends.
            throw rethrowUnchecked(throwable);
        }
    }

    // Lets checked exceptions such as JSONException pass through undeclared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
