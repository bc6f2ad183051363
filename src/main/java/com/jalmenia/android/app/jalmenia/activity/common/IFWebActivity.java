/*
 * Shows HTML in a WebView that is created in code and placed in a layout container, with a title
 * bar, a background image and a progress indicator fed by a WebChromeClient. The intent extra
 * "type" chooses the content: 1 and 2 go through loadRawResource, and 3 loads the "url" extra. Any
 * other value, including the default 0, leaves the page unloaded. onPause and onResume forward the
 * activity lifecycle to the WebView, and onDestroy releases it.
 */
package com.jalmenia.android.app.jalmenia.activity.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.just.agentweb.WebIndicator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;

public final class IFWebActivity extends AppCompatActivity {
    private WebView webView;
    private TextView titleView;
    private WebIndicator progressIndicator;

    /**
     * Builds the page text in memory and loads it as UTF-8 HTML with no base URL. Only type 2
     * reads anything: it opens the raw resource named by the "resId" extra. If that extra is
     * missing, its default of 0 makes the method return without loading. For type 1 nothing is
     * read, and the buffer is loaded as it stands.
     */
    private final void loadRawResource(int type) {
        try {
            StringBuilder buffer = new StringBuilder();
            if (type == 2) {
                int resId = getIntent().getIntExtra("resId", 0);
                if (resId == 0) {
                    return;
                }
                InputStream input = getResources().openRawResource(resId);
                Intrinsics.checkExpressionValueIsNotNull(input, "resources.openRawResource(resId)");
                // ReadLineAppender appends each line with no separator, so the resource's line
                // breaks do not carry over into htmlData.
                TextStreamsKt.forEachLine(new BufferedReader(new InputStreamReader(input)), new ReadLineAppender(buffer));
                input.close();
            }
            String htmlData = buffer.toString();
            Intrinsics.checkExpressionValueIsNotNull(htmlData, "buffer.toString()");
            WebView webView = this.webView;
            if (webView == null) {
                Intrinsics.throwNpe();
            }
            webView.loadDataWithBaseURL((String) null, htmlData, "text/html", "UTF-8", (String) null);
        } catch (Throwable throwable) {
            // Any failure, such as an IOException while reading, is rethrown unchanged and
            // unwrapped to onCreate.
            throw sneakyThrow(throwable);
        }
    }

    public final void back(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ifweb);
        ((ImageView) findViewById(R.id.ai_background)).setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());
        LinearLayout layout = findViewById(R.id.aiw_container);
        progressIndicator = findViewById(R.id.aiw_progress_bar);
        IFWebActivity iFWebActivity = this;
        // The WebView uses the application context. The layout params of -1 (MATCH_PARENT) in both
        // directions make it fill the container.
        webView = new WebView(iFWebActivity.getApplicationContext());
        layout.addView(webView);
        WebView webView1 = this.webView;
        if (webView1 != null) {
            webView1.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

            WebSettings settings = webView1.getSettings();
            if (settings != null) {
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                settings.setJavaScriptEnabled(true);
                settings.setSupportZoom(false);
                settings.setAllowFileAccess(true);
                settings.setUseWideViewPort(true);
                settings.setDatabaseEnabled(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                settings.setDefaultTextEncodingName("UTF-8");
                // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, which lets an HTTPS page load HTTP
                // subresources.
                settings.setMixedContentMode(0);
                settings.setDomStorageEnabled(true);
                settings.setBlockNetworkImage(false);
            }

            webView1.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    // The WebView reports progress from 0 to 100, and that value is passed
                    // straight to the indicator.
                    WebIndicator webIndicator = IFWebActivity.this.progressIndicator;
                    if (webIndicator == null) Intrinsics.throwNpe();
                    webIndicator.setProgress(newProgress);
                }

            });
        }

        this.titleView = findViewById(R.id.aiw_page_title);
        String title = getIntent().getStringExtra("title");
        // When no "title" extra is given, the title view keeps the text from its layout.
        if (title != null) {
            TextView textView = this.titleView;
            if (textView == null) Intrinsics.throwNpe();
            textView.setText(title);
        }

        // When the "type" extra is missing, it defaults to 0, which matches neither branch below.
        int type = getIntent().getIntExtra("type", 0);

        if (type == 1 || type == 2) {
            loadRawResource(type);
        } else if (type == 3) {
            String url = getIntent().getStringExtra("url");
            if (url != null) {
                WebView webView2 = this.webView;
                if (webView2 == null) Intrinsics.throwNpe();
                webView2.loadUrl(url);
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        WebView webView = this.webView;
        if (webView != null) {
            // destroy is the final call, and the WebView must not be used after it.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    protected void onPause() {
        super.onPause();
        WebView webView = this.webView;
        if (webView != null) {
            webView.onPause();
        }
    }

    protected void onResume() {
        super.onResume();
        WebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
        }
    }

    // Rethrows any exception, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
