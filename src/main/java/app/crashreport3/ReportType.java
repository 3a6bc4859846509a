/*
 * Lists the three report kinds, with ordinals 0 to 2.
 */
package app.crashreport3;

public enum ReportType {
    CRASHLYTICS,
    PERFORMANCE,
    MATT_SAYS_HI;
}
