/*
 * Shows the passenger list loaded through RestApi in one of two modes chosen by the "route" extra:
 * with a route, taps select passengers and confirm returns them to the caller; without one, taps
 * open IFAddPassengerActivity to edit a passenger. Request code 601 links both launches to
 * onActivityResult, which inserts, replaces or removes a passenger in the adapter. The inner cell
 * and adapter read the activity's route and seatLimit. Selection lives in each Passenger's
 * isSelected flag, which binding, tapping and confirm all read or change.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.model.Document
import com.jalmenia.android.app.jalmenia.model.Order2
import com.jalmenia.android.app.jalmenia.model.Passenger
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.network.RestApi

class IFChoosePassengerActivity : AppCompatActivity() {

    fun addPassenger(v: View) {
        startActivityForResult(Intent(this, IFAddPassengerActivity::class.java), 601)
    }

    fun back(v: View) {
        finish()
    }

    /**
     * Runs only after onCreate has set passengerAdapter. The result holds "count" passengers under
     * keys built from the "key" prefix, so two selected passengers go out as pa_0 and pa_1 with
     * count 2.
     */
    fun confirm(v: View) {
        val selection = this.passengerAdapter!!.selectedPassengers()
        val intent = Intent()
        intent.putExtra("route", this.route)
        intent.putExtra("count", selection.size)
        intent.putExtra("key", "pa_")
        selection.forEachIndexed { index: Int, passenger: Passenger ->
            intent.putExtra("pa_$index", passenger)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 601 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val passenger = data.getSerializableExtra("data") as Passenger
                // Type 1 puts the returned passenger at the top, 2 swaps it in by passengerId, 3
                // removes it by passengerId, and any other value leaves the list as it is.
                when (data.getIntExtra("type", 0)) {
                    1 -> this.passengerAdapter!!.insertPassenger(passenger, 0)
                    2 -> this.passengerAdapter!!.replacePassenger(passenger)
                    3 -> this.passengerAdapter!!.removePassenger(passenger)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Inflates one row, holds its current passenger and applies the tap rules: with a route a tap
     * toggles selection, and without one it only reports the tap.
     */
    private inner class PassengerCell(context: Context, cellSelect: (PassengerCell, Passenger) -> Unit) {

        val view: View =
            LayoutInflater.from(context).inflate(R.layout.cell_choose_passenger_list, null)
        private val cellContainer: View =
            view.findViewById(R.id.cell_container)
        private val nameView: TextView =
            view.findViewById(R.id.cell_name)
        private val identifierView: TextView =
            view.findViewById(R.id.cell_identifier)

        private var clickable = false
        var passenger: Passenger? = null
            private set

        /**
         * Asked only when a tap would turn selection on, and returns true to allow it; deselecting
         * never asks.
         */
        var selectionGuard: ((Passenger) -> Boolean)? = null

        init {

            view.layoutParams = RecyclerView.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // With a route, a tap is ignored unless bind() marked the cell clickable. Outside a
            // route, the selection never changes; only cellSelect fires.
            this.cellContainer.setOnClickListener { clickedView ->
                if (this.clickable || route == null) {
                    this.passenger?.let {
                        var selectable = true
                        if (route != null) {
                            if (!it.isSelected) {
                                // A missing guard also counts as a refusal, because null is not
                                // equal to true.
                                selectable = this.selectionGuard?.invoke(it) == true
                            }
                            if (selectable) {
                                it.isSelected = !it.isSelected
                                clickedView.isSelected = it.isSelected
                            }
                        }
                        // Fires whether or not the selection changed; in manage mode the adapter's
                        // callback uses this to open the edit screen.
                        cellSelect(this, it)
                    }
                }
            }


        }

        fun bind(passenger: Passenger?) {
            this.passenger = passenger
            passenger?.let {

                this.nameView.text = "${it.familyName} ${it.givenName}"

                it.docs?.let { docs ->

                    val airlineType =
                        route?.let { it.airlineType ?: 1 } ?: 1;

                    val validator = Document.Companion

                    val summary = validator.getDocumentSummary(airlineType, docs)

                    // Document summaries "1" and "2" make the row unselectable; any other summary
                    // lets it be selected.
                    clickable = !(summary == "1" || summary == "2")

                    val validationMessage = validator.getWarningMessage(summary)

                    this.identifierView.text = validationMessage

                } ?: run {

                    clickable = false
                    this.identifierView.text = ""

                }

                // Clearing the flag on the shared Passenger object keeps an unselectable passenger
                // out of selectedPassengers, so confirm cannot return it.
                if (!clickable) {
                    // 不可点击时清除选中状态
                    it.isSelected = false
                }
                this.cellContainer.isSelected = it.isSelected

            } ?: run {
                clickable = false
                this.nameView.text = ""
                this.identifierView.text = ""
                this.cellContainer.isSelected = false
            }

            // In manage mode every row stays clickable, whatever its documents.
            this.cellContainer.isClickable = clickable || route == null
        }
    }

    private inner class PassengerAdapter(
        private val context: Context,
        private val cellClick: (data: Passenger) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val passengers = ArrayList<Passenger>()


        fun removePassenger(passenger: Passenger): Boolean {
            // The return inside forEachIndexed leaves the whole function, so iteration stops right
            // after removeAt and never walks the changed list; only the first match is removed.
            passengers.forEachIndexed { index, it ->
                if (it.passengerId == passenger.passengerId) {
                    passengers.removeAt(index)
                    notifyItemRemoved(index)
                    return true
                }
            }
            return false
        }

        fun insertPassenger(passenger: Passenger, index: Int): Boolean {
            // An index equal to the size appends the passenger; any larger index is refused and
            // returns false.
            if (index <= passengers.size) {
                passengers.add(index, passenger)
                notifyItemInserted(index)
                return true
            }
            return false
        }

        fun selectedPassengers(): List<Passenger> {
            val selection = ArrayList<Passenger>()
            passengers.forEach {
                if (it.isSelected) {
                    selection.add(it)
                }
            }
            return selection
        }

        /**
         * Sends no change notification, so the caller must refresh the view afterwards, as the
         * RestApi callback does.
         */
        fun setPassengers(passengers: List<Passenger>) {
            this.passengers.clear()
            this.passengers.addAll(passengers)
        }

        /**
         * Keeps the passenger at the same position and refreshes only that row.
         */
        fun replacePassenger(passenger: Passenger): Boolean {
            passengers.forEachIndexed { index, it ->
                if (it.passengerId == passenger.passengerId) {
                    passengers.removeAt(index)
                    passengers.add(index, passenger)
                    notifyItemChanged(index)
                    return true
                }
            }
            return false
        }

        override fun getItemCount(): Int = passengers.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PassengerViewHolder) {
                holder.bind(passengers[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val passengerCell =
                PassengerCell(context) { cell, passenger -> cellClick(passenger) }

            // refuses a new selection once the seat limit is reached
            passengerCell.selectionGuard = {

                var selectable = true

                val selection = selectedPassengers()

                seatLimit?.let {
                    // For example, with a seatLimit of 2 and two passengers already selected, 2 +
                    // 1 > 2 shows a toast and refuses. A limit of 0 refuses every new selection.
                    if (it >= 0 && selection.size + 1 > it) {
                        CommonUtils.showToast(context, "您的飞机坐满乘客了")
                        selectable = false
                    }
                }

                selectable

            }

            return PassengerViewHolder(passengerCell)
        }

        private inner class PassengerViewHolder(private val cell: PassengerCell) :
            RecyclerView.ViewHolder(cell.view) {

            fun bind(passenger: Passenger) {
                cell.bind(passenger)
            }
        }

    }

    private var recyclerView: RecyclerView? = null
    private var passengerAdapter: PassengerAdapter? = null

    /**
     * A null route means manage mode.
     */
    private var route: Order2.Route? = null
    /**
     * Null means no limit; onCreate leaves it null when the extra is missing or negative.
     */
    private var seatLimit: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.if_choose_passenger_activity)

        val background = this.findViewById<ImageView>(R.id.if_render_activity_background)
        background.setImageBitmap(PermissionManager.backgroundImage)

        this.intent.getSerializableExtra("route")?.let {
            this.route = it as Order2.Route
        }

        this.intent.getIntExtra("seatLimit", -1).let {
            if (it >= 0) {
                this.seatLimit = it
            }
        }

        this.route?.let {
            this.findViewById<TextView>(R.id.navigation_title).text =
                resources.getString(R.string.select_psg)
            this.findViewById<View>(R.id.confirm_btn).visibility = View.VISIBLE
        } ?: run {
            this.findViewById<TextView>(R.id.navigation_title).text =
                resources.getString(R.string.manage_passenger)
            this.findViewById<View>(R.id.confirm_btn).visibility = View.GONE
        }

        // The callback acts only in manage mode; in selection mode the cell has already toggled
        // the passenger.
        passengerAdapter = PassengerAdapter(this) { passenger: Passenger ->
            if (this.route == null) {
                val intent = Intent(this, IFAddPassengerActivity::class.java)
                intent.putExtra("data", passenger)
                startActivityForResult(intent, 601)
            }
        }

        recyclerView = findViewById<RecyclerView?>(R.id.if_choose_passenger_activity_list)?.also {
            it.layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            it.adapter = passengerAdapter
        }

        // If the request fails with an IOException, the handler drops it and the list stays empty.
        RestApi.instance
            .listPassengers({ data: List<Passenger> ->

                // passengers already on the route start out selected
                this.route?.passengers?.forEach { psg ->
                    for (p in data) {
                        if (psg.passengerId == p.passengerId) {
                            p.isSelected = true;
                            p.isChiefPassenger = psg.isChiefPassenger;
                            break;
                        }
                    }
                }

                passengerAdapter?.let {
                    it.setPassengers(data)
                    it.notifyDataSetChanged()
                }
            }, IgnoreIOExceptionHandler)

    }

}
