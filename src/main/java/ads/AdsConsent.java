/*
 * Decides whether ads may be requested and holds shared consent state: a static flag the consent
 * flow sets once it is resolved, and a composable lambda built once when the class loads.
 */
package ads;

import app.context.AppContextHolder;
import config.RemoteConfig;
import app.maputil.MapUtils;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.locus.ui.ComposeSlotLambda;

public abstract class AdsConsent {

    public static boolean formResolved;
    public static final ComposableLambda consentStore;

    static {
        consentStore = ComposableLambdaFactory.instance(new ComposeSlotLambda(16),

                false, 1612415284);
    }

    /**
     * Returns whether ads can be requested based on consent status.
     */
    public static boolean canRequestAds() {
        // With remote consent checks off, ads are allowed without asking the consent service.
        if (!RemoteConfig.adsConsentEnabled.getBoolean()) {
            return true;
        }
        return MapUtils.getConsentInfo(AppContextHolder.getApp()).canRequestAds();
    }
}
