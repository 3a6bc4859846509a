/*
 * Base class for a map item built from geographic points, held either as Location objects or as
 * JTS coordinates. It derives a lat/lon bounding box and viewport geometry, projects the points to
 * screen pixels and decides whether the item is in view. The draw and collect entry points each
 * check visibility, lock on the item's lock object, and call initialize lazily. initialize clears
 * the pan offset and calls the subclass's initializeCore, and the abstract hooks run only once
 * that succeeds. Static fields such as mapView and zoomLevel are shared by every item, and the
 * projection code needs mapView set first.
 */
package app.overlay;

import android.graphics.Canvas;

import app.connectivity.StringUtils;
import app.context.DisplayUtils;
import kotlin.collections.CollectionsKt;
import app.files.FileUtils;
import app.geocaching.mapitems.FileCacheWatcher;
import app.kml.KmlOverlay;
import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import app.map.camera.CameraState;
import app.map.camera.MapProjector;
import app.map.draw.NearestPointFinder;
import app.map.draw.TileBitmap;

import bounds.CoordType;
import bounds.MapBuilder;
import app.collections.IntList;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.PrefsExpert;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.Coordinate;
import geometry.GeometryConverter;
import geometry.GeometryUtils;
import geometry.LocationUtils;
import map.geo.ResolutionCache;
import app.geo.GeoRect;
import android.graphics.RectF;
import websource.WebMapSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import locus.api.objects.extra.Location;

public abstract class MapItem {
   /**
    * Pixel margin for 10 dp; it widens the visibility circle in isVisible(RectF, boolean).
    */
   public static final int MARGIN_PX = (int) DisplayUtils.getDpPixels(10.0f);
   /**
    * Shared by all items. getCenterX, getCenterY, toBoundingArea and loadCoords use it directly,
    * so it must be assigned before they run.
    */
   public static MapContent mapView;
   /**
    * Compared against the expert zoom limit in isScaleAllowed.
    */
   public static int zoomLevel;
   public static Polygon boundsPolygon;
   public static RectF tempRect;
   public static Polygon lastPolygon;
   public static double scale;
   public static final RectF tempBox = new RectF();
   public String itemName = "";
   public CharSequence title = "";
   public String description = "";
   public int priority = 500;
   public boolean visible = true;
   public boolean paintEnabled = true;
   public boolean scaleDependent = true;
   /**
    * Pan offset summed by onMove, with x at index 0 and y at index 1; reset and initialize set it
    * back to zero.
    */
   public final float[] offset = new float[2];
   /**
    * Guards initialization, drawing and moving. initPoints and initAllPoints synchronize on the
    * item itself, not on this object.
    */
   public final Object lock = new Object();
   /**
    * Result of the last viewport test; the draw methods skip the draw hooks while it is false.
    */
   public boolean inViewport = true;
   public boolean initialized;
   /**
    * When set, it takes precedence over points in getPointCount and loadCoords.
    */
   public Location[] locations;
   public Coordinate[] points;
   /**
    * Flat x,y pixel pairs for the points chosen by initPoints.
    */
   public float[] screenPoints;
   /**
    * Map-projected lon/lat pairs for every point; kept until reset(true) so it is projected only
    * once.
    */
   public double[] projectedCoords;
   public RectF screenBounds;
   public Geometry viewport;
   public GeoRect boundingBox;
   /**
    * Pixel length of the screen-box diagonal, set by updateScreenBounds.
    */
   public long diagonalPx;
   public OverlayGroup parentLayer;
   public ArrayList items;
   /**
    * Maps each position in screenPoints to its original point index while thinning is active; null
    * means the two indexes are identical.
    */
   public IntList visibleIndexes;
   /**
    * Indexes i where the segment from point i to point i+1 jumps by more than 180 degrees of
    * longitude.
    */
   public int[] splitIndexes = GeometryUtils.EMPTY_INTS;
   public File cacheFile;
   public FileCacheWatcher cacheWriter;

