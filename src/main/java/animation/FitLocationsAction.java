package animation;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.compass.calibration.DeviceUtils;
import app.map.action.MapContent;
import app.map.camera.MapProjector;
import app.map.camera.ZoomValue;
import app.geo.GeoRect;
import bradanix.CoordinateGridItem;
import geometry.GeometryConverter;
import geometry.GeometryUtils;
import geometry.LocationUtils;
import kotlin.jvm.functions.Function1;
import layout.measure.ActionDispatcher;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * Action which fit map to specified bounding box. Bounding box
 * is specified as list of [Location] and each of item must
 * be in the view at the end of action.
 *
 * @param locations
 *				[Location] objects which must be included int final
 *				bounding box	(not null)
 * @param onFinished
 *				listener which is invoked on the end of initialization
 *				 (optional).
 */
public final class FitLocationsAction extends MoveToLocationAction {

	public Location[] locations;
	public float zoomFactor;
	public ZoomValue maxZoom;

	/**
	 * Space in pixels kept free on each side of the map around the fitted locations (0 for none).
	 */
	public int padding;

	/**
	 * @param shapeBox
	 * 		geometry to be included into map bounds
	 * @param onFinished
	 * 		Optional action item performed at end of action.
	 */
	public FitLocationsAction(
		Geometry shapeBox,
		ActionDispatcher onFinished,
		int defaultsMask
	) {
		// Mask 7 nulls target, zoom and callback. onStart computes target and zoom.
		super(
			null,
			null,
			null,
			7
		);
		this.zoomFactor = 1.0f;

		// Bit 4 drops the callback, as in MoveToLocationAction.
		if ((defaultsMask & 4) != 0) {
			onFinished = null;
		}

		Geometry geometry = shapeBox != null ? shapeBox.getEnvelope() : null;

		// Null geometry or type 0 is only logged. locations stays null, so onStart later reports
		// invalid locations.
		if (geometry != null && geometry.getDimension() != 0) {
			if (geometry.getDimension() == 1) {
				// A type-1 geometry is buffered by 300 before its points are taken.
				geometry = GeometryUtils.bufferByMeters(geometry, 300.0, true);
			}

			Coordinate[] s2Points = geometry.getCoordinates();
			List<Location> points = new ArrayList<Location>();
			int len = s2Points.length;
			for (int i = 0; i < len; i++) {
				Coordinate point = s2Points[i];
				// Location is built with y first and x second, matching the conversion in onStart.
				points.add(new Location(point.y, point.x));
			}

			Location[] pointArray = points.toArray(new Location[0]);
			this.locations = pointArray;
			if (onFinished != null) {
				onFinished.invoke(this);
			}
		} else {
			LogCategory category = LogCategory.CORE;
			if (category.minLevel.priority <= 3) {
				ILogger instance = Logger.instance;
				ILogger logger = instance == null ? LoggerDefault.INSTANCE : instance;
				String logTag = Logger.buildTag(category, null);
				logger.debug(logTag, "constructor(" + shapeBox + "), invalid geometry", null);
			}
		}
	}

	public FitLocationsAction(
		Location[] locations
	) {
		// Mask 6 keeps the empty Location as target and nulls zoom and callback. onStart replaces
		// the target.
		super(
			new Location(),
			null,
			null,
			6
		);
		this.zoomFactor = 1.0f;
		this.locations = locations;
	}
	
	public FitLocationsAction(List locations, Function1 onFinished) {
		super(null, null, null, 7);
		this.zoomFactor = 1.0f;

		ArrayList list = new ArrayList();
		// Only Location and Point items are kept; other items are skipped without notice.
		for (Object obj : (Iterable)locations) {
			if (obj instanceof Location) {
				Location object = (Location)obj;
				list.add(object);
			} else if (obj instanceof Point) {
				Point point = (Point)obj;
				Location location = point.G0;
				list.add(location);
			}
		}

		Object[] objArray = list.toArray(new Location[0]);
		this.locations = (Location[])objArray;
		if (onFinished != null) {
			onFinished.invoke(this);
		}
	}

