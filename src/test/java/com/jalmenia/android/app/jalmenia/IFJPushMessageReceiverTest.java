/*
 * Checks the manifest wiring and tap handling of the push receiver. Resolving the push
 * user-service action inside the app package must yield IFJPushMessageReceiver. Opening a
 * notification must start TestActivity with the title and content under the push SDK's extra keys
 * and exactly the new-task and clear-top flags. That intent must also build a TestActivity with a
 * content view.
 */
package com.jalmenia.android.app.jalmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.jpush.android.api.NotificationMessage;

import com.jalmenia.android.app.jalmenia.activity.home.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The push SDK's service; a tapped notification opens TestActivity with its title and content. */
public class IFJPushMessageReceiverTest extends BackendTest {

    @Test
    public void tappedNotificationOpensTestActivity() {
        IFApp app = (IFApp) RuntimeEnvironment.getApplication();
        // The package restriction limits resolution to this app's manifest.
        ResolveInfo service = app.getPackageManager().resolveService(new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName()), 0);
        assertEquals(IFJPushMessageReceiver.class.getName(), service.serviceInfo.name);

        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "订单待确认";
        message.notificationContent = "您的订单100001状态已更新为：待确认";
        // setupService runs the service lifecycle before the callback is invoked.
        Robolectric.setupService(IFJPushMessageReceiver.class).onNotifyMessageOpened(app, message);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("订单待确认", opened.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        assertEquals(message.notificationContent, opened.getStringExtra("cn.jpush.android.ALERT"));
        // Compared with equality, so no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
        // Building the activity from the captured intent proves it can show the notification.
        assertNotNull(Robolectric.buildActivity(TestActivity.class, opened).setup().get().findViewById(android.R.id.content));
    }
}
