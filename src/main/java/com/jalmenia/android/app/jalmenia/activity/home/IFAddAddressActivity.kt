/*
 * Lets the user create a new delivery address or edit or delete an existing one, then returns the
 * outcome to the caller. An Address passed in the "data" extra switches the screen into edit mode;
 * its absence means add mode. The area-code button gets its value from IFChooseAreaCodeActivity
 * through onActivityResult, and its text is later parsed back into a code. Saving and deleting go
 * through RestApi, and each success finishes with RESULT_OK carrying the address and a "type" of 1
 * (added), 2 (edited) or 3 (deleted).
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.annotation.SuppressLint
import android.app.Activity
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
import com.jalmenia.android.app.jalmenia.dialog.DialogModels
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import com.jalmenia.android.app.jalmenia.model.Address
import com.jalmenia.android.app.jalmenia.model.TripRecord
import com.jalmenia.android.app.jalmenia.network.RestApi
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import java.io.IOException

class IFAddAddressActivity : AppCompatActivity() {
	/**
	 * Non-null only in edit mode, and this one value decides the titles, the delete button, the
	 * result type and whether delete sends any request.
	 */
	private var editingAddress: Address? = null
	private lateinit var nameEdit: EditText
	private lateinit var areaButton: Button
	private lateinit var phoneEdit: EditText
	private lateinit var addressEdit: EditText
	
	@SuppressLint("SetTextI18n")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		setContentView(R.layout.ifly_activity_add_address)
		val bgImageView = findViewById<ImageView>(R.id.bg_image)
		bgImageView.setImageBitmap(PermissionManager.backgroundImage)
		
		intent.getSerializableExtra("data")?.let {
			this.editingAddress = (it as Address)
		}
		
		nameEdit = findViewById(R.id.et_name)
		areaButton = findViewById(R.id.btn_area)
		phoneEdit = findViewById(R.id.et_phone)
		addressEdit = findViewById(R.id.et_address)
		
		areaButton.setOnClickListener {
			val intent = Intent(this, IFChooseAreaCodeActivity::class.java)
			startActivityForResult(intent, 507)
		}
		
		if (editingAddress == null) {
			findViewById<TextView>(R.id.page_title).setText(R.string.ifly_airport_airport_title_add_address)
			findViewById<TextView>(R.id.add_address).setText(R.string.ifly_add_address)
			findViewById<ImageButton>(R.id.delete_btn).visibility = View.INVISIBLE
		} else {
			findViewById<TextView>(R.id.page_title).setText(R.string.ifly_edit_address)
			findViewById<TextView>(R.id.add_address).setText(R.string.ifly_save_address)
			findViewById<ImageButton>(R.id.delete_btn).visibility = View.VISIBLE
			
			val address = this.editingAddress!!
			
			this.nameEdit.setText(address.recipient)
			this.phoneEdit.setText(address.mobile)
			// The "+" prefix matters because validateInput and confirm drop the first character to
			// get the code back.
			this.areaButton.text = "+${address.nationalityCode}"
			this.addressEdit.setText(address.address)
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, which shows its own toast. For example,
	 * area "+86" with phone "1380013" fails: the phone has 7 characters, not 11.
	 */
	private fun validateInput(): Boolean {
		val name = nameEdit.text.toString()
		if (name.trim().isEmpty()) {
			CommonUtils.showToast(this, "请输入收货人姓名")
			return false
		}
		val phone = phoneEdit.text.toString().trim()
		if (phone.isEmpty() || phone.length < 4) {
			CommonUtils.showToast(this, "请输入一个正确的手机号码")
			return false
		}
		// Drops the leading character of the button text, so "+86" becomes "86". Only code 86 gets
		// the exact-length check; any other code needs at least 4 characters.
		val code = areaButton.text.subSequence(1, areaButton.text.length).toString()
		if (code == "86" && phone.length != 11) {
			CommonUtils.showToast(this, "请输入一个正确的手机号码")
			return false
		}
		
		val address = addressEdit.text.toString()
		if (address.trim().isEmpty()) {
			CommonUtils.showToast(this, "请输入收货地址")
			return false
		}
		
		return true
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Only an OK result for the area-picker request (507) is handled here; everything else
		// goes to super.
		if (resultCode != Activity.RESULT_OK || requestCode != 507) {
			super.onActivityResult(requestCode, resultCode, data)
			return
		}
		data?.let { it ->
			val code = it.getSerializableExtra("data") as TripRecord
			// The dialCode is shown exactly as returned and is later read back with substring(1).
			this.areaButton.text = code.dialCode
		}
	}
	
	fun back(view: View) {
		finish()
	}
	
	fun confirm(view: View) {
		if (!validateInput()) return
		
		// In edit mode the same object is changed in place, so editingAddress also holds the new
		// values.
		val address = editingAddress ?: Address()
		val name = nameEdit.text.toString().trim()
		val phone = phoneEdit.text.toString().trim()
		val code = areaButton.text.toString().substring(1)
		val detail = addressEdit.text.toString().trim()
		
		address.recipient = name
		address.mobile = phone
		address.nationalityCode = code
		address.address = detail
		
		RestApi.instance.saveAddress(
		    address,
		    {
				// The success callback gives back an id, which is stored on the address before it
				// is returned.
				address.id = it
				val intent = Intent()
				intent.putExtra("data", address)
				// Checked against editingAddress rather than the local address, so 1 means newly
				// added and 2 means edited.
				intent.putExtra("type", if (editingAddress === null) 1 else 2)
				setResult(Activity.RESULT_OK, intent)
				finish()
			},
		    {
				// On failure the screen stays open, and a toast appears only when the exception
				// has a message.
				it.message?.let { msg ->
					CommonUtils.showToast(this, msg)
				}
			}
		)
	}
	
	fun delete(v: View) {
		// The cancel item does nothing but return true.
		val cancel = DialogModels.MenuItem("取消", MessageDialog.getGrayTextColor(), 0f, AlwaysTrueCallback)
		val confirm = DialogModels.MenuItem("确定", null, 0F, DeleteCallback())
		
		val dialog = MessageDialog(this,"删除地址", "确认是否删除该地址？", Gravity.CENTER, Gravity.CENTER)
		dialog.setTitleStyle(resources.getColor(R.color.colorTextNormal2), 0F)
		dialog.setMessageStyle(resources.getColor(R.color.colorTextNormal2), 0F)
		dialog.addActions(listOf(cancel, confirm))
		dialog.show()
	}
	
	private object AlwaysTrueCallback: () -> Boolean {
		override fun invoke(): Boolean {
			return true
		}
	}
	
	/**
	 * In add mode editingAddress is null, so no request is sent, but the callback still returns
	 * true.
	 */
	private inner class DeleteCallback: () -> Boolean {
		override fun invoke(): Boolean {
			val ref = editingAddress
			ref?.let {
				val id = it.id
				RestApi.instance.deleteAddress(id, DeleteResultAction(it), ShowErrorAction())
			}
			
			return true
		}
		
		private inner class DeleteResultAction(
			private val address: Address
		): () -> Unit {
			override fun invoke() {
				val intent = Intent()
				intent.putExtra("data", address)
				// Type 3 tells the caller that this address was deleted, not added or edited.
				intent.putExtra("type", 3)
				setResult(Activity.RESULT_OK, intent)
				finish()
			}
		}
		
		private inner class ShowErrorAction(): (IOException) -> Unit {
			override fun invoke(it: IOException) {
				it.message?.let { msg ->
					CommonUtils.showToast(this@IFAddAddressActivity, msg)
				}
			}
		}
	}
}
