package app.ui6;

import g3.l_2;
import g3.r_2;
import app.taskui.MessageComposablesKt;

/**
 * Mode 0 calls IconLabel and mode 1 calls ShowLabel, both with the stored index and key.
 */
public final class DelegatingLambda implements uk0.n_2 {
    public final int mode;
    public final long key;
    public final int index;

    /**
     * Argument order picks the mode. (long, int, int) gives mode 0 with index from the last
     * argument, and (int, long, int) gives mode 1.
     */
    public DelegatingLambda(long j, int i, int i2) {
        this.mode = 0;
        this.key = j;
        this.index = i2;
    }

    public DelegatingLambda(int i, long j, int i2) {
        this.mode = 1;
        this.index = i;
        this.key = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        ek0.z_2 unit = ek0.z_2.a;
        l_2 composer = (l_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                ComponentsKt.IconLabel(r_2.G(1), this.index, this.key, composer);
                return unit;
            default:
                MessageComposablesKt.ShowLabel(this.index, r_2.G(7), this.key, composer);
                return unit;
        }
    }
}
