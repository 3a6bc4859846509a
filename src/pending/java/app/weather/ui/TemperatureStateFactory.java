/*
 * Stateless singleton that maps a d4.t_2 to an xi0.b_2 built from a transparent wi0.g_2, l2.f_2.a,
 * and a wi0.g_2 of that value's field a.
 */
package app.weather.ui;

public final class TemperatureStateFactory implements kotlin.jvm.functions.Function1 {
    public static final TemperatureStateFactory INSTANCE = new TemperatureStateFactory();

    @Override
    public final Object invoke(Object obj) {
        long j = ((d4.t_2) obj).a;
        return new xi0.b_2(new wi0.g_2(d4.ColorFormat.TRANSPARENT, null), l2.f_2.a, new wi0.g_2(j, null));
    }
}
