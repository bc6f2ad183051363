/*
 * Shows the user's orders split into three tabs, each with an order count, and loads the selected
 * tab's list from the server. updateTabs is the single entry point: it restyles the tabs, shows a
 * loading dialog, then calls OrderApi.listOrders, whose success callback writes the three counts
 * into the tabs and the stored UserProfile and fills the shared adapter. Tapping an order opens a
 * detail screen for a result, and an OK result reloads the current tab. onCreate must bind the
 * views and create orderAdapter before its closing updateTabs call, because the callbacks use
 * those fields.
 */
package com.jalmenia.android.app.jalmenia.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.adapter.OrderCellAdapter;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.model.UserProfile;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.network.OrderApi;
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * 订单-分3类，待支付，待出行，待确认
 */

public final class IFMyOrderActivity extends AppCompatActivity {

    private ImageView tabThreeIcon;
    private TextView tabThreeLabel;
    private RecyclerView orderList;
    private OrderCellAdapter orderAdapter;

    private TextView tabOneCount;
    private ImageView tabOneIcon;
    private TextView tabOneLabel;
    private TextView tabTwoCount;
    private ImageView tabTwoIcon;
    private TextView tabTwoLabel;
    private TextView tabThreeCount;

    /**
     * -1 matches no tab, so the first updateTabs call always passes the guard below.
     * onActivityResult sets it back to -1 to force a reload.
     */
    private int selectedTab = -1;

