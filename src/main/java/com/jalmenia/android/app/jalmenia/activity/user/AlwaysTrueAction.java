package com.jalmenia.android.app.jalmenia.activity.user;

import o.k.a.a_2;
import o.k.b.e_2;

/**
 * Shared zero-argument action that always returns true, used as the cancel button of the
 * notification permission dialog.
 */
final class AlwaysTrueAction extends e_2 implements a_2<Boolean> {
    public static final AlwaysTrueAction INSTANCE = new AlwaysTrueAction();

    AlwaysTrueAction() {
        super(0);
    }

    @Override
    public Boolean a() {
        return isEnabled();
    }

    public final boolean isEnabled() {
        return true;
    }
}
