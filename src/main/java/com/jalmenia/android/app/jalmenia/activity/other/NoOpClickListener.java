/*
 * A shared click listener that does nothing and only makes its view clickable.
 */
package com.jalmenia.android.app.jalmenia.activity.other;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
    }
}
