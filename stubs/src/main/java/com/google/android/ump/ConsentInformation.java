// Stand-in for the user-messaging consent SDK (not served by any registry here); see
// UserMessagingPlatform.
package com.google.android.ump;

/** The user's consent state for this app. */
public interface ConsentInformation {

    /** One of ConsentStatus. */
    int getConsentStatus();

    /** Whether ads may be requested under the current consent. */
    boolean canRequestAds();

    /** The consent states. */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
    @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }
}
