/*
 * Robolectric tests cover the QR scan screen used for web login. One test grants the permissions,
 * feeds a decoded code straight into handleResult and checks that the server ties that code to the
 * logged-in user; another refuses the permissions and expects the screen to close; the last sends
 * an empty code and expects the server's refusal to be shown while the scanner stays open.
 */
package com.jalmenia.android.app.jalmenia.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalmenia.android.app.jalmenia.BackendTest;

import java.util.Arrays;
import java.util.UUID;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scan a web-login QR code from the Me tab. */
public class IFQRCodeScanActivityTest extends BackendTest {
    /**
     * The three permissions are granted or refused together, and the refusal test passes them in
     * this order with three results.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void scannedCodeConfirmsTheWebLoginForTheUser() {
        loginDemo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        IFQRCodeScanActivity scan = Robolectric.buildActivity(IFQRCodeScanActivity.class).setup().get();
        // With the permissions already granted, the scanner view is the content root and no
        // explanation dialog is shown.
        assertTrue(((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0) instanceof ZXingScannerView);
        assertNull(ShadowDialog.getLatestDialog());

        // A random code per run makes webLoginUser(uuid) refer to this scan only.
        String uuid = "weblogin-" + UUID.randomUUID();
        scan.handleResult(new Result(uuid, null, null, BarcodeFormat.QR_CODE));
        waitFor(scan::isFinishing);
        // A successful confirm closes the screen and shows a toast with the type the server
        // returned.
        assertEquals("type = 1", ShadowToast.getTextOfLatestToast());
        assertEquals(server.account(DEMO_MOBILE).get("id").getAsInt(), (int) server.webLoginUser(uuid));
    }

    @Test
    public void cameraPermissionIsAskedAndRefusingItClosesTheScanner() {
        IFQRCodeScanActivity scan = Robolectric.buildActivity(IFQRCodeScanActivity.class).setup().get();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        // Without a prior grant, creating the screen both shows an explanation dialog and requests
        // the camera.
        assertTrue(Arrays.asList(shadowOf(scan).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        assertFalse(scan.isFinishing());

        // -1 is PERMISSION_DENIED; refusing all three closes the dialog and finishes the screen.
        scan.onRequestPermissionsResult(shadowOf(scan).getLastRequestedPermission().requestCode, CAMERA, new int[]{-1, -1, -1});
        assertFalse(explain.isShowing());
        assertTrue(scan.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("相机"));
    }

    @Test
    public void emptyCodeShowsTheServersReasonAndStaysOpen() {
        loginDemo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        IFQRCodeScanActivity scan = Robolectric.buildActivity(IFQRCodeScanActivity.class).setup().get();
        // The call count taken before the scan shows below that the empty code still reached the
        // server, so the toast is the server's reason.
        int calls = server.calls().size();
        scan.handleResult(new Result("", null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        assertTrue(server.calls().size() > calls);
    }
}
