package app.map.sort;

import app.track.ui.TrackCenterMode;
import app.util14.AppHelpers;
import app.values.z_2;
import g3.i0_2;
import g3.l_2;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import lambda.function.n_2;

/**
 * variant selects the drawing: 0 needs a Track, 1 needs a Point, anything else draws the
 * description section; the wrong data type fails the cast.
 */
public final class GeoDataLambda implements n_2 {

    public final int variant;
    public final GeoData data;

    public GeoDataLambda(GeoData geoData, int i) {
        this.variant = i;
        data = geoData;
    }

    /**
     * The middle int is ignored; variant comes from the last argument.
     */
    public GeoDataLambda(GeoData geoData, int i, int i2) {
        this.variant = i2;
        data = geoData;
    }

    @Override
    public final Object invoke(Object a2, Object b2) {
        int i = this.variant;
        GeoData geoData = this.data;
        l_2 composer = (l_2) a2;
        int intValue = ((Integer) b2).intValue();
        switch (i) {
            case 0: {
                i0_2 composerImpl = (i0_2) composer;
                // When R returns false, only U runs and nothing is drawn; R receives false when
                // the flags' low two bits equal 2.
                if (!composerImpl.R(intValue & 1, (intValue & 3) != 2)) {
                    composerImpl.U();
                    break;
                } else {
                    AppHelpers.drawTrackSummary((Track) geoData, null, composerImpl, 0);
                    break;
                }
            }
            case 1: {
                i0_2 composerImpl = (i0_2) composer;
                if (!composerImpl.R(intValue & 1, (intValue & 3) != 2)) {
                    composerImpl.U();
                    break;
                } else {
                    AppHelpers.drawPointInfo((Point) geoData, TrackCenterMode.BY_PREFERENCES, null, composerImpl, 0x30, 4);
                    break;
                }
            }
            // Cases 2 and default are the same; the incoming flags are ignored and a fixed G(1) is
            // passed.
            case 2:
                ((Integer) b2).intValue();
                app.about.GeoDataComposables.DescriptionSection(geoData, composer, g3.r_2.G(1));
                break;
            default:
                ((Integer) b2).intValue();
                app.about.GeoDataComposables.DescriptionSection(geoData, composer, g3.r_2.G(1));
                break;
        }
        return z_2.a;
    }
}
