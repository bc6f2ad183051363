// Stand-in for the JPush Android SDK, which no registry serves: no push server; the registration
// id is made once (after init, while collection is allowed) and kept in the app's prefs, as is the
// stopped state.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.api.utils.JCollectionAuth;

import java.util.UUID;

public final class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        getRegistrationID(context);
    }

    /** "" until init has run with collection allowed, then the same id on every call. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registrationId", "");
        if (id.isEmpty() && initialized && JCollectionAuth.getAuth(context)) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }
}
