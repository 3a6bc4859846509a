/*
 * Holds the suspended state of the worker's backup routine: three long slots, the label and the
 * last result. It re-enters that routine when the awaited step completes.
 */
package app.backup4;

import com.dradenia.locus.features.backup.BackupServiceWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BackupWorkerContinuation2 extends ContinuationImpl {
    public long J$0;
    public long J$1;
    public long J$2;
    public Object result;
    public int label;
    public final BackupServiceWorker this$0;

    public BackupWorkerContinuation2(BackupServiceWorker backupServiceWorker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = backupServiceWorker;
    }

    // Stores the result and flags the resumption before re-entering the worker.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, the usual Kotlin coroutine marker for a resumption, before
        // calling back into performBackup with this same object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.performBackup(this);
    }
}