   /**
    * The icon's built URL is used as a path only when a file exists there; otherwise the bitmap
    * gets an empty path, as it also does when there is no icon.
    */
   public static TileBitmap createTileBitmap(KmlOverlay overlay) {
      WebMapSource source = overlay.icon;
      String path;
      if (source != null) {
         path = source.buildUrl();
      } else {
         path = null;
      }
      if (path != null && new File(path).exists()) {
         return new TileBitmap(overlay, path);
      }
      return new TileBitmap(overlay, "");
   }

   /**
    * Initialization is retried on every call until it succeeds, because initialize can leave the
    * item uninitialized.
    */
   public final void drawMapOverlay(Canvas canvas, CameraProjector camera) {
      if (this.isVisible()) {
         synchronized (this.lock) {
            if (!this.initialized) {
               this.initialize();
            }
            if (this.initialized) {
               if (this.inViewport) {
                  this.drawOnMap(canvas, camera);
               }

            }
         }
      }
   }

   /**
    * Example: with a limit of 5, zoomLevel 14 passes (6 > 5) but 13 does not (5 is not > 5).
    */
   public final boolean isScaleAllowed() {
      if (!this.isScaleDependent()) {
         return true;
      } else {
         return zoomLevel - 8 > ((PrefString) PrefsExpert.ZOOM_LIMIT.getValue()).getInt();
      }
   }

   public void onEvent(NearestPointFinder event) {}

   /**
    * Unlike drawMapOverlay, a visible item that is not drawn reports this through onDrawSkipped.
    */
   public final void draw(Canvas canvas, int width, int height) {
      if (this.isVisible()) {
         synchronized (this.lock) {
            if (!this.initialized) {
               this.initialize();
            }
            if (this.initialized && this.inViewport) {
               this.drawItem(canvas, width, height);
            } else {
               this.onDrawSkipped();
            }
         }
      }
   }

   public void onDrawSkipped() {
   }

   /**
    * The offset grows even while the item is hidden or uninitialized. The viewport is rechecked
    * only when justOffset is true.
    */
   public void onMove(float x1, float y1, boolean justOffset) {
      this.offset[0] += x1;
      this.offset[1] += y1;
      if (this.isVisible() && this.initialized) {
         synchronized (this.lock) {
            this.moveInternal(x1, y1, justOffset);
            if (justOffset) {
               this.inViewport = this.isInViewport(this.screenBounds, false);
            }
         }
      }
   }

   /**
    * Receives onMove's justOffset flag as its third argument.
    */
   public abstract void moveInternal(float x1, float y1, boolean acrossPole);

   public boolean isPolyline() {
      return this instanceof TrackLabelLayer;
   }

   /**
    * inViewport is refreshed on every call from this.screenBounds, not from the screenBounds
    * argument. It is passed on as isActive, so the default collect adds nothing for an item out of
    * view.
    */
   public final void collectDrawables(ArrayList outList, RectF screenBounds, RepaintReason reason) {
      if (this.isVisible()) {
         synchronized (this.lock) {
            if (!this.initialized) {
               this.initialize();
            }
            if (this.initialized) {
               this.inViewport = this.isInViewport(this.screenBounds, false);
            }
            if (this.paintEnabled && this.initialized) {
               this.collect(outList, screenBounds, reason, this.inViewport);
            }

         }
      }
   }

   /**
    * Returns true when there is no rect or fewer than three screen points (six floats). Only the
    * rect edges and, optionally, the offset are passed to the helper, not the points themselves.
    */
   public boolean isInViewport(RectF viewRect, boolean useOffset) {
      if (viewRect != null) {
         float minX = viewRect.left;
         float minY = viewRect.top;
         float maxX = viewRect.right;
         float maxY = viewRect.bottom;
         float[] screenPoints = this.screenPoints;
         if (screenPoints != null && screenPoints.length >= 6) {
            if (useOffset) {
               return app.map.draw.MapDrawHelpers.isVisibleOnMap(minX, minY, maxX, maxY, this.offset[0], this.offset[1]);
            }
            return app.map.draw.MapDrawHelpers.isVisibleOnMap(minX, minY, maxX, maxY, 0.0F, 0.0F);
         }
      }
      return true;
   }

   /**
    * An item with no viewport yet counts as intersecting every shape.
    */
   public boolean intersectsViewport(Geometry shape) {
      Geometry viewport = this.viewport;
      if (viewport != null && !GeometryUtils.intersects(viewport, shape)) {
         return false;
      }
      return true;
   }

