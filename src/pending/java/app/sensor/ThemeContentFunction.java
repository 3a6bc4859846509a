package app.sensor;

import d4.t_2;

import datastore.MessageFormatter;

import g3.i0_2;
import g3.l_2;

import kotlin.jvm.functions.Function2;

/**
 * Three shared instances that differ only in the constant passed to b0. All three then resolve
 * with the same arguments.
 */
public final class ThemeContentFunction implements Function2 {
    public static final ThemeContentFunction FIRST = new ThemeContentFunction(0);
    public static final ThemeContentFunction SECOND = new ThemeContentFunction(1);
    public static final ThemeContentFunction THIRD = new ThemeContentFunction(2);
    public final int index;

    public ThemeContentFunction(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                l_2 composer = (l_2) obj;
                ((Number) obj2).intValue();
                i0_2 composerImpl = (i0_2) composer;
                composerImpl.b0(-1647862211);
                return MessageFormatter.resolve(composerImpl, false, t_2.k);
            case 1:
                l_2 composer2 = (l_2) obj;
                ((Number) obj2).intValue();
                i0_2 composerImpl2 = (i0_2) composer2;
                composerImpl2.b0(2116297990);
                return MessageFormatter.resolve(composerImpl2, false, t_2.k);
            default:
                l_2 composer3 = (l_2) obj;
                ((Number) obj2).intValue();
                i0_2 composerImpl3 = (i0_2) composer3;
                composerImpl3.b0(-1928454727);
                return MessageFormatter.resolve(composerImpl3, false, t_2.k);
        }
    }
}
