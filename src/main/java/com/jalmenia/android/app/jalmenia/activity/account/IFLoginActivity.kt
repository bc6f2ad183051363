/*
 * Runs a phone-number login and sign-up screen in which a password tab, a verification-code tab
 * and a set-password panel share one layout and are switched only by changing view visibility.
 * Sign-up goes through sendAuthCode, then registerNext to check the code, then completeRegister,
 * whose success calls pushLogin to bring back the login panel and sign in with the stored number,
 * area code and password. Every user action first checks the shared isBusy flag, which each
 * request sets before it starts and clears in both its success and failure callbacks, so only one
 * request runs at a time. After a code is sent, a Timer ticks once a second and updates the code
 * button through UiHelper.post2, and onDestroy cancels it. The area code is taken from the
 * area-code button's text minus its first character and is replaced by the area picker's result.
 */
package com.jalmenia.android.app.jalmenia.activity.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import cn.jpush.android.api.JPushInterface
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.common.IFWebActivity
import com.jalmenia.android.app.jalmenia.model.TripRecord
import com.jalmenia.android.app.jalmenia.util.AccountManager
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.network.AccountApi
import com.jalmenia.android.app.jalmenia.network.ApiClient
import com.jalmenia.android.app.jalmenia.network.ChainApi
import com.jalmenia.android.app.jalmenia.network.RestApi
import com.jalmenia.android.app.jalmenia.network.UiHelper
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog
import java.util.Timer
import java.util.TimerTask

@SuppressLint("SetTextI18n")
class IFLoginActivity : AppCompatActivity() {

    /**
     * Starts at -1 so that no tab counts as applied yet, which keeps the first selectLoginTab(0)
     * in onCreate from being skipped as a repeat.
     */
    private var prevSelectedIndex: Int = -1
    /**
     * Set while a request is running; every handler and the back key check it and return early, so
     * taps during a request do nothing.
     */
    private var isBusy: Boolean = false
    private var pwdVisibility: Boolean = false
    /**
     * True from a successful code send until the countdown passes zero; while true, sendAuthCode
     * returns at once, so no second code can be requested.
     */
    private var isCodeSending: Boolean = false
    /**
     * Seconds left before a code can be resent, set to 120 on a successful send and lowered by one
     * on each countdown tick.
     */
    private var secondsToWait: Int = 0
    private var countDownTimer: Timer? = null
    /**
     * Time of the first back press in a double-press exit; 0 means no press is waiting for its
     * second.
     */
    private var lastClickBackTime: Long = 0
    /**
     * Read from the launching intent's "fromHome" extra; it decides whether a double back press
     * returns a result to the caller or finishes the activities in PermissionManager.
     */
    private var isFromHome: Boolean = false
    /**
     * pendingMobile, pendingPassword and pendingAreaCode hold the sign-up details between the
     * registration steps so that pushLogin can log in without the user typing them again.
     */
    private var pendingMobile: String? = null
    private var pendingPassword: String? = null
    private var pendingAreaCode: String? = null
    private lateinit var loginTopLayout: View
    private lateinit var loginBottomLayout: View
    private lateinit var registerLayout: View
    private lateinit var passwdTabBtn: Button
    private lateinit var passwdTabUnderLine: ImageView
    private lateinit var authCodeTabBtn: Button
    private lateinit var authCodeTabUnderLine: ImageView
    private lateinit var loginEditText: EditText
    private lateinit var passwdEditText: EditText
    private lateinit var areaCodeBtn: Button
    private lateinit var forgetPasswdBtn: Button
    private lateinit var authCodeEditText: EditText
    private lateinit var authCodeBtn: Button
    private lateinit var setPasswdEditText: EditText
    private lateinit var setPasswdConfirmEditText: EditText
    private lateinit var passwordLayout: ConstraintLayout
    private lateinit var authCodeLayout: ConstraintLayout
    private lateinit var setPasswdLayout: ConstraintLayout
    private lateinit var policyLayout: LinearLayout
    private lateinit var policyAgreeCheckbox: CheckBox
    private lateinit var jalmeNiaUserProtocolBtn: TextView
    private lateinit var jalmeNiaPrivacyProtocolBtn: TextView

