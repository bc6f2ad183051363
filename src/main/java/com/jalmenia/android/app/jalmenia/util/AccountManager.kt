package com.jalmenia.android.app.jalmenia.util

import android.content.Context
import android.content.Intent
import com.jalmenia.android.app.jalmenia.IFApp
import com.jalmenia.android.app.jalmenia.model.UserProfile
import com.jalmenia.android.app.jalmenia.network.AccountApi
import java.io.IOException

/**
 * The signed-in account: the session ("jid" of the login reply), the pending session that a
 * captcha request hands out before login, and the cached UserProfile. Both sessions live in
 * PreferenceStore's "account" prefs, the profile in its "user" prefs (UserProfile.save/load).
 */
object AccountManager {
    private const val KEY_SESSION = "jid"
    private const val KEY_PENDING_SESSION = "registerJid"

    var session: String? = null
        private set
    var pendingSession: String? = null
        private set
    var userProfile: UserProfile? = null
        private set
    var isLoadingUserInfo = false
        private set

    fun init(context: Context) {
        val prefs = PreferenceStore.INSTANCE.accountPrefs!!
        session = prefs.getString(KEY_SESSION, null)
        pendingSession = prefs.getString(KEY_PENDING_SESSION, null)
        userProfile = if (session != null) UserProfile.Companion.load() else null
    }

    fun isLoggedIn(): Boolean = !session.isNullOrEmpty()

    /** Stores the session of a successful login; the pending session has served its turn. */
    fun setJid(jid: String) {
        session = jid
        pendingSession = null
        PreferenceStore.INSTANCE.accountPrefs!!.edit()
            .putString(KEY_SESSION, jid).remove(KEY_PENDING_SESSION).apply()
    }

    /** Stores the pending session that a captcha request returned. */
    fun setRegisterJid(jid: String) {
        pendingSession = jid
        PreferenceStore.INSTANCE.accountPrefs!!.edit().putString(KEY_PENDING_SESSION, jid).apply()
    }

    /**
     * Loads rest/appUser/info, caches and saves the profile, and tells the screens that listen
     * for "...fetchUserInfo".
     */
    fun loadProfile(context: Context?, success: ((UserProfile) -> Unit)?, failure: ((IOException) -> Unit)?) {
        isLoadingUserInfo = true
        AccountApi.instance.getUserInfo({ profile ->
            isLoadingUserInfo = false
            userProfile = profile
            profile.save()
            sendBroadcast(Intent("com.jalmenia.android.app.jalmenia.fetchUserInfo").putExtra("status", true))
            success?.invoke(profile)
        }, { error ->
            isLoadingUserInfo = false
            failure?.invoke(error)
        })
    }

    /** Asks the home screen to open the login page. */
    fun promptLogin() {
        sendBroadcast(Intent("com.jalmenia.android.app.jalmenia.logout"))
    }

    /** The server refused the session: forget it and ask for a new login. */
    fun handleUnauthorized() {
        logout()
        promptLogin()
    }

    /** Forgets the sessions and the cached profile on this device. */
    fun logout() {
        session = null
        pendingSession = null
        userProfile = null
        PreferenceStore.INSTANCE.accountPrefs!!.edit().clear().apply()
        PreferenceStore.INSTANCE.userPrefs!!.edit().clear().apply()
    }

    private fun sendBroadcast(intent: Intent) {
        val app = IFApp.Companion.getInstance() ?: return
        app.sendBroadcast(intent.setPackage(app.packageName))
    }
}
