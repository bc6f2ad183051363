/*
 * Covers the invite campaigns reached from the member web page, and supplies the screen helpers
 * other tests in this package import. openFromMemberPage fetches the member page's HTML, finds the
 * link for a method and calls the page's "android" bridge with its JSON, returning the Intent the
 * page starts. find, click, loadedList, pullToRefresh and row locate, tap, lay out and read views
 * in activities and lists. The two tests walk from a friend's code to a coupon and to listing
 * one's own codes. They also check that blank and unknown codes are refused and that a used code
 * shows as claimed.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.network.OrderApi;
import com.jalmenia.android.app.jalmenia.util.JsBridge;

import com.jalmenia.android.app.jalmenia.ui.cell.Coupon;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Invite campaigns, opened from the member page; entering a friend's code, listing my codes. */
public class IFVipInviteListActivityTest extends BackendTest {


    /** Opens the member page as the Me tab does and taps its link for method, which calls the page's "android" bridge. */
    public static Intent openFromMemberPage(String method) throws Exception {
        // The member page is a web page, so its links cannot be tapped here; the HTML is
        // downloaded from the URL the WebView last loaded and the link is found in it instead.
        IFVipEventActivity page = Robolectric.buildActivity(IFVipEventActivity.class).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class, null);
        String html = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), UTF_8);
        // Matches a data-call attribute whose JSON starts with this method, e.g. for "coupon" it
        // captures {"method":"coupon",...} up to the closing quote; method is placed into the
        // pattern as is, so it must not contain regex characters.
        Matcher link = Pattern.compile("data-call='(\\{\"method\":\"" + method + "\"[^']*)'").matcher(html);
        assertTrue(html, link.find());
        ((JsBridge) shadowOf(web).getJavascriptInterface("android")).callAndroid(link.group(1));
        ShadowLooper.idleMainLooper();
        return shadowOf(page).getNextStartedActivity();
    }

    /** The first view of type under root whose text is text (any text when null). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first search, the root before its children, skipping views that are not shown.
        // With a non-null text the view is cast to TextView, so type must then be a TextView kind.
        if (type.isInstance(root) && root.isShown() && (text == null || text.equals(((TextView) root).getText().toString()))) return type.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type, text);
            if (v != null) return v;
        }
        return null;
    }

    /** Clicks the visible view showing text in the activity (or dialog), failing when there is none. */
    public static void click(View root, String text) {
        TextView v = find(root, TextView.class, text);
        // Fails when no view shows the text or when the click has no listener, since performClick
        // returns false then; idling the looper runs what the click posted.
        assertTrue("no view " + text, v != null && v.performClick());
        ShadowLooper.idleMainLooper();
    }

    public static RecyclerView loadedList(Activity a, int rows) {
        // Lets posted work run for 500 ms before waiting for at least rows items. The list is then
        // measured and laid out at 1080 by 4000 pixels so child views exist; only rows that fit
        // that height can be read with getChildAt.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView list = find(a.getWindow().getDecorView(), RecyclerView.class, null);
        waitFor(() -> list.getAdapter().getItemCount() >= rows);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Pulls the list down as a user does, and checks that the reload leaves as many rows as before. */
    public static RecyclerView pullToRefresh(Activity a) {
        SwipeRefreshLayout swipe = find(a.getWindow().getDecorView(), SwipeRefreshLayout.class, null);
        int rows = find(swipe, RecyclerView.class, null).getAdapter().getItemCount();
        // Starts the refresh through the swipe layout, waits until it stops refreshing and relays
        // out the list. The row count must be the same as before the pull, so a reload neither
        // drops nor duplicates rows.
        pullToRefresh(swipe);
        waitFor(() -> !swipe.isRefreshing());
        RecyclerView list = loadedList(a, rows);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    public static String row(RecyclerView list, int i, int id) {
        // i is a child index of the laid-out list, not an adapter position, so it works only for
        // rows currently laid out.
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void friendCodeJoinsCampaignThenMyCodesAreListed() throws Exception {
        registerAndLogin("13980450001");
        String friendCode = server.inviteCode(DEMO_MOBILE, "1");
        Intent open = openFromMemberPage("invite");
        assertEquals(IFVipInviteListActivity.class.getName(), open.getComponent().getClassName());
        IFVipInviteListActivity list = Robolectric.buildActivity(IFVipInviteListActivity.class, open).setup().get();
        // Two campaigns are expected: the first active, the second shown as expired by its button
        // text.
        RecyclerView rows = loadedList(list, 2);
        rows = pullToRefresh(list);
        assertEquals("邀请好友得券", row(rows, 0, R.id.cell_amount));
        assertEquals("活动有效期至：20991231", row(rows, 0, R.id.cell_end_date));
        assertEquals("已过期", row(rows, 1, R.id.cell_btn));

        click(rows.getChildAt(0), "使用");
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent enter = shadowOf(list).getNextStartedActivity();
        assertEquals(IFVipInvitationActivity.class.getName(), enter.getComponent().getClassName());
        IFVipInvitationActivity invitation = Robolectric.buildActivity(IFVipInvitationActivity.class, enter).setup().get();
        ((EditText) invitation.findViewById(R.id.code_input)).setText(" " + friendCode.toLowerCase() + " ");
        click(invitation.getWindow().getDecorView(), "提交");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(R.id.confirm).performClick();
        assertTrue(invitation.isFinishing());
        // Once used, the demo account's code for the campaign is replaced by a new one, and the
        // new user has one coupon.
        assertFalse(friendCode.equals(server.inviteCode(DEMO_MOBILE, "1")));
        assertEquals(1, coupons().size());

        // The same "use" button, after the user has joined the campaign, opens the list of the
        // user's own codes instead of the code entry screen.
        click(rows.getChildAt(0), "使用");
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent mine = shadowOf(list).getNextStartedActivity();
        assertEquals(IFVipGetFriendActivity.class.getName(), mine.getComponent().getClassName());
        IFVipGetFriendActivity codes = Robolectric.buildActivity(IFVipGetFriendActivity.class, mine).setup().get();
        RecyclerView codeRows = loadedList(codes, 5);
        codeRows = pullToRefresh(codes);
        String myCode = server.inviteCode("13980450001", "1");
        // Row 1 of the codes list holds this user's current code for campaign "1"; copying it puts
        // text containing the code on the clipboard.
        assertEquals(myCode, row(codeRows, 1, R.id.code_label));
        click(codeRows.getChildAt(1), "复制邀请码");
        assertEquals("复制邀请码成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) codes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains(myCode));
    }

    @Test
    public void blankOrWrongCodeIsRefusedAndAFriendsUseShowsMyCodeClaimed() {
        registerAndLogin("13980450002");
        IFVipInvitationActivity invitation = Robolectric.buildActivity(IFVipInvitationActivity.class,
                new Intent().putExtra("campaignId", "1")).setup().get();
        View screen = invitation.getWindow().getDecorView();
        EditText input = invitation.findViewById(R.id.code_input);
        // A blank code is refused without a request and without a toast; only the unknown code
        // below shows one, which the toast count of 1 proves.
        input.setText("   ");
        click(screen, "提交");
        input.setText("NOSUCH");
        click(screen, "提交");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // A refused code shows no success dialog, keeps the screen open and grants no coupon.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(invitation.isFinishing());
        assertEquals(0, coupons().size());

        String code = server.inviteCode(DEMO_MOBILE, "1");
        input.setText(code);
        click(screen, "提交");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, coupons().size());
        // Logs in as the demo account to see its own codes, among them the one just used by the
        // new user.
        loginDemo();
        IFVipGetFriendActivity codes = Robolectric.buildActivity(IFVipGetFriendActivity.class,
                new Intent().putExtra("campaignId", "1")).setup().get();
        RecyclerView rows = loadedList(codes, 5);
        View claimed = null;
        // The claimed row is found by its code text, not by position, because the list holds at
        // least five codes.
        for (int i = 0; i < rows.getChildCount(); i++) if (code.equals(row(rows, i, R.id.code_label))) claimed = rows.getChildAt(i);
        assertEquals("已领取", ((TextView) claimed.findViewById(R.id.cell_btn)).getText().toString());
        claimed.findViewById(R.id.cell_btn).performClick();
        // Tapping a claimed code's button shows no new toast; the count is still the one from the
        // unknown code.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The logged-in user's coupons as the backend lists them. */
    static List<Coupon> coupons() {
        // Copies the list in the callback and takes only the first delivered list, so later
        // callbacks do not change the result.
        List<List<Coupon>> got = new ArrayList<>();
        OrderApi.Companion.getCouponList(l -> { got.add(new ArrayList<>(l)); return Unit.INSTANCE; }, IFVipInviteListActivityTest::fail);
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * Error callback for the Kotlin API calls: it fails the test and is typed to return Unit so a
     * method reference fits the callback.
     */
    public static Unit fail(java.io.IOException e) {
        throw new AssertionError(e);
    }
}
