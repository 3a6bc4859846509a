/*
 * Keeps one suspended run of MapsVectorBackupTask.computeData and re-enters that method when the
 * run is resumed.
 */
package app.backup;

import java.util.Iterator;

// Suspended state of MapsVectorBackupTask.computeData.
public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Iterator iterator;
    public long offset;
    /**
     * Holds the value the run was resumed with, stored before computeData is re-entered.
     */
    public Object result;
    public int state;
    public final MapsVectorBackupTask task;

    public ResumeContinuation(MapsVectorBackupTask mapsVectorBackupTask, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.task = mapsVectorBackupTask;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of state while keeping its lower bits. It then calls computeData again
        // with a null file and this object as the continuation.
        this.state |= Integer.MIN_VALUE;
        return this.task.computeData(null, this);
    }

}
