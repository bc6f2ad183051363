/*
 * Exercises a_2.c, which wraps a context in the theme overlay a style names. The colored bottom
 * bar style yields the expected overlay id. The given context comes back unchanged when it is
 * already wrapped or the style is 0. An android:theme entry in the attribute set is applied over
 * the overlay, so the dark surface color wins.
 */
package com.google.android.material.theme.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.jalmenia.android.app.jalmenia.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Wrapping a context in the theme overlay a style names (materialThemeOverlay). */
public class a_2Test extends BackendTest {

    /**
     * Resolves colorSurface through the context's theme, following references because of the true
     * flag, and returns the raw color value.
     */
    private static int colorSurface(Context c) {
        TypedValue v = new TypedValue();
        c.getTheme().resolveAttribute(R.attr.colorSurface, v, true);
        return v.data;
    }

    @Test
    public void overlayFromStyleWrapsOnceAndViewThemeIsAppliedOnTop() {
        Context base = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.jalmenia.android.app.jalmenia.R.style.AppTheme);
        int colored = R.style.Widget_MaterialComponents_BottomAppBar_Colored;
        Context wrapped = a_2.c(base, null, 0, colored);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary, ((ContextThemeWrapper) wrapped).getThemeResId());
        // Wrapping an already wrapped context with the same style returns it as is, so overlays do
        // not stack.
        assertSame(wrapped, a_2.c(wrapped, null, 0, colored));
        assertSame(base, a_2.c(base, null, 0, 0));

        AttributeSet dark = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.MaterialComponents.Dark").build();
        Context darkened = a_2.c(base, dark, 0, colored);
        // The Dark overlay from the attribute set replaces the surface color with the dark
        // default.
        assertNotEquals(colorSurface(base), colorSurface(darkened));
        assertEquals(base.getColor(R.color.design_dark_default_color_surface), colorSurface(darkened));
    }
}
