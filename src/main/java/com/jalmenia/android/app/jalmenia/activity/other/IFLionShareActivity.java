/*
 * Shows a lion adoption invitation and lets the user share an invite link to one of three
 * channels. onCreate takes the lion name from the "lionName" intent extra, or a fixed default when
 * the extra is absent, puts it into two title labels, and creates the ShareHelper kept in a field.
 * share checks for a non-empty session and a user profile, builds the invite link from the user id
 * and the lion name, and opens a ShareDialog. The dialog's callback sends the chosen channel to
 * the helper. The callback reads lionName and shareHelper, so share relies on onCreate having set
 * both.
 */
package com.jalmenia.android.app.jalmenia.activity.other;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFShareActivity;
import com.jalmenia.android.app.jalmenia.model.UserProfile;
import com.jalmenia.android.app.jalmenia.dialog.ShareDialog;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.ShareHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IFLionShareActivity extends AppCompatActivity {
    /**
     * Set once in onCreate; read for the labels there, and again for the link and share text each
     * time share runs.
     */
    private String lionName;
    /**
     * Null until onCreate runs; the share callback checks it for null before every call, so a
     * missing helper skips the share with no error.
     */
    private ShareHelper shareHelper;

    /**
     * Closes the screen; the View argument is only null-checked and not otherwise used.
     */
    public final void back(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lion_share);
        this.shareHelper = new ShareHelper(this);
        // Without the extra a fixed default name is used, so a missing extra still gives the
        // labels and the link a name.
        if (getIntent().hasExtra("lionName")) {
            this.lionName = getIntent().getStringExtra("lionName");
        } else {
            this.lionName = "大富大贵";
        }
        TextView titleLabel = findViewById(R.id.title1_label);
        Intrinsics.checkExpressionValueIsNotNull(titleLabel, "findViewById<TextView>(R.id.title1_label)");
        // The name sits inside corner quotes, and the newline splits the label over two lines.
        titleLabel.setText("我领养了一只「" + this.lionName + "」的狮子，\n你也来领一只吧");
        TextView titleLabel2 = findViewById(R.id.title2_label);
        Intrinsics.checkExpressionValueIsNotNull(titleLabel2, "findViewById<TextView>(R.id.title2_label)");
        titleLabel2.setText("邀请您的朋友领取一只狮子，成功邀请即可加速您「" + this.lionName + "」的进化。");
    }

    public final void share(View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        AccountManager aMgr = AccountManager.INSTANCE;
        String sid = aMgr.getSession();
        // With a null or empty session, or no profile, share returns quietly: no dialog and no
        // message.
        if (sid == null || sid.length() == 0) {
            return;
        }
        if (aMgr.getUserProfile() == null) {
            return;
        }
        // The profile is read a second time and this read is the one used; the throwNpe branch
        // below runs only if it returns null although the check above saw a profile.
        UserProfile profile = aMgr.getUserProfile();
        if (profile != null) {
            // The sharer's id goes into the query string, so each link is tied to the user who
            // shared it.
            int userId = profile.getId();
            // Example: for user id 42 the link is the base URL +
            // "share/blockLion/blAcceptInvite?id=42&name=" followed by the URL-encoded lion name.
            String shareUrl = IFShareActivity.Companion.getBaseUrl() + "share/blockLion/blAcceptInvite?id=" + userId + "&name=" + Uri.encode(this.lionName);
            // Receives the channel picked in the share dialog: 1, 2 or 3
            final class ShareChannelSelected extends Lambda<Unit> implements Function1<Integer, Unit> {
                /**
                 * 1 is the lambda's arity: invoke takes one argument.
                 */
                ShareChannelSelected() {
                    super(1);
                }

                @Override
                public Unit invoke(Integer o1) {
                    // Unboxes the channel number; a null Integer from the dialog would throw
                    // NullPointerException here.
                    onChannelSelected(o1.intValue());
                    return Unit.INSTANCE;
                }

                /**
                 * 1 calls shareToTimeline, 2 calls shareToSession and 3 calls shareToWeibo; any
                 * other value is ignored. All three send the same title, text and link.
                 */
                public final void onChannelSelected(int channel) {
                    if (channel != 1) {
                        if (channel != 2) {
                            if (channel == 3) {
                                ShareHelper helper = IFLionShareActivity.this.shareHelper;
                                if (helper != null) {
                                    helper.shareToWeibo("领取虚拟宠物狮",
                                            "我在AeroNova私人飞机平台领养了一只「"
                                            + IFLionShareActivity.this.lionName
                                            + "」的狮子，你也来领一只吧。",
                                            shareUrl);
                                }
                            }
                        } else {
                            ShareHelper helper = IFLionShareActivity.this.shareHelper;
                            if (helper != null) {
                                helper.shareToSession("领取虚拟宠物狮",
                                        "我在AeroNova私人飞机平台领养了一只「"
                                        + IFLionShareActivity.this.lionName
                                        + "」的狮子，你也来领一只吧。",
                                        shareUrl);
                            }
                        }
                    } else {
                        ShareHelper helper = IFLionShareActivity.this.shareHelper;
                        if (helper != null) {
                            helper.shareToTimeline("领取虚拟宠物狮",
                                    "我在AeroNova私人飞机平台领养了一只「"
                                    + IFLionShareActivity.this.lionName
                                    + "」的狮子，你也来领一只吧。",
                                    shareUrl);
                        }
                    }
                }
            }
            // The callback captures shareUrl, so the link is fixed when the dialog opens, not when
            // a channel is picked.
            new ShareDialog(this, new ShareChannelSelected()).show();
            return;
        }
        // Reached only when the second getUserProfile call returns null; throws a
        // NullPointerException instead of sharing.
        Intrinsics.throwNpe();
        throw null;
    }
}
