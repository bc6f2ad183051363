/*
 * Shows a pull-to-refresh list of vouchers and opens one of two campaign pages when a voucher is
 * tapped. onCreate builds the list with a cell factory and wires the refresh gesture to
 * loadInvites, then hands a StartRefresh callback to UiHelper.postDelayed2 with 500L, which turns
 * the spinner on and runs the first load. loadInvites asks OrderApi.getCampaignList for the
 * vouchers; both its success and failure callbacks read the adapter and refreshLayout fields that
 * onCreate set, and both stop the spinner. A tap passes the voucher's aid to openCampaign, which
 * blocks the screen with a locked loading dialog while OrderApi.checkCodeUsed decides the target
 * page.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import android.content.Intent;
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
import com.jalmenia.android.app.jalmenia.ui.cell.Voucher;
import com.jalmenia.android.app.jalmenia.ui.cell.VoucherCell;
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.network.OrderApi;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IFVipInviteListActivity extends AppCompatActivity {
  private RecyclerView recyclerView;

  private CellAdapter<Voucher> adapter;

  private SwipeRefreshLayout refreshLayout;

  /**
   * The dialog is closed on both outcomes: by OnCampaignChecked on success and by DismissLoading
   * on an IOException. Only the success path starts a new screen.
   */
  private final void openCampaign(final String campaignId) {
    final LoadingDialog loading = new LoadingDialog(this, null);
    loading.setLocked(true);
    loading.show();
    final class OnCampaignChecked extends Lambda<Unit> implements Function1<String, Unit> {
      OnCampaignChecked() {
        super(1);
      }

      @Override
      public Unit invoke(String it) {
        onChecked(it);
        return Unit.INSTANCE;
      }

      public final void onChecked(String it) {
        loading.dismiss();
        Intent intent;
        // "0" opens the get-friend page, anything else the invitation page
        if (Intrinsics.areEqual(it, "0")) {
          intent = new Intent(IFVipInviteListActivity.this, IFVipGetFriendActivity.class);
        } else {
          intent = new Intent(IFVipInviteListActivity.this, IFVipInvitationActivity.class);
        }
        // Both target pages receive the same "campaignId" extra, so either can use it to look up
        // the campaign.
        intent.putExtra("campaignId", campaignId);
        IFVipInviteListActivity.this.startActivity(intent);
      }
    }
    OnCampaignChecked success = new OnCampaignChecked();
    // The campaign id is captured by the success callback, so the id sent to the server is the
    // same one put on the intent.
    OrderApi.Companion.checkCodeUsed(campaignId, success, new IFVipInviteListActivity$DismissLoading(loading));
  }

  /**
   * Each call replaces what the adapter holds with the fetched vouchers, so a pull-to-refresh
   * shows each voucher once.
   */
  private final void loadInvites() {
    final class OnInvitesLoaded extends Lambda<Unit> implements Function1<List<? extends Voucher>, Unit> {
      OnInvitesLoaded() {
        super(1);
      }

      @SuppressWarnings("unchecked")
      @Override
      public Unit invoke(List<? extends Voucher> list) {
        onLoaded((List<Voucher>) list);
        return Unit.INSTANCE;
      }

      public final void onLoaded(List<Voucher> list) {
        // The adapter is assigned in onCreate before the refresh listener or StartRefresh exist,
        // so by the time a load result arrives it is set. If it were null, a NullPointerException
        // would be thrown.
        CellAdapter<Voucher> cellAdapter = IFVipInviteListActivity.this.adapter;
        if (cellAdapter == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        cellAdapter.setData(list);
        cellAdapter.notifyDataSetChanged();

        SwipeRefreshLayout layout = IFVipInviteListActivity.this.refreshLayout;
        // The spinner is cleared only if it is showing, so a load started without the gesture does
        // not touch it.
        if (layout != null && layout.isRefreshing()) {
          layout.setRefreshing(false);
        }
      }
    }
    final class OnInvitesFailed extends Lambda<Unit> implements Function1<IOException, Unit> {
      OnInvitesFailed() {
        super(1);
      }

      @Override
      public Unit invoke(IOException err) {
        onFailed(err);
        return Unit.INSTANCE;
      }

      public final void onFailed(IOException err) {
        // If the exception has no message, no toast is shown, but the spinner is still cleared
        // below.
        String msg = err.getMessage();
        if (msg != null) {
          CommonUtils.showToast(IFVipInviteListActivity.this, msg);
        }

        SwipeRefreshLayout layout = IFVipInviteListActivity.this.refreshLayout;
        if (layout != null && layout.isRefreshing()) {
          layout.setRefreshing(false);
        }
      }
    }
    OnInvitesLoaded success = new OnInvitesLoaded();
    OnInvitesFailed failed = new OnInvitesFailed();
    OrderApi.Companion.getCampaignList(success, failed);
  }

  public final void back(View v) {
    this.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_vip_invite_list);
    ImageView bgView = this.findViewById(R.id.bg_img_view);
    // try-with-resources closes the raw stream after decoding. An IOException from reading or
    // closing it is dropped, so the screen is still built without the background image.
    try (InputStream bgStream = this.getResources().openRawResource(R.raw.invitation_bg)) {
      bgView.setImageBitmap(BitmapFactory.decodeStream(bgStream));
    } catch (IOException ignored) {
    }
    this.refreshLayout = this.findViewById(R.id.swipe_layout);
    this.recyclerView = this.findViewById(R.id.recycler_view);
    RecyclerView listView = this.recyclerView;
    if (listView != null) {
      listView.setLayoutManager(new LinearLayoutManager(this));
    } else {
      Intrinsics.throwNpe();
      throw null;
    }

    // Handed to CellAdapter as a factory. Each call builds a new VoucherCell with its own click
    // handler bound to this activity.
    final class CellFactory extends Lambda<VoucherCell> implements Function0<VoucherCell> {
      CellFactory() {
        super(0);
      }

      @Override
      public final VoucherCell invoke() {
        final class OnCellClick extends Lambda<Unit> implements Function2<BaseCell<Voucher>, Voucher, Unit> {
          OnCellClick() {
            super(2);
          }

          @Override
          public Unit invoke(BaseCell<Voucher> cell, Voucher data) {
            onClick(cell, data);
            return Unit.INSTANCE;
          }

          public final void onClick(BaseCell<Voucher> cell, Voucher data) {
            String aid = data.getAid();
            // A voucher with a null aid ignores the tap instead of opening a campaign.
            if (aid != null) {
              IFVipInviteListActivity.this.openCampaign(aid);
            }
          }
        }
        return new VoucherCell(IFVipInviteListActivity.this, new OnCellClick());
      }
    }
    this.adapter = new CellAdapter<>(this, new CellFactory());
    RecyclerView adapterTarget = this.recyclerView;
    if (adapterTarget != null) {
      adapterTarget.setAdapter(this.adapter);
    } else {
      Intrinsics.throwNpe();
      throw null;
    }

    CellAdapter<Voucher> cellAdapter = this.adapter;
    if (cellAdapter != null) {
      cellAdapter.notifyDataSetChanged();
    } else {
      Intrinsics.throwNpe();
      throw null;
    }

    SwipeRefreshLayout layout = this.refreshLayout;
    if (layout != null) {
      // A pull gesture reloads the whole list through loadInvites, and the callbacks there turn
      // the spinner off again.
      layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public final void onRefresh() {
          IFVipInviteListActivity.this.loadInvites();
        }
      });
    } else {
      Intrinsics.throwNpe();
      throw null;
    }

    final class StartRefresh extends Lambda<Unit> implements Function0<Unit> {
      StartRefresh() {
        super(0);
      }

      @Override
      public Unit invoke() {
        start();
        return Unit.INSTANCE;
      }

      /**
       * SwipeRefreshLayout does not call its OnRefreshListener when setRefreshing(true) is set
       * from code, so loadInvites is called explicitly after the spinner is shown.
       */
      public final void start() {
        SwipeRefreshLayout swipeLayout = IFVipInviteListActivity.this.refreshLayout;
        if (swipeLayout != null) {
          swipeLayout.setRefreshing(true);
        } else {
          Intrinsics.throwNpe();
          throw null;
        }

        IFVipInviteListActivity.this.loadInvites();
      }
    }
    UiHelper.postDelayed2(500L, new StartRefresh());
  }
}
