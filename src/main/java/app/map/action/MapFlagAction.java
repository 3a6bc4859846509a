/*
 * Function1 that passes its two stored flags, in order, to a MapEventListener's onFlagsChanged and
 * returns Unit2.INSTANCE; the argument must be a MapEventListener.
 */
package app.map.action;

import app.values.Unit2;
import kotlin.jvm.functions.Function1;

public final class MapFlagAction implements Function1 {
    public final boolean firstFlag;
    public final boolean secondFlag;

    public MapFlagAction(boolean flag1, boolean flag2) {
        firstFlag = flag1;
        secondFlag = flag2;
    }

    @Override
    public final Object invoke(Object p1) {
        final MapEventListener p11 = (MapEventListener)p1;
        p11.onFlagsChanged(firstFlag, secondFlag);
        return Unit2.INSTANCE;
    }
}
