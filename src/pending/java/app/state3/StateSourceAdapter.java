package app.state3;

import app.core5.GeocachingHelper;
import g3.i0_2;
import json3.Options;
import lambda.function.n_2;

import java.util.List;

public final class StateSourceAdapter implements Options, ik0.e_2 {

    /**
     * One shared key for every adapter; getKey returns this same instance, so all adapters
     * register under one key.
     */
    public static final GeocachingHelper elementKey = new GeocachingHelper(10);
    public final i0_2 source;

    public StateSourceAdapter(i0_2 source) {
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
    public final Object fold(Object initial, n_2 operation) {
        // Applies the operation exactly once, to the initial value and this element.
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
    public final ik0.g_2 minusKey(ik0.f_2 key) {
        return android.support.v4.media.session.b_2.Y(this, key);
    }

    @Override
    public final ik0.g_2 plus(ik0.g_2 context) {
        return android.support.v4.media.session.b_2.Z(this, context);
    }
}
