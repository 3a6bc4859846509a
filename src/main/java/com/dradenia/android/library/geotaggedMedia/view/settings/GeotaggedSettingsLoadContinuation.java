/*
 * Holds the resume state for a suspending emit call on a JsonDecodingSource. On resume it stores
 * the result, sets the sign bit of state and calls emit again with itself, so the callee can tell
 * a resumed call from a fresh one.
 */
package com.dradenia.android.library.geotaggedMedia.view.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class GeotaggedSettingsLoadContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final JsonDecodingSource settingsHost;

    public GeotaggedSettingsLoadContinuation(JsonDecodingSource jsonDecodingSource, Continuation continuation) {
        super(continuation);
        this.settingsHost = jsonDecodingSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.settingsHost.emit(null, this);
    }
}
