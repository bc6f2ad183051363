/*
 * Lists the user's push messages in a pull-to-refresh list and opens the matching order when one
 * is tapped. onCreate marks the notification passed in the intent as read, if there is one. It
 * then sets up the refresh layout, adapter and recycler view and starts the first load.
 * loadMessages asks RestApi for the list: success replaces the adapter's contents and redraws it,
 * and failure stops the spinner and shows the error text. A tap goes from the cell's click
 * listener through CellSelectAction to the adapter's cellClick, then to openOrderFromMessage.
 * Back, by button or by key, goes through goBackHome.
 */
package com.jalmenia.android.app.jalmenia.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.WelcomeActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.activity.order.IFOrderRateActivity;
import com.jalmenia.android.app.jalmenia.activity.order.IFOrderReviewActivity;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.model.PushMessage;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.network.RestApi;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IFMessageActivity extends AppCompatActivity {
    /**
     * The three view fields are set in onCreate; the load callbacks throw NullPointerException if
     * any is still null, so loadMessages must run only after onCreate has set them.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;

    /**
     * Starts a request for the message list; the result comes back through one of the two callback
     * objects passed to RestApi, which both read the activity's fields.
     */
    private final void loadMessages() {
        final class MessagesLoaded extends Lambda<Unit> implements Function1<List<? extends PushMessage>, Unit> {
            MessagesLoaded() {
                super(1);
            }

            @Override
            public Unit invoke(List<? extends PushMessage> o1) {
                onLoaded(o1);
                return Unit.INSTANCE;
            }

            public final void onLoaded(List<? extends PushMessage> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                SwipeRefreshLayout layout = IFMessageActivity.this.refreshLayout;
                if (layout == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The spinner is stopped on success and on failure, so the pull-to-refresh gesture
                // always ends.
                layout.setRefreshing(false);
                MessageAdapter messageAdapter = IFMessageActivity.this.adapter;
                if (messageAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The adapter's list is replaced, not appended to. notifyDataSetChanged then
                // redraws every row, because no per-item change is reported.
                messageAdapter.setMessages(it);
                // The same adapter object as above, read again under its RecyclerView.Adapter
                // type.
                RecyclerView.Adapter<?> listAdapter = IFMessageActivity.this.adapter;
                if (listAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                listAdapter.notifyDataSetChanged();
            }
        }
        final class MessagesFailed extends Lambda<Unit> implements Function1<IOException, Unit> {
            MessagesFailed() {
                super(1);
            }

            @Override
            public Unit invoke(IOException o1) {
                onFailed(o1);
                return Unit.INSTANCE;
            }

            public final void onFailed(IOException it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                SwipeRefreshLayout layout = IFMessageActivity.this.refreshLayout;
                if (layout == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                layout.setRefreshing(false);
                // An exception with a null message still stops the spinner but shows no toast.
                String message = it.getMessage();
                if (message != null) {
                    CommonUtils.showToast(IFMessageActivity.this, message);
                }
            }
        }
        RestApi.instance.listPushNotifications(new MessagesLoaded(), new MessagesFailed());
    }

    // Opens the welcome screen when no home screen is left to return to
    private final void goBackHome() {
        // isRoot stays true only if no activity in PermissionManager's list is an IFHomeActivity.
        // Example: a list holding just this screen starts WelcomeActivity, then finishes.
        List activities = PermissionManager.INSTANCE.getActivities();
        boolean isRoot = true;
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            if (((Activity) it.next()) instanceof IFHomeActivity) {
                isRoot = false;
            }
        }
        if (isRoot) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        // The screen finishes in both cases, so back never leaves it on top.
        finish();
    }

    private final void openOrderFromMessage(PushMessage message) {
        CharSequence obj = message.getOrderNumber();
        // A message with a null or empty order number does nothing when tapped.
        if (!(obj == null || obj.length() == 0)) {
            // The new Order2 carries only the order number, plus a status for type 7; the next
            // screen gets this partial order under the "data" extra.
            Order2 order2 = new Order2();
            order2.setOrderNumber(message.getOrderNumber());
            // Type 7 opens the rate screen with status set to 6; every other type opens the review
            // screen.
            if (message.getType() == 7) {
                order2.setStatus(6);
                Intent intent = new Intent(this, IFOrderRateActivity.class);
                intent.putExtra("data", order2);
                startActivity(intent);
                // The return keeps the review screen from opening as well.
                return;
            }
            Intent intent2 = new Intent(this, IFOrderReviewActivity.class);
            intent2.putExtra("data", order2);
            startActivity(intent2);
        }
    }

    public final void back(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        goBackHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((ImageView) findViewById(R.id.background_view)).setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());
        // The id is 0 when the extra is absent, and only a positive id is marked read; the no-op
        // callbacks ignore both success and failure.
        int notificationId = getIntent().getIntExtra("notificationId", 0);
        if (notificationId > 0) {
            RestApi.instance.markNotificationRead(notificationId, NoOpAction.INSTANCE, NoOpErrorAction.INSTANCE);
        }
        this.refreshLayout = findViewById(R.id.refresh_layout);
        this.recyclerView = findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        // A missing refresh_layout skips all setup and throws a NullPointerException at the end.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    loadMessages();
                }
            });
            // Adapts the adapter's click callback to openOrderFromMessage.
            final class MessageClickAction extends Lambda<Unit> implements Function1<PushMessage, Unit> {
                MessageClickAction() {
                    super(1);
                }

                @Override
                public Unit invoke(PushMessage o1) {
                    onMessageClick(o1);
                    return Unit.INSTANCE;
                }

                public final void onMessageClick(PushMessage it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    IFMessageActivity.this.openOrderFromMessage(it);
                }
            }
            this.adapter = new MessageAdapter(this, new MessageClickAction());
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the order
                // top-down.
                recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
                recyclerView.setAdapter(this.adapter);
            }
            SwipeRefreshLayout swipeRefreshLayout2 = this.refreshLayout;
            if (swipeRefreshLayout2 != null) {
                // Calling setRefreshing(true) shows the spinner without firing onRefresh, so the
                // first load is started directly on the next line.
                swipeRefreshLayout2.setRefreshing(true);
                loadMessages();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; other keys get the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        goBackHome();
        // Returning true consumes the key, so the default back handling does not run after
        // goBackHome.
        return true;
    }

    /**
     * Holds its own copy of the messages and uses a single view type; each row is a MessageCell
     * inside a MessageViewHolder.
     */
    private final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Changed only by setMessages; getItemCount and onBindViewHolder read it.
         */
        private final List<PushMessage> messages = new ArrayList();
        private final Context context;
        private final Function1<PushMessage, Unit> cellClick;

        private final class MessageViewHolder extends RecyclerView.ViewHolder {
            /**
             * Kept so bind can reach the cell's child views through the holder.
             */
            private final MessageCell cell;

            public MessageViewHolder(MessageCell cell2) {
                super(cell2.getView());
                Intrinsics.checkParameterIsNotNull(cell2, "cell");
                this.cell = cell2;
            }

            public final void bind(PushMessage data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                MessageCell messageCell = this.cell;
                messageCell.bind(data);
            }
        }

        @Override
        public int getItemCount() {
            return this.messages.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            // onCreateViewHolder only makes MessageViewHolder, so this check always passes here.
            if (holder instanceof MessageViewHolder) {
                ((MessageViewHolder) holder).bind(this.messages.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            final class CellSelectAction extends Lambda<Unit> implements Function2<MessageCell, PushMessage, Unit> {
                CellSelectAction() {
                    super(2);
                }

                @Override
                public Unit invoke(MessageCell o1, PushMessage o2) {
                    onCellSelect(o1, o2);
                    return Unit.INSTANCE;
                }

                public final void onCellSelect(MessageCell selectedCell, PushMessage data) {
                    // The cell argument is not used; only the message goes on to cellClick.
                    Intrinsics.checkParameterIsNotNull(selectedCell, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(data, "data");
                    MessageAdapter.this.cellClick.invoke(data);
                }
            }
            MessageCell cell = new MessageCell(this.context, new CellSelectAction());
            return new MessageViewHolder(cell);
        }

        public final void setMessages(List<? extends PushMessage> data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            this.messages.clear();
            this.messages.addAll(data);
        }

        public MessageAdapter(Context context, Function1<? super PushMessage, Unit> cellClick) {
            Intrinsics.checkParameterIsNotNull(cellClick, "cellClick");
            this.context = context;
            // An unchecked cast; a function that takes any supertype of PushMessage also takes a
            // PushMessage.
            this.cellClick = (Function1<PushMessage, Unit>) cellClick;
        }
    }

    /**
     * Wraps one inflated row and its child views. It keeps the bound message so the click listener
     * knows which message to report.
     */
    private final class MessageCell {
        private PushMessage message;
        private final View view;
        private final TextView titleView;
        private final TextView contentView;
        private final ImageView soldOutIcon;
        private final TextView timeView;
        private final ImageView iconView;

        /**
         * A null message clears the three texts. Both a null message and a missing image URL fall
         * through to the default icon at the end.
         */
        public final void bind(PushMessage message2) {
            this.message = message2;
            if (message2 != null) {
                this.titleView.setText(message2.getTitle());
                this.contentView.setText(message2.getContent());
                this.timeView.setText(CommonUtils.formatRelativeTime(message2.getPushTime(), "-"));
                // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
                // either way.
                if (message2.isSellOut()) {
                    this.soldOutIcon.setVisibility(View.VISIBLE);
                } else {
                    this.soldOutIcon.setVisibility(View.INVISIBLE);
                }
                CharSequence imageUrl = message2.getImageUrl();
                // When a URL is present the image loads with default_cell as the placeholder, and
                // the method returns before the reset below.
                if (!(imageUrl == null || imageUrl.length() == 0)) {
                    String url = message2.getImageUrl();
                    if (url == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    UiHelper.loadUrl(this.iconView, url, R.drawable.default_cell);
                    return;
                }
            } else {
                this.titleView.setText(null);
                this.contentView.setText(null);
                this.timeView.setText(null);
            }
            // Resets the icon so a recycled row does not keep the previous message's image.
            this.iconView.setImageResource(R.drawable.default_cell);
        }

        public final View getView() {
            return this.view;
        }

        public MessageCell(Context context, Function2<? super MessageCell, ? super PushMessage, Unit> cellSelect) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(cellSelect, "cellSelect");
            // With a null parent the XML root's layout params are dropped, which is why they are
            // set by hand below.
            View inflate = LayoutInflater.from(context).inflate(R.layout.cell_message_list, null);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(cont….cell_message_list, null)");
            this.view = inflate;
            View title = this.view.findViewById(R.id.cell_title);
            Intrinsics.checkExpressionValueIsNotNull(title, "container.findViewById(R.id.cell_title)");
            this.titleView = (TextView) title;
            View content = this.view.findViewById(R.id.cell_content);
            Intrinsics.checkExpressionValueIsNotNull(content, "container.findViewById(R.id.cell_content)");
            this.contentView = (TextView) content;
            View soldOut = this.view.findViewById(R.id.cell_sold_out_icon);
            Intrinsics.checkExpressionValueIsNotNull(soldOut, "container.findViewById(R.id.cell_sold_out_icon)");
            this.soldOutIcon = (ImageView) soldOut;
            View time = this.view.findViewById(R.id.cell_time);
            Intrinsics.checkExpressionValueIsNotNull(time, "container.findViewById(R.id.cell_time)");
            this.timeView = (TextView) time;
            View icon = this.view.findViewById(R.id.cell_icon);
            Intrinsics.checkExpressionValueIsNotNull(icon, "container.findViewById(R.id.cell_icon)");
            this.iconView = (ImageView) icon;
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
            this.view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // Reports whatever message is bound when the click happens; a click before the
                    // first bind, or after binding null, is ignored.
                    PushMessage selected = MessageCell.this.getMessage();
                    if (selected != null) {
                        cellSelect.invoke(MessageCell.this, selected);
                    }
                }
            });
        }

        public final PushMessage getMessage() {
            return this.message;
        }
    }
}
