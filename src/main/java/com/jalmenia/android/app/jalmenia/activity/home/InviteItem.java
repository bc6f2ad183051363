/*
 * Holds one invite record: a gid, a code, an app user id and an expiry flag, filled from a JSON
 * object. The app user id and expiry flag have no setters, so they keep the values read at
 * construction.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class InviteItem {
  private String gid;
  private String code;
  private String appUserId;
  private boolean expired;

  public final String getGid() {
    return this.gid;
  }

  public final void setGid(String gid) {
    this.gid = gid;
  }

  public final String getCode() {
    return this.code;
  }

  public final void setCode(String code) {
    this.code = code;
  }

  public final String getAppUserId() {
    return this.appUserId;
  }

  public final boolean isExpired() {
    return this.expired;
  }

  public InviteItem() {
  }

  /**
   * Each string is read through CommonUtils with a null default, and the JSON key "isExpired"
   * fills expired with a false default.
   */
  public InviteItem(JSONObject json) throws JSONException {
    this();
    this.gid = CommonUtils.getStringOr(json, "gid", null);
    this.code = CommonUtils.getStringOr(json, "code", null);
    this.appUserId = CommonUtils.getStringOr(json, "appUserId", null);
    this.expired = CommonUtils.getBooleanOr(json, "isExpired", false);
  }
}
