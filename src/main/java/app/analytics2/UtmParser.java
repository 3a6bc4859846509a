/*
 * Pulls campaign data from a hierarchical Uri into a map with the keys utm_campaign, utm_medium
 * and utm_source. A utm_campaign query parameter selects the campaign path. Otherwise a Uri with
 * an authority is recorded as a referral from that host. A null or non-hierarchical Uri gives an
 * empty map.
 */
package app.analytics2;

import android.net.Uri;

import java.util.HashMap;

public abstract class UtmParser {

    public static String defaultSource;
    public static String defaultMedium;
    public static String defaultCampaign;

    static {
        defaultSource = "";
        defaultMedium = "";
        defaultCampaign = "";
    }

    public static HashMap parseUtmParameters(Uri uri) {
        HashMap utmData = new HashMap();

        if (uri != null) {
            if (!uri.isHierarchical()) {
                return utmData;
            }

            // When utm_campaign is present, all three keys are filled, and a missing medium or
            // source is stored as an empty string.
            String utmCampaign = uri.getQueryParameter("utm_campaign");
            if (utmCampaign != null) {
                if (utmCampaign == null) {
                    utmCampaign = "";
                }
                utmData.put("utm_campaign", utmCampaign);
                String utmMedium = uri.getQueryParameter("utm_medium");
                if (utmMedium == null) {
                    utmMedium = "";
                }
                utmData.put("utm_medium", utmMedium);
                String utmSource = uri.getQueryParameter("utm_source");
                if (utmSource == null) {
                    utmSource = "";
                }
                utmData.put("utm_source", utmSource);
                return utmData;

            } else if (uri.getAuthority() != null) {
                // Without utm_campaign, the Uri's authority becomes the source and the medium is
                // fixed to referral.
                String medium = "referral";
                utmData.put("utm_medium", medium);
                String authority = uri.getAuthority();
                utmData.put("utm_source", authority);
            }
        }

        return utmData;
    }
}
