/*
 * Holds the resume state for a suspending collect call on a JsonDecodingFlow. On resume it stores
 * the result, sets the sign bit of state and calls collect again with itself, so the callee can
 * tell a resumed call from a fresh one.
 */
package com.dradenia.android.library.geotaggedMedia.view.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class GeotaggedSettingsSaveContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final JsonDecodingFlow settingsHost;

    public GeotaggedSettingsSaveContinuation(JsonDecodingFlow jsonDecodingFlow, Continuation continuation) {
        super(continuation);
        this.settingsHost = jsonDecodingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.settingsHost.collect(null, this);
    }
}