   public final int getPointCount() {
      if (this.locations != null) {
         return this.locations.length;
      } else {
         return this.points != null ? this.points.length : 0;
      }
   }

   /**
    * Geographic distance between opposite box corners, scaled by the map resolution. It falls back
    * to 1, not 0, when there is no box or the computation throws.
    */
   public final long getDiagonalLength(MapContent mapContent) {
      try {
         GeoRect box = this.boundingBox;
         if (box != null) {
            double resolution = ((ResolutionCache) mapContent.resolutionCache).getResolution();
            return (long) (LocationUtils.distance(box.left, box.top, box.right, box.bottom) * resolution);
         }
      } catch (Exception e) {
         LogCategory category = LogCategory.CORE;
         if (category.minPriority.level <= 6) {
            ILogger logger = Logger.instance;
            if (logger == null) {
               logger = LoggerDefault.INSTANCE;
            }

            logger.error(Logger.buildTag(category, null), "getViewportDim()", e);
         }
      }

      return 1L;
   }

   /**
    * Half the view width, moved by the camera's pixel shift.
    */
   public static float getCenterX() {
      CameraState state = mapView.cameraState;
      float halfWidth = state.viewWidth / 2.0F;
      return state.getPixelShiftX() + halfWidth;
   }

   public static float getCenterY() {
      CameraState state = mapView.cameraState;
      float halfHeight = state.viewHeight / 2.0F;
      return state.getPixelShiftY() + halfHeight;
   }

   public boolean isVisible() {
      return this.visible;
   }

   /**
    * reset runs before the new points are assigned, so the projection cached for the old points is
    * dropped; the bounds are then rebuilt.
    */
   public final void setLocations(ArrayList points) {
      Location[] elements = (Location[]) points.toArray(new Location[0]);
      this.reset(true);
      this.locations = elements;
      this.updateBounds();
   }

   /**
    * Adds both locations and points, whereas getPointCount counts only one of the two.
    */
   public void updateBounds() {
      MapBuilder builder = new MapBuilder(CoordType.SPHERICAL);
      Location[] locations = this.locations;
      if (locations != null) {
         int count = locations.length;

         for (int i = 0; i < count; ++i) {
            Location location = locations[i];
            builder.addPoint(location.getLongitude(), location.getLatitude(), false);
         }
      }

      Coordinate[] points = this.points;
      if (points != null) {
         int count = points.length;
         for (int i = 0; i < count; ++i) {
            Coordinate point = points[i];
            builder.addPoint(point.x, point.y, false);
         }
      }

      this.updateViewport(builder);
   }

   /**
    * A valid builder gives a box polygon and refreshed screen bounds. A builder with points but no
    * valid box (for example a single point) gets a buffer of 1000 around its centre, and screen
    * bounds are not updated in that case. With no points, the viewport and box are both cleared.
    */
   public final void updateViewport(MapBuilder builder) {
      if (builder.valid) {
         this.viewport = GeometryUtils.toGeometry2(builder.computeBounds());
         GeoRect rect = builder.computeBounds();
         this.boundingBox = rect;
         this.updateScreenBounds(rect);
      } else {
         if (builder.hasPoints() && LocationUtils.isValid(builder.getCenter())) {
            this.viewport = GeometryUtils.bufferLocation2(builder.getCenter().getLongitude(),
                    builder.getCenter().getLatitude(), 1000.0);
            MapBuilder bounds = MapBuilder.fromGeometry(this.viewport);
            this.boundingBox = bounds != null ? bounds.computeBounds() : null;
            return;
         }
         this.viewport = null;
         this.boundingBox = null;
      }
   }

