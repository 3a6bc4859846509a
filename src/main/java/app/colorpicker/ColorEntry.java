package app.colorpicker;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Notation in which the colour picker shows and edits the chosen colour; the order is the order of
 * the input fields the manual-value section switches between (hex field, R/G/B channels, H/S/V
 * channels) and of the choices listed above them.
 */
public enum ColorEntry {
    HEX("HEX"),
    RGB("RGB"),
    HSV("HSV");

    /** All notations in declaration order, as the selectable list shows them. */
    public static final List<ColorEntry> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    /** Text of the notation's choice. */
    public final String label;

    ColorEntry(String label) {
        this.label = label;
    }
}
