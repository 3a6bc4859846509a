/*
 * Coroutine body that builds a bubble-shaped outline from the horizontal centre of a rectangle and
 * stores it in a MutableState. invoke builds a fresh copy through create and runs invokeSuspend at
 * once. invokeSuspend has no suspension point, so each call finishes in one pass and returns Unit.
 */
package app.ui6;

import app.coroutines3.ArityContinuation;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.geometry2.Rect2;
import ui.shape2.PathShape2;
import app.locus.util3.AppUtils;
import androidx.compose.runtime.MutableState;
import scopes.CoroutineScope;
import routeplanner.BubbleShapeContent;
import ui.ColorSpec;
import app.units2.Density;
import app.values.Unit2;

public final class LoadProgressCoroutine extends ArityContinuation implements Function2<Object, Object, Object> {
    public final Density location;
    public final ColorSpec mapView;
    public final Rect2 provider;
    public final float offset;
    public final MutableState state;

    public LoadProgressCoroutine(Density density, ColorSpec colorSpec, Rect2 animatable2, float f, MutableState mutableState, Continuation continuation2) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation2);
        this.location = density;
        this.mapView = colorSpec;
        this.provider = animatable2;
        this.offset = f;
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation2) {
        // The value argument is ignored; only the continuation differs in the copy.
        return new LoadProgressCoroutine(this.location, this.mapView, this.provider, this.offset, this.state, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The copy runs, not this instance, so repeated invocations don't share continuation
        // state.
        LoadProgressCoroutine load2 = (LoadProgressCoroutine) this.create((CoroutineScope) obj, (Continuation) obj2);
        Unit2 unit2 = Unit2.INSTANCE;
        load2.invokeSuspend(unit2);
        return unit2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwIfError(result);
        // The upper 32 bits of the packed position hold the x coordinate.
        float f = Float.intBitsToFloat((int) (this.provider.getCenter() >> 32)) - this.offset;
        // f is the centre x minus the offset. For example, centre x 120.0 with offset 20.0 gives
        // 100.0.
        Density density = this.location;
        density.getClass();
        PathShape2 pathShape2 = new PathShape2(new BubbleShapeContent(density, this.mapView, f));
        // Writing the state makes the new shape visible to anything reading it.
        this.state.setValue(pathShape2);
        return Unit2.INSTANCE;
    }
}
