/*
 * Compose function object for a track overview, in two kinds that nest. Kind 3 wraps a remembered
 * kind 4 lambda in ThemeSelector.ThemedContent. Kind 4, like any kind above 3, remembers a
 * TrackLoader for the track and feeds it to produceState; once a TrackChartDataset arrives, it
 * renders TrackOverviewContent under a fixed density. Kinds 0 to 2 throw IllegalStateException.
 * Both working kinds skip their body through skipToGroupEnd when ComposerUtils.shouldExecute
 * returns false.
 */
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

public final class TrackContentLambda implements Function2 {
    public final int kind;
    public final Track track;

    /**
     * kind is read on every invoke to pick the branch; the same track object serves every call of
     * this lambda.
     */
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
            case 0:
            case 1:
            case 2:
                // Kinds 0 to 2 are built by no site (TrackPreviewBuilder builds kind 3, which builds kind 4);
                // their lines stand in TrackContentLambdaUnbuiltCases.
                throw new IllegalStateException("TrackContentLambda: kind " + kind + " is built by no site; its lines stand in TrackContentLambdaUnbuiltCases");
            case 3: {
                Composer composer = (Composer) obj;
                // obj2 must be an Integer of composer flags; unboxing fails on null.
                int intValue2 = (Integer) obj2;
                // Low two bits equal to 2 give shouldRun false; that result and bit 0 go to
                // ComposerUtils.shouldExecute, which decides whether the body runs.
                boolean shouldRun = (intValue2 & 3) != 2;
                ComposerImpl composer5 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composer5, intValue2 & 1, shouldRun)) {
                    // The inner kind 4 lambda goes through rememberComposableLambda under a fixed
                    // key, together with this composer; 54 and 0 are passed to ThemedContent
                    // unchanged.
                    ThemeSelector.ThemedContent(false, ComposableLambdaFactory.rememberComposableLambda(656738086, new TrackContentLambda(4, track), composer5), composer5, 54, 0);
                } else {
                    composer5.skipToGroupEnd();
                }
                return unit2;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                boolean shouldRun = (intValue2 & 3) != 2;
                ComposerImpl composer6 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composer6, intValue2 & 1, shouldRun)) {
                    // changedInstance compares by identity: a new Track object, even an equal one,
                    // creates a new TrackLoader, while recomposing with the same object reuses the
                    // stored one; the empty sentinel covers the first composition.
                    boolean changed = composer6.changedInstance(track);
                    Object obj3 = composer6.rememberedValue();
                    if (changed || obj3 == empty) {
                        obj3 = new TrackLoader(track, null, 3);
                        composer6.updateRememberedValue(obj3);
                    }
                    // produceState starts at null and is keyed on track; while its value is null
                    // only the empty group below is emitted.
                    TrackChartDataset showMessageEvent2 = (TrackChartDataset) ComposerUtils.produceState(null, track, (Function2) obj3, composer6, 6).getValue();
                    // Each branch calls startReplaceGroup with its own key and closes with endReplaceGroup, so both
                    // paths stay paired.
                    if (showMessageEvent2 == null) {
                        composer6.startReplaceGroup(1308707975);
                        composer6.endReplaceGroup();
                    } else {
                        composer6.startReplaceGroup(1308707976);
                        // The overview renders with a fixed density (2, font scale 1), as the track
                        // image sheet's preview does: LocalDensity provides Density(2, 1).
                        androidx.compose.ui.unit.Density density = DensityKt.Density(2.0F, 1.0F);
                        // The TrackOverviewContent lambda is given both the track and the current
                        // dataset and runs inside the scope where LocalDensity is replaced; 56 is
                        // passed to provide unchanged.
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
