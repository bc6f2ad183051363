/*
 * Shows the signed-in user's profile and lets the user edit it. onCreate finds the labels and the
 * portrait view, wires each edit button to a dialog and each row to a picker activity, then calls
 * bindProfile to fill the views from AccountManager's current UserProfile. Each dialog reports
 * back through a Kotlin function object (the inner Lambda subclasses), which writes the new value
 * into its label and the profile and then calls save(). Changing the portrait is a chain of steps:
 * a storage permission, an image pick, a square crop, then an upload whose success or failure
 * callback sets the final image. The phone dialog is kept in a field so that a later activity
 * result can be passed to it.
 */
package com.jalmenia.android.app.jalmenia.activity.account;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseAddressActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseContactActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseInvoiceActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFChoosePassengerActivity;
import com.jalmenia.android.app.jalmenia.model.UserProfile;
import com.jalmenia.android.app.jalmenia.dialog.EmailBindDialog;
import com.jalmenia.android.app.jalmenia.dialog.NameGenderDialog;
import com.jalmenia.android.app.jalmenia.dialog.PhoneBindDialog;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.network.AccountApi;
import com.jalmenia.android.app.jalmenia.network.UiHelper;
import com.jalmenia.android.app.jalmenia.view.crop.CropHelper;
import com.jalmenia.android.app.jalmenia.view.crop.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class IFProfileActivity extends AppCompatActivity {
    /**
     * The five view fields are assigned in onCreate and stay null before that. Every later use
     * checks for null and throws NullPointerException instead of skipping the update.
     */
    private ImageView portraitView;
    private TextView titleNameView;
    private TextView nameView;
    private TextView phoneView;
    private TextView emailView;
    /**
     * Set by editPhone and read by onActivityResult to forward results with code 718.
     * ReleasePhoneDialogCallback clears it 500 ms after a number is bound, so results arriving
     * after that are dropped.
     */
    private PhoneBindDialog phoneDialog;

    /**
     * Does nothing when AccountManager has no profile, which is the same guard used by the other
     * three editors.
     */
    private final void editPhone() {
        UserProfile currentProfile = AccountManager.INSTANCE.getUserProfile();
        if (currentProfile != null) {
            String mobile = currentProfile.getMobile();
            // A profile with no mobile number opens the dialog with an empty number.
            if (mobile == null) {
                mobile = "";
            }
            // The dialog is stored in the field before show() so that onActivityResult can reach
            // it while it is open.
            PhoneBoundCallback phoneBoundCallback = new PhoneBoundCallback();
            this.phoneDialog = new PhoneBindDialog(this, mobile, phoneBoundCallback);
            PhoneBindDialog phoneBindDialog = this.phoneDialog;
            if (phoneBindDialog == null) {
                throw new NullPointerException();
            }
            phoneBindDialog.show();
        }
    }

    /**
     * Unlike the other editors, the mail address is passed as it is, so the dialog may receive
     * null.
     */
    private final void editEmail() {
        UserProfile currentProfile = AccountManager.INSTANCE.getUserProfile();
        if (currentProfile != null) {
            new EmailBindDialog(this, currentProfile.getMailAddress(), new EmailChangedCallback()).show();
        }
    }

    /**
     * Uses the same NameGenderDialog as editNicknameAndGender, but with mode 1 and the real name
     * instead of mode 0 and the nickname. The callback decides what is stored: the real name only,
     * with the gender discarded.
     */
    private final void editName() {
        UserProfile currentProfile = AccountManager.INSTANCE.getUserProfile();
        if (currentProfile != null) {
            String realName = currentProfile.getRealName();
            new NameGenderDialog(this, 1, currentProfile.getGender(), realName == null ? "" : realName, new RealNameChangedCallback()).show();
        }
    }

    private final void editNicknameAndGender() {
        UserProfile currentProfile = AccountManager.INSTANCE.getUserProfile();
        if (currentProfile != null) {
            String name = currentProfile.getName();
            new NameGenderDialog(this, 0, currentProfile.getGender(), name == null ? "" : name, new TitleNameChangedCallback()).show();
        }
    }

    /**
     * Receives the area code and number chosen in PhoneBindDialog. The super(2) argument is the
     * function's arity, matching Function2, and the other callbacks pass 0 or 1 the same way.
     */
    final class PhoneBoundCallback extends Lambda<Unit> implements Function2<String, String, Unit> {
        PhoneBoundCallback() {
            super(2);
        }

        @Override
        public Unit invoke(String areaCode, String phone) {
            this.onPhoneBound(areaCode, phone);
            return Unit.INSTANCE;
        }

        /**
         * The profile is saved before the label changes. With no profile, only the label is
         * updated and nothing is stored.
         */
        public final void onPhoneBound(String areaCode, String phone) {
            UserProfile currentProfile = AccountManager.INSTANCE.getUserProfile();
            if (currentProfile != null) {
                currentProfile.setMobile(phone);
                currentProfile.setNationalityCode(areaCode);
                currentProfile.save();
            }
            TextView textView = IFProfileActivity.this.phoneView;
            if (textView == null) {
                throw new NullPointerException();
            }
            textView.setText(phone);
            // drop the dialog reference shortly after it has reported the new number
            UiHelper.postDelayed2(500L, new ReleasePhoneDialogCallback());
        }

        /**
         * Runs on the UI helper's delayed post and only clears the activity's dialog reference; it
         * does not dismiss the dialog.
         */
        final class ReleasePhoneDialogCallback extends Lambda<Unit> implements Function0<Unit> {
            ReleasePhoneDialogCallback() {
                super(0);
            }

            @Override
            public Unit invoke() {
                this.release();
                return Unit.INSTANCE;
            }

            public final void release() {
                IFProfileActivity.this.phoneDialog = null;
            }
        }

    }

    /**
     * Receives the new address from EmailBindDialog. The label is updated even when there is no
     * profile to save it to.
     */
    final class EmailChangedCallback
            extends Lambda<Unit>
            implements Function1<String, Unit> {

        EmailChangedCallback() {
            super(1);
        }

        @Override
        public Unit invoke(String value) {
            this.onEmailChanged(value);
            return Unit.INSTANCE;
        }

        public final void onEmailChanged(String value) {
            TextView textView = IFProfileActivity.this.emailView;
            if (textView == null) {
                throw new NullPointerException();
            }
            textView.setText(value);
            UserProfile currentProfile = AccountManager.INSTANCE.getUserProfile();
            if (currentProfile != null) {
                currentProfile.setMailAddress(value);
                currentProfile.save();
            }
        }
    }

    final class RealNameChangedCallback
            extends Lambda<Unit>
            implements Function2<Integer, String, Unit> {

        RealNameChangedCallback() {
            super(2);
        }

        @Override
        public Unit invoke(Integer gender, String name) {
            this.onRealNameChanged(gender.intValue(), name);
            return Unit.INSTANCE;
        }

        /**
         * The gender argument is ignored here. Only the real name is shown and saved, so the
         * gender is changed only through the nickname dialog.
         */
        public final void onRealNameChanged(int gender, String name) {
            TextView textView = IFProfileActivity.this.nameView;
            if (textView == null) {
                throw new NullPointerException();
            }
            textView.setText(name);
            UserProfile currentProfile = AccountManager.INSTANCE.getUserProfile();
            if (currentProfile != null) {
                currentProfile.setRealName(name);
                currentProfile.save();
            }
        }
    }

    final class TitleNameChangedCallback
            extends Lambda<Unit>
            implements Function2<Integer, String, Unit> {

        TitleNameChangedCallback() {
            super(2);
        }

        @Override
        public Unit invoke(Integer gender, String name) {
            this.onTitleNameChanged(gender.intValue(), name);
            return Unit.INSTANCE;
        }

        /**
         * Builds the header text as a localized title, a space, and the name. For example, gender
         * 1 with name "Alex" gives title_mr + " Alex", and any other gender value picks title_ms.
         * Unlike bindProfile, this also stores the gender and nickname in the profile.
         */
        public final void onTitleNameChanged(int gender, String name) {
            Resources resources;
            int titleRes;
            StringBuilder stringBuilder = new StringBuilder();
            if (gender == 1) {
                resources = IFProfileActivity.this.getResources();
                titleRes = R.string.title_mr;
            } else {
                resources = IFProfileActivity.this.getResources();
                titleRes = R.string.title_ms;
            }
            stringBuilder.append(resources.getString(titleRes));
            stringBuilder.append(" ");
            stringBuilder.append(name);
            String title = stringBuilder.toString();
            TextView textView = IFProfileActivity.this.titleNameView;
            if (textView == null) {
                throw new NullPointerException();
            }
            textView.setText(title);
            UserProfile currentProfile = AccountManager.INSTANCE.getUserProfile();
            if (currentProfile != null) {
                currentProfile.setGender(gender);
                currentProfile.setName(name);
                currentProfile.save();
            }
        }
    }

    /**
     * Three of the pickers are opened with the "readonly" extra set to true. openPassengerPicker
     * sends no extras.
     */
    private final void openAddressPicker() {
        Intent intent = new Intent(this, IFChooseAddressActivity.class);
        intent.putExtra("readonly", true);
        this.startActivity(intent);
    }

    private final void openInvoicePicker() {
        Intent intent = new Intent(this, IFChooseInvoiceActivity.class);
        intent.putExtra("readonly", true);
        this.startActivity(intent);
    }

    private final void openContactPicker() {
        Intent intent = new Intent(this, IFChooseContactActivity.class);
        intent.putExtra("readonly", true);
        this.startActivity(intent);
    }

    private final void openPassengerPicker() {
        Intent intent = new Intent(this, IFChoosePassengerActivity.class);
        this.startActivity(intent);
    }

    /**
     * Copies the current profile into the views. With no profile it returns and leaves the layout
     * defaults. The remote portrait is loaded only for a non-empty avatar id; otherwise the
     * portrait keeps its layout image.
     */
    private final void bindProfile() {
        UserProfile userProfile = AccountManager.INSTANCE.getUserProfile();
        if (userProfile != null) {
            CharSequence avatarId = userProfile.getAvatarId();
            boolean hasAvatar = true;
            if (avatarId == null || avatarId.length() == 0) {
                hasAvatar = false;
            }
            if (hasAvatar) {
                ImageView imageView = this.portraitView;
                if (imageView == null) {
                    throw new NullPointerException();
                }
                // The URL comes from the profile rather than the id directly, and a null URL
                // throws even though the id was non-empty.
                String avatarUrl = userProfile.getAvatarUrl();
                if (avatarUrl == null) {
                    throw new NullPointerException();
                }
                UiHelper.loadUrl(imageView, avatarUrl, R.drawable.default_avatar);
            }
            // The title is formatted the same way as in TitleNameChangedCallback, so the header
            // looks the same after loading and after editing.
            Resources resources;
            int titleRes;
            StringBuilder stringBuilder = new StringBuilder();
            if (userProfile.getGender() == 1) {
                resources = this.getResources();
                titleRes = R.string.title_mr;
            } else {
                resources = this.getResources();
                titleRes = R.string.title_ms;
            }
            stringBuilder.append(resources.getString(titleRes));
            stringBuilder.append(" ");
            // A null name is appended as an empty string.
            stringBuilder.append(userProfile.getName() == null ? "" : userProfile.getName());
            String title = stringBuilder.toString();
            TextView textView = this.titleNameView;
            if (textView == null) {
                throw new NullPointerException();
            }
            textView.setText(title);
            textView = this.nameView;
            if (textView == null) {
                throw new NullPointerException();
            }
            // The real name, mobile and mail address go to their labels unchanged, without the
            // empty-string fallback used for the nickname.
            textView.setText(userProfile.getRealName());
            textView = this.phoneView;
            if (textView == null) {
                throw new NullPointerException();
            }
            textView.setText(userProfile.getMobile());
            textView = this.emailView;
            if (textView == null) {
                throw new NullPointerException();
            }
            textView.setText(userProfile.getMailAddress());
        }
    }

    public final void back(View view) {
        this.finish();
    }

    /**
     * Request code 1 here must match the 1 that onRequestPermissionsResult passes to
     * handlePermissionResult, or the callback below would not fire.
     */
    public final void changePortrait(View view) {
        PermissionManager.INSTANCE.requestReadStorage(this, 1, true, new PortraitPermissionCallback());
    }

    final class PortraitPermissionCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
        PortraitPermissionCallback() {
            super(1);
        }

        @Override
        public Unit invoke(Boolean granted) {
            this.invoke(granted.booleanValue());
            return Unit.INSTANCE;
        }

        /**
         * When permission is denied nothing happens. When granted, the gallery pick is started
         * with code 401, which onActivityResult turns into a crop request.
         */
        public final void invoke(boolean granted) {
            if (granted) {
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
                IFProfileActivity.this.startActivityForResult(intent, 401);
            }
        }
    }

    // 401: picked image, 203: cropped image, 718: result forwarded to the phone dialog
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The try exists only for the IOException that closing the cropped image's stream can
        // raise. It is rethrown unwrapped through sneakyThrow.
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == 401) {
                    if (intent != null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            // The crop is limited to a 1:1 aspect ratio between 100x100 and
                            // 200x200. start() launches the crop screen, whose result comes back
                            // to this method with code 203.
                            CropHelper.CropBuilder cropBuilder = CropHelper.of(data);
                            cropBuilder.setMinSize(100, 100);
                            cropBuilder.setAspectRatio(1, 1);
                            cropBuilder.setMaxSize(200, 200);
                            cropBuilder.start(this);
                        }
                    }
                } else if (requestCode == 203) {
                    if (intent != null) {
                        CropImageView.CropResult result = CropHelper.getActivityResult(intent);
                        Uri uri = result.getUri();
                        Bitmap bitmap;
                        // Try-with-resources closes the stream right after decoding. The decoded
                        // bitmap is shown at once as a preview, before the upload result is known.
                        try (InputStream stream = this.getContentResolver().openInputStream(uri)) {
                            bitmap = BitmapFactory.decodeStream(stream);
                        }
                        ImageView imageView = this.portraitView;
                        if (imageView == null) {
                            throw new NullPointerException();
                        }
                        imageView.setImageBitmap(bitmap);
                        // The upload reads the cropped file from the URI's path. AccountApi later
                        // calls exactly one of the two callbacks created below, depending on the
                        // outcome.
                        String path = uri.getPath();
                        File file = new File(path);
                        AvatarUploadedCallback uploadedCallback = new AvatarUploadedCallback();
                        AvatarUploadFailedCallback failedCallback = new AvatarUploadFailedCallback();
                        AccountApi.instance.modifyAvatar(file, uploadedCallback, failedCallback);
                    }
                } else if (requestCode == 718 && intent != null) {
                    // After ReleasePhoneDialogCallback has cleared the field, a 718 result is
                    // silently ignored.
                    PhoneBindDialog phoneBindDialog = this.phoneDialog;
                    if (phoneBindDialog != null) {
                        phoneBindDialog.onAreaResult(intent);
                    }
                }
            }
            // A successful 401 result returns here without calling super when the activity has a
            // launch intent. Every other result, including failed ones, is passed to super.
            if (requestCode == 401 && resultCode == RESULT_OK && this.getIntent() != null) {
                return;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        } catch (IOException e) {
            throw IFProfileActivity.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Runs after a successful upload with the server-assigned avatar id.
     */
    final class AvatarUploadedCallback extends Lambda<Unit> implements Function1<String, Unit> {
        AvatarUploadedCallback() {
            super(1);
        }

        @Override
        public Unit invoke(String avatarId) {
            this.onAvatarUploaded(avatarId);
            return Unit.INSTANCE;
        }

        /**
         * Saves the new id and then reloads the portrait from the profile's URL, replacing the
         * local preview bitmap. With no profile, the preview stays as it is.
         */
        public final void onAvatarUploaded(String avatarId) {
            UserProfile userProfile = AccountManager.INSTANCE.getUserProfile();
            if (userProfile != null) {
                userProfile.setAvatarId(avatarId);
                userProfile.save();
                ImageView imageView = IFProfileActivity.this.portraitView;
                if (imageView == null) {
                    throw new NullPointerException();
                }
                String avatarUrl = userProfile.getAvatarUrl();
                if (avatarUrl == null) {
                    throw new NullPointerException();
                }
                UiHelper.loadUrl(imageView, avatarUrl, R.drawable.default_avatar);
            }
        }
    }

    final class AvatarUploadFailedCallback extends Lambda<Unit> implements Function1<IOException, Unit> {
        AvatarUploadFailedCallback() {
            super(1);
        }

        @Override
        public Unit invoke(IOException exception) {
            this.onUploadFailed(exception);
            return Unit.INSTANCE;
        }

        /**
         * Undoes the preview shown in onActivityResult. If the profile still has a non-empty
         * avatar id, the old remote image is reloaded; otherwise the placeholder drawable is
         * shown. The toast is shown in every case, even when there is no profile.
         */
        public final void onUploadFailed(IOException exception) {
            UserProfile userProfile = AccountManager.INSTANCE.getUserProfile();
            if (userProfile != null) {
                CharSequence avatarId = userProfile.getAvatarId();
                boolean noAvatar = true;
                if (avatarId != null) {
                    if (avatarId.length() != 0) {
                        noAvatar = false;
                    }
                }
                // restore the previous portrait, or the placeholder when there is none
                if (noAvatar) {
                    ImageView imageView = IFProfileActivity.this.portraitView;
                    if (imageView == null) {
                        throw new NullPointerException();
                    }
                    imageView.setImageResource(R.drawable.default_avatar);
                } else {
                    ImageView imageView = IFProfileActivity.this.portraitView;
                    if (imageView == null) {
                        throw new NullPointerException();
                    }
                    String avatarUrl = userProfile.getAvatarUrl();
                    if (avatarUrl == null) {
                        throw new NullPointerException();
                    }
                    UiHelper.loadUrl(imageView, avatarUrl, R.drawable.default_avatar);
                }
            }
            CommonUtils.showToast(IFProfileActivity.this, "上传头像失败");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_profile);
        // The background bitmap comes from PermissionManager rather than from the layout, and it
        // is set before any profile data is bound.
        Bitmap bitmap = PermissionManager.INSTANCE.getBackgroundImage();
        ImageView imageView = this.findViewById(R.id.home_main_background);
        imageView.setImageBitmap(bitmap);
        this.titleNameView = this.findViewById(R.id.nick_label);
        this.nameView = this.findViewById(R.id.profile_name_label);
        this.phoneView = this.findViewById(R.id.profile_phone_label);
        this.emailView = this.findViewById(R.id.profile_email_label);
        this.portraitView = this.findViewById(R.id.portrait_view);
        ((ImageButton)this.findViewById(R.id.edit_nick_btn)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                // Each of the eight click listeners only forwards to one private method. The four
                // ImageButtons open edit dialogs, and the four ConstraintLayout rows start picker
                // activities.
                IFProfileActivity.this.editNicknameAndGender();
            }
        });
        ((ImageButton)this.findViewById(R.id.profile_name_edit_btn)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                IFProfileActivity.this.editName();
            }
        });
        ((ImageButton)this.findViewById(R.id.profile_phone_edit_btn)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                IFProfileActivity.this.editPhone();
            }
        });
        ((ImageButton)this.findViewById(R.id.profile_email_edit_btn)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                IFProfileActivity.this.editEmail();
            }
        });
        ((ConstraintLayout)this.findViewById(R.id.my_passenger_btn)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                IFProfileActivity.this.openPassengerPicker();
            }
        });
        ((ConstraintLayout)this.findViewById(R.id.my_contact_btn)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                IFProfileActivity.this.openContactPicker();
            }
        });
        ((ConstraintLayout)this.findViewById(R.id.my_invoice_btn)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                IFProfileActivity.this.openInvoicePicker();
            }
        });
        ((ConstraintLayout)this.findViewById(R.id.my_address_btn)).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                IFProfileActivity.this.openAddressPicker();
            }
        });
        // Must run after all five view fields are assigned, because bindProfile throws
        // NullPointerException on any view that is still null.
        this.bindProfile();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager permissionManager = PermissionManager.INSTANCE;
        PermissionManager permissionManager2 = permissionManager;
        // handlePermissionResult is given 1, the code used in changePortrait. Only when it reports
        // the result as not handled is the framework's default handler called.
        if (!permissionManager2.handlePermissionResult(this, requestCode, permissions, grantResults, 1)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original checked exception is
        // thrown as it is. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)" so the compiler sees the path end.
        throw (T) thrown;
    }

}
