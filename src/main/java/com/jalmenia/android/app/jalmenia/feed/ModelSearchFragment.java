/*
 * Shows the model search page for the logged-in account's jid and lets the user share a model
 * detail page. onCreateView builds the search URL from the API base URL and the session jid and
 * loads it with loadUrl, or asks for a login when there is no session. onResume reloads the page
 * when the session jid has changed since then. Each finished page updates currentUrl, which
 * onPageLoaded uses to show the share button only on model detail pages and to clear history on
 * the search page. onShareClicked reads modelId and modelName from currentUrl's query and opens a
 * dialog whose chosen type picks one of three ShareHelper calls.
 */
package com.jalmenia.android.app.jalmenia.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.dialog.ShareDialog;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.ShareHelper;
import com.jalmenia.android.app.jalmenia.network.ApiClient;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IUrlLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ModelSearchFragment extends BaseWebFragment {
  /**
   * Holds newInstance, which stores the two arguments under the keys that BaseWebFragment.onCreate
   * reads.
   */
  public static final Companion Companion = new Companion(null);

  /**
   * Session jid used in the last search URL; onResume compares it with the current session to
   * decide whether to reload.
   */
  private String jid;

  private HashMap modelCache;

  /**
   * Address of the page being shown. It is set when the search URL is built and again on every
   * finished page, and the share step reads it for the page link and the query values.
   */
  private String currentUrl;

  private ShareHelper shareHelper;

  /**
   * Static accessors that give the share handler, a class local to onShareClicked, access to the
   * private fields.
   */
  public static final ShareHelper getShareHelper(ModelSearchFragment fragment) {
    return fragment.shareHelper;
  }

  public static final String getCurrentUrl(ModelSearchFragment fragment) {
    return fragment.currentUrl;
  }

  @Override
  public void clearCache() {
    HashMap hashMap = this.modelCache;
    if (hashMap != null) hashMap.clear();
  }

  @Override
  public void onResume() {
    super.onResume();
    StringBuilder sb = new StringBuilder();

    // The reload below needs a jid that onCreateView has already recorded. If no session existed
    // when the view was created, this.jid stays null and resume loads nothing.
    String jid = AccountManager.INSTANCE.getSession();
    // Reload only when an already loaded jid has changed.
    if (jid != null
        && this.jid != null
        && this.jid.length() != 0
        && !kotlin.jvm.internal.Intrinsics.areEqual(this.jid, jid)) {
      this.jid = jid;
      // Same URL shape as in onCreateView, for example base + "share/searchModel?isApp=1&jid=" +
      // "abc". Both places must keep the "share/searchModel" prefix that onPageLoaded checks.
      sb.append(ApiClient.instance.baseUrl());
      sb.append("share/searchModel?isApp=1&jid=");
      sb.append(this.jid);
      this.currentUrl = sb.toString();
      AgentWeb agentWeb = getAgentWeb();
      if (agentWeb != null) {
        IUrlLoader urlLoader = agentWeb.getUrlLoader();
        if (urlLoader != null) {
          String str = this.currentUrl;
          if (str != null) {
            // Loads the new URL into the existing AgentWeb instead of calling loadUrl, which would
            // build a second web view in the container.
            urlLoader.loadUrl(str);
            return;
          } else {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
          }
        }
      }
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater layoutInflater,
      ViewGroup viewGroup,
      Bundle bundle) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
    // The superclass call must come first: it inflates the layout, wires the buttons and sets the
    // title view and container that this method and loadUrl depend on.
    View onCreateView =
        super.onCreateView(layoutInflater, viewGroup, bundle);
    FragmentActivity activity = getActivity();
    if (activity == null) {
      kotlin.jvm.internal.Intrinsics.throwNpe();
      throw null;
    }
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
    // The helper is tied to the hosting activity and is kept for the share dialog and for the
    // unregister call in onDestroy.
    this.shareHelper = new ShareHelper(activity);
    TextView titleView = getTitleView();
    if (titleView != null) {
      // Fixed title text for this screen.
      titleView.setText("搜机型");
    }
    AccountManager accountManager = AccountManager.INSTANCE;
    String storedJid = accountManager.getSession();
    // A null or empty session opens the login prompt and loads no page, so jid and currentUrl stay
    // null until a session exists.
    if (storedJid == null || storedJid.length() == 0) {
      accountManager.promptLogin();
    } else {
      this.jid = accountManager.getSession();
      StringBuilder sb = new StringBuilder();
      sb.append(ApiClient.instance.baseUrl());
      sb.append("share/searchModel?isApp=1&jid=");
      sb.append(this.jid);
      this.currentUrl = sb.toString();
      String str = this.currentUrl;
      if (str != null) {
        loadUrl(str);
      } else {
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
      }
    }
    // The refresh button is shown here; the base class sets no visibility on it.
    ImageButton refreshButton = getRefreshButton();
    if (refreshButton != null) {
      refreshButton.setVisibility(View.VISIBLE);
    }
    return onCreateView;
  }

  @Override
  public void onPageLoaded(WebView webView, String str) {
    // The superclass first sets the back button from the history; the search-page branch below may
    // then hide it again.
    super.onPageLoaded(webView, str);
    if (str != null) {
      this.currentUrl = str;
      // Case-insensitive match, so any detail page address, for example
      // "…/share/modelDetail?modelId=42", shows the share button, and every other page hides it.
      if (kotlin.text.StringsKt.contains(str, "share/modelDetail", true)) {
        ImageButton shareButton = getShareButton();
        if (shareButton != null) {
          shareButton.setVisibility(View.VISIBLE);
        }
      } else {
        ImageButton shareButton2 = getShareButton();
        if (shareButton2 != null) {
          // INVISIBLE keeps the button's layout space.
          shareButton2.setVisibility(View.INVISIBLE);
        }
      }
      // Case-sensitive prefix check against the base URL. On the search page the history is
      // cleared and back is hidden, so the search page acts as the root and back cannot leave it.
      if (kotlin.text.StringsKt.startsWith(str, ApiClient.instance.baseUrl() + "share/searchModel", false)) {
        if (webView != null) {
          webView.clearHistory();
        }
        ImageButton backButton = getBackButton();
        if (backButton != null) {
          backButton.setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  @Override
  public void onShareClicked() {
    try {
      super.onShareClicked();
      String url = this.currentUrl;
      if (url == null) {
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
      }
      // Takes the text after the last "?"; a URL with no "?" yields the whole URL, and its parts
      // then match no key.
      String query = (String) CollectionsKt.last(kotlin.text.StringsKt.split(url, new String[] {"?"}, false, 0));
      // Ref holders let the local handler class read values that the loop below assigns, because
      // locals captured by a class must be effectively final.
      final kotlin.jvm.internal.Ref.ObjectRef<String> modelIdRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
      modelIdRef.element = null;
      final kotlin.jvm.internal.Ref.ObjectRef<String> modelNameRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
      modelNameRef.element = null;
      List parts = kotlin.text.StringsKt.split(query, new String[] {"&"}, false, 0);
      // For "…?modelId=42&modelName=Air%20X" this gives modelId "42" and modelName "Air X". The
      // value is the text after the last "=", and a parameter matches on its prefix alone, so a
      // key such as "modelIdx" would overwrite it too.
      for (String str : (List<String>) parts) {
        if (kotlin.text.StringsKt.startsWith(str, "modelId", false)) {
          modelIdRef.element = (String) CollectionsKt.last(kotlin.text.StringsKt.split(str, new String[] {"="}, false, 0));
        }
        if (kotlin.text.StringsKt.startsWith(str, "modelName", false)) {
          // URLDecoder.decode declares a checked exception; the outer catch passes it on through
          // sneakyThrow.
          modelNameRef.element = URLDecoder.decode((String) CollectionsKt.last(kotlin.text.StringsKt.split(str, new String[] {"="}, false, 0)), "utf-8");
        }
      }
      Context context = getContext();
      if (context != null) {
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "it");

        // Callback given to ShareDialog. It receives the chosen share type and maps 1, 2 and 3 to
        // the three ShareHelper calls; any other value does nothing.
        final class ShareTypeHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Integer, kotlin.Unit> {
          ShareTypeHandler() {
            super(1);
          }

          @Override
          public kotlin.Unit invoke(Integer type) {
            onShareTypeSelected(type);
            return kotlin.Unit.INSTANCE;
          }

          public final void onShareTypeSelected(int i) {
            // Type 2 builds a mini-program share whose thumbnail is a bundled raw image,
            // re-encoded as PNG bytes. The quality value 100 has no effect on lossless PNG.
            if (i == 2) {
              Context context = ModelSearchFragment.this.getContext();
              if (context == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
              }
              kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
              InputStream openRawResource = context.getResources().openRawResource(R.raw.wechat_mini_thumb_search_air);
              kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(openRawResource, "context!!.resources.open…at_mini_thumb_search_air)");
              Bitmap bitmap = BitmapFactory.decodeStream(openRawResource);
              try {
                openRawResource.close();
              } catch (IOException e) {
                // The bitmap is already decoded, so a failed close changes nothing here.
              }
              ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
              bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
              byte[] toByteArray = byteArrayOutputStream.toByteArray();
              ShareHelper shareHelper = ModelSearchFragment.getShareHelper(ModelSearchFragment.this);
              if (shareHelper != null) {
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(toByteArray, "byteArray");
                String pageUrl = ModelSearchFragment.getCurrentUrl(ModelSearchFragment.this);
                if (pageUrl == null) {
                  kotlin.jvm.internal.Intrinsics.throwNpe();
                  throw null;
                }
                // The mini-program path carries modelId; when the URL had no modelId, the path
                // ends in "keyId=null".
                shareHelper.shareMiniProgram("私人飞机搜索引擎", "机型详情", toByteArray, pageUrl, "gh_xxxxxxxxxxxx", "pages/detail/detail?keyId=" + (String) modelIdRef.element);
              }
            } else if (i == 1) {
              ShareHelper shareHelper2 = ModelSearchFragment.getShareHelper(ModelSearchFragment.this);
              if (shareHelper2 != null) {
                // String.valueOf turns a missing model name into the text "null" instead of
                // throwing.
                String title = String.valueOf((String) modelNameRef.element);
                String pageUrl = ModelSearchFragment.getCurrentUrl(ModelSearchFragment.this);
                if (pageUrl == null) {
                  kotlin.jvm.internal.Intrinsics.throwNpe();
                  throw null;
                }
                shareHelper2.shareToTimeline(title, "机型详情", pageUrl);
              }
            } else if (i == 3) {
              ShareHelper shareHelper3 = ModelSearchFragment.getShareHelper(ModelSearchFragment.this);
              if (shareHelper3 != null) {
                String title = String.valueOf((String) modelNameRef.element);
                String pageUrl = ModelSearchFragment.getCurrentUrl(ModelSearchFragment.this);
                if (pageUrl == null) {
                  kotlin.jvm.internal.Intrinsics.throwNpe();
                  throw null;
                }
                shareHelper3.shareToWeibo(title, "机型详情", pageUrl);
              }
            }
          }
        }

        // The dialog opens only while the fragment has a context; without one the tap does
        // nothing.
        new ShareDialog(context, new ShareTypeHandler()).show();
      }
    } catch (Throwable throwable) {
      // Rethrows the caught throwable unchanged, including the checked decoding exception, so it
      // propagates without being wrapped.
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ShareHelper shareHelper2 = this.shareHelper;
    // Releases the share helper's registration after the web view's lifecycle has been destroyed
    // in the superclass.
    if (shareHelper2 != null) shareHelper2.unregisterWeChat();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // clearCache only empties the map, so running it again after the superclass call leaves the
    // same empty state.
    clearCache();
  }

  // Rethrows any throwable, checked ones included, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets the compiler accept the throw of any throwable; the declared
    // RuntimeException return type is never actually returned.
    throw (T) thrown;
  }

  public static final class Companion {
    private Companion() {}

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Both arguments must be non-null; they are stored under "param1" and "param2" in the
     * fragment's argument bundle.
     */
    public final ModelSearchFragment newInstance(String str, String str2) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "param1");
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str2, "param2");
      ModelSearchFragment modelSearchFragment = new ModelSearchFragment();
      Bundle bundle = new Bundle();
      bundle.putString("param1", str);
      bundle.putString("param2", str2);
      modelSearchFragment.setArguments(bundle);
      return modelSearchFragment;
    }
  }
}
