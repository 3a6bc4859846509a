/*
 * Converts between latitude/longitude and pixel positions on a provider's map bitmap at a
 * reference zoom, and tests whether a tile index lies on that bitmap. Each method reads the
 * provider's per-zoom arrays at that zoom. Both conversions branch on the projection code: 0 uses
 * spherical Mercator and 1 an ellipsoidal variant.
 */
package weltatra.android.maps.online;

import android.location.Location;

import weltatra.android.utils.Logger;
import weltatra.android.utils.geometry.Point2D;

public class OnlineUtil {

	private static String TAG = "OnlineUtil";
	
	/**
	 * Method is creating location from X and Y coordinates preset to specific
	 * bitmap surface
	 * @param point point on the bitmap surface
	 * @return location for the given point
	 */
	public static Location getPosition(Point2D.Double point, int referenceZoomLevel, OnlineProvider provider) {
		// Latitude stays 0 for any projection code other than 0 or 1.
		double flat = 0d;
		
		if (provider.mProjection == 0) {
			// This is inverse spherical Mercator. The negated row offset from the centre, over
			// pixels per radian, goes through 2·atan(exp(..)) − π/2 and is then divided by π/180
			// for degrees, so the centre row gives 0.
			flat = (2.0d * 
					Math.atan(
							Math.exp(
									(point.y - provider.mapCenterInPixelsAtZoom[referenceZoomLevel].y ) / 
									(-1.0d * provider.longitudeRadianWidthInPixels[referenceZoomLevel]) 
					)) - 
					Math.PI / 2.0d) / 0.017453292519943295;
			
		} else if (provider.mProjection == 1) {
			// first eccentricity of the ellipsoid
			double E = Math.sqrt(2.72335601265E11) / 6.378137E06;
			
			double zu = 0;
			
			// This branch assumes a square bitmap of 2^zoom pixels centred at dimension/2, for
			// example 256 at zoom 8.
			int dimension = 1 << referenceZoomLevel;
			// This spherical estimate seeds the iteration. The 180/π and 57.29577951308232 factors
			// cancel, so the value stays in radians.
			zu = (2.0d * 
					Math.atan(
							Math.exp(
									(point.y - (dimension / 2) ) / 
									(-1.0d * (dimension / (2 * Math.PI))) 
					)) - 
					Math.PI / 2.0d) * 180.0 / Math.PI / 57.29577951308232;
			
			double x = point.y - (dimension / 2);
            double zum1 = zu;
            // Each step refines the ellipsoidal latitude from the previous value. The loop repeats
            // until two successive values differ by less than 1e-7 radians.
            zu = Math.asin(1 - ((1 + Math.sin(zum1))*Math.pow((1 - E*Math.sin(zum1)),E))/(Math.exp(2*((x/(-(dimension/(2*Math.PI))))))*Math.pow((1+E*Math.sin(zum1)),E)));

            // iterate until the latitude converges
            while(Math.abs(zum1 - zu) >= 1E-7d) {
                zum1 = zu;
                zu = Math.asin(1 - ((1 + Math.sin(zum1))*Math.pow((1 - E*Math.sin(zum1)),E))/(Math.exp(2*((x/(-(dimension/(2*Math.PI))))))*Math.pow((1+E*Math.sin(zum1)),E)));
            }
            // Radians to degrees.
            zum1 = 180;
            zum1 *= zu;
            zum1 /= Math.PI;
            flat = zum1;
		}
		
		// Longitude is linear: with centre x 128 and 256/360 pixels per degree, x 192 gives 90°.
		double flon = ( point.x - provider.mapCenterInPixelsAtZoom[referenceZoomLevel].x ) / 
				provider.longitudeDegreeWidthInPixels[referenceZoomLevel];
		
		Location loc = new Location(TAG);
		loc.setLatitude(flat);
		loc.setLongitude(flon);
		return loc;
	}
	
	public static Point2D.Double getBitmapCoordinate(double latitude, double longitude, int referenceZoomLevel, OnlineProvider provider) {
		Point2D.Double point = null;
		try {
			double y = 0;
			double x = provider.mapCenterInPixelsAtZoom[referenceZoomLevel].x + provider.longitudeDegreeWidthInPixels[referenceZoomLevel] * longitude;

			if (provider.mProjection == 0) {
				double e = Math.sin(0.017453292519943295 * latitude);
				
				// Clamping keeps the log below finite near the poles.
				if (e > 0.9999) e = 0.9999;
				if (e < -0.9999) e = -0.9999;
	
				y = Math.log((1 + e) / (1 - e)) * 0.5 * (-1.0) * 
						provider.longitudeRadianWidthInPixels[referenceZoomLevel] + 
						provider.mapCenterInPixelsAtZoom[referenceZoomLevel].x;
				
			} else if (provider.mProjection == 1) {
				double pi = Math.PI;
				double fLatRad = pi * latitude / 180.0d;
				// first eccentricity of the ellipsoid
				double J2 = Math.sqrt(2.72335601265E11) / 6.378137E06;
				
				// Isometric latitude on the ellipsoid: the spherical term minus an eccentricity
				// correction.
				double M2 = (Math.log((1 + Math.sin(fLatRad)) / (1 - Math.sin(fLatRad)))) / 2 - (Math.log((1 + J2 * Math.sin(fLatRad)) / (1 - J2 * Math.sin(fLatRad)))) * J2 / 2;
				// The result is floored to a whole pixel on the 2^zoom bitmap, and latitude 0
				// lands on dimension/2.
				y = Math.floor(1 * (1 << referenceZoomLevel) / 2.0d - M2 * 1 * (1 << referenceZoomLevel) / 2.0d / pi);

			}

			point = new Point2D.Double(x, y);
		} catch (Exception ex) {
			// Any failure is logged and the origin is returned instead of throwing.
			Logger.e(TAG, "getBitmapCoordinate(), lat: " + latitude + " lon: " + longitude + " ref. zoom: " + referenceZoomLevel + " info: " + provider.toString(), ex);
			point = new Point2D.Double(0, 0);
		}
		return point;
	}
	
	/**
	 * Method that is allow to find out if specific tile is valid
	 * @param x
	 * @param y
	 * @param referenceZoomLevel
	 * @return
	 */
	public static boolean isValidTile(int x, int y, int referenceZoomLevel, OnlineProvider provider) {
		if (x < 0 || y < 0)
			return false;

		// A tile is kept only if its left edge lies inside the width, which is twice the centre.
		// For example, a centre of 256 with tile size 256 allows x values 0 and 1.
		if (provider.mapCenterInPixelsAtZoom[referenceZoomLevel].x * 2 <= 
				x * provider.getTileSize()) {
			return false;
		}

		if (provider.mapCenterInPixelsAtZoom[referenceZoomLevel].y * 2 <= 
				y * provider.getTileSize()) {
			return false;
		}

		if (referenceZoomLevel < provider.getMinimumZoomLevel() || 
				referenceZoomLevel > provider.getMaximumZoomLevel()) {
			return false;
		}
		
		return true;
	}
}
