/*
 * Calls IFApp.onCreate directly in two states. With consent stored and the demo user logged in, a
 * push registration id exists. The test then waits until the stub server holds one more chain-open
 * log and that id on the demo account. With neither consent nor login, push collection stays off.
 * No push-save or chain-open request then appears among the server calls made after the start.
 */
package com.jalmenia.android.app.jalmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.DeviceInfo;
import com.jalmenia.android.app.jalmenia.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What IFApp.onCreate sets up, with and without consent and login. */
public class IFAppTest extends BackendTest {

    @Test
    public void loggedInStartRegistersPushAndLogsChainOpen() {
        IFApp app = (IFApp) RuntimeEnvironment.getApplication();
        // What the welcome screen stores when the user agrees.
        PreferenceStore.INSTANCE.getSettingPrefs().edit().putBoolean("privacyRead", true).commit();
        // Consent is set both in the prefs and in the push SDK before onCreate, since the test
        // expects onCreate to act on it.
        JCollectionAuth.setAuth(app, true);
        loginDemo();
        // Counted after login, so only the open logged by onCreate makes the difference of one.
        int logs = chainLogs();

        app.onCreate();

        assertTrue(AccountManager.INSTANCE.isLoggedIn());
        assertNotNull(DeviceInfo.instance.getUuid());
        String registrationId = JPushInterface.getRegistrationID(app);
        assertFalse(registrationId.isEmpty());
        // Both writes arrive through network threads, so the main looper is polled until the
        // account shows them.
        waitFor(() -> chainLogs() == logs + 1 && server.account(DEMO_MOBILE).has("registrationId"));
        assertEquals(registrationId, server.account(DEMO_MOBILE).get("registrationId").getAsString());
    }

    /**
     * Reads the demo account on the stub server; 0 when no open has been logged yet.
     */
    private static int chainLogs() {
        JsonObject account = server.account(DEMO_MOBILE);
        return account.has("chainLogs") ? account.get("chainLogs").getAsInt() : 0;
    }

    @Test
    public void withoutConsentPushCollectionIsOffAndNothingIsSent() {
        IFApp app = (IFApp) RuntimeEnvironment.getApplication();
        assertFalse(JCollectionAuth.getAuth(app));
        assertFalse(AccountManager.INSTANCE.isLoggedIn());
        assertEquals("", JPushInterface.getRegistrationID(app));
        // Only calls made after this index are checked, so earlier tests' traffic is ignored.
        int calls = server.calls().size();

        app.onCreate();
        // The sleep leaves background requests time to reach the server; waitFor with a constant
        // true then just idles the main looper once.
        try { Thread.sleep(300); } catch (InterruptedException e) { throw new RuntimeException(e); }
        waitFor(() -> true);

        assertFalse(JCollectionAuth.getAuth(app));
        assertTrue(server.calls().subList(calls, server.calls().size()).stream()
                .noneMatch(c -> c.startsWith("rest/push/saveDevice_3_1_0") || c.startsWith("chain/log/open")));
    }
}
