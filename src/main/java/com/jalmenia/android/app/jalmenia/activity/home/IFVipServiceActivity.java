/*
 * Web page screen that loads the service page and adds a phone-call action to the bridge messages
 * it receives. Each message is a JSON string with "method" and "value". A "tel" call with a
 * non-empty value dials that value. Any other message is left to the parent class.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import android.os.Bundle;

import com.jalmenia.android.app.jalmenia.activity.common.IFWebAgentActivity;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class IFVipServiceActivity extends IFWebAgentActivity {
  @Override
  public void handleBridgeMessage(String callStr) {
    // The parent handles every message first, so this method only adds the "tel" case on top of
    // it.
    super.handleBridgeMessage(callStr);

    try {
      JSONObject json = new JSONObject(callStr);
      CharSequence method = CommonUtils.getStringOr(json, "method", null);
      String value = CommonUtils.getStringOr(json, "value", null);
      // For example, {"method":"tel","value":"123"} dials 123. A missing or empty value, or any
      // other method, does nothing here.
      if (method != null && method.length() != 0 && value != null && value.length() != 0
          && Intrinsics.areEqual(method, "tel")) {
        PermissionManager.INSTANCE.dialPhone(this, value);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setTitleText("专属客服");
    StringBuilder urlBuilder = new StringBuilder();
    // The path is appended with no separator added, so the final URL depends on how the base URL
    // ends.
    this.loadUrl(urlBuilder.append(IFShareActivity.Companion.getBaseUrl()).append("member/service").toString());
  }
}
