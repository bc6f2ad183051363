/*
 * Covers login and registration on IFLoginActivity against the stub server. One test opens login
 * from the home screen, waits for the profile and a chain log, and passes the result back to home.
 * Others check local input rules, server errors and SMS-code registration with its refusals. The
 * static helpers at the end type into fields, find and click views by exact text, and read fields
 * of the stub server's accounts. The other account tests import these helpers.
 */
package com.jalmenia.android.app.jalmenia.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.IFApp;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.PreferenceStore;



import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log in and register, as the home screen opens the login page. */
public class IFLoginActivityTest extends BackendTest {

    @Test
    public void logInFromHomeStoresSessionProfilePushIdAndChainLog() {
        IFApp app = (IFApp) RuntimeEnvironment.getApplication();
        // Consent is stored in the prefs and in the push SDK, so the onCreate below starts with
        // push on.
        PreferenceStore.INSTANCE.getSettingPrefs().edit().putBoolean("privacyRead", true).commit();
        JCollectionAuth.setAuth(app, true);
        app.onCreate(); // the consented start: push SDK on, nobody logged in
        // Counted before login, so the login's own chain log makes the difference of one.
        int logs = chainLogs(DEMO_MOBILE);
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        // With nobody logged in, home starts the login page for a result; that intent builds the
        // login screen.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        IFLoginActivity login = Robolectric.buildActivity(IFLoginActivity.class, intent).setup().get();

        type(login, R.id.username_or_phone, DEMO_MOBILE);
        type(login, R.id.password, DEMO_PASSWORD);
        click(login, "登录");
        // The profile and the chain log come back on network threads, so both are polled for.
        waitFor(() -> AccountManager.INSTANCE.getUserProfile() != null && chainLogs(DEMO_MOBILE) == logs + 1);

        assertTrue(login.isFinishing());
        assertEquals("亲爱的，恭喜您已成功登陆。😊", ShadowToast.getTextOfLatestToast());
        assertEquals(DEMO_MOBILE, AccountManager.INSTANCE.getUserProfile().getMobile());
        String pushId = JPushInterface.getRegistrationID(app);
        // The push id reaches the account asynchronously after login.
        waitFor(() -> pushId.equals(str(server.account(DEMO_MOBILE), "registrationId")));
        // Hands login's result to home, which must stay open afterwards.
        shadowOf(home).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertFalse(home.isFinishing());
    }

    @Test
    public void screenChecksAndWrongPasswordShowsServerMessage() {
        IFLoginActivity login = Robolectric.buildActivity(IFLoginActivity.class).setup().get();
        type(login, R.id.username_or_phone, "1380000000"); // 10 digits for +86
        type(login, R.id.password, DEMO_PASSWORD);
        click(login, "登录");
        // A local check, so the toast is there without waiting.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username_or_phone, DEMO_MOBILE);
        type(login, R.id.password, "12345");
        click(login, "登录");
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        // Seventeen characters, one over the upper limit.
        type(login, R.id.password, "12345678901234567");
        click(login, "登录");
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());

        // Well-formed input reaches the server, which answers with the wrong-password message.
        type(login, R.id.password, "wrong-pass");
        click(login, "登录");
        waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown number gets the server's not-registered message.
        type(login, R.id.username_or_phone, "13919999999");
        click(login, "登录");
        waitFor(() -> "该手机号暂未注册，您可前往注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Neither failed attempt leaves a session behind.
        assertFalse(AccountManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void registerWithSmsCodeThenLogsIn() {
        String mobile = "13910000001";
        // The fromHome extra opens the page as home would.
        ActivityController<IFLoginActivity> screen = Robolectric.buildActivity(IFLoginActivity.class, new Intent().putExtra("fromHome", true)).setup();
        IFLoginActivity login = screen.get();
        // Switching to the code tab shows the policy consent row.
        login.findViewById(R.id.tab_auth_code).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.policy_layout).getVisibility());
        type(login, R.id.username_or_phone, mobile);
        TextView send = login.findViewById(R.id.get_auth_code);
        send.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The countdown text replaces the button label once it starts.
        waitFor(() -> send.getText().toString().endsWith("秒"));
        // Allowing 118 or 119 seconds keeps a tick during the wait from failing the test.
        assertTrue(send.getText().toString(), send.getText().toString().matches("11[89]秒"));
        // Sending the code leaves a pending session for the register step.
        assertNotNull(AccountManager.INSTANCE.getPendingSession());

        type(login, R.id.phone_auth_code, server.lastSmsCode(mobile));
        ((CheckBox) login.findViewById(R.id.policy_agree_checkbox)).setChecked(true);
        // Only accepted with the policy box checked, as the refusal test shows.
        click(login, "下一步");
        waitFor(() -> login.findViewById(R.id.register_layout).getVisibility() == View.VISIBLE);
        type(login, R.id.confirm_password, "pass1391");
        type(login, R.id.confirm_password_repeat, "pass1391");
        click(login, "完成");

        // Completing registration logs the user in and loads the profile asynchronously.
        waitFor(() -> AccountManager.INSTANCE.getUserProfile() != null);
        assertTrue(login.isFinishing());
        assertEquals(mobile, AccountManager.INSTANCE.getUserProfile().getMobile());
        assertEquals("pass1391", str(server.account(mobile), "password"));
        screen.destroy(); // stops the countdown
    }

