/*
 * Shows a modal form prefilled with an email address, checks the trimmed input against a pattern
 * and sends it to AccountApi.modifyMailAddress. While that call runs, the busy flag blocks
 * resubmission, the cancel button and outside-touch dismissal. On success the completion callback
 * receives the new address before the dialog closes; on failure the error message is shown as a
 * toast and the form stays open.
 */
package com.jalmenia.android.app.jalmenia.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.network.AccountApi

class EmailBindDialog(
    private val context: Context,
    email: String?,
    private val completion: (String) -> Unit
) {
    private val dialog = Dialog(context)
    private lateinit var emailInput: EditText
    /**
     * True from sending a request until its callback runs; submitEmail and the cancel button both
     * ignore clicks while it is set.
     */
    private var busy = false

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_edit_email)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog.findViewById<Button>(R.id.dialog_btn_cancel).setOnClickListener {
            if (!busy) {
                dialog.dismiss()
            }
        }
        dialog.findViewById<Button>(R.id.dialog_btn_submit).setOnClickListener {
            submitEmail()
        }

        emailInput = dialog.findViewById(R.id.input_edit_email)
        emailInput.setText(email)
    }

    private fun submitEmail() {
        if (busy) return
        val newEmail = emailInput.text.toString().trim()
        if (newEmail.isEmpty()) {
            CommonUtils.showToast(context, "请输入您的邮箱地址")
            return
        }
        if (!EMAIL_PATTERN.matches(newEmail)) {
            CommonUtils.showToast(context, "请输入正确的邮箱地址")
            return
        }

        updateBusy(true)
        AccountApi.instance.modifyMailAddress(
            newEmail,
            {
                updateBusy(false)
                completion(newEmail)
                dialog.dismiss()
            },
            { error ->
                updateBusy(false)
                error.message?.let { CommonUtils.showToast(context, it) }
            }
        )
    }

    private fun updateBusy(value: Boolean) {
        busy = value
        // Outside taps may close the dialog only while no request is pending.
        dialog.setCanceledOnTouchOutside(!value)
    }

    fun show() {
        dialog.show()
    }

    companion object {
        private val EMAIL_PATTERN = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}".toRegex()
    }
}
