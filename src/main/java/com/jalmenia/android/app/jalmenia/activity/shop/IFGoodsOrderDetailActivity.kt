/*
 * Shows one shop order's details. onCreate reads the order id and type from the launching intent
 * and calls loadOrder, which fetches the order behind a loading dialog and passes it to bindOrder.
 * bindOrder fills in the goods list, address, message, prices, payment and shipping sections and
 * status buttons. The fetched order is kept in the order field and shared by the click handlers,
 * and each one that reads it returns early while it is still null. payOrder branches on payStatus
 * to either the PayManager flow or a bank-transfer dialog, and finish resets PayManager whenever
 * this method closes the screen.
 */
package com.jalmenia.android.app.jalmenia.activity.shop

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.dialog.DialogModels
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import com.jalmenia.android.app.jalmenia.network.ShopApi
import com.jalmenia.android.app.jalmenia.network.UiHelper
import com.jalmenia.android.app.jalmenia.ui.cell.Order
import com.jalmenia.android.app.jalmenia.util.AccountManager
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PayManager
import com.jalmenia.android.app.jalmenia.util.PaymentRequest
import com.jalmenia.android.app.jalmenia.util.PermissionManager

class IFGoodsOrderDetailActivity : AppCompatActivity() {

    /**
     * Taken from the "id" extra; loadOrder force-unwraps it, so the activity must be started with
     * that extra.
     */
    private var orderId: String? = null
    /**
     * Taken from the "type" extra, 0 when it is absent, and passed unchanged to getOrderById.
     */
    private var orderType = 0
    /**
     * Null until getOrderById succeeds; the payment and receipt callbacks change its orderStatus
     * in place rather than fetching again.
     */
    private var order: Order? = null
    private var goodsContainer: LinearLayout? = null
    private var statusText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_order_detail)
        // 设置背景
        val background: ImageView = findViewById(R.id.bg)
        val bitmap = PermissionManager.backgroundImage
        background.setImageBitmap(bitmap)
        goodsContainer = findViewById(R.id.shop_product_list)
        statusText = findViewById<TextView>(R.id.order_status_text)
        val intent = intent
        orderId = intent.getStringExtra("id")
        orderType = intent.getIntExtra("type", 0)
        // Called last so that goodsContainer and statusText are already set when the result is
        // bound.
        loadOrder()
    }

    // 开始支付
    private fun startPayment(order: Order) {
        // 检查订单基本信息是否完整
        if (order.id.isNullOrEmpty() || order.orderNo.isNullOrEmpty() || order.payPrice.isNullOrEmpty()) {
            CommonUtils.showToast(this, "商品信息不全，无法支付")
            return
        }
        
        // Subject and body both use the first goods entry's name, and fall back to orderNo when
        // the list is empty or that name is null; for example, goods [{name "Cup"}] gives "Cup",
        // and an empty list gives the order number.
        val goodsSubject = if (!order.goods.isNullOrEmpty()) {
            order.goods!![0].name ?: order.orderNo!!
        } else {
            order.orderNo!!
        }
        
        // The request and the success callback are handed to prepare before startAlipayPay runs,
        // so the callback is registered first; on success the order is marked status 2 locally,
        // the first button group is hidden and the status label is read again from the order.
        PayManager.prepare(
            this,
            PaymentRequest(
                order.id!!,
                order.orderNo!!,
                order.payPrice!!,
                goodsSubject,
                goodsSubject
            )
        ) {
            // 支付成功后更新UI
            order.orderStatus = 2
            findViewById<View>(R.id.order_status_1_container).visibility = View.GONE
            statusText!!.text = order.statusText
        }
        PayManager.startAlipayPay()
    }

    // 加载订单详情数据
    private fun loadOrder() {
        // The dialog is locked and shown before the request starts; each callback closes it with
        // dismissDelayed.
        val loading: LoadingDialog = LoadingDialog(this) {}
        loading.setLocked(true)
        loading.show()
        // A logged-in user is required here, because userProfile is force-unwrapped.
        ShopApi.Companion.getOrderById(AccountManager.userProfile!!.id, orderId!!, orderType,
            { order ->
                loading.dismissDelayed()
                this.order = order
                bindOrder()
            },
            { error ->
                loading.dismissDelayed()
                // On failure the message, if any, is shown as a toast; bindOrder then returns at
                // once, because loadOrder runs only from onCreate and order is still null.
                error.message?.let { CommonUtils.showToast(this@IFGoodsOrderDetailActivity, it) }
                bindOrder()
            })
    }

    // 绑定订单数据到视图
    private fun bindOrder() {
        // Nothing is bound until an order exists, so the layout's default views remain on failure.
        if (order == null) return
        
        // 绑定商品列表
        if (order!!.goods != null) {
            // One shop_product_block is inflated and appended to goodsContainer for each goods
            // entry, in list order.
            for ((index, goods) in order!!.goods!!.withIndex()) {
                val orderProduct = LayoutInflater.from(this).inflate(R.layout.shop_product_block, goodsContainer!!, false)
                goodsContainer!!.addView(orderProduct)
                val productImage = orderProduct.findViewById<ImageView>(R.id.product_image_view)
                val productName = orderProduct.findViewById<TextView>(R.id.product_name_label)
                val productPrice = orderProduct.findViewById<TextView>(R.id.product_price_label)
                val productSpecs = orderProduct.findViewById<TextView>(R.id.product_specs_label)
                val productAmount = orderProduct.findViewById<TextView>(R.id.product_amount_label)
                val lineForOrderProductMargin = orderProduct.findViewById<View>(R.id.line_for_order_product_margin)
                // The first block hides its margin line, so a separator appears only between
                // products.
                if (index == 0) {
                    lineForOrderProductMargin.visibility = View.GONE
                }
                if (goods.imageUrl != null) {
                    UiHelper.loadUrl(productImage, goods.imageUrl, 0)
                }
                productName.text = goods.name
                productPrice.text = "￥" + goods.price
                productAmount.text = "X " + goods.num
                // A null or empty specs value hides the specs label; otherwise the text is
                // prefixed with the "selected" wording.
                if (goods.specs.isNullOrEmpty()) {
                    productSpecs.text = ""
                    productSpecs.visibility = View.GONE
                } else {
                    productSpecs.text = "已选择 " + goods.specs
                    productSpecs.visibility = View.VISIBLE
                }
            }
        }
        
        // 绑定收货信息
        val lineForShopBlockMargin = findViewById<View>(R.id.line_for_shop_block_margin)
        val orderDetailLeaveMessage = findViewById<TextView>(R.id.orderDetailLeaveMessage)
        val orderDetailLeaveMessageContainer = findViewById<RelativeLayout>(R.id.order_leave_message_container)
        if (order!!.address != null) {
            val shopNameLabel = findViewById<TextView>(R.id.shopNameLabel)
            val shopAddressLabel = findViewById<TextView>(R.id.shopAddressLabel)
            // Province, city, country name and detail are joined with no separator, and null parts
            // are skipped; for example, provinceName "A", cityName null and detailInfo "C" give
            // "AC". When address is null, both labels keep their layout visibility.
            var idAddress = ""
            order!!.address!!.provinceName?.let { idAddress = it }
            order!!.address!!.cityName?.let { idAddress += it }
            order!!.address!!.countryName?.let { idAddress += it }
            order!!.address!!.detailInfo?.let { idAddress += it }
            shopNameLabel.visibility = View.VISIBLE
            shopNameLabel.text = order!!.address!!.receiverName + " " + order!!.address!!.contactPhone
            shopAddressLabel.visibility = View.VISIBLE
            shopAddressLabel.text = idAddress
        }
        
        // 绑定留言信息
        if (!order!!.leaveMessage.isNullOrEmpty()) {
            // The separator line and the message box are shown or hidden together with the
            // message.
            lineForShopBlockMargin.visibility = View.VISIBLE
            orderDetailLeaveMessageContainer.visibility = View.VISIBLE
            orderDetailLeaveMessage.text = order!!.leaveMessage
        } else {
            lineForShopBlockMargin.visibility = View.GONE
            orderDetailLeaveMessageContainer.visibility = View.GONE
        }
        
        // 绑定订单基本信息
        findViewById<TextView>(R.id.order_no).text = order!!.orderNo
        findViewById<TextView>(R.id.create_time).text = order!!.createTimeStr
        findViewById<TextView>(R.id.sum_price).text = "￥" + order!!.payPrice
        findViewById<TextView>(R.id.goods_sum_price).text = "￥" + order!!.productMoney
        findViewById<TextView>(R.id.logistic_fee).text = "￥" + order!!.freight
        
        // 配置选择付款方式
        if (order!!.payStatus == 1 || order!!.payStatus == 8) {
            // Only payStatus 1 and 8 show the payment card. Status 1 labels it Alipay with a
            // pay-now button, and status 8 labels it UnionPay with a payment-info button; these
            // are the same values payOrder branches on. Any other value hides the card.
            findViewById<View>(R.id.payment_container).visibility = View.VISIBLE
            if (order!!.payStatus == 1) {
                findViewById<TextView>(R.id.payment_value).text = "支付宝"
                findViewById<TextView>(R.id.pay_btn).text = "立即支付"
            } else {
                findViewById<TextView>(R.id.payment_value).text = "银联"
                findViewById<TextView>(R.id.pay_btn).text = "支付信息"
            }
        } else {
            findViewById<CardView>(R.id.payment_container).visibility = View.GONE
        }
        
        // 绑定快递信息
        val lineForShipContainer = findViewById<LinearLayout>(R.id.line_for_ship_container)
        // The shipping section appears only when both the company and the tracking number are
        // non-empty.
        if (order!!.logisticCompany.isNullOrEmpty() || order!!.logisticNo.isNullOrEmpty()) {
            lineForShipContainer.visibility = View.GONE
        } else {
            lineForShipContainer.visibility = View.VISIBLE
            findViewById<TextView>(R.id.logistic_company).text = order!!.logisticCompany
            findViewById<TextView>(R.id.logistic_no).text = order!!.logisticNo
        }
        
        // 配置按钮显示
        findViewById<View>(R.id.order_status_1_container).visibility = if (order!!.orderStatus == 1) View.VISIBLE else View.GONE
        // Only orderStatus 1 shows the first button group and only 3 shows the second; any other
        // status hides both.
        findViewById<View>(R.id.order_status_3_container).visibility = if (order!!.orderStatus == 3) View.VISIBLE else View.GONE
        
        // 配置订单状态
        statusText!!.text = order!!.statusText
    }

    // 显示银联付款信息对话框
    private fun showBankTransferDialog(order: Order) {
        // The deadline is createTime plus 7200 in the same unit, formatted by
        // CommonUtils.formatTimestamp with the pattern below.
        val limitTime = order.createTime + 7200
        // The amount and order number are built into this one string, so the copy action copies
        // exactly the text the dialog shows.
        val message = "请转账${order.payPrice}元至：\n账户开户银行：上海浦东发展银行金桥支行\n收款户名：示例收款单位\n收款账号：0000 0000 0000 0000 0\n请务必备注订单编号：${order.orderNo}\n并于${CommonUtils.formatTimestamp(limitTime, "yyyy.MM.dd HH:mm:ss")}前完成付款"
        val dialog = MessageDialog(this, null, message, Gravity.START, Gravity.START)
        dialog.setMessageStyle(resources.getColor(R.color.colorBlack8), 0f)
        dialog.addActions(listOf(
            DialogModels.MenuItem("复制付款信息", null, 0f) {
                // The whole message is placed on the clipboard as plain text; both actions return
                // true.
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("iFlyPlus订单信息", message)
                clipboardManager.setPrimaryClip(clip)
                CommonUtils.showToast(this, "已复制")
                true
            },
            DialogModels.MenuItem("知道了", null, 0f) { true }
        ))
        dialog.show()
    }

    // 返回按钮点击事件
    fun back(v: View) {
        // finish is overridden below, so leaving through this button also resets PayManager.
        finish()
    }

    // 确认收货按钮点击事件
    fun confirmReceive(v: View) {
        // Does nothing until the order has loaded; after that, order.id must be non-null because
        // it is force-unwrapped below.
        if (order == null) return
        // Status 4 is sent to the server; only a success hides both button groups, and a failure
        // only shows an error message.
        ShopApi.Companion.changeOrderStatus(order!!.id!!, 4, null, null,
            {
                order!!.orderStatus = 4
                findViewById<View>(R.id.order_status_1_container).visibility = View.GONE
                findViewById<View>(R.id.order_status_3_container).visibility = View.GONE
                statusText!!.text = order!!.statusText
            }, { error ->
                CommonUtils.showToast(this@IFGoodsOrderDetailActivity, error.message ?: "确认收货失败")
            })
    }

    // 复制快递单号
    fun copyLogisticNo(v: View) {
        // Returns silently when there is no order or no tracking number, leaving the clipboard
        // unchanged.
        if (order == null || order!!.logisticNo == null) return
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("iFlyPlus快递运单号", order!!.logisticNo)
        clipboardManager.setPrimaryClip(clip)
        CommonUtils.showToast(this, "快递运单号复制成功")
    }

    // 复制订单号
    fun copyOrderNo(v: View) {
        // Same guard as copyLogisticNo, applied to the order number.
        if (order == null || order!!.orderNo == null) return
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("iFlyPlus订单编号", order!!.orderNo)
        clipboardManager.setPrimaryClip(clip)
        CommonUtils.showToast(this, "订单号复制成功")
    }

    // 立即付款按钮点击事件
    fun payOrder(v: View) {
        // Only payStatus 1 and 8 act, the same values for which bindOrder shows the payment card;
        // other values do nothing.
        if (order == null) return
        if (order!!.payStatus == 1) {
            startPayment(order!!)
        } else if (order!!.payStatus == 8) {
            showBankTransferDialog(order!!)
        }
    }

    // 活动结束时重置支付管理器
    override fun finish() {
        // super.finish runs first and PayManager.reset second, on every call to this method,
        // including the one from back.
        super.finish()
        PayManager.reset()
    }
}
