/*
 * Robolectric tests cover the web page screen, driven only by intent extras. Type 2 loads a raw
 * resource's HTML into the WebView, and type 3 loads a URL while the progress bar follows the
 * page; when the matching extra is missing, nothing is loaded. The tests locate the WebView inside
 * the screen's container and read what was loaded from its shadow.
 */
package com.jalmenia.android.app.jalmenia.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.feed.ModelSearchFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web page screen, with the extras its callers (settings, agreements, articles) pass. */
public class IFWebActivityTest extends BackendTest {

    /**
     * The caller's intent carries all the extras; setup() runs the loading path in onCreate.
     */
    private static IFWebActivity open(Intent intent) {
        return Robolectric.buildActivity(IFWebActivity.class, intent).setup().get();
    }

    /**
     * The WebView is found inside the aiw_container layout through the shared helper, not by id.
     */
    private static WebView web(IFWebActivity page) {
        return ModelSearchFragmentTest.webIn(page.findViewById(R.id.aiw_container));
    }

    @Test
    public void aboutShowsTheRawHtmlAndDocumentsLoadTheirUrlWithProgress() {
        // Settings' "about us": type 2 with the raw resource.
        IFWebActivity about = open(new Intent(RuntimeEnvironment.getApplication(), IFWebActivity.class)
                .putExtra("type", 2).putExtra("resId", 2131689472).putExtra("title", "关于我们"));
        TextView title = about.findViewById(R.id.aiw_page_title);
        assertEquals("关于我们", title.getText().toString());
        // Type 2 goes through loadDataWithBaseURL as text/html, so the shadow records the data and
        // not a loaded URL.
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(web(about)).getLastLoadDataWithBaseURL();
        assertTrue(html.data.contains("<h3>关于我们</h3>"));
        assertEquals("text/html", html.mimeType);
        ((ViewGroup) title.getParent()).getChildAt(0).performClick();
        assertTrue(about.isFinishing());

        // Settings' user agreement: type 3 with a URL; the indicator follows the page's progress.
        IFWebActivity doc = open(new Intent(RuntimeEnvironment.getApplication(), IFWebActivity.class)
                .putExtra("type", 3).putExtra("title", "用户协议").putExtra("url", "https://www.company.example/user-contract.html"));
        WebView web = web(doc);
        assertEquals("https://www.company.example/user-contract.html", shadowOf(web).getLastLoadedUrl());
        ProgressBar bar = doc.findViewById(R.id.aiw_progress_bar);
        // The chrome client is called directly: at 40 the bar shows progress 40 and stays visible.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Reaching 100 hides the bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void missingResourceOrUrlLoadsNothing() {
        // Type 2 without resId and type 3 without url leave the WebView empty, with no data and no
        // URL loaded.
        IFWebActivity noRes = open(new Intent(RuntimeEnvironment.getApplication(), IFWebActivity.class).putExtra("type", 2));
        assertNull(shadowOf(web(noRes)).getLastLoadDataWithBaseURL());
        IFWebActivity noUrl = open(new Intent(RuntimeEnvironment.getApplication(), IFWebActivity.class).putExtra("type", 3));
        assertNull(shadowOf(web(noUrl)).getLastLoadedUrl());
    }
}
