/*
 * Lets the user edit an Order2 received under "data", shown in an OrderAdapter in editable mode.
 * The adapter's row callbacks open picker activities with request codes 484, 485 and 486.
 * onActivityResult writes the returned contact, passengers or invoice into that same order object
 * and refreshes the matching adapter row. Saving sends the changed order to OrderApi.updateOrder
 * and, on success, hands it back to the caller as "data" with RESULT_OK. onCreate must read the
 * order before calling bindPickers, because the callbacks capture it.
 */
package com.jalmenia.android.app.jalmenia.activity.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseContactActivity
import com.jalmenia.android.app.jalmenia.activity.home.IFChooseInvoiceActivity
import com.jalmenia.android.app.jalmenia.activity.home.IFChoosePassengerActivity
import com.jalmenia.android.app.jalmenia.adapter.OrderAdapter
import com.jalmenia.android.app.jalmenia.model.Contact
import com.jalmenia.android.app.jalmenia.model.InvoiceTitle
import com.jalmenia.android.app.jalmenia.model.Order2
import com.jalmenia.android.app.jalmenia.model.Passenger
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.network.OrderApi
import com.jalmenia.android.app.jalmenia.network.UiHelper
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog

class IFEditOrderActivity : AppCompatActivity() {
    /**
     * Set once in onCreate from the intent; every picker result changes this same instance, which
     * saveOrder later sends and returns.
     */
    private var order: Order2? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: OrderAdapter? = null
    /**
     * Hidden until an update succeeds, then shown during the one-second pause before the activity
     * finishes.
     */
    private var successView: View? = null
    /**
     * The lambdas capture the order passed in, so all edits land on the object onCreate stored in
     * the field.
     */
    private fun bindPickers(adapter: OrderAdapter, order: Order2) {
        adapter.setOnContactClick {
            val intent = Intent(this, IFChooseContactActivity::class.java)
            // Sends 0 when the order has no contact or the contact has no id.
            intent.putExtra("contactId", order.contact?.id ?: 0)
            startActivityForResult(intent, 484)
        }
        adapter.setOnInvoiceClick { invoice ->
            val intent = Intent(this, IFChooseInvoiceActivity::class.java)
            intent.putExtra("invoiceId", invoice?.id ?: 0)
            startActivityForResult(intent, 486)
        }
        adapter.setOnAddPassengerClick { route ->
            val intent = Intent(this, IFChoosePassengerActivity::class.java)
            // The picker is told the seats left after pets: seatCount 6 with petCount 2 gives a
            // seatLimit of 4.
            intent.putExtra("route", route)
            intent.putExtra(
                "seatLimit",
                order.seatCount - route.petCount
            )
            startActivityForResult(intent, 485)
        }
        // Returning false vetoes the toggle; only switching a passenger on is checked, and
        // switching one off always passes.
        adapter.setChiefToggleFilter { passenger, route ->
            if (!passenger.isChiefPassenger) {
                var count = 0
                val passengers = route.passengers
                if (passengers != null) {
                    for (passenger2 in passengers) {
                        if (passenger2.isChiefPassenger) {
                            count += 1
                        }
                    }
                }
                // With four chief passengers already on the route, a fifth is refused with a
                // toast.
                if (count >= 4) {
                    CommonUtils.showToast(this, "最多选择4个主宾")
                    return@setChiefToggleFilter false
                }
            }
            true
        }
        // Adding a pet needs at least one passenger and a free seat on the route.
        adapter.setPetCountFilter { increment, item ->
            if (increment) {
                val passengers = item.passengers
                if (passengers != null && passengers.isNotEmpty()) {
                    // Passengers plus pets must be below seatCount before adding: 3 passengers and
                    // 1 pet with 5 seats gives 4 < 5, so it is allowed, while 3 and 2 gives 5 and
                    // is refused.
                    if (passengers.size + item.petCount < order.seatCount) {
                        return@setPetCountFilter true
                    }
                    CommonUtils.showToast(this, "当前行程乘客满了")
                } else {
                    CommonUtils.showToast(this, "宠物不能离开主人的陪伴哦")
                }
            } else if (item.petCount > 0) {
                return@setPetCountFilter true
            }
            false
        }
    }