	public void onStart(
		MapContent view
		) {
		ILogger defaultLogger = LoggerDefault.INSTANCE;
		LogCategory category;
		Location[] list = this.locations;
		if (list != null && list.length != 0) {
			// A single location has no extent, so it is replaced by two points 300 away at
			// opposite bearings, 135 and 315.
			if (list.length == 1) {
				double lon = this.locations[0].E0;
				Coordinate firstPoint = LocationUtils.offsetPoint(lon, this.locations[0].Z, 300.0, 135.0, true);
				Location firstLocation = GeometryConverter.toLocation(firstPoint);

				double lon2 = this.locations[0].E0;
				Coordinate secondPoint = LocationUtils.offsetPoint(lon2, this.locations[0].Z, 300.0, 315.0, true);
				list = new Location[]{firstLocation, GeometryConverter.toLocation(secondPoint)};
			}

			// Coordinates are packed in pairs: location i goes to 2i (E0) and 2i+1 (Z).
			double[] result = new double[list.length * 2];

			int length = list.length;
			for (int count = 0; count < length; count++) {
				int idx = count * 2;
				Location point = list[count];

				result[idx] = point.E0;
				result[idx + 1] = point.Z;
			}

			// map coordinates to the map's projection
			MapProjector projector = view.getCooTransform();
			double[] result2 = projector.projection.forward(result);

			// calculate necessary map bounds
			double x = result2[0];
			double y = result2[1];

			// The box starts one unit wide at the first point; the remaining points are added from
			// index 1.
			GeoRect rect = new GeoRect(
				x,
				y,
				x + 1,
				y + 1
			);
			int length2 = list.length;
			for (int current = 1; current < length2; current += 1) {
				int coordinateIndex = 2 * current;
				rect.include(result2[coordinateIndex], result2[coordinateIndex + 1]);
			}
			if (rect.isInvalid()) {
				category = LogCategory.CORE;
				if (category.minLevel.priority <= 5) {
					ILogger instance = Logger.instance;
					ILogger logger = instance == null ? defaultLogger : instance;
					String tag = Logger.buildTag(category, null);
					logger.warn(tag, "setupBase(" + view + "), unable to set valid zoom rectangle", null);
				}
			} else {
				// center is converted back through the map projection
				MapProjector lt = view.getCooTransform();

				double centerX = (rect.left + rect.right) / 2;
				double centerY = (rect.top + rect.bottom) / 2;
				double[] pro = lt.projection.inverse2d(centerX, centerY);

				Location cent = new Location(pro[1], pro[0]);

				double requiredScale = DeviceUtils.computeRequiredScale(view, rect);
				// The padding takes its share of the map's width and height, so the locations fit
				// into what is left.
				android.view.View screen = view.getMapScreenView();
				if (this.padding > 0 && requiredScale > 0 && screen != null
						&& screen.getWidth() > 2 * this.padding && screen.getHeight() > 2 * this.padding) {
					requiredScale *= Math.min(
						(screen.getWidth() - 2.0 * this.padding) / screen.getWidth(),
						(screen.getHeight() - 2.0 * this.padding) / screen.getHeight());
				}

				ZoomValue zoom;
				// A required scale of 0 keeps the current camera scale.
				if (requiredScale == 0) {
					zoom = new ZoomValue(view.cameraState.scale, -1);
				} else {
					double newScale = requiredScale * this.zoomFactor;
					zoom = CoordinateGridItem.levelScale(
						view.getCameraZoom(),
						4,
						view.cameraController.getCurrentZoom().cameraScale * newScale
					);
					ZoomValue limit = this.maxZoom;
					// maxZoom wins when its scale is smaller than the computed one.
					if (limit != null && limit.cameraScale < zoom.cameraScale) {
						zoom = limit;
					}
				}

				// Only a valid centre with a positive scale goes on to the move.
				if (LocationUtils.isValid(cent) && zoom.cameraScale > 0.0) {
					this.target = cent;
					this.targetZoom = zoom;
					super.onStart(view);
					return;
				}

				category = LogCategory.CORE;
				if (category.minLevel.priority <= 5) {
					ILogger instance = Logger.instance;
					ILogger logger = instance == null ? defaultLogger : instance;
					String tag = Logger.buildTag(category, null);
					logger.warn(tag, "setupBase(" + view + "), problem with compute of target parameters", null);
				}
			}
		} else {
			category = LogCategory.CORE;
			if (category.minLevel.priority <= 5) {
				ILogger instance = Logger.instance;
				ILogger logger = instance == null ? defaultLogger : instance;
				String tag = Logger.buildTag(category, null);
				logger.warn(tag, "setupBase(" + view + "), invalid locations", null);
			}
		}

		// Reached only on failure, with category set by that branch. The action finishes as
		// failed, so it leaves the queue.
		if (category.minLevel.priority <= 5) {
			ILogger instance = Logger.instance;
			ILogger logger = instance != null ? instance : defaultLogger;
			String tag = Logger.buildTag(category, null);
			logger.warn(tag, "startPrivate(" + view + "), unable to set basic parameters", null);
		}
		this.finish(false);
	}
}
