/*
 * Reports a tunnel warning when a way's "tunnel" tag is "yes" or "covered" in either direction,
 * regardless of profile and edges. Unlike BarrierWarning, the backward tags are checked first, so
 * a match in both directions returns the LINESTRING descriptor.
 */
package routing.warnings;

import com.dradenia.brouterwrapper.service.model.warnings.Severity;
import com.dradenia.brouterwrapper.service.model.warnings.WarningDescriptorHashReduced;
import com.dradenia.brouterwrapper.service.model.warnings.WarningGeometry;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import routing.WarningContext;

import java.util.List;
import java.util.Set;

public final class TunnelWarning implements WarningRule {
    public final static Set<String> tunnelTags = ArraysKt.toSet(new String[]{"yes", "covered"});

    @Override
    public final WarningDescriptorHashReduced describe(WarningContext wContext, List<?> edges, String supportedProfile) {
        WarningDescriptorHashReduced warningDescriptor = new WarningDescriptorHashReduced(
                -1,
                -1,
                "tunnel",
                WarningGeometry.POINT,
                "Tunnel",
                "https://icons.example/warnings-icons/severity-colored/warning_tunnel_low.svg",
                Severity.LOW,
                -21,
                22,
                wContext);
        WarningDescriptorHashReduced warningDescriptorBackward = new WarningDescriptorHashReduced(
                -1,
                -1,
                "tunnel",
                WarningGeometry.LINESTRING,
                "Tunnel",
                "https://icons.example/warnings-icons/severity-colored/warning_tunnel_low.svg",
                Severity.LOW,
                -21,
                22,
                wContext);

        // A tag value that is not a String throws ClassCastException here; a missing tag gives
        // null, which matches neither listed value.
        String tunnelCodeBackward = (String) wContext.backwardTags.get("tunnel");
        String tunnelCodeForward = (String) wContext.forwardTags.get("tunnel");

        // Backward is tested first, so the POINT descriptor is returned only when the backward
        // value does not match and the forward one does.
        if (CollectionsKt.contains(tunnelTags, tunnelCodeBackward)) {
            return warningDescriptorBackward;
        }
        if (CollectionsKt.contains(tunnelTags, tunnelCodeForward)) {
            return warningDescriptor;
        }
        return null;
    }
}
