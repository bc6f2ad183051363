/*
 * Receives the integer type from a successful scan request, shows it in a toast and closes the
 * scanning activity.
 */
package com.jalmenia.android.app.jalmenia.activity.common;

import com.google.zxing.Result;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ScanTypeCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
    final IFQRCodeScanActivity activity;

    ScanTypeCallback(Result result, IFQRCodeScanActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer num) {
        invoke(num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int it) {
        // For a returned type of 3, the toast reads "type = 3"; finish then ends the scan screen.
        CommonUtils.showToast(this.activity, "type = " + it);
        this.activity.finish();
    }
}
