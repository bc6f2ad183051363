/*
 * A second shared, stateless zero-argument callback that always returns true; the lion adoption
 * screen uses it as the first action of its confirm dialog.
 */
package com.jalmenia.android.app.jalmenia.activity.other;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AlwaysTrueAction2 extends Lambda<Boolean> implements Function0<Boolean> {

    public static final AlwaysTrueAction2 INSTANCE = new AlwaysTrueAction2();

    AlwaysTrueAction2() {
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
