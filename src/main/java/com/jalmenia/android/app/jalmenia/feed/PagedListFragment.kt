/*
 * Shows a pull-to-refresh list of articles fetched page by page from RestApi, and opens a tapped
 * item's link in IFWebActivity. onCreateView wires the views and adapter, then calls loadPage(0);
 * a refresh gesture also reloads page 0. loadPage replaces the adapter's items for page 0 and
 * appends them for later pages, and the shared loading flag drops new requests while one is
 * pending. A scroll listener, attached only after a full page arrives, asks for page + 1 once the
 * last item is visible.
 */
package com.jalmenia.android.app.jalmenia.feed

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.common.IFWebActivity
import com.jalmenia.android.app.jalmenia.adapter.CellAdapter
import com.jalmenia.android.app.jalmenia.network.RestApi
import com.jalmenia.android.app.jalmenia.ui.cell.BannerItem
import com.jalmenia.android.app.jalmenia.ui.cell.ImageTitleCell
import com.jalmenia.android.app.jalmenia.util.CommonUtils

@SuppressLint("NotifyDataSetChanged")
class PagedListFragment : Fragment() {

    private var swipeRefresh: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: CellAdapter<BannerItem>? = null

    /**
     * Index of the last page that loaded successfully. It is set only in the success callback, so
     * after a failure the next scroll asks for the same page again.
     */
    private var page = 0
    private var loading = false
    private val pageSize = 20

    private fun loadPage(page: Int) {
        // The spinner is switched on for page 0 before the loading guard, so a refresh during a
        // pending request shows the spinner even though this call then returns.
        if (page == 0 && !swipeRefresh!!.isRefreshing) {
            swipeRefresh!!.isRefreshing = true
        }
        if (loading) return
        loading = true
        RestApi.instance.listArticles(page, pageSize, { data: List<BannerItem> ->
            swipeRefresh!!.isRefreshing = false
            loading = false
            // The page is recorded only when its data arrives, so loadNextPage continues from the
            // page actually received.
            this.page = page
            if (page == 0) {
                adapter?.let {
                    it.setData(data)
                    it.notifyDataSetChanged()
                }
            } else {
                adapter?.let {
                    it.appendData(data)
                    it.notifyDataSetChanged()
                }
            }
            // A short page, such as 12 items with a pageSize of 20, is taken as the end of the
            // list. The listener is then removed until a refresh returns a full page again.
            if (data.size >= pageSize) {
                recyclerView!!.addOnScrollListener(scrollListener)
            } else {
                recyclerView!!.removeOnScrollListener(scrollListener)
            }
        }) { error ->
            loading = false
            swipeRefresh!!.isRefreshing = false
            if (error.message != null) {
                context?.let { CommonUtils.showToast(it, error.message!!) }
            }
        }
    }

    // Requests the next page once the last item of a full page becomes visible
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = this@PagedListFragment.recyclerView!!.layoutManager as LinearLayoutManager
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            val totalItemCount = adapter!!.getItems().size
            // With 40 items loaded, the next page is requested once position 39 is visible. The
            // size check keeps a short first page from triggering more loads.
            if (lastVisiblePosition == totalItemCount - 1 && totalItemCount >= pageSize) {
                loadNextPage()
            }
        }
    }

    private fun loadNextPage() {
        loadPage(page + 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_paged_list, container, false)

        swipeRefresh = view.findViewById(R.id.swipe_refresh)
        recyclerView = view.findViewById(R.id.recycler)
        recyclerView!!.setLayoutManager(LinearLayoutManager(context))
        swipeRefresh!!.setOnRefreshListener { loadPage(0) }

        // The adapter exists only if a context is present here; the scroll listener's adapter!!
        // relies on this.
        context?.let {
            adapter = CellAdapter<BannerItem>(it, {
                ImageTitleCell(it) { _, item: BannerItem ->
                    if (!item.linkUrl.isNullOrEmpty()) {
                        val intent = Intent(it, IFWebActivity::class.java)
                        intent.putExtra("type", 3)
                        intent.putExtra("url", item.linkUrl)
                        startActivity(intent)
                    }
                }
            })
            recyclerView!!.adapter = adapter
        }

        // Runs on every view creation, so a recreated view starts again from page 0.
        loadPage(0)
        return view
    }

    companion object {
        fun newInstance(): PagedListFragment = PagedListFragment()
    }
}
