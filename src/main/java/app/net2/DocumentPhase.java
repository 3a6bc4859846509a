package app.net2;

/**
 * Enum to control whether we're in document HEADER or BODY
 */
public enum DocumentPhase {
    /**
     * HtmlBuilder.ensureBodyStarted moves HEADER to BODY only once, on the first body content.
     */
    HEADER, BODY, CLOSED
}
