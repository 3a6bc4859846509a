/*
 * Callbacks MapSelection fires when its mode, point count or length change.
 */
package weltatra.android.maps;

public interface MapSelectionHandler {
	public void afterSelectionEvent(int type);
	public void afterPointCountChangeEvent(int pointsCount);
	public void afterLengthChanged(float length);
}
