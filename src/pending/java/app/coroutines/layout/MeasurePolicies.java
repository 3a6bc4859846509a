/*
 * Measure policy with two behaviours chosen by kind. PLACE_CHILDREN (kind 0) calls K(constraints)
 * on every child and returns n sized by the constraints' i and h values, with the collected
 * results wrapped in ItemAction(7, ...). PLACE_EMPTY and any other kind ignore the children and
 * use the shared EMPTY_PLACEMENT instead.
 */
package app.coroutines.layout;

import app.filemanager2.MultiActionCallback;
import app.ui2.ItemAction;

import java.util.ArrayList;
import java.util.List;

public final class MeasurePolicies implements t4.w0_2 {
    public static final MeasurePolicies PLACE_CHILDREN = new MeasurePolicies(0);
    public static final MeasurePolicies PLACE_EMPTY = new MeasurePolicies(1);
    public static final MultiActionCallback EMPTY_PLACEMENT = new MultiActionCallback(14);
    public final int kind;

    public MeasurePolicies(int kind) {
        this.kind = kind;
    }

    @Override
    public final t4.x0_2 e(t4.y0_2 measureScope, List list, long constraints) {
        int kind = this.kind;
        fk0.y_2 emptyMap = fk0.y_2.a;
        switch (kind) {
            case 0:
                ArrayList arrayList = new ArrayList(list.size());
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    arrayList.add(((t4.v0_2) list.get(i)).K(constraints));
                }
                return measureScope.n(s5.a_2.i(constraints), s5.a_2.h(constraints), emptyMap, new ItemAction(7, arrayList));
            default:
                return measureScope.n(s5.a_2.i(constraints), s5.a_2.h(constraints), emptyMap, EMPTY_PLACEMENT);
        }
    }
}
