/*
 * Shows an order in a RecyclerView as one flat list of rows. Each route gets a row; an expanded
 * route is followed by a passenger header, the route's passengers and a pet row; optional contact,
 * invoice and memo rows come last. The items list alone sets row order: getItemViewType maps each
 * entry to a view type by its class or string prefix, onCreateViewHolder builds the matching cell
 * and wires its callbacks, and onBindViewHolder finds each row's owning route by scanning items
 * around it. rebuildItems or setOrder must run first, since binding and memo edits throw while the
 * stored order is null. Later edits (toggling a route, removing a passenger, replacing a route's
 * passengers) change items in place and send matching range notifications.
 */
package com.jalmenia.android.app.jalmenia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.model.InvoiceTitle;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.model.Passenger;
import com.jalmenia.android.app.jalmenia.ui.cell.ContactCell;
import com.jalmenia.android.app.jalmenia.ui.cell.MessageInputView;
import com.jalmenia.android.app.jalmenia.ui.cell.PassengerCell;
import com.jalmenia.android.app.jalmenia.ui.cell.PassengerTitleCell;
import com.jalmenia.android.app.jalmenia.ui.cell.PetCountCell;
import com.jalmenia.android.app.jalmenia.ui.cell.RouteCell;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Holders and callbacks are inner classes, so each reads the adapter's current order, editable
 * flag and listener fields at the moment it runs, not when it was created.
 */
