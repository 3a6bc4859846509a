/*
 * A one-argument function that checks its Integer argument is non-null, then always returns the
 * stored value; invoke never reads index.
 */
package app.searchpager;

import kotlin.jvm.functions.Function1;

public final class ConstantProvider implements Function1 {
    public final int index;
    public final Object value;

    public ConstantProvider(Object obj, int i) {
        this.index = i;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Integer) obj).getClass();
        return this.value;
    }
}
