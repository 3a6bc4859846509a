/*
 * Declares a t_2 subclass with one shared instance, c, built from "Int" and f_2.Z.
 */
package jn0;

public final class r_2 extends t_2 {
    public static final r_2 c = new r_2("Int", f_2.Z);

    public r_2(String appName, kotlin.jvm.functions.Function1 evaluator) {
        super(appName, evaluator);
    }
}
