/*
 * Continuation for a suspended BackupScheduler.execute call. Each resume keeps the value in
 * result, sets the sign bit of stateBits and calls execute again with itself.
 */
package app.bravalio;

import app.coroutines.base.AppContinuation;

public final class PhotoUploadStateContinuation extends AppContinuation {
    public BackupScheduler cachedOwner;
    public final BackupScheduler owner;
    public Object result;
    public int stateBits;

    public PhotoUploadStateContinuation(BackupScheduler backupScheduler, AppContinuation continuation) {
        super(continuation);
        this.owner = backupScheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
