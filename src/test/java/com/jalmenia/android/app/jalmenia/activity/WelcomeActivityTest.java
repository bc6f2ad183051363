/*
 * Runs WelcomeActivity through the privacy consent dialog. Agreeing stores privacyRead in the
 * setting prefs. After the main looper has run 1600 ms of delayed work, the next button is
 * visible; clicking it starts IFHomeActivity and finishes the welcome screen. Disagreeing finishes
 * the activity.
 */
package com.jalmenia.android.app.jalmenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.util.PreferenceStore;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Privacy consent, then next opens the home screen. */
public class WelcomeActivityTest extends BackendTest {

    @Test
    public void agreeingThenNextOpensHome() {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = c.get();
        // setup shows the consent dialog, and it is the latest dialog Robolectric saw.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_agree).performClick();
        assertTrue(PreferenceStore.INSTANCE.getSettingPrefs().getBoolean("privacyRead", false));
        // Advances the main looper clock 1600 ms so delayed posts run before the next button's
        // visibility is checked.
        ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
        View next = activity.findViewById(R.id.next_btn);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IFHomeActivity.class.getName(), started.getComponent().getClassName());
        // The welcome screen finishes itself after starting home, so back does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        // Disagreeing leaves the welcome screen finishing.
        assertTrue(activity.isFinishing());
    }
}
