/*
 * Holds the suspended state of MapThemes.loadThemes: a ThemeVersion array, a theme list, the last
 * result and the label. On resume it stores the result, sets the label's sign bit and re-enters
 * loadThemes.
 */
package app.locus.lambda;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;

public final class ListContinuation extends ContinuationImpl {

    public ThemeVersion[] versions;

    public ArrayList themes;

    public Object result;

    public int label;

    public final MapThemes owner;

    public ListContinuation(MapThemes rVar, ContinuationImpl continuation) {
        super(continuation);
        this.owner = rVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadThemes(null, this);
    }
}
