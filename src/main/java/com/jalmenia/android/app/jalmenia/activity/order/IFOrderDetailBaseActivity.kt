/*
 * An open activity that shows one Order2, taken from the launching intent's "data" extra. It fills
 * price, status, time and action views from the order's numeric status and wires the action row to
 * cancel, pay, review or order-again paths. onCreate caches the views into protected fields,
 * renders the intent's order once and calls onOrderReady. Unless "fetchOrder" is false, it then
 * refetches the order through OrderApi behind a loading dialog and re-renders it with bindOrder.
 * Edit and pay screens are started for result with codes 301 and 302. A successful result sets
 * orderChanged, which back, the back key and the loading dialog's callback turn into RESULT_OK for
 * the caller.
 */
package com.jalmenia.android.app.jalmenia.activity.order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.WelcomeActivity
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity
import com.jalmenia.android.app.jalmenia.dialog.ConfirmDialog
import com.jalmenia.android.app.jalmenia.dialog.DialogModels
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog
import com.jalmenia.android.app.jalmenia.model.Order2
import com.jalmenia.android.app.jalmenia.network.OrderApi
import com.jalmenia.android.app.jalmenia.network.UiHelper
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import java.io.IOException

/**
 * Every branch below sets TextView text by concatenating strings, which this suppression covers
 * for the whole class.
 */
@SuppressLint("SetTextI18n")
open class IFOrderDetailBaseActivity: AppCompatActivity() {

