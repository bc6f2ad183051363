package com.jalmenia.android.app.jalmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmenia.android.app.jalmenia.network.AccountApi;
import com.jalmenia.android.app.jalmenia.util.AccountManager;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.stub.StubServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: starts the replacement backend (stubs/backend) once and points the app
 * at it (system property jalmenia.backend) before Robolectric creates IFApp.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static final String DEMO_MOBILE = "13800000000";
    protected static final String DEMO_PASSWORD = "demo1234";
    protected static StubServer server;
    private static final Function1<IOException, Unit> FAIL = e -> { throw new AssertionError(e); };

    @BeforeClass
    public static void startBackend() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("jalmenia.backend", server.baseUrl());
        }
    }

    /**
     * Each test is a fresh app process: Robolectric makes a new IFApp but keeps Java statics, so the
     * activity list of the last test is dropped. A class with its own Robolectric config runs in
     * another sandbox with its own server, so the app is pointed at this one again.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        Field activities = PermissionManager.class.getDeclaredField("activityList");
        activities.setAccessible(true);
        ((List<?>) activities.get(null)).clear();
        System.setProperty("jalmenia.backend", server.baseUrl());
    }

    /** Runs the main looper until the condition holds: OkHttp answers on its own threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** What a pull-down gesture ends in: the spinner turns on and the layout's refresh listener runs. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a user in the way the login screen does: session, then profile. */
    protected static void login(String mobile, String password) {
        boolean[] done = {false};
        AccountApi.instance.login(mobile, password, "86", (code, jid) -> {
            AccountManager.INSTANCE.setJid(jid);
            AccountManager.INSTANCE.loadProfile(null, p -> { done[0] = true; return Unit.INSTANCE; }, null);
            return Unit.INSTANCE;
        }, FAIL);
        waitFor(() -> done[0]);
    }

    protected static void loginDemo() {
        login(DEMO_MOBILE, DEMO_PASSWORD);
    }

    /** A fresh +86 account made as the register screen makes it (code, check, password), then logged in. */
    public static void registerAndLogin(String mobile, String password) {
        boolean[] done = {false};
        AccountApi.instance.sendRegisterCaptcha("86", mobile, (c, jid) -> {
            AccountManager.INSTANCE.setRegisterJid(jid);
            AccountApi.instance.checkRegisterCaptcha(server.lastSmsCode(mobile), ok -> {
                AccountApi.instance.register(password, r -> {
                    assertEquals(0, (int) r);
                    done[0] = true;
                    return Unit.INSTANCE;
                }, FAIL);
                return Unit.INSTANCE;
            }, FAIL);
            return Unit.INSTANCE;
        }, FAIL);
        waitFor(() -> done[0]);
        login(mobile, password);
    }

    public static void registerAndLogin(String mobile) {
        registerAndLogin(mobile, "pass1234");
    }
}
