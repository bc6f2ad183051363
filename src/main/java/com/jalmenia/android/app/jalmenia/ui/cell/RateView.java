/*
 * Builds the row from one inflated layout: five star ImageViews kept in order in an array, and a
 * comment EditText. A star tap updates the stars' selected state and then reports the rating,
 * while setRatingAndContent sets both from outside without reporting a rating. showRating is the
 * only place the selected state is set, so the selected stars always run from the first without
 * gaps.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;

import kotlin.jvm.functions.Function1;

/**
 * Rating row: five stars (a tap on star n reports rating n) and a comment input whose edits are
 * reported to onContent. Selected stars show their selected state.
 */
public final class RateView {
    private final Function1<? super Integer, kotlin.Unit> onRating;

    private final Function1<? super String, kotlin.Unit> onContent;

    private final View view;

    /**
     * Index i holds star i + 1; showRating and the click handlers depend on this order.
     */
    private final ImageView[] stars;

    private final EditText content;

    public RateView(Context context, Function1<? super Integer, kotlin.Unit> onRating, Function1<? super String, kotlin.Unit> onContent) {
        super();
        this.onRating = onRating;
        this.onContent = onContent;
        this.view = LayoutInflater.from(context).inflate(R.layout.cell_rate, null);
        int[] starIds = {R.id.rate_star_1, R.id.rate_star_2, R.id.rate_star_3, R.id.rate_star_4, R.id.rate_star_5};
        this.stars = new ImageView[starIds.length];
        for (int i = 0; i < starIds.length; i++) {
            // Each listener captures its own final rating: index 0 reports 1 and index 4 reports
            // 5.
            final int rating = i + 1;
            this.stars[i] = this.view.findViewById(starIds[i]);
            this.stars[i].setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // The stars change before onRating runs, so the callback runs with the new
                    // state already shown.
                    RateView.this.showRating(rating);
                    RateView.this.onRating.invoke(rating);
                }
            });
        }
        this.content = this.view.findViewById(R.id.rate_content_view);
        // Inflated without a parent: match the parent's width, wrap the content's height.
        this.view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.content.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // A null Editable is reported as an empty string, so onContent never receives
                // null.
                RateView.this.onContent.invoke(s == null ? "" : s.toString());
            }
        });
    }

    /**
     * Selects the first rating stars and clears the rest: rating 3 selects indices 0 to 2 and
     * clears 3 and 4; 0 or less clears all, 5 or more selects all.
     */
    private final void showRating(int rating) {
        for (int i = 0; i < this.stars.length; i++) {
            this.stars[i].setSelected(i < rating);
        }
    }

    public final View getView() {
        return this.view;
    }

    /**
     * onRating is not called here; setText still fires afterTextChanged, so onContent receives the
     * text.
     */
    public final void setRatingAndContent(int rating, String text) {
        showRating(rating);
        this.content.setText(text);
    }

    /**
     * Disabled stars take no clicks, so while disabled the rating changes only through
     * setRatingAndContent.
     */
    public final void setInputEnabled(boolean enabled) {
        for (ImageView star : this.stars) {
            star.setEnabled(enabled);
        }
        this.content.setEnabled(enabled);
    }
}
