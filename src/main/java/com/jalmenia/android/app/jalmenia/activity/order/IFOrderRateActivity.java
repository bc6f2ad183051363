/*
 * Rate form for an order, built on IFOrderDetailBaseActivity's hooks. onOrderReady creates
 * rateAdapter and attaches it to the recycler view, and bindOrder fills it from the order.
 * onReviewClick validates the rating and sends it through OrderApi.rateOrder. On success it flags
 * the order as changed and closes with RESULT_OK. bindOrder fills the adapter only when
 * onOrderReady has already created it.
 */
package com.jalmenia.android.app.jalmenia.activity.order;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.adapter.RouteListAdapter;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.network.OrderApi;

import java.io.IOException;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IFOrderRateActivity extends IFOrderDetailBaseActivity {

    private RouteListAdapter rateAdapter;

    private final void closeScreen() {
        // RESULT_OK is what makes IFMyOrderActivity reload its current tab.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void bindOrder(Order2 o) {
        super.bindOrder(o);
        RouteListAdapter adapter = this.rateAdapter;
        if (null != adapter) {
            // The rating can be edited only at status 6. Otherwise the stored score and comment
            // are just shown.
            adapter.setRateEnabled(o.getStatus() == 6);
            adapter.setRating(o.getCommentScore());
            adapter.setComment(o.getComment());
            List<Order2.Route> routes = o.getRoutes();
            if (null != routes) {
                // Marks the first route as selected. An empty non-null list makes first() throw
                // NoSuchElementException.
                CollectionsKt.first(routes).setSelected(true);
            }
            adapter.setOrder(o);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onOrderReady() {
        super.onOrderReady();

        rateAdapter = new RouteListAdapter(this);
        RecyclerView recycleView = getRecyclerView();
        if (null != recycleView) {
            recycleView.setLayoutManager(new LinearLayoutManager(this, 1, false));
            recycleView.setAdapter(rateAdapter);
        }
    }

    @Override
    public void onReviewClick(String orderNumber) {
        super.onReviewClick(orderNumber);
        // Uses the adapter created in onOrderReady.
        int score = rateAdapter.getRating();
        String assessment = rateAdapter.getComment();
        if (null == assessment) {
            assessment = "";
        }
        // A score of 0 means no rating was chosen, so a toast is shown and nothing is sent. A
        // missing comment is sent as an empty string.
        if (score == 0) {
            CommonUtils.showToast(this, "请选择满意度");
            return;
        }
        OrderApi.Companion.rateOrder(orderNumber, score, assessment, new Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                onConfirmed();
                return kotlin.Unit.INSTANCE;
            }

            public void onConfirmed() {
                // Flags the change before closing, so it is recorded before the screen finishes.
                IFOrderRateActivity.this.setOrderChanged(true);
                IFOrderRateActivity.this.closeScreen();
            }
        }, new Function1<IOException, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(IOException e) {
                onError(e);
                return kotlin.Unit.INSTANCE;
            }

            public void onError(IOException e) {
                // A failed request leaves the screen open so the user can retry. A null message
                // shows no toast.
                String message = e.getMessage();
                if (null != message) {
                    CommonUtils.showToast(IFOrderRateActivity.this, message);
                }
            }
        });
    }

    @Override
    public void onLoadFailed(IOException e) {
        super.onLoadFailed(e);
    }
}