    /**
     * Switches from the set-password panel back to the login panel and selects the password tab
     * before checking for a pending automatic login.
     */
    private fun pushLogin() {
        this.loginTopLayout.visibility = View.VISIBLE
        this.loginBottomLayout.visibility = View.VISIBLE
        this.passwordLayout.visibility = View.VISIBLE
        this.authCodeLayout.visibility = View.VISIBLE
        this.policyLayout.visibility = View.VISIBLE
        this.registerLayout.visibility = View.INVISIBLE
        this.setPasswdLayout.visibility = View.INVISIBLE
        this.selectLoginTab(0)
        // Auto-login after registration runs only when all three values are pending:
        // pendingMobile and pendingAreaCode are stored by a successful sendAuthCode,
        // pendingPassword by completeRegister. They are cleared before login(null) so the attempt
        // happens once.
        if (!this.pendingMobile.isNullOrEmpty() && !this.pendingPassword.isNullOrEmpty() && !this.pendingAreaCode.isNullOrEmpty()) {
            this.loginEditText.setText(this.pendingMobile!!)
            this.passwdEditText.setText(this.pendingPassword!!)
            this.areaCodeBtn.text = "+${this.pendingAreaCode!!}"
            this.pendingMobile = null
            this.pendingPassword = null
            this.pendingAreaCode = null
            // login(null) reads the fields just filled, so the stored number and password pass the
            // same validation as a typed login; null is accepted because login never uses its View
            // argument.
            this.login(null)
        }
    }

    /**
     * Checks each non-null argument and shows a toast for the first rule broken, returning false;
     * passing null skips that check, which is how sendAuthCode validates only the number.
     */
    private fun validateAccountAndPasswd(account: String?, passwd: String?): Boolean {
        if (account != null) {
            // Check account
            if(account.length<4){
                CommonUtils.showToast(this,"请输入正确的手机号")
                return false
            }
            // Check account in CN
            if (this.areaCodeBtn.text.subSequence(1, this.areaCodeBtn.text.length).toString() == "86") {
                if(account.length != 11){
                    CommonUtils.showToast(this, "请输入正确的手机号")
                    return false
                }
            }
        }
        // Lengths from 6 to 16 pass: "abc12" (5) and a 17-character password both fail.
        if ((passwd != null && passwd.length < 6) || (passwd != null && passwd.length > 16)) {
            CommonUtils.showToast(this,"请输入6-16位密码")
            return false
        }
        return true
    }

    /**
     * Opens the given URL in IFWebActivity with type 3 and the page name as its title; ignored
     * while a request is running.
     */
    private fun openWebPage(pageName: String, url: String) {
        if (this.isBusy) {
            return
        }
        val mIntent = Intent(this, IFWebActivity::class.java)
        mIntent.putExtra("type", 3)
        mIntent.putExtra("title", pageName)
        mIntent.putExtra("url", url)
        startActivity(mIntent)
    }

