/*
 * Posts onSuccess through UiHelper.post2 whenever a non-null response string arrives. The content
 * of the string is not read, so any text, including "", counts as success.
 */
package com.jalmenia.android.app.jalmenia.network;

final class SuccessOnStringCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    final kotlin.jvm.functions.Function0 onSuccess;

    SuccessOnStringCallback(kotlin.jvm.functions.Function0 onSuccess) {
        super(1);
        this.onSuccess = onSuccess;
    }

    @Override
    public kotlin.Unit invoke(String value) {
        notifyOnString(value);
        return kotlin.Unit.INSTANCE;
    }

    public final void notifyOnString(String it) {
        // Only nullness is checked. A null string throws here and no success is posted.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");


        final class SuccessAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
            SuccessAction() {
                super(0);
            }

            @Override
            public kotlin.Unit invoke() {
                execute();
                return kotlin.Unit.INSTANCE;
            }

            public final void execute() {
                onSuccess.invoke();
            }
        }


        UiHelper.post2(new SuccessAction());
    }
}
