/*
 * Keeps an in-memory list of items for a RecyclerView and binds each row through a cell built by
 * createCell. appendData and setData change the list and return the adapter, so calls can be
 * chained. Binding reads items by position from the same list.
 */
package com.jalmenia.android.app.jalmenia.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalmenia.android.app.jalmenia.ui.cell.BaseCell
import com.jalmenia.android.app.jalmenia.ui.cell.CellHolder

/**
 * Cells come only from createCell, and each bind goes through CellHolder.cell, so every row uses
 * the same BaseCell type.
 */
class CellAdapter<T>(
    context: Context,
    private val createCell: () -> BaseCell<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changed only by appendData and setData; getItems hands out a copy, not this list.
     */
    private val items: MutableList<T> = mutableListOf()

    fun appendData(data: List<T>): CellAdapter<T> {
        items.addAll(data)
        return this
    }

    fun getItems(): List<T> {
        return items.toList()
    }

    /**
     * A position at or past the end gives null instead of throwing.
     */
    fun getItem(pos: Int): T? {
        if (pos < items.size) {
            return items[pos]
        }
        return null
    }

    fun setData(data: List<T>): CellAdapter<T> {
        items.clear()
        items.addAll(data)
        return this
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CellHolder<T>)?.let {
            val item = items[position]
            it.cell.bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each new holder gets a fresh cell, and viewType is ignored, so every row uses one
        // layout.
        val cell = createCell()
        return CellHolder<T>(cell)
    }
}
