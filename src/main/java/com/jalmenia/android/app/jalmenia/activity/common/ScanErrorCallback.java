/*
 * Receives the IOException from a failed scan request and shows its message as a toast on the
 * scanning activity, which stays open for another scan.
 */
package com.jalmenia.android.app.jalmenia.activity.common;

import com.google.zxing.Result;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ScanErrorCallback extends Lambda<Unit> implements Function1<IOException, Unit> {
    final IFQRCodeScanActivity activity;

    ScanErrorCallback(Result result, IFQRCodeScanActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(IOException iOException) {
        showError(iOException);
        return Unit.INSTANCE;
    }

    public final void showError(IOException it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        String message = it.getMessage();
        // An exception without a message produces no toast at all.
        if (message != null) {
            CommonUtils.showToast(this.activity, message);
        }
    }
}
