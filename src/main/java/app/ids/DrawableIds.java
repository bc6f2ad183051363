/*
 * Holds four int constants with consecutive values, each assigned once by the static block when
 * the class first initializes.
 */
package app.ids;

public final class DrawableIds {
    
    public static final int drawableIdA;
    public static final int drawableIdB;
    public static final int drawableIdC;
    public static final int drawableIdD;

    static {
        drawableIdA = 2130837526;
        drawableIdB = 2130837527;
        drawableIdC = 2130837528;
        drawableIdD = 2130837529;
    }
}
