/*
 * Holds the suspended state of MapThemes.applyTheme: a theme, a map, the last result and the
 * label. On resume it stores the result, sets the label's sign bit and re-enters applyTheme with
 * itself.
 */
package app.locus.lambda;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.HashMap;

public final class ApplyContinuation extends ContinuationImpl {

    public MapTheme theme;

    public HashMap map;

    public Object result;

    public int label;

    public final MapThemes owner;

    public ApplyContinuation(MapThemes rVar, ContinuationImpl continuation) {
        super(continuation);
        this.owner = rVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.applyTheme(null, this);
    }
}
