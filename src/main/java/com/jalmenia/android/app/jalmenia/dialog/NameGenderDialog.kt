/*
 * Shows a dialog for editing the user's name, and also the gender when type is 0, and sends the
 * edit through AccountApi. The constructor builds the views and fills them from the given gender
 * and name. submit checks the trimmed name and calls either modifyNameAndGender or modifyRealName.
 * On success it passes the gender and name to completion and closes the dialog. A submitting flag
 * is shared by the cancel button, submit and the outside-touch setting, so a pending request can't
 * be sent twice or closed from those controls.
 */
package com.jalmenia.android.app.jalmenia.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.network.AccountApi

class NameGenderDialog(
    private val context: Context,
    private val type: Int,
    gender: Int,
    name: String,
    private val completion: (Int, String) -> Unit,
) {
    private val dialog = Dialog(context)
    private lateinit var nameInput: EditText
    private lateinit var maleButton: RadioButton
    private lateinit var femaleButton: RadioButton
    /**
     * True from the moment a request is sent until its success or error callback runs.
     */
    private var submitting = false

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_name_gender)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<Button>(R.id.name_gender_cancel).setOnClickListener {
            if (!submitting) dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.name_gender_submit).setOnClickListener { submit() }
        maleButton = dialog.findViewById(R.id.name_gender_male)
        femaleButton = dialog.findViewById(R.id.name_gender_female)
        nameInput = dialog.findViewById(R.id.name_gender_name)
        // Gender 1 checks the male button and 2 the female one; any other value leaves both
        // unchecked.
        when (gender) {
            1 -> maleButton.isChecked = true
            2 -> femaleButton.isChecked = true
        }
        nameInput.setText(name)
        // Type 0 edits the nickname together with the gender; any other type edits the real name only.
        if (type == 0) {
            dialog.findViewById<ViewGroup>(R.id.gender_container).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.name_title).text = "昵称"
        } else {
            dialog.findViewById<ViewGroup>(R.id.gender_container).visibility = View.GONE
            dialog.findViewById<TextView>(R.id.name_title).text = "姓名"
        }
    }

    private fun submit() {
        if (submitting) return
        val newName = nameInput.text.toString().trim()
        if (newName.isEmpty()) {
            CommonUtils.showToast(context, "请填写您的名字")
            return
        }
        // Anything but male counts as 2, so with neither button checked, or with the buttons
        // hidden, completion receives 2.
        val newGender = if (maleButton.isChecked) 1 else 2
        // Set before the request so that a second tap during the call returns at the top of
        // submit.
        setSubmitting(true)
        if (type == 0) {
            AccountApi.instance.modifyNameAndGender(newName, newGender, {
                setSubmitting(false)
                completion(newGender, newName)
                dialog.dismiss()
            }, { error ->
                setSubmitting(false)
                // An error without a message shows nothing, and the typed name stays in the field.
                error.message?.let { CommonUtils.showToast(context, it) }
            })
        } else {
            AccountApi.instance.modifyRealName(newName, {
                setSubmitting(false)
                completion(newGender, newName)
                dialog.dismiss()
            }, { error ->
                setSubmitting(false)
                error.message?.let { CommonUtils.showToast(context, it) }
            })
        }
    }

    private fun setSubmitting(value: Boolean) {
        submitting = value
        // Touching outside closes the dialog only while no request is pending.
        dialog.setCanceledOnTouchOutside(!value)
    }

    fun show() = dialog.show()
}
