/*
 * A search entry view. It inflates its own layout and forwards taps on the search button to an
 * optional SearchListener. It holds no search state. Callers put the view into a list through
 * getView and react to onSearchClick.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchBar {
    @Nullable
    private SearchListener listener;
    @NotNull
    private final ConstraintLayout searchButton;
    @NotNull
    private final View view;

    @Nullable
    public final SearchListener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable SearchListener listener) {
        this.listener = listener;
    }

    @NotNull
    public final View getView() {
        return this.view;
    }

    public SearchBar(@NotNull Context context) {
        super();
        // Inflated with no parent, so full-width, wrap-height RecyclerView params are set on the
        // root below for use as a list item.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_home_search_btn, null);
        this.view = view;
        view = this.view.findViewById(R.id.search_btn);
        this.searchButton = (ConstraintLayout)view;
        this.view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // Looked up on each tap, so a listener set after construction is used. With a null
                // listener the tap is ignored.
                if(SearchBar.this.getListener() != null){
                    SearchListener listener = SearchBar.this.getListener();
                    listener.onSearchClick();
                }
            }

        });
    }

    public interface SearchListener {
        public void onSearchClick();
    }
}
