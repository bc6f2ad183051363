/*
 * Receives JPush callbacks for the app and mostly logs them. Custom messages and new registration
 * IDs are rebroadcast inside the app's own package under one action, with the payload under "msg"
 * or "rid". Opening a notification starts TestActivity with its title and content, and
 * notification action buttons are matched by their extra string and logged. Alias, tag, tag-check
 * and mobile-number results go straight to the superclass.
 */
package com.jalmenia.android.app.jalmenia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.jalmenia.android.app.jalmenia.activity.home.TestActivity;

import kotlin.jvm.internal.Intrinsics;

public final class IFJPushMessageReceiver extends JPushMessageService {

    /**
     * Log tag for every entry this class writes.
     */
    private final String tag = "PushMessageReceiver";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Intrinsics.checkParameterIsNotNull(cmdMessage, "cmdMessage");
        // The command message is logged whole and no other action is taken.
        Log.e(this.tag, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean z) {
        // z is the connection state reported by JPush; it is only logged.
        Log.e(this.tag, "[onConnected] " + z);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(customMessage, "customMessage");
        Log.e(this.tag, "[onMessage] " + customMessage);
        // setPackage keeps the broadcast inside this app; onRegister uses the same action but sets
        // "rid" instead of "msg".
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", customMessage.message);
        context.sendBroadcast(intent);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        String str = this.tag;
        Log.e(str, "[onMultiActionClicked] " + "用户点击了通知栏按钮");
        // The extras bundle must be present: a null one ends in Intrinsics.throwNpe().
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String string = extras.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
            // Without the action extra the click is logged at debug level and nothing else
            // happens.
            if (string == null) {
                Log.d(this.tag, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
                return;
            }
            String str2 = "my_extra1";
            // Only "my_extra1" to "my_extra3" are known; any other value falls to the last branch
            // and is logged as undefined.
            if (Intrinsics.areEqual(string, str2)) {
                str = this.tag;
                android.util.Log.e(str, "[onMultiActionClicked] 用户点击通知栏按钮一");
            } else if (Intrinsics.areEqual(string, "my_extra2")) {
                str = this.tag;
                android.util.Log.e(str, "[onMultiActionClicked] 用户点击通知栏按钮二");
            } else if (Intrinsics.areEqual(string, "my_extra3")) {
                str = this.tag;
                android.util.Log.e(str, "[onMultiActionClicked] 用户点击通知栏按钮三");
            } else {
                str = this.tag;
                android.util.Log.e(str, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean z, int i) {
        super.onNotificationSettingsCheck(context, z, i);
        String str = this.tag;
        // z is whether notifications are on and i the source, as the log line names them.
        Log.e(str, "[onNotificationSettingsCheck] isOn:" + z + ",source:" + i);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Intrinsics.checkParameterIsNotNull(notificationMessage, "message");
        String str = this.tag;
        Log.e(str, "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Intrinsics.checkParameterIsNotNull(notificationMessage, "message");
        String str = this.tag;
        Log.e(str, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notificationMessage, "message");
        Log.e(this.tag, "[onNotifyMessageOpened] " + notificationMessage);
        // Any Throwable from building or starting the intent is caught and ignored, so a failed
        // launch leaves no trace in the log.
        try {
            Intent intent = new Intent(context, TestActivity.class);
            Bundle bundle = new Bundle();
            // The title and content go into the bundle under JPush's title and alert keys.
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);
            intent.putExtras(bundle);
            intent.setFlags(335544320);
            context.startActivity(intent);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void onRegister(Context context, String str) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(str, "registrationId");
        Log.e(this.tag, "[onRegister] " + str);
        // Sent with the same action and package restriction as onMessage.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.setPackage(context.getPackageName());
        intent.putExtra("rid", str);
        context.sendBroadcast(intent);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }
}
