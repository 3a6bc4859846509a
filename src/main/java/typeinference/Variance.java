/*
 * Three variances whose toString yields their label: "in", "out", or an empty string for INV.
 */
package typeinference;

public enum Variance {
    IN("in"),
    OUT("out"),
    INV("");

    public final String label;

    @Override
    public final String toString() {
        return label;
    }

    Variance(String str) {
        label = str;
    }
}
