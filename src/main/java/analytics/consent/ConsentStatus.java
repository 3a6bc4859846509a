/*
 * Consent outcome with exactly two values: granted or denied.
 */
package analytics.consent;

public enum ConsentStatus {
    GRANTED,
    DENIED
}
