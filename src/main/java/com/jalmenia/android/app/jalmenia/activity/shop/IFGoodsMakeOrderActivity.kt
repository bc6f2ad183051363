/*
 * Shows an order-confirmation screen for one product passed in the launching intent. onCreate
 * reads that product, and loadOrder asks ShopApi for a preview that fills one row per spec, the
 * total line and any default address. The user can pick an address in IFChooseAddressActivity
 * (request code 314) and switch the payment type through a choice dialog. payOrder submits the
 * order once and then starts an Alipay payment through PayManager or shows bank-transfer
 * instructions; the orderSubmitted flag sends later taps straight to payment. Both payment paths
 * end by finishing every tracked activity except the home screen, and finish resets PayManager.
 */
package com.jalmenia.android.app.jalmenia.activity.shop

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseAddressActivity
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity
import com.jalmenia.android.app.jalmenia.model.Address
import com.jalmenia.android.app.jalmenia.model.Order
import com.jalmenia.android.app.jalmenia.model.ProductBrief
import com.jalmenia.android.app.jalmenia.dialog.ChoiceDialog
import com.jalmenia.android.app.jalmenia.dialog.DialogModels.MenuItem
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import com.jalmenia.android.app.jalmenia.util.AccountManager
import com.jalmenia.android.app.jalmenia.util.PayManager
import com.jalmenia.android.app.jalmenia.util.PaymentRequest
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.network.ShopApi
import com.jalmenia.android.app.jalmenia.network.UiHelper
import com.jalmenia.android.app.jalmenia.util.CommonUtils.showToast

class IFGoodsMakeOrderActivity : AppCompatActivity() {

    private var addressLineLabel: TextView? = null
    private var summaryLabel: TextView? = null
    private var recipientLabel: TextView? = null
    private var addressPlaceholder: TextView? = null
    private var orderItemsContainer: LinearLayout? = null
    private var remarkInput: EditText? = null
    private var paymentTypeLabel: TextView? = null
    /**
     * Product read from the "data" extra; it is sent as the only item in both the preview and the
     * submit request.
     */
    private var goodsInfo: ProductBrief?= null
    /**
     * Holds the preview result first and is then replaced by the submit result, whose orderId,
     * orderNo and sumPrice the payment steps read.
     */
    private var orderInfo: Order?= null
    /**
     * 0 selects the Alipay label and path; any other value selects the UnionPay label and the
     * transfer dialog, and is sent to submitOrder as true.
     */
    private var paymentType = 0
    /**
     * Set to true only when submitOrder succeeds, so a later tap on pay skips a second submission.
     */
    private var orderSubmitted = false
    /**
     * Filled from the preview's default address or from the chooser result; its id is passed back
     * to the chooser.
     */
    private var address:Address? = null

    // 监听跳转页面返回事件
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the chooser started by showContact with code 314 is handled, and a result without
        // data leaves the current address as it is.
        if (requestCode == 314 && data != null) {
            val selectedAddress = data.getSerializableExtra("data") as Address
            addressPlaceholder!!.visibility = View.GONE
            recipientLabel!!.visibility = View.VISIBLE
            recipientLabel!!.text = "${selectedAddress.recipient} ${selectedAddress.mobile}"
            addressLineLabel!!.visibility = View.VISIBLE
            addressLineLabel!!.text = "${selectedAddress.address}"
            //保存当前地址信息
            this.address = selectedAddress
            //更新地址信息
            ShopApi.Companion.saveAddress(AccountManager.userProfile!!.id,selectedAddress,{
                // The id returned by the save call replaces the local id, converted from text with
                // toInt.
                this.address!!.id = it.toInt()
            }) {
                /* ignore error */
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_if_make_order)

        // The background bitmap is shared through PermissionManager, not loaded here.
        findViewById<ImageView>(R.id.backgroundView).setImageBitmap(PermissionManager.backgroundImage)

        addressLineLabel = findViewById(R.id.addressIdLabel)
        summaryLabel = findViewById(R.id.summaryLabel)
        recipientLabel = findViewById(R.id.addressDetailLabel)
        addressPlaceholder = findViewById(R.id.addressPlaceholder)
        orderItemsContainer = findViewById(R.id.orderItemsContainer)
        remarkInput = findViewById(R.id.remarkInput)
        paymentTypeLabel = findViewById(R.id.paymentTypeLabel)

        //解析数据
        goodsInfo = intent.getSerializableExtra("data") as ProductBrief
        //加载商品信息
        loadOrder()
    }

