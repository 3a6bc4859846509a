/*
 * Restart lambda that calls PointMapContent.showSearchOverlay again with the overlay arguments
 * captured at construction and the Composer it is given. The incoming flags integer is only
 * unboxed as a null check; the flags passed on come from the stored $r$flags instead.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import app.dialog.BaseDrawerActivity;
import app.ui6.FullScreenMode;
import locus.api.objects.geoData.Point;

public final class PointActionInvoker implements kotlin.jvm.functions.Function2 {
    public final BaseDrawerActivity $context;
    public final kotlin.jvm.functions.Function0 $dismiss;
    public final boolean $dismissAfterAction;
    public final boolean $enableExtendedSuggestions;
    /**
     * Changed flags saved when the lambda was built; invoke sets bit 0 on them each time.
     */
    public final int $r$flags;
    public final PointDetailViewModel $state;
    /**
     * Receiver on which showSearchOverlay is called.
     */
    public final PointMapContent $this_showExtraActions$receiver;
    public final Point point;
    public final FullScreenMode uiCallbacks;

    public PointActionInvoker(PointMapContent pointMapContent, FullScreenMode fullScreenMode, Point point, boolean z, PointDetailViewModel pointDetailViewModel, BaseDrawerActivity baseDrawerActivity, boolean z2, kotlin.jvm.functions.Function0 function0, int i) {
        this.$this_showExtraActions$receiver = pointMapContent;
        this.uiCallbacks = fullScreenMode;
        this.point = point;
        this.$enableExtendedSuggestions = z;
        this.$state = pointDetailViewModel;
        this.$context = baseDrawerActivity;
        this.$dismissAfterAction = z2;
        this.$dismiss = function0;
        this.$r$flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // ORing with 1 sets bit 0 before updateChangedFlags; for example, a stored 6 becomes 7 and
        // a stored 7 stays 7.
        int flags = ComposerUtils.updateChangedFlags(this.$r$flags | 1);
        this.$this_showExtraActions$receiver.showSearchOverlay(this.uiCallbacks, this.point, this.$enableExtendedSuggestions, this.$state, this.$context, this.$dismissAfterAction, this.$dismiss, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
