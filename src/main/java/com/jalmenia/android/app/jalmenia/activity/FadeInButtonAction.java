/*
 * Wraps a button and an image view as a no-argument Kotlin callback that WelcomeActivity schedules
 * through UiHelper.postDelayed2; invoking it shows the button and animates the image out.
 */
package com.jalmenia.android.app.jalmenia.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class FadeInButtonAction implements Function0<Unit> {
    final Button button;
    final ImageView imageView;

    FadeInButtonAction(Button button, ImageView imageView) {
        this.button = button;
        this.imageView = imageView;
    }

    @Override
    public Unit invoke() {
        fadeInButton();
        return Unit.INSTANCE;
    }

    public final void fadeInButton() {
        button.setVisibility(View.VISIBLE);
        // The image's alpha goes from fully opaque to transparent over 1000 ms; fill-after keeps
        // it transparent when the animation ends instead of snapping back to opaque.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(1000L);
        imageView.startAnimation(animation);
    }
}
