package app.crashreport2;

/**
 * Outcome of a crash report upload: SuccessResult (with the report label and the uploaded zip's
 * path) or FailedState (with the error).
 */
public abstract class ReportResult {
}
