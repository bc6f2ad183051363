/*
 * Shows and edits the pet count of one route. setRoute stores the route and writes its count into
 * the label. The plus and minus listeners ask the count-change callback for permission. If it
 * returns true, they change the route's pet count by one and rewrite the label. The count lives on
 * the Route object, so the change is seen by anything holding that same route.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Order2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public  final class PetCountCell {
    /**
     * Only set through setRoute, which rejects null, so this is null only before the first
     * setRoute call; taps in that state are ignored.
     */
    private Order2.Route route;
    private final  View container;

    private final  ImageButton addButton;

    private final  ImageButton minusButton;

    private final  TextView countLabel;

    public PetCountCell(Context context) {
        super();
        View inflate = LayoutInflater.from(context).inflate(R.layout.cell_order_review_pet, null);
        Intrinsics.checkExpressionValueIsNotNull((Object)inflate, "LayoutInflater.from(cont\u2026l_order_review_pet, null)");
        this.container = inflate;
        View findViewById = this.container.findViewById(R.id.cell_count_label);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById, "container.findViewById(R.id.cell_count_label)");
        this.countLabel = (TextView)findViewById;
        View findViewById2 = this.container.findViewById(R.id.cell_add_btn);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById2, "container.findViewById(R.id.cell_add_btn)");
        this.addButton = (ImageButton)findViewById2;
        View findViewById3 = this.container.findViewById(R.id.cell_minus_btn);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById3, "container.findViewById(R.id.cell_minus_btn)");
        this.minusButton = (ImageButton)findViewById3;
        this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Function2 change = PetCountCell.this.getOnCountChange();
                if (change != null) {
                    Order2.Route r = PetCountCell.getRoute(PetCountCell.this);
                    // The callback receives true for plus, along with the current route. For
                    // example, a count of 2 and an approving callback give 3 on the route and "3"
                    // in the label.
                    if (r != null && ((Boolean)change.invoke(Boolean.valueOf(true), PetCountCell.getRoute(PetCountCell.this))).booleanValue()) {
                        // The cell applies no upper limit of its own; any cap depends on the
                        // callback returning false.
                        r.setPetCount(r.getPetCount() + 1);
                        PetCountCell.getCountLabel(PetCountCell.this).setText(String.valueOf(r.getPetCount()));
                    }
                }
            }
        });
        this.minusButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Function2 change = PetCountCell.this.getOnCountChange();
                if (change != null) {
                    Order2.Route r = PetCountCell.getRoute(PetCountCell.this);
                    if (r != null && ((Boolean)change.invoke(Boolean.valueOf(false), PetCountCell.getRoute(PetCountCell.this))).booleanValue()) {
                        // Any floor on the count, such as stopping at 0, has to come from the
                        // callback returning false, since this step subtracts one whenever it is
                        // allowed.
                        r.setPetCount(r.getPetCount() - 1);
                        PetCountCell.getCountLabel(PetCountCell.this).setText(String.valueOf(r.getPetCount()));
                    }
                }
            }
        });
    }

    public final View getContainer() {
        return this.container;
    }

    public final Function2<Boolean, Order2.Route, Boolean> getOnCountChange() {
        return (Function2<Boolean, Order2.Route, Boolean>) this.onCountChange;
    }



    /**
     * Hides both buttons but keeps their space, so the count stays readable in a non-editable row.
     */
    public final void setControlsVisible(boolean editable) {
        this.addButton.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
        this.minusButton.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
    }

    // Receives true for an increment and false for a decrement; returns whether the change is allowed
    private Function2<? super Boolean, ? super Order2.Route, Boolean> onCountChange;

    public final void setOnCountChange(Function2<? super Boolean, ? super Order2.Route, Boolean> function2) {
        this.onCountChange = function2;
    }

    public final void setRoute(Order2.Route route) {
        Intrinsics.checkParameterIsNotNull(route, "route");
        this.route = route;
        // The label is refreshed here, so a reused cell shows the new route's count immediately.
        this.countLabel.setText(String.valueOf(route.getPetCount()));
    }

    /**
     * These static accessors let the anonymous listeners reach the private label and route fields.
     */
    public static final TextView getCountLabel(PetCountCell cell) {
        return cell.countLabel;
    }

    public static final Order2.Route getRoute(PetCountCell cell) {
        return cell.route;
    }
}
