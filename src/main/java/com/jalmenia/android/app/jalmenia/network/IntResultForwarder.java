/*
 * The parse runs on the caller's thread in parseAndNotifyInt, before any task is built, so a bad
 * reply throws NumberFormatException to whoever invoked this object and the callback is never
 * posted. IntResultForwarderTask captures only the resulting int, which reaches the raw Function1
 * $callback boxed as an Integer.
 */
package com.jalmenia.android.app.jalmenia.network;

/**
 * Parses the response text as an int and posts the value to the callback through
 * UiHelper.post2.
 */
final class IntResultForwarder extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IntResultForwarder(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        parseAndNotifyInt(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void parseAndNotifyInt(String it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        // Signs are accepted, so "-3" yields -3, but values beyond the int range such as
        // "2147483648" throw like any other bad text.
        final int value = Integer.parseInt(it);
        final class IntResultForwarderTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IntResultForwarderTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IntResultForwarder.this.$callback.invoke(value);
            }
        }
        UiHelper.post2(new IntResultForwarderTask());
    }
}