    fun back(view: View) {
        finish()
    }

    @SuppressLint("SetTextI18n")
    private fun updatePaymentType(type: Int) {
        // The type is stored before the label changes, because payOrder reads this field to choose
        // the payment path.
        this.paymentType = type
        if (type == 0) {
            paymentTypeLabel!!.text = "支付宝"
        } else {
            paymentTypeLabel!!.text = "银联"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadOrder() {
        //检查状态
        if (goodsInfo == null){
            // With no product there is nothing to preview, so the screen shows a message and
            // closes before any request is made.
            showToast(this,"订单数据异常")
            finish()
            return
        }
        //显示进度
        val dialog = LoadingDialog(this) {}
        // The locked loading dialog blocks input until the preview request returns.
        dialog.isLocked = true
        dialog.show()
        //请求预览数据
        ShopApi.Companion.previewOrder(AccountManager.userProfile!!.id,listOf(goodsInfo!!),{ model ->
            dialog.dismissDelayed()
            orderInfo = model
            // Adds up buyNum over all specs for the summary; for example, specs with 2 and 3 items
            // give a total of 5.
            var num = 0
            model.specs?.forEachIndexed { index, specProduct ->
                num += specProduct.buyNum
                val view = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_order_preview_item, orderItemsContainer!!, false)
                orderItemsContainer!!.addView(view)
                val icon = view.findViewById<ImageView>(R.id.iconView)
                val nameLabel = view.findViewById<TextView>(R.id.nameLabel)
                val priceLabel = view.findViewById<TextView>(R.id.priceLabel)
                val descLabel = view.findViewById<TextView>(R.id.descLabel)
                val countLabel = view.findViewById<TextView>(R.id.countLabel)
                val splitView = view.findViewById<View>(R.id.splitView)
                // The first row hides its divider, so dividers appear only between rows.
                if (index == 0) splitView.visibility = View.GONE
                val specTopImgUrl = specProduct.specTopImgUrl
                // Without a URL the icon keeps the image from the layout.
                if (specTopImgUrl != null) UiHelper.loadUrl(icon, specTopImgUrl, 0)

                nameLabel.text = specProduct.goodName
                priceLabel.text = "￥${specProduct.price}"
                countLabel.text = "X ${specProduct.buyNum}"
                val specDesc = specProduct.specDesc
                // An empty or missing spec description hides that line instead of showing the
                // prefix alone.
                if (specDesc.isNullOrEmpty()) {
                    descLabel.text = ""
                    descLabel.visibility = View.GONE
                } else {
                    descLabel.text = "已选择 ${specProduct.specDesc}"
                    descLabel.visibility = View.VISIBLE
                }
            }

            val address = model.address
            // A default address is used only when it has a non-empty id, which is converted to
            // Int.
            if (address != null && !address.id.isNullOrEmpty()){
                this.address = Address()
                //更新地址信息
                this.address!!.apply {
                    id = address.id!!.toInt()
                    recipient = address.receiverName
                    mobile = address.contactPhone
                    // The address line joins province, city, country and detail with no separator
                    // and skips null parts; for example, province "A", city null, country null and
                    // detail "B" give "AB".
                    this.address = ""
                    val province = address.provinceName
                    if (province != null) this.address += province
                    val city = address.cityName
                    if (city != null) this.address += city
                    val country = address.countryName
                    if (country != null) this.address += country
                    val street = address.detailInfo
                    if (street != null) this.address += street
                }

                addressPlaceholder!!.visibility = View.GONE
                recipientLabel!!.visibility = View.VISIBLE
                recipientLabel!!.text = "${this.address!!.recipient} ${this.address!!.mobile}"
                addressLineLabel!!.visibility = View.VISIBLE
                addressLineLabel!!.text = "${this.address!!.address}"
            }
            // The summary is set on every successful preview; with no specs it reads 0 items.
            summaryLabel!!.text = "共${num}件商品 合计：￥${model.sumPrice}"

        }, {
            dialog.dismissDelayed()
            // On failure the dialog closes and the error message, if any, is shown; no rows or
            // address are filled in.
            it.message?.let { message -> showToast(this, message) }
        })
    }

    fun showPayment(view: View) {
        // The chosen index goes straight to updatePaymentType.
        ChoiceDialog(this) { updatePaymentType(it) }.show()
    }

    fun showContact(view: View) {
        val intent = Intent(this, IFChooseAddressActivity::class.java)
        // The current address id is passed so the chooser can start from it.
        if (address !== null){
            intent.putExtra("addressId", address!!.id)
        }
        // Code 314 must match the check in onActivityResult.
        startActivityForResult(intent, 314)
    }

    fun payOrder(view: View) {
        if (orderSubmitted) {
            //能进到这里, 代表已经提交过订单
            if (paymentType == 0) {
                //走支付宝支付
                submitOrderPayment()
            } else {
                //走银联支付
                showTransferInfoDialog()
            }
            return
        }
        val dialog = LoadingDialog(this) {}
        dialog.isLocked = true
        dialog.show()
        //提交订单
        ShopApi.Companion.submitOrder(AccountManager.userProfile!!.id,paymentType != 0,listOf(goodsInfo!!),remarkInput!!.text.toString(),{ model ->
            orderSubmitted = true
            dialog.dismiss()
            orderInfo = model
            // The payment choice is hidden after submission, so the type used for this order can
            // no longer change.
            findViewById<View>(R.id.payment_container).visibility = View.GONE
            findViewById<TextView>(R.id.title_label).text = "支付订单"
            //根据支付类型执行不同的操作
            if (paymentType == 0){
                submitOrderPayment()
            }else{
               showTransferInfoDialog()
            }
        },{
            dialog.dismissDelayed()
            it.message?.let { message -> showToast(this, message) }
        })
    }

    private fun submitOrderPayment() {
        //创建支付信息
        if (orderInfo!!.orderId.isNullOrEmpty() || orderInfo!!.orderNo.isNullOrEmpty() || orderInfo!!.sumPrice.isNullOrEmpty()){
            showToast(this,"商品信息不全，无法支付")
            return
        }
        // Name and description both start as the order number and, when specs exist, both become
        // the first spec's name if it has one; for example, order "N1" with first spec "Tea" gives
        // "Tea" for both.
        var goodName = orderInfo!!.orderNo!!
        var specDesc = orderInfo!!.orderNo!!
        orderInfo!!.specs?.apply {
            if (this.isNotEmpty()){
                //解析名称
                goodName = this[0].goodName?:goodName
                specDesc = goodName
            }
        }
        val data = PaymentRequest(orderInfo!!.orderId!!,orderInfo!!.orderNo!!,
            orderInfo!!.sumPrice!!, goodName, specDesc
        )
        //进行支付宝支付
        val response = { finishActivitiesExceptHome() }
        // prepare must run before startAlipayPay so that the payment uses this request and
        // callback.
        PayManager.prepare(this,data,response)
        PayManager.startAlipayPay()
    }

    private fun showTransferInfoDialog() {
        // The same text is shown and copied to the clipboard, so it carries the total and the
        // order number the payer must quote.
        val message = "请转账${orderInfo!!.sumPrice}元至：\n" +
                "账户开户银行：上海浦东发展银行金桥支行\n" +
                "收款户名：示例收款单位\n" +
                "收款账号：0000 0000 0000 0000 0\n" +
                "请务必备注订单编号：${orderInfo!!.orderNo}\n" +
                "并于2小时内完成付款"
        val dialog = MessageDialog(this,null,message, Gravity.START, Gravity.START)
        dialog.setMessageStyle(resources.getColor(R.color.black),0f)
        dialog.addActions(listOf(
            MenuItem("复制付款信息",null, 0f) {
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip( ClipData.newPlainText("iFlyPlus订单信息", message))
                showToast(this,"已复制")
                // Both actions close every activity except the home screen, including this one,
                // after the dialog is used.
                finishActivitiesExceptHome()
                true
            },
            MenuItem("知道了",null, 0f) {
                finishActivitiesExceptHome()
                true
            },
        ))
        dialog.show()
    }

    override fun finish() {
        super.finish()
        // PayManager is reset each time this screen finishes, including when
        // finishActivitiesExceptHome closes it.
        PayManager.reset()
    }

    private fun finishActivitiesExceptHome(){
        //结束除首页外的所有activity
        for (act in PermissionManager.activities) {
            if (act !is IFHomeActivity) {
                act.finish()
            }
        }
    }
}
