/*
 * Lets the user enter a contact's name, dialling code and phone number, then has RestApi create,
 * update or delete that contact on the server. onCreate reads an optional serialized Contact from
 * the launching intent. If one is present, the screen switches to edit mode, fills the fields and
 * shows the delete button. The dialling code comes from a picker started for result with request
 * code 505, and onActivityResult writes it onto the area button. Saving or deleting finishes the
 * activity with RESULT_OK and an intent holding the contact under "data" and a "type" of 1, 2 or
 * 3.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.account.IFChooseAreaCodeActivity
import com.jalmenia.android.app.jalmenia.model.Contact
import com.jalmenia.android.app.jalmenia.model.TripRecord
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.network.RestApi
import com.jalmenia.android.app.jalmenia.dialog.DialogModels
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import java.io.IOException

class IFAddContactActivity : AppCompatActivity() {
    /**
     * Non-null only when the screen was opened with a contact to edit; confirm and DeleteAction
     * use it to choose between add and modify and to decide whether anything can be deleted.
     */
    private var contact:Contact? = null
    /**
     * These three views are bound in onCreate, so the !! accesses elsewhere depend on onCreate
     * having run first.
     */
    private var nameInput:EditText? = null
    private var areaButton:Button? = null
    private var phoneInput:EditText? = null

    /**
     * Checks the fields in order and stops at the first failure, showing one toast and returning
     * false.
     */
    private fun validateInput(): Boolean {
        val name = nameInput!!.text.toString()
        if (name.trim() == "") {
            CommonUtils.showToast(this,"请输入您的姓名")
            return false
        }

        val phoneNumber = phoneInput!!.text.toString().trim()
        // Any number shorter than four characters is rejected, whatever the dialling code is.
        if (phoneNumber.length < 4) {
            CommonUtils.showToast(this,"请输入一个正确的手机号码")
            return false
        }

        val areaCode = areaButton!!.text
        // Drops the first character, normally the "+", so "+86" becomes "86"; the button text must
        // therefore hold at least one character.
        val areaCodeNumber = areaCode.subSequence(1, areaCode.length).toString()
        // Only code 86 adds an exact-length rule: a 10-digit number fails here and an 11-digit one
        // passes.
        if (areaCodeNumber == "86") {
            // only check length on mainland china (+86)
            if (phoneNumber.length != 11) {
                CommonUtils.showToast(this,"请输入一个正确的手机号码")
                return false
            }
        }

        return true
    }

    fun back(v: View) {
        finish()
    }

    fun confirm(v: View) {
        // check
        if (!validateInput()) { return }

        // get data
        val contact = this.contact ?: Contact()

        // In edit mode these values overwrite the same Contact object that came in, so its other
        // fields, such as id, are sent unchanged; in add mode they fill a fresh Contact().
        val name = nameInput!!.text.toString().trim()
        val phoneNumber = phoneInput!!.text.toString().trim()
        val areaCode = areaButton!!.text.toString().substring(1)

        contact.name = name
        contact.mobile = phoneNumber
        contact.nationalityCode = areaCode

        RestApi.instance.saveContact(
            contact,
            {
                // The value passed to the success callback is stored as the contact's id before
                // the contact is handed back.
                contact.id = it
                val intent = Intent()
                intent.putExtra("data", contact)
                // The type reflects whether the screen opened with a contact, not anything the
                // server returned.
                intent.putExtra("type", if (this@IFAddContactActivity.contact != null) 2 else 1)
                // 1 -> add, 2 -> modify
                setResult(RESULT_OK, intent)
                finish()
            },
            {
                // An error without a message gives no feedback and leaves the screen open, so the
                // user can try again.
                if (it.message != null) {
                    CommonUtils.showToast(this, it.message as String)
                }
            }
        )
    }

    /**
     * Used for the cancel item; it does nothing except return true.
     */
    private object AlwaysTrueAction : Function0<Boolean> {
        override fun invoke() = true
    }

    /**
     * Holds the activity so that the nested success and error callbacks can reach it to set the
     * result, finish or show a toast.
     */
    private class DeleteAction(private val activity: IFAddContactActivity) : Function0<Boolean> {
        class DeleteSuccessCallback(private val contact: Contact, private val action: DeleteAction) : Function0<Unit> {
            override fun invoke() {
                val intent = Intent()
                intent.putExtra("data", contact)
                intent.putExtra("type", 3) // 1 -> add, 2 -> modify, 3 -> delete
                action.activity.setResult(RESULT_OK,intent)
                action.activity.finish()
            }
        }

        class DeleteErrorCallback(private val action: DeleteAction) : Function1<IOException, Unit> {
            override fun invoke(it: IOException) {
                if (it.message != null) {
                    CommonUtils.showToast(action.activity,it.message as String)
                }
            }
        }

        /**
         * In add mode contact is null, so no request is sent, but true is still returned.
         */
        override fun invoke(): Boolean {
            val contact = activity.contact
            if (contact != null) {
                RestApi.instance.deleteContact(
                    contact.id,
                    DeleteSuccessCallback(contact, this),
                    DeleteErrorCallback(this)
                )
            }
            return true
        }
    }

    /**
     * Shows a confirmation dialog; deletion only starts when the confirm item runs DeleteAction.
     */
    fun delete(v: View) {
        val cancelText = "取消"
        val cancelColor = MessageDialog.getGrayTextColor()
        val confirmText = "确定"
        val alertMessage = "确认是否删除联系人？"

        val cancelAction = AlwaysTrueAction

        // completion handler for confirm
        val deleteAction = DeleteAction(this)

        val cancelItem = DialogModels.MenuItem(cancelText, cancelColor, 0f, cancelAction)
        val confirmItem = DialogModels.MenuItem(confirmText, null, 0f, deleteAction)

        val alert = MessageDialog(this,
            "删除联系人",
            alertMessage, Gravity.CENTER, Gravity.CENTER)
        alert.setTitleStyle(resources.getColor(R.color.flat_black), 0f)
        alert.setMessageStyle(resources.getColor(R.color.flat_black), 0f)
        alert.addActions(listOf(cancelItem, confirmItem))
        alert.show()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_if_add_contact)

        // set background
        val background = findViewById<ImageView>(R.id.app_title_bar_background_image)
        // The title bar uses the shared bitmap held by PermissionManager.
        background.setImageBitmap(PermissionManager.backgroundImage)

        // -- ui initialize --
        val intent = intent
        // A non-null extra must be a Contact, or the cast throws.
        val data = intent.getSerializableExtra("data")
        if (data != null) {
            contact = data as Contact
        }

        // base component
        nameInput = findViewById(R.id.name_input)
        areaButton = findViewById(R.id.area_code_button)
        phoneInput = findViewById(R.id.phone_input)

        // set listeners
        areaButton!!.setOnClickListener {
            // Request code 505 must match the check in onActivityResult.
            startActivityForResult(
                Intent(this,IFChooseAreaCodeActivity::class.java),
                505
            )
        }

        // Add mode hides the delete button with INVISIBLE, so it still takes up its space in the
        // layout.
        if (contact == null) {
            // empty
            findViewById<TextView>(R.id.app_title_bar_title).setText(R.string.add_new_contact)
            findViewById<TextView>(R.id.app_title_bar_button_text).setText(R.string.add)
            findViewById<ImageButton>(R.id.delete_btn).visibility = View.INVISIBLE
        } else {
            // not empty
            findViewById<TextView>(R.id.app_title_bar_title).setText(R.string.modify_contact_data)
            findViewById<TextView>(R.id.app_title_bar_button_text).setText(R.string.save)
            findViewById<ImageButton>(R.id.delete_btn).visibility = View.VISIBLE

            // input name
            nameInput!!.setText(contact!!.name)
            // input phone number
            phoneInput!!.setText(contact!!.mobile)
            // input area code
            areaButton!!.text = "+" + contact!!.nationalityCode
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Anything other than a successful reply from the area-code picker is passed to the
        // superclass.
        if (resultCode != RESULT_OK || requestCode != 505) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        if (data != null) {
            // The picker's reply must carry a TripRecord under "data"; a missing or differently
            // typed extra makes the cast fail.
            val result = data.getSerializableExtra("data") as TripRecord
            // The picked dialling code replaces the whole button text, and validateInput and
            // confirm later strip its first character.
            areaButton!!.text = result.dialCode
        }
    }
}
