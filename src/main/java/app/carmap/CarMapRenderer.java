/*
 * Renders the map on a car screen. It keeps its own MapContent built from the shared one, with
 * auto zoom, car interaction options and centering, registers a surface callback with the car
 * host, and runs draw tasks in coroutines tied to the given lifecycle. drawMap paints the
 * background, the map screenshot and optional debug outlines, then shifts the camera toward the
 * visible area. It requests another frame whenever that shift reports a change. onStart loads a
 * map and subscribes to shared map events, and onStop unsubscribes.
 */
package app.carmap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;

import androidx.car.app.AppManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleKt;


import app.auto.AutoPrefs;
import app.auto.CarSession;
import app.connectivity.StringUtils;
import kotlinx.coroutines.Dispatchers;
import app.dispatch13.DispatchHolder;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import app.map.action.MapCenterMode;
import app.map.action.MapContent;
import app.map.action.ScaleMode;
import app.locus.util2.LocusUtils;
import app.map.style.AutoZoomController;
import app.map3.MapLayer;
import app.notify2.CallTimeStats;
import app.store.items.ItemRegistry;

public final class CarMapRenderer implements DefaultLifecycleObserver {
    public final CarSession carContext;
    public final Lifecycle lifecycle;
    public final CallTimeStats frameTimer;

    public final MapContent mapView;
    public final CarMapRefreshCallback refreshCallback;
    public final CarMapVisibilityState visibility;
    public Surface surface;
    public CarMapEventListener eventListener;

    public final DispatchHolder surfaceCallback;

    public final MutableSharedFlow redrawEvents;
    public final MutableSharedFlow drawEvents;

