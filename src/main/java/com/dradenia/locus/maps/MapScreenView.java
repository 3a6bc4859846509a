/*
 * Hosts a map content object inside a FrameLayout: a background layer of MapViewBg render views, a
 * labels layer above it, inflated decoration components, and the handling of touch, mouse-wheel
 * and key input. Every constructor ends in initMapContent, which rebuilds the children and input
 * handlers around the given content. A touch event passes through up to four stages, in order: the
 * double-tap-and-drag zoom state machine in handleActionMotion, map-selection point editing,
 * multi-touch bookkeeping that includes the two-finger measurement session held in editSession,
 * and finally the gesture detector. These stages share the fields lastTapTime, pointerCount,
 * editSession and the phase in scaleGestureHandler.
 */
package com.dradenia.locus.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.android.library.androidCore.ui.views.CircleButton;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.gui.MapViewBg;
import com.dradenia.locus.maps.gui.custom.CompassView;
import com.dradenia.locus.maps.gui.custom.ScaleView;
import com.dradenia.locus.maps.gui.labels.MapViewLabels;
import com.dradenia.locus.maps.items.utils.MapItemAction;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint;
import app.map.camera.MapCameraController;
import com.dradenia.locus.maps.gui.MapComponents;

import app.map.action.MapContent;
import app.map.action.MapGestureListener;
import app.map.action.MapScaleGestureListener;
import app.map.action.MapTouchState;

import app.map.style.Lifecycle;

import app.ui4.ViewActionTask;
import app.ui4.ViewUtils;

import viewactions.RefreshViewAction;

import strings.StringConcat;

import gesture.ContentHolder2;

import app.context.AppContextHolder;
import app.context.DisplayUtils;

import app.geo2.AppUtils;
import app.geo2.ClearingMapListener;
import app.geo2.MapEventListener;

import app.locus.util2.LocusUtils;
import app.locus.intents.IntentApiHelper;

import app.overlay.GestureLayer;
import app.overlay.ItemStore;
import app.overlay.MapItem;
import app.overlay.RepaintReason;
import app.overlay.TouchSample;
import app.overlay.TrackLabelLayer;

import app.map.draw.GeoMarker;
import app.map.draw.IconCache;

import app.map.camera.CameraProjector;

import app.draw2.EndpointType;
import app.draw2.GeometryType;
import app.draw2.MapSelection;
import app.draw2.MapSelectionContent;
import app.draw2.RouteEditItem;
import app.draw2.SelectionCacheSerializer;

import app.map3.MapLayer;

import app.compass.calibration.CallbackTask;

import app.dispatch4.MultiLambda;
import app.dispatch7.ExportScope;
import app.dispatch7.MapClickListener;

import app.geocaching.DispatchLambda;

import app.dialog.BaseDrawerActivity;

import app.notify2.SqliteHelper;

import geometry.LocationUtils;

import storage.SettingsStore;

import app.screen.ScreenPoint;
import geometry.ScreenSize;

import platform.AndroidVersion;

import speech.SpeechPhrase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

/**
 * View that is responsible for showing map content and user interaction with it
 *
 */
public class MapScreenView extends FrameLayout implements Lifecycle {

	public static final int DEFAULT_FLAG = 0;

	// context view was created for
	public final Context context;
	// map content
	public MapContent mapContent;
	// container for all background components
	public FrameLayout backgroundLayout;
	// current background mode from last switch
	public int backgroundMode;
	// holder for all decoration elements
	public MapComponents viewHolder;
	// component used for showing and edit labels for points
	public MapViewLabels labelsView;
	// helper for gesture measuring
	public MapScaleGestureListener touchHandler;
	/**
	 * Receives selection, clear and two-finger-tap callbacks; initMapContent sets it to
	 * ClearingMapListener.INSTANCE.
	 */
	public MapEventListener mapActionHandler;
	/**
	 * Two-finger measurement item. It is non-null only from an ACTION_POINTER_DOWN with the
	 * measurement preference on until finishEditSession clears it.
	 */
	public GestureLayer editSession;
    // parent view bounds
    public app.map.view.ParentBounds parentBounds;
    /**
     * The part of this view that the main screen's panels leave free (view pixels), null until the
     * main screen has computed it (app.panels.MapPanelController keeps it current).
     */
    public mapoverlay.VisibleArea visibleArea;
    // detector used for map screen clicks
    public ContentHolder2 gestureController;
    /**
     * Replaced together with gestureController by each initGestureDetector call, which discards
     * any state the old detector held.
     */
    public MapGestureListener gestureListener;
	// handler used for zoom based on gesture
	public MapTouchState scaleGestureHandler;

