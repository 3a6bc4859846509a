/*
 * Holds the suspended state of BackupServiceWorker.performBackup2 so the backup can continue after
 * a suspension. The public fields keep its locals, label keeps its resume point, and result keeps
 * the value it resumes with.
 */
package app.backup4;

import com.dradenia.locus.features.backup.BackupServiceWorker;

import app.notify2.StopWatch;

import androidx.work.ListenableWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class BackupWorkerContinuation extends ContinuationImpl {
    public long lastRunTime;
    public ListenableWorker.Result.Failure constraints;
    public StopWatch state;
    public Object data;
    public Object result;
    public int label;
    public final BackupServiceWorker worker;

    public BackupWorkerContinuation(BackupServiceWorker backupServiceWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = backupServiceWorker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit on label lets performBackup2 treat this object as a resumption
        // rather than a fresh call when it is re-entered.
        this.label |= Integer.MIN_VALUE;
        MutableStateFlow isRunning = BackupServiceWorker.isRunning;
        return this.worker.performBackup2(this);
    }
}
