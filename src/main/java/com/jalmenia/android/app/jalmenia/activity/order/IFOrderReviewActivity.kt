/*
 * Shows an order through IFOrderDetailBaseActivity's hooks in an OrderAdapter with its first route
 * selected, and lets the user cancel it. Cancelling first asks for a reason, then calls
 * OrderApi.cancelOrder, then redraws the header as cancelled. A 301 result replaces the order with
 * the one sent back.
 */
package com.jalmenia.android.app.jalmenia.activity.order

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalmenia.android.app.jalmenia.adapter.OrderAdapter
import com.jalmenia.android.app.jalmenia.model.Order2
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.network.OrderApi
import com.jalmenia.android.app.jalmenia.dialog.CancelReasonDialog
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog
import java.io.IOException

class IFOrderReviewActivity : IFOrderDetailBaseActivity() {
    private var reviewAdapter: OrderAdapter? = null

    override fun onOrderReady() {
        super.onOrderReady()
        // bindOrder fills this adapter only once it exists, because of the safe call, so an order
        // bound before onOrderReady never reaches it.
        reviewAdapter = OrderAdapter(this) { _ -> }
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(
                this@IFOrderReviewActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = reviewAdapter
        }
    }

    override fun bindOrder(o: Order2) {
        super.bindOrder(o)
        reviewAdapter?.apply {
            // A null route list skips selection; first() throws on an empty one.
            o.routes?.let { it.first().isSelected = true }
            setOrder(o)
            notifyDataSetChanged()
        }
    }

    override fun onLoadFailed(e: IOException) {
        super.onLoadFailed(e)
    }

    private fun bindCancelledState() {
        val order = order ?: return
        // The status is changed on the local object before statusText is read for the hint.
        order.status = 8
        statusHint!!.text = "${order.statusText}订单"
        timeText!!.text = null
        actionButton!!.visibility = View.INVISIBLE
        priceText!!.text = null
        actionText!!.text = null
        statusText!!.text = "再来一单"
        // The action area now calls returnHomeForOrder with this order.
        actionLayout!!.setOnClickListener { returnHomeForOrder(order) }
    }

    override fun onCancelOrderClick(orderNumber: String) {
        super.onCancelOrderClick(orderNumber)
        // The cancel request starts only after this dialog returns a reason code and memo.
        val dialog = CancelReasonDialog(this) { reason: Int, cancelMemo: String ->
            val dialog = LoadingDialog(this@IFOrderReviewActivity) {}
            dialog.show()
            OrderApi.Companion.cancelOrder(orderNumber, reason, cancelMemo, {
                // Flags the change for the base activity before the header is redrawn.
                orderChanged = true
                dialog.dismiss()
                CommonUtils.showToast(this@IFOrderReviewActivity, "订单已取消")
                bindCancelledState()
            }, {
                dialog.dismiss()
                it.message?.let { message -> CommonUtils.showToast(this@IFOrderReviewActivity, message) }
            })
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class sees every result first; only an OK result for 301 that carries data is
        // used here.
        if (resultCode != RESULT_OK || requestCode != 301 || data == null) return
        val updatedOrder = data.getSerializableExtra("data") as Order2
        order = updatedOrder
        reviewAdapter?.apply {
            updatedOrder.routes?.let { it.first().isSelected = true }
            setOrder(updatedOrder)
            notifyDataSetChanged()
        }
    }
}
