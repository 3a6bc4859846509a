/*
 * No-argument callback bound to a point-edit activity; its kind picks between clearing the changed
 * flag and leaving, or setting the flag again.
 */
package app.pointedit;

import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity;

import app.values.Unit2;
import kotlin.jvm.functions.Function0;

public final class PointScreenEditCallback implements Function0 {
    private final int kind;
    private final PointScreenEditActivity activity;

    public PointScreenEditCallback(PointScreenEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // Both callbacks return Unit.
    // 0 -> turn off the confirmation and go back, anything else -> turn the confirmation on again.
    @Override
    public final Object invoke() {
        Unit2 temp = Unit2.INSTANCE;
        PointScreenEditActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // The flag is cleared before onBackPressed so that back handling runs with it
                // already false.
                activity.setChanged(false);
                activity.onBackPressed();
                return temp;
            }
            default: {
                activity.setChanged(true);
                return temp;
            }
        }
    }
}
