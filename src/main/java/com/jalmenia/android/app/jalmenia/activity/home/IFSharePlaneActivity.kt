/*
 * Records a charter-flight quote as a share on the server once, then posts a link to it on the
 * social channel the user picks. onCreate reads the quote, the flight legs and the route type from
 * the intent and calls submitShareRecord. When no shareId exists yet, that method turns the legs
 * into RouteRequests and saves them through OrderApi; on success it stores the returned id and
 * calls shareByChannel. The channel buttons set shareChannel first and reuse a known shareId, and
 * the sharing flag blocks a second save while one is pending. Leaving through the back key or the
 * back button hands the shareId back to the caller.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.model.AircraftQuote
import com.jalmenia.android.app.jalmenia.model.AircraftQuote.RouteRequest
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule
import com.jalmenia.android.app.jalmenia.util.AccountManager
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.util.PermissionManager
import com.jalmenia.android.app.jalmenia.util.ShareHelper
import com.jalmenia.android.app.jalmenia.network.ApiClient
import com.jalmenia.android.app.jalmenia.network.ChainApi
import com.jalmenia.android.app.jalmenia.network.OrderApi

class IFSharePlaneActivity : AppCompatActivity() {

    //分享工具
    private var shareHelper: ShareHelper? = null
    //接受到的参数
    private var shareId = 0
    private var searchPlanes: ArrayList<DeliverySchedule>? = null
    private var planeInfo: AircraftQuote? = null
    private var routeType = 0
    private var shareChannel=0
    private var sharing=false

    /**
     * 返回，回传share Id
     */
    private fun finishWithResult(){
        val intent=Intent()
        // Only a positive id is returned. The default 0 means nothing was saved, so the result
        // then carries no extra.
        if(shareId>0){
            intent.putExtra("shareId",shareId)
            setResult(Activity.RESULT_OK,intent)
        }else{
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    /**
     * 递交记录
     */
    private fun submitShareRecord(){
        // Ignores taps while a save is pending. Without this, double taps could create two share
        // records.
        if(sharing)return
        if(shareId==0){
            // Inside run, `this` is planeInfo, so id and price below are the quote's own
            // fields. The callbacks name the activity explicitly for that reason. If planeInfo is
            // null, nothing is saved or shared.
            planeInfo?.run {
                val requests= mutableListOf<RouteRequest>()
                // searchPlanes must be set here, and every leg must have both first and second
                // airports.
                for (deliverySchedule in searchPlanes!!) {
                    val request=RouteRequest()
                    // Each leg is sent with zero pets and an empty passenger list. Only the
                    // airports, date and time come from the leg.
                    request.setPetCount(0)
                    request.originAirportId = deliverySchedule.first!!.id
                    request.startTime = deliverySchedule.time
                    request.startDate = deliverySchedule.date
                    request.destinationAirportId = deliverySchedule.second!!.id
                    request.setPassengers(listOf());
                    requests.add(request);
                }
                // Set before the call and cleared in both callbacks, so a failed save does not
                // block later taps.
                sharing=true
                // id and price are the quote's own fields, not the activity's.
                OrderApi.Companion.saveShare(
                        id,
                        price,
                        requests,
                        {
                            this@IFSharePlaneActivity.sharing = false
                            // Storing the id here makes later channel taps skip the save and share
                            // directly.
                            this@IFSharePlaneActivity.shareId = it
                            this@IFSharePlaneActivity.shareByChannel()
                        },
                        {
                            this@IFSharePlaneActivity.sharing = false
                            CommonUtils.showToast(
                                    this@IFSharePlaneActivity,
                                    "分享失败"
                            )
                        }
                )
            }
        }else{
            shareByChannel()
        }
    }

    /**
     * 根据类目分享
     * 0:default
     * 1:朋友圈
     * 2:微信
     * 3:微博
     */
    private fun shareByChannel(){
        // Any channel outside 1..3, such as the default 0 used by onCreate, posts nothing. So the
        // first save only creates the record.
        when(shareChannel){
            1->shareToMoments(shareId)
            2->shareToWechat(shareId)
            3->shareToWeibo(shareId)
        }
        // After posting, the share is reported with the signed-in profile's id. Both callbacks are
        // empty, so the outcome is ignored, and nothing is sent when there is no profile.
        if(shareChannel in 1..3){
            AccountManager.userProfile?.run{
                ChainApi.companion.share(
                        id,
                        {},
                        {}
                )
            }
        }

    }

    //拼接分享标题
    private fun buildShareTitle():String{
        // Connector between the city names: routeType 1 gives "->", 2 gives "<->", 3 gives "···",
        // and anything else gives an empty string.
        val routeTypeStr=when(routeType){
            1->"->"
            2->"<->"
            3->"···"
            else->""
        }
        val startName=searchPlanes!!.first().first!!.cityName
        // For routeType 3 the end city is the last leg's destination, otherwise the first leg's.
        // For example, round-trip legs A→B and B→A give "A <-> B".
        val endPlane=if(routeType==3)
            searchPlanes!!.last()
        else searchPlanes!!.first()
        val endName=endPlane.second!!.cityName
        return "$startName $routeTypeStr $endName，乘坐${planeInfo!!.name}和我一起飞"
    }
    private fun shareToMoments(shareId:Int){
        // The link is the API base URL plus the share path and the shareId. The other two channels
        // build the same link.
        val url= ApiClient.instance.baseUrl()+"share/flight?shareId="+shareId
        shareHelper?.shareToTimeline(buildShareTitle(),"快来预订包机，开启私人定制飞行之旅",url)
    }
    private fun shareToWechat(shareId:Int){
        val url: String = ApiClient.instance.baseUrl() + "share/flight?shareId=" + shareId
        shareHelper?.shareToSession(buildShareTitle(), "快来预订包机，开启私人定制飞行之旅", url)
    }
    private fun shareToWeibo(shareId:Int){
        val url: String = ApiClient.instance.baseUrl() + "share/flight?shareId="+shareId
        shareHelper?.shareToWeibo(buildShareTitle(), "快来预订包机，开启私人定制飞行之旅", url)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.if_share_plane)
        val bgImg = findViewById<ImageView>(R.id.img_bg)
        bgImg.setImageBitmap(PermissionManager.backgroundImage)

        // Created before submitShareRecord runs, because that call's success callback can reach
        // the helper.
        this.shareHelper = ShareHelper(this)

        val data = intent.getSerializableExtra("data")
        this.routeType=intent.getIntExtra("routeType",0)
        this.shareId=intent.getIntExtra("shareId",0)
        val searchPlane = intent.getSerializableExtra("searchPlane")
        if (null != data) {
            this.planeInfo = data as AircraftQuote
        }
        if (null != searchPlane) {
            this.searchPlanes = (searchPlane as ArrayList<DeliverySchedule>)
        }
        // Runs on every creation. Since shareChannel is still 0 here, this call at most saves the
        // record.
        submitShareRecord()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the helper created in onCreate.
        this.shareHelper?.unregisterWeChat()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed, so the caller always gets the result with any saved shareId.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finishWithResult()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null != intent) {
            // Incoming intents are passed to the helper so it can handle a Weibo share response.
            shareHelper?.handleWeiboIntent(intent)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // USER EVENT
    ///////////////////////////////////////////////////////////////////////////

    fun back(v: View) {
        finishWithResult()
    }

    fun sharePYQ(v: View) {
        shareChannel=1
        // With a known id the save is skipped. Otherwise the channel set above is used once the
        // save succeeds.
        if(shareId>0)shareByChannel()
        else submitShareRecord()
    }

    fun shareWechat(v: View) {
        shareChannel=2
        if(shareId>0)shareByChannel()
        else submitShareRecord()
    }

    fun shareWeibo(v: View) {
        shareChannel=3
        if(shareId>0)shareByChannel()
        else submitShareRecord()
    }
}