    private fun saveOrder() {
        val order = order ?: return
        // The loading dialog stays up until either callback dismisses it.
        val dialog = LoadingDialog(this) {}
        dialog.show()
        OrderApi.Companion.updateOrder(order, {
            dialog.dismiss()
            successView!!.visibility = View.VISIBLE
            CommonUtils.showToast(this, "修改成功")
            // Waits one second so the success view and toast are visible before the result is set
            // and the activity closes.
            UiHelper.postDelayed2(1000L) {
                val intent = Intent()
                // Returns the edited order under the same "data" key that onCreate read it from.
                intent.putExtra("data", order)
                setResult(RESULT_OK, intent)
                finish()
            }
        }, {
            dialog.dismiss()
            // A failure with a null message only dismisses the dialog.
            it.message?.let { message -> CommonUtils.showToast(this, message) }
        })
    }

    fun back(v: View) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Non-OK results go to super, but an OK result with a request code not listed below is
        // dropped without reaching super.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                484 -> {
                    if (data == null) return
                    val contact = data.getSerializableExtra("data") as Contact
                    order?.apply {
                        this.contact = contact
                        adapter!!.refreshContactRow()
                    }
                }
                485 -> {
                    if (data == null) return
                    // The default of -1 marks a missing count, and then nothing changes; a count
                    // of 0 is valid and clears the route's passengers.
                    val size = data.getIntExtra("count", -1)
                    if (size >= 0) {
                        val route = data.getSerializableExtra("route") as Order2.Route
                        // Each passenger arrives as its own extra named key plus index: key "p"
                        // with count 2 reads "p0" and "p1".
                        val key = data.getStringExtra("key")
                        val passengers = ArrayList<Passenger>()
                        for (i in 0 until size) {
                            passengers.add(data.getSerializableExtra("$key$i") as Passenger)
                        }
                        val routes = order?.routes ?: return
                        for (route2 in routes) {
                            if (route.routeId == route2.routeId) {
                                // An empty selection is stored as null, not as an empty list; only
                                // the first route with a matching routeId is replaced.
                                route2.passengers = if (passengers.size > 0) passengers else null
                                adapter!!.updateRoute(route2)
                                break
                            }
                        }
                    }
                }
                486 -> {
                    if (data == null) return
                    val invoice = data.getSerializableExtra("data") as InvoiceTitle
                    order?.apply {
                        this.invoice = invoice
                        adapter!!.refreshInvoiceRow()
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Requires an Order2 under "data", and the cast throws without it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_order)
        val bg = findViewById<ImageView>(R.id.bg)
        bg.setImageBitmap(PermissionManager.backgroundImage)
        findViewById<TextView>(R.id.navigation_title).text = "修改订单信息"
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        successView = findViewById(R.id.success_view)
        findViewById<ViewGroup>(R.id.save).setOnClickListener {
            saveOrder()
        }
        adapter = OrderAdapter(this) {
        }
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(
                this@IFEditOrderActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            // The adapter is attached before the order is read; rows appear only after
            // rebuildItems and notifyDataSetChanged below.
            adapter = this@IFEditOrderActivity.adapter
        }
        val order = intent.getSerializableExtra("data") as Order2
        this.order = order
        findViewById<TextView>(R.id.plane_model_name_label).text = order.modelName.toString()
        findViewById<TextView>(R.id.seat_count_label).text = order.seatCount.toString()
        adapter?.apply {
            setEditable(true)
            // The callbacks are bound before the items are built, and they use the same order
            // object that picker results later change.
            bindPickers(this, order)
            rebuildItems(order, true)
            notifyDataSetChanged()
        }
    }
}
