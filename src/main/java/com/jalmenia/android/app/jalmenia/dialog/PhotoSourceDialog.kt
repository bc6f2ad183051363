/*
 * Builds a full-width dialog pinned to the bottom edge, whose buttons come from a list of
 * DialogModels.MenuItem. setItems can run again before show; it replaces the earlier buttons
 * instead of adding to them.
 */
package com.jalmenia.android.app.jalmenia.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.jalmenia.android.app.jalmenia.R

/**
 * Bottom sheet of choices under a title. A tap runs the item's click block and closes the sheet
 * when the block returns true, as MessageDialog's actions do.
 */
class PhotoSourceDialog(private val context: Context, title: String?) {
    private val dialog = Dialog(context)
    private val container: LinearLayout

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_photo_source)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // A null title leaves the title view empty.
        dialog.findViewById<TextView>(R.id.title).text = title
        container = dialog.findViewById(R.id.container)
    }

    fun setItems(items: List<DialogModels.MenuItem>) {
        // Clearing first keeps a second call from stacking a new set of buttons under the old one.
        container.removeAllViews()
        for (item in items) {
            val button = Button(context)
            button.text = item.name
            item.textColor?.let { button.setTextColor(it) }
            // A textSize of zero or less keeps the Button's default size, and a null textColor
            // keeps its default colour.
            if (item.textSize > 0) button.textSize = item.textSize
            // A block that returns false leaves the sheet open.
            button.setOnClickListener { if (item.clickBlock.invoke()) dialog.dismiss() }
            container.addView(button, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun show() {
        dialog.show()
    }
}