    @Test
    public void registerRefusesKnownMobileMissingConsentWrongCodeAndMismatch() {
        ActivityController<IFLoginActivity> screen = Robolectric.buildActivity(IFLoginActivity.class).setup();
        IFLoginActivity login = screen.get();
        login.findViewById(R.id.tab_auth_code).performClick();
        type(login, R.id.username_or_phone, DEMO_MOBILE);
        login.findViewById(R.id.get_auth_code).performClick();
        // A known number is refused at send time by the server.
        waitFor(() -> "该手机号已注册，您可直接登录".equals(ShadowToast.getTextOfLatestToast()));

        String mobile = "13910000002";
        type(login, R.id.username_or_phone, mobile);
        login.findViewById(R.id.get_auth_code).performClick();
        // Waits until the server has recorded the code and the app has its pending session.
        waitFor(() -> server.lastSmsCode(mobile) != null && AccountManager.INSTANCE.getPendingSession() != null);
        // Picks a code that differs from the real one: if the server sent 000000 it uses 111111,
        // else 000000.
        String wrong = server.lastSmsCode(mobile).equals("000000") ? "111111" : "000000";
        type(login, R.id.phone_auth_code, wrong);
        click(login, "下一步");
        // The unchecked policy box is refused locally, before any request.
        assertEquals("请阅读并同意《SkyTrip用户协议》和《SkyTrip隐私协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.policy_agree_checkbox)).setChecked(true);
        click(login, "下一步");
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the register step hidden.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.register_layout).getVisibility());

        type(login, R.id.phone_auth_code, server.lastSmsCode(mobile));
        click(login, "下一步");
        waitFor(() -> login.findViewById(R.id.register_layout).getVisibility() == View.VISIBLE);
        type(login, R.id.confirm_password, "pass1391");
        type(login, R.id.confirm_password_repeat, "pass1392");
        click(login, "完成");
        // The mismatch is caught locally, so no register request is sent.
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // No account exists for the number because registration never completed.
        assertNull(server.account(mobile));        screen.destroy();
    }

    @Test
    public void aPasswordWithPlusAndAmpersandIsKeptAsTyped() {
        // + and & have meaning in URL and form encoding; the server must store them unchanged.
        registerAndLogin("13910000013", "pa+ss&1391");
        assertEquals("pa+ss&1391", str(server.account("13910000013"), "password"));
    }

    // ---- helpers shared by the account tests ----

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the shown view under root whose text is exactly text. */
    public static void click(View root, String text) {
        // Searches from root, so the first visible exact match wins.
        View v = find(root, text);
        assertNotNull("no view " + text, v);
        // performClick returns true only when a click listener ran.
        assertTrue(v.performClick());
    }

    public static void click(Activity a, String text) {
        // The decor view covers the whole window, including dialogs drawn in it.
        click(a.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search in child order that skips any hidden subtree (INVISIBLE or GONE) and
     * returns the first TextView whose text equals text exactly, or null.
     */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        // Null when the account is absent, lacks the key or holds JSON null; otherwise the value
        // as a string.
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    public static int chainLogs(String mobile) {
        // Reads the account on the stub server; 0 when no chain log has been recorded.
        JsonObject account = server.account(mobile);
        return account.has("chainLogs") ? account.get("chainLogs").getAsInt() : 0;
    }

}
