/*
 * Two-value enum naming the width and height axes.
 */
package layout.measure;

public enum Axis {
    Width,
    Height;

    Axis() {
    }
}
