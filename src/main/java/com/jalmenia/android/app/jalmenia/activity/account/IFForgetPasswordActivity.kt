/*
 * Runs a two-step password reset: the user sends a verification code to a phone number and checks
 * it, then submits a new password. Each click handler that calls AccountApi sets the shared busy
 * flag first and clears it in both the success and the error callback. While busy is set, the
 * other handlers return early and the back key is swallowed. A successful send stores the returned
 * jid through AccountManager and starts a Timer countdown on the send button, and codeSent blocks
 * resending until that countdown ends. checkResetCaptcha and resetPassword are passed only the
 * code or the password, never the phone number.
 */
package com.jalmenia.android.app.jalmenia.activity.account

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.model.TripRecord
import com.jalmenia.android.app.jalmenia.util.AccountManager
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.network.AccountApi
import com.jalmenia.android.app.jalmenia.network.ApiClient
import com.jalmenia.android.app.jalmenia.network.UiHelper
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog
import java.util.Timer
import java.util.TimerTask

@SuppressLint("SetTextI18n")
class IFForgetPasswordActivity : AppCompatActivity() {
    /**
     * Set before each network request and cleared in that request's callbacks; most handlers and
     * onKeyDown check it.
     */
    private var busy = false
    private var passwordVisible = false

    private lateinit var passwordEditText: EditText
    private lateinit var confirmPasswordEditText: EditText
    private lateinit var codeEditText: EditText
    /**
     * True from a successful send until the countdown falls below zero; while true, sendAuthCode
     * does nothing.
     */
    private var codeSent = false

    /**
     * Non-null only while a countdown runs; cleared when the countdown ends and in onDestroy.
     */
    private var timer: Timer? = null
    private var countdown = 0
    private fun showResetSuccessAndFinish() {
        CommonUtils.showToast(this@IFForgetPasswordActivity, "密码修改成功，请重新登录")
        finish()
    }

    private lateinit var phoneStepLayout: ViewGroup
    private lateinit var resetStepLayout: ViewGroup
    private lateinit var phoneStepView: View
    private lateinit var resetStepView: View

    // Step 1 enters phone and code, step 2 enters the new password.
    private fun updateStepViews(step: Int) {
        // INVISIBLE, unlike GONE, keeps each container's space in the layout, so switching steps
        // does not move the other views.
        phoneStepLayout.visibility = if (step == 1) View.VISIBLE else View.INVISIBLE
        phoneStepView.visibility = if (step == 1) View.VISIBLE else View.INVISIBLE
        resetStepLayout.visibility = if (step == 2) View.VISIBLE else View.INVISIBLE
        resetStepView.visibility = if (step == 2) View.VISIBLE else View.INVISIBLE
    }

