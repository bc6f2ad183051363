/*
 * Builds the themed Context a view should inflate with when a Material theme overlay is set. c
 * reads materialThemeOverlay, also through the default style attribute and style passed in, and
 * wraps the context in it. It then reapplies the view's own theme attribute on top, so that
 * attribute takes precedence over the overlay.
 */
package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a_2 {
    /**
     * Indexes match a(): 0 is android:theme and 1 is the library theme attribute.
     */
    private static final int[] a = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] b = new int[]{R.attr.materialThemeOverlay};

    // Reads the theme overlay from the view's attributes; android:theme wins over the library attribute.
    private static int a(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, a);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    private static int b(Context context, AttributeSet attributeSet, int i, int i2) {
        // Unlike a(), this lookup passes the default style attribute i and default style i2, so
        // the overlay can come from a style as well as from the layout.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, b, i, i2);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    // Wraps the context in the overlay theme unless it is already applied.
    public static Context c(Context context, AttributeSet attributeSet, int i, int i2) {
        int themeResId = a_2.b(context, attributeSet, i, i2);
        boolean z = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == themeResId;
        // A zero id means no overlay was found, and an id equal to the wrapper's current theme
        // means a second wrap would change nothing; either way the original context is returned.
        if (!(themeResId == 0 || z)) {
            Context wrapped = new ContextThemeWrapper(context, themeResId);
            int overlay = a_2.a(context, attributeSet);
            if (overlay != 0) {
                wrapped.getTheme().applyStyle(overlay, true);
            }
            return wrapped;
        }
        return context;
    }
}
