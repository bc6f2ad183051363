/*
 * Walks the user through three panels in one dialog to change the bound phone number: a
 * confirmation showing the current number, a password check through AccountApi.checkPassword, and
 * a panel that sends a captcha and submits area, number and code to modifyMobile. setStep shows
 * one panel at a time, and the requesting flag, set around every network call, blocks the cancel
 * buttons and repeated sends. After a code is sent, a Timer counts down on the send button and is
 * cancelled whenever the dialog closes. The area code comes from a separate activity, whose result
 * must be passed back through onAreaResult.
 */
package com.jalmenia.android.app.jalmenia.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.account.IFChooseAreaCodeActivity
import com.jalmenia.android.app.jalmenia.model.TripRecord
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.network.AccountApi
import com.jalmenia.android.app.jalmenia.network.ApiClient
import com.jalmenia.android.app.jalmenia.network.UiHelper
import java.util.Timer
import java.util.TimerTask

class PhoneBindDialog(
    private val context: Activity,
    mobile: String,
    private val completion: (String, String) -> Unit
) {
    private val dialog = Dialog(context)
    private val step1Container: ViewGroup
    private val step2Container: ViewGroup
    private val step3Container: ViewGroup
    private lateinit var areaButton: Button
    private lateinit var sendCodeButton: Button
    /**
     * Current panel, 1 to 3; it decides both panel visibility and whether outside touches may
     * close the dialog.
     */
    private var step = 0
    private var requesting = false
    /**
     * Set while the resend countdown runs; onSendClick refuses to send another code until it is
     * cleared.
     */
    private var codeCountingDown = false
    private var countdown = 0
    private var countdownTimer: Timer? = null

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_bind_phone)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        step1Container = dialog.findViewById(R.id.step1_container)
        step2Container = dialog.findViewById(R.id.step2_container)
        step3Container = dialog.findViewById(R.id.step3_container)

        step1Container.findViewById<Button>(R.id.step1_confirm_btn).setOnClickListener {
            setStep(2)
        }
        step1Container.findViewById<Button>(R.id.step1_cancel_btn).setOnClickListener {
            dismiss()
        }
        step1Container.findViewById<TextView>(R.id.step1_mobile_label).text = mobile

        step2Container.findViewById<Button>(R.id.step2_confirm_btn).setOnClickListener {
            onPasswordNext()
        }
        step2Container.findViewById<Button>(R.id.step2_cancel_btn).setOnClickListener {
            dismiss()
        }

        step3Container.findViewById<Button>(R.id.step3_confirm_btn).setOnClickListener {
            onAuthNext()
        }
        step3Container.findViewById<Button>(R.id.step3_cancel_btn).setOnClickListener {
            dismiss()
        }
        areaButton = step3Container.findViewById(R.id.step3_area_btn)
        sendCodeButton = step3Container.findViewById(R.id.step3_send_btn)

        sendCodeButton.setOnClickListener {
            onSendClick()
        }
        areaButton.setOnClickListener {
            onAreaClick()
        }

        // Outside touches and the back key close the dialog without going through dismiss(), so
        // the timer is also stopped here.
        dialog.setOnDismissListener {
            countdownTimer?.cancel()
            countdownTimer = null
            codeCountingDown = false
        }

        setStep(1)
    }

    private fun dismiss() {
        // The cancel buttons do nothing while a request is in flight, so any path that closes the
        // dialog after a request must clear requesting first.
        if (requesting) return
        countdownTimer?.cancel()
        countdownTimer = null
        codeCountingDown = false
        dialog.dismiss()
    }

    private fun setStep(newStep: Int) {
        step = newStep
        step1Container.visibility = if (step == 1) View.VISIBLE else View.INVISIBLE
        step2Container.visibility = if (step == 2) View.VISIBLE else View.INVISIBLE
        step3Container.visibility = if (step == 3) View.VISIBLE else View.INVISIBLE
        if (step == 3) {
            dialog.setCanceledOnTouchOutside(false)
        } else {
            dialog.setCanceledOnTouchOutside(true)
        }
    }

    private fun updateRequesting(value: Boolean) {
        requesting = value
        // On step 3 outside touches stay disabled whatever the request state; on other steps they
        // are disabled only while a request runs.
        if (step == 3) {
            dialog.setCanceledOnTouchOutside(false)
        } else {
            dialog.setCanceledOnTouchOutside(!value)
        }
    }

    private fun onPasswordNext() {
        val password = dialog.findViewById<EditText>(R.id.step2_pwd_input_view).text.toString()
        // Only the length is checked here: five characters or fewer are rejected before any
        // request, and the server decides whether the password is right.
        if (password.length < 6) {
            CommonUtils.showToast(context, context.resources.getString(R.string.hint_input_pwd))
            return
        }
        updateRequesting(true)
        AccountApi.instance.checkPassword(
            password,
            {
                updateRequesting(false)
                setStep(3)
            },
            { error ->
                updateRequesting(false)
                error.message?.let { CommonUtils.showToast(context, it) }
            }
        )
    }

    private fun onAuthNext() {
        val areaName = areaButton.text
        // The area button shows one prefix character before the code
        val area = areaName.subSequence(1, areaName.length).toString()

        val mobile = dialog.findViewById<EditText>(R.id.step3_mobile_input_view).text.toString().trim()
        if (mobile.length < 4) {
            CommonUtils.showToast(context, "请输入正确的手机号")
            return
        }
        // Area 86 needs exactly 11 characters, while other areas only need at least 4; for
        // example, a 10-digit number passes with area 1 but fails with 86.
        if (area == "86" && mobile.length != 11) {
            CommonUtils.showToast(context, "请输入正确的手机号")
            return
        }

        val code = dialog.findViewById<EditText>(R.id.step3_auth_code_input_view).text.toString()
        if (code.isEmpty()) {
            CommonUtils.showToast(context, "请输入验证码")
            return
        }

        updateRequesting(true)
        AccountApi.instance.modifyMobile(
            area,
            mobile,
            code,
            { result ->
                updateRequesting(false)
                // The success callback still carries a result code; only 0 counts as success, and
                // any other value is turned into a message by ApiClient.errorMessage.
                if (result == 0) {
                    // requesting was cleared just above; otherwise dismiss() would return without
                    // closing.
                    dismiss()
                    completion(area, mobile)
                } else {
                    CommonUtils.showToast(context, ApiClient.instance.errorMessage(result))
                }
            },
            { error ->
                updateRequesting(false)
                error.message?.let { CommonUtils.showToast(context, it) }
            }
        )
    }

    private fun onAreaClick() {
        val intent = Intent(context, IFChooseAreaCodeActivity::class.java)
        // The chosen area is delivered to the Activity's onActivityResult, not to this dialog, so
        // it has to be forwarded to onAreaResult.
        context.startActivityForResult(intent, 718)
    }

    private fun onSendClick() {
        // Blocks sending while any request is pending or the previous code's countdown is still
        // running.
        if (requesting || codeCountingDown) return

        val mobile = dialog.findViewById<EditText>(R.id.step3_mobile_input_view).text.toString().trim()
        if (mobile.length < 4) {
            CommonUtils.showToast(context, "请输入正确的手机号")
            return
        }
        val areaName = areaButton.text
        val areaCode = areaName.subSequence(1, areaName.length).toString()
        if (areaCode == "86" && mobile.length != 11) {
            CommonUtils.showToast(context, "请输入一个正确的手机号码")
            return
        }

        updateRequesting(true)
        sendCodeButton.text = "发送中"
        AccountApi.instance.sendModifyMobileCaptcha(
            areaCode,
            mobile,
            { result ->
                updateRequesting(false)
                if (result == 0) {
                    CommonUtils.showToast(context, "验证码已发送")
                    codeCountingDown = true
                    onCodeSentStart()
                } else {
                    sendCodeButton.text = "发送验证码"
                    CommonUtils.showToast(context, ApiClient.instance.errorMessage(result))
                }
            },
            { error ->
                updateRequesting(false)
                error.message?.let { CommonUtils.showToast(context, it) }
                sendCodeButton.text = "发送验证码"
            }
        )
    }

    private fun onCodeSentStart() {
        countdown = 120
        countdownTimer = Timer()
        // The first tick comes after one second, then one per second; TimerTask.run executes on
        // the Timer's own thread, and the work is handed to UiHelper.post2.
        countdownTimer!!.schedule(object : TimerTask() {
            override fun run() {
                onTimerTick()
            }
        }, 1000L, 1000L)
    }

    @SuppressLint("SetTextI18n")
    private fun onTimerTick() {
        UiHelper.post2 {
            // Starting from 120, the first tick shows 119 and the 120th shows 0; the 121st takes
            // countdown to -1, stops the timer and re-enables sending, about 121 seconds after the
            // code was sent.
            countdown--
            if (countdown >= 0) {
                sendCodeButton.text = "${countdown}秒"
            } else {
                countdownTimer?.cancel()
                countdownTimer = null
                codeCountingDown = false
                sendCodeButton.text = "重新发送"
                codeCountingDown = false
            }
        }
    }

    fun onAreaResult(data: Intent) {
        // The cast throws if the extra is missing or is not a TripRecord.
        val area = data.getSerializableExtra("data") as TripRecord
        // Replaces the button text with the chosen dial code; onAuthNext and onSendClick later
        // drop the first character of this text to get the area code.
        areaButton.text = area.dialCode
    }

    fun show() {
        dialog.show()
    }
}
