/*
 * Checks through Robolectric that the app's connectivity receiver shows a toast only when the
 * active network is lost. Each step sets the shadowed ConnectivityManager's active network, sends
 * a connectivity broadcast and runs the main looper, then reads ShadowToast.
 */
package com.jalmenia.android.app.jalmenia.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalmenia.android.app.jalmenia.BackendTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The receiver IFApp registers tells the user when the network is lost. */
public class DeviceInfoTest extends BackendTest {

    @Test
    public void losingTheNetworkShowsANoticeRegainingItDoesNot() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityChanged(app); // the sticky first broadcast after launch (connected)
        assertEquals(0, ShadowToast.shownToastCount());

        // Setting a disconnected Wi-Fi network as the active one makes the next broadcast report
        // that the connection is gone.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        connectivityChanged(app);
        assertEquals("失去网络连接", ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivityChanged(app);
        // The count stays at one after reconnecting, so the only toast shown is the one for the
        // lost network.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static void connectivityChanged(Context app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // test reads ShadowToast.
        ShadowLooper.idleMainLooper();
    }
}