   /**
    * Projects the four box corners, both diagonals, and builds a screen box from them. count
    * tallies the corners the builder rejects, so the method returns true only when all four are
    * accepted. If none makes the builder valid, a ±1e6 pixel box is used instead. A 300 by 400 px
    * box gives a diagonalPx of 500.
    */
   public final boolean updateScreenBounds(GeoRect point) {
      if (mapView != null) {
         CameraProjector camera = mapView.getCooTransform();
         double[] points = new double[]{point.left,
                 point.top,
                 point.right, point.bottom,
                 point.left, point.bottom,
                 point.right, point.top};
         float[] pointsF = camera.projectToPixels(points, null);
         MapBuilder mapBuilder = new MapBuilder(CoordType.SCREEN);
         int count = 0;
         for (int i = 0; i < 4; i++) {
            int idx = i * 2;
            boolean ok = mapBuilder.addPoint(pointsF[idx], pointsF[idx + 1], true);
            if (!ok) {
               count++;
            }
         }
         if (!mapBuilder.valid) {
             mapBuilder.addPoint(-1.0E6, 1.0E6, true);
             mapBuilder.addPoint(1.0E6, -1.0E6, true);
         }
         this.screenBounds = mapBuilder.toScreenRect();
         mapBuilder.computeBounds();
         double diagX = mapBuilder.maxX - mapBuilder.minX;
         double diagY = mapBuilder.maxY - mapBuilder.minY;
         this.diagonalPx = (long) Math.sqrt(Math.pow(diagY, 2.0)
                 + Math.pow(diagX, 2.0));
         return count == 0;
      } else {
         return false;
      }
   }

   /**
    * Viewport becomes the union of the current box and the given rect.
    */
   public final void expandBounds(GeoRect point) {
      MapBuilder mapBuilder = new MapBuilder(CoordType.SPHERICAL);
      if (this.boundingBox != null) {
         mapBuilder.addRect(this.boundingBox);
      }
      mapBuilder.addRect(point);
      this.updateViewport(mapBuilder);
   }

   /**
    * Rebuilds the parent's registry as the distinct priorities of every layer in the group, in
    * iteration order.
    */
   public final void setPriority(int value) {
      this.priority = value;
      if (this.parentLayer != null) {
         IntList registry = this.parentLayer.registry;
         registry.size = 0;
         Iterator iterator = this.parentLayer.layers.iterator();
         while (iterator.hasNext()) {
            MapItem vItem = (MapItem) iterator.next();
            if (!registry.contains(vItem.priority)) {
               registry.add(vItem.priority);
            }
         }
      }
   }

   /**
    * Also drops the projected coordinates, so the next draw reprojects from scratch.
    */
   public void setVisible(boolean isVisible) {
      this.visible = isVisible;
      this.reset(true);
   }

   public boolean isScaleDependent() {
      return this.scaleDependent;
   }

   /**
    * Example: visibleIndexes [0, 5, 10] and original index 7 give distances 7, 2 and 3, so
    * position 1 is returned; ties go to the first match. An empty list with allowClosest returns
    * 0.
    */
   public final int toVisibleIndex(int originalIndex, boolean allowClosest) {
      if (this.visibleIndexes == null) {
         return originalIndex;
      }
      int index = this.visibleIndexes.indexOf(originalIndex);
      if (index < 0 && allowClosest) {
         int count = this.visibleIndexes.size;
         int closestDist = Integer.MAX_VALUE;
         int closestIndex = 0;

         for (int j = 0; j < count; j++) {
            int raw = this.visibleIndexes.get(j);
            int newDist = Math.abs(raw - originalIndex);
            if (newDist < closestDist) {
               closestIndex = j;
               closestDist = newDist;
            }
         }
         return closestIndex;
      }
      return index;
   }

   /**
    * Positions outside the list are returned unchanged.
    */
   public final int toOriginalIndex(int idx) {
      return this.visibleIndexes != null && idx >= 0 && idx < this.visibleIndexes.size ? this.visibleIndexes.values[idx] : idx;
   }

   public void dispose() {
      File cacheFile = this.cacheFile;
      FileCacheWatcher cacheWriter = this.cacheWriter;
      if (cacheFile != null && cacheWriter != null) {
         FileUtils.removeWatcher(cacheFile, cacheWriter);
      }
      this.cacheFile = null;
      this.cacheWriter = null;
   }

