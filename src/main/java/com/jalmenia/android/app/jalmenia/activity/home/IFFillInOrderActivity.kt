/*
 * Shows a chosen aircraft quote with its planned route legs, lets the user pick a contact, and
 * submits a charter order. onCreate reads the quote and the per-leg schedule list from the
 * launching intent, fills the header views and hands both lists to RouteAdapter, which also holds
 * the selected contact and memo. Contact selection round-trips through IFChooseContactActivity
 * with request code 905 and lands back in the adapter. bookPlane validates, pairs each quote route
 * with the schedule at the same index, submits through OrderApi and, on success, opens
 * IFGenerateOrderActivity with a locally built Order2.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.common.IFWebActivity
import com.jalmenia.android.app.jalmenia.adapter.RouteAdapter
import com.jalmenia.android.app.jalmenia.model.AircraftQuote
import com.jalmenia.android.app.jalmenia.model.Contact
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule
import com.jalmenia.android.app.jalmenia.model.Order2
import com.jalmenia.android.app.jalmenia.dialog.ConfirmDialog
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog
import com.jalmenia.android.app.jalmenia.network.ApiClient
import com.jalmenia.android.app.jalmenia.network.OrderApi
import com.jalmenia.android.app.jalmenia.util.AccountManager
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import java.util.Calendar

class IFFillInOrderActivity : AppCompatActivity() {

    //数据列表
    private var planeList: ArrayList<DeliverySchedule>? = null
    private var planeInfo: AircraftQuote? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var orderAdapter: RouteAdapter

    /**
     * Passed through unchanged to both the submit request and the built Order2; defaults to 0 when
     * the intent has no extra.
     */
    private var routeType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fill_in_order)

        findViewById<ImageView>(R.id.imageWatermark).let {
            it.setImageBitmap(PermissionManager.backgroundImage)
        }

        recyclerView = findViewById(R.id.rv_list_container)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter calls back here when the user taps its contact row.
        orderAdapter = RouteAdapter(this) { startChooseContact() }
        recyclerView.adapter = orderAdapter

        val data = intent.getSerializableExtra("data")
        val searchPlane = intent.getSerializableExtra("searchPlane")
        routeType = intent.getIntExtra("routeType", 0)

        // Without a "data" extra both fields stay null, and validateOrder later refuses to book.
        if (data != null) {
            val planeInfo = data as AircraftQuote
            this.planeInfo = planeInfo
            val planeList = searchPlane as ArrayList<DeliverySchedule>
            this.planeList = planeList

            findViewById<TextView>(R.id.plane_type_label).text = planeInfo.typeName
            findViewById<TextView>(R.id.plane_model_name_label).text = planeInfo.name
            findViewById<TextView>(R.id.seat_count_label).text = planeInfo.seatCount.toString()
            val referQuote = planeInfo.price
            // A price of 0 means the quote is given after ordering, so no amount is shown.
            findViewById<TextView>(R.id.price_label).text = if (referQuote == 0L) {
                "下单后报价"
            } else {
                "预订金额 ￥" + CommonUtils.formatThousands(referQuote)
            }

            // The adapter is only filled when the two lists have the same length, the same check
            // validateOrder repeats.
            if (planeList.size == planeInfo.routes.size) {
                orderAdapter.setData(planeInfo.routes, planeList)
                orderAdapter.notifyDataSetChanged()
            }

        }
    }

    /**
     * 启动生成订单页面
     */
    private fun startGenerateOrder(order: Order2) {
        val intent = Intent(this, IFGenerateOrderActivity::class.java)
        intent.putExtra("data", order)
        startActivity(intent)
    }

    /**
     * 拨打电话
     */
    private fun dialPhone(phone: String) {
        PermissionManager.dialPhone(this, phone)
    }

    /**
     * show agreement
     */
    fun showAgreement(v: View) {
        val intent = Intent(this, IFWebActivity::class.java)
        intent.putExtra("type", 3)
        intent.putExtra("title", "包机须知")
        intent.putExtra("url", "${ApiClient.instance.seoUrl()}share/invite/bookplaneagreement")
        startActivity(intent)
    }

    /**
     * 检查订单字段选项
     */
    private fun validateOrder(): Boolean {
        // The contact is checked first, so a missing contact is reported even when the data is
        // also bad.
        if (orderAdapter.contact == null) {
            CommonUtils.showToast(this, "请选择联系人")
            return false
        }
        if (planeInfo == null || planeList == null || planeInfo!!.routes.size != planeList!!.size) {
            CommonUtils.showToast(this, "数据错误")
            return false
        }
        return true
    }

    /**
     * start choose contact
     */
    private fun startChooseContact() {
        val intent = Intent(this, IFChooseContactActivity::class.java)
        // Sends 0 when no contact is selected yet, otherwise the current id so the chooser can
        // mark it.
        intent.putExtra("contactId", orderAdapter.contact?.id ?: 0)
        startActivityForResult(intent, 905)
    }

    /**
     * on activity result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful 905 result with data updates the contact; anything else goes to the
        // superclass.
        if (requestCode == 905) {
            if (resultCode == RESULT_OK && data != null) {
                val contact = data.getSerializableExtra("data") as Contact
                orderAdapter.contact = contact
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * back
     */
    fun back(v: View) {
        finish()
    }


    /**
     * 预定飞机
     */
    fun bookPlane(v: View) {
        if (!validateOrder()) return

        val planeInfo = planeInfo!!
        val planeList = planeList!!

        val list = ArrayList<AircraftQuote.RouteRequest>()

        // Builds one request per quote route, taking flight time and stopover from the route and
        // airports, date, time and passenger count from the schedule at the same index.
        for (i in planeInfo.routes.indices) {
            val route = planeInfo.routes[i]

            val s = planeList[i]

            val r = AircraftQuote.RouteRequest()
            // Pet count is always 0 and the passenger list is empty in this request.
            r.setPetCount(0)
            r.flightTime = route.flightTime
            r.seatCount = s.passengerCount
            r.originAirportId = s.first!!.id
            r.startTime = s.time
            r.startDate = s.date
            r.destinationAirportId = s.second!!.id
            r.setPassengers(emptyList())
            r.stopOver = route.stopOver
            list.add(r)
        }

        val memo = orderAdapter.memo

        // The loading dialog is dismissed in both the success and the failure callback.
        val loadingDialog = LoadingDialog(this) { }

        loadingDialog.show()

        OrderApi.Companion.submitOrder(
            routeType,
            planeInfo.id,
            planeInfo.seatCount,
            planeInfo.price,
            memo,
            orderAdapter.contact!!.id,
            list, { orderNo ->
                loadingDialog.dismiss()
                // Refreshes the account profile after a successful order, only when logged in.
                if (AccountManager.isLoggedIn()) AccountManager.loadProfile(this, null, null)
                val req = list.last()
                // The last leg's dotted date becomes an eight-digit yyyyMMdd number, split below
                // with division by 10000 and 100; the time "14:30" becomes 1430, giving hour 14
                // and minute 30.
                val date = req.startDate!!.replace(".", "").toInt()
                val time = req.startTime!!.replace(":", "").toInt()
                val year = date / 10000
                // Calendar months are zero-based, hence the minus one.
                val month = date % 10000 / 100 - 1
                val day = date % 100
                val hour = time / 100
                val minute = time % 100
                val calendar = Calendar.getInstance()
                // Seconds and milliseconds are not set, so they keep the values of the current
                // time from getInstance.
                calendar.set(year, month, day, hour, minute)
                val order = Order2()
                order.orderNumber = orderNo.toString()
                order.status = 1
                order.seatCount = planeInfo.seatCount
                order.modelName = planeInfo.name
                order.setModelType(planeInfo.type)
                order.routeType = routeType
                order.memo = memo
                // Stored in seconds rather than milliseconds.
                order.orderTime = calendar.timeInMillis / 1000
                startGenerateOrder(order)
            }) {
                // On failure only the dialog is closed; the user stays on this screen.
                loadingDialog.dismiss()
            }
    }

    /**
     * 打电话
     */
    fun callUp(v: View) {
        // Dialing only happens after the user confirms the dialog.
        ConfirmDialog(this, "呼叫 ExampleAir专属飞行顾问",
            "+86 100-0000-0000") {
            dialPhone("+86 100-0000-0000")
        }.show()
    }
}
