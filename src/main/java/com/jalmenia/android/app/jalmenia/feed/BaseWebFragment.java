/*
 * Hosts an AgentWeb web view inside a fragment layout that has back, title, refresh and share
 * buttons. onCreateView must run first: it inflates the layout, keeps the container and the
 * buttons, and wires their clicks. After that, loadUrl builds the AgentWeb inside the container
 * and stores it. Page start and finish events reach onPageStart and onPageLoaded through one
 * shared WebViewClient, and onPageLoaded shows the back button only while the web view has
 * history. The fragment's pause, resume and destroy callbacks pass to the AgentWeb's web lifecycle
 * once loadUrl has created it.
 */
package com.jalmenia.android.app.jalmenia.feed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.IWebLifeCycle;
import com.just.agentweb.WebCreator;
import com.just.agentweb.WebViewClient;
import com.jalmenia.android.app.jalmenia.R;

/**
 * Fragment hosting a web view with back, title, refresh and share controls. Subclasses react
 * through onPageLoaded, onPageStart, onShareClicked and onRefreshUnavailable.
 */
public class BaseWebFragment extends Fragment {
  /**
   * Parent view that loadUrl places the AgentWeb into; it is null until onCreateView has run.
   */
  private LinearLayout webContainer;
  private ImageButton backButton;
  private TextView titleView;
  private ImageButton refreshButton;
  private ImageButton shareButton;
  /**
   * Stays null until loadUrl runs, and each later loadUrl call replaces it; every null check on it
   * below covers the time before the first load.
   */
  private AgentWeb agentWeb;

