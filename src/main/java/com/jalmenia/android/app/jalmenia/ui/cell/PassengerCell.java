/*
 * Shows one passenger row with a name, a document text, a remove button and a toggle for the
 * chief-passenger flag. The owner sets a route and the two callbacks, then calls bind with a
 * passenger. The listeners attached in the constructor read the bound passenger, the route and the
 * callbacks only when tapped. A remove tap simply forwards the passenger and route. A chief tap
 * asks its callback first and, only when the callback returns true, flips the flag on the bound
 * passenger object and restyles the icon and title.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Document;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.model.Passenger;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PassengerCell {
    private Passenger passenger;

    /**
     * The route this passenger belongs to. It is passed unchanged to both callbacks and is null if
     * setRoute was never called.
     */
    private Order2.Route route;

    /**
     * Returns true to let a chief tap flip the flag; false leaves both the passenger and the style
     * unchanged.
     */
    private Function2<? super Passenger, ? super Order2.Route, Boolean> onChiefClick;

    private Function2<? super Passenger, ? super Order2.Route, kotlin.Unit> onRemoveClick;

    /**
     * Kept so the chief title colour can be looked up from resources.
     */
    private final  Context context;

    private final  View container;

    private final  TextView nameLabel;

    private final  TextView identifierLabel;

    private final  ImageButton removeButton;

    private final ConstraintLayout chiefButton;

    private final  ImageView chiefIcon;

    private final  TextView chiefTitle;

    public final Function2<Passenger, Order2.Route, Boolean> getOnChiefClick() {
        return (Function2<Passenger, Order2.Route, Boolean>) this.onChiefClick;
    }

    public PassengerCell(Context context) {
        super();
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.cell_order_review_passenger, null);
        Intrinsics.checkExpressionValueIsNotNull((Object)inflate, "LayoutInflater.from(cont\u2026r_review_passenger, null)");
        this.container = inflate;
        View findViewById = this.container.findViewById(R.id.passenger_name);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById, "container.findViewById(R.id.passenger_name)");
        this.nameLabel = (TextView) findViewById;
        View findViewById2 = this.container.findViewById(R.id.passenger_identifier);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById2, "container.findViewById(R.id.passenger_identifier)");
        this.identifierLabel = (TextView) findViewById2;
        View findViewById3 = this.container.findViewById(R.id.remove_cell_btn);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById3, "container.findViewById(R.id.remove_cell_btn)");
        ImageButton removeButton = (ImageButton)findViewById3;
        this.removeButton = removeButton;
        View findViewById4 = this.container.findViewById(R.id.chief_btn);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById4, "container.findViewById(R.id.chief_btn)");
        ConstraintLayout chiefButton = (ConstraintLayout)findViewById4;
        this.chiefButton = chiefButton;
        View findViewById5 = this.container.findViewById(R.id.chief_icon);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById5, "container.findViewById(R.id.chief_icon)");
        this.chiefIcon = (ImageView) findViewById5;
        View findViewById6 = this.container.findViewById(R.id.chief_title);
        Intrinsics.checkExpressionValueIsNotNull((Object)findViewById6, "container.findViewById(R.id.chief_title)");
        this.chiefTitle = (TextView) findViewById6;
        this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.removeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Function2 onRemove = PassengerCell.this.getOnRemoveClick();
                if (onRemove != null) {
                    // A tap before bind finds no passenger and is ignored; the same holds when no
                    // remove callback is set.
                    Passenger passenger = PassengerCell.passengerOf(PassengerCell.this);
                    if (passenger != null) {
                        kotlin.Unit unit = (kotlin.Unit)onRemove.invoke(passenger, PassengerCell.this.getRoute());
                    }
                }
            }
        });
        this.chiefButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Function2 onChief = PassengerCell.this.getOnChiefClick();
                if (onChief != null) {
                    Passenger passenger = PassengerCell.passengerOf(PassengerCell.this);
                    // The callback decides whether the chief flag may be toggled
                    if (passenger != null && ((Boolean)onChief.invoke(passenger, PassengerCell.this.getRoute())).booleanValue()) {
                        // The callback runs before the flip, so it sees the old flag value. The
                        // flip writes straight into the Passenger reference stored by bind, so
                        // whoever passed that object sees the change; for example, false becomes
                        // true.
                        passenger.setChiefPassenger(passenger.isChiefPassenger() ^ true);
                        // Only the style is refreshed from the new flag, so the name and document
                        // text stay as they are.
                        PassengerCell.updateChief(PassengerCell.this, passenger.isChiefPassenger());
                    }
                }
            }
        });
    }

    /**
     * Picks the on or off icon and the active or normal title colour from one flag, so the icon
     * and the title always agree.
     */
    private final void updateChiefStyle(boolean on) {
        ImageView imageView = this.chiefIcon;
        imageView.setImageResource(on ? R.drawable.chief_icon_on : R.drawable.chief_icon_off);
        TextView textView = this.chiefTitle;
        Resources resources = this.context.getResources();
        textView.setTextColor(resources.getColor(on ? R.color.chiefTitleActive : R.color.chiefTitleNormal));
    }

    public final View getContainer() {
        return this.container;
    }

    public final Function2<Passenger, Order2.Route, kotlin.Unit> getOnRemoveClick() {
        return (Function2<Passenger, Order2.Route, kotlin.Unit>) this.onRemoveClick;
    }

    public final Order2.Route getRoute() {
        return this.route;
    }

    public final void setOnChiefClick(Function2<? super Passenger, ? super Order2.Route, Boolean> function2) {
        this.onChiefClick = function2;
    }

    public final void setOnRemoveClick(Function2<? super Passenger, ? super Order2.Route, kotlin.Unit> function2) {
        this.onRemoveClick = function2;
    }

    public final void setRoute(Order2.Route route) {
        this.route = route;
    }

    /**
     * This must run before taps have any effect, because both listeners read the passenger stored
     * here. ticketType is only passed through to the document display.
     */
    public final void bind(Passenger p, int ticketType) {
        Intrinsics.checkParameterIsNotNull(p, "passenger");
        this.passenger = p;
        TextView textView = this.nameLabel;
        // A non-null full name is used as is. Otherwise the family and given names are joined with
        // a single space.
        if (p.getName() != null) {
            textView.setText(p.getName());
        } else {
            textView.setText(p.getFamilyName()+" "+p.getGivenName());
        }
        // Without documents, the identifier text is cleared so a reused cell shows no earlier
        // passenger's document.
        if (p.getDocs() != null) {
            TextView textView2 = this.identifierLabel;
            Document.DocumentValidator validator = Document.Companion;
            List<Document> docs = p.getDocs();
            if (docs == null) {
                Intrinsics.throwNpe();
            }
            // Document.Companion builds the text from the ticket type and the whole document list.
            String display = validator.getDocumentDisplay(ticketType, docs);
            textView2.setText(display);
        } else {
            this.identifierLabel.setText(null);
        }

        // Restores the chief style for this passenger, replacing whatever the cell showed for an
        // earlier one.
        this.updateChiefStyle(p.isChiefPassenger());
    }

    /**
     * INVISIBLE keeps the controls' space, so rows line up whether they are editable or not.
     */
    public final void setMode(boolean editable) {
        this.removeButton.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
        this.chiefButton.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * These static accessors let the anonymous listeners reach the private passenger field and the
     * private style method.
     */
    public static final Passenger passengerOf(PassengerCell cell) {
        return cell.passenger;
    }

    public static final void updateChief(PassengerCell cell, boolean on) {
        cell.updateChiefStyle(on);
    }
}
