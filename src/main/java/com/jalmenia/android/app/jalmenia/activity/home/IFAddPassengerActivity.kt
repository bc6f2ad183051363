/*
 * Creates or edits one passenger through a form, then returns the result to the calling screen.
 * onCreate picks the mode: a Passenger passed in the "data" extra fills the form for editing, and
 * no extra gives a blank form with one identifier row. confirm validates the form and writes it
 * back into a Passenger, saves it through RestApi, and returns it with "type" 1 for add or 2 for
 * edit; deleteOrder returns "type" 3. Each identifier row is an inflated item_identifier view
 * inside identifierContainer, and its title text is the key used to find the row, map it to a
 * document type and fill in recognised numbers. A row's camera button leads through
 * showPhotoSourceSheet, a gallery or camera pick, cropping by CropHelper and
 * RestApi.recognizeIdDocument, and the recognised number is written back into the matching row.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.account.IFChooseAreaCodeActivity
import com.jalmenia.android.app.jalmenia.dialog.DatePickerDialog
import com.jalmenia.android.app.jalmenia.dialog.DialogModels
import com.jalmenia.android.app.jalmenia.dialog.DocumentPickerDialog
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import com.jalmenia.android.app.jalmenia.dialog.PhotoSourceDialog
import com.jalmenia.android.app.jalmenia.model.Document
import com.jalmenia.android.app.jalmenia.model.Passenger
import com.jalmenia.android.app.jalmenia.model.TripRecord
import com.jalmenia.android.app.jalmenia.model.Traveler
import com.jalmenia.android.app.jalmenia.network.RestApi
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.DeviceInfo
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.view.crop.CropHelper
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray

/**
 * Acts as the focus listener for identifier inputs and the phone field, so a masked value is
 * cleared when the user starts editing it.
 */
class IFAddPassengerActivity : AppCompatActivity(), View.OnFocusChangeListener {

    /**
     * Holds the file the camera app writes into. Only the camera path sets it, and
     * onActivityResult reads it once and resets it to null.
     */
    private var tempPhotoFile: File? = null
    /**
     * Null means add mode. Otherwise confirm mutates this same object, so fields the form does not
     * show are kept when it is saved.
     */
    private var passenger: Passenger? = null
    /**
     * Holds the nationality record, taken from the raw area list in onCreate or from the chooser.
     * Only its id is stored back, as a string.
     */
    private var countryArea: TripRecord? = null
    private val surnameEdit: EditText by lazy { findViewById(R.id.surname) }
    private val givenNameEdit: EditText by lazy { findViewById(R.id.given_name) }
    private val genderMaleRadio: RadioButton by lazy { findViewById(R.id.radio_button_male) }
    private val genderFemaleRadio: RadioButton by lazy { findViewById(R.id.radio_button_female) }
    /**
     * Set only by showBirthDatePicker, in yyyy.MM.dd form. While it is null, confirm leaves the
     * passenger's stored birthday unchanged.
     */
    private var birthDate: String? = null
    private val birthDateView: TextView by lazy { findViewById(R.id.birth_date) }
    private val nationalityView: TextView by lazy { findViewById(R.id.area_code) }
    private val addIdentifierButton: ImageButton by lazy { findViewById(R.id.add_btn) }
    private val identifierContainer: LinearLayout by lazy { findViewById(R.id.container) }
    /**
     * Its text is the phone area code with one leading character. confirm and validateInput both
     * drop that first character to get the bare code.
     */
    private val phoneAreaCodeButton: Button by lazy { findViewById(R.id.countryArea) }
    /**
     * 1 for an ID card photo and 2 for a passport photo. It is set before cropping and read again
     * when the crop result comes back.
     */
    private var photoType: Int = 0

    private val visaValidRadio: RadioButton by lazy { findViewById(R.id.radio_button_yes) }
    private val visaInvalidRadio: RadioButton by lazy { findViewById(R.id.radio_button_no) }
    private val phoneEdit: EditText by lazy { findViewById(R.id.phone) }
    /**
     * Bound to the remark view, but its text is saved into Passenger.position.
     */
    private val positionEdit: EditText by lazy { findViewById(R.id.remark) }

