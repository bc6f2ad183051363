/*
 * Shows an order's number and amount, optionally refreshes the order from the server, and hands
 * the payment to the shared PayManager. bindOrder is the only place the order field is set, both
 * for the intent's copy and for the fetched one, so pay uses whichever was bound last. PayManager
 * holds this activity and the success block from prepare until the payment's answer, and finish
 * clears that state.
 */
package com.jalmenia.android.app.jalmenia.activity.order

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog
import com.jalmenia.android.app.jalmenia.model.Order2
import com.jalmenia.android.app.jalmenia.network.OrderApi
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PayManager
import com.jalmenia.android.app.jalmenia.util.PaymentRequest
import com.jalmenia.android.app.jalmenia.util.PermissionManager

/**
 * Pays the charter order passed under "data". With "fetchOrder" (default true) the order is
 * loaded again first. A completed payment ends the screen with RESULT_OK.
 */
class IFPayOrderActivity : AppCompatActivity() {
    /**
     * Set only by bindOrder; pay returns early while it is null.
     */
    private var order: Order2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_order)
        findViewById<ImageView>(R.id.background).setImageBitmap(PermissionManager.backgroundImage)
        val order = intent.getSerializableExtra("data") as Order2
        // The intent's copy is shown at once, so the screen has values while the fetch runs and
        // keeps them if the fetch fails.
        bindOrder(order)
        if (intent.getBooleanExtra("fetchOrder", true)) {
            val dialog = LoadingDialog(this) {}
            dialog.show()
            // The loading dialog is dismissed on both outcomes; a failure only adds a toast, and
            // only when the error has a message.
            OrderApi.Companion.getOrder(order.orderNumber!!, {
                dialog.dismiss()
                bindOrder(it)
            }, {
                dialog.dismiss()
                it.message?.let { message -> CommonUtils.showToast(this, message) }
            })
        }
    }

    private fun bindOrder(order: Order2) {
        this.order = order
        findViewById<TextView>(R.id.order_number_label).text = "No." + order.orderNumber
        findViewById<TextView>(R.id.payment_value).text = "￥" + CommonUtils.formatThousands(order.amount)
    }

    fun pay(v: View) {
        val order = order ?: return
        // Without a model name the order number serves as both subject and body of the payment
        // text.
        val subject = order.modelName ?: order.orderNumber!!
        // prepare must come before startAlipayPay, which returns at once when nothing is prepared.
        PayManager.prepare(this, PaymentRequest(order.orderId ?: "", order.orderNumber!!, order.amount.toString(), subject, subject)) {
            setResult(RESULT_OK)
            finish()
        }
        PayManager.startAlipayPay()
    }

    fun back(v: View) {
        finish()
    }

    /**
     * Any call to finish, including back's and the success block's, clears PayManager so it keeps
     * no reference to this activity.
     */
    override fun finish() {
        super.finish()
        PayManager.reset()
    }
}
