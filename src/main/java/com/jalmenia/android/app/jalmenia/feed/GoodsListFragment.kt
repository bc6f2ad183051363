/*
 * Shows a shop screen with two linked lists: categories, and one flat list holding the goods of
 * every category. loadGoods fetches the sections through ShopApi, fills the category adapter with
 * them, and flattens their items into the goods adapter, tagging each item with its section index.
 * Scrolling the goods list highlights the category of the last visible item. Tapping a category
 * scrolls the goods list to that category's first item. onCreateView must create the views and
 * adapters before loadGoods runs, because both of its callbacks dereference them with !!.
 */
package com.jalmenia.android.app.jalmenia.feed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalmenia.android.app.jalmenia.R
import com.jalmenia.android.app.jalmenia.activity.shop.IFGoodsDetailActivity
import com.jalmenia.android.app.jalmenia.activity.shop.IFGoodsOrderListActivity
import com.jalmenia.android.app.jalmenia.adapter.CellAdapter
import com.jalmenia.android.app.jalmenia.network.ShopApi
import com.jalmenia.android.app.jalmenia.ui.cell.GoodsItem
import com.jalmenia.android.app.jalmenia.ui.cell.NameCell
import com.jalmenia.android.app.jalmenia.ui.cell.ProductCell
import com.jalmenia.android.app.jalmenia.ui.cell.SectionData
import com.jalmenia.android.app.jalmenia.util.CommonUtils

/**
 * A simple [Fragment] subclass.
 * Use the [GoodsListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class GoodsListFragment : Fragment() {

    /**
     * These views and adapters stay null until onCreateView assigns them.
     */
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var categoryList: RecyclerView? = null
    private var goodsList: RecyclerView? = null
    private var categoryAdapter: CellAdapter<SectionData>? = null
    private var goodsAdapter: CellAdapter<GoodsItem>? = null
    private var cache: HashMap<Any, Any>? = null
    /**
     * Maps a section name from the server to the label shown on that section's first goods item.
     */
    private val categoryNames = hashMapOf(
        "飞机" to "新款奢华私人飞机",
        "包机" to "一键直连公务包机",
        "品尚" to "独家高定时尚活动",
        "冰点" to "一秒预定冰点特价",
    )
    /**
     * Last goods position the scroll listener has handled; -1 lets the first scroll event update
     * the highlight.
     */
    private var selectedPosition = -1
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = goodsList!!.layoutManager as LinearLayoutManager
                // The last visible item decides the highlight: if items 4 to 7 show and item 7 has
                // sectionIndex 2, category 2 is selected.
                val position = layoutManager.findLastVisibleItemPosition()
                // Skips the work when a scroll leaves the last visible item unchanged, so small
                // scrolls don't redraw the category list.
                if (position != selectedPosition) {
                    selectedPosition = position
                    val sections = categoryAdapter!!.getItems()
                    val goods = goodsAdapter!!.getItem(position)
                    if (goods != null) {
                        // highlight the category that the visible goods item belongs to
                        sections.forEachIndexed { index, section ->
                            section.isSelected = index == goods.sectionIndex
                        }
                        // A full refresh is used because any section's isSelected may have
                        // changed.
                        categoryAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }

    private fun loadGoods() {
        ShopApi.Companion.getGoodsCategories({
            // The spinner is stopped in both the success and the failure callback.
            swipeRefresh!!.isRefreshing = false
            categoryAdapter!!.setData(it)
            categoryAdapter!!.notifyDataSetChanged()
            val list: MutableList<GoodsItem> = arrayListOf()
            // Index i becomes each item's sectionIndex, and it matches the section's position in
            // categoryAdapter, which the scroll highlight relies on.
            it.forEachIndexed { i, section ->
                var s = categoryNames[section.name]
                // Unmapped or blank names fall back to the section's own name.
                if (s.isNullOrBlank()) s = section.name
                // Only the first item carries the label, so it heads its section inside the flat
                // list; empty sections add no items.
                if (section.items.isNotEmpty()) {
                    section.items.first().label = s
                    section.items.forEach { item ->
                        item.sectionIndex = i
                    }
                }
                // Sections are appended in order, so a section's first item sits at the total size
                // of the sections before it.
                list += section.items
            }
            goodsAdapter!!.setData(list)
            goodsAdapter!!.notifyDataSetChanged()
        }, {
            swipeRefresh!!.isRefreshing = false
            // Errors without a message, or arriving when the fragment has no context, show no
            // toast.
            it.message?.let { m -> context?.let { ctx -> CommonUtils.showToast(ctx, m) } }
        })
    }

    fun clearCache() {
        cache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_goods_list, container, false)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        categoryList = view.findViewById(R.id.categoryList)
        goodsList = view.findViewById(R.id.goodsList)
        categoryList!!.layoutManager = LinearLayoutManager(context)
        goodsList!!.layoutManager = LinearLayoutManager(context)
        goodsList!!.addOnScrollListener(scrollListener)
        view.findViewById<TextView>(R.id.txtOrderList).setOnClickListener {
            startActivity(
                Intent(
                    context,
                    IFGoodsOrderListActivity::class.java
                )
            )
        }
        // Pull-to-refresh reloads both lists from the server.
        swipeRefresh!!.setOnRefreshListener { loadGoods() }
        context?.let {
            categoryAdapter = CellAdapter(it) { NameCell(it) { _, data ->
                val list = categoryAdapter!!.getItems()
                // Counts the items in the sections before the tapped one, plus one for the tapped
                // section, then scrolls to that count minus one. With sizes 3, 2, 4, tapping the
                // third section gives 6, and the list scrolls to position 5, its first item.
                var position = 0
                var flag = false
                list.forEach { section ->
                    if (section.id == data.id) {
                        position++
                        section.isSelected = true
                        flag = true
                    } else {
                        // flag stops the counting once the tapped section is found, while the loop
                        // still clears isSelected on the later sections.
                        if (!flag) position += section.items.size
                        section.isSelected = false
                    }
                }
                categoryAdapter!!.notifyDataSetChanged()
                if (position > 0) {
                    val layoutManager = goodsList!!.layoutManager as LinearLayoutManager
                    // An offset of 0 puts the target item at the top of the list.
                    layoutManager.scrollToPositionWithOffset(position - 1, 0)
                }
            } }
            categoryList!!.adapter = categoryAdapter
            categoryAdapter!!.notifyDataSetChanged()
            
            goodsAdapter = CellAdapter(it) { ProductCell(it) { _, data ->
                val intent = Intent(context, IFGoodsDetailActivity::class.java)
                // The detail screen receives the tapped item's id under the key "id".
                intent.putExtra("id", data.id)
                startActivity(intent)
            } }
            goodsList!!.adapter = goodsAdapter
            goodsAdapter!!.notifyDataSetChanged()
        }
        // The first load runs only after the adapters exist, since its callbacks use them.
        loadGoods()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment GoodsListFragment.
         */
        fun newInstance(param1: String, param2: String) =
            GoodsListFragment().apply {
                // These arguments survive fragment recreation, and onCreate reads the same keys
                // back.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
