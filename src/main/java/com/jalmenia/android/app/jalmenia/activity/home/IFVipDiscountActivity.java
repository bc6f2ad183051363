/*
 * Shows the member's coupons in a pull-to-refresh list over a background image decoded from a raw
 * resource. onCreate wires the list to a CellAdapter whose cells, when tapped, close this screen
 * and send the home screen to its first tab. It then starts the first load 500 ms later, and later
 * loads come from pull-to-refresh. loadCoupons fetches the list through OrderApi and stops the
 * spinner on success and failure alike.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.adapter.CellAdapter;
import com.jalmenia.android.app.jalmenia.ui.cell.BaseCell;
import com.jalmenia.android.app.jalmenia.ui.cell.Coupon;
import com.jalmenia.android.app.jalmenia.ui.cell.CouponCell;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.network.OrderApi;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IFVipDiscountActivity extends AppCompatActivity {
    /**
     * Created in onCreate; loadCoupons reads it without a null check, so a load must not start
     * before onCreate has run.
     */
    private CellAdapter<Coupon> adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private final void loadCoupons() {
        // On success the adapter's whole data set is replaced and the list is redrawn.
        Function1<List<? extends Coupon>, Unit> onSuccess = list -> {
            CellAdapter<Coupon> cellAdapter = this.adapter;
            cellAdapter.setData((List<Coupon>) list);
            cellAdapter.notifyDataSetChanged();
            SwipeRefreshLayout layout = this.refreshLayout;
            // In both callbacks the spinner is cleared only if it is showing, so a failed pull
            // does not leave it spinning.
            if (layout != null && layout.isRefreshing()) {
                layout.setRefreshing(false);
            }
            return Unit.INSTANCE;
        };
        Function1<IOException, Unit> onError = error -> {
            String message = error.getMessage();
            // An error with no message gives no toast, only the spinner reset.
            if (message != null) {
                CommonUtils.showToast(this, message);
            }
            SwipeRefreshLayout layout = this.refreshLayout;
            if (layout != null && layout.isRefreshing()) {
                layout.setRefreshing(false);
            }
            return Unit.INSTANCE;
        };
        OrderApi.Companion.getCouponList(onSuccess, onError);
    }

    public final void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_discount);
        ImageView bgView = findViewById(R.id.bg);
        // An IOException here is swallowed, and the list still sets up below.
        try (InputStream stream = getResources().openRawResource(R.raw.invitation_bg)) {
            bgView.setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException ignored) {
        }
        this.refreshLayout = findViewById(R.id.refresh_layout);
        this.recyclerView = findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives a factory that builds a CouponCell bound to this activity and to
        // the click handler below.
        this.adapter = new CellAdapter<Coupon>(this, () -> {
            // Tapping a coupon closes this screen and switches the home screen to its first tab.
            Function2<BaseCell<Coupon>, Coupon, Unit> onCouponClick = (cell, coupon) -> {
                List<Activity> activities = PermissionManager.INSTANCE.getActivities();
                IFHomeActivity found = null;
                // The last home activity found in the tracked list is the one that gets switched.
                for (Activity activity : activities) {
                    if (activity instanceof IFHomeActivity) {
                        found = (IFHomeActivity) activity;
                    }
                }
                final IFHomeActivity homeActivity = found;
                // Finishes first and switches the tab 500 ms later; if no home activity was found,
                // only this screen closes.
                finish();
                UiHelper.postDelayed2(500L, () -> {
                    if (homeActivity != null) {
                        homeActivity.switchTab(0);
                    }
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            };
            return new CouponCell(this, onCouponClick);
        });
        this.recyclerView.setAdapter(this.adapter);
        CellAdapter<Coupon> cellAdapter = this.adapter;
        cellAdapter.notifyDataSetChanged();
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        swipeRefreshLayout.setOnRefreshListener(() -> loadCoupons());
        // setRefreshing(true) does not fire the refresh listener, so the first load is started by
        // hand right after the spinner is turned on; the 500 ms delay makes this run after
        // onCreate has returned.
        UiHelper.postDelayed2(500L, () -> {
            SwipeRefreshLayout layout = this.refreshLayout;
            layout.setRefreshing(true);
            loadCoupons();
            return Unit.INSTANCE;
        });
    }
}
