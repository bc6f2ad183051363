/*
 * Lets the user add a new invoice title with a tax number and a mailing address, or edit or delete
 * an existing one. If onCreate receives an InvoiceTitle extra, the screen switches to edit mode
 * and prefills its fields. The address comes from IFChooseAddressActivity and arrives in
 * onActivityResult. confirm and deleteInvoice call RestApi and, on success, hand the invoice back
 * in the "data" extra with a "type" of 1 for added, 2 for edited or 3 for deleted.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.dialog.DialogModels
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import com.jalmenia.android.app.jalmenia.model.Address
import com.jalmenia.android.app.jalmenia.model.InvoiceTitle
import com.jalmenia.android.app.jalmenia.network.RestApi
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager

class IFAddInvoiceActivity : AppCompatActivity() {

    private lateinit var addressContainer: View

    private lateinit var nameText: TextView
    private lateinit var areaCodeText: TextView
    private lateinit var phoneText: TextView
    private lateinit var addressText: TextView

    private lateinit var titleInput: EditText
    private lateinit var taxNumberInput: EditText

    /**
     * Set only in onCreate from the launching intent. Null means a new title is being added, and
     * this choice also sets the result type in confirm.
     */
    private var invoice: InvoiceTitle? = null
    /**
     * The chosen mailing address. validateInput treats null or an id of 0 as no address chosen.
     */
    private var address: Address? = null

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast. Inputs are
     * trimmed first, so text made only of whitespace counts as empty.
     */
    private fun validateInput(): Boolean {
        val title = titleInput.text.toString().trim()
        val taxNumber = taxNumberInput.text.toString().trim()

        if (title.isEmpty()) {
            CommonUtils.showToast(this, "请输入您的发票抬头")
            return false
        }

        if (!InvoiceTitle.validator.isValidTitle(title)) {
            CommonUtils.showToast(this, "发票抬头不能包含符号、数字或表情")
            return false
        }

        if (taxNumber.isEmpty()) {
            CommonUtils.showToast(this, "请输入您的纳税人识别号")
            return false
        }

        // Only a minimum length is enforced: 14 characters are rejected, while 15 or 18 pass.
        if (taxNumber.length < 15) {
            CommonUtils.showToast(this, "请填写正确位数的纳税人识别号")
            return false
        }

        if (address == null || address!!.id == 0) {
            CommonUtils.showToast(this, "请选择寄送地址")
            return false
        }

        return true
    }

    fun back(v: View) {
        finish()
    }

    fun confirm(v: View) {
        if (!validateInput()) return

        // When editing, the object received in onCreate is reused so its id goes with the save. A
        // new InvoiceTitle is built only when adding.
        val target = invoice ?: InvoiceTitle()
        // These !! accesses rely on validateInput having just rejected a null address.
        target.addressId = address!!.id
        target.recipient = address!!.recipient
        target.nationalityCode = address!!.nationalityCode
        target.mobile = address!!.mobile
        target.address = address!!.address
        target.title = titleInput.text.toString().trim()
        target.taxNumber = taxNumberInput.text.toString().trim()

        // On success the id returned by the server is stored on the object before it is returned.
        // On failure the screen stays open and a toast shows the error message, if there is one.
        RestApi.instance.saveInvoiceInfo(target, { id ->
                target.id = id
                val intent = Intent().apply {
                    putExtra("data", target)
                    // invoice is never reassigned after onCreate, so this gives 1 for an added
                    // title and 2 for an edited one.
                    putExtra("type", if (invoice == null) 1 else 2)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }, {
                it.message?.let { message -> CommonUtils.showToast(this, message) }
            })
    }

    /**
     * Used as the confirm action of the delete dialog. With no invoice no request is sent, and it
     * returns true whether or not a request is made or succeeds.
     */
    private fun deleteInvoice(): Boolean {
        invoice?.let { current ->
            val invoiceId = current.id
            RestApi.instance.deleteInvoiceInfo(invoiceId, {
                val intent = Intent().apply {
                    putExtra("data", current)
                    putExtra("type", 3)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }, {
                it.message?.let { message -> CommonUtils.showToast(this, message) }
            })
        }
        return true
    }

    fun delete(v: View) {
        val cancelAction = DialogModels.MenuItem("取消", MessageDialog.getGrayTextColor(), 0.0f, { true })
        val deleteAction = DialogModels.MenuItem("确定", null, 0.0f, ::deleteInvoice)

        val dialog = MessageDialog(this, "删除发票信息", "确认是否删除该发票信息？", 17, 17)
        dialog.setTitleStyle(resources.getColor(R.color.text_color), 0.0f)
        dialog.setMessageStyle(resources.getColor(R.color.text_color), 0.0f)
        dialog.addActions(listOf(cancelAction, deleteAction))
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results of request code 508 that come back with RESULT_OK are handled here.
        // Anything else goes to the superclass.
        if (resultCode != Activity.RESULT_OK || requestCode != 508) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // A null data intent leaves the current address and views unchanged.
        data?.let { intent ->
            val selected = intent.getSerializableExtra("data") as Address
            address = selected
            addressContainer.visibility = View.VISIBLE
            nameText.text = selected.recipient
            phoneText.text = selected.mobile
            areaCodeText.text = "+${selected.nationalityCode}"
            addressText.text = selected.address
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoices_edit)

        val backgroundView = findViewById<ImageView>(R.id.background)
        backgroundView.setImageBitmap(PermissionManager.backgroundImage)

        // Must run before the view setup below, which branches on whether an invoice was passed.
        invoice = intent.getSerializableExtra("data") as InvoiceTitle?
        invoice?.let { current ->
            if (current.addressId > 0) {
                // The invoice keeps its address as separate fields, so an Address is rebuilt from
                // them. If addressId is 0 or less, address stays null and validation will require
                // choosing one.
                address = Address().apply {
                    id = current.addressId
                    recipient = current.recipient
                    mobile = current.mobile
                    nationalityCode = current.nationalityCode
                    address = current.address
                }
            }
        }

        titleInput = findViewById(R.id.title)
        taxNumberInput = findViewById(R.id.taxNumber)
        addressContainer = findViewById(R.id.address_container)

        nameText = findViewById(R.id.name)
        areaCodeText = findViewById(R.id.areacode)
        phoneText = findViewById(R.id.phone)
        addressText = findViewById(R.id.address)

        // Edit mode shows the delete button and prefills every field. Add mode keeps the address
        // block hidden until the chooser returns a result.
        invoice?.let { current ->
            findViewById<TextView>(R.id.text1).setText(R.string.invoice_detail_title)
            findViewById<TextView>(R.id.text3).setText(R.string.invoice_save_confirm)
            findViewById<ImageButton>(R.id.delete_btn).visibility = View.VISIBLE
            if (current.addressId > 0) {
                addressContainer.visibility = View.VISIBLE
                nameText.text = current.recipient
                phoneText.text = current.mobile
                areaCodeText.text = "+${current.nationalityCode}"
                addressText.text = current.address
            } else {
                addressContainer.visibility = View.INVISIBLE
            }
            titleInput.setText(current.title)
            taxNumberInput.setText(current.taxNumber)
        } ?: run {
            findViewById<TextView>(R.id.text1).setText(R.string.invoice_add_title)
            findViewById<TextView>(R.id.text3).setText(R.string.invoice_add_confirm)
            findViewById<ImageButton>(R.id.delete_btn).visibility = View.INVISIBLE
            addressContainer.visibility = View.INVISIBLE
        }
    }

    fun selectPostAddress(v: View) {
        val intent = Intent(this, IFChooseAddressActivity::class.java).apply {
            address?.let { putExtra("addressId", it.id) }
            // Inside apply, this refers to the new Intent, so the chooser starts with request code
            // 508, which onActivityResult matches.
            startActivityForResult(this, 508)
        }
    }
}
