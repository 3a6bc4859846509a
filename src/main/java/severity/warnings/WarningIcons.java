/*
 * Applies a warning severity to a descriptor by setting its severity, setting its absolute
 * severity from getDefault, and then choosing a tunnel icon URL by severity.
 */
package severity.warnings;

import app.layout.compose.ErrorReporter;
import com.dradenia.brouterwrapper.service.model.warnings.Severity;
import com.dradenia.brouterwrapper.service.model.warnings.WarningDescriptorHashReduced;

public final class WarningIcons {
    /**
     * Holds remote SVG icon locations for the three severity levels, which applySeverity selects
     * from.
     */
    public static final String HIGH =
            "https://icons-assets.cdn.example/warnings-icons/severity-colored/warning_tunnel_high.svg";
    public static final String LOW =
            "https://icons-assets.cdn.example/warnings-icons/severity-colored/warning_tunnel_low.svg";
    public static final String MEDIUM =
            "https://icons-assets.cdn.example/warnings-icons/severity-colored/warning_tunnel_medium.svg";

    public static final void applySeverity(
            WarningDescriptorHashReduced descriptor, Severity severity) {
        descriptor.setSeverity(severity);
        descriptor.setSeverityAbsolute(severity.getDefault());
        String iconUrl;
        // Matches on the raw ordinal: 0, 1 and 2 pick the LOW, MEDIUM and HIGH icons, so the
        // result follows the declaration order of Severity.
        switch (severity.ordinal()) {
            case 0:
                iconUrl = WarningIcons.LOW;
                break;
            case 1:
                iconUrl = WarningIcons.MEDIUM;
                break;
            case 2:
                iconUrl = WarningIcons.HIGH;
                break;
            default:
                // Any other ordinal is reported and the method returns without setting an icon,
                // although both severity fields are already set.
                ErrorReporter.unexpectedValue();
                return;
        }
        descriptor.setIcon(iconUrl);
    }
}
