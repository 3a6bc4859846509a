/*
 * Adapts a Compose call taking a composer and changed flags into `PointDetailsUi.PointListSection`
 * for one point and its view model. The constructor stores the section host, view model, point and
 * kind. `invoke` casts the first argument to a `Composer` and requires the second to be an
 * `Integer`.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import locus.api.objects.geoData.Point;

public final class PointEditComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public final PointDetailsUi actions;
    public final PointDetailViewModel options;
    public final Point point;

    public PointEditComposable(PointDetailsUi pointDetailsUi, PointDetailViewModel pointDetailViewModel, Point point, int i, int i2) {
        this.kind = i2;
        this.actions = pointDetailsUi;
        this.options = pointDetailViewModel;
        this.point = point;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Point point = this.point;
        PointDetailViewModel pointDetailViewModel = this.options;
        PointDetailsUi pointDetailsUi = this.actions;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).getClass();
        // Kind 0 and every other kind make the same `PointListSection` call with fixed flags 393
        // passed through `updateChangedFlags`, then return `Unit`.
        switch (kind) {
            case 0:
                pointDetailsUi.PointListSection(pointDetailViewModel, point, composer, ComposerUtils.updateChangedFlags(393));
                return unit2;
            default:
                pointDetailsUi.PointListSection(pointDetailViewModel, point, composer, ComposerUtils.updateChangedFlags(393));
                return unit2;
        }
    }
}
