/*
 * Holds a flight-route search form with three tabs (one-way, round trip, multi-city), each backed
 * by its own list of DeliverySchedule legs that a PassengerAdapter shows in a RecyclerView. setTab
 * picks which list the adapter displays, and getCurrentList returns that same list to every
 * handler. Taps on a leg's departure, arrival, date or time store the leg in editingLeg, then open
 * a picker or an airport-search activity whose result writes into that leg and clears editingLeg.
 * validate must pass before a leg is added or the search screen opens. The three lists share their
 * first leg object, so editing it in one tab changes it in all.
 */
package com.jalmenia.android.app.jalmenia.feed

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.home.IFPlaneListActivity
import com.jalmenia.android.app.jalmenia.activity.home.IFSearchAirportActivity
import com.jalmenia.android.app.jalmenia.adapter.PassengerAdapter
import com.jalmenia.android.app.jalmenia.dialog.DatePickerDialog
import com.jalmenia.android.app.jalmenia.dialog.TimePickerDialog
import com.jalmenia.android.app.jalmenia.model.Airport
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule
import com.jalmenia.android.app.jalmenia.model.Order2
import com.jalmenia.android.app.jalmenia.ui.cell.FlightSearchHolder
import com.jalmenia.android.app.jalmenia.ui.cell.QuantityStepper
import com.jalmenia.android.app.jalmenia.ui.cell.SearchBar
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import java.util.Calendar
import java.util.HashMap

class RouteFragment : Fragment(), SearchBar.SearchListener, FlightSearchHolder.Listener, QuantityStepper.QuantityListener {

    /**
     * Tab labels; setTab colors the selected one with the brand color and the others with a fixed
     * color.
     */
    private lateinit var firstTabText: TextView
    private lateinit var secondTabText: TextView
    private lateinit var thirdTabText: TextView

    /**
     * Underline indicators; only the selected tab's indicator is visible.
     */
    private lateinit var firstTabIndicator: ImageView
    private lateinit var secondTabIndicator: ImageView
    private lateinit var thirdTabIndicator: ImageView

    private var recyclerView: RecyclerView? = null
    private var adapter: PassengerAdapter? = null
    /**
     * Leg awaiting a picker or airport-search result; it is set by the click handlers and cleared
     * once the result is applied.
     */
    private var editingLeg: DeliverySchedule? = null

    /**
     * One list per tab: one-way holds one leg, round trip holds an outbound and a return leg, and
     * multi-city grows and shrinks through onAdd and onMinus.
     */
    private val oneWayList = arrayListOf<DeliverySchedule>()
    private val roundTripList = arrayListOf<DeliverySchedule>()
    private val multiCityList = arrayListOf<DeliverySchedule>()

    /**
     * -1 means no tab is selected yet, so the next setTab call always runs instead of returning
     * early.
     */
    private var currentTab = -1
    private var cache: HashMap<Any, Any>? = null

    fun clearCache() {
        cache?.clear()
    }

    /**
     * Rebuilds the three lists from an order's routes. Every route becomes a multi-city leg, but
     * only the first route fills the one-way list and the round trip's outbound leg, and that one
     * leg object is shared by all three lists.
     */
    fun bindOrder(order: Order2) {
        oneWayList.clear()
        roundTripList.clear()
        multiCityList.clear()
        order.routes?.let {
            for (i in it.indices) {
                val r = it[i]
                val sched = DeliverySchedule()
                sched.first = r.origin
                sched.second = r.destination
                if (i == 0) {
                    oneWayList.add(sched)
                    roundTripList.add(sched)
                    // return leg of the round trip runs the first route backwards
                    val rr = DeliverySchedule()
                    rr.second = r.origin
                    rr.first = r.destination
                    roundTripList.add(rr)
                }
                multiCityList.add(sched)
            }
        }
        // routeType counts from 1 while tabs count from 0, so routeType 1..3 selects tabs 0..2.
        // currentTab is reset first so the adapter is reloaded even for the tab already showing.
        currentTab = -1
        setTab(order.routeType - 1)
    }

