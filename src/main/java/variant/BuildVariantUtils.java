package variant;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

/**
 * Picks the value of a service setting for the build variant that runs: the development value when
 * the build is flagged as a dev version ({@code R.bool.param_state_dev_version}), the production
 * value otherwise. It is the same test that the other service clients make (the Geocaching API
 * client, the sharing sync API, the location links) before choosing their dev or prod URI.
 */
public final class BuildVariantUtils {

    private BuildVariantUtils() {
    }

    /**
     * Whether this build is a development version.
     */
    public static boolean isDevVersion() {
        return ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true);
    }

    /**
     * The string of {@code prodResId} in a production build, of {@code devResId} in a dev build.
     */
    public static String getString(int prodResId, int devResId) {
        return ResourceUtils.getStringRes(isDevVersion() ? devResId : prodResId);
    }
}
