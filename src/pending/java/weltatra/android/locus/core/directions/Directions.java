/*
 * Asks an HTTP routing service for a route between two locations and hands each parsed route to a
 * caller's callback. computePath mutates the given list down to its first and last points and
 * builds a KML query from the travel type, speed flag and both coordinates. It then sends the
 * request through HttpConnection. The receiver parses the response with DataImport, forwarding
 * every route to onCompute with the caller's id and the parser's stop error to onFinish.
 */
package weltatra.android.locus.core.directions;

import android.app.Activity;
import android.location.Location;

import java.net.URI;
import java.util.ArrayList;

import weltatra.android.geoData.DataImport;
import weltatra.android.geoData.FileImportHandler;
import weltatra.android.geoData.Route;
import weltatra.android.geoData.Waypoint;
import weltatra.android.http.HttpConnection;
import weltatra.android.http.HttpReceiver;
import weltatra.android.http.HttpRequest;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;
import weltatra.android.utils.UtilsFormat;

import org.apache.http.client.methods.HttpGet;

public class Directions {
	
	private static final String TAG = "Directions";
	
	public static final String ROUTE_TYPE_BICYCLE = "bicycle";
	public static final String ROUTE_TYPE_FOOT = "foot";
	public static final String ROUTE_TYPE_MOTOCAR = "motocar";

	public static final int ROUTE_SPEED_SHORT = 0;
	public static final int ROUTE_SPEED_FAST = 1;
	
	/**
	 * Results come back through this callback: onCompute may fire once per route found, and
	 * onFinish carries an error text or null.
	 */
	public interface OnRouteComputed {
		public void onCompute(int id, Route route);
		public void onFinish(String error);
	}
	
	public static void computePath(final Activity activity, String type, int speed, 
			ArrayList<Location> points, final int id, final OnRouteComputed onRouteComputed) {
		Logger.d(TAG, "computePath(" + activity + ", " + type + ", " + speed + ", " + points.size() + ", " + id + ", " + onRouteComputed + ")");
		
		// With fewer than two points no request is made, and onFinish(null) is the caller's only
		// signal.
		if (points.size() < 2) {
			ManagerNotify.toastLongMessage("Too low points to compute track!");
			onRouteComputed.onFinish(null);
			return;
		} else if (points.size() > 2) {
			// Removal runs backwards from size-2 down to 1 so indices below stay valid; for five
			// points it removes 3, 2, 1, leaving the original 0 and 4 in the caller's list.
			ManagerNotify.toastLongMessage("Using only first and last point!");
			// drop all points between the first and the last one
			for (int a = points.size() - 2; a > 0; a--)
				points.remove(a);
		}
		
		final String url = "http://www.yournavigation.org/api/1.0/gosmore.php?";
		String url1 = url + "format=kml";
		url1 += "&v=" + type;
		// The speed value, ROUTE_SPEED_SHORT or ROUTE_SPEED_FAST, goes into the query as the plain
		// 0 or 1.
		url1 += "&fast=" + speed;
		url1 += "&layer=mapnik";
		
		final Location locStart = points.get(0);
		final Location locStop = points.get(1);
		// Coordinates are written with six decimals.
		url1 += "&flat=" + UtilsFormat.formatDouble(locStart.getLatitude(), 6);
		url1 += "&flon=" + UtilsFormat.formatDouble(locStart.getLongitude(), 6);
		url1 += "&tlat=" + UtilsFormat.formatDouble(locStop.getLatitude(), 6);
		url1 += "&tlon=" + UtilsFormat.formatDouble(locStop.getLongitude(), 6);
		
		HttpGet request = new HttpGet();
		request.setURI(URI.create(url1));
		HttpRequest req = new HttpRequest(0, request, new HttpReceiver() {
			
			@Override
			public void receiveData(HttpRequest request) {
				Logger.d(TAG, "receiveData:" + request.getResponseCode() + ", " + request.getResponseData());
				// Missing response data ends with onFinish(null), the same as the too-few-points
				// case.
				if (request.getResponseData() != null) {
					// The bytes become text using the platform default charset.
					DataImport.parseGeoData(new String(request.getResponseData()), new FileImportHandler() {
							public void addWaypoint(Waypoint waypoint) {}
							public void addRoute(Route route) {
								onRouteComputed.onCompute(id, route);
							}
							public void onStart(String name) {}
							public void onStop(String error) {
								onRouteComputed.onFinish(error);
							}
						});
				} else {
					onRouteComputed.onFinish(null);
				}
				
			}
		});
		
		HttpConnection conn = new HttpConnection();
		conn.executeHttpRequest(req);
	}
}