    /**
     * Index 0 shows the password login and any other index the verification-code login; choosing
     * the tab already recorded in prevSelectedIndex does nothing.
     */
    private fun selectLoginTab(tabIndex: Int) {
        if (this.isBusy) {
            return
        }
        if (this.prevSelectedIndex == tabIndex) {
            return
        } else {
            this.prevSelectedIndex = tabIndex
            if (tabIndex == 0) {
                // 密码登录
                this.passwdTabBtn.setTextColor(this.resources.getColor(R.color.orange))
                this.passwdTabUnderLine.visibility = View.VISIBLE
                this.forgetPasswdBtn.visibility = View.VISIBLE
                this.passwdEditText.visibility = View.VISIBLE
                this.passwordLayout.visibility = View.VISIBLE
                this.authCodeTabBtn.setTextColor(this.resources.getColor(R.color.grayLight))
                this.authCodeTabUnderLine.visibility = View.INVISIBLE
                this.authCodeEditText.visibility = View.INVISIBLE
                this.authCodeBtn.visibility = View.INVISIBLE
                this.authCodeLayout.visibility = View.INVISIBLE
                // The policy checkbox row is shown only on the code tab, where registerNext
                // requires it to be checked.
                this.policyLayout.visibility = View.INVISIBLE

            } else {
                // 验证码登录
                this.passwdTabBtn.setTextColor(this.resources.getColor(R.color.grayLight))
                this.passwdTabUnderLine.visibility = View.INVISIBLE
                this.forgetPasswdBtn.visibility = View.INVISIBLE
                this.passwdEditText.visibility = View.INVISIBLE
                this.passwordLayout.visibility = View.INVISIBLE
                this.authCodeTabBtn.setTextColor(this.resources.getColor(R.color.orange))
                this.authCodeTabUnderLine.visibility = View.VISIBLE
                this.authCodeEditText.visibility = View.VISIBLE
                this.authCodeBtn.visibility = View.VISIBLE
                this.authCodeLayout.visibility = View.VISIBLE
                this.policyLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs on every Timer tick: the count is lowered before it is shown, so starting from 120 the
     * button reads 119秒 down to 0秒, and the tick that reaches -1 stops the timer, allows resending
     * and sets the resend label.
     */
    private fun countDown() {
        UiHelper.post2 {
            this.secondsToWait -= 1
            if (this.secondsToWait >= 0) {
                this.authCodeBtn.text = "${this.secondsToWait}秒"
            } else {
                this.countDownTimer?.cancel()
                this.countDownTimer = null
                this.isCodeSending = false
                this.authCodeBtn.text = "重新发送"
                this.isCodeSending = false
            }
        }
    }

    /**
     * Sends the JPush registration ID to the server only when it is non-null and non-empty; both
     * callbacks are empty, so a failed upload goes unnoticed.
     */
    private fun registerDevice() {
        val deviceId = JPushInterface.getRegistrationID(this)
        deviceId?.let {
            if (it.isNotEmpty()) {
                RestApi.instance.saveDeviceRegistration(it, {}, {})
            }
        }
    }

    // Activity BACK
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 如果处于busy状态，直接忽视BACK键
        if (this.isBusy) {
            return true
        }
        // Two back presses within 2000 ms exit: the first records its time and shows a toast, and
        // a second inside the window either returns RESULT_OK with exit=true to the caller or
        // finishes every activity in PermissionManager.activities.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.lastClickBackTime != 0L) {
                var diffTime = System.currentTimeMillis() - this.lastClickBackTime
                if (diffTime <= 2000) {
                    diffTime = System.currentTimeMillis() - this.lastClickBackTime
                    this.lastClickBackTime = 0
                    if (diffTime <= 2000) {
                        if (this.isFromHome) {
                            val intent = Intent()
                            intent.putExtra("exit", true)
                            this.setResult(Activity.RESULT_OK, intent)
                            this.finish()
                        } else {
                            for (ac in PermissionManager.activities) {
                                ac.finish()
                            }
                        }
                    }
                    return true
                }
            }
            // Also reached when more than 2000 ms have passed since the last press, so a late
            // press starts a new window rather than exiting.
            this.lastClickBackTime = System.currentTimeMillis()
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT)
                .show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_login)
        // The logo bitmap is decoded from a raw resource; use closes the stream even if decoding
        // throws.
        val stream = this.resources.openRawResource(R.raw.login_back_image)
        val bitmap = stream.use { BitmapFactory.decodeStream(it) }
        findViewById<ImageView>(R.id.low_height_logo).setImageBitmap(bitmap)
        this.isFromHome = this.intent.getBooleanExtra("fromHome", false)
        this.loginTopLayout = findViewById(R.id.login_layout_top)
        this.loginBottomLayout = findViewById(R.id.login_layout_bottom)
        this.registerLayout = findViewById(R.id.register_layout)
        this.passwdTabBtn = findViewById(R.id.tab_passwd)
        this.passwdTabUnderLine = findViewById(R.id.first_underline)
        this.authCodeTabBtn = findViewById(R.id.tab_auth_code)
        this.authCodeTabUnderLine = findViewById(R.id.second_underline)
        this.loginEditText = findViewById(R.id.username_or_phone)
        this.passwdEditText = findViewById(R.id.password)
        this.areaCodeBtn = findViewById(R.id.area_code)
        this.forgetPasswdBtn = findViewById(R.id.forget_password)
        this.authCodeEditText = findViewById(R.id.phone_auth_code)
        this.authCodeBtn = findViewById(R.id.get_auth_code)
        this.setPasswdEditText = findViewById(R.id.confirm_password)
        this.setPasswdConfirmEditText = findViewById(R.id.confirm_password_repeat)
        val passwdVisibilityBtn = findViewById<ImageButton>(R.id.can_show_password)
        this.passwordLayout = findViewById(R.id.password_layout)
        this.authCodeLayout = findViewById(R.id.auth_code_layout)
        this.setPasswdLayout = findViewById(R.id.confirm_password_layout)
        this.policyLayout = findViewById(R.id.policy_layout)
        this.policyAgreeCheckbox = findViewById(R.id.policy_agree_checkbox)
        this.jalmeNiaUserProtocolBtn = findViewById(R.id.jalmenia_user_protocol)
        this.jalmeNiaPrivacyProtocolBtn = findViewById(R.id.jalmenia_privacy_protocol)
        this.passwdTabBtn.setOnClickListener {
            this.selectLoginTab(0)
        }
        this.authCodeTabBtn.setOnClickListener {
            this.selectLoginTab(1)
        }
        this.jalmeNiaUserProtocolBtn.setOnClickListener {
            this.openWebPage("用户协议", "https://www.skytrip.example/user-contract.html")
        }
        this.jalmeNiaPrivacyProtocolBtn.setOnClickListener {
            openWebPage("隐私条款", "https://www.skytrip.example/privacy_android.html")
        }
        // This runs last because selectLoginTab touches the views assigned above. With
        // prevSelectedIndex at -1, it always applies the password tab.
        this.selectLoginTab(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.countDownTimer?.cancel()
        this.countDownTimer = null
    }

