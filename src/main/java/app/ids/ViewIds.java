/*
 * Holds three int constants, assigned once by the static block rather than at their declarations.
 */
package app.ids;

public final class ViewIds {
    
    public static final int viewIdA;
    public static final int viewIdB;
    public static final int viewIdC;

    static {
        viewIdA = 2131296258;
        viewIdB = 2131296280;
        viewIdC = 2131296292;
    }
}
