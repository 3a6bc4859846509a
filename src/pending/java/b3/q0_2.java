/*
 * Holds one shared y_2, built with 4 when the class loads.
 */
package b3;

public final class q0_2 {
    public static final y_2 a = new y_2(4);
}
