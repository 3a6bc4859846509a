/*
 * Draws one piece of a geo Point's UI inside composition, chosen by switchId: point info, a
 * visibility toggle, a styled label built from the point, or its description section. Except for
 * id 3, each branch checks the change bits through ComposerUtils.shouldExecute and skips to the
 * end of its group when that check returns false. Every branch returns Unit2.
 */
package app.track.ui;

import locus.api.objects.geoData.Point;

import app.about.GeoDataComposables;
import app.ui6.ComponentsKt;
import points.PointViews;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

public final class PointContentLambda implements Function2 {
    // selects the body run by invoke
    public final int switchId;

    public final Point point;

    /**
     * Sets id 3, the branch that draws the visibility toggle without the skip check; the int is
     * not read.
     */
    public PointContentLambda(Point point, int dummy) {
        this.switchId = 3;
        this.point = point;
    }

    /**
     * Any id outside 0 to 3 selects DescriptionSection; the byte only separates this signature
     * from the constructor above.
     */
    public PointContentLambda(Point point, int switchId, byte marker) {
        this.switchId = switchId;
        this.point = point;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switchId;
        boolean z = false;
        Point point = this.point;
        Unit2 unit2 = Unit2.INSTANCE;
        Composer composer = (Composer) obj;
        // This unboxing happens before the switch, so a null Integer throws here for every id,
        // including 3.
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Example: bits 2 give 2 & 3 == 2, leaving z false; bits 5 give 1, making z true.
                if ((intValue & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, z)) {
                    PointViews.drawPointInfo(this.point, null, null, composerImpl, 0, 6);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            case 1:
                if ((intValue & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue & 1, z)) {
                    PointViews.drawVisibilityToggle(point, composerImpl2, 0);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit2;
            case 2:
                if ((intValue & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl3 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl3, intValue & 1, z)) {
                    // The label text comes from PointViews.createFromGeoData; the remaining
                    // arguments are fixed literals that do not depend on the point.
                    ComponentsKt.StyledLabel(PointViews.createFromGeoData(point), 0L, null, 0L, null, null, null, 0L, null, 0L, 2, false, 2, 0, null, null, false, null, composerImpl3, 8, 3120, 514046);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit2;
            case 3:
                obj2.getClass();
                // The ComposerImpl cast is not made here, and updateChangedFlags(1) replaces the
                // caller's bits.
                PointViews.drawVisibilityToggle(point, (Composer) obj, ComposerUtils.updateChangedFlags(1));
                return unit2;
            default:
                if ((intValue & 3) != 2) {
                    z = true;
                }
                ComposerImpl composerImpl4 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl4, intValue & 1, z)) {
                    GeoDataComposables.DescriptionSection(point, composerImpl4, 0);
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return unit2;
        }
    }
}