    // Activity Callback
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // [START] 地区
        if (requestCode == 905) {
            if (data != null) {
                // The picked record's dial code replaces the button text, from which later calls
                // read the area code starting at the second character.
                val result = data.getSerializableExtra("data") as TripRecord
                areaCodeBtn.setText(result.dialCode)
            }
        }
        // [END] 地区
        super.onActivityResult(requestCode, resultCode, data)
    }

    // [START] 发送验证码
    fun sendAuthCode(v: View) {
        if (this.isBusy) {
            return
        }
        if (this.isCodeSending) {
            return
        }
        val account = this.loginEditText.text.toString().trim()
        if (this.validateAccountAndPasswd(account, null)) {
            // 验证码
            val areaCode = this.areaCodeBtn.text.subSequence(1, this.areaCodeBtn.length()).toString()
            // isBusy is set before the call and cleared in both callbacks, so a failure never
            // leaves the screen locked.
            this.isBusy = true
            this.authCodeBtn.text = "发送中"
            AccountApi.instance.sendRegisterCaptcha(areaCode, account, { result, jid ->
                this.isBusy = false
                // A result of 0 means success; any other value is turned into a message by
                // ApiClient.errorMessage.
                if (result == 0) {
                    this.pendingMobile = account
                    this.pendingAreaCode = areaCode
                    // The jid returned with a sent code is handed to
                    // AccountManager.setRegisterJid, separate from the login jid stored by setJid.
                    AccountManager.setRegisterJid(jid)
                    CommonUtils.showToast(this,"验证码已发送")
                    this.isCodeSending = true
                    this.secondsToWait = 120
                    this.countDownTimer = Timer()
                    // First tick after 1000 ms, then every 1000 ms; countDown cancels the timer
                    // once the count goes below zero.
                    this.countDownTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            this@IFLoginActivity.countDown()
                        }
                    }, 1000, 1000)
                } else {
                    this.authCodeBtn.text = "发送\n验证码"
                    CommonUtils.showToast(this,ApiClient.instance.errorMessage(result))
                }
            }, {
                this.isBusy = false
                it.message?.let { msg -> CommonUtils.showToast(this,msg) }
                this.authCodeBtn.text = "发送\n验证码"
            })
        }
        return
    }
    // [END] 发送验证码

    // [START] 校验验证码
    fun registerNext(v: View) {
        if (this.isBusy) {
            return
        }
        val authCode = this.authCodeEditText.text.toString()
        if (authCode.isEmpty()) {
            CommonUtils.showToast(this,"请输入验证码")
            return
        }

        if (!this.policyAgreeCheckbox.isChecked) {
            CommonUtils.showToast(this,"请阅读并同意《SkyTrip用户协议》和《SkyTrip隐私协议》")
            return
        }

        this.isBusy = true
        // The loading dialog is dismissed in both callbacks before isBusy is cleared.
        val waitDialog = LoadingDialog(this) {}
        waitDialog.show()
        AccountApi.instance.checkRegisterCaptcha(authCode, {
            waitDialog.dismiss()
            this.isBusy = false
            if (it == 0) {
                this.loginTopLayout.visibility = View.INVISIBLE
                this.loginBottomLayout.visibility = View.INVISIBLE
                this.passwordLayout.visibility = View.INVISIBLE
                this.authCodeLayout.visibility = View.INVISIBLE
                this.policyLayout.visibility = View.INVISIBLE
                this.registerLayout.visibility = View.VISIBLE
                this.setPasswdLayout.visibility = View.VISIBLE
            } else {
                CommonUtils.showToast(this,ApiClient.instance.errorMessage(it))
            }
        }, {
            waitDialog.dismiss()
            this.isBusy = false
            it.message?.let { msg ->
                CommonUtils.showToast(this,msg)
            }
        })
    }
    // [END] 校验验证码

    fun forgetPwd(v: View) {
        if (this.isBusy) {
            return
        }
        startActivity(Intent(this, IFForgetPasswordActivity::class.java))
    }

    // [START] 登录
    fun login(v: View?) {
        if (this.isBusy) {
            return
        }

        val loginString = this.loginEditText.text.toString().trim()
        val passwdString = this.passwdEditText.text.toString().trim()
        // The area code is the button text minus its first character, as in sendAuthCode.
        val phoneArea = this.areaCodeBtn.length()
        val phoneAreaStr = this.areaCodeBtn.text.subSequence(1, phoneArea).toString()

        if (this.validateAccountAndPasswd(loginString, passwdString)) {
            this.isBusy = true
            val waitDialog = LoadingDialog(this) {}
            waitDialog.show()
            // On result 0 the jid is stored, the profile is loaded and its id passed to
            // ChainApi.companion.openLog, the device is registered, and the activity finishes.
            AccountApi.instance.login(loginString, passwdString, phoneAreaStr, { result, jid ->
                waitDialog.dismiss()
                this.isBusy = false
                if (result == 0) {
                    AccountManager.setJid(jid)
                    AccountManager.loadProfile(this, {
                        ChainApi.companion.openLog(it.id, {}, {})
                    }, null)
                    // [START] Register device.
                    this.registerDevice()
                    // [END] Register device.
                    CommonUtils.showToast(this,"亲爱的，恭喜您已成功登陆。😊")
                    this.setResult(Activity.RESULT_CANCELED)
                    this.finish()
                } else {
                    CommonUtils.showToast(this,ApiClient.instance.errorMessage(result))
                }
            }, {
                waitDialog.dismiss()
                this.isBusy = false
                val exceptionMsg = it.message
                // An exception with no message falls back to a fixed failure toast instead of
                // showing nothing.
                if (exceptionMsg.isNullOrEmpty()) {
                    CommonUtils.showToast(this,"登录失败")
                } else {
                    CommonUtils.showToast(this,exceptionMsg)
                }
            })
        }
        return
    }
    // [END] 登录

    // [START] 注册
    fun completeRegister(v: View) {
        if (this.isBusy) {
            return
        }
        val password = this.setPasswdEditText.text.toString()
        val passwordRepeat = this.setPasswdConfirmEditText.text.toString()
        // Only equality of the two fields is checked here; length limits are applied when
        // pushLogin's login runs validateAccountAndPasswd, and an empty password leaves
        // pendingPassword empty so no automatic login happens.
        if (password != passwordRepeat) {
            CommonUtils.showToast(this,"两次密码输入不一致，请重新输入")
            return
        }

        this.isBusy = true
        val waitDialog = LoadingDialog(this) {}
        waitDialog.show()
        AccountApi.instance.register(password, {
            waitDialog.dismiss()
            this.isBusy = false
            if (it == 0) {
                CommonUtils.showToast(this,"注册成功，登录中…")
                // Must be set before pushLogin, which needs all three pending values to start the
                // automatic login.
                this.pendingPassword = password
                this.pushLogin()
            } else {
                CommonUtils.showToast(this,ApiClient.instance.errorMessage(it))
            }
        }, {
            waitDialog.dismiss()
            this.isBusy = false
            it.message?.let { msg -> CommonUtils.showToast(this,msg) }
        })
    }
    // [END] 注册

    // [START] 地区
    fun chooseAreaCode(v: View) {
        if (this.isBusy) {
            return
        }
        val intent = Intent(this, IFChooseAreaCodeActivity::class.java)
        this.startActivityForResult(intent, 905)
    }
    // [END] 地区

    fun showPassword(v: View) {
        if (this.isBusy) {
            return
        }
        if (v is ImageButton) {
            if (this.pwdVisibility) {
                this.pwdVisibility = false
                v.setImageResource(R.drawable.login_invisible_icon)
                this.setPasswdEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                this.setPasswdConfirmEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            } else {
                this.pwdVisibility = true
                v.setImageResource(R.drawable.showpassword)
                this.setPasswdEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                this.setPasswdConfirmEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            }
        }
    }

}
