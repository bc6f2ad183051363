/*
 * Lets the user redeem an invitation code for a campaign whose id comes in the launching intent's
 * "campaignId" extra. handleCommit trims the typed code and sends it with that id through
 * OrderApi.useCode. On success it shows a modal dialog whose confirm button closes the screen; on
 * failure it only shows a toast. InviteDialog wraps a plain Dialog that cannot be closed by an
 * outside touch or by the back key.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.network.OrderApi;

import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class IFVipInvitationActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; handleCommit throws a NullPointerException when the extra was absent,
     * but only after a non-empty code has been typed.
     */
    private String campaignId;
    private EditText codeInput;

    public final void back(View v) {
        finish();
    }

    public final void handleCommit(View v) {
        EditText it = this.codeInput;
        Editable text = it.getText();
        // Surrounding whitespace is dropped, so a code of only spaces counts as empty and the tap
        // does nothing.
        String code = StringsKt.trim(text).toString();
        if (code == null || code.length() == 0) {
            return;
        }
        OrderApi.Companion companion = OrderApi.Companion;
        String str = this.campaignId;
        if (str == null) {
            throw new NullPointerException();
        }
        Function0<Unit> onSuccess = () -> {
            new InviteDialog(this, () -> {
                finish();
                return Unit.INSTANCE;
            }).show();
            return Unit.INSTANCE;
        };
        // Shows the error message if present; the screen stays open for another try.
        Function1<IOException, Unit> onFailure = error -> {
            String message = error.getMessage();
            if (message != null) {
                CommonUtils.showToast(this, message);
            }
            return Unit.INSTANCE;
        };
        companion.useCode(str, code, onSuccess, onFailure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_invite);
        this.campaignId = getIntent().getStringExtra("campaignId");
        ImageView bgView = findViewById(R.id.bg);
        // Any IOException while reading the background is swallowed, and the rest of the screen
        // still sets up.
        try (InputStream stream = getResources().openRawResource(R.raw.invitation_bg)) {
            bgView.setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException ignored) {
        }
        this.codeInput = findViewById(R.id.code_input);
    }

    final class InviteDialog {
        private final Dialog dialog;

        public InviteDialog(Context context, Function0<Unit> completion) {
            this.dialog = new Dialog(context);
            // The title bar has to be removed before setContentView, since Dialog requires window
            // features to be requested first.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.dialog_invite_success);
            this.dialog.setCanceledOnTouchOutside(false);
            Window window = this.dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width dialog as tall
                // as its content, with no dimming behind it.
                window.setLayout(-1, -2);
                window.setDimAmount(0.0f);
            }
            ((TextView) this.dialog.findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Dismissing before running the completion makes sure the dialog is gone
                    // before the activity finishes.
                    dismiss();
                    completion.invoke();
                }
            });
            this.dialog.setOnKeyListener(InviteDialogKeyListener.INSTANCE);
        }

        public final void dismiss() {
            // Dismiss is skipped when the dialog is not showing, so calling it twice is harmless.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }

        public final void show() {
            this.dialog.show();
        }
    }
}
