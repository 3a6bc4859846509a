/*
 * Forwards a Compose call to `PointDetailsUi.BookingSection` for one point, passing the drawer
 * activity and view model along. The flags argument must be an `Integer` but its value is unused;
 * fixed flags 3137 go through `updateChangedFlags` instead.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import locus.api.objects.geoData.Point;

import app.dialog.BaseDrawerActivity;

public final class PointMenuComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public final BaseDrawerActivity group;
    public final PointDetailsUi actions;
    public final PointDetailViewModel options;
    public final Point point;

    public PointMenuComposable(PointDetailsUi pointDetailsUi, BaseDrawerActivity baseDrawerActivity, PointDetailViewModel pointDetailViewModel, Point point, int i, int i2) {
        this.kind = i2;
        this.actions = pointDetailsUi;
        this.group = baseDrawerActivity;
        this.options = pointDetailViewModel;
        this.point = point;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).getClass();
        int iG = ComposerUtils.updateChangedFlags(3137);
        PointDetailsUi pointDetailsUi = this.actions;
        // `BookingSection` takes the flags first and the composer third, an order different from
        // the order the fields are declared in.
        pointDetailsUi.BookingSection(iG, this.group, composer, this.point, this.options);
        return unit2;
    }
}
