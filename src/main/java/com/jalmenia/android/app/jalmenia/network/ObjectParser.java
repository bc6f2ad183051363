package com.jalmenia.android.app.jalmenia.network;

import com.jalmenia.android.app.jalmenia.model.AppVersion;

import org.json.JSONObject;

/**
 * Builds an AppVersion from a JSON object string and posts it to the callback through
 * UiHelper.runOnUiThread.
 */
final class ObjectParser extends o.k.b.e_2 implements o.k.a.b_2<String, o.g_2> {
    final o.k.a.b_2 $callback;

    ObjectParser(o.k.a.b_2 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public Object e(Object obj) {
        parseObject((String) obj);
        return o.g_2.a;
    }

    public final void parseObject(String it) {
        try {
            o.k.b.d_2.f(it, "it");
            // Text that is not a JSON object throws before anything is posted, so the callback
            // never sees a partial result.
            final AppVersion version = new AppVersion(new JSONObject(it));
            final class ObjectParserTask extends o.k.b.e_2 implements o.k.a.a_2<o.g_2> {
                ObjectParserTask() {
                    super(0);
                }

                @Override
                public Object a() {
                    run();
                    return o.g_2.a;
                }

                public final void run() {
                    ObjectParser.this.$callback.e(version);
                }
            }
            UiHelper.runOnUiThread(new ObjectParserTask());
        } catch (Throwable throwable) {
            // Exceptions from parsing or from the AppVersion constructor leave this method, and
            // the callback is skipped.
            throw rethrowUnchecked(throwable);
        }
    }

    // Lets checked exceptions such as JSONException pass through undeclared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
