package app.lorlevik;

// Dead reads of LorleVikRoutingEngine.createRequestBundle, lines unchanged. The method builds a map of
// known route warnings (twelve WarningRule objects keyed by tag name) and drops it (the result of
// MapsKt.mapOf is never used), and reads ProfileDefaults.json into a local that nothing reads. Six
// of the rules (AssistedTrailWarning, BadSurfaceWarning, SacScaleWarning, StepsWarning, TagWarning,
// TrafficWarning) and app.profiles.ProfileDefaults (with the shrunk g90.s_2) are declared nowhere in
// this code: the three that stand (BarrierWarning, MtbScaleWarning, TunnelWarning) are first-commit
// files of routing.warnings. Neither read has an effect on the bundle, so the lines stand here, out
// of the build, as WaypointPanelLambdaUnresolved keeps CustomUserActivity's dead companion read.

import app.profiles.ProfileDefaults;
import com.dradenia.brouterwrapper.service.model.warnings.Severity;
import routing.warnings.AssistedTrailWarning;
import routing.warnings.BadSurfaceWarning;
import routing.warnings.BarrierWarning;
import routing.warnings.MtbScaleWarning;
import routing.warnings.SacScaleWarning;
import routing.warnings.StepsWarning;
import routing.warnings.TagWarning;
import routing.warnings.TrafficWarning;
import routing.warnings.TunnelWarning;

import kotlin.collections.MapsKt;

final class LorleVikRoutingEngineUnresolved {

    // createRequestBundle, before the no-go loop index i is set:
        // known route warnings
        kotlin.Pair[] warnings = new kotlin.Pair[12];
        // Twelve warnings keyed by tag name. The TagWarning constructor argument (0 to 3) keeps
        // ford, ferry, railway-crossing and wrong_one_way apart.
        TagWarning fordWarning = new TagWarning(1);
        kotlin.Pair fordPair = new kotlin.Pair("ford", fordWarning);
        TagWarning ferryWarning = new TagWarning(0);
        kotlin.Pair ferryPair = new kotlin.Pair("ferry", ferryWarning);
        Object trafficCompanion = TrafficWarning.Companion;
        TrafficWarning trafficWarning = new TrafficWarning();
        kotlin.Pair trafficPair = new kotlin.Pair("traffic", trafficWarning);
        Object badSurfaceCompanion = BadSurfaceWarning.Companion;
        BadSurfaceWarning badSurfaceWarning = new BadSurfaceWarning();
        kotlin.Pair badSurfacePair = new kotlin.Pair("bad_surface_cycling", badSurfaceWarning);
        Object sacScaleCompanion = SacScaleWarning.Companion;
        SacScaleWarning sacScaleWarning = new SacScaleWarning();
        kotlin.Pair sacScalePair = new kotlin.Pair("sac_scale", sacScaleWarning);
        Object mtbScaleCompanion = MtbScaleWarning.mtbScaleLevels;
        MtbScaleWarning mtbScaleWarning = new MtbScaleWarning();
        kotlin.Pair mtbScalePair = new kotlin.Pair("mtb_scale", mtbScaleWarning);
        Object assistedTrailCompanion = AssistedTrailWarning.Companion;
        AssistedTrailWarning assistedTrailWarning = new AssistedTrailWarning();
        kotlin.Pair assistedTrailPair = new kotlin.Pair("assisted_trail", assistedTrailWarning);
        Object tunnelCompanion = TunnelWarning.tunnelTags;
        TunnelWarning tunnelWarning = new TunnelWarning();
        kotlin.Pair tunnelPair = new kotlin.Pair("tunnel", tunnelWarning);
        Object barrierCompanion = BarrierWarning.barrierTags;
        BarrierWarning barrierWarning = new BarrierWarning();
        kotlin.Pair barrierPair = new kotlin.Pair("barrier", barrierWarning);
        Severity severity = Severity.LOW;
        StepsWarning stepsWarning = new StepsWarning();
        kotlin.Pair stepsPair = new kotlin.Pair("steps", stepsWarning);
        TagWarning railwayCrossingWarning = new TagWarning(2);
        kotlin.Pair railwayCrossingPair = new kotlin.Pair("railway-crossing", railwayCrossingWarning);
        TagWarning wrongOneWayWarning = new TagWarning(3);
        kotlin.Pair wrongOneWayPair = new kotlin.Pair("wrong_one_way", wrongOneWayWarning);
        warnings[0] = fordPair;
        warnings[1] = ferryPair;
        warnings[2] = trafficPair;
        warnings[3] = badSurfacePair;
        warnings[4] = sacScalePair;
        warnings[5] = mtbScalePair;
        warnings[6] = assistedTrailPair;
        warnings[7] = tunnelPair;
        warnings[8] = barrierPair;
        warnings[9] = stepsPair;
        warnings[10] = railwayCrossingPair;
        warnings[11] = wrongOneWayPair;
        MapsKt.mapOf(warnings);

    // createRequestBundle, after the profile parameters map:
        g90.s_2 profilesJson = ProfileDefaults.json;
}
