/*
 * Resets a forgotten password through IFForgetPasswordActivity. The account is made and logged out
 * first, and the reset screen is opened from the login page's link. The phone step sends a code,
 * then the SMS code read from the stub server unlocks the password step. The password step is
 * checked against length, mismatch and success. A second test covers the refusals on the phone and
 * code step.
 */
package com.jalmenia.android.app.jalmenia.activity.account;

import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.click;
import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.str;
import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.util.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password from the login page's forgetPwd. */
public class IFForgetPasswordActivityTest extends BackendTest {

    @Test
    public void resetPasswordWithSmsCode() {
        String mobile = "13910000003";
        // Registers and logs in through the shared helper, then logs out so the login page opens
        // signed out.
        IFLoginActivityTest.registerAndLogin(mobile, "oldpass1");
        AccountManager.INSTANCE.logout();
        IFLoginActivity login = Robolectric.buildActivity(IFLoginActivity.class).setup().get();
        // Clicking the link records the reset intent, which builds the screen below.
        click(login, "忘记密码？");
        Intent intent = shadowOf(login).getNextStartedActivity();
        ActivityController<IFForgetPasswordActivity> screen = Robolectric.buildActivity(IFForgetPasswordActivity.class, intent).setup();
        IFForgetPasswordActivity reset = screen.get();

        type(reset, R.id.phone_edit, mobile);
        reset.findViewById(R.id.btn_send_valid_code).performClick();
        // The toast comes only after the server has accepted the send.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The stub server records the last code sent to each number.
        type(reset, R.id.code_edit, server.lastSmsCode(mobile));
        click(reset, "下一步");
        waitFor(() -> reset.findViewById(R.id.reset_edit_container).getVisibility() == View.VISIBLE);
        // Once the code is accepted, the phone step is hidden with INVISIBLE and the password step
        // shown.
        assertEquals(View.INVISIBLE, reset.findViewById(R.id.phone_edit_container).getVisibility());

        // Five characters fail the 6-16 rule; the check is local, so the toast is read at once.
        type(reset, R.id.password_edit, "12345");
        click(reset, "完成");
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.password_edit, "newpass1");
        type(reset, R.id.password_confirm_edit, "newpass2");
        click(reset, "完成");
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // A mismatch keeps the screen open.
        assertFalse(reset.isFinishing());
        type(reset, R.id.password_confirm_edit, "newpass1");
        click(reset, "完成");
        // Success finishes the screen only after the server replies, hence the wait.
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // The stub server stores the password as sent, so it can be compared directly.
        assertEquals("newpass1", str(server.account(mobile), "password"));        screen.destroy(); // stops the countdown
    }

    @Test
    public void unknownOrShortMobileIsRefused() {
        IFForgetPasswordActivity reset = Robolectric.buildActivity(IFForgetPasswordActivity.class).setup().get();
        // Nine digits fail the local check, so no request is made and the toast is immediate.
        type(reset, R.id.phone_edit, "139100000");
        reset.findViewById(R.id.btn_send_valid_code).performClick();
        assertEquals("请输入一个正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A well-formed but unknown number is refused by the server.
        type(reset, R.id.phone_edit, "13919999998");
        reset.findViewById(R.id.btn_send_valid_code).performClick();
        waitFor(() -> "该手机号暂未注册，您可前往注册".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.code_edit, "");
        click(reset, "下一步");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The password step must stay hidden, whether INVISIBLE or GONE.
        assertTrue(reset.findViewById(R.id.reset_edit_container).getVisibility() != View.VISIBLE);
    }
}
