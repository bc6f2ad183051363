/*
 * Runs the account rows of the settings screen against the test backend: changing the password,
 * cancelling the account with an SMS code, and logging out. Each test registers and logs in a
 * fresh account, opens the row's dialog with openRow, and fills its fields with typeIn. It then
 * checks toasts, the dialog's panels and the account as the server holds it afterwards. The logout
 * test also builds a home screen first, so the logout can be seen starting the login screen from
 * it.
 */
package com.jalmenia.android.app.jalmenia.activity.user;

import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.click;
import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.find;
import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.registerAndLogin;
import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.str;
import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.network.AccountApi;
import com.jalmenia.android.app.jalmenia.util.AccountManager;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Change password, cancel account and log out, from the settings screen. */
public class IFSettingAccountTest extends BackendTest {

    /**
     * Scrolls to the end because the account rows come last, then idles the main looper 100 ms so
     * the scrolled rows are laid out. It finds the row's text and climbs to the first view with a
     * click listener, because the matched text view may not be the one that takes the tap. Returns
     * the dialog the tap opened.
     */
    private static Dialog openRow(IFSettingActivity settings, String title) {
        RecyclerView list = settings.findViewById(R.id.list_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the account rows are last
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View row = find(list, title);
        assertNotNull(title, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void typeIn(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    @Test
    public void changePasswordChecksOldOneAndNewOneLogsIn() {
        String mobile = "13910000010";
        registerAndLogin(mobile, "pass1391");
        IFSettingActivity settings = Robolectric.buildActivity(IFSettingActivity.class).setup().get();
        Dialog d = openRow(settings, "修改密码");
        // The server rejects a wrong old password, and the new-password panel stays invisible
        // until the old password checks out.
        typeIn(d, R.id.pwd_input, "wrong-pass");
        d.findViewById(R.id.verify_btn).performClick();
        waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.changePannel).getVisibility());
        typeIn(d, R.id.pwd_input, "pass1391");
        d.findViewById(R.id.verify_btn).performClick();
        waitFor(() -> d.findViewById(R.id.changePannel).getVisibility() == View.VISIBLE);

        typeIn(d, R.id.new_pwd_input, "new13");
        d.findViewById(R.id.change_btn).performClick();
        // Checked without waiting, because the length and match rules are enforced locally before
        // any request. "new13" has five characters, below the six-character minimum.
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        typeIn(d, R.id.new_pwd_input, "newpass1391");
        typeIn(d, R.id.confirm_pwd_input, "newpass1392");
        d.findViewById(R.id.change_btn).performClick();
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        typeIn(d, R.id.confirm_pwd_input, "newpass1391");
        d.findViewById(R.id.change_btn).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server's stored password for the account is now the new one.
        assertEquals("newpass1391", str(server.account(mobile), "password"));

        // Logging out and back in through the login screen proves the new password works.
        AccountManager.INSTANCE.logout();
        IFLoginActivity login = Robolectric.buildActivity(IFLoginActivity.class).setup().get();
        type(login, R.id.username_or_phone, mobile);
        type(login, R.id.password, "newpass1391");
        click(login, "登录");
        waitFor(() -> AccountManager.INSTANCE.getUserProfile() != null);
        assertEquals(mobile, AccountManager.INSTANCE.getUserProfile().getMobile());
    }

    @Test
    public void cancelAccountWithSmsCode() throws InterruptedException {
        String mobile = "13910000011";
        registerAndLogin(mobile, "pass1391");
        IFSettingActivity settings = Robolectric.buildActivity(IFSettingActivity.class).setup().get();
        Dialog d = openRow(settings, "永久注销账号");
        Button ok = d.findViewById(R.id.step1_ok_button);
        // The OK button first shows a countdown label and stays disabled.
        waitFor(() -> ok.getText().toString().startsWith("确定("));
        assertFalse(ok.isEnabled()); // ten seconds to read the warning
        // Idles the main looper every 50 ms of real time for at most 15 seconds so the countdown
        // can finish; if it has not, the assertion below fails.
        long end = System.currentTimeMillis() + 15_000;
        while (!ok.isEnabled() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(ok.isEnabled());

        d.findViewById(R.id.step1_code_send_button).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ok.performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.step2_container).getVisibility());
        String code = server.lastSmsCode(mobile);
        // Picks a code certain to differ from the one the server sent: 111111 if the real code is
        // 000000, otherwise 000000.
        typeIn(d, R.id.step2_pwd_input_view, code.equals("000000") ? "111111" : "000000");
        d.findViewById(R.id.step2_check_auth_code_ok).performClick();
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the dialog open and the account on the server.
        assertTrue(d.isShowing());
        assertNotNull(server.account(mobile));

        typeIn(d, R.id.step2_pwd_input_view, code);
        d.findViewById(R.id.step2_check_auth_code_ok).performClick();
        waitFor(() -> !d.isShowing());
        // The right code closes the dialog, shows the cancelled toast and finishes the settings
        // screen.
        assertEquals(settings.getString(R.string.toast_account_cancelled), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        // Idles 300 ms before checking that the app is logged out and the server no longer has the
        // account.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(AccountManager.INSTANCE.isLoggedIn());
        assertNull(server.account(mobile));
    }

    @Test
    public void logoutEndsSessionAndHomeOpensLogin() {
        registerAndLogin("13910000012", "pass1391");
        // Kept so the test can later show that the server no longer accepts this session.
        String session = AccountManager.INSTANCE.getSession();
        // The home screen is built before logging out so that it is there to start the login
        // screen afterwards.
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        IFSettingActivity settings = Robolectric.buildActivity(IFSettingActivity.class).setup().get();
        click(settings, "退出登录");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(settings::isFinishing);
        assertFalse(AccountManager.INSTANCE.isLoggedIn());
        assertNull(AccountManager.INSTANCE.getUserProfile());

        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(login);
        assertEquals(IFLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Home starts login for a result with request code 333.
        assertEquals(333, login.requestCode);

        // The server has ended that session too.
        String[] error = {null};
        // Restores the old session locally so the user-info request below is sent with it; the
        // reply must be the expired-login error.
        AccountManager.INSTANCE.setJid(session);
        AccountApi.instance.getUserInfo(p -> Unit.INSTANCE, e -> { error[0] = e.getMessage(); return Unit.INSTANCE; });
        waitFor(() -> error[0] != null);
        assertEquals("登录过期，请重新登录", error[0]);
    }
}