   /**
    * With false, the projected coordinates and splits are kept, so only the pixel projection is
    * redone.
    */
   public void reset(boolean includeSplits) {
      if (includeSplits) {
         this.projectedCoords = null;
         this.splitIndexes = GeometryUtils.EMPTY_INTS;
      }
      this.screenPoints = null;
      this.initialized = false;
      this.offset[0] = 0.0F;
      this.offset[1] = 0.0F;
   }

   /**
    * Screen bounds move only when screen points exist.
    */
   public final void translate(float dx, float dy) {
      if (this.screenPoints != null) {
         int i = 0;
         int count = this.screenPoints.length / 2;
         while (i < count) {
            this.screenPoints[i * 2] += dx;
            this.screenPoints[i * 2 + 1] += dy;
            i++;
         }
         if (this.screenBounds != null) {
            this.screenBounds.offset(dx, dy);
         }
      }
   }

   public void collect(ArrayList out, RectF bounds, RepaintReason reason, boolean isActive) {
      if (isActive) {
         this.collectItems(out, bounds, reason);
      }
   }

   public void collectItems(ArrayList out, RectF bounds, RepaintReason reason) {}

   public abstract void drawItem(Canvas canvas, int width, int height);

   public abstract void drawOnMap(Canvas canvas, CameraProjector camera);

   public abstract boolean initializeCore();

   /**
    * Packs lon/lat pairs and records antimeridian splits for polylines. It then projects all
    * points into projectedCoords, which is set even when there are zero points. Returns true only
    * when there is at least one point; exceptions are logged and give false.
    */
   public final boolean loadCoords() {
      boolean result = false;

      try {
         int count = this.getPointCount();
         int size = count * 2;
         double[] coords = new double[size];
         int i;
         if (this.locations != null) {
            for (i = 0; i < count; ++i) {
               Location location = this.locations[i];
               coords[i * 2] = location.getLongitude();
               coords[i * 2 + 1] = location.getLatitude();
            }
         } else if (this.points != null) {
            for (i = 0; i < count; ++i) {
               coords[i * 2] = this.points[i].x;
               coords[i * 2 + 1] = this.points[i].y;
            }
         }

         if (this.isPolyline()) {
            // indexes of segments whose longitude jumps by more than 180 degrees
            int last = Math.min(count, size / 2) - 1;
            IntList crossed = null;
            for (i = 0; i < last; ++i) {
               // Example: longitudes 179 then -179 differ by 358, so index i is recorded.
               if (Math.abs(coords[(i + 1) * 2] - coords[i * 2]) > 180.0) {
                  if (crossed == null) {
                     crossed = new IntList(null);
                  }
                  crossed.add(i);
               }
            }

            // Copying trims the list to its used length.
            this.splitIndexes = crossed != null ? java.util.Arrays.copyOf(crossed.values, crossed.size) : GeometryUtils.EMPTY_INTS;
         } else {
            this.splitIndexes = GeometryUtils.EMPTY_INTS;
         }

         MapProjector projector = mapView.getCooTransform();
         this.projectedCoords = projector.projection.forward(coords);
         if (count > 0) {
            result = true;
         }
      } catch (Exception e) {
         LogCategory category = LogCategory.CORE;
         if (category.minPriority.level <= 6) {
            ILogger logger = Logger.instance;
            if (logger == null) {
               logger = LoggerDefault.INSTANCE;
            }

            logger.error(Logger.buildTag(category, null), "initCore()", e);
         }
      }
      return result;
   }

   /**
    * Covers the whole range with no split deltas and no thinning.
    */
   public final boolean initAllPoints() {
      boolean result;
      synchronized (this) {
         result = this.initPoints(0, this.getPointCount() - 1, null, 0);
      }
      return result;
   }

