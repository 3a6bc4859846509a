/*
 * From a single shared instance, returns the a field of the c_2 value consumed at a_2.a, opened
 * under its own replace group and passed through MessageFormatter.endGroup.
 */
package app.library;

import datastore.MessageFormatter;

import androidx.compose.runtime.ComposerImpl;

import theme.a_2;
import theme.c_2;

import kotlin.jvm.functions.Function2;

public final class ThemedComposable implements Function2 {
    public static final ThemedComposable INSTANCE = new ThemedComposable();

    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposerImpl composer = (ComposerImpl) p1;
        ((Number) p2).intValue();
        composer.startReplaceGroup(1116525106);
        long varValue = ((c_2) composer.consume(a_2.a)).a;
        Object result = MessageFormatter.endGroup(composer, false, varValue);
        return result;
    }
}