    /**
     * Returns early when the tab is already selected; otherwise it restyles the tabs and hands the
     * matching list to the adapter. adapter and the lateinit tab views must already be set, which
     * onCreateView does before its first call.
     */
    private fun setTab(index: Int) {
        if (currentTab == index) return
        currentTab = index
        firstTabText.setTextColor(if (index == 0) resources.getColor(R.color.brand) else Color.parseColor("#ffffffff"))
        secondTabText.setTextColor(if (index == 1) resources.getColor(R.color.brand) else Color.parseColor("#ffffffff"))
        thirdTabText.setTextColor(if (index == 2) resources.getColor(R.color.brand) else Color.parseColor("#ffffffff"))
        firstTabIndicator.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
        secondTabIndicator.visibility = if (index == 1) View.VISIBLE else View.INVISIBLE
        thirdTabIndicator.visibility = if (index == 2) View.VISIBLE else View.INVISIBLE
        // An index outside 0..2 sets no items but still passes the index to setMode.
        when (index) {
            0 -> adapter!!.setItems(oneWayList, true)
            1 -> adapter!!.setItems(roundTripList, true)
            2 -> adapter!!.setItems(multiCityList, true)
        }
        adapter?.let {
            it.setMode(index)
            it.notifyDataSetChanged()
        }
    }

    /**
     * Checks the legs of the current tab in order and stops at the first failure with a toast:
     * both airports set, departure and arrival with different ids, a date present, a start that is
     * not in the past, and, from the second leg on, a departure equal to the previous arrival and
     * a start strictly after the previous leg's start.
     */
    private fun validate(): Boolean {
        val list = getCurrentList()
        var previous: DeliverySchedule? = null
        for (item in list) {
            if (item.first == null || item.second == null) {
                CommonUtils.showToast(requireContext(), "Oops，请大佬填写完整信息哦～")
                return false
            }
            // Airports are compared by id, not by object, so two different Airport instances for
            // the same place still count as equal.
            if (item.first!!.id == item.second!!.id) {
                CommonUtils.showToast(requireContext(), "出发地与目的地不可相同")
                return false
            }
            if (item.date == null) {
                CommonUtils.showToast(requireContext(), "Oops，请大佬选择时间哦～")
                return false
            }
            // dates are kept as yyyy.MM.dd and times as HH:mm
            val tranferDate = item.date!!.replace(".", "").toInt()
            // Only the date is null-checked, so time must already be set on every leg that has a
            // date. "09:30" becomes 930, giving hour 9 and minute 30.
            val tranferTime = item.time!!.replace(":", "").toInt()
            // An eight-digit yyyyMMdd value n splits as year n / 10000, month n % 10000 / 100 and
            // day n % 100.
            val year = tranferDate / 10000
            val month = tranferDate % 10000 / 100
            val day = tranferDate % 100
            val hour = tranferTime / 100
            val minute = tranferTime % 100
            val calendar = Calendar.getInstance()
            // Calendar months are zero-based, hence month - 1; seconds and milliseconds keep the
            // values Calendar.getInstance gave.
            calendar.set(year, month - 1, day, hour, minute)
            // Read before the previous-leg check below reuses calendar, so this still holds the
            // current leg's start.
            val timeInMillis = calendar.timeInMillis
            if (timeInMillis < System.currentTimeMillis()) {
                CommonUtils.showToast(requireContext(), "时间机器正在研发中，请大佬2025年再试，或重新输入时间")
                return false
            }
            // let is inline, so each return false inside it returns from validate itself.
            previous?.let {
                if (it.second!!.id != item.first!!.id) {
                    CommonUtils.showToast(requireContext(), "前一程到达地点必须和后一程出发地点一致")
                    return false
                }
                // The previous leg already passed the checks above, so its date and time are set
                // by the time they are read here.
                val preDate = it.date!!.replace(".", "").toInt()
                val preTime = it.time!!.replace(":", "").toInt()
                calendar.set(
                    preDate / 10000,
                    preDate % 10000 / 100 - 1,
                    preDate % 100,
                    preTime / 100,
                    preTime % 100
                )
                if (timeInMillis <= calendar.timeInMillis) {
                    CommonUtils.showToast(requireContext(), "后一程出发时间必须晚于前一程出发时间")
                    return false
                }
            }
            previous = item
        }
        return true
    }

    /**
     * Any value other than 0 or 1, including -1, falls through to the multi-city list.
     */
    private fun getCurrentList(): ArrayList<DeliverySchedule> {
        return when (currentTab) {
            0 -> oneWayList
            1 -> roundTripList
            else -> multiCityList
        }
    }