    public CarMapRenderer(CarSession carContext, Lifecycle lifecycle) {
        this.carContext = carContext;
        this.lifecycle = lifecycle;

        visibility = new CarMapVisibilityState();

        // With lastChangeTime still 0, isControlUiVisible2 reports true from the start until
        // onAreasChanged2 marks the UI hidden.
        visibility.uiVisible = true;

        MapContent sharedMapState = LocusUtils.getMapContent();
        float density = carContext.getCarContext().getResources().getDisplayMetrics().density;
        // The car map works on a separate MapContent built from the shared one and the car
        // display's density, and the setup below touches only this copy.
        MapContent map = MapContent.copyOf(sharedMapState, density, 4);
        map.setItemManager(LocusUtils.getMapContent().getItemManager());
        AutoZoomController frameListener = new AutoZoomController(map);
        map.autoZoomController = frameListener;
        CarMapInteractionHandler controller = new CarMapInteractionHandler(map, this);
        // The location state is the car interaction handler, which limits rotation gestures to
        // movement only.
        map.setLocationState(controller);
        // The copy's own camera controller (the map animator) is built with it: MapContent.cameraController.
        map.cameraController.startCentering();
        this.mapView = map;

        this.refreshCallback = new CarMapRefreshCallback(this);
        // Both flows replay nothing and buffer one emission. A further emit suspends until the
        // buffered one is collected, and late collectors miss earlier events.
        this.redrawEvents = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);
        this.drawEvents = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);
        this.surfaceCallback = new DispatchHolder(this, 7);

        // mapView must already be set here, because addObserver delivers onStart at once when the
        // lifecycle is already started.
        lifecycle.addObserver(this);
        carContext.getCarContext().getCarService(AppManager.class).setSurfaceCallback(this.surfaceCallback);

        // The first draw task runs on the default dispatcher inside the lifecycle's coroutine
        // scope, so it is cancelled when that lifecycle is destroyed.
        coroutines.CoroutineLauncher.launch(LifecycleKt.getCoroutineScope(lifecycle), Dispatchers.getDefault(), null,
                new CarMapDrawTask(this, null, 0), 2);

        this.frameTimer = new CallTimeStats("Car map draw", 30);
    }

    public final void requestRedraw() {
        // Each call launches a fresh draw task in the lifecycle scope without naming a dispatcher,
        // so repeated calls can start several tasks.
        coroutines.CoroutineLauncher.launch(LifecycleKt.getCoroutineScope(this.lifecycle), null, null,
                new CarMapDrawTask(this, null, 1), 3);
    }

    /**
     * Synchronized on the renderer, so concurrent callers never draw at once while the frame timer
     * and camera shift are updated.
     */
    public final synchronized void drawMap(Canvas canvas) {
        // draw in a clean sheet
        canvas.drawColor(this.carContext.getCarContext().isDarkMode() ? Color.DKGRAY : Color.LTGRAY);

        // ready to draw the map
        frameTimer.startTime = System.nanoTime();

        // check if some area available
        int screenWidth = canvas.getWidth();
        int screenHeight = canvas.getHeight();
        // Both area references are read once, so the whole frame uses the same rectangles even if
        // the fields are reassigned meanwhile.
        Rect visibleArea = this.visibility.lastVisibleArea;
        Rect stableArea = this.visibility.effectiveArea;
        if (visibleArea != null) {
            // The width is twice the larger distance from the visible center to a canvas edge. For
            // example, an 800 px canvas with the visible center at x=500 gives max(500, 300)*2 =
            // 1000, so the size is symmetric around that center.
            screenWidth = Math.max(visibleArea.centerX(), canvas.getWidth() - visibleArea.centerX()) * 2;
            screenHeight = Math.max(visibleArea.centerY(), canvas.getHeight() - visibleArea.centerY()) * 2;
        }

        mapView.drawScreenshot(canvas, screenWidth, screenHeight, ScaleMode.NORMAL,
                0.0f, null);

        if (ItemRegistry.getInstance().isDebugMode()) {
            // render test rectangle for device area (blue)
            Paint testPaint = new Paint();
            testPaint.setColor(Color.CYAN);
            testPaint.setStyle(Paint.Style.STROKE);
            testPaint.setStrokeWidth(4.0f);
            // This outline covers the computed draw size, which can reach past the canvas when the
            // visible area is off-center.
            canvas.drawRect(0.0f, 0.0f, screenWidth, screenHeight, testPaint);

            // render test rectangle for stable area (green)
            if (stableArea != null) {
                Rect stableRect = new Rect(stableArea);
                Paint stablePaint = new Paint();
                stablePaint.setColor(Color.GREEN);
                stablePaint.setStyle(Paint.Style.STROKE);
                stablePaint.setStrokeWidth(4.0f);
                canvas.drawRect(stableRect, stablePaint);
            }

            // render test rectangle for visible area (red)
            if (visibleArea != null) {
                Rect visibleRect = new Rect(visibleArea);
                Paint visiblePaint = new Paint();
                visiblePaint.setColor(Color.RED);
                visiblePaint.setStyle(Paint.Style.STROKE);
                visiblePaint.setStrokeWidth(4.0f);
                canvas.drawRect(visibleRect, visiblePaint);
            }
        }

        // check if some area available
        if (visibleArea != null) {
            // The shift point defaults to the visible area's center. Whenever setShiftFromPoint
            // returns true another frame is requested, so frames keep coming until it returns
            // false.
            float centerX = visibleArea.centerX();
            float centerY = visibleArea.centerY();

            // try to shift Y (which is relevant for rotation mode)
            MapCenterMode cameraMode = this.mapView.getCameraMode();
            // In rotating modes Y moves to three quarters of the area's height using integer
            // division. For example, top 0 and bottom 401 give 1203/4 = 300.
            if (cameraMode == MapCenterMode.CENTER_ROTATE ||
                    cameraMode == MapCenterMode.CENTERING_ROTATE) {
                // use only upper clean visible 75% height
                centerY = (float) visibleArea.top + ((visibleArea.bottom - visibleArea.top) * 3) / 4;
            }

            // check if last point is still active
            if (mapView.cameraState.setShiftFromPoint(centerX, centerY)) {
                // we expect that another screenshot is needed
                requestRedraw();
            }
        }

        // end counting
        frameTimer.record(System.nanoTime() - frameTimer.startTime);
    }

    /**
     * createMapLayer2 runs only when mapMatchDevice is off. If that preference is on, or the call
     * returns null, the layers are synced from the shared map content instead.
     */
    @Override
    public final void onStart(LifecycleOwner owner) {
        // load last known map
        boolean mapMatchDevice = (Boolean) AutoPrefs.mapMatchDevice.getValue();
        MapContent map = this.mapView;
        MapLayer mapLayer;
        if (!mapMatchDevice && (mapLayer = app.dispatch2.MapUtils.createMapLayer2(
                (String) AutoPrefs.lastSelectedManualMap.getValue(), map, true)) != null) {
            map.setMapLayer2(2, mapLayer, false);
        } else {
            LocusUtils.getMapContent().syncMapLayersTo2(map, false);
        }

        // add listener for synchronization
        CarMapEventListener listenerTmp = new CarMapEventListener(this);
        // Each start registers a new listener on the shared map content and keeps it, so onStop
        // removes that same instance.
        LocusUtils.getMapContent().addListener(listenerTmp);
        this.eventListener = listenerTmp;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // remove event listener
        if (this.eventListener != null) {
            LocusUtils.getMapContent().removeListener(this.eventListener);
        }
    }
}
