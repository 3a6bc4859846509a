/*
 * Picks whether MapSourceFinder requires intersection with its search geometry (COVERAGE) or does
 * not (AROUND).
 */
package app.jobs;

public enum SearchMode {
    AROUND, COVERAGE;

    SearchMode() {
    }
}
