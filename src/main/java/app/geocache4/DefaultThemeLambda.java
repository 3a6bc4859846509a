/*
 * A shared singleton composable function that opens a replaceable group on the given composer and
 * returns what MessageFormatter.endGroup yields for that composer with ColorFormat.DEFAULT.
 */
package app.geocache4;

import d4.ColorFormat;

import datastore.MessageFormatter;

import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

/**
 * Function class providing the formatter remembered in the composition.
 */
public final class DefaultThemeLambda implements Function2 {
    public static final DefaultThemeLambda INSTANCE = new DefaultThemeLambda();

    @Override
    public final Object invoke(Object o, Object o1) {
        ComposerImpl composer = (ComposerImpl) o;
        ((Number) o1).intValue();
        // The group key is a constant, so Compose matches this group at the same position on every
        // recomposition.
        composer.startReplaceGroup(1100527747);
        return MessageFormatter.endGroup(composer, false, ColorFormat.DEFAULT);
    }
}
