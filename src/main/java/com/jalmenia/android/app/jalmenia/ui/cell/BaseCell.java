/*
 * Generic list cell that inflates a given layout, sizes it for a RecyclerView and, on each bind,
 * stores the item and rewires the container's click handler to report this cell with that item.
 * Subclasses look up their own views in the container and override bind, calling super first so
 * the data and click wiring stay current.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class BaseCell<T> {
    @NotNull
    private final Context context;
    private final Function2<BaseCell<T>, T, Unit> clickListener;
    @NotNull
    private final View container;
    private T data;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public Function2<BaseCell<T>, T, Unit> getClickListener() {
        return this.clickListener;
    }

    @NotNull
    public final View getContainer() {
        return this.container;
    }

    /**
     * Each call installs a fresh handler that captures this call's data, so a recycled cell never
     * reports a stale item; a null listener clears any earlier handler.
     */
    public void bind(final T data) {
        this.data = data;
        if (this.getClickListener() == null) {
            this.container.setOnClickListener(null);
        } else {
            this.container.setOnClickListener(new OnClickListener() {
                public final void onClick(View view) {
                    // getClickListener is not final, so an override decides what runs here at tap
                    // time.
                    Function2<BaseCell<T>, T, Unit> listener = BaseCell.this.getClickListener();
                    if (listener != null) {
                        listener.invoke(BaseCell.this, data);
                    } else {
                        throw new NullPointerException();
                    }
                }
            });
        }

    }

    public BaseCell(@NotNull Context context, @Nullable Function2<? super BaseCell<T>, ? super T, Unit> clickListener, int res) {
        super();
        this.context = context;
        this.clickListener = (Function2) clickListener;
        View view = LayoutInflater.from(this.context).inflate(res, null);
        this.container = view;
        this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }
}
