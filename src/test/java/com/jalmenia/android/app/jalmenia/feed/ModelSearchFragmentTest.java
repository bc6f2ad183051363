/*
 * Tests the home screen's model-search tab, a web page that the tab hosts and can share. Static
 * helpers prepare the third-party SDKs on the JVM. WeChat is installed as a package with the
 * signature its SDK expects, and the Weibo SDK is set to registered through reflection. The main
 * test loads the search page and moves to a model detail page. It then shares that page through
 * three channels and checks the intent each one starts. A second test checks that a logged-out tab
 * starts the login screen, and that a later session reloads the page. The @After hook clears the
 * Weibo state that the first test sets.
 */
package com.jalmenia.android.app.jalmenia.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.ShareTransActivity;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The model search tab (home tab 1). */
public class ModelSearchFragmentTest extends BackendTest {

    /**
     * Sets the Weibo SDK's state as after registerApp's visitor login (its native part cannot load
     * on the JVM): registered, registerApp returns at once and shares use the app's AuthInfo.
     */
    private static void weiboRegistered(boolean registered) throws ReflectiveOperationException {
        // The SDK's class and fields are looked up by name and made accessible. They are static,
        // so set() takes a null target.
        Class<?> sdk = Class.forName("com.sina.weibo.sdk.a");
        Field ready = sdk.getDeclaredField("a"), auth = sdk.getDeclaredField("b");
        ready.setAccessible(true);
        auth.setAccessible(true);
        ready.set(null, registered);
        // Unregistering also clears the AuthInfo, so the next test starts from an empty SDK.
        auth.set(null, registered ? new AuthInfo(RuntimeEnvironment.getApplication(), "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html", "") : null);
    }

    /**
     * The SDK's state is static and outlives a test, so it is reset after every test.
     */
    @After
    public void unregisterWeibo() throws ReflectiveOperationException {
        weiboRegistered(false);
    }

    /** Puts a WeChat with its real signature on the device, so the SDK sends its requests to it. */
    public static void installWeChat() throws ReflectiveOperationException {
        // Reads the expected signature from the SDK's own constant, so the installed package
        // matches what the SDK compares against.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        // Robolectric's package manager now reports the package, with that signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** The web view inside a container filled by the AgentWeb builder. */
    public static WebView webIn(View container) {
        // Depth-first search; returns the first WebView found, or null when the tree has none.
        if (container instanceof WebView) return (WebView) container;
        for (int i = 0; container instanceof ViewGroup && i < ((ViewGroup) container).getChildCount(); i++) {
            WebView w = webIn(((ViewGroup) container).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static View openTab(IFHomeActivity home) {
        // item_2 opens the model-search tab; idling attaches its fragment before it is looked up.
        home.findViewById(R.id.item_2).performClick();
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ModelSearchFragment).findFirst().get().getView();
    }

    private static Intent share(IFHomeActivity home, View tab, int channel) {
        tab.findViewById(R.id.share_btn).performClick();
        // channel is the id of a button in the share dialog.
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
        // Returns the intent the share started, or null if it started none.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void searchPageThenModelDetailSharesToMiniProgramTimelineAndWeibo() throws Exception {
        loginDemo();
        installWeChat();
        weiboRegistered(true);
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        View tab = openTab(home);
        WebView web = webIn(tab.findViewById(R.id.container));
        assertEquals("搜机型", ((TextView) tab.findViewById(R.id.navigation_title)).getText().toString());
        // The search page is loaded with isApp=1 and the current session as jid.
        assertEquals(server.baseUrl() + "/share/searchModel?isApp=1&jid=" + AccountManager.INSTANCE.getSession(),
                shadowOf(web).getLastLoadedUrl());
        tab.findViewById(R.id.refresh_btn).performClick();
        // The refresh button reloads the web view once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The search page has no share button; it appears only on a detail page.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.share_btn).getVisibility());

        // The user taps a model in the page: the web view loads its detail page.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // Lets the page report history, so the tab's back button can appear.
        shadowOf(web).setCanGoBack(true);
        String detail = server.baseUrl() + "/share/modelDetail?modelId=7&modelName=G650%20ER";
        // The detail URL carries modelId=7 and an encoded model name, which decodes to the title
        // the shares use.
        web.loadUrl(detail);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.share_btn).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.back_btn).getVisibility());

        Intent timeline = share(home, tab, R.id.pyq_btn);
        assertEquals("com.tencent.mm", timeline.getComponent().getPackageName());
        // Scene 1 is WeChat's timeline; the title and link come from the detail URL.
        assertEquals(1, timeline.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("G650 ER", timeline.getStringExtra("_wxobject_title"));
        assertEquals(detail, timeline.getStringExtra("_wxwebpageobject_webpageUrl"));

        Intent mini = share(home, tab, R.id.wechat_btn);
        // Scene 0 is a chat, which the tab shares as a mini program.
        assertEquals(0, mini.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // The model id 7 from the URL becomes keyId=7 in the mini program's path.
        assertEquals("pages/detail/detail?keyId=7", mini.getStringExtra("_wxminiprogram_path"));
        assertEquals(detail, mini.getStringExtra("_wxminiprogram_webpageurl"));

        Intent weibo = share(home, tab, R.id.weibo_btn);
        // The Weibo share goes through the SDK's ShareTransActivity and carries a web page object.
        assertEquals(ShareTransActivity.class.getName(), weibo.getComponent().getClassName());
        WebpageObject page = weibo.getParcelableExtra("_weibo_message_media");
        assertEquals("G650 ER", page.title);
        assertEquals(detail, page.actionUrl);

        tab.findViewById(R.id.back_btn).performClick();
        // The back button calls goBack once.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void loggedOutTabAsksForLoginAndNewSessionReloadsThePage() {
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        // Removes the intent the activity started during setup from the queue, so the next read
        // returns the one the tab starts.
        shadowOf(home).getNextStartedActivityForResult();
        View tab = openTab(home);
        // The tab's reaction to a missing login is delayed, so the looper runs 300 ms ahead.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(IFLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A logged-out tab creates no web view in its container.
        assertEquals(0, ((ViewGroup) tab.findViewById(R.id.container)).getChildCount());
        // The bottom bar selects item_1 again.
        assertTrue(home.findViewById(R.id.item_1).findViewById(R.id.item_title).isSelected());

        // Logged in: a later login (new session) reloads the page with the new jid on resume.
        loginDemo();
        // The controller is kept, so the activity can later be paused and resumed.
        ActivityController<IFHomeActivity> c = Robolectric.buildActivity(IFHomeActivity.class).setup();
        WebView web = webIn(openTab(c.get()).findViewById(R.id.container));
        String first = AccountManager.INSTANCE.getSession();
        // A second login yields a new session, which the next line checks.
        loginDemo();
        assertTrue(!first.equals(AccountManager.INSTANCE.getSession()));
        // Resuming notices the changed session and loads the search page again with the new jid.
        c.pause().resume();
        assertEquals(server.baseUrl() + "/share/searchModel?isApp=1&jid=" + AccountManager.INSTANCE.getSession(),
                shadowOf(web).getLastLoadedUrl());
    }
}
