// Stand-in for the JPush/JCore Android SDK, which no registry serves: keeps the collection-consent
// flag in the app's prefs; JPushInterface registers only while it is on.
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {
    private static final String PREFS = "jpush_stand_in";

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }

    /** Consent as last set; on until setAuth(false). */
    public static boolean getAuth(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("auth", true);
    }
}
