/*
 * Carries the version id, download URL and description of an app release, read once from a JSON
 * object and exposed through getters only. An instance made with the no-arg constructor keeps id 0
 * and both strings null.
 */
package com.jalmenia.android.app.jalmenia.model;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppVersion {
    private int versionId;
    private String appDownloadUrl;
    private String versionDesc;

    public AppVersion() {
    }

    public AppVersion(JSONObject json) throws JSONException {
        CommonUtils.getStringOr(json, "versionName", null);
        versionId = CommonUtils.getIntOr(json, "versionId", 0);
        appDownloadUrl = CommonUtils.getStringOr(json, "appDownloadUrl", null);
        versionDesc = CommonUtils.getStringOr(json, "versionDesc", null);
    }

    public final String getDownloadUrl() {
        return appDownloadUrl;
    }

    public final String getVersionDesc() {
        return versionDesc;
    }

    public final int getVersionId() {
        return versionId;
    }

}