	// touch state
	public boolean allowScaleZoom;
	/**
	 * Set on every touch event that gets past the early exits in onTouchEvent.
	 */
	public long lastTouchTime;
	/**
	 * Set on pointer up and on quick two- or three-finger taps.
	 */
	public long lastEventTime;
	/**
	 * Set at ACTION_DOWN and zeroed at ACTION_UP; an up within 200 ms of it counts as a
	 * multi-finger tap.
	 */
	public long lastTapTime;
	/**
	 * Highest pointer count seen while touchHandler is tracking; reset at each down and up.
	 */
	public int pointerCount;

	/**
	 * Basic constructor
	 *
	 * @param context parent context
	 */
	public MapScreenView(Context context) {
		super(context);

		this.context = context;
		// Constructors without a content argument use the shared state from
		// LocusUtils.getMapState().
		initMapContent(LocusUtils.getMapState());
	}

	/**
	 * Basic constructor
	 *
	 * @param context parent context
	 * @param attrs attributes
	 */
	public MapScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initMapContent(LocusUtils.getMapState());
	}

	/**
	 * Basic constructor
	 *
	 * @param context parent context
	 * @param attrs attributes
	 * @param defStyle style resource definition
	 */
	public MapScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		initMapContent(LocusUtils.getMapState());
	}

	/**
	 * Constructor for case where map content already exists.
	 *
	 * @param context parent context
	 * @param mapContent existing map content
	 */
	public MapScreenView(Context context, MapContent mapContent) {
		super(context);

		this.context = context;
		initMapContent(mapContent);
	}

	/**
	 * Get scrolling step from key event
	 */
	public static float getKeyScrollStep(KeyEvent event) {
		// The preference holds a dp value converted to pixels. The step grows by a quarter of it
		// per key repeat, starting at half, and is capped at ten times it.
		float tempPixels = DisplayUtils.getDpPixels2(((PrefString) PrefsExpert.keyScrollStep.getValue()).getInt());
		// With 20 px: repeat 0 gives (0+2)*0.25*20 = 10, repeat 6 gives 40, and from repeat 38 on
		// the result stays at the cap of 200.
		return Math.min(tempPixels * 10, (event.getRepeatCount() + 2) * 0.25f * tempPixels);
	}

	@Override
	public final void onStart() {
		// Refreshes nothing unless the app-wide flag state is true.
		if ((Boolean) AppContextHolder.flagState.getValue()) {
			// update all possible components
			FrameLayout layout = backgroundLayout;
			// The refresh action is told whether it runs on the main thread; the other components
			// use postInvalidate, which may be called from any thread.
			boolean refreshFlag = ViewUtils.INSTANCE.isMainThread();
			ViewUtils.INSTANCE.traverseViews(layout, new RefreshViewAction(refreshFlag));
			labelsView.postInvalidate();

			MapComponents pv = viewHolder;
			CompassView view = (CompassView) pv.compass;
			if (view != null)
				view.postInvalidate();

			// pv.mapView is this view, set in initMapContent, so this reads the rotation of this
			// view's own content. The compass is shown for a rotated map and hidden otherwise.
			boolean needRotation = ((MapScreenView) pv.mapView).getMapContent().isMapRotated();
			if (needRotation) {
				if ((view = (CompassView) pv.compass) != null) IntentApiHelper.showViewWithCallback(view, null);
			} else if ((view = (CompassView) pv.compass) != null) IntentApiHelper.hideViewWithCallback(view, null);

			LinearLayout layer = (LinearLayout) pv.extraBottom;
			if (layer != null) layer.postInvalidate();

			CircleButton button = (CircleButton) pv.attributionButton;
			if (button != null) button.postInvalidate();

			ScaleView marker = (ScaleView) pv.scaleView;
			if (marker != null) marker.postInvalidate();
		}
	}

	@Override
	public final void onStop() {
		// Without an attribution button there is nothing to post. Otherwise a MultiLambda holding
		// this view and the button runs on the main thread.
		final CircleButton stopTimestamp = (CircleButton) viewHolder.attributionButton;
		if (stopTimestamp == null) return;
		ViewUtils.runOnMainThreadDelayed(0, new MultiLambda(7, this, stopTimestamp));
	}

	/**
	 * Returns false when there is no labels view, when geoData is null, or when it is not a Point,
	 * Track or MapItemAction. Otherwise it posts the same DispatchLambda to the labels and returns
	 * true right away, before the labels act.
	 */
	public final boolean onItemSelected(GeoData geoData, Location l) {
		if (getMapLabels() == null || geoData == null) return false;
		if (geoData instanceof Point) {
			MapViewLabels labels = getMapLabels();
			ViewUtils.runOnMainThreadDelayed(0, new DispatchLambda(24, labels, geoData, l));
		} else if (geoData instanceof Track) {
			MapViewLabels labels = getMapLabels();
			ViewUtils.runOnMainThreadDelayed(0, new DispatchLambda(24, labels, geoData, l));
		} else {
			// A MapItemAction gets the location stored on itself before it is handed to the
			// labels.
			if (!(geoData instanceof MapItemAction)) return false;
			((MapItemAction) geoData).setLocation(l);
			MapViewLabels labels = getMapLabels();
			ViewUtils.runOnMainThreadDelayed(0, new DispatchLambda(24, labels, geoData, l));
		}
		return true;
	}

	/**
	 * Returns false when there is no labels view; otherwise returns the result of
	 * removeLabel(true, animate).
	 */
	public final boolean applyLabels(boolean animate) {
		MapViewLabels labels = labelsView;
		return labels != null && labels.removeLabel(true, animate);
	}

	// deny passing key events outside
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) { return false; }

	/**
	 * Called from ACTION_POINTER_UP and from setEnabled. A session whose gesture never became
	 * active has its item removed from the shared store. An active session keeps its line on the
	 * map, loses the start and end markers, and gets a CallbackTask (mode 3) after 2000 ms on a
	 * new Timer thread.
	 */
	public final void finishEditSession() {
		GestureLayer manager = editSession;
		if (manager != null) {
			if (!manager.isGestureActive()) {
				// The item store and repaint use the static MapItem.mapView rather than this
				// view's mapContent.
				MapContent content = MapItem.mapView;
				content.getItemManager().removeItemByName(manager.itemName);
				content = MapItem.mapView;
				content.repaintView();
			} else {
				TrackLabelLayer marker = manager.marker;
				marker.setShowStartMarker(false);
				marker.setShowEndMarker(false);
				CallbackTask timerTask = new CallbackTask(manager, 3);
				new Timer().schedule(timerTask, 2000);
				MapContent content = MapItem.mapView;
				content.repaintView();
			}
		}
		// Cleared in every case, so the next measurement needs a new pointer-down.
		editSession = null;
		mapContent.repaintView();
	}

	public final void panMap(float x, float y) {
		// Shifts the camera by the given pixel offsets. The repaint follows so the new position is
		// drawn.
		getMapContent().cameraController.moveBy(x, y, true, true);
		getMapContent().repaintView();
	}

	public RepaintReason getCurrentRequestSource() {
		// Priority order: a busy queue reports MAP_MOVE_FLOW, then a moving camera reports
		// MAP_MOVE, and anything else reports MAP_REPAINT.
		return getMapContent().queueBusy
				? RepaintReason.MAP_MOVE_FLOW
				: (getMapContent().cameraController.isMoving()
					? RepaintReason.MAP_MOVE
					: RepaintReason.MAP_REPAINT);
	}

	public GeoData getLabelVisibleItem() {
		// Null when there is no labels view or no label is shown.
		return labelsView != null && labelsView.getLabel() != null
				? labelsView.getLabel().geoData
				: null;
	}

	public MapContent getMapContent() {
		return mapContent;
	}

	/**
	 * The camera of the map content takes the new size; a content not initialized yet is
	 * initialized now ({@link MapContent#initialize(int, int)}).
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mapContent.initialize(w, h);
	}

	public MapViewLabels getMapLabels() {
		return labelsView;
	}


	/**
	 * The content is stored before the children are built because the background views and labels
	 * take it.
	 */
	public final void initMapContent(MapContent mapContent) {
		// save as current
		this.mapContent = mapContent;
		// clear all views
		ViewUtils.unbindViews(this, false);
		// Existing children are unbound and removed, so calling this again rebuilds the whole view
		// around the new content.
		removeAllViews();
		// touch detector
		this.touchHandler = new MapScaleGestureListener(this);
		// touch receiver
		this.mapActionHandler = ClearingMapListener.INSTANCE;
		// add background components
		this.backgroundLayout = new FrameLayout(context);
		addView(backgroundLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Resetting to 0, a value outside the modes 1 to 3, makes the following
		// setCorrectBackgrounds call always see a change and build the background views.
		this.backgroundMode = 0;
		setCorrectBackgrounds(false);
		// add foreground decorations
		this.viewHolder = new MapComponents();
		// Decorations reach the map through this reference; setBasicComponents and onStart cast it
		// back to MapScreenView.
		viewHolder.mapView = this;
		// add labels container
		labelsView = new MapViewLabels(context, this);
		// Added after the background layout, so the FrameLayout draws labels above the map.
		addView(labelsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		initGestureDetector();
		scaleGestureHandler = new MapTouchState(this);

		// remove multi-touch measurement item
		mapContent.getItemManager().removeItemByName("MAP_ITEM_MULTITOUCH_MAP_ITEM");
		setAllowScaleZoom(true);
	}

	public final ScreenPoint getTouchedMarker(float x, float y) {
		ScreenPoint marker;
		ScreenSize size;
		// The hit target is the map centre, shifted by the camera's pixel offset.
		float cx = (getWidth() / 2f) + mapContent.cameraState.getPixelShiftX();
		float cy = (getHeight() / 2f) + mapContent.cameraState.getPixelShiftY();
		Bitmap bitmap;
		// The box takes the cross icon's size, or 25 dp square when no icon is cached.
		if ((bitmap = IconCache.getCrossIcon()) != null) {
			size = new ScreenSize(bitmap.getWidth(), bitmap.getHeight());
		} else {
			size = new ScreenSize((int) DisplayUtils.getDpPixels2(25f),
					(int) DisplayUtils.getDpPixels2(25f));
		}
		// Uses strict bounds. For a 1080x1920 view with no shift and a 50x50 icon, the centre is
		// (540, 960), and x hits only in the open range 515 to 565. The returned point is the
		// centre, not the touch.
		if (x > cx - size.width / 2f && x < cx + size.width / 2f &&
				y > cy - size.height / 2f && y < cy + size.height / 2f)
			marker = new ScreenPoint(cx, cy);
		else
			marker = null;
		return marker;
	}

	/**
	 * Passes the item to onItemsSelected as a single GeoMarker with priority Integer.MAX_VALUE.
	 * Only a Point is projected to screen coordinates; other data keep the point built from
	 * ScreenPoint(0).
	 */
	public final void zoomToGeoData(GeoData geoData) {
		ScreenPoint point = new ScreenPoint(0);
		if (geoData instanceof Point) {
			Point p = (Point) geoData;
			CameraProjector projector = getMapContent().getCooTransform();
			Location loc = p.getLocation();
			// Converts the location to map pixels, then to screen pixels in place within the same
			// array.
			float[] pnts = projector.locationToPixels(new double[] {loc.E0, loc.Z }, null);
			projector.pixelsToScreen(pnts);
			point.x = pnts[0];
			point.y = pnts[1];
		}
		ArrayList<GeoMarker> markers = new ArrayList<>();
		markers.add(new GeoMarker(Integer.MAX_VALUE, geoData, null));
		mapActionHandler.onItemsSelected(point, markers);
	}

	public final void initGestureDetector() {
		// Builds a new listener and detector each time. initMapContent, the end of a drag zoom and
		// setEnabled rely on this to drop any pending detector state.
		gestureListener = new MapGestureListener(this);
		gestureController = new ContentHolder2(context, gestureListener);
	}

	// find map items at screen center
	public final void queryMapItems(boolean onlyPoints, RepaintReason requestOrigin) {
		// Searches a 5 dp target around the shifted map centre, matching the centre used by
		// getTouchedMarker. A null result sends no callback.
		float screenCenterX = (getWidth() / 2f) + mapContent.cameraState.getPixelShiftX();
		float screenCenterY = (getHeight() / 2f) + mapContent.cameraState.getPixelShiftY();
		float targetSize = DisplayUtils.getDpPixels2(5f);
		ArrayList items = mapContent.findItems(screenCenterX, screenCenterY,
				targetSize, onlyPoints, requestOrigin);
		if (items != null) mapActionHandler.onCleared(items);
	}

	/**
	 * Returns true only when a session exists and its gesture is active after this event.
	 */
	public final boolean updateMultiTouchLine(MotionEvent event) {
		GestureLayer manager = editSession;
		if (manager != null) {
			// The active state is read before the sample is added, so a gesture that becomes
			// active during this call can be detected.
			boolean initial = manager.isGestureActive();
			manager = editSession;
			// Each event with two or more pointers adds a sample. The measured line between the
			// two pointers is set only when both screen points convert to valid locations;
			// otherwise a warning is logged.
			if (event.getPointerCount() >= 2) {
				TouchSample touchSample = new TouchSample(manager, event);
				manager.samples.add(touchSample);
				Location loc1 = getMapContent().getCooTransform().screenToLocation(touchSample.firstX, touchSample.firstY);
				Location loc2 = getMapContent().getCooTransform().screenToLocation(touchSample.secondX, touchSample.secondY);
				if (LocationUtils.isValid(loc1) && LocationUtils.isValid(loc2)) {
					manager.marker.setLine(loc1, loc2, true);
				} else {
					LogCategory category = LogCategory.CORE;
					if (category.minPriority.level <= 5) {
						ILogger loggerInstance = Logger.instance;
						(loggerInstance != null ? loggerInstance : LoggerDefault.INSTANCE)
								.warn(Logger.buildTag(category, null), "updateLine(" + this + "), attempt to set invalid location: " + loc1 + ", " + loc2, null);
					}
				}
				// The session is invalidated and its label refreshed even when the line was not
				// updated.
				manager.invalidate(true);
				manager.refreshLabel();
			}
			manager = editSession;
			if (manager.isGestureActive()) {
				// Camera animation is stopped only on the event that activates the gesture, so the
				// map stops moving under the measurement.
				if (!initial) mapContent.cameraController.stopAnimation();
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean onGenericMotionEvent(MotionEvent event) {
		// A disabled view falls back to default handling. The same happens while the current
		// screen is the fallback activity with its drawer open, so the wheel does not zoom the map
		// under the drawer.
		if (!isEnabled()) return super.onGenericMotionEvent(event);
		return AppContextHolder.getCurrentScreen() != null
				&& AppContextHolder.getCurrentScreen() == AppContextHolder.getFallbackActivity()
				&& AppContextHolder.getFallbackActivity().isDrawerOpen()
			? super.onGenericMotionEvent(event)
			: handleHardwareDeviceMotion(event);
	}

	private boolean handleHardwareDeviceMotion(MotionEvent event) {
		// Tool types 2, 3 and 0 are the MotionEvent stylus, mouse and unknown types, action 8 is
		// ACTION_SCROLL, and axis 9 is AXIS_VSCROLL.
		if ((event.getToolType(0) == 2
			|| event.getToolType(0) == 3
			|| event.getToolType(0) == 0)
				&& event.getAction() == 8) {
			if ((Boolean) ((PrefBoolean) PrefsExpert.mouseWheelZoom.getValue()).get()) {
				// A positive vertical scroll zooms in two times around the pointer. Zero or a
				// negative value zooms out by half. The event is consumed even when the preference
				// turns wheel zoom off.
				float scale = event.getAxisValue(9);
				mapContent.cameraController.zoomBy(
						scale > 0f ? 2f : 0.5f,
						false, event.getX(), event.getY());
			}
			return true;
		}
		return super.onGenericMotionEvent(event);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Early exits: no active layer logs an error and returns false; registered click listeners
		// get default View handling; a disabled view returns false.
		MapLayer layer = mapContent.getActiveLayer();
		if (layer == null) {
			com.dradenia.android.library.logger.Logger.logError("onTouchEvent(" + AppUtils.describeMotionEvent(event) + "), map content has no active layer");
			return false;
		} else if (this.hasOnClickListeners()) {
			return super.onTouchEvent(event);
		} else if (!isEnabled()) {
			return false;
		}
		this.lastTouchTime = System.currentTimeMillis();
		float x = event.getX();
		float y = event.getY();
		// Masking with 0xff leaves the action without the pointer index, the same value as
		// getActionMasked.
		int action = 0xff & event.getAction();
		// A drag zoom that reports activity consumes the event and skips selection editing and the
		// gesture detector.
		if (allowScaleZoom && handleActionMotion(event, action)) {
			getMapContent().repaintView();
			return true;
		}
		// measure coordinates
		float[] coordinates = mapContent.getCooTransform().mapInversePoint(x, y);

		// handle editing of map selection
		MapSelection selection = mapContent.getMapSelection();
		// Selection hit tests use coordinates from mapInversePoint, not raw screen pixels.
		float mapX = coordinates[0];
		float mapY = coordinates[1];
		int index = -1;
		if (action == MotionEvent.ACTION_DOWN) {
			// Every down clears the drag state of the selection: dirty flag, grabbed index and
			// undo snapshot.
			selection.dirty = false;
			selection.activeIndex = -1;
			selection.savedState = null;
			RouteEditItem renderer = selection.layer;
			MapSelectionContent content = selection.items;
			// A point is grabbed only when the selection is active with fixedWidth set, and only
			// if it has active points or is not in LINE mode.
			if (selection.isActive() && selection.settings.fixedWidth
					&& (content.countActivePoints() != 0 || selection.getMode() != GeometryType.LINE)) {
				selection.lastUpdate = System.currentTimeMillis();
				// With an empty point list, only LINE mode adds a point: the touched location is
				// inserted as the end point, and index 1 is grabbed.
				if (content.points.size() == 0) {
					if (selection.getMode() == GeometryType.LINE) {
						content.insertLocation(selection.getMapScreen().getCooTransform().screenToLocation(mapX, mapY),
								EndpointType.END, true);
						selection.activeIndex = 1;
					}
				} else {
					int[] indices = renderer.findPointsNear(mapX, mapY);
					if (indices.length != 0) {
						if (indices.length == 1) {
							index = indices[0];
						} else {
							// search for single selected point, -2 if there are more, -3 if there is none
							for (int j = indices.length - 1; j >= 0; j--) {
								SelectionPoint point = content.getPoint(indices[j]);
								if (point != null && point.selected) {
									if (index >= 0) {
										index = -2;
										break;
									}
									index = indices[j];
								}
							}
							if (index == -1) {
								index = -3;
							}
						}
						selection.activeIndex = index == -3 || index == -2 ? indices[0] : index;
					}
				}
			}
			if (selection.activeIndex >= 0) {
				// A grabbed point gets a snapshot for undo, and long-press is turned off so
				// dragging the point does not also trigger a long-press.
				selection.savedState = selection.createState();
				((GestureDetector) gestureController.detector).setIsLongpressEnabled(false);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// Lifting with no grabbed point, or on an inactive selection, only resets the index.
			if (!selection.isActive() || selection.activeIndex < 0) {
				selection.activeIndex = -1;
			} else if (!selection.dirty) {
				LogCategory category = LogCategory.CORE;
				if (category.minPriority.level <= 3) {
					ILogger loggerInstance = Logger.instance;
					(loggerInstance != null ? loggerInstance : LoggerDefault.INSTANCE)
							.debug(Logger.buildTag(category, null),
									StringConcat.wrap(System.currentTimeMillis() - selection.lastUpdate,
											"onEventKeyUp(), no movement for ", "ms"), null);
				}
				// Both branches reset the index, so an unmoved point produces only the debug log.
				if (System.currentTimeMillis() - selection.lastUpdate > ViewConfiguration.getLongPressTimeout()) {
					selection.activeIndex = -1;
				} else {
					selection.activeIndex = -1;
				}
			} else {
				// The active-point count and the point's position are read before the index is
				// cleared and are passed to fireChange.
				int size = selection.items.countActivePoints();
				int position = selection.items.indexOfPointInActive(selection.activeIndex);
				selection.activeIndex = -1;
				SelectionCacheSerializer current = selection.createState();
				SelectionCacheSerializer previous = selection.savedState;
				if (previous != null) {
					// Identical serialized data means the drag returned the point to where it
					// started, so no undo entry is made.
					if (Arrays.equals(previous.data, current.data)) {
						LogCategory category = LogCategory.CORE;
						if (category.minPriority.level <= 3) {
							ILogger loggerInstance = Logger.instance;
							(loggerInstance != null ? loggerInstance : LoggerDefault.INSTANCE)
									.debug(Logger.buildTag(category, null), "onEventKeyUp(), nothing has changed", null);
						}
					} else {
						SelectionCacheSerializer stored = selection.savedState;
						if (stored != null) {
							// The pre-drag snapshot goes on the undo stack and the redo history is
							// dropped. fireChange then reports the snapshot's data version.
							selection.undoStack.push(stored);
							selection.redoStack.clear();
						}
						selection.fireChange(selection.savedState.dataVersion, size, position);

					}
				}
				((GestureDetector) gestureController.detector).setIsLongpressEnabled(false);
			}
		}

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A new touch cancels running map actions and starts timing for a possible
				// multi-finger tap.
				getMapContent().cancelActions();
				this.pointerCount = 0;
				this.lastTapTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				((GestureDetector) gestureController.detector).setIsLongpressEnabled(true);
				// A tap lasting under 200 ms counts by the highest pointer count recorded while
				// tracking. Two fingers call onMapAttached; three only update lastEventTime.
				if (System.currentTimeMillis() - lastTapTime < 200) {
					// two finger tap
					if (pointerCount == 2) {
						mapActionHandler.onMapAttached(this);
						this.lastEventTime = System.currentTimeMillis();
					// three finger tap
					} else if (pointerCount == 3) {
						this.lastEventTime = System.currentTimeMillis();
					}
				}
				pointerCount = 0;
				this.lastTapTime = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// While tracking, an active measurement session consumes move events so the map
				// does not pan under it.
				if (touchHandler.isTracking && updateMultiTouchLine(event)) {
					mapContent.repaintView();
					return true;
				}
				touchHandler.handleTouch(event, mapContent.cameraState.rotation);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				touchHandler.handleTouch(event, mapContent.cameraState.rotation);
				// With the preference on, a new measurement item is registered under the fixed
				// name that initMapContent removes. It is fed the current event at once.
				if ((Boolean) Prefs.mapTwoFingerMeasurement.get()) {
					editSession = new GestureLayer();
					editSession.setMode(3);
					ItemStore itemStore = mapContent.getItemManager();
					MapItem item = editSession;
					itemStore.addItem("MAP_ITEM_MULTITOUCH_MAP_ITEM", item, item.priority);
					updateMultiTouchLine(event);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				this.lastEventTime = System.currentTimeMillis();
				touchHandler.handleTouch(event, mapContent.cameraState.rotation);
				// The camera tilt is stored as a whole number when a finger lifts.
				SettingsStore.instance.saveInt((int) mapContent.cameraState.tilt, "KEY_I_MAP_PLASTIC_MODE_ANGLE");
				mapContent.cameraController.stopAnimation();
				// Any measurement session ends as soon as one pointer lifts.
				finishEditSession();
				break;
		}

		boolean result = false;
		// The gesture detector sees events only while the scale listener is not tracking.
		if (!touchHandler.isTracking) {
			result = ((GestureDetector) gestureController.detector).onTouchEvent(event);
			if (!result) {
				// An ACTION_UP the detector does not consume still calls moveBy with zero offsets.
				if (action == MotionEvent.ACTION_UP) getMapContent().cameraController.moveBy(0, 0, true, false);
			}
		} else {
			// While tracking, the event is consumed and the pointer maximum is kept for tap
			// detection at ACTION_UP.
			this.pointerCount = Math.max(pointerCount, event.getPointerCount());
			result = true;
		}
		if (result) getMapContent().repaintView();
		return result;
	}

	/**
	 * Implements double-tap-and-drag zoom in the MapTouchState fields. Phase 2 is set by a quick
	 * second down near the first, and phase 3 by a vertical drag; any return value of true means
	 * the event was used for zoom.
	 */
	private boolean handleActionMotion(MotionEvent event, int action) {
		boolean isZoomed = false;
		MapTouchState sh = scaleGestureHandler;
		int ts = sh.iconSize;
		MapScreenView mapView = sh.mapView;
		// A second pointer aborts a pending or running drag zoom.
		if (event.getPointerCount() > 1) {
			MapTouchState handler = sh;
			int phase = handler.phase;
			if (phase == 2 || phase == 3) {
				handler.phase = 1;
			}
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// The distance from the previous down position is computed through
				// SqliteHelper.lerp. A second down within 250 ms and closer than iconSize arms
				// phase 2, with its Y kept in the distance field as the drag anchor.
				double dist = Math.sqrt(SqliteHelper.lerp(
						event.getY(), sh.startY,
						event.getY() - sh.startY,
						(event.getX() - sh.startX) * (event.getX() - sh.startX)));
				if (event.getEventTime() - sh.timestamp < 250 && dist < ts) {
					sh.phase = 2;
					sh.distance = event.getY();
				}
				sh.timestamp = event.getEventTime();
				sh.startX = event.getX();
				sh.startY = event.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (sh.phase == 2) {
					// Vertical movement of more than half the icon size starts zooming, from a
					// scale of 1.
					if (Math.abs(event.getY() - sh.distance) > ts / 2d) {
						sh.phase = 3;
						sh.scale = 1f;
						isZoomed = true;
					}
				} else {
					if (sh.phase == 3) {
						// The rotation field serves as the zoom gained per pixel. It is computed
						// once when negative: a 6-inch diagonal on an 1800 px long side gives
						// 6*3/1800 = 0.01.
						if (sh.rotation < 0f) {
							sh.rotation = (float) (DisplayUtils.screenDiagonalInches * 3.0 / Math.max(mapView.getWidth(), mapView.getHeight()));
						}
						// Dragging below the anchor zooms in and dragging above it zooms out with
						// the reciprocal. At 0.01 per pixel, 100 px down gives 2.
						float dist = sh.distance - event.getY();
						float zoom = 1f + Math.abs(dist) * sh.rotation;
						if (!(dist < 0f)) zoom = 1f / zoom;
						// Only the ratio to the previous scale is applied, so the total zoom
						// follows the drag distance. Going from 1.5 to 2 applies 1.333.
						float delta = zoom / sh.scale;
						sh.scale = zoom;
						MapCameraController mc = mapView.mapContent.cameraController;
						mc.zoomBy(delta, true);
						isZoomed = true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (sh.phase == 3) {
					mapView.mapContent.cameraController.stopAnimation();
					sh.phase = 1;
					// Ending a drag zoom rebuilds the gesture detector, discarding what it
					// recorded for this tap sequence.
					mapView.initGestureDetector();
					isZoomed = true;
				} else {
					sh.phase = 1;
				}
			}
		}
		return isZoomed;
	}

	public void setAllowScaleZoom(boolean allow) { allowScaleZoom = allow; }

	public void setBasicComponents(boolean isLensMode) {
		MapComponents vh = viewHolder;
		MapScreenView mapView = (MapScreenView) vh.mapView;
		// Inflates the components into this view, since vh.mapView is this view.
		View.inflate(mapView.getContext(), R.layout.map_screen_view_components, mapView);
		CompassView compass = (CompassView) mapView.findViewById(R.id.simple_compass_view);
		vh.compass = compass;
		if (compass != null) {
			ViewUtils.setBackgroundFromAttr(android.R.attr.selectableItemBackground, compass);
			compass.setMapContent(((MapScreenView) vh.mapView).getMapContent());
			compass.setOnClickListener(new MapClickListener(vh, 0));
		}
		// When isLensMode is false, the compass is hidden and dropped from the holder, so onStart
		// and later updates skip it.
		if (!isLensMode) {
			compass = (CompassView) vh.compass;
			if (compass != null) IntentApiHelper.hideViewWithCallback(compass, null);
			vh.compass = null;
		}
		vh.setAttributionButton((CircleButton) mapView.findViewById(R.id.fab_attribution));
		vh.setScaleView((ScaleView) mapView.findViewById(R.id.scale_view));
		LinearLayout extraBottom = (LinearLayout) mapView.findViewById(R.id.linear_layout_extra_bottom);
		vh.extraBottom = extraBottom;
		if (extraBottom != null) IntentApiHelper.applyInsetsPadding(extraBottom, false);
		// Reapplies whatever bounds setParentBounds stored earlier.
		viewHolder.setBounds(parentBounds);
	}

	public void setCorrectBackgrounds(boolean overrideTransparent) {
		synchronized (this) {
			int mode;
			// Mode 1 is forced by the argument. Mode 2 needs Oreo or later and the
			// single-background preference. Otherwise mode 3 is used.
			if (overrideTransparent) {
				mode = 1;
			} else if (AndroidVersion.isAtLeastOreo
					&& (Boolean) ((PrefBoolean) PrefsExpert.singleMapBackground.getValue()).get()) {
				mode = 2;
			} else {
				mode = 3;
			}

			// An unchanged mode keeps the existing background views.
			if (backgroundMode == mode) return;

			backgroundMode = mode;
			ViewUtils.unbindViews(backgroundLayout, false);
			backgroundLayout.removeAllViews();
			// Modes 1 and 2 use a single view drawing everything and differ only in the
			// ViewActionTask posted to it. Mode 3 splits map and data into two views, with the
			// data view added second so it draws on top.
			if (mode == 1) {
				MapViewBg bg = new MapViewBg(context, mapContent, ExportScope.ALL);
				bg.post(new ViewActionTask(2, bg));
				backgroundLayout.addView(bg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			} else if (mode == 2) {
				MapViewBg bg = new MapViewBg(context, mapContent, ExportScope.ALL);
				bg.post(new ViewActionTask(1, bg));
				backgroundLayout.addView(bg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				MapViewBg bg = new MapViewBg(context, mapContent, ExportScope.ONLY_MAP);
				bg.post(new ViewActionTask(1, bg));
				backgroundLayout.addView(bg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				bg = new MapViewBg(context, mapContent, ExportScope.ONLY_DATA);
				bg.post(new ViewActionTask(2, bg));
				backgroundLayout.addView(bg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Every enable change ends a measurement session and replaces the gesture detector.
		super.setEnabled(enabled);
		finishEditSession();
		initGestureDetector();
	}

	/**
	 * Set parent bounds
	 */
	public void setParentBounds(app.map.view.ParentBounds bounds) {
		// Stored so setBasicComponents can apply the bounds again after inflating.
		this.parentBounds = bounds;
		viewHolder.setBounds(bounds);
	}
}
