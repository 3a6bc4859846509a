/*
 * Marker interface that adds nothing to MeasuringScope.
 */
package layout.measure;

public interface LayoutScope extends MeasuringScope {
}
