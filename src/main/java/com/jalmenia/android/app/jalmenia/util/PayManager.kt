package com.jalmenia.android.app.jalmenia.util

import android.app.Activity
import com.jalmenia.android.app.jalmenia.network.ShopApi
import com.jalmenia.android.app.jalmenia.network.UiHelper
import com.jalmenia.stub.billing.PayTask

/**
 * Alipay payment of one order: prepare, then startAlipayPay. A paid answer is reported to the
 * shop backend (notifyAlipayPaid), and onSuccess runs once that notice has gone through.
 */
object PayManager {
    private var activity: Activity? = null
    private var request: PaymentRequest? = null
    private var onSuccess: (() -> Unit)? = null

    fun prepare(activity: Activity, request: PaymentRequest, onSuccess: () -> Unit) {
        this.activity = activity
        this.request = request
        this.onSuccess = onSuccess
    }

    /** Does nothing unless prepare ran since the last reset. */
    fun startAlipayPay() {
        val act = activity ?: return
        val req = request ?: return
        val done = onSuccess
        val orderInfo = "out_trade_no=${req.orderNo}&total_amount=${req.amount}&subject=${req.subject}&body=${req.body}"
        // PayTask blocks, so it runs off the main thread; its answer is handled on the main thread.
        Thread {
            val status = PayTask(act).payV2(orderInfo, true)["resultStatus"]
            UiHelper.post2 {
                if (status == PayTask.PAID) {
                    ShopApi.Companion.notifyAlipayPaid(req.orderId, { done?.invoke() }) { e ->
                        e.message?.let { CommonUtils.showToast(act, it) }
                    }
                } else {
                    CommonUtils.showToast(act, "支付未完成")
                }
            }
        }.start()
    }

    fun reset() {
        activity = null
        request = null
        onSuccess = null
    }
}
