/*
 * Scans QR codes with the camera and sends each decoded text, with the signed-in user's id, to the
 * account API's scanQrCode call. onCreate builds a scanner view that reports only QR codes and
 * asks for camera permission, closing the screen if permission is refused. onResume starts the
 * camera and onPause stops it. A successful reply goes to ScanTypeCallback, which shows the
 * returned type and closes the screen; an IOException goes to ScanErrorCallback, which shows its
 * message.
 */
package com.jalmenia.android.app.jalmenia.activity.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalmenia.android.app.jalmenia.model.UserProfile;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.network.AccountApi;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public final class IFQRCodeScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;

    @Override
    public void handleResult(Result result) {
        if (result == null) return;
        // Without a stored user profile, the scan is dropped and no message is shown, because the
        // request needs the user's id.
        UserProfile user = AccountManager.INSTANCE.getUserProfile();
        if (user != null) {
            AccountApi.Companion api = AccountApi.instance;
            // The decoded QR text is sent as the cookie id, and the numeric user id is sent in its
            // string form.
            String cookieId = result.getText();
            Intrinsics.checkExpressionValueIsNotNull(cookieId, "cookieId");
            api.scanQrCode(
            cookieId,
            String.valueOf(user.getId()),
            new ScanTypeCallback(result, this),
            new ScanErrorCallback(result, this)
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        scannerView.setAutoFocus(true);
        scannerView.setFormats(CollectionsKt.listOf(BarcodeFormat.QR_CODE));
        setContentView(scannerView);
        // The camera starts in onResume, which runs again once the permission is granted.
        PermissionManager.INSTANCE.requestCamera(this, 2, true, granted -> { if (!granted) finish(); return kotlin.Unit.INSTANCE; });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 matches the one passed to requestCamera; results that the manager does
        // not claim go to the default handling.
        if (!PermissionManager.INSTANCE.handlePermissionResult(this, requestCode, permissions, grantResults, 2)) super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scannerView == null) {
            Intrinsics.throwNpe();
        } else {
            scannerView.stopCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scannerView == null) {
            Intrinsics.throwNpe();
        } else {
            // The result handler is set on every resume before the camera starts, so decoded codes
            // reach handleResult.
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }
}
