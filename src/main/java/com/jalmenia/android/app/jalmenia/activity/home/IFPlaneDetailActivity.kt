/*
 * Shows the details of one aircraft quote that arrives in the launching Intent: specs, price, a
 * banner of pictures, one row per route and a fixed row of six facility cells. onCreate binds the
 * views, reads the "data", "searchPlane" and "routeType" extras into fields and fills the screen
 * once. bookPlane and share pass those same three extras on to the next screen. share starts its
 * screen with request code 308, and the shareId it returns is stored and sent back on the next
 * share, so that value survives between share visits.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.model.AircraftQuote
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule
import com.jalmenia.android.app.jalmenia.ui.BannerCarousel
import com.jalmenia.android.app.jalmenia.dialog.ConfirmDialog
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager

class IFPlaneDetailActivity : AppCompatActivity() {
    private lateinit var expandButton: Button
    private lateinit var titleView: TextView
    private lateinit var cityView: TextView
    private lateinit var seatsView: TextView
    private lateinit var priceView: TextView
    private lateinit var priceUnitView: TextView
    private lateinit var nameView: TextView
    private lateinit var codeView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var tagView: TextView
    private lateinit var capacityView: TextView
    private lateinit var speedView: TextView
    private lateinit var rangeView: TextView
    private lateinit var lengthView: TextView
    private lateinit var wingspanView: TextView
    private lateinit var heightView: TextView
    private lateinit var durationView: TextView
    private lateinit var routeContainer: LinearLayout
    private lateinit var facilityContainer: LinearLayout
    private lateinit var bannerController: BannerCarousel
    /**
     * Tracks whether the description is currently showing all its lines; it starts false, so
     * toggleDescription first expands.
     */
    private var descriptionExpanded = false

    /**
     * Stays null until onCreate reads the "searchPlane" extra; bookPlane does nothing while it is
     * null.
     */
    private var planeList: ArrayList<DeliverySchedule>? = null
    private var planeData: AircraftQuote? = null
    /**
     * Read from the "routeType" extra with a default of 0. bookPlane only acts for values 1 to 3.
     */
    private var routeType = 0
    /**
     * Starts at 0 and is replaced by the shareId returned for request 308. share then sends it
     * back out.
     */
    private var shareId = 0

    /**
     * Hands the number to PermissionManager.dialPhone; it is used only from the callUp dialog.
     */
    private fun dialNumber(s: String) {
        PermissionManager.dialPhone(this, s)
    }

    /**
     * Flips between full text and a five-line cap. The button label always names the action the
     * next press will take.
     */
    private fun toggleDescription(button: Button) {
        if (!descriptionExpanded) {
            descriptionExpanded = true
            button.setText(R.string.collapse)
            descriptionView.maxLines = Int.MAX_VALUE
        } else {
            descriptionExpanded = false
            button.setText(R.string.expand)
            descriptionView.maxLines = 5
        }
    }

    /**
     * Like the other public handlers here, takes a View argument, the signature Android uses for
     * click handlers; the argument is unused.
     */
    fun back(v: View){
        finish()
    }

    /**
     * Opens the order form only when onCreate stored both the quote and the schedule list and
     * routeType is 1, 2 or 3; any other case returns silently.
     */
    fun bookPlane(v: View) {
        val planeData = this.planeData ?: return
        val planeList = this.planeList ?: return
        if (this.routeType in 1..3){
            val intent = Intent(this@IFPlaneDetailActivity, IFFillInOrderActivity::class.java)
            intent.putExtra("data",planeData)
            intent.putExtra("searchPlane",planeList)
            intent.putExtra("routeType",routeType)
            startActivity(intent)
        }
    }

    /**
     * The dialog shows the same number that its trailing lambda passes to dialNumber, so the
     * number shown and the number dialed cannot differ.
     */
    fun callUp(v: View) {
        val number = "+86 1300-000-0000"
        ConfirmDialog(this@IFPlaneDetailActivity,"呼叫 AeroJet专属飞行顾问",number) {
            this@IFPlaneDetailActivity.dialNumber(number)
        }.show()
    }

    /**
     * Only request 308 with RESULT_OK and non-null data updates shareId; a missing extra resets it
     * to 0. Other OK results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when(requestCode){
                308->{
                    if (data != null) {
                        shareId = data.getIntExtra("shareId",0)
                    }
                }
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ifplane_detail)
        // The background bitmap comes from a shared property on PermissionManager rather than from
        // this screen's extras.
        findViewById<ImageView>(R.id.backgroundImage).setImageBitmap(PermissionManager.backgroundImage)
        expandButton = findViewById(R.id.expandButton)
        titleView = findViewById(R.id.titleView)
        cityView = findViewById(R.id.cityView)
        seatsView = findViewById(R.id.seatsView)
        priceView = findViewById(R.id.priceView)
        priceUnitView = findViewById(R.id.priceUnitView)
        nameView = findViewById(R.id.nameView)
        codeView = findViewById(R.id.codeView)
        descriptionView = findViewById(R.id.descriptionView)
        tagView = findViewById(R.id.tagView)
        capacityView = findViewById(R.id.capacityView)
        speedView = findViewById(R.id.speedView)
        rangeView = findViewById(R.id.rangeView)
        lengthView = findViewById(R.id.lengthView)
        wingspanView = findViewById(R.id.wingspanView)
        heightView = findViewById(R.id.heightView)
        durationView = findViewById(R.id.durationView)
        routeContainer = findViewById(R.id.routeContainer)
        facilityContainer = findViewById(R.id.facilityContainer)
        // The carousel wraps banner_container and stays empty until setImages runs with the
        // quote's picture URLs below.
        bannerController = BannerCarousel(this, findViewById(R.id.banner_container))
        expandButton.setOnClickListener(View.OnClickListener { this@IFPlaneDetailActivity.toggleDescription(
            it as Button
        ) })
        // Only the "data" extra decides whether the screen is filled. Without it every view keeps
        // its layout default, and bookPlane and share have no quote to send.
        val data = intent.getSerializableExtra("data")
        routeType = intent.getIntExtra("routeType",0)
        val searchPlane = intent.getSerializableExtra("searchPlane")
            if (data != null) {
                    planeData = data as AircraftQuote
                    // The list is stored as-is so bookPlane and share can forward it unchanged.
                    planeList = searchPlane as ArrayList<DeliverySchedule>
                    planeData!!.let { plane->
                        titleView.text = plane.name
                        cityView.text = plane.typeName
                        seatsView.text = plane.seatCount.toString()
                        // A quote (getPrice) of 0 means there is no reference price. A placeholder is
                        // shown and the unit label is hidden. INVISIBLE keeps its space, so the
                        // layout does not shift.
                        if (plane.price == 0L){
                            priceView.text = "下单后报价"
                            priceUnitView.visibility = View.INVISIBLE
                        }else{
                            // Non-zero prices get a yuan sign before the text built by
                            // CommonUtils.formatThousands, and the unit label is shown again.
                            priceView.text = "￥"+CommonUtils.formatThousands(plane.price)
                            priceUnitView.visibility = View.VISIBLE
                        }
                        nameView.text = plane.name
                        codeView.text = plane.nameEn
                        descriptionView.text = plane.summary
                        tagView.text = plane.producer
                        // The seat count is shown twice, in the header and in the spec grid.
                        capacityView.text = plane.seatCount.toString()
                        speedView.text = plane.speed.toString()+"km/h"
                        rangeView.text = plane.maxAirRange.toString()+"km"
                        lengthView.text = plane.length.toString()+"m"
                        wingspanView.text = plane.width.toString()+"m"
                        heightView.text = plane.height.toString()+"m"
                        // This duration field is filled from referPrice through
                        // CommonUtils.formatCount.
                        durationView.text = CommonUtils.formatCount(plane.referPrice)
                        bannerController.setImages(plane.picUrls)
                        // Inflates one cell_route per route, appended to routeContainer in list
                        // order.
                        for (index in plane.routes){
                            // Inflating with a null parent leaves the view without layout params,
                            // which is why they are set before addView.
                            val view = LayoutInflater.from(this).inflate(R.layout.cell_route,null)
                            val takeOffAirportView = view.findViewById<TextView>(R.id.take_off_airport)
                            val takeOffCityView = view.findViewById<TextView>(R.id.take_off_city)
                            val takeOffTimeView = view.findViewById<TextView>(R.id.take_off_time)
                            val takeOffDateView = view.findViewById<TextView>(R.id.take_off_date)
                            val landingAirportView = view.findViewById<TextView>(R.id.landing_airport)
                            val landingCityView = view.findViewById<TextView>(R.id.landing_city)
                            val landingTimeView = view.findViewById<TextView>(R.id.landing_time)
                            val landingDateView = view.findViewById<TextView>(R.id.landing_date)
                            val flyTimeView = view.findViewById<TextView>(R.id.fly_time)
                            val airStopsTitleView = view.findViewById<TextView>(R.id.air_stops_title)

                            view.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            routeContainer.addView(view)
                            // The final cell hides its bottom separator; INVISIBLE keeps the
                            // cell's height the same as the others.
                            if (index == plane.routes.last()){
                                val lastCellBottomLine = view.findViewById<View>(R.id.bottom_separator_line)
                                lastCellBottomLine.visibility = View.INVISIBLE
                            }

                            // The stop-over title appears only when stopOver is exactly 1; any
                            // other value hides it but keeps its space.
                            airStopsTitleView.visibility = if (index.stopOver == 1) View.VISIBLE else View.INVISIBLE
                            // The route's position is looked up with indexOf, which gives the
                            // first equal entry. That position picks the schedule at the same
                            // place in planeList, so routes and schedules pair up by position.
                            val model = plane.routes.indexOf(index)
                            // Routes past the end of planeList keep empty departure and landing
                            // airport fields instead of failing on an out-of-range index.
                            if (planeList != null && model < planeList!!.size){
                                val schedule = planeList!![model]

                                takeOffAirportView.text = schedule.first!!.name
                                takeOffCityView.text = schedule.first!!.cityName
                                takeOffTimeView.text = schedule.time
                                takeOffDateView.text = schedule.date
                                landingAirportView.text = schedule.second!!.name
                                landingCityView.text = schedule.second!!.cityName
                            }

                            // A landing time is shown only when both the end date and the end time
                            // are present; otherwise the time is cleared and the date shows the
                            // to-be-announced text.
                            if (index.endDate == null || index.endTime == null){
                                landingTimeView.text = null
                                landingDateView.text = this@IFPlaneDetailActivity.getString(R.string.to_be_announced)
                            }else{
                                landingTimeView.text = index.endTime
                                // Hyphens in the end date are shown as dots.
                                landingDateView.text = index.endDate?.replace("-",".")
                            }
                            // flightTime is in minutes and is split into hours and the rest: 135
                            // gives hour 2 and minute 135 - 120 = 15, shown as "2小时15分钟". Zero or
                            // negative values leave the field empty.
                            if (index.flightTime > 0){
                                val hour: Int = index.flightTime / 60
                                val minute: Int = index.flightTime - hour * 60
                                flyTimeView.text = "${hour}小时${minute}分钟"
                            }else{
                                flyTimeView.text = null
                            }
                        }
                        // Fixed row of six facility cells; cells past the list stay empty
                        for (model in 0..5){
                            val view = LayoutInflater.from(this).inflate(R.layout.cell_facility,null)
                            // Width 0 with weight 1 splits the container's width equally among the
                            // six cells, whatever the facility count.
                            view.layoutParams = LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1.0f
                            )
                            facilityContainer.addView(view)
                            val facilityImage = view.findViewById<ImageView>(R.id.facility_icon)
                            val facilityNameView = view.findViewById<TextView>(R.id.facility_name)
                            // Only the first six facilities are shown; extra entries are not
                            // displayed.
                            if (model < plane.facilities.size){
                                val facility = plane.facilities[model]
                                facilityNameView.text = facility.name
                                // The icon is looked up by name at runtime, so each facility id
                                // needs a drawable named cabin_ followed by that id.
                                facilityImage.setImageResource(resources.getIdentifier("cabin_${facility.id}","drawable",packageName))
                            }
                        }
                    }
            }
    }

    /**
     * Sends the current shareId (0 until a share result comes back) together with the quote data,
     * and starts the share screen for a result under request code 308. onActivityResult then
     * stores the id it returns for the next call.
     */
    fun share(v:View){
        val intent = Intent(this,IFSharePlaneActivity::class.java)
        intent.putExtra("shareId",shareId)
        intent.putExtra("data",planeData)
        intent.putExtra("searchPlane",planeList)
        intent.putExtra("routeType",routeType)
        startActivityForResult(intent,308)
    }
}
