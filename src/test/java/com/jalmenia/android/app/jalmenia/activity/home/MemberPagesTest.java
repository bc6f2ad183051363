/*
 * Drives the membership web screens under Robolectric against the test backend. Each test logs in,
 * builds an activity, and checks its title and the URL its WebView loaded. It then plays the
 * page's script by calling the JsBridge registered as "android" directly. Finally it inspects the
 * intents, toasts, dialogs and server-side counters that follow. After each bridge call the main
 * looper is idled, so work the bridge posts has run before any assertion.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.feed.ModelSearchFragmentTest;
import com.jalmenia.android.app.jalmenia.util.JsBridge;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The member web pages and their JS bridge (MeFragment opens them with no extras). */
public class MemberPagesTest extends BackendTest {

    /**
     * Looks for the WebView inside the page's ai_container through the shared helper, the same
     * place all three screens here host their web content.
     */
    private static WebView web(Activity page) {
        return ModelSearchFragmentTest.webIn(page.findViewById(R.id.ai_container));
    }

    /** What the page's script does: window.android.callAndroid(message). */
    private static void callAndroid(Activity page, String message) {
        ((JsBridge) shadowOf(web(page)).getJavascriptInterface("android")).callAndroid(message);
        // Drains the main looper so anything the bridge posted to the main thread has run before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static int inviteLogs() {
        // Reads the demo account from the test server. An account that has never logged an invite
        // has no inviteLogs field, which counts as 0.
        JsonObject demo = server.account(DEMO_MOBILE);
        return demo.has("inviteLogs") ? demo.get("inviteLogs").getAsInt() : 0;
    }

    @Test
    public void vipPagesLoadAndTelDials() {
        loginDemo();
        IFVipEventActivity event = Robolectric.buildActivity(IFVipEventActivity.class).setup().get();
        assertEquals("我的会员", ((TextView) event.findViewById(R.id.ai_page_title)).getText().toString());
        // MeFragment starts these screens with no extras, so the loaded URL is fixed: the base URL
        // plus the page path.
        assertEquals(server.baseUrl() + "/seo/member/my", shadowOf(web(event)).getLastLoadedUrl());

        IFVipServiceActivity service = Robolectric.buildActivity(IFVipServiceActivity.class).setup().get();
        assertEquals("专属客服", ((TextView) service.findViewById(R.id.ai_page_title)).getText().toString());
        assertEquals(server.baseUrl() + "/seo/member/service", shadowOf(web(service)).getLastLoadedUrl());
        // A bridge message is JSON with a method and a value. tel with a number starts
        // ACTION_DIAL, which opens the dialer rather than placing a call.
        callAndroid(service, "{\"method\":\"tel\",\"value\":\"4008001234\"}");
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4008001234"), dial.getData());

        // Unknown, empty-valued and malformed messages are ignored.
        callAndroid(service, "{\"method\":\"close\",\"value\":\"1\"}");
        callAndroid(service, "{\"method\":\"tel\",\"value\":\"\"}");
        callAndroid(service, "tel:4008001234");
        // getNextStartedActivity removes what it returns, so the dial intent is already consumed.
        // Null here means none of the three messages above started anything.
        assertNull(shadowOf(service).getNextStartedActivity());
        // The close method is not acted on either, so the screen is still open.
        assertFalse(service.isFinishing());
    }

    @Test
    public void inviteShareLogsTheInviteAndUseCouponGoesToTheRouteTab() throws Exception {
        loginDemo();
        ModelSearchFragmentTest.installWeChat();
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        // Moves home off its first tab, so the last check can show that useCoupon switched back to
        // it.
        home.findViewById(R.id.item_3).performClick();
        assertFalse(home.findViewById(R.id.item_1).findViewById(R.id.item_title).isSelected());
        IFShareActivity share = Robolectric.buildActivity(IFShareActivity.class).setup().get();
        assertEquals("邀请好友", ((TextView) share.findViewById(R.id.ai_page_title)).getText().toString());
        // Only the prefix is fixed, because the friendName query depends on the logged-in account.
        assertTrue(shadowOf(web(share)).getLastLoadedUrl().startsWith(server.baseUrl() + "/seo/share/default?friendName="));

        // A share with an empty value is refused with a toast, and no share dialog is built.
        callAndroid(share, "{\"method\":\"share\",\"value\":\"\"}");
        assertEquals("分享地址错误，请重新拿打开页面", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Counter read before sharing, so the check below can require exactly one more log.
        int logs = inviteLogs();
        // The value is a path relative to the server. The expected webpage URL below shows it
        // joined to baseUrl.
        callAndroid(share, "{\"method\":\"share\",\"value\":\"share/invite?code=7\",\"title\":\"来坐飞机\"}");
        // Tapping pyq_btn in the share dialog hands the page to the app that installWeChat
        // registered, with the scene extra checked below as 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.pyq_btn).performClick();
        Intent wx = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(1, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("来坐飞机", wx.getStringExtra("_wxobject_title"));
        assertEquals(server.baseUrl() + "/seo/share/invite?code=7", wx.getStringExtra("_wxwebpageobject_webpageUrl"));
        // The invite is logged on the server without blocking the UI, so the test polls instead of
        // asserting at once.
        waitFor(() -> inviteLogs() == logs + 1);

        callAndroid(share, "{\"method\":\"useCoupon\"}");
        assertTrue(share.isFinishing());
        // useCoupon finishes the share screen right away, but the tab switch on home lands later,
        // so the looper is advanced 500 ms first.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(home.findViewById(R.id.item_1).findViewById(R.id.item_title).isSelected());
    }
}