public final class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final Function1<Order2, Unit> onOrderClick;
    /**
     * Listener fields are read through their getters each time a cell fires, so they can be set or
     * replaced after the holders already exist; an unset listener makes the matching press do
     * nothing.
     */
    private Function1<? super Order2.Route, Unit> onAddPassengerClick;
    private Function0<Unit> onContactClick;
    private Function1<? super InvoiceTitle, Unit> onInvoiceClick;
    // Rows: routes, their passengers and marker strings
    // ("passenger", "pet:<routeId>", "contact", "invoice", "memo")
    private final List<Object> items;
    /**
     * Set by rebuildItems. While it is null, every bind that needs the order and every memo edit
     * throws.
     */
    private Order2 order;
    /**
     * Not pushed to rows when changed; each holder copies it into its cell at the start of every
     * bind.
     */
    private boolean editable;
    /**
     * Gets the Boolean passed by a PetCountCell's count change callback together with the route,
     * and its answer is handed back to that cell through RouteExpandFilter.
     */
    private Function2<? super Boolean, ? super Order2.Route, Boolean> petCountFilter;
    /**
     * Gets each chief toggle press on a passenger cell, and its answer goes back to PassengerCell
     * through PassengerFilterCheck.
     */
    private Function2<? super Passenger, ? super Order2.Route, Boolean> chiefToggleFilter;
    /**
     * Every memo cell gets its own instance, but each one writes the text straight into the
     * current order's memo. The order object, not the items list, therefore holds the edited text.
     */
    private final class MemoChange extends Lambda<Unit> implements Function1<String, Unit> {
        MemoChange() {
            super(1);
        }

        @Override
        public Unit invoke(String value) {
            onChange(value);
            return Unit.INSTANCE;
        }

        public final void onChange(String text) {
            Order2 order = OrderAdapter.this.order;
            // Throws if a memo cell reports a change before rebuildItems has stored an order.
            if (order == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            order.setMemo(text);
        }
    }

    /**
     * cellClick is kept as onOrderClick. items starts empty, so the adapter shows no rows until
     * rebuildItems fills it.
     */
    public OrderAdapter(Context context, Function1<? super Order2, Unit> cellClick) {
        this.context = context;
        onOrderClick = (Function1<Order2, Unit>) cellClick;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 0 route, 1 passenger header, 2 passenger, 3 pet row, 4 contact, 5 invoice, 6
        // memo. Strings are matched by prefix, so both "passenger" and "passenger:<id>" give 1,
        // and any entry matching no test falls back to 0.
        Object item = items.get(position);
        if (item instanceof Order2.Route) {
            return 0;
        }
        if ((item instanceof String) && StringsKt.startsWith((String) item, "passenger", false)) {
            return 1;
        }
        if (item instanceof Passenger) {
            return 2;
        }
        if ((item instanceof String) && StringsKt.startsWith((String) item, "pet", false)) {
            return 3;
        }
        if ((item instanceof String) && StringsKt.startsWith((String) item, "contact", false)) {
            return 4;
        }
        if ((item instanceof String) && StringsKt.startsWith((String) item, "invoice", false)) {
            return 5;
        }
        return (!(item instanceof String) || !StringsKt.startsWith((String) item, "memo", false)) ? 0 : 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof RouteCellHolder) {
            RouteCellHolder routeCellHolder = (RouteCellHolder) holder;
            routeCellHolder.setEditable(editable);
            if (item instanceof Order2.Route) {
                Order2 order = this.order;
                if (order == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                List<Order2.Route> routes = order.getRoutes();
                if (routes == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The displayed number is the route's position in the order's routes plus one: the
                // second route shows 2. A route missing from that list gets indexOf -1 and
                // therefore 0.
                int indexOf = routes.indexOf(item);
                routeCellHolder.bindRoute((Order2.Route) item, indexOf + 1);
            }
        } else if (holder instanceof RouteListHolder) {
            RouteListHolder passengerTitleHolder = (RouteListHolder) holder;
            passengerTitleHolder.setEditable(editable);
            // walk back to the route this header row belongs to
            Object item2;
            // The loop steps back before it reads, so the header must never be at position 0. This
            // holds because a header is always placed right after its route. The loop also stops
            // at position 0 without a route, and then nothing is bound.
            do {
                position--;
                item2 = items.get(position);
            } while (position > 0 && !(item2 instanceof Order2.Route));
            if (item2 instanceof Order2.Route) {
                passengerTitleHolder.bindRoute((Order2.Route) item2);
            }
        } else if (holder instanceof PassengerHolder) {
            PassengerHolder passengerHolder = (PassengerHolder) holder;
            passengerHolder.setEditable(editable);
            if (item instanceof Passenger) {
                // Starts at the passenger itself and moves up. The nearest route above is the
                // owner, because a passenger row only ever sits inside its route's block.
                for (; position >= 0; position--) {
                    Object item3 = items.get(position);
                    if (item3 instanceof Order2.Route) {
                        passengerHolder.bindPassenger((Passenger) item, (Order2.Route) item3);
                        return;
                    }
                }
            }
        } else if (holder instanceof RouteExpandHolder) {
            RouteExpandHolder petCountHolder = (RouteExpandHolder) holder;
            petCountHolder.setEditable(editable);
            if ((item instanceof String) && StringsKt.startsWith((String) item, "pet", false)) {
                // Takes the part after the last colon: "pet:12" splits into "pet" and "12", giving
                // 12. Pet rows in this class are only built as "pet:<routeId>", so that part is
                // numeric.
                int parseInt = Integer.parseInt(CollectionsKt.last(StringsKt.split((CharSequence) item, new String[]{":"}, false, 0)));
                int size = items.size();
                // Finds the route by id over the whole list instead of walking back, and binds the
                // first match.
                for (int i3 = 0; i3 < size; i3++) {
                    Object item4 = items.get(i3);
                    if ((item4 instanceof Order2.Route) && ((Order2.Route) item4).getRouteId() == parseInt) {
                        petCountHolder.bindRoute((Order2.Route) item4);
                        return;
                    }
                }
            }
        } else if (holder instanceof ContactHolder) {
            ContactHolder contactCellHolder = (ContactHolder) holder;
            contactCellHolder.setEditable(editable);
            if ((item instanceof String) && StringsKt.startsWith((String) item, "contact", false)) {
                Order2 order2 = this.order;
                if (order2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // bindContact handles an order without a contact, which can happen because
                // expandAll adds the contact row regardless.
                contactCellHolder.bindContact(order2);
            }
        } else if (holder instanceof InvoiceHolder) {
            ((InvoiceHolder) holder).setEditable(editable);
            if ((item instanceof String) && StringsKt.startsWith((String) item, "invoice", false)) {
                InvoiceHolder invoiceCell = (InvoiceHolder) holder;
                Order2 order3 = this.order;
                if (order3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // With expandAll the invoice row exists even when the order has no invoice, so the
                // cell can be handed null here.
                invoiceCell.bindInvoice(order3.getInvoice());
            }
        } else if (holder instanceof MemoHolder) {
            MemoHolder memoCell = (MemoHolder) holder;
            memoCell.setEditable(editable);
            if ((item instanceof String) && StringsKt.startsWith((String) item, "memo", false)) {
                Order2 order4 = this.order;
                if (order4 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The memo row reads the order's memo on each bind, so it shows the text last
                // written by MemoChange.
                memoCell.bindMemo(order4);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0: {
                final class RouteToggleClick extends Lambda<Unit> implements Function1<Order2.Route, Unit> {
                    RouteToggleClick() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(Order2.Route value) {
                        onClick(value);
                        return Unit.INSTANCE;
                    }

                    public final void onClick(Order2.Route it) {
                        // Expands or collapses the clicked route's rows and flips its selected
                        // flag; see toggleRoute.
                        OrderAdapter.toggleRouteFrom(OrderAdapter.this, it);
                    }
                }
                RouteCell cell = new RouteCell(context);
                cell.setOnMoreClickListener(new RouteToggleClick());
                viewHolder = new RouteCellHolder(cell);
                break;
            }
            case 1: {
                final class RouteClick extends Lambda<Unit> implements Function1<Order2.Route, Unit> {
                    RouteClick() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(Order2.Route value) {
                        onClick(value);
                        return Unit.INSTANCE;
                    }

                    public final void onClick(Order2.Route route) {
                        Function1<Order2.Route, Unit> onAddPassengerClick = OrderAdapter.this.getOnAddPassengerClick();
                        if (onAddPassengerClick != null) {
                            onAddPassengerClick.invoke(route);
                        }
                    }
                }
                PassengerTitleCell cell2 = new PassengerTitleCell(context);
                // The header's add button hands the owning route to onAddPassengerClick. Nothing happens
                // if no listener is set.
                cell2.setOnAddClick(new RouteClick());
                viewHolder = new RouteListHolder(cell2);
                break;
            }
            case 2: {
                final class PassengerRemove extends Lambda<Unit> implements Function2<Passenger, Order2.Route, Unit> {
                    PassengerRemove() {
                        super(2);
                    }

                    @Override
                    public Unit invoke(Passenger first, Order2.Route second) {
                        remove(first, second);
                        return Unit.INSTANCE;
                    }

                    /**
                     * A remove press carries the passenger and its route. A null route is ignored;
                     * otherwise the row and the route's model entry are removed through
                     * removePassenger.
                     */
                    public final void remove(Passenger passenger, Order2.Route route) {
                        if (route != null) {
                            removePassengerFrom(OrderAdapter.this, passenger, route);
                        }
                    }
                }
                final class PassengerFilterCheck extends Lambda<Boolean> implements Function2<Passenger, Order2.Route, Boolean> {
                    PassengerFilterCheck() {
                        super(2);
                    }

                    @Override
                    public Boolean invoke(Passenger first, Order2.Route second) {
                        return check(first, second);
                    }

                    public final boolean check(Passenger passenger, Order2.Route route) {
                        boolean checked = false;
                        // With no route or no chief toggle filter set, the check reports false.
                        if (!(route == null || OrderAdapter.this.getChiefToggleFilter() == null)) {
                            Function2<Passenger, Order2.Route, Boolean> chiefToggleFilter = OrderAdapter.this.getChiefToggleFilter();
                            if (chiefToggleFilter == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // The filter's answer is returned unchanged to PassengerCell.
                            Boolean result = chiefToggleFilter.invoke(passenger, route);
                            checked = result;
                        }
                        return checked;
                    }
                }
                PassengerCell cell3 = new PassengerCell(context);
                cell3.setOnRemoveClick(new PassengerRemove());

                cell3.setOnChiefClick(new PassengerFilterCheck());
                viewHolder = new PassengerHolder(cell3);
                break;
            }
            case 3: {
                // Forwards the cell's Boolean and route to petCountFilter and hands its answer
                // back to PetCountCell.
                final class RouteExpandFilter extends Lambda<Boolean> implements Function2<Boolean, Order2.Route, Boolean> {
                    RouteExpandFilter() {
                        super(2);
                    }

                    @Override
                    public Boolean invoke(Boolean first, Order2.Route second) {
                        return check(first, second);
                    }

                    public final boolean check(boolean increment, Order2.Route route) {
                        // Reports false when no pet count filter is set.
                        return OrderAdapter.this.getPetCountFilter() == null ? false : ((Boolean) OrderAdapter.this.getPetCountFilter().invoke(Boolean.valueOf(increment), route)).booleanValue();
                    }
                }
                PetCountCell cell4 = new PetCountCell(context);
                cell4.setOnCountChange(new RouteExpandFilter());
                viewHolder = new RouteExpandHolder(cell4);
                break;
            }
            case 4: {
                final class ContactClick extends Lambda<Unit> implements Function1<ContactCell, Unit> {
                    ContactClick() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(ContactCell value) {
                        onClick(value);
                        return Unit.INSTANCE;
                    }

                    public final void onClick(ContactCell contactCell) {
                        Function0<Unit> onContactClick = OrderAdapter.this.getOnContactClick();
                        if (onContactClick != null) {
                            onContactClick.invoke();
                        }
                    }
                }
                // The click callback is given through the constructor. A click calls
                // onContactClick with no arguments and ignores the cell it receives.
                ContactCell cell5 = new ContactCell(context, new ContactClick());
                viewHolder = new ContactHolder(cell5);
                break;
            }
            case 5: {
                final class InvoiceClick extends Lambda<Unit> implements Function1<InvoiceTitle, Unit> {
                    InvoiceClick() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(InvoiceTitle value) {
                        onClick(value);
                        return Unit.INSTANCE;
                    }

                    public final void onClick(InvoiceTitle invoice) {
                        Function1<InvoiceTitle, Unit> onInvoiceClick = OrderAdapter.this.getOnInvoiceClick();
                        if (onInvoiceClick != null) {
                            onInvoiceClick.invoke(invoice);
                        }
                    }
                }
                // This InvoiceHolder is the cell class from the ui.cell package. It is wrapped
                // below by the adapter's own InvoiceHolder view holder of the same simple name.
                com.jalmenia.android.app.jalmenia.ui.cell.InvoiceHolder cell6 = new com.jalmenia.android.app.jalmenia.ui.cell.InvoiceHolder(context, new InvoiceClick());
                viewHolder = new InvoiceHolder(cell6);
                break;
            }
            case 6: {
                // Each memo cell gets a new MemoChange, and all of them write into the one stored
                // order.
                MessageInputView cell7 = new MessageInputView(context, new MemoChange());
                viewHolder = new MemoHolder(cell7);
                break;
            }
            default: {
                // Same as type 0: an unknown view type still gets a working route cell.
                RouteCell cell8 = new RouteCell(context);
                final class RouteToggleClick extends Lambda<Unit> implements Function1<Order2.Route, Unit> {
                    RouteToggleClick() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(Order2.Route value) {
                        onClick(value);
                        return Unit.INSTANCE;
                    }

                    public final void onClick(Order2.Route it) {
                        OrderAdapter.toggleRouteFrom(OrderAdapter.this, it);
                    }
                }
                cell8.setOnMoreClickListener(new RouteToggleClick());
                viewHolder = new RouteCellHolder(cell8);
                break;
            }
        }

        return viewHolder;
    }

    /**
     * Removes the passenger's row only when it appears inside the given route's expanded block,
     * matched by route id and passenger id. The model is changed on the route object held in
     * items: its list is rebuilt without any passenger of that id, and set to null when nothing
     * remains. If the route is collapsed or the passenger is not shown, neither the rows nor the
     * model change.
     */
    private final void removePassenger(Passenger passenger, Order2.Route route) {
        Order2.Route unfoldRoute = null;
        // true only while scanning the rows of the given route, up to its pet row
        boolean foundRoute = false;

        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            // Matching is by route id, so the argument may be a different object from the one in
            // items.
            if ((item instanceof Order2.Route) && ((Order2.Route) item).getRouteId() == route.getRouteId()) {
                unfoldRoute = (Order2.Route) item;
                foundRoute = true;
            } else if ((item instanceof String) && StringsKt.startsWith((String) item, "pet", false)) {
                // A route's pet row ends its block, so the flag is off again before the passengers
                // of later routes are reached.
                foundRoute = false;
            }
            // Example: items R1, "passenger:1", P5, P6, "pet:1", removing P6 from route 1. The
            // flag is set at index 0 and P6 matches at index 3. The route keeps [P5], and row 3 is
            // removed and reported.
            if (foundRoute && (item instanceof Passenger) && ((Passenger) item).getPassengerId() == passenger.getPassengerId()) {
                List<Passenger> newPassengers = new ArrayList<>();
                if (unfoldRoute == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                List<Passenger> passengers = unfoldRoute.getPassengers();
                if (passengers != null) {
                    for (Passenger p : passengers) {
                        if (p.getPassengerId() != passenger.getPassengerId()) {
                            newPassengers.add(p);
                        }
                    }
                }
                if (newPassengers.isEmpty()) {
                    unfoldRoute.setPassengers(null);
                } else {
                    unfoldRoute.setPassengers(newPassengers);
                }
                // Only the first matching row is removed. The loop stops right after, so no index
                // shifted by the removal is read.
                items.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Flips route.isSelected and changes its block to match: a selected route is collapsed, an
     * unselected one expanded. The route must be an object held in items, because its row is found
     * with indexOf, which uses equals.
     */
    private final void toggleRoute(Order2.Route route) {
        int itemIndex = items.indexOf(route);
        if (route.isSelected()) {
            route.setSelected(!route.isSelected());
            int routeItemIndex = itemIndex + 1;

            // 遍历这条航路的乘机人和宠物
            int routeItemCount = 0;
            int size = items.size();
            int i = routeItemIndex;
            // The scan ends at the first pet row, which closes this route's block. Example: a
            // route at 2 with its header at 3, passengers at 4 and 5, and pet row at 6 gives a
            // count of 4.
            while (i < size) {
                Object item = items.get(i);
                if ((item instanceof String) && StringsKt.startsWith((String) item, "passenger", false)) {
                    routeItemCount++;
                }
                if (item instanceof Passenger) {
                    routeItemCount++;
                }
                if ((item instanceof String) && StringsKt.startsWith((String) item, "pet", false)) {
                    routeItemCount++;
                    break;
                }
                i++;
            }

            if (routeItemCount > 0) {
                int i2 = routeItemCount - 1;
                if (i2 >= 0) {
                    int i3 = i2;
                    // Removes from the last block row back to the first so earlier indices stay
                    // valid; in the example that is 6, 5, 4, then 3.
                    while (true) {
                        items.remove(routeItemIndex + i2);
                        if (i3 == 0) {
                            break;
                        }
                        i3--;
                        i2--;
                    }
                }

                // 发送通知
                notifyItemChanged(itemIndex);
                // The route row was rebound above for its new selected flag. This call reports the
                // block rows, 4 in the example, starting just after the route.
                notifyItemRangeRemoved(routeItemIndex, routeItemCount);
            }
        } else {
            route.setSelected(!route.isSelected());
            final int routeItemCount = 1;
            // 添加这条航路的乘机人和宠物
            final int routeItemIndex = itemIndex + routeItemCount;
            // 乘机人分隔符
            items.add(routeItemIndex + 0, (Object) "passenger");
            // count starts at 1 to step past the header just inserted. Each passenger then goes
            // right after the previous row.
            int count = routeItemCount;
            List<Passenger> passengers = route.getPassengers();
            if (passengers != null) {
                for (Passenger passenger : passengers) {
                    items.add(routeItemIndex + count, passenger);
                    count++;
                }
            }
            items.add(routeItemIndex + count, (Object) ("pet:" + route.getRouteId()));
            notifyItemChanged(itemIndex);
            // The rows added are the header, n passengers and the pet row. With two passengers,
            // count ends at 3 and 4 rows are reported.
            notifyItemRangeInserted(routeItemIndex, count + 1);
        }
    }

    /**
     * Getters narrow the stored wildcard types with unchecked casts. The inner callbacks read
     * listeners through them each time they fire.
     */
    public final Function1<Order2.Route, Unit> getOnAddPassengerClick() {
        return (Function1<Order2.Route, Unit>) onAddPassengerClick;
    }

    public final Function0<Unit> getOnContactClick() {
        return onContactClick;
    }

    public final Function1<InvoiceTitle, Unit> getOnInvoiceClick() {
        return (Function1<InvoiceTitle, Unit>) onInvoiceClick;
    }

    public final Function2<Passenger, Order2.Route, Boolean> getChiefToggleFilter() {
        return (Function2<Passenger, Order2.Route, Boolean>) chiefToggleFilter;
    }

    public final Function2<Boolean, Order2.Route, Boolean> getPetCountFilter() {
        return (Function2<Boolean, Order2.Route, Boolean>) petCountFilter;
    }

    /**
     * No rows are rebound. The new listener takes effect the next time a cell fires.
     */
    public final void setOnAddPassengerClick(Function1<? super Order2.Route, Unit> onAddPassengerClick) {
        this.onAddPassengerClick = onAddPassengerClick;
    }

    public final void setOnContactClick(Function0<Unit> onContactClick) {
        this.onContactClick = onContactClick;
    }

    public final void setOnInvoiceClick(Function1<? super InvoiceTitle, Unit> onInvoiceClick) {
        this.onInvoiceClick = onInvoiceClick;
    }

    /**
     * Expands only routes whose selected flag is set. Like rebuildItems, it reports no change to
     * the RecyclerView.
     */
    public final void setOrder(Order2 order) {
        rebuildItems(order, false);
    }

    /**
     * With expandAll set, every route is expanded and the contact, invoice and memo rows are always added.
     * Otherwise only selected routes are expanded. The order must not be null. No change is
     * reported here, so the RecyclerView sees the new rows only after the adapter is notified.
     */
    public final void rebuildItems(Order2 order, boolean expandAll) {
        // The list is cleared and refilled from scratch, so row positions taken before the call no
        // longer apply.
        this.order = order;
        items.clear();
        List<Order2.Route> routes = order.getRoutes();
        if (routes != null) {
            for (Order2.Route route : routes) {
                items.add(route);
                if (expandAll || route.isSelected()) {
                    // Headers built here carry the route id. Only the "passenger" prefix is used
                    // when they are read back.
                    items.add((Object) ("passenger:" + route.getRouteId()));
                    List<Passenger> passengers = route.getPassengers();
                    if (passengers != null) {
                        // A null passenger list adds no passenger rows, leaving the header
                        // directly above the pet row.
                        items.addAll(passengers);
                    }
                    items.add((Object) ("pet:" + route.getRouteId()));
                }
            }
        }
        if (expandAll) {
            items.add((Object) "contact");
            items.add((Object) "invoice");
            items.add((Object) "memo");
        } else {
            // Outside expandAll, the contact and invoice rows appear only when the order has a
            // contact or an invoice.
            if (order.getContact() != null) {
                items.add((Object) "contact");
            }
            if (order.getInvoice() != null) {
                items.add((Object) "invoice");
            }
            CharSequence memo = order.getMemo();
            // The memo row is added only when the memo has at least one character.
            if ((memo == null || memo.length() == 0) ? false : true) {
                items.add((Object) "memo");
            }
        }
    }

    /**
     * Editable state is applied only while binding. Rows already on screen keep their old state
     * until they are rebound.
     */
    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void setChiefToggleFilter(Function2<? super Passenger, ? super Order2.Route, Boolean> chiefToggleFilter) {
        this.chiefToggleFilter = chiefToggleFilter;
    }

    public final void setPetCountFilter(Function2<? super Boolean, ? super Order2.Route, Boolean> petCountFilter) {
        this.petCountFilter = petCountFilter;
    }

    /**
     * Rebinds the first row whose marker starts with "contact", so the cell rereads the order. It
     * does nothing when no contact row exists, as after rebuildItems without expandAll on an order
     * with no contact.
     */
    public final void refreshContactRow() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            if ((item instanceof String) && StringsKt.startsWith((String) item, "contact", false)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Rebinds the first invoice row so the cell rereads the order's invoice. With no invoice row
     * it does nothing.
     */
    public final void refreshInvoiceRow() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            if ((item instanceof String) && StringsKt.startsWith((String) item, "invoice", false)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Replaces the passenger rows of an expanded route with route.getPassengers(), keeping its
     * header and pet rows. The route row is found by id. The new list is only inserted as rows and
     * is not stored on the route object in items.
     */
    public final void updateRoute(Order2.Route route) {
        int routeIndex = 0;
        int size = items.size();
        while (true) {
            // If no route row has that id, the search falls back to index 0.
            if (routeIndex >= size) {
                routeIndex = 0;
                break;
            }
            Object item = items.get(routeIndex);
            if ((item instanceof Order2.Route) && ((Order2.Route) item).getRouteId() == route.getRouteId()) {
                break;
            }
            routeIndex++;
        }

        int petIndex = 0;
        int size2 = items.size();
        // The first pet row after the route closes its block. The route is expected to be
        // expanded, so that this row is its own.
        for (int i2 = routeIndex + 1; i2 < size2; i2++) {
            Object item = items.get(i2);
            if ((item instanceof String) && StringsKt.startsWith((String) item, "pet", false)) {
                petIndex = i2;
                break;
            }
        }

        // rows between the "passenger" header and the pet row
        int itemCount = petIndex - (routeIndex + 1);
        // Example: route at 2, header at 3, passengers at 4 and 5, pet row at 6. itemCount is 6
        // minus 3 = 3, passengerStartIndex is 4, rows 5 and 4 are removed, and 2 rows are reported
        // from 4.
        int passengerStartIndex = routeIndex + 2;
        // An itemCount of 1 means only the header is there, so nothing is removed.
        if (itemCount > 1) {
            // Removing from the highest index down keeps the lower indices valid while the loop
            // runs.
            IntIterator it = RangesKt.downTo(petIndex - 1, passengerStartIndex).iterator();
            while (it.hasNext()) {
                items.remove(it.nextInt());
            }
            notifyItemRangeRemoved(passengerStartIndex, itemCount - 1);
        }
        List<Passenger> passengers = route.getPassengers();
        // A null list leaves the block with a header and pet row only. Nothing is inserted or
        // reported.
        if (passengers == null) {
            return;
        }
        int i = passengerStartIndex;
        for (Passenger passenger : passengers) {
            items.add(i, passenger);
            i++;
        }
        // Reports the new passenger rows as inserted right after the header, where the removed
        // ones were.
        notifyItemRangeInserted(passengerStartIndex, passengers.size());
    }

    /**
     * Each holder wraps a cell object and uses that cell's container or view as the item view. The
     * holders pass binding data and the editable flag through to the cell.
     */
    private final class RouteCellHolder extends RecyclerView.ViewHolder {
        private final RouteCell cell;

        public RouteCellHolder(RouteCell cell) {
            super(cell.getContainer());
            this.cell = cell;
        }

        /**
         * i is the 1-based route number computed in onBindViewHolder.
         */
        public final void bindRoute(Order2.Route route, int i) {
            cell.bindRoute(route, i);
        }

        public final void setEditable(boolean editable) {
            // The more button shows only when the list is not editable; editing expands every route.
            cell.setMoreVisible(!editable);
        }
    }

    private final class RouteListHolder extends RecyclerView.ViewHolder {
        private final PassengerTitleCell cell;

        public RouteListHolder(PassengerTitleCell cell) {
            super(cell.getContainer());
            this.cell = cell;
        }

        public final void bindRoute(Order2.Route route) {
            cell.setRoute(route);
        }

        /**
         * The add passenger button shows only while editing.
         */
        public final void setEditable(boolean editable) {
            cell.setAddVisible(editable);
        }
    }

    private final class PassengerHolder extends RecyclerView.ViewHolder {
        private final PassengerCell cell;

        public PassengerHolder(PassengerCell cell) {
            super(cell.getContainer());
            this.cell = cell;
        }

        public final void bindPassenger(Passenger passenger, Order2.Route route) {
            cell.setRoute(route);
            cell.bind(passenger, route.getAirlineType());
        }

        /**
         * The cell gets the editable flag as it is.
         */
        public final void setEditable(boolean editable) {
            cell.setMode(editable);
        }
    }

    private final class RouteExpandHolder extends RecyclerView.ViewHolder {
        private final PetCountCell cell;

        public RouteExpandHolder(PetCountCell cell) {
            super(cell.getContainer());
            this.cell = cell;
        }

        public final void bindRoute(Order2.Route route) {
            cell.setRoute(route);
        }

        /**
         * Pet count controls show only while editing.
         */
        public final void setEditable(boolean editable) {
            cell.setControlsVisible(editable);
        }
    }

    private final class ContactHolder extends RecyclerView.ViewHolder {
        private final ContactCell cell;

        public ContactHolder(ContactCell cell) {
            super(cell.getContainer());
            this.cell = cell;
        }

        /**
         * Without a contact the cell is cleared with two nulls. Otherwise it gets the contact's
         * name and mobile.
         */
        public final void bindContact(Order2 order) {
            if (order.getContact() == null) {
                cell.bind(null, null);
                return;
            }
            ContactCell contactCell = cell;
            Contact contact = order.getContact();
            if (contact == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String name = contact.getName();
            Contact contact2 = order.getContact();
            if (contact2 != null) {
                contactCell.bind(name, contact2.getMobile());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        public final void setEditable(boolean editable) {
            // The flag on the contact cell shows only while editing.
            cell.setFlagVisible(editable);
        }
    }

    private final class InvoiceHolder extends RecyclerView.ViewHolder {
        private final com.jalmenia.android.app.jalmenia.ui.cell.InvoiceHolder cell;

        public InvoiceHolder(com.jalmenia.android.app.jalmenia.ui.cell.InvoiceHolder cell) {
            super(cell.getView());
            this.cell = cell;
        }

        public final void bindInvoice(InvoiceTitle invoiceTitle) {
            cell.bindInvoice(invoiceTitle);
        }

        public final void setEditable(boolean editable) {
            // The flag on the invoice cell shows only while editing.
            cell.setFlagVisible(editable);
        }
    }

    private final class MemoHolder extends RecyclerView.ViewHolder {
        private final MessageInputView cell;

        public MemoHolder(MessageInputView cell) {
            super(cell.getView());
            this.cell = cell;
        }

        public final void bindMemo(Order2 order) {
            // Replaces the cell's text from the order on each bind. Typed text survives recycling
            // only because MemoChange has already written it into the order.
            cell.setText(order.getMemo());
        }

        public final void setEditable(boolean editable) {
            // Memo input is possible only while editing.
            cell.setInputEnabled(editable);
        }
    }

    /**
     * Static entry points that forward to the private removePassenger and toggleRoute. The local
     * callback classes call them with OrderAdapter.this.
     */
    public static final void removePassengerFrom(OrderAdapter orderAdapter, Passenger passenger, Order2.Route route) {
        orderAdapter.removePassenger(passenger, route);
    }

    public static final Order2 getOrder(OrderAdapter orderAdapter) {
        // Returns the stored order, which is null until rebuildItems runs.
        return orderAdapter.order;
    }

    public static final void toggleRouteFrom(OrderAdapter orderAdapter, Order2.Route route) {
        orderAdapter.toggleRoute(route);
    }
}
