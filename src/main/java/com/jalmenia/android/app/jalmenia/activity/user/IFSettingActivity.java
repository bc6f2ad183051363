/*
 * Builds a settings screen whose rows come from a fixed list of id and title pairs, shown in a
 * RecyclerView through SettingAdapter, which gives each view holder its own SettingCell. A tap on
 * a row passes the bound SettingItem up through two levels of Function1 callbacks to
 * onCellClicked, which picks an action by the item's numeric id. Depending on the id, it opens a
 * web page, the contact screen or the push settings screen, or shows dialogs for clearing the
 * cache, changing the password or cancelling the account. The public logout(View) handler asks for
 * confirmation, calls AccountApi and, on success, clears the local account and closes the screen.
 */
package com.jalmenia.android.app.jalmenia.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;

import com.bumptech.glide.Glide;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.common.IFWebActivity;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.network.AccountApi;
import com.jalmenia.android.app.jalmenia.network.UiHelper;
import com.jalmenia.android.app.jalmenia.dialog.DialogModels.MenuItem;
import com.jalmenia.android.app.jalmenia.dialog.LoadingDialog;
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog;
import com.jalmenia.android.app.jalmenia.dialog.PasswordDialog;
import com.jalmenia.android.app.jalmenia.dialog.VerifyCodeDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

public final class IFSettingActivity extends AppCompatActivity {
    /**
     * Rows appear in list order, so 108 sits between 103 and 104; onCellClicked matches on id, not
     * position, so rows can be reordered without changing what they do.
     */
    private final List<SettingItem> settingItems = CollectionsKt.listOf(new SettingItem[]{new SettingItem(101, "关于我们"), new SettingItem(102, "隐私条款"), new SettingItem(103, "用户协议"), new SettingItem(108, "推送通知设置"), new SettingItem(104, "清理缓存"), new SettingItem(105, "联系我们"), new SettingItem(106, "修改密码"), new SettingItem(107, "永久注销账号")});

    /**
     * Immutable pair of an id, which onCellClicked matches on, and the displayed title; as a
     * non-static inner class it keeps a reference to the activity.
     */
    final class SettingItem {
        private final int id;
        private final String title;

        public SettingItem(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public final int getId() {
            return this.id;
        }

        public final String getTitle() {
            return this.title;
        }
    }

    /**
     * Reached only through clearCache, after Glide has finished clearing its disk cache.
     */
    private final void showCacheClearedToast() {
        CommonUtils.showToast(this, "缓存清理成功");
    }

    /**
     * Called only from the success callback in logout(View), so local logout and the login prompt
     * happen after the server call succeeds; finish comes last.
     */
    private final void logoutAndFinish() {
        AccountManager.INSTANCE.logout();
        AccountManager.INSTANCE.promptLogin();
        finish();
    }

    private final void showChangePasswordDialog() {
        // The callback does nothing, so a password change has no follow-up on this screen.
        new PasswordDialog(this, () -> Unit.INSTANCE).show();
    }

