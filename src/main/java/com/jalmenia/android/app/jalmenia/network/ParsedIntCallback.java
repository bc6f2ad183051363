/*
 * Parses a response string as an int and posts it to onResult through UiHelper.post2. For example,
 * "42" gives 42. "abc" or "3000000000" makes parseInt throw NumberFormatException, so nothing is
 * posted.
 */
package com.jalmenia.android.app.jalmenia.network;

final class ParsedIntCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function1 onResult;

    ParsedIntCallback(kotlin.jvm.functions.Function1 onResult) {
        super(1);
        this.onResult = onResult;
    }

    @Override
    public kotlin.Unit invoke(String response) {
        deliverParsedInt(response);
        return kotlin.Unit.INSTANCE;
    }

    public final void deliverParsedInt(String it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        // The value is parsed before posting, so a parse failure reaches invoke's caller rather
        // than the posted action.
        final int result = Integer.parseInt(it);


        final class IntResultAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            IntResultAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                // Boxed here because onResult is a raw Function1 and takes an Object.
                onResult.invoke(Integer.valueOf(result));
            }
        }


        UiHelper.post2(new IntResultAction());
    }
}
