/*
 * Holds the suspended state of owner.runRequest. The request, a storing function, a backup result
 * and the resumed value are kept in fields across a suspension. invokeSuspend records the resumed
 * value, sets the top bit of state and calls runRequest again with null arguments and this object
 * as its continuation.
 */
package app.catalog;

import app.drarino.request.BravaLioRequest;
import app.playback.PlaybackOwner;
import app.resource.BackupResult;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.functions.Function1;

public final class ContinuationState extends ContinuationImpl {

    public BravaLioRequest config;
    public Function1 store;
    public BackupResult holder;
    public Object result;
    public int state;
    public final PlaybackOwner owner;

    public ContinuationState(PlaybackOwner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= 0x80000000;
        Object result = this.owner.runRequest(null, null, this);
        return result;
    }
}
