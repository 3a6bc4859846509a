/*
 * Shared context element whose scale factor is always 0.0f; fold passes the accumulator and this
 * element to the given function, while get and minusKey delegate to helper methods with this
 * element and the key.
 */
package app.antenna;

import content.ContentFactory;

public final class ZeroDensity implements ContentFactory {

    public static final ZeroDensity ZERO = new ZeroDensity();

    @Override
    public Object fold(Object r, kotlin.jvm.functions.Function2 function2) {
        return function2.invoke(r, this);
    }

    @Override
    public ik0.e_2 get(ik0.f_2 coroutineKey) {
        return android.support.v4.media.session.b_2.w(this, coroutineKey);
    }

    @Override
    public float getScaleFactor() {
        return 0.0f;
    }

    @Override
    public kotlin.coroutines.CoroutineContext minusKey(ik0.f_2 coroutineKey) {
        return android.support.v4.media.session.b_2.Y(this, coroutineKey);
    }

    @Override
    public kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext coroutineContext) {
        return this.plus(coroutineContext);
    }
}