    /**
     * The two arguments stored by newInstance are read here, but their values are not kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            requireArguments().getString("param1")
            requireArguments().getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each new view starts from empty legs, with one leg object shared as the first entry of
        // all three lists; the round trip also gets a separate empty return leg.
        val view = inflater.inflate(R.layout.b_search_fm, container, false)
        oneWayList.clear()
        roundTripList.clear()
        multiCityList.clear()
        val first = DeliverySchedule()
        oneWayList.add(first)
        roundTripList.add(first)
        roundTripList.add(DeliverySchedule())
        multiCityList.add(first)

        recyclerView = view .findViewById(R.id.recycle_view)
        // The fragment is the adapter's listener for leg taps, leg-count changes and the search
        // button.
        adapter = PassengerAdapter(requireActivity())
        adapter?.setLegListener(this)
        adapter?.setLegCountListener(this)
        adapter?.setSearchListener(this)

        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }

        val firstTab: ConstraintLayout = view.findViewById(R.id.tab_1)
        val secondTab: ConstraintLayout = view.findViewById(R.id.tab_2)
        val thirdTab: ConstraintLayout = view.findViewById(R.id.tab_3)
        firstTabText = view.findViewById(R.id.tab1)
        secondTabText = view.findViewById(R.id.tab2)
        thirdTabText = view.findViewById(R.id.tab3)
        firstTabIndicator = view.findViewById(R.id.indicator1)
        secondTabIndicator = view.findViewById(R.id.indicator2)
        thirdTabIndicator = view.findViewById(R.id.indicator3)
        firstTab.setOnClickListener { setTab(0) }
        secondTab.setOnClickListener { setTab(1) }
        thirdTab.setOnClickListener { setTab(2) }
        // Resetting currentTab makes setTab(1) run in full, so the round-trip tab is shown first.
        currentTab = -1
        setTab(1)
        return view
    }

    /**
     * Passes a copy of the current list, plus a routeType that counts from 1 (the reverse of
     * bindOrder's routeType - 1).
     */
    override fun onSearchClick() {
        if (validate()) {
            val passIntent = Intent(context, IFPlaneListActivity::class.java)
            passIntent.putExtra("data", ArrayList(getCurrentList()))
            passIntent.putExtra("routeType", currentTab + 1)
            startActivity(passIntent)
        }
    }

    /**
     * One-way swaps only the tapped leg. Round trip swaps both legs so the return stays the mirror
     * of the outbound leg. Multi-city ignores the tap.
     */
    override fun onSwapClick(cell: FlightSearchHolder, data: DeliverySchedule) {
        when (currentTab) {
            0 -> {
                data.swapSlots()
                adapter!!.updateItem(data)
            }

            1 -> {
                val list = getCurrentList()
                list.first().swapSlots()
                list.last().swapSlots()
                adapter!!.notifyDataSetChanged()
            }

            else -> {}
        }
    }

    /**
     * Request code 101 marks a departure pick and 102 an arrival pick; onActivityResult uses these
     * codes to decide which end of editingLeg to set. Both calls go through the hosting activity.
     */
    override fun onTakeoffClick(cell: FlightSearchHolder, data: DeliverySchedule) {
        editingLeg = data
        val searchIntent = Intent(context, IFSearchAirportActivity::class.java)
        searchIntent.putExtra("requestCode", 101)
        activity!!.startActivityForResult(searchIntent, 101)
    }

    override fun onLandingClick(cell: FlightSearchHolder, data: DeliverySchedule) {
        editingLeg = data
        val searchIntent = Intent(context, IFSearchAirportActivity::class.java)
        searchIntent.putExtra("requestCode", 102)
        activity!!.startActivityForResult(searchIntent, 102)
    }

    /**
     * The earliest allowed date is the previous leg's date when it has one (built with
     * Calendar.set, so it keeps the current time of day), otherwise now. The picker's result is
     * written into editingLeg as yyyy.MM.dd.
     */
    override fun onDateClick(cell: FlightSearchHolder, data: DeliverySchedule) {
        editingLeg = data
        val list = getCurrentList()
        val index = list.indexOf(data)
        var minDate: Long = System.currentTimeMillis()
        if (index > 0) {
            list[index - 1].let {
                if (it.date != null) {
                    val date = it.date!!.replace(".", "").toInt()
                    val year = date / 10000
                    val month = date % 10000 / 100 - 1
                    val day = date % 100
                    val calendar = Calendar.getInstance()
                    calendar.set(year, month, day)
                    minDate = calendar.timeInMillis
                }
            }
        }
        val ps = DatePickerDialog(requireContext()) { y, m, d ->
            editingLeg?.let {
                // m is written unchanged and validate later subtracts 1, so it is treated as a
                // 1-based month; m = 3 and d = 7 give the suffix ".03.07".
                it.date =
                    y.toString() + (if (m < 10) ".0$m" else ".$m") + (if (d < 10) ".0$d" else ".$d")
                adapter!!.updateItem(it)
            }
            editingLeg = null
        }
        if (minDate > 0) {
            ps.setMinDate(minDate)
        }
        ps.show()
    }

