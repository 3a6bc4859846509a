package app.calendar;

import kotlin.Unit;

import layout.measure.k1_2;
import layout.measure.l1_2;

import kotlin.jvm.functions.Function1;

public final class ScrollOffsetCallback implements Function1 {
    public final int id;
    public final l1_2 placeable;
    public final int offset;

    public ScrollOffsetCallback(int offset, int id, l1_2 placeable) {
        this.id = id;
        this.placeable = placeable;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object arg) {
        int id = this.id;
        Unit unit = Unit.INSTANCE;
        int offset = this.offset;
        l1_2 placeable = this.placeable;
        k1_2 scope = (k1_2) arg;
        // Id 0 passes the negated offset as the second coordinate and any other id passes it as
        // the first. The other coordinate stays 0.
        switch (id) {
            case 0:
                k1_2.i(scope, placeable, 0, -offset);
                return unit;
            default:
                k1_2.i(scope, placeable, -offset, 0);
                return unit;
        }
    }
}
