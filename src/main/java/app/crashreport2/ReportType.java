/*
 * Kind of report; reportType is the lowercase value buildReport writes to JSON.
 */
package app.crashreport2;

public enum ReportType {
    OOM("oom"),
    MANUAL("manual");

    public final String reportType;

    ReportType(String x0) {
        this.reportType = x0;
    }
}
