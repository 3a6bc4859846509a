/*
 * Viewport for tiled online maps whose pixel grid is 2^zoom on each side and whose primary system
 * is Mercator projected coordinates on the WGS 1984 ellipsoid. The constructor takes the location
 * of pixel (0,0) at zoom 10 from the active provider and mirrors it into four corners. It then
 * derives the center and dimensions from those corners. The two overridden conversions go through
 * the provider's pixel-location functions at the stored zoom instead of the base linear formula.
 */
package weltatra.android.maps.utils;

import android.location.Location;

import weltatra.android.maps.online.OnlineProvider;
import weltatra.android.maps.online.OnlineUtil;
import weltatra.android.projection.Ellipsoid;
import weltatra.android.projection.proj.MercatorProjection;
import weltatra.android.projection.proj.Projection;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.geometry.Point2D;

public class OnlineMapViewport extends MapViewport {

	static public Projection proj;
	static {
		proj = new MercatorProjection();
		proj.setEllipsoid(Ellipsoid.WGS_1984);

		proj.initialize();
	}

	private int mZoom;

	public OnlineMapViewport(int zoom) {
		mZoom = zoom;

		OnlineProvider prov = A.getOnlineManager().getActiveProvider();
		Location loc = OnlineUtil.getPosition(new Point2D.Double(0, 0), 10, prov);

		double lat = loc.getLatitude();
		double lon = loc.getLongitude();

		// For example, zoom 3 gives an 8 by 8 grid. xMax and yMax are assigned after
		// calculateDimension, which does not read them.
		int mapSide = (int) Math.pow(2, zoom);

		topLeft = proj.transform(new Point2D.Double((double) lon, (double) lat), new Point2D.Double());
		topRight = proj.transform(new Point2D.Double(-1.0d * lon, lat), new Point2D.Double());
		bottomLeft = proj.transform(new Point2D.Double(lon, -1.0d * lat), new Point2D.Double());
		bottomRight = proj.transform(new Point2D.Double(-1.0d * lon, -1.0d * lat), new Point2D.Double());
		calculateCenter();
		calculateDimension();

		xMax = mapSide;
		yMax = mapSide;
	}

	@Override
	public Point2D.Double convertToPrimaryViewportSystem(double x, double y) {
		Location l = OnlineUtil.getPosition(new Point2D.Double(x, y), mZoom, A.getOnlineManager().getActiveProvider());
		return proj.transform(new Point2D.Double(l.getLongitude(), l.getLatitude()), new Point2D.Double());
	}

	@Override
	public Point2D.Double convertToSecondaryPixelSystem(Point2D.Double p) {
		Point2D.Double point = proj.inverseTransform(p, new Point2D.Double());
		return OnlineUtil.getBitmapCoordinate(point.y, point.x, mZoom, A.getOnlineManager().getActiveProvider());
	}
}
