package app.ui.actions;

import locus.api.objects.geoData.Point;

/**
 * Re-runs a part of PointMapContent. $r8$classId 0 and 1 both show the point list, while 2 and any
 * other value show the optional panel.
 */
public final class PointStateInvoker implements uk0.n_2 {
    public final int $r8$classId;
    public final PointDetailViewModel $state;
    public final PointMapContent $this_showContentWithHeadline$receiver$inlined;
    public final Point point;

    /**
     * Only i2 is kept, as the class id; i is not stored.
     */
    public PointStateInvoker(PointMapContent pointMapContent, PointDetailViewModel pointDetailViewModel, Point point, int i, int i2) {
        this.$r8$classId = i2;
        this.$this_showContentWithHeadline$receiver$inlined = pointMapContent;
        this.$state = pointDetailViewModel;
        this.point = point;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ek0.z_2 unit = ek0.z_2.a;
        switch (this.$r8$classId) {
            case 0: {
                g3.l_2 composer = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                // Flags are always G(393). The integer given to invoke is only unboxed, so a null
                // there throws NullPointerException.
                this.$this_showContentWithHeadline$receiver$inlined.showPointList(this.$state, this.point, composer, g3.r_2.G(393));
                return unit;
            }
            case 1: {
                g3.l_2 composer2 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                this.$this_showContentWithHeadline$receiver$inlined.showPointList(this.$state, this.point, composer2, g3.r_2.G(393));
                return unit;
            }
            case 2: {
                g3.l_2 composer3 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                this.$this_showContentWithHeadline$receiver$inlined.showOptionalPanel(this.$state, this.point, composer3, g3.r_2.G(393));
                return unit;
            }
            default: {
                g3.l_2 composer4 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                this.$this_showContentWithHeadline$receiver$inlined.showOptionalPanel(this.$state, this.point, composer4, g3.r_2.G(393));
                return unit;
            }
        }
    }
}
