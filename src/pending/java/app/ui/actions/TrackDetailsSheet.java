/*
 * Composable content that draws one styled label, whose rich text TrackStatsLine with id 0 builds
 * from the held track and extra distance. When shouldExecute declines for the given flags,
 * skipToGroupEnd skips the group and nothing is drawn.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import locus.api.objects.geoData.Track;

import app.ui6.ComponentsKt;
import app.ui6.RichTextComponents;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function2;

public final class TrackDetailsSheet implements Function2 {
    public final Track track;
    public final double distance;

    public TrackDetailsSheet(Track track, double d) {
        this.track = track;
        this.distance = d;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        boolean z = (intValue & 3) != 2;
        if (ComposerUtils.shouldExecute(((ComposerImpl) composer), intValue & 1, z)) {
            // A new TrackStatsLine is built on every execution, so the text reflects the track's
            // values at that moment.
            ComponentsKt.StyledLabel(RichTextComponents.buildRichText(new TrackStatsLine(this.track, this.distance, 0)), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, (ComposerImpl) composer, 8, 0, 524286);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