    // Highlights the selected tab and reloads its orders.
    private void updateTabs(int category) {

        // Tapping the tab that is already selected does nothing, so there is no repeated request
        // or loading dialog.
        if (selectedTab == category) {
            return;
        }

        selectedTab = category;

        // The selected tab's count, icon and label use the dark primary colour and its selected
        // icon. The other two use black text. A category outside 1–3 leaves every tab unselected
        // but still loads that category.
        int color1 = getResources().getColor(R.color.colorPrimaryDark);
        int color2 = getResources().getColor(R.color.colorBlackText);
        tabOneCount.setTextColor(category == 1 ? color1 : color2);
        tabOneIcon.setImageResource(category == 1 ? R.drawable.order_tab1_selected : R.drawable.order_tab1);
        tabOneLabel.setTextColor(category == 1 ? color1 : color2);

        tabTwoCount.setTextColor(category == 2 ? color1 : color2);
        tabTwoIcon.setImageResource(category == 2 ? R.drawable.order_tab2_selected : R.drawable.order_tab2);
        tabTwoLabel.setTextColor(category == 2 ? color1 : color2);

        tabThreeCount.setTextColor(category == 3 ? color1 : color2);
        tabThreeIcon.setImageResource(category == 3 ? R.drawable.order_tab3_selected : R.drawable.order_tab3);
        tabThreeLabel.setTextColor(category == 3 ? color1 : color2);

        // Load data
        LoadingDialog dialog = new LoadingDialog(this, NoOpAction.INSTANCE);
        // Shown before the request. Both the success callback and the failure callback dismiss it.
        dialog.show();
        OrderApi.Companion.listOrders(category, new Function4<Integer, Integer, Integer, List<? extends Order2>, Unit>() {

            @Override
            public Unit invoke(Integer waitPay, Integer waitFlight, Integer waitConfirm, List<? extends Order2> orders) {
                // Unboxes the counts and narrows the wildcard list type so it can go to the
                // adapter's setData.
                onLoaded(waitPay.intValue(), waitFlight.intValue(), waitConfirm.intValue(), (List<Order2>) orders);
                return Unit.INSTANCE;
            }

            public void onLoaded(int waitPay, int waitFlight, int waitConfirm, List<Order2> orders) {
                dialog.dismiss();
                // With no stored profile, the counts are only shown on the tabs and are not saved.
                UserProfile profile = AccountManager.INSTANCE.getUserProfile();
                if (profile != null) {
                    profile.setWaitConfirmCount(waitConfirm);
                    profile.setWaitPayCount(waitPay);
                    profile.setWaitFlightCount(waitFlight);
                }

                // Every count shown comes from the latest response, whichever tab was requested.
                tabOneCount.setText(String.valueOf(waitPay));
                tabTwoCount.setText(String.valueOf(waitFlight));
                tabThreeCount.setText(String.valueOf(waitConfirm));

                OrderCellAdapter adapter = orderAdapter;
                if (adapter != null) {
                    adapter.setData(orders);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Function1<IOException, Unit>() {
            @Override
            public Unit invoke(IOException exception) {
                onFailed(exception);
                return Unit.INSTANCE;
            }

            public void onFailed(IOException exception) {
                dialog.dismiss();
                // An exception with a null message closes the dialog without any toast.
                String message = exception.getMessage();
                if(null != message) {
                    CommonUtils.showToast(IFMyOrderActivity.this, message);
                }
            }
        });
    }


    public final void showAllOrder(View v) {
        Intent it = new Intent(this, IFAllOrderActivity.class);
        startActivity(it);
    }

    public final void back(View v) {
        finish();
    }


    // 打开订单详情，这里可能是多种状态。

    private final void openOrderDetail(Order2 order) {

        // Statuses 6 and 7 open the rate screen, and every other status opens the review screen.
        // The rate screen lets the user edit a rating only for status 6.
        int status = order.getStatus();
        Intent i;
        if (status == 7 || status == 6) {
            i = new Intent(this, IFOrderRateActivity.class);
        } else {
            i = new Intent(this, IFOrderReviewActivity.class);
        }
        i.putExtra("data", order);
        // This request code must match the one checked in onActivityResult, or a confirmed order
        // will not refresh the list.
        this.startActivityForResult(i, 887);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after an OK result for request 887. A cancelled detail screen leaves the
        // list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 887) {

            // 确认成功
            int category = selectedTab;
            // Clearing selectedTab first gets past the guard in updateTabs. For example, with tab
            // 2 selected, category becomes 2, selectedTab becomes -1, and updateTabs(2) reloads
            // the counts and list instead of returning early.
            selectedTab = -1;
            // 刷新3个按钮的数字和列表
            updateTabs(category);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order);

        ImageView imageView = findViewById(R.id.content_bg);
        imageView.setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());

        ViewGroup waitPayTab = findViewById(R.id.wait_pay_btn);
        ViewGroup waitFlightTab = findViewById(R.id.wait_flight_btn);
        ViewGroup waitConfirmTab = findViewById(R.id.wait_confirm_btn);

        this.tabOneCount = findViewById(R.id.wait_pay_count);
        this.tabOneIcon = findViewById(R.id.wait_pay_icon);
        this.tabOneLabel = findViewById(R.id.wait_pay_label);
        this.tabTwoCount = findViewById(R.id.wait_flight_count);
        this.tabTwoIcon = findViewById(R.id.wait_flight_icon);
        this.tabTwoLabel = findViewById(R.id.wait_flight_label);
        this.tabThreeCount = findViewById(R.id.wait_confirm_count);
        this.tabThreeIcon = findViewById(R.id.wait_confirm_icon);
        this.tabThreeLabel = findViewById(R.id.wait_confirm_label);


        // Must exist before updateTabs runs, or the success callback skips filling the list.
        orderAdapter = new OrderCellAdapter(this, new Function1<Order2, Unit>() {

            @Override
            public Unit invoke(Order2 order) {
                onOrderClick(order);
                return Unit.INSTANCE;
            }

            public void onOrderClick(Order2 order) {
                openOrderDetail(order);
            }
        });
        orderList = findViewById(R.id.order_list);
        RecyclerView list = orderList;
        if (null != list) {
            // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
            list.setLayoutManager(new LinearLayoutManager(this, 1, false));
            list.setAdapter(orderAdapter);
        }


        // Falls back to tab 1 when the starting intent has no "category" extra.
        int category = getIntent().getIntExtra("category", 1);

        waitPayTab.setOnClickListener((View v) -> {
            IFMyOrderActivity.this.updateTabs(1);
        });

        waitFlightTab.setOnClickListener((View v) -> {
            IFMyOrderActivity.this.updateTabs(2);
        });

        waitConfirmTab.setOnClickListener((View v) -> {
            IFMyOrderActivity.this.updateTabs(3);
        });

        // Runs after the listeners are set, so the first load follows the same path as a tap.
        updateTabs(category);
    }

}
