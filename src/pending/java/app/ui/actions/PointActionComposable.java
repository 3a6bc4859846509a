/*
 * Dispatches a Compose call to one of four `PointDetailsUi` sections for a point, chosen by the
 * stored kind. Each branch passes the point, the incoming composer and fixed flags 49 through
 * `updateChangedFlags`, and returns `Unit`. Only kind, the section host and the point are kept
 * from the constructor.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import locus.api.objects.geoData.Point;

public final class PointActionComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final PointDetailsUi actions;
    public final Point point;

    public PointActionComposable(PointDetailsUi pointDetailsUi, Point point, int i, int i2) {
        this.kind = i2;
        this.actions = pointDetailsUi;
        this.point = point;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        // Kinds 0 to 2 draw `BasicSection`, 3 and 4 `JournalSection`, and 5 and 6 `LabelsSection`.
        // Any other value, negative ones included, reaches `CoordinatesSection`. For example, kind
        // 7 or -1 draws coordinates.
        switch (this.kind) {
            case 0:
                this.actions.BasicSection(this.point, (androidx.compose.runtime.Composer) p1, ComposerUtils.updateChangedFlags(49));
                return kotlin.Unit.INSTANCE;
            case 1:
                this.actions.BasicSection(this.point, (androidx.compose.runtime.Composer) p1, ComposerUtils.updateChangedFlags(49));
                return kotlin.Unit.INSTANCE;
            case 2:
                this.actions.BasicSection(this.point, (androidx.compose.runtime.Composer) p1, ComposerUtils.updateChangedFlags(49));
                return kotlin.Unit.INSTANCE;
            case 3:
                this.actions.JournalSection(this.point, (androidx.compose.runtime.Composer) p1, ComposerUtils.updateChangedFlags(49));
                return kotlin.Unit.INSTANCE;
            case 4:
                this.actions.JournalSection(this.point, (androidx.compose.runtime.Composer) p1, ComposerUtils.updateChangedFlags(49));
                return kotlin.Unit.INSTANCE;
            case 5:
                this.actions.LabelsSection(this.point, (androidx.compose.runtime.Composer) p1, ComposerUtils.updateChangedFlags(49));
                return kotlin.Unit.INSTANCE;
            case 6:
                this.actions.LabelsSection(this.point, (androidx.compose.runtime.Composer) p1, ComposerUtils.updateChangedFlags(49));
                return kotlin.Unit.INSTANCE;
            default:
                this.actions.CoordinatesSection(this.point, (androidx.compose.runtime.Composer) p1, ComposerUtils.updateChangedFlags(49));
                return kotlin.Unit.INSTANCE;
        }
    }
}
