/*
 * Restart lambda that calls one of two PointMapContent composables again with the captured view
 * model and point and the Composer it is given. Branches 0 and 1 are identical and call
 * showPointList; branch 2 and the default are identical and call showOptionalPanel. Every branch
 * passes updateChangedFlags(393) as its flags and only null-checks the second argument.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import locus.api.objects.geoData.Point;

public final class PointStateInvoker implements kotlin.jvm.functions.Function2 {
    /**
     * Set from the constructor's last argument. 0 or 1 selects showPointList, while 2, any larger
     * value or a negative one selects showOptionalPanel.
     */
    public final int $r8$classId;
    public final PointDetailViewModel $state;
    /**
     * Receiver on which showPointList or showOptionalPanel is called.
     */
    public final PointMapContent $this_showContentWithHeadline$receiver$inlined;
    public final Point point;

    public PointStateInvoker(PointMapContent pointMapContent, PointDetailViewModel pointDetailViewModel, Point point, int i, int i2) {
        this.$r8$classId = i2;
        this.$this_showContentWithHeadline$receiver$inlined = pointMapContent;
        this.$state = pointDetailViewModel;
        this.point = point;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.$r8$classId) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                this.$this_showContentWithHeadline$receiver$inlined.showPointList(this.$state, this.point, composer, ComposerUtils.updateChangedFlags(393));
                return unit;
            }
            case 1: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                this.$this_showContentWithHeadline$receiver$inlined.showPointList(this.$state, this.point, composer2, ComposerUtils.updateChangedFlags(393));
                return unit;
            }
            case 2: {
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                this.$this_showContentWithHeadline$receiver$inlined.showOptionalPanel(this.$state, this.point, composer3, ComposerUtils.updateChangedFlags(393));
                return unit;
            }
            default: {
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                this.$this_showContentWithHeadline$receiver$inlined.showOptionalPanel(this.$state, this.point, composer4, ComposerUtils.updateChangedFlags(393));
                return unit;
            }
        }
    }
}
