/*
 * Resumption frame for SettingsActivity.awaitReady. It saves the resumed result, sets label's sign
 * bit and re-enters awaitReady with itself, passing null as the first argument.
 */
package app.settings2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.dradenia.locus.settings.ui.SettingsActivity;

public final class ActivityContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public ActivityContinuation(Continuation continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SettingsActivity.awaitReady(null, this);
    }
}
