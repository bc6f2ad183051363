/*
 * main runs the nested Host class through JUnitCore only to get Robolectric's Android environment;
 * the backend address reaches the app through the jalmenia.backend system property set before the
 * run. Host walks the screens in order, building each activity from the intent the previous one
 * started, so the walk stops where a screen starts nothing. show prints the visible texts and
 * renders a PNG at each step, and the exit code reports whether the run raised a failure.
 */
package com.jalmenia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.WelcomeActivity;
import com.jalmenia.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start (README): starts the replacement backend on a free loopback port, then hosts the
 * app under Robolectric: IFApp, WelcomeActivity from the launcher intent, consent agreed, next
 * tapped, IFHomeActivity with its tabs and, for a new user, the login screen it opens. Prints what
 * each screen shows and writes a PNG of each to target/screens/. It checks nothing; it is not a test.
 */
public final class AppStart {
    public static void main(String[] args) {
        // baseUrl gives the address with the port that was chosen.
        StubServer server = StubServer.start(0);
        // Set before JUnitCore runs, so the app can read the server's address when Robolectric
        // starts it.
        System.setProperty("jalmenia.backend", server.baseUrl());
        System.out.println("backend: " + server.baseUrl());
        Result result = new JUnitCore().run(Host.class);
        // Failures are printed with their stack traces, not rethrown, so the server is still
        // stopped afterwards.
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode lets draw produce real pixels for the PNGs.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void start() throws IOException {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            // The launcher intent is the one the system would build, so WelcomeActivity starts as
            // it would from the home screen.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
            // The consent dialog is taken as the most recent dialog shown during setup.
            Dialog consent = ShadowDialog.getLatestDialog();
            show("1-welcome-consent", consent.getWindow().getDecorView());
            consent.findViewById(R.id.btn_agree).performClick();
            // Runs the main-looper tasks due within the next 1600 ms of simulated time, so work
            // posted after agreeing takes place before the screenshot.
            ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
            show("2-welcome", welcome.getWindow().getDecorView());
            welcome.findViewById(R.id.next_btn).performClick();
            Activity home = next(welcome);
            // Home's requests go to the server on other threads; idle waits for their answers to
            // be posted back.
            idle();
            show("3-home", home.getWindow().getDecorView());
            // next returns null when home started nothing, and the login step is then skipped.
            Activity login = next(home);
            if (login != null) {
                show("4-login", login.getWindow().getDecorView());
            }
        }

        private static Activity next(Activity from) {
            // getNextStartedActivity also removes the intent from the queue, so each started
            // screen is taken once.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) return null;
            try {
                // The intent must name an explicit component; its class is loaded, checked to be
                // an Activity and built through create, start and resume by setup.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Lets the backend's answers reach the screen. */
        private static void idle() {
            // 100 rounds of 20 ms: each runs the main-looper tasks due in that simulated time,
            // then sleeps in real time so other threads can post their results.
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                // An interrupt ends the wait early.
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        }

        private static void show(String name, View root) throws IOException {
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            System.out.println("== " + name + ": " + String.join(" | ", texts));
            // A view never laid out has zero width; it is measured at 1080 wide and up to 1920
            // tall first, since createBitmap rejects a zero size.
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + name + ".png");
            // Creates target/screens under the working directory when it is missing.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        private static void collect(View view, List<String> texts) {
            // Views that are invisible or gone are skipped along with all their children.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // Empty texts are left out and line breaks become spaces, so each screen prints on
                // one line.
                if (text != null && text.length() > 0) texts.add(text.toString().replace('\n', ' '));
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Depth first in child order, so texts print in the order of the view tree.
                for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
            }
        }
    }
}
