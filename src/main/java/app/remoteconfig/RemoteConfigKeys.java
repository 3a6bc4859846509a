/*
 * Declares the app's remote configuration keys, each paired with a default value. Creating each
 * RemoteConfigValue records its key and default in RemoteConfigStore.defaults, so loading this
 * class fills that map. Field initializers and the static block run in source order, so the map's
 * insertion order follows the declarations, with uri_rate_us_pos, uri_news and the rest coming
 * after uri_rate_us_neg. Most defaults come from string resources, which must resolve when the
 * class loads.
 */
package app.remoteconfig;

import app.context.ResourceUtils;

import java.util.Objects;

import weltatra.android.locus.R;

public abstract class RemoteConfigKeys {

    /**
     * Booleans, integers and strings are stored as given, so while no config holder is set the
     * matching getter reads them from defaults without conversion. For example,
     * welcome_gifts_variant yields 0 through getInteger.
     */
    public static final RemoteConfigValue inAppUpdatesEnabled =
            new RemoteConfigValue("in_app_updates_enabled", Boolean.TRUE);
    public static final RemoteConfigValue welcomeGiftsVariant =
            new RemoteConfigValue("welcome_gifts_variant", 0);
    public static final RemoteConfigValue lomapsOnlineKey =
            new RemoteConfigValue("key_lomaps_online2", "YOUR_LOMAPS_ONLINE_KEY");
    public static final RemoteConfigValue mapsOnlineAerialKey =
            new RemoteConfigValue("key_maps_online_aerial_here", "");
    public static final RemoteConfigValue mapsOnlineBaseKey =
            new RemoteConfigValue("key_maps_online_base_here", "");
    /**
     * requireNonNull makes class initialization fail with NullPointerException if the resource
     * lookup returns null, rather than registering a null default.
     */
    public static final RemoteConfigValue supportEmailUri = new RemoteConfigValue("uri_support_email",
            Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_support_email)));
    public static final RemoteConfigValue bannerAppUri = new RemoteConfigValue("uri_banner_app",
            Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_banner_app)));
    public static final RemoteConfigValue mapsOverviewDirUri = new RemoteConfigValue("uri_maps_overview_dir2",
            Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_maps_overview_dir)));
    public static final RemoteConfigValue mapsOverviewUnknownUri = new RemoteConfigValue("uri_maps_overview_unknown2",
            Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_maps_overview_unknown)));
    public static final RemoteConfigValue rateUsNegUri = new RemoteConfigValue("uri_rate_us_neg",
            Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_rate_us_neg)));
    /**
     * These fields are assigned in the static block below, after every field above has run its
     * initializer, and they stay final.
     */
    public static final GooglePlayUrlValue rateUsPosUri;
    public static final RemoteConfigValue weatherDirUri;
    public static final RemoteConfigValue facebookUri;
    public static final RemoteConfigValue homepageUri;
    public static final RemoteConfigValue instagramUri;
    public static final RemoteConfigValue linkedinUri;
    public static final RemoteConfigValue manualUri;
    public static final RemoteConfigValue supportWebUri;
    public static final RemoteConfigValue tosEulaUri;
    public static final RemoteConfigValue tosGdprUri;
    public static final RemoteConfigValue translateUri;
    public static final RemoteConfigValue twitterUri;
    public static final RemoteConfigValue youtubeUri;

    static {
        String rateUsPos = ResourceUtils.getStringRes(R.string.default_rc_uri_rate_us_pos);
        // This key uses GooglePlayUrlValue, so a result that is still blank after the normal
        // lookup falls back to the app's store page.
        rateUsPosUri = new GooglePlayUrlValue("uri_rate_us_pos", Objects.requireNonNull(rateUsPos));
        String news = ResourceUtils.getStringRes(R.string.default_rc_uri_news);
        // uri_news gets a default entry but no value object, so nothing in this class reads it
        // back.
        RemoteConfigStore.defaults.put("uri_news", news);
        weatherDirUri = new RemoteConfigValue("uri_weather_dir2",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_weather_dir)));
        facebookUri = new RemoteConfigValue("uri_facebook",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_facebook)));
        homepageUri = new RemoteConfigValue("uri_homepage",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_homepage)));
        instagramUri = new RemoteConfigValue("uri_instagram",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_instagram)));
        linkedinUri = new RemoteConfigValue("uri_linkedin",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_linkedin)));
        manualUri = new RemoteConfigValue("uri_manual",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_manual)));
        supportWebUri = new RemoteConfigValue("uri_support_web",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_support_web)));
        tosEulaUri = new RemoteConfigValue("uri_tos_eula",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_tos_eula)));
        tosGdprUri = new RemoteConfigValue("uri_tos_gdpr",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_tos_gdpr)));
        translateUri = new RemoteConfigValue("uri_translate",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_translate)));
        twitterUri = new RemoteConfigValue("uri_twitter",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_twitter)));
        youtubeUri = new RemoteConfigValue("uri_youtube",
                Objects.requireNonNull(ResourceUtils.getStringRes(R.string.default_rc_uri_youtube)));
    }
}
