/*
 * Wraps a ComposerImpl behind the Options interface and a coroutine-context element shape.
 * getItems and isActive read straight from the composer's H() and C. fold, get and minusKey follow
 * the single-element pattern, and getKey returns one static key.
 */
package app.state3;

import app.core5.GeocachingHelper;
import androidx.compose.runtime.ComposerImpl;
import json3.Options;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class StateSourceAdapter implements Options, ik0.e_2 {

    /**
     * Shared by every instance, so all adapters report the same key.
     */
    public static final GeocachingHelper elementKey = new GeocachingHelper(10);
    public final ComposerImpl source;

    public StateSourceAdapter(ComposerImpl source) {
        this.source = source;
    }

    @Override
    public final List getItems(Integer index) {
        return source.H();
    }

    @Override
    public final boolean isActive() {
        return source.C;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // Applies operation exactly once, to initial and this adapter, as a single element with
        // nothing nested.
        return operation.invoke(initial, this);
    }

    @Override
    public final ik0.e_2 get(ik0.f_2 key) {
        return android.support.v4.media.session.b_2.w(this, key);
    }

    @Override
    public final ik0.f_2 getKey() {
        return elementKey;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext minusKey(ik0.f_2 key) {
        return android.support.v4.media.session.b_2.Y(this, key);
    }

    @Override
    public final kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext context) {
        return this.plus(context);
    }
}
