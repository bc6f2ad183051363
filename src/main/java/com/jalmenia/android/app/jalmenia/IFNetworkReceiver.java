/*
 * Forwards each connectivity broadcast, with its context and intent, to DeviceInfo.instance for
 * handling.
 */
package com.jalmenia.android.app.jalmenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmenia.android.app.jalmenia.util.DeviceInfo;

public final class IFNetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceInfo.instance.onConnectivityChange(context, intent);
    }
}
