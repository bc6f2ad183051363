/*
 * Application start-up: keeps a static handle to the Application, then, in the main process only,
 * initialises preferences, the account and permission helpers, a connectivity receiver and push.
 * Push data collection stays switched off until the privacyRead setting is true. For a logged-in
 * user it also sends the push registration ID and the user id to the backend, with callbacks that
 * do nothing on success and drop failures.
 */
package com.jalmenia.android.app.jalmenia;

import android.app.Application;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.jalmenia.android.app.jalmenia.model.UserProfile;
import com.jalmenia.android.app.jalmenia.util.DeviceInfo;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.util.PreferenceStore;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.ShareHelper;
import com.jalmenia.android.app.jalmenia.network.ChainApi;
import com.jalmenia.android.app.jalmenia.network.RestApi;

import kotlin.jvm.internal.Intrinsics;

public final class IFApp extends Application {

    /**
     * Set at the start of onCreate in every process, including processes that skip the rest of
     * start-up.
     */
    private static IFApp instance;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public static IFApp getInstance() {
            return IFApp.instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PermissionManager permissionManager = PermissionManager.INSTANCE;
        // Only initialise in the main process.
        if (Intrinsics.areEqual(permissionManager.getProcessName(this), getPackageName())) {
            PreferenceStore.INSTANCE.init(this);
            AccountManager.INSTANCE.init(this);
            permissionManager.init(this);
            // Connectivity changes go to DeviceInfo, which skips the sticky first one.
            registerReceiver(new IFNetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            SharedPreferences settingPrefs = PreferenceStore.INSTANCE.getSettingPrefs();
            // A null settings preference ends in Intrinsics.throwNpe(), so the rest of start-up
            // needs PreferenceStore.init to have produced it.
            if (settingPrefs != null) {
                boolean privacyRead = settingPrefs.getBoolean("privacyRead", false);
                if (privacyRead) {
                    // Device information is set up only once privacyRead is true.
                    DeviceInfo.instance.init(this);
                }
                JPushInterface.setDebugMode(false);
                if (!privacyRead) {
                    // Placed before JPushInterface.init so push starts with data collection turned
                    // off.
                    JCollectionAuth.setAuth(this, false);
                }
                JPushInterface.init(this);
                Log.d("jalmeNia", "channel = HuaWei");
                AccountManager accountManager = AccountManager.INSTANCE;
                if (accountManager.isLoggedIn()) {
                    String registrationID = JPushInterface.getRegistrationID(this);
                    Log.d("JPush", "registrationID = " + registrationID);
                    // A null or empty ID skips the upload; the user binding below still runs.
                    if (registrationID != null && registrationID.length() != 0) {
                        RestApi.instance.saveDeviceRegistration(registrationID, RegistrationSuccess.INSTANCE, RegistrationFailure.INSTANCE);
                    }
                    UserProfile currentUser = accountManager.getUserProfile();
                    if (currentUser != null) {
                        // Runs only when a profile is stored; its id goes out with the do-nothing
                        // success and failure callbacks.
                        ChainApi.companion.openLog(currentUser.getId(), BindSuccess.INSTANCE, BindFailure.INSTANCE);
                    }
                }
                ShareHelper.Companion.init(this);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
