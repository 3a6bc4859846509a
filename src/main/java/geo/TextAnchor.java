/*
 * Two anchor choices for text, CENTER and BASELINE_START, with no fields.
 */
package geo;

public enum TextAnchor {
    CENTER,
    BASELINE_START;

    private TextAnchor() {
    }
}
