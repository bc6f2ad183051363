/*
 * Hosts an invite web page and turns its bridge messages into native actions. A "share" message
 * stores the target URL and opens a channel picker, and "useCoupon" closes the screen and moves
 * the home screen to its first tab. onCreate builds the share helper and loads the default share
 * page only for a signed-in user. The stored URL and the helper are read later by the three
 * per-channel share methods. Weibo results come in through onNewIntent, and the WeChat
 * registration is released in onDestroy.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.common.IFWebAgentActivity;
import com.jalmenia.android.app.jalmenia.model.UserProfile;
import com.jalmenia.android.app.jalmenia.dialog.ShareDialog;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.util.ShareHelper;
import com.jalmenia.android.app.jalmenia.network.ApiClient;
import com.jalmenia.android.app.jalmenia.network.RestApi;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public final class IFShareActivity extends IFWebAgentActivity {
    public static final Companion Companion = new Companion();
    /**
     * Computed once when the class loads and given to other screens through Companion; relative
     * share paths and the start page are appended to it.
     */
    private static final String baseUrl = ApiClient.instance.seoUrl();
    private ShareHelper shareHelper;
    /**
     * Null until the page sends a non-empty "share" message, so picking a channel before then
     * shares nothing.
     */
    private String shareUrl;

    private final void showShareDialog(String title, String desc) {
        // The dialog reports the chosen channel: 1, 2 or 3.
        new ShareDialog(this, channel -> {
            // The invite is reported before the branch, so it is logged for any channel the dialog
            // returns, and the outcome of that report is ignored.
            RestApi.instance.logInvite(ShareNoOpCompletion.INSTANCE, ShareNoOpError.INSTANCE);
            if (channel == 1) {
                shareToMoments(title, desc);
            } else if (channel == 2) {
                shareToChat(title, desc);
            } else if (channel == 3) {
                shareToWeibo(title, desc);
            }
            return Unit.INSTANCE;
        }).show();
    }

    private final void shareToMoments(String title, String desc) {
        ShareHelper shareHelper;
        // The URL and the helper must both be non-null, otherwise the tap is silently dropped; the
        // other two channel methods follow the same rule.
        String it = this.shareUrl;
        if (it != null && (shareHelper = this.shareHelper) != null) {
            shareHelper.shareToTimeline(title, desc, it);
        }
    }

    private final void shareToChat(String title, String desc) {
        ShareHelper shareHelper;
        String it = this.shareUrl;
        if (it != null && (shareHelper = this.shareHelper) != null) {
            shareHelper.shareToSession(title, desc, it);
        }
    }

    private final void shareToWeibo(String title, String desc) {
        ShareHelper shareHelper;
        String it = this.shareUrl;
        if (it != null && (shareHelper = this.shareHelper) != null) {
            shareHelper.shareToWeibo(title, desc, it);
        }
    }

    private final void returnToHome() {
        // When more than one home activity is tracked, the loop keeps overwriting, so the last one
        // in the list wins.
        List<Activity> it = PermissionManager.INSTANCE.getActivities();
        IFHomeActivity iFHomeActivity = null;
        int size = it.size();
        for (int i = 0; i < size; i++) {
            Activity element = it.get(i);
            if (element instanceof IFHomeActivity) {
                iFHomeActivity = (IFHomeActivity) element;
            }
        }
        final IFHomeActivity homeActivity = iFHomeActivity;
        // The home reference is captured before finishing; the tab switch runs 500 ms later and is
        // skipped if no home activity was found.
        finish();
        UiHelper.postDelayed2(500L, () -> {
            if (homeActivity != null) {
                homeActivity.switchTab(0);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void handleBridgeMessage(String action) {
        super.handleBridgeMessage(action);
        try {
            JSONObject it = new JSONObject(action);
            String method = CommonUtils.getStringOr(it, "method", null);
            String value = CommonUtils.getStringOr(it, "value", null);
            if (method == null || method.length() == 0) {
                return;
            }
            // "share" is matched ignoring case, while "useCoupon" below must match exactly; any
            // other method gets only the parent's handling.
            if (method.equalsIgnoreCase("share")) {
                if (value == null || value.length() == 0) {
                    CommonUtils.showToast(this, "分享地址错误，请重新拿打开页面");
                } else {
                    // Values starting with "http" are kept as they are; anything else is joined to
                    // baseUrl, e.g. "share/abc" becomes baseUrl directly followed by "share/abc",
                    // with no slash added.
                    this.shareUrl = value.startsWith("http") ? value : String.valueOf(baseUrl) + value;
                    // A title or description sent by the page wins; the built-in texts are used
                    // only when those keys are absent.
                    String title = CommonUtils.getStringOr(it, "title", "加入AeroNova，赢取666元私人飞机首飞红包");
                    String desc = CommonUtils.getStringOr(it, "desc", "AeroNova全球私人飞机平台让你轻松召唤2000+私人飞机，59888+全球精选航线，随时随地开启高端尊贵的私人飞机之旅。");
                    if (title == null || desc == null) {
                        throw new NullPointerException();
                    }
                    showShareDialog(title, desc);
                }
            } else if (method.equals("useCoupon")) {
                returnToHome();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged and no action is taken.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String string = getResources().getString(R.string.title_invite_friends);
        setTitleText(string);
        this.shareHelper = new ShareHelper(this);
        AccountManager it = AccountManager.INSTANCE;
        UserProfile profile = it.getUserProfile();
        // A missing profile counts as user id 0, which, like an empty session token, means no page
        // is loaded.
        int userId = profile != null ? profile.getId() : 0;
        CharSequence token = it.getSession();
        boolean hasSession = true;
        if (token == null || token.length() == 0) {
            hasSession = false;
        }
        if (hasSession && userId != 0) {
            loadUrl(String.valueOf(baseUrl) + "share/default?friendName=呱呱呱啊啊啊啊");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            ShareHelper shareHelper = this.shareHelper;
            if (shareHelper != null) {
                // Each non-null new intent is handed to the helper's Weibo handling.
                shareHelper.handleWeiboIntent(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareHelper shareHelper = this.shareHelper;
        if (shareHelper != null) {
            shareHelper.unregisterWeChat();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getBaseUrl() {
            return baseUrl;
        }
    }
}
