package com.jalmenia.android.app.jalmenia.activity.home;

import android.os.Bundle;

import com.jalmenia.android.app.jalmenia.activity.common.IFWebAgentActivity;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member web page; beyond the parent's handling it acts on "tel" calls, dialing the given value,
 * and on "coupon" and "invite", opening the member's coupon and invite lists.
 */
public final class IFVipEventActivity extends IFWebAgentActivity {
    @Override
    public void handleBridgeMessage(String action) {
        super.handleBridgeMessage(action);
        try {
            JSONObject it = new JSONObject(action);
            String method = CommonUtils.getStringOr(it, "method", null);
            String value = CommonUtils.getStringOr(it, "value", null);
            // "tel" needs a non-empty value; "coupon" and "invite" open the member's coupon and
            // invite lists; anything else gets only the parent's handling.
            if (method != null && method.length() != 0 && value != null && value.length() != 0
                    && method.equals("tel")) {
                PermissionManager.INSTANCE.dialPhone(this, value);
            } else if ("coupon".equals(method) || "invite".equals(method)) {
                startActivity(new android.content.Intent(this, method.equals("coupon") ? IFVipDiscountActivity.class : IFVipInviteListActivity.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的会员");
        // Relative to the shared base URL, e.g. baseUrl + "member/my".
        loadUrl(IFShareActivity.Companion.getBaseUrl() + "member/my");
    }
}
