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

/**
 * The kind picks what is rendered. Kinds 1 and 3 wrap new instances of kind 2 and 4 in themed
 * content, and every kind except 0 to 3 takes the default branch.
 */
public final class TrackContentLambda implements Function2 {
    public final int kind;
    public final Track track;

    public TrackContentLambda(int i, Track track) {
        this.kind = i;
        this.track = track;
    }

    // Composable content for the track screen; the kind selects which part is rendered.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Object empty = Composer.Companion.getEmpty();
        Track track = this.track;
        Unit2 unit2 = Unit2.INSTANCE;
        switch (kind) {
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
            case 3: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                boolean shouldRun = (intValue2 & 3) != 2;
                ComposerImpl composer5 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composer5, intValue2 & 1, shouldRun)) {
                    ThemeSelector.ThemedContent(false, ComposableLambdaFactory.rememberComposableLambda(656738086, new TrackContentLambda(4, track), composer5), composer5, 54, 0);
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit2;
            }
            // Kind 4 and any unknown kind render a message only when the loader yields a non-null
            // event.
            default: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                boolean shouldRun = (intValue2 & 3) != 2;
                ComposerImpl composer6 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composer6, intValue2 & 1, shouldRun)) {
                    boolean changed = composer6.changedInstance(track);
                    Object obj3 = composer6.rememberedValue();
                    if (changed || obj3 == empty) {
                        obj3 = new TrackLoader(track, null, 3);
                        composer6.updateRememberedValue(obj3);
                    }
                    TrackChartDataset showMessageEvent2 = (TrackChartDataset) ComposerUtils.produceState(null, track, (Function2) obj3, composer6, 6).getValue();
                    // Each branch calls b0 with its own key and closes with q(false), so both
                    // paths stay paired.
                    if (showMessageEvent2 == null) {
                        composer6.startReplaceGroup(1308707975);
                        composer6.endReplaceGroup();
                    } else {
                        composer6.startReplaceGroup(1308707976);
                        // The overview renders with a fixed density (2, font scale 1), as the track
                        // image sheet's preview does: LocalDensity provides Density(2, 1).
                        androidx.compose.ui.unit.Density density = DensityKt.Density(2.0F, 1.0F);
                        ComposerUtils.provide(CompositionLocalsKt.getLocalDensity().provides(density), ComposableLambdaFactory.rememberComposableLambda(714997926, new TrackOverviewContent(track, showMessageEvent2), composer6), composer6, 56);
                        composer6.endReplaceGroup();
                    }
                } else {
                    composer6.skipToGroupEnd();
                }
                return unit2;
            }
        }
    }
}
