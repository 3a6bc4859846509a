/*
 * Network readiness for sending; ReportActionsLambda requires OK for the Send button's flag.
 */
package app.crashreport2;

public enum NetworkStatus {
    OK,
    WIFI_REQUIRED,
    OFFLINE;
}
