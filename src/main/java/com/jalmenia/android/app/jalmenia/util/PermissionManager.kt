/*
 * Keeps a decoded background bitmap and a list of live activities, and runs the runtime permission
 * flow for storage and camera. A request either answers its callback at once or stores it, shows a
 * PermissionDialog and asks the system with code 120 or 121. The activity must then pass its
 * permission result to handlePermissionResult. That method closes the dialog, records in
 * preferences that the prompt has been shown, and runs the same request again with askNow false to
 * get the final answer. The pending callbacks and the dialog closer are shared single slots, so a
 * new request replaces an earlier one still waiting.
 */
package com.jalmenia.android.app.jalmenia.util

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Process
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.dialog.PermissionDialog

object PermissionManager : Application.ActivityLifecycleCallbacks {

    /**
     * Null until init has decoded the raw image.
     */
    var backgroundImage: Bitmap? = null
        private set

    private var readStorageCallback: ((Boolean) -> Unit)? = null
    private var cameraCallback: ((Boolean) -> Unit)? = null
    /**
     * Closes the last dialog shown; it is kept after being invoked.
     */
    private var dialogDismisser: (() -> Unit)? = null

    private val activityList = ArrayList<Activity>()
    /**
     * Returns a copy, so callers can iterate while activities are created or destroyed.
     */
    val activities: List<Activity>
        get() = activityList.toList()

    /**
     * Finds the entry whose pid matches this process; returns an empty string when the system
     * gives no list or no entry matches.
     */
    fun getProcessName(context: Context): String {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = am.runningAppProcesses ?: return ""
        for (info in runningAppProcesses) {
            if (info.pid == Process.myPid()) {
                return info.processName
            }
        }
        return ""
    }

