/*
 * The text is parsed inside parseAndNotifyInt on the calling thread, and IntParserTask captures
 * only the finished int. A reply such as "", " 5" or "12a" therefore throws NumberFormatException
 * out of invoke, and no task reaches UiHelper.post2. The int is boxed to an Integer when passed to
 * $callback, which is a raw Function1.
 */
package com.jalmenia.android.app.jalmenia.network;

/**
 * Parses the response text as an int and posts the value to the callback through
 * UiHelper.post2.
 */
final class IntParser extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 $callback;

    IntParser(kotlin.jvm.functions.Function1 $callback) {
        super(1);
        this.$callback = $callback;
    }

    @Override
    public kotlin.Unit invoke(String obj) {
        parseAndNotifyInt(obj);
        return kotlin.Unit.INSTANCE;
    }

    public final void parseAndNotifyInt(String it) {
        // A null reply also fails here, before parsing.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        final int value = Integer.parseInt(it);
        final class IntParserTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IntParserTask() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }

            public final void run() {
                IntParser.this.$callback.invoke(value);
            }
        }
        UiHelper.post2(new IntParserTask());
    }
}
