/*
 * Contract for a warning rule: return a descriptor for the context and profile, or null.
 */
package routing.warnings;

import com.dradenia.brouterwrapper.service.model.warnings.WarningDescriptorHashReduced;

import routing.WarningContext;

import java.util.List;

public interface WarningRule {
    public WarningDescriptorHashReduced describe(WarningContext wContext, List<?> edges, String supportedProfile);
}
