/*
 * Keeps an iterator and a label for GeotaggedMediaTask.deleteInChunks between suspensions. On
 * resume, invokeSuspend saves the value, sets the top bit of flags and re-enters deleteInChunks
 * with a null argument and itself as the continuation.
 */
package app.geotagged2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class SuspendContinuation extends ContinuationImpl {

    public Iterator iterator;
    public int label;
    public Object result;
    public int flags;
    public final GeotaggedMediaTask owner;

    public SuspendContinuation(GeotaggedMediaTask owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.flags |= 0x80000000;
        GeotaggedMediaTask task = this.owner;
        return task.deleteInChunks(null, this);
    }
}
