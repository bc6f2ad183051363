/*
 * Lists the user's orders and tells the calling screen whether any of them changed while this
 * screen was open. onCreate sets the background and the adapter, then calls loadOrders. loadOrders
 * shows a loading dialog and asks OrderApi.listOrders for three order counts and the order list.
 * Tapping an order opens a review or rating page for request 886. A RESULT_OK from that page marks
 * needsRefresh and reloads the list. Every way out of the screen calls setResultIfChanged before
 * closing: the back view, the back key and the dialog's exit callback.
 */
package com.jalmenia.android.app.jalmenia.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.adapter.OrderCellAdapter;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.model.UserProfile;
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.network.OrderApi;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class IFAllOrderActivity extends AppCompatActivity {
  private RecyclerView recyclerView;

  /**
   * Set only in onActivityResult and never cleared, so once any child page reports a change, every
   * later exit reports RESULT_OK.
   */
  private boolean needsRefresh;

  private OrderCellAdapter adapter;

  /**
   * -1 is RESULT_OK. When nothing changed, no result is set and the caller receives the default
   * RESULT_CANCELED.
   */
  private final void setResultIfChanged() {
    if (this.needsRefresh) {
      this.setResult(-1);
    }

  }

  /**
   * Each call builds a new dialog and replaces the whole list. It runs from onCreate and again
   * after each accepted child result.
   */
  private final void loadOrders() {
    final class ExitHandler extends Lambda<Unit> implements Function0<Unit> {
      ExitHandler() {
        super(0);
      }

      @Override
      public Unit invoke() {
        onExit();
        return Unit.INSTANCE;
      }

      public final void onExit() {
        IFAllOrderActivity.this.setResultIfChanged();
        IFAllOrderActivity.this.finish();
      }
    }
    ExitHandler exitHandler = new ExitHandler();
    // The exit handler is passed to the dialog as its callback. When run, it records the result
    // before finishing, like the other exit paths.
    final LoadingDialog loading = new LoadingDialog(this, exitHandler);
    loading.show();
    final class OnOrdersLoaded extends Lambda<Unit>
        implements Function4<Integer, Integer, Integer, List<? extends Order2>, Unit> {
      OnOrdersLoaded() {
        super(4);
      }

      @SuppressWarnings("unchecked")
      @Override
      public Unit invoke(Integer waitingPay, Integer waitingFlight, Integer waitingConfirm, List<? extends Order2> orders) {
        onLoaded(waitingPay.intValue(), waitingFlight.intValue(), waitingConfirm.intValue(), (List<Order2>) orders);
        return Unit.INSTANCE;
      }

      public final void onLoaded(int waitingPay, int waitingFlight, int waitingConfirm, List<Order2> orders) {
        // Both the success and the failure callback use dismissDelayed, so the dialog closes
        // either way.
        loading.dismissDelayed();
        UserProfile profile = AccountManager.INSTANCE.getUserProfile();
        // With no stored profile the counts are dropped, but the list below is still updated.
        if (profile != null) {
          profile.setWaitConfirmCount(waitingConfirm);
          profile.setWaitPayCount(waitingPay);
          profile.setWaitFlightCount(waitingFlight);
        }

        OrderCellAdapter orderCellAdapter = IFAllOrderActivity.this.adapter;
        if (orderCellAdapter != null) {
          orderCellAdapter.setData(orders);
          orderCellAdapter.notifyDataSetChanged();
        }
      }
    }
    final class OnOrdersFailed extends Lambda<Unit> implements Function1<IOException, Unit> {
      OnOrdersFailed() {
        super(1);
      }

      @Override
      public Unit invoke(IOException it) {
        onError(it);
        return Unit.INSTANCE;
      }

      public final void onError(IOException it) {
        loading.dismissDelayed();
        String msg = it.getMessage();
        if (msg != null) {
          CommonUtils.showToast(IFAllOrderActivity.this, msg);
        }
      }
    }
    OnOrdersLoaded success = new OnOrdersLoaded();
    OnOrdersFailed failed = new OnOrdersFailed();
    OrderApi.Companion.listOrders(0, success, failed);
  }

  private final void openOrder(Order2 order) {
    Intent intent;
    // statuses 6 and 7 open the rating page, all others the review page
    if (order.getStatus() != 7 && order.getStatus() != 6) {
      intent = new Intent(this, IFOrderReviewActivity.class);
      intent.putExtra("data", order);
      // Both branches use request code 886, so onActivityResult treats a change from either page
      // the same way.
      this.startActivityForResult(intent, 886);
    } else {
      intent = new Intent(this, IFOrderRateActivity.class);
      intent.putExtra("data", order);
      this.startActivityForResult(intent, 886);
    }

  }

  public final void back(View v) {
    this.setResultIfChanged();
    this.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Other request codes, or a child that returns without RESULT_OK, leave the flag and the list
    // unchanged.
    if (resultCode == RESULT_OK && requestCode == 886) {
      this.needsRefresh = true;
      this.loadOrders();
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_of_all);
    ImageView imageView = this.findViewById(R.id.order_bg_img_view);
    imageView.setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());
    final class OnOrderClick extends Lambda<Unit> implements Function1<Order2, Unit> {
      OnOrderClick() {
        super(1);
      }

      @Override
      public Unit invoke(Order2 it) {
        onClick(it);
        return Unit.INSTANCE;
      }

      public final void onClick(Order2 it) {
        IFAllOrderActivity.this.openOrder(it);
      }
    }
    this.adapter = new OrderCellAdapter(this, new OnOrderClick());
    this.recyclerView = this.findViewById(R.id.recycler_view);
    RecyclerView listView = this.recyclerView;
    if (listView != null) {
      // 1 is LinearLayoutManager.VERTICAL and false keeps the normal item order.
      listView.setLayoutManager(new LinearLayoutManager(this, 1, false));
      listView.setAdapter(this.adapter);
    }

    this.loadOrders();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 4 is the back key
    if (keyCode == 4) {
      // The result is recorded before the default key handling runs, so it is already in place if
      // the back key closes the screen.
      this.setResultIfChanged();
    }

    return super.onKeyDown(keyCode, event);
  }
}
