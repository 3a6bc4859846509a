/*
 * Content lambda that draws a GeoItemHeader for one geo item, using the stored subtitle, the pair
 * from getItemImageInfo and a leading composable picked by variant. Variant 0, which GeoItemDetail
 * uses for points, leads with GeoDataLambda variant 1 (point info). Any other variant leads with
 * GeoDataLambda variant 0 (track summary), so the stored data must match.
 */
package app.map.sort;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import kotlin.Unit;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import locus.api.objects.geoData.GeoData;
import kotlin.jvm.functions.Function2;

public final class GeoDataContent implements Function2 {

    public final int variant;
    public final AnnotatedText title;
    public final GeoData data;

    public GeoDataContent(AnnotatedText mapSource, GeoData geoData, int i) {
        this.variant = i;
        title = mapSource;
        data = geoData;
    }

    @Override
    public final Object invoke(Object a2, Object b2) {
        int variant = this.variant;
        AnnotatedText mapSource = this.title;
        GeoData geoData = this.data;
        Composer composer = (Composer) a2;
        int intValue = ((Integer) b2).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        switch (variant) {
            case 0:
                // The change test (intValue & 3) != 2 is false when the caller reports nothing
                // changed; without the force bit the group is then skipped.
                if (!ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    composerImpl.skipToGroupEnd();
                    break;
                } else {
                    // 0x188 includes 0x80, the unchanged bit GeoItemHeader's skip test expects for
                    // its lambda argument. The two variants use distinct remember keys, so their
                    // lambdas stay apart.
                    GeoDataComposables.GeoItemHeader(mapSource, GeoDataComposables.getItemImageInfo(geoData), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1152727434, true, new GeoDataLambda(geoData, 1), composerImpl, 54), composerImpl, 0x188);
                    break;
                }
            default:
                if (!ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 3) != 2)) {
                    composerImpl.skipToGroupEnd();
                    break;
                } else {
                    GeoDataComposables.GeoItemHeader(mapSource, GeoDataComposables.getItemImageInfo(geoData), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(538893553, true, new GeoDataLambda(geoData, 0), composerImpl, 54), composerImpl, 0x188);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
