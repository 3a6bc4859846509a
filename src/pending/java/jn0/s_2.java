/*
 * Declares a t_2 subclass with one shared instance, c, built from "Unit" and f_2.E0.
 */
package jn0;

public final class s_2 extends t_2 {
    public static final s_2 c = new s_2("Unit", f_2.E0);

    public s_2(String appName, kotlin.jvm.functions.Function1 evaluator) {
        super(appName, evaluator);
    }
}
