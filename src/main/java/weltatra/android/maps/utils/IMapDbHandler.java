/*
 * Stores and loads raw tile bytes keyed by x, y and zoom.
 */
package weltatra.android.maps.utils;

public interface IMapDbHandler {

	public boolean saveTile(int x, int y, int z, byte[] data);

	public byte[] loadTile(int x, int y, int z);
}
