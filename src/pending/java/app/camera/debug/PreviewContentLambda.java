/*
 * Compose content callback that draws a heading indicator for a fixed heading and modifier, taking
 * its changed flags from construction.
 */
package app.camera.debug;

import app.support3.DebugComposables;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

public final class PreviewContentLambda implements Function2 {
    public final float heading;
    public final int changed;
    public final Modifier modifier;

    public PreviewContentLambda(float heading, int changed, Modifier modifier) {
        this.heading = heading;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // ORs the lowest bit into the stored flags before updating them; for example, 4 becomes 5.
        int flags = ComposerUtils.updateChangedFlags(this.changed | 1);
        DebugComposables.DrawHeadingIndicator(this.heading, this.modifier, composer, flags);
        return Unit2.INSTANCE;
    }
}
