package weltatra.android.maps.filemaps;

/**
 * Links a pixel position on the map image to the latitude and longitude at that point.
 */
public class CalibrationPoint {

	/** Calibration point X position */
	public float	x;
	/** Calibration point Y position */
	public float	y;
	/** Latitude coordinate at calibration point */
	public double	lat;
	/** Longitude coordinate at calibration point */
	public double	lon;

	public CalibrationPoint() {
		x = 0;
		y = 0;
		lat = 0;
		lon = 0;
	}

	public CalibrationPoint(float x, float y, double lat, double lon) {
		this.x = x;
		this.y = y;
		this.lat = lat;
		this.lon = lon;
	}

	@Override
	public String toString() {
		return "[" + x + "," + y + "] = {" + lat + "," + lon + "}";
	}
}
