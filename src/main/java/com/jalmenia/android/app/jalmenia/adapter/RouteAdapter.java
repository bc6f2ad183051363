/*
 * RecyclerView adapter that pairs each Route with the DeliverySchedule at the same index, then
 * adds a contact row and a free-text input row. The contact row reports clicks to the
 * chooseContact callback given at construction, and setContact stores the chosen contact and
 * refreshes that row. Text typed in the input row is held in memo, so getContact and getMemo let
 * the caller read back what was picked and written. setData fills both lists in step.
 */
package com.jalmenia.android.app.jalmenia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.model.AircraftQuote.Route;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.model.DeliverySchedule;
import com.jalmenia.android.app.jalmenia.ui.cell.ContactCell;
import com.jalmenia.android.app.jalmenia.ui.cell.MessageInputView;
import com.jalmenia.android.app.jalmenia.ui.cell.RouteCell;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<Route> routeList = new ArrayList<>();
    /**
     * Read by the same index as routeList, so it must hold at least as many entries; a shorter
     * list throws when a route row is bound.
     */
    private ArrayList<DeliverySchedule> planeList = new ArrayList<>();
    /**
     * Null until setContact is given a contact; while null, the contact row is bound with a null
     * name and mobile.
     */
    private Contact contact;
    /**
     * Null until text is typed in the input row.
     */
    private String memo;
    private final Function0<Unit> chooseContact;

    private final class ContactHolder extends RecyclerView.ViewHolder {

        private final ContactCell cell;

        public ContactHolder(ContactCell contactCell) {
            super(contactCell.getContainer());
            this.cell = contactCell;
            // Every contact row is built with its flag shown.
            contactCell.setFlagVisible(true);
        }

        public final void bind(String str, String str2) {
            ContactCell contactCell = this.cell;
            contactCell.bind(str, str2);
        }
    }

    private final class ContactClickListener extends Lambda<Unit> implements Function1<ContactCell, Unit> {

        ContactClickListener() {
            super(1);
        }

        public final void onContactClick(ContactCell contactCell) {
            Intrinsics.checkParameterIsNotNull(contactCell, "it");
            // The clicked cell is only null-checked; the click is forwarded to the callback with
            // no arguments.
            RouteAdapter.this.chooseContact.invoke();
        }

        @Override
        public Unit invoke(ContactCell obj) {
            onContactClick(obj);
            return Unit.INSTANCE;
        }
    }

    private final class InputHolder extends RecyclerView.ViewHolder {

        private final MessageInputView cell;

        public InputHolder(MessageInputView messageInputView) {
            super(messageInputView.getView());
            this.cell = messageInputView;
            // Input is enabled when the holder is built, not on bind.
            messageInputView.setInputEnabled(true);
        }

        public final void bind(String str) {
            this.cell.setText(str);
        }
    }

    private final class RouteHolder extends RecyclerView.ViewHolder {

        private final RouteCell cell;

        public RouteHolder(RouteCell routeCell) {
            super(routeCell.getContainer());
            this.cell = routeCell;
        }

        public final void bind(Route route, DeliverySchedule deliverySchedule, int i) {
            Intrinsics.checkParameterIsNotNull(route, "route");
            Intrinsics.checkParameterIsNotNull(deliverySchedule, "plane");
            RouteCell routeCell = this.cell;
            routeCell.bindPlane(route, deliverySchedule, i);
        }
    }

    public RouteAdapter(Context context, Function0<Unit> chooseContact) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(chooseContact, "chooseContact");
        this.context = context;
        this.chooseContact = chooseContact;
    }

    /**
     * Returns the last value passed to setContact, or null.
     */
    public final Contact getContact() {
        return this.contact;
    }

    public final String getMemo() {
        return this.memo;
    }

    @Override
    public int getItemCount() {
        // Always two rows more than there are routes, so the contact and input rows show even with
        // no routes.
        return this.routeList.size() + 2;
    }

    // Routes first, then the contact row, then the message input row.
    @Override
    public int getItemViewType(int i) {
        // Example with 2 routes: positions 0 and 1 are routes (0), 2 is the contact row (1) and 3
        // the input row (2).
        if (i == this.routeList.size() + 1) {
            return 2;
        }
        if (i != this.routeList.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (holder instanceof RouteHolder) {
            // Route and plane are read at the same position, and the cell gets the position plus
            // one, so position 0 is passed 1.
            Object obj = this.routeList.get(i);
            Intrinsics.checkExpressionValueIsNotNull(obj, "routeList[position]");
            Route route = (Route) obj;
            Object obj2 = this.planeList.get(i);
            Intrinsics.checkExpressionValueIsNotNull(obj2, "planeList[position]");
            ((RouteHolder) holder).bind(route, (DeliverySchedule) obj2, i + 1);
        } else if (holder instanceof ContactHolder) {
            ContactHolder contactHolder = (ContactHolder) holder;
            Contact contact = this.contact;
            if (contact == null) {
                contactHolder.bind(null, null);
            } else {
                String name = contact.getName();
                Contact contact2 = this.contact;
                if (contact2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                contactHolder.bind(name, contact2.getMobile());
            }
        } else if (holder instanceof InputHolder) {
            ((InputHolder) holder).bind(this.memo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        RecyclerView.ViewHolder holder;
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // View types must match getItemViewType(): 1 is the contact row, 2 is the input row and anything else is
        // a route row.
        if (i == 1) {
            // Each contact row gets a new ContactClickListener, all calling the same chooseContact
            // callback.
            ContactCell contactCell = new ContactCell(this.context, new ContactClickListener());
            return new ContactHolder(contactCell);
        } else if (i != 2) {
            return new RouteHolder(new RouteCell(this.context));
        } else {
            Context context = this.context;
            // Each input row gets its own InputListener, but all of them write the same memo
            // field.
            holder = new InputHolder(new MessageInputView(context, new InputListener()));
            return holder;
        }
    }

    public final void setContact(Contact contact) {
        this.contact = contact;
        // The contact row sits at position routeList.size(), so only that position is passed to
        // notifyItemChanged().
        notifyItemChanged(this.routeList.size());
    }

    public final void setData(ArrayList<Route> arrayList, ArrayList<DeliverySchedule> arrayList2) {
        Intrinsics.checkParameterIsNotNull(arrayList, "routes");
        Intrinsics.checkParameterIsNotNull(arrayList2, "planes");
        // Both lists are replaced together; the caller's lists must line up by index, and no
        // notify call is made.
        this.routeList.clear();
        this.planeList.clear();
        this.routeList.addAll(arrayList);
        this.planeList.addAll(arrayList2);
    }

    private final class InputListener extends Lambda<Unit> implements Function1<String, Unit> {
        InputListener() {
            super(1);
        }

        public final void onTextChanged(String str) {
            Intrinsics.checkParameterIsNotNull(str, "it");
            // Typed text is kept in memo, read back by getMemo and shown again when
            // the input row is rebound.
            RouteAdapter.this.memo = str;
        }

        @Override
        public Unit invoke(String obj) {
            // Delegates to onTextChanged and returns Unit.INSTANCE, as Function1 requires a return
            // value.
            onTextChanged(obj);
            return Unit.INSTANCE;
        }
    }
}
