/*
 * Composable row for a track summary. It fills a slotRow with a label built from labelRes, the
 * TrackDetailsSheet text, an icon built from iconRes and a further content lambda made from the
 * activity and track. When shouldExecute declines for the given flags, skipToGroupEnd skips the
 * whole row.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import locus.api.objects.geoData.Track;

import app.dialog.BaseDrawerActivity;
import app.persistent3.ComposableLambdaFactory;
import app.ui5.ComposeSectionLambda;
import app.ui6.ComposeContentLambda;
import app.values.Unit2;
import components.ConfigFactory;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function2;

public final class TrackSummaryContent implements Function2 {
    public final int labelRes;
    public final Track track;
    public final double distance;
    public final int iconRes;
    public final BaseDrawerActivity fragmentManager;

    public TrackSummaryContent(int i, Track track, double d, int i2, BaseDrawerActivity baseDrawerActivity) {
        this.labelRes = i;
        this.track = track;
        this.distance = d;
        this.iconRes = i2;
        this.fragmentManager = baseDrawerActivity;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        boolean z = (intValue & 3) != 2;
        if (ComposerUtils.shouldExecute(((ComposerImpl) composer), intValue & 1, z)) {
            // The label and the icon both use ComposeSectionLambda, told apart by its second
            // argument, 6 or 7. The details sheet gets the same track and distance as this row,
            // and the third argument is passed as null.
            ConfigFactory.slotRow(ComposableLambdaFactory.rememberComposableLambda(578329489, new ComposeSectionLambda(this.labelRes, 6), (ComposerImpl) composer), ComposableLambdaFactory.rememberComposableLambda(20345426, new TrackDetailsSheet(this.track, this.distance), (ComposerImpl) composer), null, ComposableLambdaFactory.rememberComposableLambda(-1095622700, new ComposeSectionLambda(this.iconRes, 7), (ComposerImpl) composer), ComposableLambdaFactory.rememberComposableLambda(-1653606763, new ComposeContentLambda(20, this.fragmentManager, this.track), (ComposerImpl) composer), false, 4.0f, 0.0f, null, null, false, false, null, (ComposerImpl) composer, 27702, 0, 8100);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
