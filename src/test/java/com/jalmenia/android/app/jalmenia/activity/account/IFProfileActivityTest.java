/*
 * Robolectric tests drive the profile screen against the backend set up by BackendTest. Each test
 * logs in or registers an account, opens the screen, clicks its rows and dialogs, and then checks
 * up to three places: the screen's labels, the server's copy of the account, and the profile
 * AccountManager reads back from prefs through restart(). Child screens started for a result
 * (gallery, crop, area picker) are built on their own, and their result is handed back to the
 * profile with receiveResult, so each one must be started, built and answered in that order. Steps
 * that go through the network are awaited with waitFor rather than asserted at once.
 */
package com.jalmenia.android.app.jalmenia.activity.account;

import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.registerAndLogin;
import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseAddressActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseContactActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseInvoiceActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFChoosePassengerActivity;
import com.jalmenia.android.app.jalmenia.model.UserProfile;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.PreferenceStore;
import com.jalmenia.android.app.jalmenia.view.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The profile screen (opened from the Me tab) and its edit dialogs. */
public class IFProfileActivityTest extends BackendTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out and
     * filled from the cached profile before any lookup.
     */
    private static IFProfileActivity open() {
        return Robolectric.buildActivity(IFProfileActivity.class).setup().get();
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as a Button or
     * EditText; otherwise the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as the Activity overload, but searches the dialog's own window, where the edit
     * dialogs keep their fields.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly and fires no key events, so only the dialog's submit handler sees the
     * value.
     */
    private static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    /** Restart: a new process reads the account back from prefs, as IFApp.onCreate does. */
    private static UserProfile restart() {
        // Initialising the singleton again from the application context makes the returned profile
        // come from stored prefs, so a later assertion proves the value was persisted and not just
        // held in memory.
        AccountManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        return AccountManager.INSTANCE.getUserProfile();
    }

    @Test
    public void showsCachedProfileAndOpensMyData() {
        loginDemo();
        JsonObject demo = server.account(DEMO_MOBILE);
        IFProfileActivity p = open();
        // The nickname label is a salutation plus the name: gender 1 gives "先生 " and any other
        // value gives "女士 ". For example, gender 2 with name 小明 shows "女士 小明".
        assertEquals((demo.get("gender").getAsInt() == 1 ? "先生 " : "女士 ") + str(demo, "name"), text(p, R.id.nick_label));
        assertEquals(str(demo, "realName"), text(p, R.id.profile_name_label));
        assertEquals(DEMO_MOBILE, text(p, R.id.profile_phone_label));
        assertEquals(str(demo, "mailAddress"), text(p, R.id.profile_email_label));

        // rows and screens are parallel arrays: the i-th row must open the i-th screen.
        int[] rows = {R.id.my_passenger_btn, R.id.my_contact_btn, R.id.my_invoice_btn, R.id.my_address_btn};
        Class<?>[] screens = {IFChoosePassengerActivity.class, IFChooseContactActivity.class, IFChooseInvoiceActivity.class, IFChooseAddressActivity.class};
        for (int i = 0; i < rows.length; i++) {
            p.findViewById(rows[i]).performClick();
            Intent next = shadowOf(p).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the passenger row (i == 0) opens its screen without readonly; contacts,
            // invoices and addresses are opened with readonly true.
            assertEquals(i > 0, next.getBooleanExtra("readonly", false));
            // Each started screen is also built and set up, so a crash in that screen's creation
            // under the given extras fails this test.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void changeAvatarFromGalleryCropAndUploadAndFailedUploadPutsOldBack() throws Exception {
        String mobile = "13910000005";
        registerAndLogin(mobile, "pass1391");
        IFProfileActivity p = open();
        ImageView portrait = p.findViewById(R.id.portrait_view);

        // The first pass must ask for storage permission; the second pass in this test skips that,
        // because the permission stays granted.
        pickAndCrop(p, true);
        // The gallery image is 300×240 but the portrait shows a bitmap 200 wide, so the view holds
        // the cropped result and not the picked file.
        assertEquals(200, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());
        // The avatar id is set only after the upload finishes, so the test waits for it before
        // reading it.
        waitFor(() -> AccountManager.INSTANCE.getUserProfile().getAvatarId() != null);
        String avatarId = AccountManager.INSTANCE.getUserProfile().getAvatarId();
        // The same id must be on the server and, after restart(), in prefs.
        assertEquals(avatarId, str(server.account(mobile), "avatarId"));
        assertEquals(avatarId, restart().getAvatarId());

        // No network: the upload fails, the stored avatar is loaded again.
        ConnectivityManager cm = (ConnectivityManager) p.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next upload cannot reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        Drawable cropped = pickAndCrop(p, false);
        waitFor(() -> "上传头像失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload the portrait no longer shows the new crop; the old avatar has
        // been put back.
        assertNotEquals(cropped, portrait.getDrawable());
        // Both the local and the server avatar id keep the value from the first successful upload.
        assertEquals(avatarId, AccountManager.INSTANCE.getUserProfile().getAvatarId());
        assertEquals(avatarId, str(server.account(mobile), "avatarId"));
    }

    /** changePortrait -> storage permission -> gallery pick (401) -> crop (203); returns the shown crop. */
    private static Drawable pickAndCrop(IFProfileActivity p, boolean askPermission) throws Exception {
        // Tapping the portrait starts the change; the permission prompt comes first only when
        // askPermission is true.
        p.findViewById(R.id.portrait_view).performClick();
        if (askPermission) {
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(p).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The result is fed in with request code 120, so this number must match the code the
            // profile screen uses for its storage request, or the grant is ignored.
            p.onRequestPermissionsResult(120, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // The gallery pick has to be started only after the grant, as request 401 with
        // ACTION_PICK.
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(401, pick.requestCode);
        // A real PNG is written to the cache dir so the crop screen has a file to decode from the
        // returned Uri.
        File photo = new File(p.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers request 401 as if the user picked the file, which should make the profile start
        // the crop screen next.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The crop screen is built from the exact intent the profile sent, so it crops the picked
        // image.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.crop_image_menu_crop).performClick();
        // Pressing crop must finish the cropper with a result; the next line forwards that code
        // and intent as the answer to request 203.
        assertTrue(cropper.isFinishing());
        shadowOf(p).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return ((ImageView) p.findViewById(R.id.portrait_view)).getDrawable();
    }

    @Test
    public void editNicknameGenderAndRealNameKeptAfterRestart() {
        String mobile = "13910000008";
        registerAndLogin(mobile, "pass1391");
        IFProfileActivity p = open();

        p.findViewById(R.id.edit_nick_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // A name of only spaces counts as empty and is refused with a toast, and the dialog stays
        // open for a retry.
        type(d, R.id.name_gender_name, "  ");
        d.findViewById(R.id.name_gender_submit).performClick();
        assertEquals("请填写您的名字", ShadowToast.getTextOfLatestToast());
        type(d, R.id.name_gender_name, "小明");
        // Choosing female is stored on the server as gender 2, which the label turns into the "女士
        // " prefix.
        d.findViewById(R.id.name_gender_female).performClick();
        d.findViewById(R.id.name_gender_submit).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("女士 小明", text(p, R.id.nick_label));

        p.findViewById(R.id.profile_name_edit_btn).performClick();
        Dialog real = ShadowDialog.getLatestDialog();
        // The real-name edit reuses the name and gender dialog with the gender part hidden, so
        // only name_gender_name is filled.
        assertEquals(View.GONE, real.findViewById(R.id.gender_container).getVisibility());
        type(real, R.id.name_gender_name, "王小明");
        real.findViewById(R.id.name_gender_submit).performClick();
        waitFor(() -> !real.isShowing());
        assertEquals("王小明", text(p, R.id.profile_name_label));

        // The server must hold all three edits before the prefs check below.
        JsonObject account = server.account(mobile);
        assertEquals("小明", str(account, "name"));
        assertEquals(2, account.get("gender").getAsInt());
        assertEquals("王小明", str(account, "realName"));
        // After restart() a new profile screen shows both values again, read back from prefs.
        restart();
        IFProfileActivity again = open();
        assertEquals("女士 小明", text(again, R.id.nick_label));
        assertEquals("王小明", text(again, R.id.profile_name_label));
    }

    @Test
    public void changeMobileChecksPasswordAndCode() {
        String mobile = "13910000006", newMobile = "13910000007";
        registerAndLogin(mobile, "pass1391");
        IFProfileActivity p = open();
        p.findViewById(R.id.profile_phone_edit_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(mobile, text(d, R.id.step1_mobile_label));
        // Confirming step 1 moves the dialog to the password step.
        d.findViewById(R.id.step1_confirm_btn).performClick();

        type(d, R.id.step2_pwd_input_view, "wrong-pass");
        d.findViewById(R.id.step2_confirm_btn).performClick();
        waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves step 2 showing so the user can retry.
        assertEquals(View.VISIBLE, d.findViewById(R.id.step2_container).getVisibility());
        type(d, R.id.step2_pwd_input_view, "pass1391");
        d.findViewById(R.id.step2_confirm_btn).performClick();
        // Only the right password opens step 3, after the server checks it.
        waitFor(() -> d.findViewById(R.id.step3_container).getVisibility() == View.VISIBLE);

        // The area picker answers request 718 through the profile screen; 中国香港 is the 2nd common area.
        d.findViewById(R.id.step3_area_btn).performClick();
        ShadowActivity.IntentForResult area = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(718, area.requestCode);
        IFChooseAreaCodeActivity picker = Robolectric.buildActivity(IFChooseAreaCodeActivity.class, area.intent).setup().get();
        // Runs the pending main-thread work so the RecyclerView has bound its rows before
        // getChildAt(1) is used.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) picker.findViewById(R.id.list_view)).getChildAt(1).performClick();
        shadowOf(p).receiveResult(area.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The area button now shows the picked code with a plus sign.
        assertEquals("+852", text(d, R.id.step3_area_btn));
        type(d, R.id.step3_mobile_input_view, newMobile);
        d.findViewById(R.id.step3_send_btn).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.lastSmsCode(newMobile);
        // Picks a code sure to differ from the real one: if the server sent "000000" the test
        // types "111111", otherwise it types "000000".
        type(d, R.id.step3_auth_code_input_view, code.equals("000000") ? "111111" : "000000");
        d.findViewById(R.id.step3_confirm_btn).performClick();
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        // A wrong code leaves the dialog open and changes the mobile neither on screen nor on the
        // server.
        assertEquals(mobile, text(p, R.id.profile_phone_label));
        assertEquals(mobile, str(server.account(mobile), "mobile"));

        type(d, R.id.step3_auth_code_input_view, code);
        d.findViewById(R.id.step3_confirm_btn).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals(newMobile, text(p, R.id.profile_phone_label));
        // After the change no account is found under the old mobile on the server.
        assertEquals(null, server.account(mobile));
        UserProfile[] fresh = {null};
        // loadProfile takes a Kotlin lambda that returns Unit; the one-slot array lets the lambda
        // hand the profile back to the test.
        AccountManager.INSTANCE.loadProfile(null, u -> { fresh[0] = u; return kotlin.Unit.INSTANCE; }, null);
        waitFor(() -> fresh[0] != null);
        assertEquals(newMobile, fresh[0].getMobile()); // as the server now has it, saved to prefs:
        // The area code is saved to prefs without the plus sign, "852" for "+852".
        assertEquals("852", PreferenceStore.INSTANCE.getUserPrefs().getString("nationalityCode", null));
    }

    @Test
    public void bindEmailRefusesMalformedAddress() {
        String mobile = "13910000009";
        registerAndLogin(mobile, "pass1391");
        IFProfileActivity p = open();
        p.findViewById(R.id.profile_email_edit_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // "li@example" has no dot after the @ sign and is refused locally with a toast, before any
        // request is sent.
        type(d, R.id.input_edit_email, "li@example");
        d.findViewById(R.id.dialog_btn_submit).performClick();
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        type(d, R.id.input_edit_email, "li@example.com");
        d.findViewById(R.id.dialog_btn_submit).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("li@example.com", text(p, R.id.profile_email_label));
        assertEquals("li@example.com", str(server.account(mobile), "mailAddress"));
        assertEquals("li@example.com", restart().getMailAddress());
        // Binding the email updates the label in place and leaves the profile screen open.
        assertFalse(p.isFinishing());
    }
}
