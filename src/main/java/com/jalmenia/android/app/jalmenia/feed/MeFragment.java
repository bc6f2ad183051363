/*
 * Shows the signed-in user's account page: a greeting and avatar, order counts, a
 * profile-completeness bar, a new-message dot and a pet-lion campaign icon, with buttons that each
 * start another activity. onResume calls refreshData, which does anything only when the user is
 * logged in. It fills the profile views from AccountManager's cached profile, or starts a profile
 * load, then asks RestApi for new notifications and ChainApi for the campaign state. The campaign
 * callback stores adoptState and deadline, and openLionPage later reads them to choose its target
 * screen. A broadcast receiver registered in onCreateView and unregistered in onDestroy re-renders
 * the profile when a user-info broadcast reports success.
 */
package com.jalmenia.android.app.jalmenia.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import android.view.Gravity;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.account.IFProfileActivity;
import com.jalmenia.android.app.jalmenia.activity.common.IFQRCodeScanActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFShareActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFVipEventActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFVipServiceActivity;
import com.jalmenia.android.app.jalmenia.activity.order.IFAllOrderActivity;
import com.jalmenia.android.app.jalmenia.activity.order.IFMyOrderActivity;
import com.jalmenia.android.app.jalmenia.activity.other.IFLionAdoptionActivity;
import com.jalmenia.android.app.jalmenia.activity.other.IFMyLionActivity;
import com.jalmenia.android.app.jalmenia.activity.user.IFMessageActivity;
import com.jalmenia.android.app.jalmenia.activity.user.IFSettingActivity;
import com.jalmenia.android.app.jalmenia.model.UserProfile;
import com.jalmenia.android.app.jalmenia.dialog.DialogModels;
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.DeviceInfo;
import com.jalmenia.android.app.jalmenia.network.ChainApi;
import com.jalmenia.android.app.jalmenia.network.RestApi;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class MeFragment extends Fragment {

    /**
     * Static factory holder; its newInstance creates the fragment with its two string arguments.
     */
    public static final Factory Companion = new Factory();

    /**
     * Last campaign state reported by ChainApi. The initial -2 means no reply has arrived yet, and
     * openLionPage treats that value as having no target.
     */
    private int adoptState = -2;
    /**
     * Deadline text from the same campaign reply; it may stay null, and openLionPage then leaves
     * out the deadline extra.
     */
    private String deadline;
    private ImageView avatarView;
    private TextView nameView;
    private TextView waitPayCountView;
    private TextView waitConfirmCountView;
    private TextView waitFlightCountView;
    private View messageDot;
    private LinearLayout progressContainer;
    private ViewGroup statusContainer;
    private TextView progressText;
    private TextView hintView;
    private ImageView shareGifView;
    private ImageView lionIconView;
    /**
     * Raw map that clearViewCache empties; while it is null, the clear does nothing.
     */
    private HashMap viewCache;
    /**
     * Re-renders the profile only when a broadcast carries status true; a missing extra defaults
     * to false, so such broadcasts are ignored.
     */
    private final BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getBooleanExtra("status", false)) {
                refreshUserInfo();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, not only the first display, so the profile, message
        // dot and lion state are fetched again each time.
        refreshData();
    }

    public final void refreshData() {
        if (AccountManager.INSTANCE.isLoggedIn()) {
            if (AccountManager.INSTANCE.getUserProfile() != null) {
                refreshUserInfo();
            } else {
                // Starts a load only when none is in flight, so repeated resumes don't stack
                // duplicate profile requests; the views keep their old content until
                // refreshUserInfo runs later through userInfoReceiver or a later refreshData.
                boolean loading = AccountManager.INSTANCE.isLoadingUserInfo();
                if (!loading) {
                    AccountManager.INSTANCE.loadProfile(getContext(), null, null);
                }
            }
            // The dot and the lion state are requested whether or not the profile was cached,
            // because they come from separate services.
            refreshMessageDot();
            loadLionState();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            Bundle arguments = this.getArguments();
            arguments.getString("param1");
            arguments = this.getArguments();
            arguments.getString("param2");

        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        avatarView = view.findViewById(R.id.portrait_view);
        nameView = view.findViewById(R.id.my_name_label);
        waitPayCountView = view.findViewById(R.id.wait_pay_count_label);
        waitFlightCountView = view.findViewById(R.id.wait_flight_count_label);
        waitConfirmCountView = view.findViewById(R.id.wait_confirm_count_label);
        messageDot = view.findViewById(R.id.message_dot);
        progressContainer = view.findViewById(R.id.info_progress);
        statusContainer = view.findViewById(R.id.progress_container);
        progressText = view.findViewById(R.id.progress_label);
        hintView = view.findViewById(R.id.quote_label);
        // Of the looked-up views, only the lion icon is null-checked before use in this class.
        lionIconView = view.findViewById(R.id.lie_lion_view);
        ImageButton messageButton = view.findViewById(R.id.message_btn);
        ImageButton settingsButton = view.findViewById(R.id.setting_btn);
        ViewGroup orderButton = view.findViewById(R.id.show_all_order_btn);
        ViewGroup waitPayButton = view.findViewById(R.id.wait_pay_btn);
        ViewGroup waitFlightButton = view.findViewById(R.id.wait_flight_btn);
        ViewGroup waitConfirmButton = view.findViewById(R.id.wait_confirm_btn);
        ImageButton profileButton = view.findViewById(R.id.complete_info_btn);
        ViewGroup callButton = view.findViewById(R.id.sos_btn);
        ViewGroup shareButton = view.findViewById(R.id.share_btn);
        ViewGroup vipEventButton = view.findViewById(R.id.event_btn);
        ViewGroup vipServiceButton = view.findViewById(R.id.services_btn);
        ViewGroup qrCodeScanButton = view.findViewById(R.id.qr_scan_btn);
        shareGifView = view.findViewById(R.id.share_gif_view);
        messageButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openMessages();
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openSettings();
            }
        });
        orderButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openAllOrders();
            }
        });
        waitPayButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The three waiting buttons open the order list with category 1, 2 or 3, matching
                // the wait-pay, wait-flight and wait-confirm count labels.
                openMyOrders(1);
            }
        });
        waitFlightButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openMyOrders(2);
            }
        });
        waitConfirmButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openMyOrders(3);
            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openProfile();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showCallDialog();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openShare();
            }
        });
        vipEventButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openVipEvent();
            }
        });
        vipServiceButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openVipService();
            }
        });
        qrCodeScanButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openQrScan();
            }
        });
        // Tapping the avatar opens the same profile screen as the complete-info button.
        avatarView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                openProfile();
            }
        });
        ImageView lionIcon = this.lionIconView;
        if (lionIcon != null) {
            lionIcon.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    openLionPage();
                }
            });
        }

        Context context = this.getContext();
        // The matching unregisterReceiver call is in onDestroy.
        context.registerReceiver(this.userInfoReceiver, new IntentFilter("com.jalmenia.android.app.jalmenia.fetchUserInfo"));

        // The animated share image is fetched from the share page's base URL with
        // invite/share_gif.gif appended.
        UiHelper.loadUrlFull(this.shareGifView, IFShareActivity.Companion.getBaseUrl() + "invite/share_gif.gif", 0, true);
        return view;
    }

    private final void refreshMessageDot() {
        // count is unboxed, so zero hides the dot and any other value shows it; on an IOException,
        // IgnoreIoError drops the error and the dot keeps its previous visibility.
        RestApi.instance.checkNewNotifications(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer count) {
                if (count == 0) {
                    messageDot.setVisibility(View.INVISIBLE);
                } else {
                    messageDot.setVisibility(View.VISIBLE);
                }
                return Unit.INSTANCE;
            }
        }, IgnoreIoError.INSTANCE);
    }

    private final void loadLionState() {
        ImageView lionIcon = this.lionIconView;
        if (lionIcon != null) {
            // Icon and hint are hidden before the request so the previous state isn't shown while
            // ChainApi answers; the callback then sets both from the new state.
            lionIcon.setVisibility(View.INVISIBLE);
        }

        TextView hint = this.hintView;
        if (hint != null) {
            hint.setVisibility(View.GONE);
        }

        ChainApi.companion.campaignState(new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer state, String deadlineText) {
                // Stored before the views change, so any tap after this point routes by the fresh
                // state rather than the initial -2.
                adoptState = state;
                deadline = deadlineText;
                int currentState = adoptState;
                // -1, 1, and 2 or 3 each show the icon with their own hint text; 0 or any other
                // value hides both icon and hint.
                if (currentState == -1) {
                    if (lionIconView != null) {
                        lionIconView.setVisibility(View.VISIBLE);
                    }
                    showHint("主人，我在这里~");
                } else if (currentState == 1) {
                    if (lionIconView != null) {
                        lionIconView.setVisibility(View.VISIBLE);
                    }
                    showHint("您有一只宠物狮待领取");
                } else if (currentState == 2 || currentState == 3) {
                    if (lionIconView != null) {
                        lionIconView.setVisibility(View.VISIBLE);
                    }
                    showHint("主人，你失去了本宝宝");
                } else {
                    if (lionIconView != null) {
                        lionIconView.setVisibility(View.INVISIBLE);
                    }
                    if (hintView != null) {
                        hintView.setVisibility(View.GONE);
                    }
                }
                return Unit.INSTANCE;
            }
        }, LogIoError.INSTANCE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = this.getContext();
        context.unregisterReceiver(this.userInfoReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    private final void openVipEvent() {
        Intent intent = new Intent(this.getContext(), IFVipEventActivity.class);
        this.startActivity(intent);
    }

    private final void openShare() {
        Intent intent = new Intent(this.getContext(), IFShareActivity.class);
        this.startActivity(intent);
    }

    private final void openQrScan() {
        Intent intent = new Intent(this.getContext(), IFQRCodeScanActivity.class);
        this.startActivity(intent);
    }

    private final void openVipService() {
        Intent intent = new Intent(this.getContext(), IFVipServiceActivity.class);
        this.startActivity(intent);
    }

    /**
     * Example: state 2 with a deadline starts IFLionAdoptionActivity with the adoptState 2 and
     * deadline extras; -1 starts IFMyLionActivity with no extras; -2, or any value outside -1 to
     * 3, returns without starting anything.
     */
    private final void openLionPage() {
        Intent intent;
        int state = this.adoptState;
        if (state != 2 && state != 3 && state != 0 && state != 1) {
            if (state != -1) {
                return;
            }

            intent = new Intent(this.getContext(), IFMyLionActivity.class);
        } else {
            intent = new Intent(this.getContext(), IFLionAdoptionActivity.class);
            intent.putExtra("adoptState", this.adoptState);
            String deadlineText = this.deadline;
            if (deadlineText != null) {
                intent.putExtra("deadline", deadlineText);
            }
        }

        this.startActivity(intent);
    }

    // Fills the progress bar with one segment per step, highlighting the completed ones
    private final void renderProgress(int score, int total) {
        LinearLayout container = this.progressContainer;
        if (container != null) {
            // Old segments are removed first so that each refresh rebuilds the bar rather than
            // appending to it.
            container.removeAllViews();
            Iterator iterator = RangesKt.until(0, total).iterator();
            while (iterator.hasNext()) {
                int index = ((IntIterator) iterator).nextInt();
                View segment = new View(this.getContext());
                // The first score segments are gold and the rest transparent; for example, score 7
                // and total 10 give seven gold and three clear segments.
                segment.setBackgroundColor(getResources().getColor(index < score ? R.color.colorGold : android.R.color.transparent));
                // Width 0 with weight 1 and full height makes all total segments share the row
                // equally; every segment after the first gets a 1dp left gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1.0F);
                if (index > 0) {
                    params.leftMargin = DeviceInfo.instance.dpToPx(1.0F);
                }

                segment.setLayoutParams(params);
                container.addView(segment);
            }
        }

        TextView text = this.progressText;
        if (text != null) {
            // Integer percentage rounded down; multiplying before dividing keeps the result from
            // truncating to zero, e.g. 7*100/10 = 70 shown as "70%", and 2*100/3 = 66.
            text.setText(score * 100 / total + "%");
        }

    }

    private final void openProfile() {
        Intent intent = new Intent(this.getContext(), IFProfileActivity.class);
        this.startActivity(intent);
    }

    private final void openAllOrders() {
        Intent intent = new Intent(this.getContext(), IFAllOrderActivity.class);
        this.startActivity(intent);
    }

    private final void openMyOrders(int category) {
        Intent intent = new Intent(this.getContext(), IFMyOrderActivity.class);
        // The category extra tells IFMyOrderActivity which of the three waiting lists to show.
        intent.putExtra("category", category);
        this.startActivity(intent);
    }

    private final void openMessages() {
        // The dot is hidden at once on opening messages; the next refreshMessageDot sets it again
        // from the server count.
        this.messageDot.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(this.getContext(), IFMessageActivity.class);
        this.startActivity(intent);
    }

    private final void openSettings() {
        Intent intent = new Intent(this.getContext(), IFSettingActivity.class);
        this.startActivity(intent);
    }

    private final void showHint(String hint) {
        TextView view = this.hintView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setText(hint);
        }

    }

    private final void showCallDialog() {
        // Cancel item in the dialog's gray text color; its action AlwaysTrue returns true, the
        // same value the call action returns on both of its paths.
        DialogModels.MenuItem menuItem1 = new DialogModels.MenuItem("取消", MessageDialog.Companion.getGrayTextColor(), 0.0f, AlwaysTrue.INSTANCE);
        Function0<Boolean> callAction = new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                // A direct call needs the CALL_PHONE grant; without it, ask and let the user tap again.
                if (ContextCompat.checkSelfPermission(getContext(), "android.permission.CALL_PHONE") != 0) {
                    // The dialog gives no call on this path, so the user has to tap the call item
                    // again after the grant.
                    requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 1);
                    return true;
                }
                // ACTION_CALL dials directly without the dialer's confirmation step, which is why
                // the permission check above must pass first.
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:10000000000")));
                return true;
            }
        };
        DialogModels.MenuItem menuItem2 = new DialogModels.MenuItem("呼叫", null, 0.0f, callAction);
        // Title and message are both centered and then restyled in colorA, with the message at
        // size 20.
        MessageDialog dialog = new MessageDialog(this.getContext(), "北京市红十字会999急救中心主任", "********000", Gravity.CENTER, Gravity.CENTER);
        dialog.setTitleStyle(this.getContext().getResources().getColor(R.color.colorA), 0.0F);
        dialog.setMessageStyle(this.getContext().getResources().getColor(R.color.colorA), 20.0F);
        // Actions appear in list order: cancel, then call.
        dialog.addActions(kotlin.collections.CollectionsKt.listOf(new DialogModels.MenuItem[]{menuItem1, menuItem2}));
        dialog.show();
    }



    private final void refreshUserInfo() {
        UserProfile it = AccountManager.INSTANCE.getUserProfile();
        if (it != null) {
            // Greeting by hour of day: 0–8 morning, 9–12 midday, 13–17 afternoon, 18–23 evening;
            // at 15:00 the afternoon greeting is chosen.
            int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            CharSequence greeting;
            if (0 <= hourOfDay && 8 >= hourOfDay) {
                greeting = "早上好";
            } else if ((9 <= hourOfDay && 10 >= hourOfDay) || (11 <= hourOfDay && 12 >= hourOfDay)) {
                greeting = "中午好";
            } else if (13 <= hourOfDay && 17 >= hourOfDay) {
                greeting = "下午好";
            } else {
                greeting = "晚上好";
            }

            StringBuilder builder = new StringBuilder(greeting);
            CharSequence nickname = it.getName();
            String suffix;
            // A null or empty nickname falls back to a fixed welcome suffix, so the label never
            // shows the greeting alone.
            if (nickname == null || nickname.length() == 0) {
                suffix = "，欢迎来到SkyHarbor";
            } else {
                suffix = "，" + it.getName();
            }

            StringBuilder nameText = builder.append(suffix);
            CharSequence avatar = it.getAvatarId();
            // Whether an avatar exists is judged by getAvatarId, but the image is loaded from
            // getAvatarUrl; an empty id shows the bundled default avatar.
            if (avatar == null || avatar.length() == 0) {
                this.avatarView.setImageResource(R.drawable.default_avatar);
            } else {
                UiHelper.loadUrl(this.avatarView, it.getAvatarUrl(), 0);
            }

            nameView.setText(nameText.toString());
            this.waitPayCountView.setText(String.valueOf(it.getWaitPayCount()));
            this.waitFlightCountView.setText(String.valueOf(it.getWaitFlightCount()));
            this.waitConfirmCountView.setText(String.valueOf(it.getWaitConfirmCount()));

            // Profile completeness: one point per filled-in field
            int total = 0;
            // Each ++total comes before the next field's check, except that gender scores without
            // its own increment, which the final ++total makes up; total ends at 10 for the ten
            // fields checked, so score runs from 0 to 10.
            int score = 0;
            total = total + 1;
            CharSequence field = it.getName();
            if (field != null && field.length() != 0) {
                ++score;
            }

            ++total;
            field = it.getRealName();
            if (field != null && field.length() != 0) {
                ++score;
            }

            ++total;
            field = it.getAvatarId();
            if (field != null && field.length() != 0) {
                ++score;
            }

            ++total;
            field = it.getMailAddress();
            if (field != null && field.length() != 0) {
                ++score;
            }

            // Any non-zero gender value counts as filled in.
            if (it.getGender() != 0) {
                ++score;
            }

            ++total;
            field = it.getMobile();
            if (field != null && field.length() != 0) {
                ++score;
            }

            ++total;
            // The four list counts each score a point once at least one entry exists.
            if (it.getPassengerCount() > 0) {
                ++score;
            }

            ++total;
            if (it.getContactCount() > 0) {
                ++score;
            }

            ++total;
            if (it.getInvoiceCount() > 0) {
                ++score;
            }

            ++total;
            if (it.getAddressCount() > 0) {
                ++score;
            }

            ++total;
            ViewGroup container = this.statusContainer;
            // Example: 10 of 10 hides the status area while keeping its space; 6 of 10 shows it
            // and draws six gold segments with "60%".
            if (score < total) {
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }

                this.renderProgress(score, total);
            } else if (container != null) {
                container.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Called from onDestroyView.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Its private constructor leaves MeFragment.Companion as the only instance.
     */
    public static final class Factory {

        private Factory() {
        }

        /**
         * Both strings go into the arguments Bundle, which the fragment keeps across recreation;
         * onCreate reads the same keys, param1 and param2, back.
         */
        public final MeFragment newInstance(String param1, String param2) {
            Bundle args = new Bundle();
            args.putString("param1", param1);
            args.putString("param2", param2);
            MeFragment fragment = new MeFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
