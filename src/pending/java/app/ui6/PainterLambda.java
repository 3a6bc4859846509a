/*
 * A function object that calls ComponentsKt.showPageStrip again with the painter, colors, floats,
 * shape and modifier captured in its constructor. It takes a Composer and an Integer when invoked.
 */
package app.ui6;

import app.ui8.PageStripPainter;
import kotlin.Unit;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class PainterLambda implements Function2 {
    public final PageStripPainter painter;
    public final long tint;
    public final long background;
    public final float alpha;
    public final float rotation;
    public final float scale;
    public final Shape colorFilter;
    public final Modifier alignmentSpec;

    /**
     * The first eight arguments fill the fields in order. Note that the colorFilter parameter is a
     * Shape.
     */
    public PainterLambda(PageStripPainter painter, long tint, long background, float alpha, float rotation, float scale, Shape colorFilter, Modifier alignmentSpec, int n) {
        this.painter = painter;
        this.tint = tint;
        this.background = background;
        this.alpha = alpha;
        this.rotation = rotation;
        this.scale = scale;
        this.colorFilter = colorFilter;
        this.alignmentSpec = alignmentSpec;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).getClass();
        // A fixed flag word is passed to updateChangedFlags instead of a captured one, so every
        // invocation uses the same input.
        final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(12582913);
        ComponentsKt.showPageStrip(this.painter, this.tint, this.background, this.alpha, this.rotation, this.scale, this.colorFilter, this.alignmentSpec, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
