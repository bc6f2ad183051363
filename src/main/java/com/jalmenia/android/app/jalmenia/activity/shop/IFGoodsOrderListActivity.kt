/*
 * Shows the signed-in user's shop orders in a pull-to-refresh list and acts on each row. onCreate
 * builds a CellAdapter whose OrderViewHolder reports button taps as codes 1 to 3. These are routed
 * to cancel, pay-or-transfer and confirm-receipt, while a row tap opens IFGoodsOrderDetailActivity
 * with the order's id and type. Each status change goes through ShopApi and, on success, sets
 * orderStatus on the same Order object and redraws only its row, found with indexOf. Payment is
 * staged in PayManager with prepare and then startAlipayPay, and finish resets PayManager.
 */
package com.jalmenia.android.app.jalmenia.activity.shop

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.adapter.CellAdapter
import com.jalmenia.android.app.jalmenia.network.ShopApi
import com.jalmenia.android.app.jalmenia.ui.cell.Order
import com.jalmenia.android.app.jalmenia.ui.cell.OrderViewHolder
import com.jalmenia.android.app.jalmenia.dialog.DialogModels
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import com.jalmenia.android.app.jalmenia.util.AccountManager
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PayManager
import com.jalmenia.android.app.jalmenia.util.PaymentRequest
import com.jalmenia.android.app.jalmenia.util.PermissionManager

class IFGoodsOrderListActivity : AppCompatActivity() {

    /**
     * Both callbacks of loadOrders switch its spinner off, so a pull ends whether the fetch
     * succeeds or fails.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var recyclerView: RecyclerView

    /**
     * Holds the displayed orders; the action methods find a row with indexOf on its items, so the
     * Order they change must match an entry of the current list.
     */
    private lateinit var adapter: CellAdapter<Order>

    /**
     * Used only when payStatus is 1. A null or empty id, order number or pay price stops here with
     * a toast, which keeps the !! below from throwing.
     */
    private fun payOrder(order: Order) {
        if (order.id.isNullOrEmpty() || order.orderNo.isNullOrEmpty() || order.payPrice.isNullOrEmpty()) {
            CommonUtils.showToast(this, "商品信息不全，无法支付")
            return
        }
        val orderId = order.id!!
        val orderNo = order.orderNo!!
        val amount = order.payPrice!!
        // The payment title is the first goods item's name, falling back to the order number when
        // goods is null or empty or that name is null; it fills both of the last two request
        // arguments.
        val name = if (order.goods.isNullOrEmpty()) {
            orderNo
        } else {
            order.goods!![0].name ?: orderNo
        }
        val request = PaymentRequest(orderId, orderNo, amount, name, name)
        // prepare is given the request and a callback that marks the order with status 2 and
        // redraws its row, and is called before startAlipayPay.
        PayManager.prepare(this, request) {
            order.orderStatus = 2
            adapter.notifyItemChanged(adapter.getItems().indexOf(order))
        }
        PayManager.startAlipayPay()
    }

    fun back(view: View) {
        finish()
    }

    private fun cancelOrder(order: Order) {
        val loading = LoadingDialog(this, null)
        loading.isLocked = true
        loading.show()
        // This requests status 5, and the row is redrawn once the server accepts it. The loading
        // dialog is dismissed on both success and failure.
        ShopApi.Companion.changeOrderStatus(order.id!!, 5, null, null, {
            loading.dismiss()
            order.orderStatus = 5
            adapter.notifyItemChanged(adapter.getItems().indexOf(order))
            CommonUtils.showToast(this, "订单取消成功")
        }, {
            loading.dismiss()
            it.message?.let { message -> CommonUtils.showToast(this, message) }
        })
    }

    /**
     * Unlike cancelOrder this shows no loading dialog; the row turns to status 4 only after the
     * server accepts it, and a failure shows the error message when there is one.
     */
    private fun confirmReceipt(order: Order) {
        ShopApi.Companion.changeOrderStatus(order.id!!, 4, null, null, {
            order.orderStatus = 4
            adapter.notifyItemChanged(adapter.getItems().indexOf(order))
        }, {
            it.message?.let { message -> CommonUtils.showToast(this, message) }
        })
    }

    private fun dispatchOrderAction(order: Order) {
        if (order.payStatus == 1) {
            payOrder(order)
        } else {
            showTransferInfo(order)
        }
    }

    /**
     * Needs a signed-in profile, since userProfile is dereferenced with !!. Success replaces the
     * whole list and redraws it; failure keeps the current rows.
     */
    private fun loadOrders() {
        val user = AccountManager.userProfile!!
        ShopApi.Companion.getOrderList(user.id, {
            swipeRefreshLayout.isRefreshing = false
            adapter.setData(it)
            adapter.notifyDataSetChanged()
        }, {
            swipeRefreshLayout.isRefreshing = false
            it.message?.let { message -> CommonUtils.showToast(this, message) }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ifshop_order_list)
        findViewById<ImageView>(R.id.background).setImageBitmap(PermissionManager.backgroundImage)
        swipeRefreshLayout = findViewById(R.id.refresh)
        recyclerView = findViewById(R.id.table)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Type codes from the view holder: 1 cancels, 2 pays or shows transfer details, 3 confirms
        // receipt; any other code does nothing.
        adapter = CellAdapter(this) {
            OrderViewHolder(this, { type, _, data ->
                when (type) {
                    1 -> cancelOrder(data)
                    2 -> dispatchOrderAction(data)
                    3 -> confirmReceipt(data)
                }
            }, { _, data ->
                val intent = Intent(this, IFGoodsOrderDetailActivity::class.java)
                intent.putExtra("id", data.id!!)
                intent.putExtra("type", data.orderType)
                startActivity(intent)
            })
        }
        recyclerView.adapter = adapter
        swipeRefreshLayout.setOnRefreshListener {
            loadOrders()
        }
        loadOrders()
    }

    /**
     * Resets PayManager whenever the screen closes through finish, including through the back
     * handler.
     */
    override fun finish() {
        super.finish()
        PayManager.reset()
    }

    private fun showTransferInfo(order: Order) {
        val createTime = order.createTime
        // Payment deadline: two hours after the order was created
        val time = (createTime + 60 * 60 * 2)
        val content = "请转账${order.payPrice}元至：\n账户开户银行：上海浦东发展银行金桥支行\n收款户名：示例收款单位\n收款账号：0000 0000 0000 0000 0\n请务必备注订单编号：${order.orderNo}\n并于${
            CommonUtils.formatTimestamp(
                time,
                "yyyy.MM.dd HH:mm:ss"
            )
        }前完成付款"
        val dialog = MessageDialog(
            this,
            null,
            content,
            Gravity.START,
            Gravity.START
        )
        dialog.setMessageStyle(resources.getColor(R.color.textDescription), 0f)
        val actions: MutableList<DialogModels.MenuItem> = mutableListOf()
        // Copies the full dialog text, with the amount, order number and deadline, to the
        // clipboard.
        actions.add(DialogModels.MenuItem("复制付款信息", null, 0f, {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("iFlyPlus订单信息", content)
            clipboard.setPrimaryClip(clipData)
            CommonUtils.showToast(this, "已复制")
            true
        }))
        actions.add(DialogModels.MenuItem("知道了", null, 0f, { true }))
        dialog.addActions(actions)
        dialog.show()
    }

}
