/*
 * Continuation that resumes UpdateGeocachesViewModel.processCaches. invokeSuspend stores the
 * resumed value in result, marks label, and calls processCaches again with this object as its
 * continuation. The remaining public fields are storage slots that this class itself never writes.
 */
package app.actions6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.db2.WaypointTable;
import java.util.List;
import kotlinx.coroutines.CoroutineScope;

public final class MediaLoadContinuation extends ContinuationImpl {
    public int flags;
    public WaypointTable repository;
    public Object result;
    public long[] ids;
    public final UpdateGeocachesFragment.UpdateGeocachesViewModel this$0;
    public int label;
    public List items;
    public long[] previousIds;
    public int index;
    public CoroutineScope scope;

    public MediaLoadContinuation(UpdateGeocachesFragment.UpdateGeocachesViewModel updateGeocachesViewModel, ContinuationImpl completion) {
        super(completion);
        this.this$0 = updateGeocachesViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit and keeps the low 31 bits; for
        // example, a label of 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processCaches(null, null, null, this);
    }
}
