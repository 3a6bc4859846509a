/*
 * Provides three shared Compose content functions, each of which opens a replace group on the
 * given composer and returns MessageFormatter's resolution for it.
 */
package app.sensor;

import d4.ColorFormat;

import datastore.MessageFormatter;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Three shared instances that differ only in the constant passed to startReplaceGroup. All three then resolve
 * with the same arguments.
 */
public final class ThemeContentFunction implements Function2 {
    /**
     * Index 0, 1 and 2 pick the invoke branch. Any other index takes the default branch, the same
     * as 2.
     */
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
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The cast requires the concrete ComposerImpl. A different Composer implementation
                // throws ClassCastException.
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1647862211);
                return MessageFormatter.resolve(composerImpl, false, ColorFormat.UNSPECIFIED);
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                composerImpl2.startReplaceGroup(2116297990);
                return MessageFormatter.resolve(composerImpl2, false, ColorFormat.UNSPECIFIED);
            default:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                composerImpl3.startReplaceGroup(-1928454727);
                return MessageFormatter.resolve(composerImpl3, false, ColorFormat.UNSPECIFIED);
        }
    }
}
