/*
 * Checks the push settings screen. Its switch reflects and drives the push SDK's stopped state.
 * When system notifications are off, turning the switch on is refused, and a dialog offers to open
 * the app's system settings instead.
 */
package com.jalmenia.android.app.jalmenia.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import cn.jpush.android.api.JPushInterface;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.feed.MeFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Push on/off through the push SDK, and the notification-permission prompt. */
public class IFPushSettingActivityTest extends BackendTest {

    @Test
    public void switchStopsAndResumesPush() {
        IFPushSettingActivity screen = Robolectric.buildActivity(IFPushSettingActivity.class).setup().get();
        SwitchCompat toggle = screen.findViewById(R.id.switch_view);
        // Push is running by default, so the switch starts on.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertTrue(JPushInterface.isPushStopped(screen));
        // A second, freshly built screen starts unchecked, so the switch state comes from the push
        // SDK rather than from the first screen instance.
        assertFalse(Robolectric.buildActivity(IFPushSettingActivity.class).setup().get().<SwitchCompat>findViewById(R.id.switch_view).isChecked());
        toggle.performClick();
        assertFalse(JPushInterface.isPushStopped(screen));
        assertTrue(toggle.isChecked());
    }

    @Test
    public void withNotificationsOffTurningOnOffersAppSettings() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Turns notifications off at the system level through Robolectric's NotificationManager
        // shadow and stops push, so the screen opens with the switch off.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        JPushInterface.stopPush(app);
        IFPushSettingActivity screen = Robolectric.buildActivity(IFPushSettingActivity.class).setup().get();
        SwitchCompat toggle = screen.findViewById(R.id.switch_view);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The tap is refused: the switch stays off and push stays stopped while the dialog shows.
        assertFalse(toggle.isChecked());
        assertTrue(JPushInterface.isPushStopped(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        MeFragmentTest.clickButton(dialog, "去设置");
        Intent settings = shadowOf(screen).getNextStartedActivity();
        // The dialog's button opens the system app details page for this package and then closes
        // the dialog.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        assertFalse(dialog.isShowing());
    }
}