  /**
   * One client is shared by every AgentWeb this fragment builds. It forwards page start and finish
   * to the overridable hooks after AgentWeb's own handling has run.
   */
  private final WebViewClient webViewClient =
      new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
          super.onPageStarted(webView, url, favicon);
          onPageStart(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          onPageLoaded(view, url);
        }
      };

  /**
   * Keeps the back button in step with the web view's history on each finished page. INVISIBLE
   * rather than GONE keeps the title row's layout fixed, and a null web view leaves the button as
   * it is.
   */
  public void onPageLoaded(WebView webView, String str) {
    if (webView != null) {
      if (webView.canGoBack()) {
        ImageButton imageButton = this.backButton;
        if (imageButton != null) {
          imageButton.setVisibility(View.VISIBLE);
        }
      } else {
        ImageButton imageButton2 = this.backButton;
        if (imageButton2 != null) {
          imageButton2.setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  public void onShareClicked() {}

  public void onPageStart(WebView webView, String str, Bitmap bitmap) {}

  public void onRefreshUnavailable() {}

  /**
   * Builds a new AgentWeb on every call and fills webContainer with it, using match-parent width
   * and height (-1, -1). It throws when webContainer is null, so it must only be called after
   * onCreateView.
   */
  public void loadUrl(String str) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "url");
    AgentWeb.AgentBuilder agentBuilder = AgentWeb.with(this);
    LinearLayout webContainer = this.webContainer;
    if (webContainer != null) {
      AgentWeb.CommonBuilder commonBuilder = agentBuilder.setAgentWebParent(
          webContainer,
          new LinearLayout.LayoutParams(-1, -1)).useDefaultIndicator();
      commonBuilder.setWebViewClient(this.webViewClient);
      AgentWeb.PreAgentWeb preAgentWeb = commonBuilder.createAgentWeb();
      // ready() has to come before go(url), which starts loading the URL and returns the AgentWeb
      // that the refresh and back buttons and the lifecycle methods use.
      preAgentWeb.ready();
      this.agentWeb = preAgentWeb.go(str);
    } else {
      kotlin.jvm.internal.Intrinsics.throwNpe();
      throw null;
    }
  }

  // Subclasses provide the implementation.
  public void clearCache() {
    throw null;
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Bundle arguments = getArguments();
    if (arguments != null) {
      arguments.getString("param1");
      arguments.getString("param2");
    }
  }

  /**
   * Inflates the layout, keeps the views that loadUrl and the subclasses need, and attaches the
   * click handlers. The title goes through setTitleView so that subclasses can read it back with
   * getTitleView.
   */
  @Override
  public View onCreateView(
      LayoutInflater layoutInflater,
      ViewGroup viewGroup,
      Bundle bundle) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
    View inflate = layoutInflater.inflate(R.layout.fragment_base_web, viewGroup, false);
    this.webContainer = inflate.findViewById(R.id.container);
    this.backButton =
        (ImageButton) inflate.findViewById(R.id.back_btn);
    setTitleView((TextView) inflate.findViewById(R.id.navigation_title));
    this.refreshButton =
        (ImageButton) inflate.findViewById(R.id.refresh_btn);
    this.shareButton =
        (ImageButton) inflate.findViewById(R.id.share_btn);
    ImageButton imageButton = this.refreshButton;
    if (imageButton != null) {
      imageButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              // A tap before any page has been loaded has no web view to reload, so the subclass
              // hook onRefreshUnavailable handles it instead.
              if (BaseWebFragment.this.getAgentWeb() == null) {
                BaseWebFragment.this.onRefreshUnavailable();
              } else {
                AgentWeb agentWeb = BaseWebFragment.this.getAgentWeb();
                if (agentWeb != null) {
                  WebCreator webCreator = agentWeb.getWebCreator();
                  if (webCreator != null) {
                    WebView webView = webCreator.getWebView();
                    if (webView != null) {
                      webView.reload();
                    }
                  }
                }
              }
            }
          });
    }
    ImageButton imageButton2 = this.backButton;
    if (imageButton2 != null) {
      imageButton2.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              AgentWeb agentWeb = BaseWebFragment.this.getAgentWeb();
              if (agentWeb != null) {
                // Asks AgentWeb to step back in the page history; before loadUrl has run, the tap
                // does nothing.
                agentWeb.back();
              }
            }
          });
    }
    ImageButton imageButton3 = this.shareButton;
    if (imageButton3 != null) {
      imageButton3.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              BaseWebFragment.this.onShareClicked();
            }
          });
    }
    return inflate;
  }

  public TextView getTitleView() {
    return this.titleView;
  }

  public void setTitleView(TextView textView) {
    this.titleView = textView;
  }

  /**
   * These accessors let subclasses change button visibility after the base layout is set up, as
   * ModelSearchFragment does for refresh, share and back.
   */
  protected final ImageButton getBackButton() {
    return this.backButton;
  }

  protected final AgentWeb getAgentWeb() {
    return this.agentWeb;
  }

  protected final ImageButton getRefreshButton() {
    return this.refreshButton;
  }

  protected final ImageButton getShareButton() {
    return this.shareButton;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearCache();
  }

  /**
   * Passes pause to the web view's lifecycle so that page activity follows the fragment; before
   * loadUrl this does nothing.
   */
  @Override
  public void onPause() {
    IWebLifeCycle webLifeCycle;
    super.onPause();
    AgentWeb agentWeb2 = this.agentWeb;
    if (agentWeb2 != null && (webLifeCycle = agentWeb2.getWebLifeCycle()) != null) {
      webLifeCycle.onPause();
    }
  }

  /**
   * Resumes the web view's lifecycle after the fragment resumes; subclasses that override this
   * method call it first.
   */
  @Override
  public void onResume() {
    IWebLifeCycle webLifeCycle;
    super.onResume();
    AgentWeb agentWeb2 = this.agentWeb;
    if (agentWeb2 != null && (webLifeCycle = agentWeb2.getWebLifeCycle()) != null) {
      webLifeCycle.onResume();
    }
  }

  /**
   * Destroys the web view's lifecycle along with the fragment, after the superclass teardown.
   */
  @Override
  public void onDestroy() {
    IWebLifeCycle webLifeCycle;
    super.onDestroy();
    AgentWeb agentWeb2 = this.agentWeb;
    if (agentWeb2 != null && (webLifeCycle = agentWeb2.getWebLifeCycle()) != null) {
      webLifeCycle.onDestroy();
    }
  }
}
