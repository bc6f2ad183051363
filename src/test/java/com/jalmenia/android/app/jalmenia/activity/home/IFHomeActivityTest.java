/*
 * Exercises the home activity's shell. When nobody is logged in, it starts the login screen for
 * result while still showing the route tab. For a logged-in user, the test covers the update
 * prompt, the bottom tabs, the tab-switch and 401 broadcasts, and the double back press that
 * exits. The second test changes the server's advertised latest version and sets it back at its
 * end.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivity;
import com.jalmenia.android.app.jalmenia.feed.GoodsListFragment;
import com.jalmenia.android.app.jalmenia.feed.RouteFragment;
import com.jalmenia.android.app.jalmenia.util.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home shell. */
public class IFHomeActivityTest extends BackendTest {

    @Test
    public void loggedOutUserIsSentToLogin() {
        // No login happens first, so building the activity alone must start the login screen.
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(IFLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login is started for result with request code 333, and the route fragment is already
        // placed in home_frame behind it.
        assertEquals(333, login.requestCode);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof RouteFragment);
    }

    @Test
    public void tabsBroadcastsUpdatePromptAndDoubleBack() {
        loginDemo();
        // The server now reports version 26 as the latest, which makes the home screen show the
        // update dialog once it has checked.
        server.setLatestVersion(26, "3.2.0", "新版本");
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // item_3 is the tab for the goods list; idling the main looper runs the pending fragment
        // transaction before visibility is checked.
        home.findViewById(R.id.item_3).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GoodsListFragment && f.isVisible()));

        // The switch-tab broadcast with "index" 0 must select the first tab's title, the same
        // state a tap on item_1 gives.
        home.sendBroadcast(new Intent("com.jalmenia.android.app.jalmenia.home.switch.tab").putExtra("index", 0));
        ShadowLooper.idleMainLooper();
        assertTrue(home.findViewById(R.id.item_1).findViewById(R.id.item_title).isSelected());

        // The err401 broadcast logs the user out and opens the login screen; advancing the looper
        // 400 ms lets work posted with a delay up to that long run before the checks.
        home.sendBroadcast(new Intent("com.jalmenia.android.app.jalmenia.err401"));
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(AccountManager.INSTANCE.isLoggedIn());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(IFLoginActivity.class.getName(), login.getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns and keeps the activity; a second press right after
        // finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        // Puts the advertised latest version back to 25 with empty notes, so later tests that
        // share this server see no update dialog.
        server.setLatestVersion(25, "3.1.1", "");
    }
}
