/*
 * Process-wide device facts kept in static fields: display density, screen width, the device model
 * and a UUID persisted across restarts. init must run before the getters return useful values, and
 * after PreferenceStore.init. initUuid reads the device preferences and throws a
 * NullPointerException if they were not opened. Network state is queried fresh from the
 * application's ConnectivityManager on each call, and onConnectivityChange uses a first-launch
 * flag to skip the toast on its first call.
 */
package com.jalmenia.android.app.jalmenia.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.jalmenia.android.app.jalmenia.IFApp;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {
    /**
     * All state is static, so every caller sees the same values through this instance.
     */
    public static final DeviceInfo instance = new DeviceInfo();
    private static UUID deviceUuid;

    /**
     * Stays zero until init runs, so dpToPx returns 0 before then.
     */
    private static float density;

    /**
     * True until the first onConnectivityChange call.
     */
    private static boolean firstLaunch = true;
    private static final String model;
    private static int screenWidth;
    private static String uuidString;

    private DeviceInfo() {
    }

    private final NetworkInfo getActiveNetworkInfo() {
        Application application = IFApp.Companion.getInstance();
        ConnectivityManager manager = null;
        if (application != null) {
            // Names the connectivity system service, like Context.CONNECTIVITY_SERVICE. Returns
            // null when the service or an active network is missing, and throws a
            // NullPointerException when the application instance is not set.
            Object systemService = application.getApplicationContext().getSystemService("connectivity");
            if (systemService != null) {
                manager = (ConnectivityManager) systemService;
                return manager.getActiveNetworkInfo();
            }
        } else {
            Intrinsics.throwNpe();
        }
        return null;
    }

    private final void initUuid(Context context) {
        PreferenceStore store = PreferenceStore.INSTANCE;
        SharedPreferences devicePrefs = store.getDevicePrefs();
        if (devicePrefs != null) {
            // A stored UUID is reused; UUID.fromString throws IllegalArgumentException if the
            // stored text is not a valid UUID.
            String uuid = devicePrefs.getString("uuid", null);
            if (uuid != null) {
                deviceUuid = UUID.fromString(uuid);
                uuidString = String.valueOf(deviceUuid);
                return;
            }
            // An in-memory UUID from an earlier call is kept, so after the preferences are cleared
            // the same id is written back instead of a new one.
            if (deviceUuid == null) {
                deviceUuid = UUID.randomUUID();
            }
            uuidString = String.valueOf(deviceUuid);
            SharedPreferences devicePrefs2 = store.getDevicePrefs();
            if (devicePrefs2 != null) {
                // apply updates memory immediately and writes to disk asynchronously.
                devicePrefs2.edit().putString("uuid", uuidString).apply();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel: with density 2.75, 10 dp gives 27.5, which rounds to 28.
        return Math.round(dp * DeviceInfo.density);
    }

    public final String getModel() {
        return DeviceInfo.model;
    }

    public final int getScreenWidth() {
        return DeviceInfo.screenWidth;
    }

    public final String getUuid() {
        return DeviceInfo.uuidString;
    }

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        DeviceInfo.density = resources.getDisplayMetrics().density;
        Resources resources2 = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources2, "context.resources");
        DeviceInfo.screenWidth = resources2.getDisplayMetrics().widthPixels;
        Resources resources3 = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources3, "context.resources");
        int heightPixels = resources3.getDisplayMetrics().heightPixels;
        initUuid(context);
    }

    public final boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public final void onConnectivityChange(Context context, Intent intent) {
        boolean isConnected;
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            isConnected = false;
        } else {
            isConnected = true;
        }
        // The toast shows only when no network is connected or connecting and a context was
        // passed, and never for the first broadcast after launch.
        if (!DeviceInfo.firstLaunch && !isConnected && context != null) {
            CommonUtils.showToast(context, "失去网络连接");
        }
        // The flag is cleared after the first call whatever the network state, so every later
        // disconnection shows the toast.
        if (DeviceInfo.firstLaunch) {
            DeviceInfo.firstLaunch = false;
        }
    }

    static {
        // Read once when the class loads.
        String str = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(str, "Build.MODEL");
        model = str;
    }
}