    /**
     * The two chooser codes and the two photo-pick codes keep the different results apart in
     * onActivityResult.
     */
    companion object {
        private const val REQUEST_CHOOSE_NATIONALITY = 606
        private const val REQUEST_CHOOSE_AREA_PHONE = 607
        private const val REQUEST_PICK_ID_CARD = 801
        private const val REQUEST_PICK_PASSPORT = 802
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_passenger)

        val anyBackground = findViewById<ImageView>(R.id.background)
        anyBackground.setImageBitmap(PermissionManager.backgroundImage)

        // A missing extra leaves passenger null, which selects add mode below.
        val any = intent.getSerializableExtra("data")
        if (any != null) {
            passenger = any as Passenger
        }

        birthDateView.setOnClickListener { v -> showBirthDatePicker(v as TextView) }
        nationalityView.setOnClickListener { startActivityForResult(Intent(this, IFChooseAreaCodeActivity::class.java), REQUEST_CHOOSE_NATIONALITY) }
        addIdentifierButton.setOnClickListener { showIdentifierDialog() }
        phoneAreaCodeButton.setOnClickListener { startActivityForResult(Intent(this, IFChooseAreaCodeActivity::class.java), REQUEST_CHOOSE_AREA_PHONE) }

        // Branches on add mode versus edit mode. Only add mode hides the delete button and creates
        // the first identifier row.
        passenger.let {
            if (it == null) {
                findViewById<TextView>(R.id.title).setText(R.string.btn_visitor_add_title)
                findViewById<TextView>(R.id.btn_save).setText(R.string.btn_visitor_add_confirm)
                findViewById<ImageButton>(R.id.delete_btn).visibility = View.INVISIBLE
                addDefaultIdentifierItem()
            } else {
                findViewById<TextView>(R.id.title).setText(R.string.btn_visitor_edit_title)
                findViewById<TextView>(R.id.btn_save).setText(R.string.btn_visitor_edit_confirm)
                findViewById<ImageButton>(R.id.delete_btn).visibility = View.VISIBLE

                // A local copy allows a smart cast of the mutable property inside the edit branch.
                val passenger = passenger
                if (passenger != null) {
                    surnameEdit.setText(passenger.familyName)
                    givenNameEdit.setText(passenger.givenName)

                    // Gender 1 checks male and 2 checks female. Any other value leaves both radios
                    // unchecked.
                    if (passenger.gender == 1) {
                        genderMaleRadio.isChecked = true
                    } else if (passenger.gender == 2) {
                        genderFemaleRadio.isChecked = true
                    }
                    // Birthday is stored as a yyyyMMdd integer and split by character position,
                    // e.g. 19900512 is shown as "1990.05.12".
                    if (passenger.birthday > 0) {
                        val year = passenger.birthday.toString().substring(0, 4)
                        val month = passenger.birthday.toString().substring(4, 6)
                        val day = passenger.birthday.toString().substring(6, 8)
                        birthDateView.text = "${year}.${month}.${day}"
                    }
                    val code = passenger.nationality
                    if (code != null) {
                        // Reads the whole raw area list and builds a TripRecord from each inner
                        // JSON array. The first record whose id equals the numeric nationality is
                        // chosen. With no match, both countryArea and the nationality text stay
                        // unset.
                        val json = BufferedReader(InputStreamReader(this.resources.openRawResource(R.raw.area), Charsets.UTF_8)).use { reader -> reader.readText() }
                        val items = JSONArray(json)
                        for (i in 0 until items.length()) {
                            val item = items.getJSONArray(i)
                            val t = TripRecord(item)
                            if (t.id == code.toInt()) {
                                countryArea = t
                                nationalityView.text = t.localName
                                break
                            }
                        }
                    }

                    // Rebuilds one row per stored document, in stored order, so confirm later
                    // reads them back in the same order.
                    if (passenger.docs != null) {
                        for (d in passenger.docs!!) {
                            val itemView = LayoutInflater.from(this).inflate(R.layout.item_identifier, null)
                            val type = itemView.findViewById<TextView>(R.id.identifier_title)
                            val value = itemView.findViewById<EditText>(R.id.identifier_input_view)
                            val btn = itemView.findViewById<ImageButton>(R.id.camera_btn)
                            val dti = d.documentTypeName
                            type.text = dti
                            // Only a "身份证" title makes the camera button request an ID card photo.
                            // Every other type uses the passport request code, and the button is
                            // not hidden here.
                            val show = dti == "身份证"
                            btn.setOnClickListener { showPhotoSourceSheet(show) }
                            value.onFocusChangeListener = this
                            val expire = itemView.findViewById<TextView>(R.id.identifier_expire_date_input_view)
                            expire.setOnClickListener { v -> showExpireDatePicker(v as TextView) }

                            // The number is shown masked. onFocusChange clears it when the field
                            // is focused, and confirm keeps the stored number while the mask's "*"
                            // is still present.
                            value.setText(Document.Companion.maskDocumentNo(d.documentNo!!))
                            // The expiry uses the same yyyyMMdd split as the birthday, and 0 or
                            // less leaves the field empty.
                            if (d.documentExpiry > 0) {
                                val year = d.documentExpiry.toString().substring(0, 4)
                                val month = d.documentExpiry.toString().substring(4, 6)
                                val day = d.documentExpiry.toString().substring(6, 8)
                                expire.text = "${year}.${month}.${day}"
                            }

                            // Edited and added rows are 88dp tall with a 4dp top margin. The
                            // default row in add mode gets no margin.
                            val dp88 = DeviceInfo.instance.dpToPx(88.0f)
                            val itemParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp88)
                            itemParams.topMargin = DeviceInfo.instance.dpToPx(4.0f)
                            itemView.layoutParams = itemParams
                            identifierContainer.addView(itemView)
                        }
                    }

                    // Only the last stored mobile is shown. "+" is put before its code so that
                    // confirm's substring(1) gets the code back.
                    if (passenger.mobiles != null) {
                        phoneAreaCodeButton.text = "+" + passenger.mobiles!!.last().nationalityCode
                        phoneEdit.setText(Document.Companion.maskDocumentNo(passenger.mobiles!!.last().mobile!!))
                        phoneEdit.onFocusChangeListener = this
                    }
                    // 1 checks the valid radio and 0 checks the invalid one. Any other value
                    // leaves both unchecked.
                    if (passenger.visaValid == 1) {
                        visaValidRadio.isChecked = true
                    } else if (passenger.visaValid == 0) {
                        visaInvalidRadio.isChecked = true
                    }
                    if (!passenger.position.isNullOrEmpty()) {
                        positionEdit.setText(passenger.position)
                    }
                }
            }
        }
    }

    /**
     * Results for the permission request made with code 2 in showPhotoSourceSheet go to
     * PermissionManager. Only results it does not handle reach the default handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (PermissionManager.handlePermissionResult(this, requestCode, permissions, grantResults, 2)) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Adds the first row in add mode, titled with the first entry of DocumentPickerDialog's
     * titles. Its camera button always uses the ID card request, and its number field gets no
     * focus listener.
     */
    private fun addDefaultIdentifierItem() {
        val itemView = LayoutInflater.from(this).inflate(R.layout.item_identifier, null)
        val type = itemView.findViewById<TextView>(R.id.identifier_title)
        val btn = itemView.findViewById<ImageButton>(R.id.camera_btn)
        btn.setOnClickListener { showPhotoSourceSheet(true) }
        val expire = itemView.findViewById<TextView>(R.id.identifier_expire_date_input_view)
        expire.setOnClickListener { v -> showExpireDatePicker(v as TextView) }
        val identities = DocumentPickerDialog.companion.getTitles()
        type.text = identities.first()

        val dp88 = DeviceInfo.instance.dpToPx(88.0f)
        val itemParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp88)
        itemView.layoutParams = itemParams
        identifierContainer.addView(itemView)
    }

    /**
     * Passes the titles of the rows already shown to the picker. The callback removes the first
     * row with that title when add is false, and otherwise appends a new row.
     */
    private fun showIdentifierDialog() {
        val usedTypes = mutableListOf<String>()
        for (i in 0 until identifierContainer.childCount) {
            val subView = identifierContainer.getChildAt(i)
            val type = subView.findViewById<TextView>(R.id.identifier_title)
            usedTypes.add(type.text.toString())
        }
        val dialog = DocumentPickerDialog(this, usedTypes) { title, add ->
            if (!add) {
                for (i in 0 until identifierContainer.childCount) {
                    val subView = identifierContainer.getChildAt(i)
                    val textView = subView.findViewById<TextView>(R.id.identifier_title)
                    if (textView.text.toString() == title) {
                        identifierContainer.removeView(subView)
                        return@DocumentPickerDialog
                    }
                }
                return@DocumentPickerDialog
            }
            val itemView = LayoutInflater.from(this).inflate(R.layout.item_identifier, null)
            val nType = itemView.findViewById<TextView>(R.id.identifier_title)
            val value = itemView.findViewById<EditText>(R.id.identifier_input_view)
            val btn = itemView.findViewById<ImageButton>(R.id.camera_btn)
            value.onFocusChangeListener = this
            val expire = itemView.findViewById<TextView>(R.id.identifier_expire_date_input_view)
            expire.setOnClickListener { v -> showExpireDatePicker(v as TextView) }

            // The camera button shows only for "身份证" (ID card request) and "护照" (passport
            // request). Every other type hides it.
            var show = false
            if (title == "身份证") {
                btn.visibility = View.VISIBLE
                show = true
                btn.setOnClickListener { showPhotoSourceSheet(show) }
            } else if (title == "护照") {
                btn.visibility = View.VISIBLE
                show = false
                btn.setOnClickListener { showPhotoSourceSheet(show) }
            } else {
                btn.visibility = View.GONE
            }

            nType.text = title
            val dp88 = DeviceInfo.instance.dpToPx(88.0f)
            val itemParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp88)
            itemParams.topMargin = DeviceInfo.instance.dpToPx(4.0f)
            itemView.layoutParams = itemParams
            identifierContainer.addView(itemView)
        }
        dialog.show()
    }

    fun back(v: View) {
        finish()
    }

    /**
     * Validation runs first. That guarantees non-empty expiry texts and a phone field long enough
     * for the toInt and substring calls below.
     */
    fun confirm(v: View) {
        if (!validateInput()) {
            return
        }
        val i = Intent()
        var p = this.passenger
        if (p == null) {
            p = Passenger()
        }
        // Gender is reset to 0 first, so saving with neither radio checked clears a stored gender.
        p.gender = 0
        val surname = surnameEdit.text.toString().trim()
        val givenName = givenNameEdit.text.toString().trim()
        p.familyName = surname
        p.givenName = givenName
        if (genderMaleRadio.isChecked) {
            p.gender = 1
        } else if (genderFemaleRadio.isChecked) {
            p.gender = 2
        }
        // Nationality is written only when one was chosen or matched. Otherwise the stored value
        // stays.
        if (this.countryArea != null) {
            p.nationality = this.countryArea!!.id.toString()
        }
        if (birthDate != null) {
            // "1990.05.12" becomes 19900512, the same integer form onCreate splits.
            p.birthday = birthDate!!.replace(".", "").toInt()
        }
        // The document list is rebuilt from the rows currently shown, so a row removed in the
        // picker drops that document on save.
        val docs = mutableListOf<Document>()
        for (i1 in 0 until identifierContainer.childCount) {
            val doc = Document()
            val subView = identifierContainer.getChildAt(i1)
            val type = subView.findViewById<TextView>(R.id.identifier_title)
            val expire = subView.findViewById<TextView>(R.id.identifier_expire_date_input_view)
            val value = subView.findViewById<EditText>(R.id.identifier_input_view)
            val nType = type.text.toString()
            val nValue = value.text.toString()
            // "2030.01.31" becomes 20300131.
            val nExpire = expire.text.toString().replace(".", "").toInt()
            doc.documentNo = nValue
            // The row title is the only source of the document type code.
            doc.documentType = Document.Companion.getDocumentTypeCode(nType)
            doc.documentExpiry = nExpire
            // an existing document of the same type keeps its stored number while the input is still masked
            val find = p.docs?.firstOrNull { it.documentType == doc.documentType }
            if (find != null) {
                if (doc.documentNo != null && !doc.documentNo!!.contains("*")) {
                    find.documentNo = doc.documentNo
                }
                find.documentExpiry = doc.documentExpiry
                docs.add(find)
            } else {
                docs.add(doc)
            }
        }
        p.docs = docs
        val nPhone = phoneEdit.text.toString().trim()
        val nArea = phoneAreaCodeButton.text.toString().trim()
        // Reuses the last stored mobile object, or a new Traveler, and then replaces the list with
        // that single entry. Any earlier mobiles are dropped.
        val mobile = p.mobiles?.last() ?: Traveler()
        // A number that still contains the mask's "*" keeps the stored number.
        if (!nPhone.contains("*")) {
            mobile.mobile = nPhone
        }
        // Drops the leading "+" shown on phoneAreaCodeButton, e.g. "+86" gives "86".
        mobile.nationalityCode = nArea.substring(1)
        p.mobiles = listOf(mobile)
        if (visaValidRadio.isChecked) {
            p.visaValid = 1
        } else if (visaInvalidRadio.isChecked) {
            p.visaValid = 0
        }
        val remark = positionEdit.text.toString().trim()
        // An empty remark leaves the stored position as it was.
        if (remark.isNotEmpty()) {
            p.position = remark
        }

        // The id from the save is written into the passenger before it is returned. The result
        // type depends on whether the screen was opened with a passenger, not on the id.
        RestApi.instance.savePassenger(p, {
            p.passengerId = it
            i.putExtra("data", p)
            i.putExtra("type", if (this@IFAddPassengerActivity.passenger != null) 2 else 1)
            setResult(RESULT_OK, i)
            finish()
        }, { e -> e.message?.let { CommonUtils.showToast(this, it) } })
    }

    /**
     * Asks for confirmation first. Only the confirm action calls deletePassenger, and nothing is
     * deleted in add mode because passenger is null there.
     */
    fun deleteOrder(v: View) {
        val btnCancel = DialogModels.MenuItem("取消", MessageDialog.getGrayTextColor(), 0.0f) { true }
        val btnConfirm = DialogModels.MenuItem("确定", null, 0.0f) {
            val p = passenger
            if (p != null) {
                RestApi.instance.deletePassenger(p.passengerId, {
                    val i = Intent()
                    i.putExtra("data", p)
                    i.putExtra("type", 3)
                    setResult(RESULT_OK, i)
                    finish()
                }, { e -> e.message?.let { CommonUtils.showToast(this, it) } })
            }
            true
        }

        val dialog = MessageDialog(this@IFAddPassengerActivity, "删除乘机人", "确认是否删除乘机人？", Gravity.CENTER, Gravity.CENTER)
        dialog.setTitleStyle(resources.getColor(R.color.color_primary), 0f)
        dialog.setMessageStyle(resources.getColor(R.color.color_primary), 0f)
        dialog.addActions(listOf(btnCancel, btnConfirm))
        dialog.show()
    }

    /**
     * Clears a field that still shows the mask's "*" when it gains focus, so the user types the
     * full value instead of editing the mask.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (v is EditText) {
                if (v.text.toString().contains("*")) {
                    v.setText("")
                }
            }
        }
    }

    /**
     * Only RESULT_OK results are handled here, and all of them return early. Cancelled or failed
     * results go to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_NATIONALITY) {
                if (data != null) {
                    this.countryArea = data.getSerializableExtra("data") as TripRecord
                    nationalityView.text = this.countryArea!!.localName
                }
            } else if (requestCode == REQUEST_CHOOSE_AREA_PHONE) {
                if (data != null) {
                    val phoneArea = data.getSerializableExtra("data") as TripRecord
                    // The chosen record's dialCode is shown as it is, and confirm later drops its
                    // first character.
                    phoneAreaCodeButton.text = phoneArea.dialCode
                }
            } else if (requestCode == REQUEST_PICK_ID_CARD || requestCode == REQUEST_PICK_PASSPORT) {
                // A non-null tempPhotoFile means the camera path was taken, so the file is used
                // instead of the returned data. Resetting it stops a later gallery pick from
                // reusing the old file.
                val selectedUri = if (tempPhotoFile != null) {
                    val uri = Uri.fromFile(tempPhotoFile)
                    tempPhotoFile = null
                    uri
                } else {
                    data?.data
                }
                selectedUri?.let { uri ->
                    photoType = if (requestCode == REQUEST_PICK_ID_CARD) 1 else 2
                    val size = Point()
                    size.x = if (requestCode == REQUEST_PICK_ID_CARD) 856 else 800
                    size.y = if (requestCode == REQUEST_PICK_ID_CARD) 540 else 550

                    val builder = CropHelper.of(uri)
                    builder.setMaxSize(500, 500)
                    builder.setAspectRatio(size.x, size.y)
                    builder.setOutputSize(size.x, size.y)
                    builder.start(this)
                }
            } else if (requestCode == 203 && data != null) {
                val result = CropHelper.getActivityResult(data)
                val resultUri = result.uri
                val path = resultUri.path
                val file = File(path)
                val dialog = LoadingDialog(this) {}
                dialog.show()
                val isCard = photoType == 1
                RestApi.instance.recognizeIdDocument(file, isCard, { no, expire ->
                    dialog.dismiss()
                    // photoType chooses which row is filled, so it must still hold the value set
                    // before cropping.
                    if (photoType == 1) {
                        fillIdentityCardItem(no, expire)
                    } else if (photoType == 2) {
                        fillPassportItem(no, expire)
                    }
                }, { _ ->
                    dialog.dismiss()
                    CommonUtils.showToast(this@IFAddPassengerActivity, "上传图片失败")
                })
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false. Rows are checked
     * in container order.
     */
    private fun validateInput(): Boolean {
        val surname = surnameEdit.text.toString().trim()
        if (surname.isEmpty()) {
            CommonUtils.showToast(this, "请输入您的姓氏")
            return false
        }
        val givenName = givenNameEdit.text.toString().trim()
        if (givenName.isEmpty()) {
            CommonUtils.showToast(this, "请输入您的名字")
            return false
        }

        for (i in 0 until identifierContainer.childCount) {
            val subView = identifierContainer.getChildAt(i)
            val type = subView.findViewById<TextView>(R.id.identifier_title)
            val expire = subView.findViewById<TextView>(R.id.identifier_expire_date_input_view)
            val value = subView.findViewById<EditText>(R.id.identifier_input_view)
            val nType = type.text
            val nValue = value.text.toString()
            // A masked number skips the format check, because it stands for the stored number that
            // confirm keeps.
            if (nValue.isEmpty() || (!nValue.contains("*") && !Document.Companion.isValidDocument(type.text.toString(), nValue))) {
                CommonUtils.showToast(this, "请输入有效" + nType + "号码")
                return false
            }
            // Every row needs an expiry, because confirm turns each expiry text into an integer.
            if (expire.text.isNullOrEmpty()) {
                CommonUtils.showToast(this, "请选择您的证件有效期")
                return false
            }
        }
        val nPhone = phoneEdit.text.toString().trim()
        // Any number shorter than 4 characters is rejected. With code "86" the number must also be
        // exactly 11 characters, e.g. "+86" with "1381234" fails.
        if (nPhone.length < 4) {
            CommonUtils.showToast(this, "请输入一个正确的手机号码")
            return false
        }
        val nArea = phoneAreaCodeButton.text
        val code: String = nArea.subSequence(1, nArea.length).toString()
        if (code == "86" && nPhone.length != 11) {
            CommonUtils.showToast(this, "请输入一个正确的手机号码")
            return false
        }
        return true
    }

    /**
     * Writes the number into the first "身份证" row and leaves its expiry unchanged. With no such
     * row, nothing happens.
     */
    private fun fillIdentityCardItem(number: String, expire: String?) {
        for (i in 0 until identifierContainer.childCount) {
            val subView = identifierContainer.getChildAt(i)
            val type = subView.findViewById<TextView>(R.id.identifier_title)
            val value = subView.findViewById<EditText>(R.id.identifier_input_view)
            val nType = type.text.toString()
            if (nType == "身份证") {
                value.setText(number)
                break
            }
        }
    }

    /**
     * Writes the number and the formatted expiry into the first "护照" row. With no such row,
     * nothing happens.
     */
    private fun fillPassportItem(no: String, expire: String?) {
        for (i in 0 until identifierContainer.childCount) {
            val subView = identifierContainer.getChildAt(i)
            val type = subView.findViewById<TextView>(R.id.identifier_title)
            val value = subView.findViewById<EditText>(R.id.identifier_input_view)
            val expireView = subView.findViewById<TextView>(R.id.identifier_expire_date_input_view)
            val nType = type.text.toString()
            if (nType == "护照") {
                value.setText(no)
                // Any expiry that is not eight characters, or is null, clears the field.
                var mill: String? = null
                // yyyyMMdd becomes yyyy.MM.dd
                if (expire != null && expire.length == 8) {
                    val year = expire.substring(0, 4)
                    val month = expire.substring(4, 6)
                    val day = expire.substring(6, 8)
                    mill = "$year.$month.$day"
                }
                expireView.text = mill
                break
            }
        }
    }

    /**
     * Writes the date picked into both birthDate and birthDateView with zero padding, e.g. year
     * 1990, month 5, day 3 becomes "1990.05.03". The latest date allowed is now.
     */
    private fun showBirthDatePicker(view: TextView) {
        val dialog = DatePickerDialog(this) { year, month, day ->
            val sb = StringBuilder()
            sb.append(year.toString())
                    .append(if (month < 10) ".0$month" else ".$month")
                    .append(if (day < 10) ".0$day" else ".$day")
            birthDate = sb.toString()
            birthDateView.text = birthDate
        }
        dialog.maxDate = System.currentTimeMillis()
        // about 100 years back
        dialog.setMinDate(dialog.maxDate - 3153600000000L)

        // Text already shown is passed back as a yyyyMMdd integer, so the picker opens on that
        // date.
        val old = view.text.toString()
        if (old.isNotEmpty()) {
            dialog.setDate(old.replace(".", "").toInt())
        }
        dialog.show()
    }

    /**
     * Writes the date picked into the row's own expiry view, in the same padded form. The earliest
     * date allowed is now.
     */
    private fun showExpireDatePicker(view: TextView) {
        val dialog = DatePickerDialog(this) { year, month, day ->
            val sb = StringBuilder()
            sb.append(year.toString())
                    .append(if (month < 10) ".0$month" else ".$month")
                    .append(if (day < 10) ".0$day" else ".$day")
            view.text = sb.toString()
        }
        dialog.setMinDate(System.currentTimeMillis())

        val old = view.text.toString()
        if (old.isNotEmpty()) {
            dialog.setDate(old.replace(".", "").toInt())
        }
        dialog.show()
    }

    /**
     * The flag picks the request code, which later decides the crop size and which row is filled.
     * Both actions ask for permission first, and nothing starts if it is refused.
     */
    private fun showPhotoSourceSheet(isIdCard: Boolean) {
        val requestCode = if (isIdCard) REQUEST_PICK_ID_CARD else REQUEST_PICK_PASSPORT
        val pickFromGalleryAction = DialogModels.MenuItem("从相册选择", null, 0.0f) {
            PermissionManager.requestReadStorage(
                this@IFAddPassengerActivity,
                2,
                askNow = true,
                callback = { result ->
                    if (result) {
                        val intent = Intent(Intent.ACTION_PICK, null)
                        // Clearing the file makes onActivityResult use the URI returned by the
                        // gallery.
                        tempPhotoFile = null
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg")
                        startActivityForResult(intent, requestCode)
                    }
                }
            )
            true
        }
        val takePhotoAction = DialogModels.MenuItem("相机拍照", null, 0.0f) {
            PermissionManager.requestCamera(
                this@IFAddPassengerActivity,
                2,
                askNow = true,
                callback = { result ->
                    if (result) {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The camera starts only if an app can handle the intent and the temporary
                        // file was created. In any other case nothing is launched.
                        if (intent.resolveActivity(packageManager) != null) {
                            var file: File? = null
                            try {
                                file = createTempImageFile()
                            } catch (_: IOException) {
                            }
                            if (file != null) {
                                tempPhotoFile = file
                                // Passes the camera app a URI from the app's FileProvider
                                // authority for the temporary file to write into.
                                val photoUri = FileProvider.getUriForFile(this@IFAddPassengerActivity, "com.jalmenia.android.app.jalmenia.fileprovider", file)
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                                startActivityForResult(intent, requestCode)
                            }
                        }
                    }
                }
            )
            true
        }
        val cancelAction = DialogModels.MenuItem("取消", null, 0.0f) { true }
        val dialog = PhotoSourceDialog(this, "选择证件图片来源，快速识别证件号")
        dialog.setItems(listOf(pickFromGalleryAction, takePhotoAction, cancelAction))
        dialog.show()
    }

    /**
     * Creates a uniquely named .jpg with a timestamp prefix in the app-specific external pictures
     * directory. It throws IOException if the file cannot be created.
     */
    private fun createTempImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("ocr_${timeStamp}_", ".jpg", storageDir)
    }
}
