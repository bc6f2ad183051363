/*
 * Shares a quote from its detail screen and checks the backend side of sharing. The detail screen
 * starts the share screen for result with no share id. Each channel tapped there adds one to the
 * account's chainLogs counter on the server. Cancelling returns the id of the share record, whose
 * public page is fetched to check its content. Fed back to the detail screen, that id is reused by
 * the next share.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import static com.jalmenia.android.app.jalmenia.feed.RouteFragmentTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.feed.RouteFragmentTest;
import com.jalmenia.android.app.jalmenia.network.ApiClient;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Sharing a plane quote from its detail screen. */
public class IFSharePlaneActivityTest extends BackendTest {
    /**
     * Account used only by this test, so its chainLogs counter counts this test's shares alone.
     */
    private static final String MOBILE = "13940000002";

    /**
     * Reads the server's share-log counter for the account, counting a missing field as 0 so the
     * first share of a fresh account compares against zero.
     */
    private int chainLogs() {
        return server.account(MOBILE).get("chainLogs") == null ? 0 : server.account(MOBILE).get("chainLogs").getAsInt();
    }

    @Test
    public void shareCreatesTheRecordLogsEachShareAndReturnsTheId() throws Exception {
        RouteFragmentTest.loginCharter(MOBILE);
        IFPlaneDetailActivity detail = Robolectric.buildActivity(IFPlaneDetailActivity.class,
                IFPlaneListActivityTest.openQuote("飞鸿300")).setup().get();
        viewWithText(detail.getWindow().getDecorView(), "分享").performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // Request code 308, and shareId 0 because the quote has no share record yet.
        assertEquals(308, started.requestCode);
        assertEquals(0, started.intent.getIntExtra("shareId", -1));

        IFSharePlaneActivity share = Robolectric.buildActivity(IFSharePlaneActivity.class, started.intent).setup().get();
        // Baseline taken before any tap, since earlier runs may have left logs on the account;
        // each channel tap must add exactly one.
        int logs = chainLogs();
        viewWithText(share.getWindow().getDecorView(), "微信好友").performClick();
        waitFor(() -> chainLogs() == logs + 1);
        // a later share through another channel, once the record exists, is logged too
        viewWithText(share.getWindow().getDecorView(), "朋友圈").performClick();
        waitFor(() -> chainLogs() == logs + 2);

        viewWithText(share.getWindow().getDecorView(), "取消").performClick();
        assertTrue(share.isFinishing());
        // Cancel finishes with RESULT_OK and returns the created record's id under "shareId",
        // positive once the record exists.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        int shareId = shadowOf(share).getResultIntent().getIntExtra("shareId", 0);
        assertTrue(shareId > 0);
        // Loads the public share page straight from the backend's base URL. It must show the plane
        // name and the outbound route with its date in dash form, e.g. "上海 → 北京 " plus next year
        // and "-01-15".
        try (InputStream page = new URL(ApiClient.instance.baseUrl() + "share/flight?shareId=" + shareId).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("飞鸿300") && html.contains("上海 → 北京 " + IFPlaneListActivityTest.YEAR + "-01-15"));
        }

        // Hands the share result to the detail screen as the system would; a second tap on share
        // must then pass the same id instead of 0.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        viewWithText(detail.getWindow().getDecorView(), "分享").performClick();
        Intent again = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(shareId, again.getIntExtra("shareId", 0));
    }
}
