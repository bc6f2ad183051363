/*
 * A list row that renders one Order. It shows the creation time, status label, total price and
 * total count. It shows a status-dependent set of action buttons and a nested list of goods rows.
 * Clicks on the whole row go to the base cell's listener. The three buttons report through a
 * separate callback with an action code, the cell and the order. Goods rows are reused inside the
 * nested container across binds, adding or removing children so the count matches the current
 * order before each row is filled by position.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class OrderViewHolder extends BaseCell<Order>{
    @NotNull
    private final TextView createView;
    @NotNull
    private final TextView statusView;
    @NotNull
    private final LinearLayout goodsContainer;
    @NotNull
    private final TextView sumPriceView;
    @NotNull
    private final TextView sumQuantityView;
    @NotNull
    private final RelativeLayout statusOneLayout;
    @NotNull
    private final RelativeLayout statusThreeLayout;
    @NotNull
    private final TextView payButton;
    @NotNull
    private final TextView cancelButton;
    @NotNull
    private final TextView confirmReceiveButton;
    /**
     * Button callback, called with code 1 for cancel, 2 for pay and 3 for confirm receipt,
     * followed by this cell and the bound order.
     */
    @NotNull
    private final Function3<Integer, BaseCell<Order>, Order, Unit> callback;

    @NotNull
    public final Function3<Integer, BaseCell<Order>, Order, Unit> getCallback() {
        return this.callback;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void bind( final Order data) {
        super.bind(data);
        this.createView.setText(data.getCreateTimeStr());
        this.statusView.setText(data.getStatusText());
        this.sumPriceView.setText(data.getPayPrice());
        // The total count sits between two fixed text pieces, so a count of 3 shows as "共3件".
        this.sumQuantityView.setText("共" + data.getTotalNum() + "件");
        // The pay/cancel layout shows only for status 1, and the confirm-receipt layout only for
        // status 3.
        this.statusOneLayout.setVisibility(data.getOrderStatus() == 1 ? View.VISIBLE : View.GONE);
        this.statusThreeLayout.setVisibility(data.getOrderStatus() == 3 ? View.VISIBLE : View.GONE);
        // Only pay status codes 1 and 8 set the button text. Any other code leaves whatever text
        // the button already had.
        if (data.getPayStatus() == 1) {
            this.payButton.setText("立即支付");
        } else if (data.getPayStatus() == 8) {
            this.payButton.setText("支付信息");
        }

        // Listeners are replaced on every bind, so each click reports the order bound last, which
        // is the one captured in data.
        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OrderViewHolder.this.getCallback().invoke(2, OrderViewHolder.this, data);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OrderViewHolder.this.getCallback().invoke(1, OrderViewHolder.this, data);
            }
        });
        this.confirmReceiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OrderViewHolder.this.getCallback().invoke(3, OrderViewHolder.this, data);
            }
        });
        Collection<OrderGoods> goodsCollection = data.getGoods();
        // A null list and an empty list both hide the whole goods area, and the existing child
        // rows stay attached for later binds.
        if (goodsCollection == null || goodsCollection.isEmpty()) {
            this.goodsContainer.setVisibility(View.GONE);
        } else {
            this.goodsContainer.setVisibility(View.VISIBLE);
            // Reuse the goods rows: add or remove children until they match the goods count
            if(this.goodsContainer.getChildCount() < data.getGoods().size()) {
                // Example: 1 existing row and 3 goods gives toAdd = 2. Each inflate call attaches
                // the new row to the end of goodsContainer.
                int toAdd = data.getGoods().size() - this.goodsContainer.getChildCount();
                for (int i = 0; i < toAdd; i++) {
                    LayoutInflater.from(this.getContext()).inflate(R.layout.cell_order_goods_in_list, this.goodsContainer);
                }
            } else if (this.goodsContainer.getChildCount() > data.getGoods().size()) {
                int toRemove = this.goodsContainer.getChildCount() - data.getGoods().size();
                for (int i = 0; i < toRemove; i++) {
                    // Rows are removed from the front. Example: 4 rows and 2 goods removes two
                    // rows at index 0, leaving the last two to be refilled.
                    this.goodsContainer.removeViewAt(0);
                }
            }

            int index = 0;
            for (OrderGoods goods : data.getGoods()) {
                // Relies on the resizing above: the child count now equals the goods count, so
                // index always finds a row.
                View container = this.goodsContainer.getChildAt(index);
                ImageView goodsThumb = container.findViewById(R.id.cell_thumb);
                TextView goodsNameLabel = container.findViewById(R.id.cell_order_goods_name);
                TextView goodsPriceLabel = container.findViewById(R.id.cell_order_goods_price);
                TextView goodsSpecLabel = container.findViewById(R.id.cell_order_goods_spec);
                TextView goodsQuantityLabel = container.findViewById(R.id.cell_order_goods_quantity);
                View line = container.findViewById(R.id.line);
                // The separator line is hidden on the first goods row only.
                if (index == 0) {
                    line.setVisibility(View.GONE);
                }

                String imageUrl = goods.getImageUrl();
                String url;
                // Null and blank URLs, including whitespace-only ones, are normalised to "" before
                // being handed to UiHelper.loadUrl.
                if (imageUrl == null || StringsKt.isBlank(imageUrl)) {
                    url = "";
                } else {
                    url = goods.getImageUrl();
                }

                UiHelper.loadUrl(goodsThumb, url, 0);
                goodsNameLabel.setText(goods.getName());
                goodsPriceLabel.setText("￥" + goods.getPrice());
                goodsQuantityLabel.setText("X " + goods.getNum());
                CharSequence specs = goods.getSpecs();
                // Empty or null specs clear and hide the label. Otherwise it shows a fixed prefix
                // and the specs and is made visible again, since the row may have been hidden in
                // an earlier bind.
                boolean specsEmpty = specs == null || specs.length() == 0;
                if (specsEmpty) {
                    goodsSpecLabel.setText("");
                    goodsSpecLabel.setVisibility(View.GONE);
                } else {
                    goodsSpecLabel.setText("已选择 " + goods.getSpecs());
                    goodsSpecLabel.setVisibility(View.VISIBLE);
                }
                index++;
            }
        }
    }

    public OrderViewHolder(@NotNull Context context,
                           @NotNull Function3<? super Integer, ? super BaseCell<Order>, ? super Order, Unit> buttonCallback,
                           Function2<? super BaseCell<Order>, ? super Order, Unit> callback) {
        super(context, callback, R.layout.cell_order_in_list);
        // The wildcard-typed callback is cast unchecked to the exact type the field stores. The
        // row click callback goes only to the base cell.
        this.callback = (Function3<Integer, BaseCell<Order>, Order, Unit>) (Function3) buttonCallback;
        View view = this.getContainer().findViewById(R.id.cell_create);
        this.createView = (TextView)view;
        view = this.getContainer().findViewById(R.id.cell_status);
        this.statusView = (TextView)view;
        view = this.getContainer().findViewById(R.id.goods_list_container);
        this.goodsContainer = (LinearLayout)view;
        view = this.getContainer().findViewById(R.id.cell_sum_price);
        this.sumPriceView = (TextView)view;
        view = this.getContainer().findViewById(R.id.cell_sum_quantity);
        this.sumQuantityView = (TextView)view;
        view = this.getContainer().findViewById(R.id.cell_order_status_1);
        this.statusOneLayout = (RelativeLayout)view;
        view = this.getContainer().findViewById(R.id.cell_order_status_3);
        this.statusThreeLayout = (RelativeLayout)view;
        view = this.getContainer().findViewById(R.id.cell_pay_btn);
        this.payButton = (TextView)view;
        view = this.getContainer().findViewById(R.id.cell_cancel_btn);
        this.cancelButton = (TextView)view;
        view = this.getContainer().findViewById(R.id.cell_confirm_receive_btn);
        this.confirmReceiveButton = (TextView)view;
    }
}
