package app.ui6;

import app.ui8.PageStripPainter;
import app.values.Unit;
import d4.v0_2;
import lambda.function.Function2;
import runtime.Composer;
import runtime.RecomposeScopeImplKt;
import w3.o_2;

/**
 * Stores the arguments for showPageStrip so the same call can be replayed with a given composer.
 */
public final class PainterLambda implements Function2 {
    public final PageStripPainter painter;
    public final long tint;
    public final long background;
    public final float alpha;
    public final float rotation;
    public final float scale;
    public final v0_2 colorFilter;
    public final o_2 alignmentSpec;

    public PainterLambda(PageStripPainter painter, long tint, long background, float alpha, float rotation, float scale, v0_2 colorFilter, o_2 alignmentSpec, int n) {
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
        final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(12582913);
        ComponentsKt.showPageStrip(this.painter, this.tint, this.background, this.alpha, this.rotation, this.scale, this.colorFilter, this.alignmentSpec, composer, changedFlags);
        return Unit.a;
    }
}
