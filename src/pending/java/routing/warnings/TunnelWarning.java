package routing.warnings;

import com.dradenia.brouterwrapper.service.model.warnings.Severity;
import com.dradenia.brouterwrapper.service.model.warnings.WarningDescriptorHashReduced;
import com.dradenia.brouterwrapper.service.model.warnings.WarningGeometry;

import app.locus.core.m;
import app.locus.core.q_2;
import routing.WarningContext;

import java.util.List;
import java.util.Set;

public final class TunnelWarning implements WarningRule {
    /**
     * Only "yes" and "covered" warn; any other tunnel value is ignored.
     */
    public final static Set<String> tunnelTags = m.n1(new String[]{"yes", "covered"});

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

        // Tag values are cast to String, so a non-String value here throws ClassCastException.
        String tunnelCodeBackward = (String) wContext.backwardTags.get("tunnel");
        String tunnelCodeForward = (String) wContext.forwardTags.get("tunnel");

        // The backward direction is checked first, unlike BarrierWarning. A tunnel tagged both
        // ways therefore yields the LINESTRING descriptor.
        if (q_2.C0(tunnelTags, tunnelCodeBackward)) {
            return warningDescriptorBackward;
        }
        if (q_2.C0(tunnelTags, tunnelCodeForward)) {
            return warningDescriptor;
        }
        return null;
    }
}
