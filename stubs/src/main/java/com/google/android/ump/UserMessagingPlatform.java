// Stand-in for the user-messaging consent SDK (not served by any registry here): a consent service
// is not rebuilt; with no ad network behind the ads stand-in, consent is never required.
package com.google.android.ump;

import android.content.Context;

/** Entry point of the consent stand-in. */
public final class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    /** The consent state of this app (one for the process). */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        java.util.Objects.requireNonNull(context, "context");
        if (consentInformation == null) {
            consentInformation = new NotRequiredConsentInformation();
        }
        return consentInformation;
    }

    /** Consent is not required: nothing to ask, and ad requests (which never fill) may be made. */
    private static final class NotRequiredConsentInformation implements ConsentInformation {

        @Override
        public int getConsentStatus() {
            return ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public boolean canRequestAds() {
            return true;
        }
    }
}