    private final void showCancelAccountDialog() {
        // When the flag is false nothing happens and the screen stays open; when true, the screen
        // is finished first and the local account state is cleared 300 ms later through
        // UiHelper.postDelayed2.
        new VerifyCodeDialog(this, cancelled -> {
            if (cancelled) {
                String string = getString(R.string.toast_account_cancelled);
                CommonUtils.showToast(this, string);
                finish();
                UiHelper.postDelayed2(300L, () -> {
                    AccountManager.INSTANCE.logout();
                    return Unit.INSTANCE;
                });
            }
            return Unit.INSTANCE;
        }).show();
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, hence the new thread per confirmed
     * clear; the toast is then handed back through UiHelper.post2.
     */
    private final void clearCache() {
        new Thread(() -> {
            Glide.get(this).clearDiskCache();
            UiHelper.post2(() -> {
                showCacheClearedToast();
                return Unit.INSTANCE;
            });
        }).start();
    }

    private final class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final Function1<? super SettingItem, Unit> cellClick;
        /**
         * Owned by the adapter; setData copies the given items in rather than keeping the caller's
         * list.
         */
        private final List<SettingItem> data = new ArrayList<>();

        public SettingAdapter(Context context, Function1<? super SettingItem, Unit> cellClick) {
            this.context = context;
            this.cellClick = cellClick;
        }

        /**
         * Replaces all rows but does not notify the RecyclerView, so callers must call
         * notifyDataSetChanged afterwards, as onCreate does.
         */
        public final void setData(List<SettingItem> list) {
            this.data.clear();
            this.data.addAll(list);
        }

        @Override
        public int getItemCount() {
            return this.data.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // onCreateViewHolder only ever returns SettingViewHolder, so this check always passes
            // here.
            if (viewHolder instanceof SettingViewHolder) {
                ((SettingViewHolder) viewHolder).bindItem(this.data.get(i));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each holder gets a fresh SettingCell whose click callback forwards the bound item to
            // the adapter's cellClick and from there to onCellClicked.
            SettingCell settingCell = new SettingCell(this.context, it -> {
                this.cellClick.invoke(it);
                return Unit.INSTANCE;
            });
            return new SettingViewHolder(settingCell);
        }

        public final class SettingViewHolder extends RecyclerView.ViewHolder {
            /**
             * Kept so bindItem can reach the cell that owns the holder's view.
             */
            private final SettingCell cell;

            public SettingViewHolder(SettingCell settingCell) {
                super(settingCell.getContainer());
                this.cell = settingCell;
            }

            public final void bindItem(SettingItem settingItem) {
                this.cell.bindItem(settingItem);
            }
        }
    }

    private final class SettingCell {
        /**
         * Null until bindItem runs, and the click listener ignores taps while it is null;
         * rebinding on recycle keeps it matched to the row now shown.
         */
        private SettingItem item;
        private final Function1<? super SettingItem, Unit> cellClick;
        private final View container;
        private final TextView titleView;

        public SettingCell(Context context, Function1<? super SettingItem, Unit> cellClick) {
            this.cellClick = cellClick;
            // Inflating with a null parent drops the layout's root parameters, which is why full
            // width (-1) and wrap-content height (-2) are set explicitly below.
            View inflate = LayoutInflater.from(context).inflate(R.layout.cell_setting, null);
            this.container = inflate;
            View findViewById = this.container.findViewById(R.id.cell_title);
            TextView textView = (TextView) findViewById;
            this.titleView = textView;
            this.container.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            this.container.setOnClickListener(view -> {
                SettingItem settingItem = this.item;
                if (settingItem != null) {
                    this.cellClick.invoke(settingItem);
                }
            });
        }

        public final View getContainer() {
            return this.container;
        }

        public final void bindItem(SettingItem settingItem) {
            this.item = settingItem;
            this.titleView.setText(settingItem.getTitle());
        }
    }

    /**
     * The nested checks act as a switch on id: 101, 102, 103, 105 and 108 build an Intent and fall
     * through to startActivity; 104, 106 and 107 show a dialog and return early; any other id does
     * nothing.
     */
    private final void onCellClicked(SettingItem settingItem) {
        Intent intent;
        int id = settingItem.getId();
        if (id != 101) {
            if (id != 102) {
                if (id != 103) {
                    if (id != 104) {
                        if (id != 105) {
                            if (id != 106) {
                                if (id == 107) {
                                    showCancelAccountDialog();
                                    return;
                                } else if (id != 108) {
                                    return;
                                } else {
                                    intent = new Intent(this, IFPushSettingActivity.class);
                                }
                            } else {
                                showChangePasswordDialog();
                                return;
                            }
                        } else {
                            intent = new Intent(this, IFContactUsActivity.class);
                        }
                    } else {
                        // Cache clearing starts only from the confirm action; cancel just returns
                        // true.
                        MenuItem menuItem = new MenuItem("取消", null, 0.0f, () -> true);
                        MenuItem menuItem2 = new MenuItem("确定", null, 0.0f, () -> {
                            clearCache();
                            return true;
                        });
                        MessageDialog messageDialog = new MessageDialog(this, null, "确定要清除缓存数据吗？", Gravity.CENTER, Gravity.CENTER);
                        messageDialog.addActions(CollectionsKt.listOf(new MenuItem[]{menuItem, menuItem2}));
                        messageDialog.show();
                        return;
                    }
                } else {
                    // Type 3 pages are loaded from a URL extra, while the about page (type 2)
                    // passes a raw resource id instead.
                    intent = new Intent(this, IFWebActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", "https://www.company.example/user-contract.html");
                }
            } else {
                intent = new Intent(this, IFWebActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", "https://www.company.example/privacy_android.html");
            }
        } else {
            intent = new Intent(this, IFWebActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("resId", R.raw.about_us);
            intent.putExtra("title", "关于我们");
        }
        startActivity(intent);
    }

    public final void back(View view) {
        finish();
    }

    public final void logout(View view) {
        // Cancel is drawn in the dialog's gray text color; confirm keeps the default color.
        MenuItem menuItem = new MenuItem("取消", MessageDialog.Companion.getGrayTextColor(), 0.0f, () -> true);
        MenuItem menuItem2 = new MenuItem("确定", null, 0.0f, () -> {
            // Shown before the request starts and dismissed in both the success and failure
            // callbacks.
            LoadingDialog loadingDialog = new LoadingDialog(this, () -> Unit.INSTANCE);
            loadingDialog.show();
            // Success logs out locally and finishes the screen; a failure only dismisses the
            // loading dialog, leaving the screen open.
            AccountApi.instance.logout(() -> {
                loadingDialog.dismiss();
                logoutAndFinish();
                return Unit.INSTANCE;
            }, it -> {
                loadingDialog.dismiss();
                return Unit.INSTANCE;
            });
            return true;
        });
        MessageDialog messageDialog = new MessageDialog(this, "退出登录", "确认是否退出Skyline？", Gravity.CENTER, Gravity.CENTER);
        messageDialog.setTitleStyle(getResources().getColor(R.color.colorA), 0.0f);
        messageDialog.setMessageStyle(getResources().getColor(R.color.colorA), 0.0f);
        messageDialog.addActions(CollectionsKt.listOf(new MenuItem[]{menuItem, menuItem2}));
        messageDialog.show();
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        ((ImageView) findViewById(R.id.home_main_background)).setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());
        View findViewById = findViewById(R.id.version_label);
        TextView textView = (TextView) findViewById;
        // The version text is a fixed string, not read from the installed package.
        textView.setText("当前版本 V3.7");
        View findViewById2 = findViewById(R.id.list_view);
        RecyclerView recyclerView = (RecyclerView) findViewById2;
        SettingAdapter settingAdapter = new SettingAdapter(this, it -> {
            onCellClicked(it);
            return Unit.INSTANCE;
        });
        // Orientation 1 is vertical, and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setAdapter(settingAdapter);
        // setData does not notify, so notifyDataSetChanged must follow for the rows to appear.
        settingAdapter.setData(this.settingItems);
        settingAdapter.notifyDataSetChanged();
    }
}
