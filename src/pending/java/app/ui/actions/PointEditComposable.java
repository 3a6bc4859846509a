package app.ui.actions;

import locus.api.objects.geoData.Point;

/**
 * Both kinds call PointListSection with identical arguments, so kind does not change the output.
 */
public final class PointEditComposable implements uk0.n_2 {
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
        int i = this.kind;
        ek0.z_2 unit2 = ek0.z_2.a;
        Point point = this.point;
        PointDetailViewModel pointDetailViewModel = this.options;
        PointDetailsUi pointDetailsUi = this.actions;
        g3.l_2 composer = (g3.l_2) p1;
        ((Integer) p2).getClass();
        switch (i) {
            case 0:
                pointDetailsUi.PointListSection(pointDetailViewModel, point, composer, g3.r_2.G(393));
                return unit2;
            default:
                pointDetailsUi.PointListSection(pointDetailViewModel, point, composer, g3.r_2.G(393));
                return unit2;
        }
    }
}
