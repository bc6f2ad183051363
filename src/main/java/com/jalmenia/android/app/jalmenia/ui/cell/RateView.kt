package com.jalmenia.android.app.jalmenia.ui.cell

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalmenia.android.app.jalmenia.R

/**
 * Rating row: five stars (a tap on star n reports rating n) and a comment input whose edits are
 * reported to onContent. Selected stars show their selected state.
 */
class RateView(context: Context, private val onRating: (Int) -> Unit, private val onContent: (String) -> Unit) {
    val view: View = LayoutInflater.from(context).inflate(R.layout.cell_rate, null)
    private val stars: List<ImageView> = listOf(R.id.rate_star_1, R.id.rate_star_2, R.id.rate_star_3,
        R.id.rate_star_4, R.id.rate_star_5).map { view.findViewById<ImageView>(it) }
    private val content: EditText = view.findViewById(R.id.rate_content_view)

    init {
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        stars.forEachIndexed { index, star ->
            star.setOnClickListener {
                showRating(index + 1)
                onRating(index + 1)
            }
        }
        content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onContent(s?.toString() ?: "")
            }
        })
    }

    private fun showRating(rating: Int) {
        stars.forEachIndexed { index, star -> star.isSelected = index < rating }
    }

    fun setRatingAndContent(rating: Int, text: String?) {
        showRating(rating)
        content.setText(text)
    }

    fun setInputEnabled(enabled: Boolean) {
        stars.forEach { it.isEnabled = enabled }
        content.isEnabled = enabled
    }
}
