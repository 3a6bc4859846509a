package config;

import app.remoteconfig.RemoteConfigValue;

/**
 * Remote switches read by the ads code. Each value answers its default (registered in the
 * remote-config defaults by RemoteConfigValue) until the remote config provides one.
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    /**
     * Whether ad requests go through the user-consent check. On by default: with it off, ads are
     * allowed without asking the consent SDK.
     */
    public static final RemoteConfigValue adsConsentEnabled =
            new RemoteConfigValue("ads_consent_enabled", Boolean.TRUE);
}
