/*
 * Shared zero-argument callback that always returns true; IFPushSettingActivity uses it as the
 * cancel item's action in its notification-permission dialog.
 */
package com.jalmenia.android.app.jalmenia.activity.user;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AlwaysTrueAction extends Lambda<Boolean> implements Function0<Boolean> {
    public static final AlwaysTrueAction INSTANCE = new AlwaysTrueAction();

    AlwaysTrueAction() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return isEnabled();
    }

    public final boolean isEnabled() {
        return true;
    }
}