   /**
    * Returns false when there are no points, the map is not ready, coordinates can't be loaded, or
    * either index is at or past the point count. projectedCoords is loaded once; the selected
    * range is then thinned, inverse-transformed by the camera and converted to screenPoints.
    */
   public final boolean initPoints(int startIndex, int endIndex, int[] splitDeltas, int step) {
      synchronized (this) {
         try {
            MapContent mapContent = mapView;
            if (this.getPointCount() == 0 || mapContent == null || !mapContent.isInitialized()) {
               return false;
            }

            if (this.projectedCoords == null && !this.loadCoords()) {
               LogCategory category = LogCategory.CORE;
               if (category.minPriority.level <= 5) {
                  ILogger logger = Logger.instance;
                  if (logger == null) {
                     logger = LoggerDefault.INSTANCE;
                  }

                  logger.warn(Logger.buildTag(category, null), "initPoints(), problem with initializing of core!, item: " + this.itemName, null);
               }

               return false;
            }

            double[] coords = this.projectedCoords;
            int size = coords.length / 2;
            if (startIndex < size && endIndex < size) {
               // When some box corner can't be placed on screen, the box is rebuilt from points
               // whose projected pair is a valid number. Invalid pairs are set to negative
               // infinity.
               if (!this.updateScreenBounds(this.boundingBox)) {
                  MapBuilder builder = new MapBuilder(CoordType.SPHERICAL);

                  for (int i = 0; i < size; ++i) {
                     if (StringUtils.isValidNumber(coords[i * 2]) && StringUtils.isValidNumber(coords[i * 2 + 1])) {
                        if (this.locations != null) {
                           Location location = this.locations[i];
                           builder.addPoint(location.getLongitude(), location.getLatitude(), false);
                        } else if (this.points != null) {
                           builder.addPoint(this.points[i].x, this.points[i].y, false);
                        }
                     } else {
                        coords[i * 2] = Double.NEGATIVE_INFINITY;
                        coords[i * 2 + 1] = Double.NEGATIVE_INFINITY;
                     }
                  }

                  this.updateViewport(builder);
                  this.updateScreenBounds(this.boundingBox);
               }

               int[] splits = this.splitIndexes;
               // Caller deltas come first in the merged array, followed by the item's own splits.
               if (splits.length == 0) {
                  splits = splitDeltas;
               } else if (splitDeltas != null) {
                  int[] merged = Arrays.copyOf(splitDeltas, splitDeltas.length + splits.length);
                  System.arraycopy(splits, 0, merged, splitDeltas.length, splits.length);
                  splits = merged;
               }

               // before startIndex only every step-th point and points next to splits are kept
               boolean simplify = startIndex > 0 && step > 0;
               if (simplify) {
                  if (this.visibleIndexes != null) {
                     this.visibleIndexes.size = 0;
                  } else {
                     this.visibleIndexes = new IntList(null);
                  }

                  boolean hasSplits = splits != null && splits.length != 0;
                  if (endIndex >= 0) {
                     for (int i = 0; i <= endIndex; ++i) {
                        keepPoint:
                        {
                           if (i < startIndex && i % step != 0) {
                              if (hasSplits) {
                                 for (int split : splits) {
                                    if (split == i || split == i - 1) {
                                       break keepPoint;
                                    }
                                 }
                              }
                              continue;
                           }
                        }

                        this.visibleIndexes.add(i);
                     }
                  }
               } else {
                  this.visibleIndexes = null;
               }

               if (this.visibleIndexes != null) {
                  size = this.visibleIndexes.size;
               } else {
                  // Without thinning, points after endIndex are left out.
                  size = Math.max(0, endIndex + 1);
               }

               double[] visibleCoords = new double[size * 2];
               int count = 0;
               if (simplify) {
                  for (int i = 0; i < size; ++i) {
                     int index = this.visibleIndexes.values[i];
                     visibleCoords[count * 2] = coords[index * 2];
                     visibleCoords[count * 2 + 1] = coords[index * 2 + 1];
                     count++;
                  }
               } else if (endIndex >= 0) {
                  for (int i = 0; i <= endIndex; ++i) {
                     visibleCoords[count * 2] = coords[i * 2];
                     visibleCoords[count * 2 + 1] = coords[i * 2 + 1];
                     count++;
                  }
               }

               // The old pixel buffer is reused only when its length matches exactly.
               float[] reused = this.screenPoints;
               if (reused == null || reused.length != size * 2) {
                  reused = null;
               }

               CameraProjector camera = mapContent.getCooTransform();
               this.screenPoints = camera.projectedToPixels(camera.transform.inverseTransformPoints(visibleCoords, null), reused);
               // True only if at least one point was selected.
               return count > 0;
            }

            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 5) {
               ILogger logger = Logger.instance;
               if (logger == null) {
                  logger = LoggerDefault.INSTANCE;
               }

               logger.warn(Logger.buildTag(category, null), "initPoints(), startIndex: " + startIndex + ", endIndex: " + endIndex + ", size: " + size, null);
            }
            return false;
         } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 6) {
               ILogger logger = Logger.instance;
               if (logger == null) {
                  logger = LoggerDefault.INSTANCE;
               }

               logger.error(Logger.buildTag(category, null), "initPoints(" + startIndex + ", " + endIndex + ", " + step + ", " + splitDeltas + ")", e);
            }

