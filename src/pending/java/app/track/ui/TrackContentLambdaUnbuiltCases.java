package app.track.ui;

import runtime.ComposerUtils;
import androidx.compose.ui.platform.CompositionLocalsKt;
import app.persistent3.ComposableLambdaFactory;
import app.sensor4.TrackChartDataset;
import androidx.compose.ui.unit.DensityKt;
import app.util14.AppHelpers;
import app.ui6.ComponentsKt;
import app.values.Unit2;
import app.chart.TrackChartKt;
import kotlin.jvm.functions.Function2;
import locus.api.objects.geoData.Track;
import routeplanner.TrackLoader;
import theme.ThemeSelector;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

/*
 * Stays out of the build (README): TrackContentLambda's kinds 0 to 2, lines unchanged. No site builds
 * them: TrackPreviewBuilder builds kind 3, which builds kind 4 (the compact chart); kind 1 built kind 2.
 * Kind 0 (the track name label) and kind 2 (the other version's full TrackChart) are that version's.
 */
final class TrackContentLambdaUnbuiltCases {
/*
            case 0: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                // The body runs only when R accepts; a value of 2 in the low two flag bits makes
                // shouldRun false, and U is called instead.
                boolean shouldRun = (intValue2 & 3) != 2;
                ComposerImpl composer2 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composer2, intValue2 & 1, shouldRun)) {
                    ComponentsKt.StyledLabel(AppHelpers.createFromGeoData(track), 0L, null, 0L, null, null, null, 0L, null, 0L, 2, false, 2, 0, null, null, false, null, composer2, 8, 3120, 514046);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit2;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                boolean shouldRun = (intValue2 & 3) != 2;
                ComposerImpl composer3 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composer3, intValue2 & 1, shouldRun)) {
                    // A new kind-2 instance is built on each run with the same track, so the chart
                    // sees whatever track this lambda holds.
                    ThemeSelector.ThemedContent(false, ComposableLambdaFactory.rememberComposableLambda(899804284, new TrackContentLambda(2, track), composer3), composer3, 48, 1);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit2;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                boolean shouldRun = (intValue2 & 3) != 2;
                ComposerImpl composer4 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composer4, intValue2 & 1, shouldRun)) {
                    Track track2 = this.track;
                    boolean changed2 = composer4.changedInstance(track2);
                    Object rememberedValue = composer4.rememberedValue();
                    // The loader is rebuilt only when the track changed or the slot still holds
                    // k_2.a, so recomposition with the same track reuses it.
                    if (changed2 || rememberedValue == empty) {
                        rememberedValue = new TrackLoader(track2, null, 2);
                        composer4.updateRememberedValue(rememberedValue);
                    }
                    TrackChartKt.TrackChart(track2, (TrackChartDataset) ComposerUtils.produceState(null, track2, (Function2) rememberedValue, composer4, 6).getValue(), null, null, null, null, null, null, false, null, null, null, composer4, 64, 0, 4092);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit2;
            }
*/
}
