/*
 * Four consent categories covering advertising and analytics storage and ad data use.
 */
package analytics.consent;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