            return false;
         }
      }
   }

   /**
    * The offset is cleared before initializeCore, so freshly built screen points line up with zero
    * pan. A hidden item is simply marked uninitialized.
    */
   public final boolean initialize() {
      if (!this.isVisible()) {
         this.initialized = false;
         return false;
      } else {
         try {
            this.offset[0] = 0.0f;
            this.offset[1] = 0.0f;
            this.initialized = this.initializeCore();
            if (this.initialized) {
               this.inViewport = this.isInViewport(this.screenBounds, false);
            }
         } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 6) {
               ILogger logger = Logger.instance;
               if (logger == null) {
                  logger = LoggerDefault.INSTANCE;
               }

               logger.error(Logger.buildTag(category, null), "initialize()", e);
            }

            this.initialized = false;
         }

         return this.initialized;
      }
   }

   /**
    * Two screen corners are mapped to locations. The other two combine the top-left latitude with
    * the bottom-right longitude and the reverse, so the ring (top-left, top-right, bottom-right,
    * bottom-left) is aligned to lat/lon.
    */
   public static Polygon toBoundingArea(RectF viewport) {
      Location[] locations = new Location[4];
      CameraProjector camera = mapView.getCooTransform();
      Location topLeft = camera.screenToLocation(viewport.left, viewport.top);
      Location bottomRight = camera.screenToLocation(viewport.right, viewport.bottom);
      Location topRight = new Location(topLeft.getLatitude(), bottomRight.getLongitude());
      Location bottomLeft = new Location(bottomRight.getLatitude(), topLeft.getLongitude());

      locations[0] = topLeft;
      locations[1] = topRight;
      locations[2] = bottomRight;
      locations[3] = bottomLeft;
      return GeometryConverter.toPolygon2(CollectionsKt.listOf(locations));
   }

   /**
    * Whether a part of the item with the given screen bounds can be seen: the bounds must meet
    * the circle around the view centre that holds the whole (possibly rotated) view. With
    * useOffset the bounds already hold the pan offset, otherwise it's added. No bounds or no map
    * count as visible.
    */
   public final boolean isVisible(RectF bounds, boolean useOffset) {
      if (!isVisible()) {
         return false;
      }
      MapContent content = mapView;
      if (bounds == null || content == null || content.cameraState == null) {
         return true;
      }
      float ox = useOffset ? 0.0f : offset[0];
      float oy = useOffset ? 0.0f : offset[1];
      float cx = getCenterX();
      float cy = getCenterY();
      // Example: a 1000 px diagonal with a 30 px margin gives a radius of 530 around the centre.
      float r = content.cameraState.diagonal / 2.0f + MARGIN_PX;
      return !(bounds.right + ox < cx - r || bounds.left + ox > cx + r
            || bounds.bottom + oy < cy - r || bounds.top + oy > cy + r);
   }

   /** The name this item is registered under in its group or item manager. */
   public final String getItemName() {
      return this.itemName;
   }

   public final void setItemName(String name) {
      this.itemName = name;
   }

   /** The group that holds this item; null once it is taken out of the group. */
   public final void setParentLayer(OverlayGroup parent) {
      this.parentLayer = parent;
   }

   public final int getPriority() {
      return this.priority;
   }

   /** Projected screen coordinates as flat x,y pairs, null until the item is initialized. */
   public final float[] getScreenPoints() {
      return this.screenPoints;
   }

   /**
    * {@link #initialize()} under the name that groups and composite layers call on their children.
    */
   public final boolean initialize3() {
      return this.initialize();
   }
}