    override fun onTimeClick(cell: FlightSearchHolder, data: DeliverySchedule) {
        editingLeg = data
        // Presets the picker from the leg's existing time, so this leg must already have one;
        // "14:05" gives hour 14 and minute 5.
        val tranferTime = data.time!!.replace(":", "").toInt()
        val hourOfDay = tranferTime / 100
        val minute = tranferTime % 100
        val td = TimePickerDialog(requireContext()) { h, m ->
            editingLeg?.let {
                // Zero-pads both parts, so h = 9 and m = 5 give "09:05".
                it.time = (if (h < 10) "0$h" else h.toString()) + (if (m < 10) ":0$m" else ":$m")
                adapter!!.updateItem(it)
            }
            editingLeg = null
        }
        td.setTime(hourOfDay, minute)
        td.show()
    }

    /**
     * resultCode is not checked: any result that carries data must hold an "airport" extra, and a
     * null data leaves the leg unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            101 -> {
                if (data != null) {
                    val b = data.extras
                    val airport = b?.getSerializable("airport") as Airport
                    editingLeg?.let {
                        it.first = airport
                        when (currentTab) {
                            // When the edited leg is first in its list, the round trip's last leg
                            // gets a copy of the airport as its arrival, so the return still ends
                            // where the outbound leg starts.
                            0, 2 -> {
                                adapter!!.updateItem(it)
                                if (getCurrentList().indexOf(it) == 0) {
                                    roundTripList.last().second = airport.copy()
                                }
                            }

                            // In a round trip, the next leg's arrival becomes the same airport,
                            // and rows lastIndex and lastIndex + 1 are refreshed. When the return
                            // leg (index 1) is edited, no later leg exists, so only the refresh
                            // runs.
                            1 -> {
                                var lastIndex = getCurrentList().indexOf(it)
                                val size = getCurrentList().size
                                if (size > lastIndex + 1) {
                                    getCurrentList()[lastIndex + 1].second = airport
                                }
                                adapter!!.notifyItemRangeChanged(lastIndex, 2)
                            }
                        }
                    }
                }

            }

            102 -> {
                if (data != null) {
                    val b = data.extras
                    val airport = b?.getSerializable("airport") as Airport
                    editingLeg?.let {
                        it.second = airport
                        when (currentTab) {
                            0, 2 -> {
                                adapter!!.updateItem(it)
                                // Multi-city chains the legs: the next leg's departure becomes a
                                // copy of this arrival.
                                if (currentTab == 2) {
                                    val lastIndex = getCurrentList().indexOf(it)
                                    if (lastIndex + 1 < getCurrentList().size) {
                                        val nextFlight = getCurrentList()[lastIndex + 1]
                                        nextFlight.first = airport.copy()
                                        adapter!!.updateItem(nextFlight)
                                    }
                                }
                                if (getCurrentList().indexOf(it) == 0) {
                                    roundTripList.last().first = airport.copy()
                                }
                            }

                            // In a round trip, the return leg's departure becomes the outbound
                            // arrival.
                            1 -> {
                                var lastIndex = getCurrentList().indexOf(it)
                                val size = getCurrentList().size
                                if (size > lastIndex + 1) {
                                    getCurrentList()[lastIndex + 1].first = airport
                                }
                                adapter!!.notifyItemRangeChanged(lastIndex, 2)
                            }
                        }
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
        // Cleared for every request code, so a later result cannot write into a stale leg.
        editingLeg = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }


    /**
     * A new leg is added only when the existing legs validate; it departs from the last leg's
     * arrival and shares that Airport object.
     */
    override fun onAdd() {
        if (validate()) {
            val item = DeliverySchedule()
            val list = getCurrentList()
            item.first = list.last().second
            list.add(item)
            adapter!!.addItem(item)
        }
    }

    /**
     * Keeps at least one leg, removing it from both the list and the adapter.
     */
    override fun onMinus() {
        val list = getCurrentList()
        if (list.size > 1) {
            CommonUtils.removeLast(list)
            adapter!!.removeLastItem()
        }
    }

    companion object {

        /**
         * Stores the two strings under the keys that onCreate reads.
         */
        fun newInstance(param1: String, param2: String): RouteFragment {
            val fragment = RouteFragment()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