    private fun startCountdown() {
        // The first tick fires after 1000 ms and takes this to 119, so the button shows 119 down
        // to 0. The tick at about 121 s takes it to -1 and ends the countdown.
        countdown = 120
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the Timer's own thread, so the counter and button updates
                // are wrapped in UiHelper.post2 rather than done here.
                postCountdownTick()
            }
        }, 1000, 1000L)
    }

    private fun postCountdownTick() {
        UiHelper.post2 {
            countdown -= 1
            if (countdown >= 0) {
                sendCodeButton.text = "${countdown}秒"
            } else {
                // Stops further ticks and clears codeSent so sendAuthCode works again; the button
                // then shows the resend label.
                timer?.cancel()
                timer = null
                codeSent = false
                sendCodeButton.text = "重新发送"
                codeSent = false
            }
        }
    }

    fun back(v: View) {
        finish()
    }

    fun retrieveComplete(v: View) {
        if (busy) {
            return
        }
        val password = passwordEditText.text.toString()
        val confirmPassword = confirmPasswordEditText.text.toString()
        // Length is checked before the match, so "abc" with confirmation "abd" gets the length
        // hint rather than the mismatch message.
        if (password.length < 6) {
            CommonUtils.showToast(this, resources.getString(R.string.hint_input_pwd))
        } else if (password != confirmPassword) {
            CommonUtils.showToast(this, "两次密码输入不一致，请重新输入")
        } else {
            busy = true
            val loadingDialog = LoadingDialog(this@IFForgetPasswordActivity) {}
            loadingDialog.show()
            // A result code of 0 means success and ends the activity; any other code is turned
            // into text by ApiClient.errorMessage.
            AccountApi.instance.resetPassword(password, { resultCode ->
                busy = false
                loadingDialog.dismiss()
                if (resultCode == 0) {
                    showResetSuccessAndFinish()
                } else {
                    CommonUtils.showToast(
                        this@IFForgetPasswordActivity,
                        ApiClient.instance.errorMessage(resultCode)
                    )
                }
            }, {
                // On failure, the dialog and busy are still cleared, but a null message shows no
                // toast.
                loadingDialog.dismiss()
                busy = false
                it.message?.let { msg ->
                    CommonUtils.showToast(this@IFForgetPasswordActivity, msg)
                }
            })
        }
    }

    fun retrieveNext(v: View) {
        if (busy) {
            return
        }
        val authCode = codeEditText.text.toString()
        // Only emptiness is checked here; whether the code is right is decided by
        // checkResetCaptcha's result.
        if (authCode.isEmpty()) {
            CommonUtils.showToast(this@IFForgetPasswordActivity, "请输入验证码")
        } else {
            busy = true
            val loadingDialog = LoadingDialog(this@IFForgetPasswordActivity) {}
            loadingDialog.show()
            AccountApi.instance.checkResetCaptcha(authCode, { resultCode ->
                loadingDialog.dismiss()
                busy = false
                if (resultCode == 0) {
                    // The activity moves to the password step only on code 0; otherwise it stays
                    // on step 1 so the user can retry.
                    updateStepViews(2)
                } else {
                    CommonUtils.showToast(
                        this@IFForgetPasswordActivity,
                        ApiClient.instance.errorMessage(resultCode)
                    )
                }
            }, {
                loadingDialog.dismiss()
                busy = false
                it.message?.let { msg ->
                    CommonUtils.showToast(this@IFForgetPasswordActivity, msg)
                }
            })
        }
    }

    fun sendAuthCode(v: View) {
        if (busy) {
            return
        }
        if (codeSent) {
            return
        }
        val mobile = phoneEditText.text.toString().trim()
        // Every area code needs at least 4 characters after trimming.
        if (mobile.length < 4) {
            CommonUtils.showToast(this@IFForgetPasswordActivity, "请输入正确的手机号")
            return
        }
        // The button text carries a leading "+" before the area code.
        val areaText = areaCodeButton.text
        // For example, "+86" on the button gives "86".
        val areaCode = areaText.subSequence(1, areaText.length).toString()
        // Only area code 86 enforces exactly 11 characters, so a 10-digit number is rejected there
        // but accepted with other codes.
        if (areaCode == "86" && mobile.length != 11) {
            CommonUtils.showToast(this@IFForgetPasswordActivity, "请输入一个正确的手机号码")
            return
        }
        busy = true

        // This label is replaced by the countdown on success and by the send label on either
        // failure path.
        sendCodeButton.text = "发送中"

        AccountApi.instance.sendResetCaptcha(areaCode, mobile, { resultCode, jid ->
            busy = false
            if (resultCode == 0) {
                // The jid is stored before codeSent and the countdown are set.
                AccountManager.setRegisterJid(jid)
                CommonUtils.showToast(this@IFForgetPasswordActivity, "验证码已发送")
                codeSent = true
                startCountdown()
            } else {
                sendCodeButton.text = "发送\n验证码"
                CommonUtils.showToast(
                    this@IFForgetPasswordActivity,
                    ApiClient.instance.errorMessage(resultCode)
                )
            }
        }, {
            busy = false
            it.message?.let { msg ->
                CommonUtils.showToast(this@IFForgetPasswordActivity, msg)
            }
            sendCodeButton.text = "发送\n验证码"
        })
    }

    fun showPassword(v: View) {
        if (busy) {
            return
        }
        if (v !is ImageButton) {
            return
        }
        // One input type is applied to both fields, so they switch together, and the icon shows
        // the new state.
        val inputType = if (passwordVisible) {
            passwordVisible = false
            v.setImageResource(R.drawable.ic_visibility_off_hint)
            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        } else {
            passwordVisible = true
            v.setImageResource(R.drawable.ic_visibility_open_hint)
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
        passwordEditText.inputType = inputType
        confirmPasswordEditText.inputType = inputType
    }

    private lateinit var areaCodeButton: Button
    private lateinit var phoneEditText: EditText
    private lateinit var sendCodeButton: Button

    fun chooseAreaCode(v: View) {
        if (busy) {
            return
        }
        // The request code 906 is what onActivityResult matches to read the chosen area.
        startActivityForResult(
            Intent(this@IFForgetPasswordActivity, IFChooseAreaCodeActivity::class.java),
            906
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code and a non-null Intent are checked, not resultCode.
        if (requestCode == 906 && data != null) {
            val areaCode = data.getSerializableExtra("data") as TripRecord
            // sendAuthCode drops the first character of this text, so the area code it sends is
            // dialCode minus its first character.
            this.areaCodeButton.text = areaCode.dialCode
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.retrieve_guide_page)
        // use closes the raw resource stream after decoding.
        findViewById<ImageView>(R.id.header_image).setImageBitmap(
            resources.openRawResource(R.raw.login_back_image).use { BitmapFactory.decodeStream(it) }
        )
        phoneStepLayout = findViewById(R.id.phone_edit_container)
        resetStepLayout = findViewById(R.id.reset_edit_container)
        phoneStepView = findViewById(R.id.step1_circle)
        resetStepView = findViewById(R.id.step2_circle)

        areaCodeButton = findViewById(R.id.area_code)
        phoneEditText = findViewById(R.id.phone_edit)
        codeEditText = findViewById(R.id.code_edit)
        sendCodeButton = findViewById(R.id.btn_send_valid_code)
        passwordEditText = findViewById(R.id.password_edit)
        confirmPasswordEditText = findViewById(R.id.password_confirm_edit)
        updateStepViews(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any further countdown ticks after the activity is destroyed.
        timer?.cancel()
        timer = null
    }

    // Back is blocked while a request is running.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key, so finish is not reached while a request runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && busy) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
