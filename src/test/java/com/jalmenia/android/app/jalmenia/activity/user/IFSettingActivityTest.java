/*
 * Walks the settings screen's rows by title and checks where each one leads. Some open web pages,
 * checked by their title, url and type extras; others open the push settings and contact screens;
 * clearing the cache shows a dialog and starts no screen. The version label is checked against a
 * fixed string.
 */
package com.jalmenia.android.app.jalmenia.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.common.IFWebActivity;
import com.jalmenia.android.app.jalmenia.feed.MeFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen (opened from the Me tab with a plain intent). */
public class IFSettingActivityTest extends BackendTest {

    @Test
    public void pagesCacheContactAndVersion() {
        IFSettingActivity settings = Robolectric.buildActivity(IFSettingActivity.class).setup().get();
        assertEquals("当前版本 V3.7", ((TextView) settings.findViewById(R.id.version_label)).getText().toString());

        // The about page is built from the intent it got and must load its content as inline HTML
        // data.
        Intent about = open(settings, "关于我们");
        assertEquals(IFWebActivity.class.getName(), about.getComponent().getClassName());
        IFWebActivity web = Robolectric.buildActivity(IFWebActivity.class, about).setup().get();
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.aiw_page_title)).getText().toString());
        assertTrue(shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("<h3>关于我们</h3>"));

        Intent privacy = open(settings, "隐私条款");
        // The privacy and agreement rows pass the page by url, with a type extra (3 for privacy)
        // and a title extra.
        assertEquals(3, privacy.getIntExtra("type", 0));
        assertTrue(privacy.getStringExtra("url").endsWith("privacy_android.html"));
        Intent agreement = open(settings, "用户协议");
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertTrue(agreement.getStringExtra("url").endsWith("user-contract.html"));
        assertEquals(IFPushSettingActivity.class.getName(), open(settings, "推送通知设置").getComponent().getClassName());

        Intent contact = open(settings, "联系我们");
        assertEquals(IFContactUsActivity.class.getName(), contact.getComponent().getClassName());
        IFContactUsActivity contactUs = Robolectric.buildActivity(IFContactUsActivity.class, contact).setup().get();
        // The contact screen is built from its intent and must show an image.
        assertNotNull(((ImageView) contactUs.findViewById(R.id.image_view)).getDrawable());

        // Clearing the cache only shows a confirm dialog, so no screen starts; the success toast
        // comes after confirming, hence the wait.
        open(settings, "清理缓存");
        assertNull(shadowOf(settings).getNextStartedActivity());
        MeFragmentTest.clickButton(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the settings row with this title; returns the screen it started, if any. */
    private static Intent open(IFSettingActivity settings, String title) {
        // Only attached children are searched, so the row must be on screen; a title not found
        // fails with an AssertionError.
        RecyclerView list = settings.findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.cell_title)).getText().toString())) {
                row.performClick();
                return shadowOf(settings).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Depth-first search that returns the first WebView in the tree, or null if there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
