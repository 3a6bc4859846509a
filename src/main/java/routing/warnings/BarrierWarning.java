/*
 * Decides whether a barrier warning applies to a way from its "barrier" tag and the routing
 * profile, and returns one of two descriptors or null. The profile picks which tag set counts:
 * cycling, gravel, touring, MTB and car profiles use the broad set, walking, hiking and Nordic
 * skiing use the smaller one, and any other profile gets an empty set and so never warns. The
 * forward tags are checked before the backward tags, and the edge list is not read.
 */
package routing.warnings;

import com.dradenia.brouterwrapper.service.model.warnings.Severity;
import com.dradenia.brouterwrapper.service.model.warnings.WarningDescriptorHashReduced;
import com.dradenia.brouterwrapper.service.model.warnings.WarningGeometry;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import routing.WarningContext;

import java.util.List;
import java.util.Set;

public final class BarrierWarning implements WarningRule {
    /**
     * Holds every barrier value that warns for the wider profile group, so values such as
     * "lift_gate", "cycle_barrier" or "bollard-like" entries like "block" warn there but not under
     * the stricter walking set.
     */
    public final static Set<String> barrierTags = ArraysKt.toSet(new String[]{"gate", "lift_gate", "stile", "cycle_barrier", "block", "toll_booth", "cattle grid", "kissing_gate", "turnstile", "fence", "border_control", "chain", "swing_gate", "bump_gate", "yes", "hampshire_gate", "debris", "log", "sump_buster", "obstacle", "horse_stile", "full-height_turnstile", "spikes", "checkpoint", "bar", "fallen_tree", "jersey_barrier", "barrier", "rope", "stone", "traffic_crossing_pole"});
    public final static Set<String> strictBarrierTags;

    static {
        // Every value here also appears in barrierTags, so the walking profiles warn on a strict
        // subset, for example "gate" in both but "chain" or "rope" only for the wider group.
        strictBarrierTags = ArraysKt.toSet(new String[]{"gate", "stile", "toll_booth", "kissing_gate", "turnstile", "fence", "border_control", "bump_gate", "yes", "hampshire_gate", "debris", "log", "obstacle", "horse_stile", "full-height_turnstile", "checkpoint", "fallen_tree", "jersey_barrier", "barrier", "traffic_crossing_pole"});
    }

    @Override
    public final WarningDescriptorHashReduced describe(WarningContext wContext, List<?> edges, String supportedProfile) {
        // Both descriptors are built on every call, even when null is returned; they differ only
        // in geometry, POINT for a forward match and LINESTRING for a backward one.
        WarningDescriptorHashReduced descriptor = new WarningDescriptorHashReduced(
                -1,
                -1,
                "barrier",
                WarningGeometry.POINT,
                "Barrier",
                "https://icons.example/warnings-icons/severity-colored/warning_barrier_low.svg",
                Severity.LOW,
                -14,
                25,
                wContext);
        WarningDescriptorHashReduced descriptorBackward = new WarningDescriptorHashReduced(
                -1,
                -1,
                "barrier",
                WarningGeometry.LINESTRING,
                "Barrier",
                "https://icons.example/warnings-icons/severity-colored/warning_barrier_low.svg",
                Severity.LOW,
                -14,
                25,
                wContext);

        Iterable<?> values1;
        // Profile names are matched exactly, so "LoMTB" selects barrierTags while "lomtb" or null
        // falls through to the empty set.
        if (ArraysKt.toSet(new String[]{"LoRoadCycling", "LoGravel", "LoGravel2", "LoTouring", "LoMTB", "LoCarVarioEco", "LoCarVarioFast"}).contains(supportedProfile)) {
            values1 = barrierTags;
        } else if (ArraysKt.toSet(new String[]{"LoWalking", "LoHiking", "LoSkiingNordic"}).contains(supportedProfile)) {
            values1 = strictBarrierTags;
        } else {
            values1 = EmptySet.INSTANCE;
        }

        // Forward wins: when both directions carry a listed value the POINT descriptor is
        // returned. A missing tag yields no listed value, so that direction never matches.
        if (CollectionsKt.contains(values1, wContext.forwardTags.get("barrier"))) {
            return descriptor;
        } else if (CollectionsKt.contains(values1, wContext.backwardTags.get("barrier"))) {
            return descriptorBackward;
        }
        return null;
    }
}
