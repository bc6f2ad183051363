/*
 * Zero-argument Kotlin function that always returns true, shared through one static INSTANCE;
 * MeFragment uses it as the cancel action of its call dialog.
 */
package com.jalmenia.android.app.jalmenia.feed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AlwaysTrue extends Lambda<Boolean> implements Function0<Boolean> {

    public static final AlwaysTrue INSTANCE;

    AlwaysTrue() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return true;
    }

    static {
        INSTANCE = new AlwaysTrue();
    }
}
