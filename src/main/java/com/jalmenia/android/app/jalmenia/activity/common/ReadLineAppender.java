/*
 * Appends each line handed to it by forEachLine to a shared StringBuilder with no separator
 * between lines, so IFWebActivity receives the raw resource as one continuous string.
 */
package com.jalmenia.android.app.jalmenia.activity.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReadLineAppender extends Lambda<Unit> implements Function1<String, Unit> {
    final StringBuilder builder;

    ReadLineAppender(StringBuilder builder) {
        super(1);
        this.builder = builder;
    }

    @Override
    public Unit invoke(String str) {
        appendLine(str);
        return Unit.INSTANCE;
    }

    public final void appendLine(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.builder.append(it);
    }
}
