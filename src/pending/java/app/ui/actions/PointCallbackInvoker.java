/*
 * Restart lambda for two PointMapContent composables: $r8$classId 0 calls showDashboardLayout and
 * any other value calls showExtraActions. Each call gets the captured activity, point and view
 * model and the Composer given to invoke. The second argument is only unboxed as a null check, and
 * both calls take their flags from updateChangedFlags(3081).
 */
package app.ui.actions;

import runtime.ComposerUtils;
import app.dialog.BaseDrawerActivity;
import locus.api.objects.geoData.Point;

public final class PointCallbackInvoker implements kotlin.jvm.functions.Function2 {
    /**
     * Set from the constructor's last argument and read on every invoke to pick which composable
     * is called.
     */
    public final int $r8$classId;
    public final BaseDrawerActivity $context;
    public final Point $point;
    public final PointDetailViewModel $state;
    public final PointMapContent this$0;

    public PointCallbackInvoker(PointMapContent pointMapContent, PointDetailViewModel pointDetailViewModel, BaseDrawerActivity baseDrawerActivity, Point point, int i, int i2) {
        this.$r8$classId = i2;
        this.this$0 = pointMapContent;
        this.$state = pointDetailViewModel;
        this.$context = baseDrawerActivity;
        this.$point = point;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (i) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // The flags do not depend on the caller's integer, so every redraw passes the same
                // value.
                this.this$0.showDashboardLayout(ComposerUtils.updateChangedFlags(3081), this.$context, composer, this.$point, this.$state);
                return unit;
            }
            default: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                this.this$0.showExtraActions(ComposerUtils.updateChangedFlags(3081), this.$context, composer2, this.$point, this.$state);
                return unit;
            }
        }
    }
}
