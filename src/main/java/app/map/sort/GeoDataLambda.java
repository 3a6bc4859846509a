/*
 * Content lambda that draws one part of a geo item's detail, chosen by variant. Variant 0 draws a
 * track summary, 1 draws point info with the preference-based center mode, and 2 or any other
 * value draws DescriptionSection. Variants 0 and 1 cast the stored GeoData to Track or Point, so
 * data of another type throws ClassCastException.
 */
package app.map.sort;

import runtime.ComposerUtils;
import app.track.ui.TrackCenterMode;
import app.util14.AppHelpers;
import kotlin.Unit;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import kotlin.jvm.functions.Function2;

public final class GeoDataLambda implements Function2 {

    public final int variant;
    public final GeoData data;

    public GeoDataLambda(GeoData geoData, int i) {
        this.variant = i;
        data = geoData;
    }

    /**
     * The middle int is not stored in this overload; the variant comes from the third argument.
     */
    public GeoDataLambda(GeoData geoData, int i, int i2) {
        this.variant = i2;
        data = geoData;
    }

    @Override
    public final Object invoke(Object a2, Object b2) {
        int variant = this.variant;
        GeoData geoData = this.data;
        Composer composer = (Composer) a2;
        int intValue = ((Integer) b2).intValue();
        switch (variant) {
            case 0: {
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The same skip rule as the other content lambdas applies: (intValue & 3) == 2
                // reports no change.
                if (!ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    composerImpl.skipToGroupEnd();
                    break;
                } else {
                    AppHelpers.drawTrackSummary((Track) geoData, null, composerImpl, 0);
                    break;
                }
            }
            case 1: {
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (!ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    composerImpl.skipToGroupEnd();
                    break;
                } else {
                    AppHelpers.drawPointInfo((Point) geoData, TrackCenterMode.BY_PREFERENCES, null, composerImpl, 0x30, 4);
                    break;
                }
            }
            // These variants run no skip check of their own. They pass DescriptionSection the
            // flags from ComposerUtils.updateChangedFlags(1) and hand over the composer without a
            // cast.
            case 2:
                ((Integer) b2).intValue();
                app.about.GeoDataComposables.DescriptionSection(geoData, composer, ComposerUtils.updateChangedFlags(1));
                break;
            default:
                ((Integer) b2).intValue();
                app.about.GeoDataComposables.DescriptionSection(geoData, composer, ComposerUtils.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
