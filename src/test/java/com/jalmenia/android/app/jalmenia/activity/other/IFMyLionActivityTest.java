/*
 * Adopts a lion through ChainApi, then checks how the my-lion screen shows it and how the share
 * screen hands the lion's invite link to WeChat and Weibo. The nested shadow replaces the Weibo
 * SDK's startup on the JVM, and instrumentedPackages lets Robolectric apply that shadow to the SDK
 * package. The test opens the my-lion screen a second time to show that its hint badge appears
 * only on the first visit.
 */
package com.jalmenia.android.app.jalmenia.activity.other;

import static com.jalmenia.android.app.jalmenia.activity.home.IFVipInviteListActivityTest.click;
import static com.jalmenia.android.app.jalmenia.activity.home.IFVipInviteListActivityTest.registerAndLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFVipInviteListActivityTest;
import com.jalmenia.android.app.jalmenia.feed.ModelSearchFragmentTest;
import com.jalmenia.android.app.jalmenia.model.Pet;
import com.jalmenia.android.app.jalmenia.network.ChainApi;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;
import com.weibo.ssosdk.WeiboSsoSdkConfig;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** My lion shown, then its invite link shared to WeChat and Weibo through ShareHelper. */
@Config(shadows = IFMyLionActivityTest.ShadowWeiboSsoSdk.class, instrumentedPackages = "com.weibo.ssosdk")
public class IFMyLionActivityTest extends BackendTest {

    /** The Weibo SDK loads a native library when it starts; the visitor login answers at once. */
    @Implements(WeiboSsoSdk.class)
    public static class ShadowWeiboSsoSdk {
        /**
         * An empty static initializer stops the SDK's class setup from running at all.
         */
        @Implementation protected static void __staticInitializer__() {}
        /**
         * Config is accepted as given, so the share path proceeds.
         */
        @Implementation protected static boolean initConfig(WeiboSsoSdkConfig config) { return true; }
        @Implementation protected void __constructor__() {}
        /**
         * The listener is called synchronously with an empty info object, so nothing waits on a
         * network login.
         */
        @Implementation protected void visitorLogin(VisitorLoginListener listener) { listener.handler(new WeiboSsoSdk.VisitorLoginInfo()); }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myLionIsShownAndItsInviteLinkShared() throws Exception {
        registerAndLogin("13980470001");
        // get throws NoSuchElementException if the backend offers no adoptable lion. Adopting
        // through the API keeps this test independent of the adoption screen.
        Pet lion = IFLionAdoptionActivityTest.lions().stream().filter(Pet::isCanAdopt).findFirst().get();
        boolean[] adopted = {false};
        ChainApi.companion.adopt(lion.getId(), () -> { adopted[0] = true; return Unit.INSTANCE; }, IFVipInviteListActivityTest::fail);
        waitFor(() -> adopted[0]);

        IFMyLionActivity my = Robolectric.buildActivity(IFMyLionActivity.class, new Intent()).setup().get();
        View screen = my.getWindow().getDecorView();
        // The screen fills its fields after its own backend call, so the test waits on the title
        // before reading the others.
        waitFor(() -> lion.getName().equals(text(screen, R.id.infoTitleText)));
        // The day count shows zero right after adoption.
        assertEquals("0天", text(screen, R.id.infoDescText));
        assertEquals(lion.getTypeName(), text(screen, R.id.infoTagText));
        assertEquals(lion.getCrownNum(), text(screen, R.id.infoSubtitleText));
        assertEquals(lion.getQuote(), text(screen, R.id.quoteTitleText));
        // The expected text ends with the last four digits of the mobile registered above.
        assertEquals("用户0001", text(screen, R.id.pointsText));
        assertEquals(View.VISIBLE, my.findViewById(R.id.hintImage).getVisibility());
        my.findViewById(R.id.helpLayout).performClick();
        // The help dialog's button must dismiss it, as checked next.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朕知道啦");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(screen, "分享");
        // The share button starts IFLionShareActivity with the lion's name as an extra. The share
        // screen is then built from that exact Intent.
        Intent shareIntent = shadowOf(my).getNextStartedActivity();
        assertEquals(lion.getName(), shareIntent.getStringExtra("lionName"));
        IFLionShareActivity share = Robolectric.buildActivity(IFLionShareActivity.class, shareIntent).setup().get();
        assertTrue(text(share.getWindow().getDecorView(), R.id.title1_label).contains("「" + lion.getName() + "」"));
        // WeChat is made to appear installed, so each WeChat share leaves as a started Intent that
        // can be inspected.
        ModelSearchFragmentTest.installWeChat();
        // The link carries the user's profile id and the URI-encoded lion name, so a name with
        // spaces or non-ASCII characters appears percent-encoded. Only the ending is compared
        // because the host is prepended elsewhere.
        String link = "share/blockLion/blAcceptInvite?id=" + AccountManager.INSTANCE.getUserProfile().getId() + "&name=" + Uri.encode(lion.getName());
        // scenes[i] pairs with channels[i]. For example, i = 0 taps the timeline channel and
        // expects the timeline scene constant.
        int[] scenes = {SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession};
        String[] channels = {"朋友圈", "微信好友"};
        for (int i = 0; i < 2; i++) {
            click(share.getWindow().getDecorView(), "分享");
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), channels[i]);
            Intent wx = shadowOf(share).getNextStartedActivity();
            // These extra keys are those the WeChat SDK request writes into the Intent it sends.
            assertEquals(scenes[i], wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            assertTrue(wx.getStringExtra("_wxwebpageobject_webpageUrl").endsWith(link));
        }
        click(share.getWindow().getDecorView(), "分享");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微博");
        Intent weibo = shadowOf(share).getNextStartedActivity();
        // The Weibo share goes through the SDK's own transit activity, and the link sits in the
        // actionUrl of the parcelled web page object.
        assertEquals("com.sina.weibo.sdk.share.ShareTransActivity", weibo.getComponent().getClassName());
        assertTrue(((WebpageObject) weibo.getParcelableExtra("_weibo_message_media")).actionUrl.endsWith(link));

        // The new-lion badge shows only the first time.
        IFMyLionActivity again = Robolectric.buildActivity(IFMyLionActivity.class, new Intent()).setup().get();
        // A fresh screen instance must also wait for its load before the badge is checked.
        waitFor(() -> lion.getName().equals(text(again.getWindow().getDecorView(), R.id.infoTitleText)));
        assertEquals(View.GONE, again.findViewById(R.id.hintImage).getVisibility());
    }
}
