/*
 * Turns Android gesture callbacks into map actions for one MapScreenView: a quick double-tap
 * release reports a map point, flings and scrolls move the camera or drag the active selection
 * point, long presses report a location, and confirmed single taps look up items near the tap.
 * Every handler except onDown and onSingleTapUp first checks isMapActive, so a disabled view or a
 * replaced listener consumes events without acting. lastDownTime and longPressAllowed carry state
 * between callbacks: any double-tap event clears longPressAllowed, and onDown sets it again only
 * after a gap of more than 250 ms.
 */
package app.map.action;

import android.view.GestureDetector;
import android.view.MotionEvent;

import animation.FlingAction;
import app.context.DisplayUtils;
import app.draw2.MapSelection;
import app.draw2.SelectionConfig;
import app.feedback.VibratorHelper;
import app.map.camera.CameraProjector;
import app.overlay.RepaintReason;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.maps.MapScreenView;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint;
import geometry.LocationUtils;
import org.locationtech.jts.geom.Coordinate;
import app.screen.ScreenPoint;

import java.util.ArrayList;

import locus.api.objects.extra.Location;

public final class MapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final MapScreenView mapView;
    /**
     * Event time of the previous down, in the MotionEvent time base.
     */
    public long lastDownTime = 0L;
    /**
     * While false, onLongPress reports no location.
     */
    public boolean longPressAllowed = true;

    public MapGestureListener(MapScreenView mapScreenView) {
        super();
        mapView = mapScreenView;
    }

    /**
     * True only when the view is enabled and this object is still the view's gestureListener.
     */
    public final boolean isMapActive() {
        return mapView.isEnabled() && this == mapView.gestureListener;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        if (!isMapActive())
            return true;
        // Every double-tap event blocks long-press handling until onDown re-arms it.
        longPressAllowed = false;

        // Acts only on the release of the second tap, within 500 ms of its down; e.g. down at 1000
        // and up at 1400 gives 400, so the point is reported.
        if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP &&
                (motionEvent.getEventTime() - motionEvent.getDownTime() <= 500L)) {
            MapScreenView view = mapView;
            // The tap is converted from screen pixels to map coordinates and both forms go to
            // onMapDraw.
            double[] coordinates = view.mapContent.getCooTransform()
                    .screenToCoordinates(motionEvent.getX(), motionEvent.getY());
            view.mapActionHandler.onMapDraw(view,
                    new ScreenPoint(motionEvent.getX(), motionEvent.getY()),
                    new Coordinate(coordinates[0], coordinates[1]));
            return true;
        }
        // Other double-tap events, and releases slower than 500 ms, return false.
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // e.g. downs at 1000 and 1200 are 200 ms apart, so the flag keeps its value; a down at
        // 1300 after one at 1000 re-enables long press.
        if (motionEvent.getEventTime() - lastDownTime > 250L) {
            longPressAllowed = true;
        }
        // Updated on every down, so the gap is always measured from the most recent one.
        lastDownTime = motionEvent.getEventTime();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1,
                           MotionEvent e2,
                           float velocityX,
                           float velocityY) {
        if (!isMapActive())
            return true;

        // scroll with given action
        FlingAction flingAction = new FlingAction(velocityX, velocityY);
        MapContent mapContent = this.mapView.getMapContent();
        // Velocities from the detector, in pixels per second, go unchanged into the FlingAction.
        mapContent.enqueueAction(
                flingAction, QueueMode.FORCE_CLEAR_QUEUE);

        // consume event
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        if (!isMapActive())
            return;

        MapScreenView view = mapView;
        // Nothing happens while the touch handler is tracking or the touch state is in phase 3.
        if (view.touchHandler.isTracking) {
            // touch handler has priority

        } else {
            if (view.scaleGestureHandler.phase == 3) {
                // ignore long press in this phase
            } else {
                MapContent mapContent = view.mapContent;
                // Requires map content with an active layer; otherwise the press is ignored.
                if (mapContent != null && mapContent.getActiveLayer() != null) {

                    // get location of the active selection point
                    MapSelection mapSelection = view.mapContent.getMapSelection();
                    // A negative activeIndex means no selected point, so loc stays null.
                    int activeIndex = mapSelection.activeIndex;
                    Location loc = null;
                    if (activeIndex >= 0) {
                        SelectionPoint p = mapSelection.items.getPoint(activeIndex);
                        if (p != null) {
                            loc = p.location;
                        }
                    }

                    // handle long click on the map if enabled
                    if (loc == null &&
                            (Boolean) Prefs.mapLongClick.get() &&
                            longPressAllowed) {
                        // Reached only when no selection point gave a location, Prefs.mapLongClick
                        // is on and no double tap has blocked long press.
                        ScreenPoint sp;
                        boolean isMarker;

                        // try to get marker
                        sp = view.getTouchedMarker(
                                motionEvent.getX(), motionEvent.getY());
                        // On a marker the reported location is the camera state's target location
                        // and isMarker is true; otherwise the touch pixels go through
                        // mapInversePoint and then screenToLocation.
                        if (sp != null) {
                            loc = view.mapContent.cameraState.getTargetLocation();
                            isMarker = true;
                        } else {
                            sp = new ScreenPoint(
                                    motionEvent.getX(), motionEvent.getY());
                            float[] xyMapPosition = view.mapContent
                                    .getCooTransform()
                                    .mapInversePoint(
                                            motionEvent.getX(), motionEvent.getY());
                            loc = view.mapContent
                                    .getCooTransform()
                                    .screenToLocation(
                                            xyMapPosition[0], xyMapPosition[1]);
                            isMarker = false;
                        }
                        // Only a valid location reaches onLocationChanged; the phase reset below
                        // runs either way.
                        if (LocationUtils.isValid(loc)) {
                            view.mapActionHandler
                                    .onLocationChanged(sp, loc, isMarker);
                        }

                        // invalidate long click action
                        MapTouchState state = view.scaleGestureHandler;
                        int phase = state.phase;
                        // Phases 2 and 3 return to 1, the value MapTouchState starts with, once
                        // the long press has been handled.
                        if (phase == 2 ||
                                phase == 3) {
                            state.phase = 1;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1,
                            MotionEvent e2,
                            float distanceX,
                            float distanceY) {
        if (!isMapActive())
            return true;

        MapScreenView view = mapView;
        // Point dragging uses the selection's map screen, while plain scrolling below goes through
        // the view's map content.
        MapSelection mapSelection = view.mapContent.getMapSelection();
        SelectionConfig config = mapSelection.settings;
        MapContent mapContent = mapSelection.getMapScreen();

        // resolve if interact with point or with map
        if (mapSelection.isActive()) {
            int activeIndex = mapSelection.activeIndex;
            // A point is dragged only when one is active and either the settings have fixedWidth
            // or the active point is the edit point with tap-to-add on.
            if (activeIndex >= 0 &&
                    (config.fixedWidth ||
                            (activeIndex == mapSelection.editIndex &&
                                    (Boolean) config.getTapToAddPref().get()))) {
                SelectionPoint p = mapSelection.items.getPoint(mapSelection.activeIndex);
                // start moving the point
                if (!mapSelection.dirty && p != null) {
                    mapSelection.dirty = true;
                    mapSelection.lastLocation = p.location;
                    VibratorHelper.vibrateTick();
                }
                // check if we can move point
                if (p != null && mapSelection.dirty) {
                    // do not show point when already moved
                    if (!(Boolean) ((PrefBoolean) config.tapToAddPref.getValue()).get()) {
                        // With tap-to-add off, the point is hidden while it moves.
                        p.visible = false;
                    }
                    // Anchor location (fields E0 and Z) to pixels via projectToPixels and
                    // applyMatrix, minus the scroll distance, back to a location; e.g. anchor at
                    // (200, 300) px with distance (10, -5) gives (190, 305).
                    CameraProjector proj = mapContent.getCooTransform();
                    // get screen coordinates of "known" location
                    float[] screenPoint = proj.projectToPixels(new double[]{
                            mapSelection.lastLocation.E0,
                            mapSelection.lastLocation.Z
                    }, null);
                    proj.applyMatrix(screenPoint);
                    // apply the scroll offset
                    Location loc = mapContent.getCooTransform().inverseMapToLocation(
                            screenPoint[0] - distanceX, screenPoint[1] - distanceY);
                    // recalculate location based on screen coordinates
                    mapSelection.lastLocation = loc;
                    // The new location becomes the next anchor, the selection snaps to it and its
                    // length is recalculated before the repaint.
                    mapSelection.snapToLocation(loc);
                    mapSelection.recalculateLength(true);
                    // repaint map
                    mapContent.repaintView();
                    // Returning here keeps the camera still while a point is dragged.
                    return true;
                }
            }
        }

        // scroll the map
        view.getMapContent().cameraController.moveBy(
                distanceX, distanceY, false, true);

        // consume event
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (!isMapActive())
            return true;

        MapScreenView view = mapView;
        // Compares System.currentTimeMillis, not the event time, with the view's lastEventTime;
        // taps within 500 ms of it are consumed without action.
        long tapInterval = System.currentTimeMillis() -
                view.lastEventTime;
        if (tapInterval < 500L) {
            // disallow too fast interactions
            return true;
        }

        float x = motionEvent.getX();
        float y = motionEvent.getY();
        ScreenPoint tapPoint = new ScreenPoint(x, y);

        // verify if we're touching any marker
        ScreenPoint mp = view.getTouchedMarker(x, y);
        ArrayList items;
        if (mp != null) {
            items = view.mapContent.findItems(mp.x, mp.y,
                    DisplayUtils.getDpPixels2(2.0F), true, RepaintReason.USER_TAP);
            // Each non-null result goes to onCleared, so onCleared can run twice when the marker
            // search returns an empty list.
            if (items != null) {
                view.mapActionHandler.onCleared(items);
            }
        } else {
            items = null;
        }

        // check items around the tapped point
        if (items == null || items.isEmpty()) {
            items = view.mapContent.findItems(tapPoint.x, tapPoint.y,
                    DisplayUtils.getDpPixels2(10.0F), true, RepaintReason.USER_TAP);
            if (items != null) {
                view.mapActionHandler.onCleared(items);
            }
        }

        // notify about select of pressed items
        ArrayList itemsToCheck = items == null ? new ArrayList<>() : items;
        // onItemsSelected always gets a list, empty when both searches returned null, and the map
        // is repainted afterwards.
        view.mapActionHandler.onItemsSelected(tapPoint, itemsToCheck);
        view.mapContent.repaintView();

        // event was consumed
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // Single taps are handled in onSingleTapConfirmed; this returns false without acting.
        return false;
    }
}
