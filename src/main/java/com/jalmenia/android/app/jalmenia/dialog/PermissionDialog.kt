/*
 * Builds a full-width dialog anchored near the top of the screen that shows a title and content
 * given by the caller. Because it is not cancelable, back presses and outside touches don't close
 * it, so the caller must call dismiss.
 */
package com.jalmenia.android.app.jalmenia.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.jalmenia.android.app.jalmenia.R

class PermissionDialog(
    private val context: Context,
    title: String,
    content: String,
) {
    private val dialog = Dialog(context)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_permission)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val lp = dialog.window?.attributes as WindowManager.LayoutParams
        // With top gravity, y is an offset down from the top edge, here 24 pixels, instead of the
        // dialog being centred.
        lp.gravity = Gravity.TOP
        lp.y = 24
        dialog.window?.attributes = lp
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.permission_title).text = title
        dialog.findViewById<TextView>(R.id.permission_content).text = content
    }

    fun show() = dialog.show()
    fun dismiss() = dialog.dismiss()
}
