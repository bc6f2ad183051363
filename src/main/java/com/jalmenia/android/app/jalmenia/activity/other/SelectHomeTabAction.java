/*
 * A deferred callback that reads an IFHomeActivity from a shared Ref holder and switches it to tab
 * 0, doing nothing when the holder is empty.
 */
package com.jalmenia.android.app.jalmenia.activity.other;

import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class SelectHomeTabAction extends Lambda<Unit> implements Function0<Unit> {

    final Ref.ObjectRef homeRef;

    SelectHomeTabAction(Ref.ObjectRef homeRef) {
        super(0);
        this.homeRef = homeRef;
    }

    @Override
    public Unit invoke() {
        selectHomeTab();
        return Unit.INSTANCE;
    }

    public final void selectHomeTab() {
        // The holder is read when the callback runs, not when the callback is built.
        IFHomeActivity home = (IFHomeActivity) homeRef.element;
        if (home != null) {
            home.switchTab(0);
        }
    }
}
