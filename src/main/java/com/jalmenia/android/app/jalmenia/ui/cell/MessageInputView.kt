package com.jalmenia.android.app.jalmenia.ui.cell

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jalmenia.android.app.jalmenia.R

/**
 * List row holding one multi-line text input (an order's memo). Every edit is reported to onChange.
 */
class MessageInputView(context: Context, private val onChange: (String) -> Unit) {
    val view: View = LayoutInflater.from(context).inflate(R.layout.cell_message_input, null)
    private val input: EditText = view.findViewById(R.id.cell_message_input_view)

    init {
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onChange(s?.toString() ?: "")
            }
        })
    }

    fun setText(text: String?) {
        input.setText(text)
    }

    fun setInputEnabled(enabled: Boolean) {
        input.isEnabled = enabled
    }
}
