/*
 * Shows a campaign's invite codes in a refreshable list and lets the user copy an unclaimed code.
 * onCreate reads campaignId and sets up a CellAdapter whose cells are FriendViewHolder. After a
 * 500 ms delay it shows the spinner and calls loadInvites, and pull-to-refresh calls loadInvites
 * again. loadInvites fetches the codes, places a hint row before and after them, and replaces the
 * adapter data. Each cell picks hint or code layout by gid, and the copy button hands its item to
 * a handler that writes a message containing the code to the clipboard.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.adapter.CellAdapter
import com.jalmenia.android.app.jalmenia.ui.cell.BaseCell
import com.jalmenia.android.app.jalmenia.util.CommonUtils
import com.jalmenia.android.app.jalmenia.network.OrderApi
import com.jalmenia.android.app.jalmenia.network.UiHelper

/**
 * 邀请码页面
 */
class IFVipGetFriendActivity : AppCompatActivity() {
    private var recyclerView: RecyclerView? = null
    private var adapter: CellAdapter<InviteItem>? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var campaignId:String?=null


    private fun loadInvites(){
        // campaignId must have come from the "campaignId" intent extra, since it is passed
        // straight to the request.
        val id=campaignId!!
        OrderApi.Companion.getCodeList(id,
            {invites->
                val hint1=InviteItem().apply { gid="hint1" }
                val hint2=InviteItem().apply { gid="hint2" }
                val hint3=InviteItem().apply {
                    gid="111"
                    code="20191111"
                }
                val results= mutableListOf<InviteItem>()
                results.addAll(invites)
                // The hints wrap the fetched codes. For example, two codes c1 and c2 give [hint1,
                // c1, c2, hint2].
                results.add(0,hint1)
                results.add(hint2)
                adapter!!.setData(results)
                adapter!!.notifyDataSetChanged()
                // The spinner is stopped in both callbacks, whether the load came from a swipe or
                // from the delayed first load.
                if(refreshLayout?.isRefreshing==true)
                refreshLayout?.isRefreshing=false
            },
            {
                // A toast appears only when the error carries a message, and the old list stays
                // shown.
                it.message?.let { it1 -> CommonUtils.showToast(this,it1) }
                if(refreshLayout?.isRefreshing==true)
                refreshLayout?.isRefreshing=false
            }
        )
    }
    /**
     * One cell type serves both the hint rows and the code rows. copyHandler may be null, in which
     * case a tap does nothing.
     */
    inner class FriendViewHolder(context: Context, private val copyHandler:((BaseCell<InviteItem>,InviteItem)->Unit)?) :
            BaseCell<InviteItem>(context, null, R.layout.if_share_code_cell) {
        private val hint1Label = container.findViewById<TextView>(R.id.cell_hint1)
        private val hint2Label = container.findViewById<TextView>(R.id.cell_hint2)
        private val contentView = container.findViewById<View>(R.id.cell_content)
        private val codeLabel = container.findViewById<TextView>(R.id.code_label)
        private val copyButton = container.findViewById<TextView>(R.id.cell_btn)
        @SuppressLint("SetTextI18n")
        override fun bind(data: InviteItem) {
            super.bind(data)
            // "hint1" and "hint2" are marker gids set by loadInvites. Any other gid is shown as a
            // code row.
            if (data.gid == "hint1") {
                hint1Label.visibility = View.VISIBLE
                hint2Label.visibility = View.GONE
                contentView.visibility = View.GONE
            } else if (data.gid == "hint2") {
                hint1Label.visibility = View.GONE
                hint2Label.visibility = View.VISIBLE
                contentView.visibility = View.GONE
            } else {
                hint1Label.visibility = View.GONE
                hint2Label.visibility = View.GONE
                contentView.visibility = View.VISIBLE
                codeLabel.text = data.code
                // Cells are reused, so the previous item's listener is cleared first; otherwise a
                // claimed code could still copy another item's code.
                copyButton.setOnClickListener(null)
                // A code counts as unclaimed when appUserId is null or empty. Only then is the
                // copy action attached.
                if(data.appUserId.isNullOrEmpty()){
                    copyButton.text = "复制邀请码"
                    copyButton.setOnClickListener {
                        copyHandler?.invoke(this,data)
                    }
                }else{
                    copyButton.text = "已领取"
                }
                // Checked last, so "expired" replaces both the copy and claimed labels and always
                // removes the click.
                if(data.isExpired){
                    copyButton.text = "已过期"
                    copyButton.setOnClickListener(null)
                }
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // User Event
    ///////////////////////////////////////////////////////////////////////////

    fun back(v: View) {
        finish()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.if_vip_get_friend)
        campaignId=intent.getStringExtra("campaignId")
        val bgImg = findViewById<ImageView>(R.id.main_bg)
        bgImg.setImageBitmap(resources.openRawResource(R.raw.invitation_bg).use { BitmapFactory.decodeStream(it) })

        refreshLayout = findViewById(R.id.swipe_refresh)
        recyclerView = findViewById(R.id.recycle_view)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        // The cell argument is ignored. Nothing is copied and no toast appears when the item has
        // no code.
        val copyHandler:(BaseCell<InviteItem>,InviteItem)->Unit={
           _,item->
            val code = item.code
            if (code != null) {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // The clip text embeds the code inside a message for the invitee.
                val clipData = ClipData.newPlainText("SkyNova邀请码","邀请码${code}。登陆SkyNova App后前往我的受邀活动，输入邀请码即可获得666元红包。")
                clipboard.setPrimaryClip(clipData)
                CommonUtils.showToast(this,"复制邀请码成功")
            }
        }
        // The factory builds a new FriendViewHolder that shares the single copyHandler.
        adapter= CellAdapter(this){
            FriendViewHolder(this,copyHandler)
        }
       recyclerView!!.adapter=adapter
        adapter!!.notifyDataSetChanged()

        refreshLayout!!.setOnRefreshListener {
            loadInvites()
        }
        // The first load does not come from a swipe, so the spinner is switched on by hand before
        // loading.
        UiHelper.postDelayed2(500){
            refreshLayout!!.isRefreshing=true
            loadInvites()
        }

    }
}
