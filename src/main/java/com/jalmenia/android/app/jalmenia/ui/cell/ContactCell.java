/*
 * Shows a contact's name and phone with an optional flag image, and reports taps on the whole row.
 * It keeps no model: bind only copies the two strings into labels, and the click callback receives
 * the cell itself, so linking a tap back to its contact lies with the caller.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.jalmenia.android.app.jalmenia.R;

public final class ContactCell {
    @NotNull
    private final View container;
    private final TextView nameLabel;
    private final TextView phoneLabel;
    private final ImageView flagImage;

    @NotNull
    public final View getContainer() {
        return this.container;
    }

    /**
     * Null strings go straight to setText, which shows an empty label.
     */
    public final void bind(@Nullable String name, @Nullable String phone) {
        this.nameLabel.setText(name);
        this.phoneLabel.setText(phone);
    }

    public final void setFlagVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the flag's space, so the labels don't shift when it
        // toggles.
        this.flagImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public ContactCell(@NotNull Context context, @Nullable final Function1<? super ContactCell, Unit> clickListener) {
        super();
        View view = LayoutInflater.from(context).inflate(R.layout.cell_order_review_contact, null);
        this.container = view;
        view = this.container.findViewById(R.id.contact_name_label);
        this.nameLabel = (TextView) view;
        view = this.container.findViewById(R.id.contact_phone_label);
        this.phoneLabel = (TextView) view;
        view = this.container.findViewById(R.id.cell_flag);
        this.flagImage = (ImageView) view;
        this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // The handler is installed even with a null callback; taps are then ignored.
        this.container.setOnClickListener(new OnClickListener() {
            public final void onClick(View clicked) {
                Function1<? super ContactCell, Unit> listener = clickListener;
                if (listener != null) {
                    listener.invoke(ContactCell.this);
                }

            }
        });
    }
}
