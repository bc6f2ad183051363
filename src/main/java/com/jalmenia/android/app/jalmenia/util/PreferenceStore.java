/*
 * Opens the app's six SharedPreferences files and holds them in static fields, one per area such
 * as user, account, device and search history. init must be called before any getter returns a
 * non-null value, and DeviceInfo relies on getDevicePrefs afterwards. clearAll empties each file
 * in a fixed order. It throws a NullPointerException at the first file not yet opened, leaving the
 * files before it already cleared.
 */
package com.jalmenia.android.app.jalmenia.util;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceStore {
    private static SharedPreferences accountPrefs;
    private static SharedPreferences devicePrefs;
    /**
     * All fields are static, so this instance only gives access to shared state.
     */
    public static final PreferenceStore INSTANCE = new PreferenceStore();
    private static SharedPreferences permissionPrefs;
    private static SharedPreferences searchHistoryPrefs;
    private static SharedPreferences settingPrefs;
    private static SharedPreferences userPrefs;

    private PreferenceStore() {
    }

    public final SharedPreferences getAccountPrefs() {
        return PreferenceStore.accountPrefs;
    }

    public final SharedPreferences getDevicePrefs() {
        return PreferenceStore.devicePrefs;
    }

    public final SharedPreferences getPermissionPrefs() {
        return PreferenceStore.permissionPrefs;
    }

    public final SharedPreferences getSearchHistoryPrefs() {
        return PreferenceStore.searchHistoryPrefs;
    }

    public final SharedPreferences getSettingPrefs() {
        return PreferenceStore.settingPrefs;
    }

    public final SharedPreferences getUserPrefs() {
        return PreferenceStore.userPrefs;
    }

    public final void clearAll() {
        SharedPreferences sharedPreferences = userPrefs;
        if (sharedPreferences != null) {
            // apply clears the values in memory at once and writes to disk asynchronously.
            sharedPreferences.edit().clear().apply();
            SharedPreferences sharedPreferences2 = accountPrefs;
            if (sharedPreferences2 != null) {
                sharedPreferences2.edit().clear().apply();
                SharedPreferences sharedPreferences3 = settingPrefs;
                if (sharedPreferences3 != null) {
                    sharedPreferences3.edit().clear().apply();
                    SharedPreferences sharedPreferences4 = devicePrefs;
                    if (sharedPreferences4 != null) {
                        // Clearing the device file removes the stored UUID; DeviceInfo keeps its
                        // in-memory id and writes it back the next time initUuid runs.
                        sharedPreferences4.edit().clear().apply();
                        SharedPreferences sharedPreferences5 = searchHistoryPrefs;
                        if (sharedPreferences5 != null) {
                            sharedPreferences5.edit().clear().apply();
                            SharedPreferences sharedPreferences6 = permissionPrefs;
                            if (sharedPreferences6 != null) {
                                sharedPreferences6.edit().clear().apply();
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is Context.MODE_PRIVATE. Within a process the framework returns the same
        // SharedPreferences instance for the same name, so calling init again yields the same
        // objects.
        PreferenceStore.userPrefs = context.getSharedPreferences("user", 0);
        PreferenceStore.accountPrefs = context.getSharedPreferences("account", 0);
        PreferenceStore.settingPrefs = context.getSharedPreferences("setting", 0);
        PreferenceStore.devicePrefs = context.getSharedPreferences("device", 0);
        PreferenceStore.searchHistoryPrefs = context.getSharedPreferences("searchPlaneHistory", 0);
        PreferenceStore.permissionPrefs = context.getSharedPreferences("permission", 0);
    }
}