    // Request code 120: read storage, 121: camera together with storage
    fun handlePermissionResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray, permissionScene: Int): Boolean {
        // Runs for every request code, including ones this method does not handle.
        dialogDismisser?.invoke()
        if (requestCode == 120) {
            // This flag separates "never asked" from "denied with no rationale" the next time
            // rationale is false.
            if (!PreferenceStore.INSTANCE.permissionPrefs!!.getBoolean("readStorage", false)) {
                PreferenceStore.INSTANCE.permissionPrefs!!.edit().putBoolean("readStorage", true).apply()
            }
            // If the follow-up check still finds the permission denied, the flag is now set, so
            // the caller gets false and a toast. An empty result array, as when the request is
            // interrupted, gives false with no toast.
            if (grantResults.isNotEmpty()) {
                requestReadStorage(activity, permissionScene, false) {
                    readStorageCallback?.invoke(it)
                    readStorageCallback = null
                }
            } else {
                readStorageCallback?.invoke(false)
                readStorageCallback = null
            }
            return true
        } else if (requestCode == 121) {
            // Code 121 may have asked for any of the three permissions, so all three flags are
            // set.
            if (!PreferenceStore.INSTANCE.permissionPrefs!!.getBoolean("camera", false)) {
                PreferenceStore.INSTANCE.permissionPrefs!!.edit().putBoolean("camera", true).apply()
            }
            if (!PreferenceStore.INSTANCE.permissionPrefs!!.getBoolean("writeStorage", false)) {
                PreferenceStore.INSTANCE.permissionPrefs!!.edit().putBoolean("writeStorage", true).apply()
            }
            if (!PreferenceStore.INSTANCE.permissionPrefs!!.getBoolean("readStorage", false)) {
                PreferenceStore.INSTANCE.permissionPrefs!!.edit().putBoolean("readStorage", true).apply()
            }
            if (grantResults.isNotEmpty()) {
                // With askNow false, every permission still denied lands in deniedArray, so this
                // ends in false plus a toast, or true when all are granted, and never prompts
                // again.
                requestCamera(activity, permissionScene, false) {
                    cameraCallback?.invoke(it)
                    cameraCallback = null
                }
            } else {
                cameraCallback?.invoke(false)
                cameraCallback = null
            }
            return true
        }
        // False tells the caller to handle the code itself.
        return false
    }

    /**
     * Example: on the first call with askNow true, rationale is false but the flag is unset, so it
     * prompts. After one denial, rationale is true and askNow is true, so it prompts again. Once
     * rationale is false and the flag is set, it returns false at once.
     */
    fun requestReadStorage(context: Activity, permissionScene: Int, askNow: Boolean, callback: (Boolean) -> Unit) {
        val perm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (perm == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(true)
        } else if (perm == PackageManager.PERMISSION_DENIED) {
            val shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (!shouldShow || !askNow) {
                if (PreferenceStore.INSTANCE.permissionPrefs!!.getBoolean("readStorage", false)) {
                    callback.invoke(false)
                    CommonUtils.showToast(context, "SkyCharter私人飞机公务包机预订平台没有存储权限，请至设置里打开“存储”权限")
                    return
                }
            }
            readStorageCallback = callback
            // A scene of 1 picks the read-storage texts; any other value picks the gallery texts.
            val title =
                context.getString(if (permissionScene == 1) R.string.permission_readstorage_title else R.string.permission_doc_gallery_name)
            val desc =
                context.getString(if (permissionScene == 1) R.string.permission_readstorage_desc else R.string.permission_doc_gallery_describe)

            val dialog = PermissionDialog(context, title, desc)
            dialog.show()
            dialogDismisser = { dialog.dismiss() }

            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 120)
        }
    }

    /**
     * Each denied permission is sorted: with askNow false it is denied. With askNow true it is
     * requested if a rationale is due or it was never asked, and counted as denied if it was asked
     * before. Granted permissions go into neither list.
     */
    fun requestCamera(context: Activity, permissionScene: Int, askNow: Boolean, callback: (Boolean) -> Unit) {
        val requestArray = ArrayList<String>()
        val deniedArray = ArrayList<String>()

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            if (askNow) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {
                    requestArray.add(Manifest.permission.CAMERA)
                } else {
                    if (PreferenceStore.INSTANCE.permissionPrefs!!.getBoolean("camera", false)) {
                        deniedArray.add(Manifest.permission.CAMERA)
                    } else {
                        requestArray.add(Manifest.permission.CAMERA)
                    }
                }
            } else {
                deniedArray.add(Manifest.permission.CAMERA)
            }
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            if (askNow) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    if (PreferenceStore.INSTANCE.permissionPrefs!!.getBoolean("writeStorage", false)) {
                        deniedArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    } else {
                        requestArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
            } else {
                deniedArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            if (askNow) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestArray.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    if (PreferenceStore.INSTANCE.permissionPrefs!!.getBoolean("readStorage", false)) {
                        deniedArray.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        requestArray.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
            } else {
                deniedArray.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        // Only the requestable permissions are asked for; denied ones are judged again in the
        // follow-up call made by handlePermissionResult.
        if (requestArray.isNotEmpty()) {
            cameraCallback = callback

            val title = context.getString(R.string.permission_doc_camera_name)

            val desc = context.getString(R.string.permission_doc_camera_describe)

            val dialog = PermissionDialog(context, title, desc)
            dialog.show()
            dialogDismisser = { dialog.dismiss() }

            ActivityCompat.requestPermissions(context, requestArray.toTypedArray(), 121)
        } else if (deniedArray.isNotEmpty()) {
            // The toast names the camera whenever the camera is among the denied permissions, and
            // otherwise names storage.
            val first = deniedArray.contains(Manifest.permission.CAMERA)

            callback.invoke(false)
            CommonUtils.showToast(context, if (first) "SkyCharter私人飞机公务包机预订平台没有权限使用相机，请至设置里打开“相机”权限" else "SkyCharter私人飞机公务包机预订平台没有权限使用存储，请至设置里打开“存储”权限")
        } else {
            // Reached only when all three permissions are already granted.
            callback.invoke(true)
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no call permission.
     */
    fun dialPhone(context: Activity, phone: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Meant to run once from the Application; a second call would register the callbacks again and
     * add each activity twice.
     */
    fun init(context: Application) {
        val input = context.resources.openRawResource(R.raw.main_back_image)

        // use closes the stream even if decoding throws; decodeStream gives null for data it
        // cannot decode.
        backgroundImage = input.use { BitmapFactory.decodeStream(it) }
        context.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The list keeps creation order and is trimmed in onActivityDestroyed.
        activityList.add(activity)
    }

    /**
     * The other lifecycle events play no part in tracking.
     */
    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, savedInstanceState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        activityList.remove(activity)
    }
}
