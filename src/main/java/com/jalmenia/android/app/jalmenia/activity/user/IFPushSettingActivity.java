/*
 * A settings screen with one switch that turns push delivery on or off through JPushInterface.
 * onCreate shows the switch on when push is not stopped, then listens for changes, and each change
 * goes to applyPushState. Turning the switch on resumes push only when the system allows this
 * app's notifications. Otherwise the switch is reset to off and a dialog offers to cancel or to
 * open the app's system settings page. Turning the switch off stops push.
 */
package com.jalmenia.android.app.jalmenia.activity.user;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import android.view.Gravity;

import cn.jpush.android.api.JPushInterface;

import com.jalmenia.android.app.jalmenia.IFApp;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.dialog.DialogModels;
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IFPushSettingActivity extends AppCompatActivity {
    /**
     * Set at the end of onCreate; applyPushState checks it for null before use.
     */
    private SwitchCompat pushSwitch;

    private final boolean isNotificationEnabled() {
        // Reads the app-level notification setting the user controls in system settings.
        NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(getApplicationContext());
        Intrinsics.checkExpressionValueIsNotNull(notificationCompat, "NotificationManagerCompa…(this.applicationContext)");
        return notificationCompat.areNotificationsEnabled();
    }

    private final void applyPushState(boolean enabled) {
        if (enabled) {
            if (isNotificationEnabled()) {
                // resumePush is reached only when system notifications are allowed, so push is
                // never resumed while they are blocked.
                JPushInterface.resumePush(this);
            } else {
                SwitchCompat switchCompat = this.pushSwitch;
                if (switchCompat != null) {
                    // setChecked(false) fires the change listener again with false, which calls
                    // stopPush. So a rejected attempt to turn push on leaves push stopped.
                    switchCompat.setChecked(false);
                }
                MessageDialog.Companion companion = MessageDialog.Companion;
                // The cancel item's action returns true, like the settings action below.
                DialogModels.MenuItem cancelAction = new DialogModels.MenuItem("取消", companion.getGrayTextColor(), 0.0f, AlwaysTrueAction.INSTANCE);
                // Opens this app's system settings page so notifications can be allowed
                final class OpenSettingsAction extends Lambda<Boolean> implements Function0<Boolean> {
                    OpenSettingsAction() {
                        super(0);
                    }

                    @Override
                    public Boolean invoke() {
                        return openAppSettings();
                    }

                    public final boolean openAppSettings() {
                        Intent intent = new Intent();
                        // The same action as Settings.ACTION_APPLICATION_DETAILS_SETTINGS; the
                        // "package:" data URI picks which app's page opens.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A null app instance throws a NullPointerException, and the settings page
                        // is not opened.
                        Application application = IFApp.Companion.getInstance();
                        if (application == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        intent.setData(Uri.fromParts("package", application.getPackageName(), null));
                        IFPushSettingActivity.this.startActivity(intent);
                        return true;
                    }
                }
                DialogModels.MenuItem settingAction = new DialogModels.MenuItem("去设置", null, 0.0f, new OpenSettingsAction());
                MessageDialog dialog = new MessageDialog(this, "无法向您推送通知", "AeroNova没有获得通知的使用权限，请去设置中开启『允许通知』", Gravity.CENTER, Gravity.CENTER);
                dialog.setTitleStyle(getResources().getColor(R.color.colorA), 0.0f);
                dialog.setMessageStyle(getResources().getColor(R.color.colorA), 0.0f);
                dialog.addActions(kotlin.collections.CollectionsKt.listOf(new DialogModels.MenuItem[]{cancelAction, settingAction}));
                dialog.show();
            }
        } else {
            JPushInterface.stopPush(this);
        }
    }

    public final void back(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        ((ImageView) findViewById(R.id.background_view)).setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());
        // The switch shows the opposite of the stopped flag: push not stopped means the switch is
        // on.
        boolean isStop = JPushInterface.isPushStopped(this);
        SwitchCompat findViewById = findViewById(R.id.switch_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "this");
        SwitchCompat switchView = (SwitchCompat) findViewById;
        // The state is set before the listener is attached, so showing the current state does not
        // call applyPushState.
        switchView.setChecked(!isStop);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                applyPushState(isChecked);
            }
        });
        this.pushSwitch = switchView;
    }
}