    /**
     * Re-renders a fresh order onto the views cached in onCreate, so it must not run before
     * onCreate has assigned them, or the !! reads throw. Unlike the first render in onCreate, it
     * sets isEnabled in every status branch. It also attaches listeners for statuses 5, 7 and 8,
     * adds the refund-rule link for 4 and the route countdown for 2. A status outside 1 to 8
     * leaves the status views as the previous render left them.
     */
    open fun bindOrder(order: Order2) {
        findViewById<TextView>(R.id.order_number_label).text =
            "No." + order.orderNumber
        // A missing model name hides the model label, seat icon and seat count together; INVISIBLE
        // keeps their space in the layout so the rest of the row does not shift.
        if (order.modelName == null) {
            findViewById<TextView>(R.id.plane_model_name_label).visibility =
                View.INVISIBLE
            findViewById<ImageView>(R.id.seat_count_icon).visibility =
                View.INVISIBLE
            findViewById<TextView>(R.id.seat_count_label).visibility =
                View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.plane_model_name_label).text =
                order.modelName
            findViewById<TextView>(R.id.seat_count_label).text =
                order.seatCount.toString()
            findViewById<TextView>(R.id.plane_model_name_label).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.seat_count_label).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.seat_count_icon).visibility =
                View.VISIBLE
        }
        // Each branch overwrites price, action and status text together, so switching from one
        // status to another leaves no stale text in those three views. timeText is only written by
        // some branches.
        when (order.status) {
            1 -> {
                // 待确认
                priceText!!.text = if (order.referQuote > 0) ("订单金额 ￥" +
                        CommonUtils.formatThousands(order.referQuote)) else "等待客服报价"
                actionText!!.text = "取消订单"
                statusText!!.text = null
                // The number is captured when the order is bound; if it is null, clicking the row
                // does nothing.
                val no = order.orderNumber
                // Needed because an earlier bind to status 2 or 4 may have disabled the row.
                actionLayout!!.isEnabled = true
                actionLayout!!.setOnClickListener {
                    if (no != null) {
                        onCancelOrderClick(no)
                    }
                }
                // orderTime is in milliseconds and is turned into seconds before formatting. For
                // example, 1_700_000_000_000 gives t = 1_700_000_000 and t2 = 1_700_086_400, so
                // the confirm-by time shown is exactly 24 hours after ordering. With a zero time,
                // timeText keeps whatever it showed before.
                if (order.orderTime > 0) {
                    val t = order.orderTime / 1000
                    val t2 = t + 24 * 3600
                    timeText!!.text = "下单时间:" +
                            (CommonUtils.formatTimestamp(t, "MM.dd HH:mm")) +
                            " 订单将在:" +
                            (CommonUtils.formatTimestamp(t2, "MM.dd HH:mm")) +
                            " 前确认"
                }
                // The hint row text comes from the server-supplied statusText plus a fixed suffix.
                // For status 2 it is overwritten below when a route start time is known.
                statusHint!!.text = order.statusText + "订单"
                actionButton!!.visibility = View.VISIBLE

            }
            2 -> {
                priceText!!.text = "订单金额 ￥" +
                        CommonUtils.formatThousands(order.amount)
                actionText!!.text = "成功支付"
                statusText!!.text = null
                // Disabled here; a later bind to status 1, 3, 5, 6, 7 or 8 re-enables it.
                actionLayout!!.isEnabled = false
                statusHint!!.text = order.statusText + "订单"
                actionButton!!.visibility = View.VISIBLE

                // countdown to the start of the first route
                order.routes?.let {
                    if (!it.first().startTime.isNullOrEmpty() && !it.first().startDate.isNullOrEmpty()) {
                        // The date and time fields are joined with a space so they match the
                        // single "yyyy-MM-dd HH:mm" pattern.
                        val d = CommonUtils.parseDate(
                            it.first().startDate + " " + it.first().startTime,
                            "yyyy-MM-dd HH:mm"
                        )
                        val t = System.currentTimeMillis()
                        // Milliseconds to whole seconds, then whole hours, both truncated toward
                        // zero. A start 192_600 s away gives hour = 53, shown below as 2 days 5
                        // hours. A start 500 ms in the past gives duration 0, so it shows "less
                        // than 1 hour" rather than "started".
                        val duration = (d.time - t) / 1000
                        val hour = duration / 3600
                        // Ordering matters: a negative duration is checked first. An hour value of
                        // 0 (under 3600 seconds ahead) falls to the final else branch.
                        if (duration < 0L) {
                            statusHint!!.text = "行程已开始"
                        } else if (hour != 0L) {
                            if (hour < 24) {
                                statusHint!!.text = "距离行程开始\n" +
                                        "${hour}小时"
                            } else {
                                val day = hour / 24
                                val hour1 = hour - day * 24
                                statusHint!!.text = "距离行程开始\n" +
                                        "${day}天${hour1}小时"
                            }
                        } else {
                            statusHint!!.text = "距离行程开始\n" +
                                    "不足1小时"
                        }
                    }
                }
            }
            3 -> {
                // 待付款
                priceText!!.text = "订单金额 ￥" +
                        CommonUtils.formatThousands(order.amount)
                actionText!!.text = "马上支付"
                statusText!!.text = null
                if (order.lastPayTime > 0) {
                    // lastPayTime is in milliseconds and is converted to seconds like orderTime
                    // above. A zero value leaves the pay-by line unchanged.
                    val t = order.lastPayTime / 1000
                    timeText!!.text = "请于" + (CommonUtils.formatTimestamp(
                        t,
                        "MM.dd HH:mm"
                    )) + "前完成付款，以保证顺利飞行"
                }
                statusHint!!.text = order.statusText + "订单"
                actionLayout!!.isEnabled = true
                actionButton!!.visibility = View.VISIBLE

                // The pay screen reports back through onActivityResult with request code 302.
                actionLayout!!.setOnClickListener {
                    openPayOrder()
                }
            }
            4 -> {
                // 退款中
                priceText!!.text = null
                actionText!!.text = null
                statusText!!.text = "退款中"
                actionLayout!!.isEnabled = false
                statusHint!!.text = order.statusText + "订单"
                actionButton!!.visibility = View.INVISIBLE
                // In this status the time row is reused as a link label: the edit icon is shown
                // and the row opens the refund-rule dialog. No other branch clears this listener.
                editRuleIcon!!.visibility = View.VISIBLE
                timeText!!.text = "修改订单和退款规则"
                editRuleLayout!!.setOnClickListener {
                    val dialog = MessageDialog(
                        this, null,
                        "距离行程开始72小时内如需修改订单信息请直接联系顾问。距离行程开始72小时前可联系顾问退款，" +
                                "72小时内不可退款",
                        Gravity.START, Gravity.START
                    )
                    // The dialog gets a single acknowledgement action and no other choice.
                    dialog.addActions(listOf(
                        DialogModels.MenuItem(
                            "知道了", null, 0F, { true }
                        )
                    ))
                    dialog.show()
                }
            }
            // Statuses 5, 7 and 8 render identically and all route back home to reorder the same
            // order.
            5 -> {
                actionLayout!!.isEnabled = true
                priceText!!.text = null
                actionText!!.text = null
                statusText!!.text = "再来一单"
                statusHint!!.text = order.statusText + "订单"
                actionButton!!.visibility = View.INVISIBLE
                actionLayout!!.setOnClickListener {
                    // The whole order is passed so the home screen can show it in its search.
                    returnHomeForOrder(order)
                }
            }
            // The review hook receives the order number captured at bind time; a null number makes
            // the click a no-op.
            6 -> {
                actionLayout!!.isEnabled = true
                priceText!!.text = null
                actionText!!.text = null
                statusText!!.text = "提交评价"
                val orderNo = order.orderNumber
                actionLayout!!.setOnClickListener {
                    if (orderNo != null) {
                        onReviewClick(orderNo)
                    }
                }
                statusHint!!.text = order.statusText + "订单"
                actionButton!!.visibility = View.INVISIBLE
            }
            7 -> {
                actionLayout!!.isEnabled = true
                priceText!!.text = null
                actionText!!.text = null
                statusText!!.text = "再来一单"
                statusHint!!.text = order.statusText + "订单"
                actionButton!!.visibility = View.INVISIBLE
                actionLayout!!.setOnClickListener {
                    returnHomeForOrder(order)
                }
            }
            8 -> {
                actionLayout!!.isEnabled = true
                priceText!!.text = null
                actionText!!.text = null
                statusText!!.text = "再来一单"
                statusHint!!.text = order.statusText + "订单"
                actionButton!!.visibility = View.INVISIBLE
                actionLayout!!.setOnClickListener {
                    returnHomeForOrder(order)
                }
            }
        }
    }

    /**
     * Default failure handling for the refetch in onCreate is a toast. It runs after the loading
     * dialog is dismissed, and the cached order stays on screen.
     */
    open fun onLoadFailed(e: IOException) {
        CommonUtils.showToast(this, "获取订单详情失败")
    }

    /**
     * Dialing goes through PermissionManager.dialPhone.
     */
    open fun callNumber(number: String) {
        PermissionManager.dialPhone(this, number)
    }

    /**
     * The confirm callback dials the same number the dialog displays.
     */
    open fun showCallDialog() {
        val dialog = ConfirmDialog(
            this,
            "呼叫 SkyJet专属飞行顾问",
            "+86 1000-000-0000",
            { callNumber("+86 1000-000-0000") }
        )
        dialog.show()
    }

    /**
     * Empty hook for subclasses; status 1 rows call it with a non-null order number.
     */
    open fun onCancelOrderClick(orderNumber: String) {

    }

    /**
     * Does nothing until an order is set. The order travels as the "data" extra, and a RESULT_OK
     * for request 301 marks orderChanged.
     */
    open fun openEditOrder() {
        order?.let {
            val intent = Intent(
                this, IFEditOrderActivity::class.java
            )
            intent.putExtra("data", it)
            startActivityForResult(intent, 301)
        }
    }

    /**
     * The view fields are assigned once in onCreate; the private setters let subclasses read them
     * but not replace them.
     */
    protected var actionLayout: ConstraintLayout? = null
        private set
    protected var priceText: TextView? = null
        private set
    protected var statusText: TextView? = null
        private set
    protected var actionText: TextView? = null
        private set
    /**
     * Public to read and only set by onActivityResult here, on a successful edit or payment.
     */
    var orderChanged = false
        protected set
    /**
     * The order currently shown; the refetch in onCreate replaces it with the server copy.
     */
    protected var order: Order2? = null

    /**
     * When nothing changed, no result is set and the caller gets the framework's default cancelled
     * result.
     */
    private fun setChangedResult() {
        if (orderChanged) {
            setResult(RESULT_OK)
        }
    }

    /**
     * Sets the result before finishing so the caller receives it.
     */
    open fun back(v: View) {
        setChangedResult()
        finish()
    }

    /**
     * Sends the current order along with fetchOrder set to false under request code 302. Does
     * nothing while the order is null.
     */
    open fun openPayOrder() {
        order?.let {
            val intent = Intent(
                this, IFPayOrderActivity::class.java
            )
            intent.putExtra("data", it)
            intent.putExtra("fetchOrder", false)
            startActivityForResult(intent, 302)
        }
    }

    open fun onReviewClick(orderNumber: String) {

    }

    /**
     * Walks every activity tracked by PermissionManager. It finishes each one that is not an
     * IFHomeActivity and keeps the last IFHomeActivity it meets. With none found, it starts
     * WelcomeActivity instead. Otherwise it asks that home screen to show the order after a 500
     * delay via UiHelper.postDelayed2.
     */
    open fun returnHomeForOrder(order: Order2) {
        val acc = PermissionManager.activities
        var found: IFHomeActivity? = null
        for (a in acc) {
            if (a is IFHomeActivity) {
                found = a
            } else {
                a.finish()
            }
        }
        if (found == null) {
            startActivity(Intent(this, WelcomeActivity::class.java))
        } else {
            UiHelper.postDelayed2(500) {
                found.showOrderInSearch(order)
            }
        }
    }

    /**
     * Assigned in onCreate and exposed read-only to subclasses.
     */
    protected var recyclerView: RecyclerView? = null
        private set
    protected var timeText: TextView? = null
        private set
    protected var editRuleLayout: LinearLayout? = null
        private set
    protected var editRuleIcon: ImageView? = null
        private set
    protected var statusHint: TextView? = null
        private set
    protected var actionButton: ImageButton? = null
        private set

    /**
     * Empty hook called once from onCreate, after the views are cached and the intent's order is
     * rendered, and before any refetch starts.
     */
    open fun onOrderReady() {

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK counts; cancelled edit or pay screens leave orderChanged and the order
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 301 || requestCode == 302) {
                orderChanged = true;
            }
            // A successful payment is applied locally: the order is set to status 2 and
            // re-rendered, showing the paid state and countdown without a refetch.
            if (requestCode == 302) {
                order?.let {
                    it.status = 2
                    bindOrder(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ifly_order_detail)

        // The launching intent must carry an Order2 under "data"; the cast to a non-null type
        // fails otherwise.
        order = intent.getSerializableExtra("data") as Order2
        // Refetching is the default when the extra is absent.
        val fetchOrder = intent.getBooleanExtra("fetchOrder", true);

        val imageView = findViewById<ImageView>(R.id.mainImageView)
        imageView.setImageBitmap(PermissionManager.backgroundImage)

        timeText = findViewById(R.id.order_waiting_time)
        editRuleLayout = findViewById(R.id.order_status_hint_row_edit)
        editRuleIcon = findViewById(R.id.order_status_hint_row_edit_icon)
        // The same button opens the edit screen and is stored as actionButton. So the per-status
        // visibility below decides whether editing is reachable: visible for 1 to 3, invisible for
        // 4 to 8.
        findViewById<ImageButton>(R.id.ifly_order_detail_top_expand_btn)
            .setOnClickListener {
                openEditOrder()
            }
        actionButton = findViewById(R.id.ifly_order_detail_top_expand_btn)


        recyclerView = findViewById(R.id.order_plane_list)


        val callup = findViewById<ImageButton>(R.id.call_up_btn)
        callup.setOnClickListener {
            showCallDialog()
        }

        actionLayout = findViewById(R.id.order_action_layout)
        priceText = findViewById(R.id.order_price_text)
        statusText = findViewById(R.id.order_status_text)
        actionText = findViewById(R.id.order_action_text)
        statusHint = findViewById(R.id.order_status_hint_row_title)

        // For statuses that attach no listener in the first render below (2, 4, 5, 7 and 8), this
        // empty listener stays until bindOrder runs.
        actionLayout!!.setOnClickListener {

        }

        // First render from the intent's copy so the screen is filled before the network reply. It
        // has no countdown, no refund-rule link and no reorder listeners, which only bindOrder
        // adds.
        order?.let {
            when (it.status) {
                1 -> {
                    // 待确认
                    priceText!!.text = if (it.referQuote > 0) ("订单金额 ￥" +
                                CommonUtils.formatThousands(it.referQuote)) else "等待客服报价"
                    actionText!!.text = "取消订单"
                    statusText!!.text = null
                    val no = it.orderNumber
                    actionLayout!!.setOnClickListener {
                        if (no != null) {
                            onCancelOrderClick(no)
                        }
                    }
                    if (it.orderTime > 0) {
                        val t = it.orderTime / 1000
                        val t2 = t + 24 * 3600
                        timeText!!.text = "下单时间:" +
                                (CommonUtils.formatTimestamp(t, "MM.dd HH:mm")) +
                                " 订单将在:" +
                                (CommonUtils.formatTimestamp(t2, "MM.dd HH:mm")) +
                                " 前确认"
                    }
                    statusHint!!.text = it.statusText + "订单"
                    actionButton!!.visibility = View.VISIBLE

                }
                2 -> {
                    priceText!!.text = "订单金额 ￥" +
                            CommonUtils.formatThousands(it.amount)
                    actionText!!.text = "成功支付"
                    statusText!!.text = null
                    actionLayout!!.isEnabled = false
                    statusHint!!.text = it.statusText + "订单"
                    actionButton!!.visibility = View.VISIBLE
                }
                3 -> {
                    // 待付款
                    priceText!!.text = "订单金额 ￥" +
                            CommonUtils.formatThousands(it.amount)
                    actionText!!.text = "马上支付"
                    statusText!!.text = null
                    if (it.lastPayTime > 0) {
                        val t = it.lastPayTime / 1000
                        timeText!!.text = "请于" + (CommonUtils.formatTimestamp(
                            t,
                            "MM.dd HH:mm"
                        )) + "前完成付款，以保证顺利飞行"
                    }
                    statusHint!!.text = it.statusText + "订单"
                    actionButton!!.visibility = View.VISIBLE

                    actionLayout!!.setOnClickListener {
                        openPayOrder()
                    }
                }
                4 -> {
                    // 退款中
                    priceText!!.text = null
                    actionText!!.text = null
                    statusText!!.text = "退款中"
                    actionLayout!!.isEnabled = false
                    statusHint!!.text = it.statusText + "订单"
                    actionButton!!.visibility = View.INVISIBLE
                }
                5 -> {
                    priceText!!.text = null
                    actionText!!.text = null
                    statusText!!.text = "再来一单"
                    statusHint!!.text = it.statusText + "订单"
                    actionButton!!.visibility = View.INVISIBLE
                }
                6 -> {
                    priceText!!.text = null
                    actionText!!.text = null
                    statusText!!.text = "提交评价"
                    val orderNo = it.orderNumber
                    actionLayout!!.setOnClickListener {
                        if (orderNo != null) {
                            onReviewClick(orderNo)
                        }
                    }
                    statusHint!!.text = it.statusText + "订单"
                    actionButton!!.visibility = View.INVISIBLE
                }
                7 -> {
                    priceText!!.text = null
                    actionText!!.text = null
                    statusText!!.text = "再来一单"
                    statusHint!!.text = it.statusText + "订单"
                    actionButton!!.visibility = View.INVISIBLE
                }
                8 -> {
                    priceText!!.text = null
                    actionText!!.text = null
                    statusText!!.text = "再来一单"
                    statusHint!!.text = it.statusText + "订单"
                    actionButton!!.visibility = View.INVISIBLE
                }
            }

            findViewById<TextView>(R.id.order_number_label).text =
                "No." + it.orderNumber
            if (it.modelName == null) {
                findViewById<TextView>(R.id.plane_model_name_label)
                    .visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.seat_count_icon)
                    .visibility = View.INVISIBLE
                findViewById<TextView>(R.id.seat_count_label)
                    .visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.plane_model_name_label).text =
                    it.modelName
                findViewById<TextView>(R.id.seat_count_label).text =
                    it.seatCount.toString()
                findViewById<TextView>(R.id.plane_model_name_label)
                    .visibility = View.VISIBLE
                findViewById<TextView>(R.id.seat_count_label).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.seat_count_icon)
                    .visibility = View.VISIBLE
            }
        }

        onOrderReady()

        // order!!.orderNumber!! requires the intent's order to carry a number. On success the
        // dialog is dismissed, the order is replaced and bindOrder re-renders it. On failure
        // onLoadFailed runs.
        if (fetchOrder) {
            // This dialog callback sets the changed result and closes the screen.
            val dialog = LoadingDialog(this) {
                setChangedResult()
                finish()
            }
            dialog.show()
            OrderApi.Companion.getOrder(
                order!!.orderNumber!!, {
                    dialog.dismissDelayed()
                    order = it
                    bindOrder(it)
                }, {
                    dialog.dismissDelayed()
                    onLoadFailed(it)
                }
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key sets the result first; returning super's result lets the default back
        // handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setChangedResult()
        }
        return super.onKeyDown(keyCode, event)
    }

}
