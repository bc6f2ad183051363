/*
 * Holds one banner's image URL, title and link URL, read from a JSON object. ImageTitleCell shows
 * the image and title in a list row.
 */
package com.jalmenia.android.app.jalmenia.ui.cell;

import com.jalmenia.android.app.jalmenia.util.CommonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class BannerItem {
    @Nullable
    private String imageUrl;
    @Nullable
    private String linkUrl;
    @Nullable
    private String title;

    public BannerItem(){
    }

    @Nullable
    public final String getImageUrl() {
        return this.imageUrl;
    }

    @Nullable
    public final String getLinkUrl() {
        return this.linkUrl;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    /**
     * Each field gets what CommonUtils.getStringOr returns for its key, with null as the fallback,
     * so a missing key can leave the field null. The no-argument constructor leaves all three
     * fields null.
     */
    public BannerItem(@NotNull JSONObject json) {
        super();
        this.imageUrl = CommonUtils.getStringOr(json, "imageUrl", null);
        this.title = CommonUtils.getStringOr(json, "title", null);
        this.linkUrl = CommonUtils.getStringOr(json, "linkUrl", null);
        CommonUtils.getStringOr(json, "createTimeStr", null);
    }
}
