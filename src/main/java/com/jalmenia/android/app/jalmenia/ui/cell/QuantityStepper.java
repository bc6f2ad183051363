/*
 * A reusable add/minus control. It inflates its own layout and forwards taps on its two image
 * buttons to an optional QuantityListener. The control does not store a quantity itself. The
 * listener decides what each tap changes, and callers place the inflated view through getView.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuantityStepper {
    @NotNull
    private final ImageButton addButton;
    @NotNull
    private final ImageButton minusButton;
    @Nullable
    private QuantityListener listener;
    @NotNull
    private final View view;

    @Nullable
    public final QuantityListener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable QuantityListener listener) {
        this.listener = listener;
    }

    @NotNull
    public final View getView() {
        return this.view;
    }

    /**
     * Receives one call per tap: onAdd from the add button and onMinus from the minus button.
     */
    public interface QuantityListener {
        public void onAdd();

        public void onMinus();
    }

    public QuantityStepper(@NotNull Context context) {
        super();
        // Inflated with no parent, so the root gets no layout params from a parent. They are set
        // explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_arch_add_minus_btn, null);
        this.view = view;
        view = this.view.findViewById(R.id.add_btn);
        this.addButton = (ImageButton)view;
        view = this.view.findViewById(R.id.minus_btn);
        this.minusButton = (ImageButton)view;
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, in RecyclerView params, so the
        // view can be added as a RecyclerView item.
        this.view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {

                // The listener is read at tap time, so setListener can be called after
                // construction or changed later. With no listener the tap does nothing.
                if(QuantityStepper.this.getListener() != null){
                    QuantityListener listener = QuantityStepper.this.getListener();
                    listener.onAdd();
                }

            }
        });
        this.minusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View clicked) {
                if(QuantityStepper.this.getListener() != null){
                    QuantityListener listener = QuantityStepper.this.getListener();
                    listener.onMinus();
                }
            }
        });
    }
}
