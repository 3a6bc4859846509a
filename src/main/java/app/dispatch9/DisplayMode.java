/*
 * Seven mutually exclusive display states covering purchases, subscriptions and an unknown
 * problem.
 */
package app.dispatch9;

public enum DisplayMode {
    NO_PURCHASE,
    PURCHASE_OLDER,
    PURCHASE_ACTIVE_PAID,
    PURCHASE_ACTIVE_FREE,
    SUBSCRIPTION_NOT_ACTIVE_OR_OLD,
    SUBSCRIPTION_ACTIVE,
    UNKNOWN_PROBLEM;

    DisplayMode() {
    }
}
