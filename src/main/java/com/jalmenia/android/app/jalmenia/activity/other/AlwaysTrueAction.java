/*
 * A shared, stateless zero-argument callback whose invoke always returns true; the lion adoption
 * screen uses it as the third action of its locked-lion dialog.
 */
package com.jalmenia.android.app.jalmenia.activity.other;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AlwaysTrueAction extends Lambda<Boolean> implements Function0<Boolean> {

    public static final AlwaysTrueAction INSTANCE = new AlwaysTrueAction();

    AlwaysTrueAction() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return isTrue();
    }

    public final boolean isTrue() {
        return true;
    }
}
