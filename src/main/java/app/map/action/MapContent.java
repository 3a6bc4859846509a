package app.map.action;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dradenia.locus.maps.MapContentState;
import com.dradenia.locus.maps.MapScreenView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

import altitude.LocationTracker;
import animation.Action2;
import animation.ActionState;
import animation.AnimationDuration;
import animation.MoveToLocationAction;
import app.crs.ProjStrings;
import app.dispatch7.ExportScope;
import app.locus.ui.CrsTransforms;
import app.locus.ui.ProjTransformer;
import app.map.camera.CameraProjector;
import app.map.camera.CameraState;
import app.map.camera.MapCameraController;
import app.map.camera.CenteringMode;
import app.map.camera.RotationMode;
import app.map.camera.ZoomValue;
import app.dispatch2.FileMap;
import app.draw2.MapSelection;
import app.map.style.AutoZoomController;
import app.map.ui.TrackSelectionLayer;
import app.map3.LocalMapLayer;
import app.map3.MapLayer;
import app.map3.OfflineMapLayer;
import app.map3.OnlineMapLayer;
import app.overlay.ItemFilter;
import app.overlay.ItemStore;
import app.overlay.MapItem;
import app.overlay.RepaintReason;
import app.map.draw.GeoMarker;
import map.geo.MapViewport;
import map.geo.ResolutionCache;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

/**
 * Content of one map: the camera state with its coordinate projector, the map layers (by layer
 * slot), the map items store, the queue of camera actions and the listeners of map changes.
 * <p>
 * One shared content lives for the whole app (see LocusUtils.getMapContent()); other screens
 * (car screen, previews, overviews) work on copies made by {@link #copyOf(MapContent, float, int)}.
 * The content drawn by the visible map screen is {@link #currentInstance}.
 */
public final class MapContent implements LifecycleOwner {

    /** Layer slot of the base (lower) map. */
    public static final int LAYER_BASE = 1;
    /** Layer slot of the main map. */
    public static final int LAYER_MAIN = 2;
    /** Layer slot of the overlay map. */
    public static final int LAYER_OVERLAY = 3;

    /**
     * Guards drawing of map contents against changes of their layers and coordinate transform.
     */
    public static final Object lock = new Object();

    /**
     * Content of the map screen that is visible now, or null when no map screen is shown. Callers
     * fall back to the shared content.
     */
    @Nullable
    public static volatile MapContent currentInstance;

    /** True for the content created for the main map (not for screen copies). */
    public final boolean isMainContent;

    /** Flags the content was created with (kept as given; copies pass their own). */
    public final int contentFlags;

    /** Set for the single shared content of the app. */
    public boolean isGlobalContent;

    /** Auto zoom of the shared content (null for contents without auto zoom). */
    @Nullable
    public AutoZoomController autoZoomController;

    /** Camera of this map: size, centre, scale, rotation and shift. */
    @NonNull
    public final CameraState cameraState = new CameraState();

    /**
     * Options of the location display on this map (allowed / active). Replaced by screens with
     * their own handler, see {@link #setLocationState(MapOptionsBase)}.
     */
    @NonNull
    public MapOptionsBase locationState = new MapOptionsBase(this);

    /** The location this map shows (its camera centre), for screens that use the map's location. */
    @NonNull
    public final MapLocationHolder locationHolder = new MapLocationHolder(this);

    /**
     * True when the map has a location of its own to report: once it is initialized (its camera
     * set by a map layer); before that its centre is only the default position.
     */
    public boolean isLocationAvailable() {
        return isInitialized();
    }

    /** View that draws this content, or null while no view is attached. */
    @Nullable
    public MapScreenView mapScreenView;

    /**
     * Off-screen renderer drawing this content without a view (the car display): its onStart()
     * is called on each repaint request, so it draws a new frame. Null while none is attached.
     */
    @Nullable
    public app.map.style.Lifecycle renderLifecycle;

    /**
     * Map layers by layer slot, drawn from the lowest slot to the highest.
     */
    @NonNull
    public final SparseArray<MapLayer> mapLayers = new SparseArray<>();

    /**
     * Lifecycle of this content: created with it, started and resumed with the view that draws
     * it ({@link #onStart}, {@link #onResume}), back to created when that view stops and
     * destroyed by {@link #destroyMapContent2()}. Observers (map refreshers, for example) end
     * their work with it. Not bound to the main thread: contents are built and released on
     * worker threads too.
     */
    @NonNull
    public final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);

    /**
     * Location updates of this content: started with the view that draws it ({@link #onStart}),
     * stopped when that view stops and when the content is released.
     */
    @NonNull
    public final MapLocationListener locationListener = new MapLocationListener(this);

    /** Listeners of map changes; copy-on-write, so they may unregister while notified. */
    @NonNull
    public final CopyOnWriteArrayList<MapEventListener> mapListeners = new CopyOnWriteArrayList<>();

    /** Guards {@link #actionQueue}. */
    @NonNull
    public final Object queueLock = new Object();

    /** Camera actions; the first one runs, the others wait for it to finish. */
    @NonNull
    public final ArrayList<Action2> actionQueue = new ArrayList<>();

    /** True while the action queue is not empty. */
    public volatile boolean queueBusy;

    /** Handler of the main thread, used to post repaints. */
    @NonNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Posted (delayed) by layers that animate tiles; repaints the view. */
    @NonNull
    public final Runnable repaintLayers = this::repaintView;

    /** Last heading reported by the orientation sensor, in degrees. */
    public volatile float lastRotation;

    /** True once the coordinate transform was set by a map layer. */
    public volatile boolean initialized;

    /**
     * Night colours were in force when the content was last drawn (see
     * {@link MapOptionsBase#isSmoothRotation()}: the map colour mode, or the car's dark mode on a
     * car screen). Paints choose inverted variants by it while the content draws.
     */
    public volatile boolean lastNightMode;

    /**
     * Whether this content asks for the own speed to be shown on it (true by default). From its
     * only caller: GetLocationFromMap sets it to false for its picking map; this field holds that
     * request.
     */
    public boolean showMySpeedEnabled = true;

    /**
     * How the content is being rendered: {@link ScaleMode#NORMAL} on the map screen, another mode
     * while {@link #drawScreenshot(Canvas, int, int, ScaleMode, float, ExportScope)} draws it
     * (items leave out live-only decorations then).
     */
    @NonNull
    public volatile ScaleMode renderMode = ScaleMode.NORMAL;

    /**
     * Overlays that magnify part of the drawn map (touch loupes, the location magnifier); queued
     * while the content draws and drawn over it by {@link #drawPendingOverlays(Canvas)}.
     */
    @NonNull
    public final CopyOnWriteArrayList<MagnifierRenderer> pendingOverlays = new CopyOnWriteArrayList<>();

    /**
     * Screen resolution (pixels per metre) near the camera centre. Measured on demand; measured
     * again after the camera scale or the projection changes, or the camera moves far away.
     */
    @NonNull
    public final ResolutionCache resolutionCache = new ResolutionCache(this);

    /** Magnifier of the current (or selected) location, created on first use. */
    @NonNull
    public final Lazy<MagnifierOverlay> lazyLocation = LazyKt.lazy(() -> new MagnifierOverlay(this));

    /** Geographical area shown by this content's camera (visible corners, area and bounds). */
    @NonNull
    public final MapPositionProvider positionProvider = new MapPositionProvider(this);

    /**
     * Moves and zooms this content's camera (gestures, zoom buttons, animation frames) and keeps
     * the state of the centring on the GPS position.
     */
    @NonNull
    public final MapCameraController cameraController = new MapCameraController(this);

    /**
     * Name of a child content (see {@link #createChild(float, String, boolean)}), used in logs;
     * null for the main content and plain copies.
     */
    @Nullable
    public String contentName;

    /**
     * Layers of this content that draw a map file opened by a layer of another content (made by
     * {@link #syncMapLayersTo2(MapContent, boolean)}); destroying them must not close the file.
     * Guarded by {@link #lock}.
     */
    private final Set<MapLayer> sharedSourceLayers =
            Collections.newSetFromMap(new IdentityHashMap<>());

    private ItemStore itemManager = new ItemStore();
    /**
     * Filter of the stored items this content shows (a preview of one item, a map without the
     * user's items); null shows them all. Items it rejects are neither drawn nor found by
     * {@link #findItems}.
     */
    @Nullable
    public ItemFilter itemFilter;
    private CameraProjector cooTransform;
    private float renderScale = 1.0f;
    /** Selection of points and tracks drawn on this content; created on first use. */
    @Nullable
    private volatile MapSelection mapSelection;

    /**
     * @param isMainContent true for the content of the main map
     * @param contentFlags  flags of this content
     */
    public MapContent(boolean isMainContent, int contentFlags) {
        this.isMainContent = isMainContent;
        this.contentFlags = contentFlags;
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        cameraState.listeners.add(flagsChanged -> {
            if (CameraState.hasFlag(flagsChanged, CameraState.Flag.SCALE)) {
                invalidateResolution();
            }
        });
    }

    // region COPY

    /**
     * Copy of the content with the same camera and the same coordinate transform, but its own
     * (empty) item store, layers, listeners and action queue.
     *
     * @param source      content to copy
     * @param renderScale scale of rendered items (display density); 0 or less keeps the source's
     * @param flags       flags of the new content
     */
    @NonNull
    public static MapContent copyOf(@NonNull MapContent source, float renderScale, int flags) {
        MapContent copy = new MapContent(false, flags);
        copy.renderScale = renderScale > 0f ? renderScale : source.renderScale;
        source.cameraState.copyTo(copy.cameraState);
        CameraProjector sourceTransform = source.cooTransform;
        if (sourceTransform != null) {
            copy.setCooTransform(sourceTransform.projection, sourceTransform.transform);
            copy.initialized = source.initialized;
        }
        return copy;
    }

    /**
     * Copy that shows the same content: the same camera and coordinate transform, layers over
     * the same map sources (see {@link #syncMapLayersTo2(MapContent, boolean)}) and this
     * content's item store (shared, so the copy draws the same items).
     */
    @NonNull
    public MapContent createCopyWithContent2() {
        MapContent copy = copyOf(this, 0f, contentFlags);
        copy.itemManager = itemManager;
        syncMapLayersTo2(copy, false);
        return copy;
    }

    /**
     * Snapshot of the camera (location, scale, rotate mode and shift) to restore it later, for
     * example with a {@code MoveToLocationAction} after a temporary zoom to an item.
     */
    @NonNull
    public MapContentState createContentState() {
        return new MapContentState(this, 0);
    }

    /**
     * Copy with the source's render scale and no flags.
     */
    @NonNull
    public static MapContent copyOf(@NonNull MapContent source) {
        return copyOf(source, 0f, 0);
    }

    /**
     * Child content for an off-screen renderer (tile server, snapshots): the same camera and
     * coordinate transform as this content and its flags, but its own (empty) item store,
     * layers, listeners and action queue. Its layers are filled by
     * {@link #syncMapLayersTo2(MapContent, boolean)}.
     *
     * @param renderScale   scale of rendered items; 0 or less keeps this content's
     * @param name          name of the child, used in logs
     * @param isMainContent true if the child acts as the content of a main map
     */
    @NonNull
    public MapContent createChild(float renderScale, @NonNull String name, boolean isMainContent) {
        MapContent child = new MapContent(isMainContent, contentFlags);
        child.renderScale = renderScale > 0f ? renderScale : this.renderScale;
        child.contentName = name;
        cameraState.copyTo(child.cameraState);
        CameraProjector transform = cooTransform;
        if (transform != null) {
            child.setCooTransform(transform.projection, transform.transform);
            child.initialized = initialized;
        }
        return child;
    }

    // endregion

    // region STATE

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The view that draws this content got its size ({@code MapScreenView.onSizeChanged}): the
     * camera takes it, and a content not initialized yet is initialized now. When the shared
     * content has no map (a first start), the map initialization's fallback sets the default
     * online map ({@code DispatchFunction} kind 1); the layer the camera follows then applies its
     * settings, and its map config sets the coordinate transform (see
     * {@link #initCooTransform(String, MapViewport)}).
     *
     * @param width  width of the view in pixels
     * @param height height of the view in pixels
     */
    public void initialize(int width, int height) {
        cameraState.setViewSize(width, height);
        if (initialized || width <= 0 || height <= 0) {
            return;
        }
        if (isGlobalContent && getActiveLayer() == null) {
            new app.calendar.DispatchFunction(1, this,
                    new app.error.ErrorInfo(-1, "initialize(), no map set")).invoke(false);
        }
        MapLayer layer = getActiveLayer();
        if (layer != null) {
            layer.applySettings();
        }
    }

    /** Scale of drawn items and lines (1 for the main map, the display density for copies). */
    public float getRenderScale() {
        return renderScale;
    }

    @NonNull
    public ScaleMode getRenderMode() {
        return renderMode;
    }

    /** True while the content is drawn for a screenshot or an export, not for the map screen. */
    public boolean isSpecialRender() {
        return renderMode != ScaleMode.NORMAL;
    }

    /**
     * Current zoom level computed from the camera scale (internal levels: tile zoom + 8, so
     * callers subtract 8 for the usual map zoom).
     */
    public int getCameraZoom() {
        return new ZoomValue(cameraState.scale, -1).getLevel();
    }

    /** True when centring on the GPS position is on and the camera is locked on the position. */
    public boolean isCenterLocked() {
        return cameraController.isCenterLocked();
    }

    /** Centring / rotation mode of the camera, see {@link MapCameraController#getCameraMode()}. */
    @NonNull
    public MapCenterMode getCameraMode() {
        return cameraController.getCameraMode();
    }

    /**
     * True when the map may rotate: any rotate mode except {@link RotationMode#DISABLED}.
     */
    public boolean isMapRotated() {
        RotationMode mode = cameraState.rotateMode;
        return mode != null && mode != RotationMode.DISABLED;
    }

    /**
     * New orientation data: the sensor heading is remembered in {@link #lastRotation}; the
     * camera takes the new map rotation when the map may rotate. Repaints (heading-dependent
     * items follow the sensor even without rotation).
     *
     * @param heading  heading from the orientation sensor, in degrees
     * @param rotation new rotation of the map, in camera units (degrees)
     */
    public void onRotationChanged(float heading, float rotation) {
        lastRotation = heading;
        if (isMapRotated() && cameraState.getRotation() != rotation) {
            cameraState.setRotation(rotation);
        }
        repaintView();
    }

    @NonNull
    public ItemStore getItemManager() {
        return itemManager;
    }

    /** The item store of this content ({@link #getItemManager()}), looked up by item name. */
    @NonNull
    public ItemStore getItems() {
        return getItemManager();
    }

    /** Replaces the item store (for example to share the main map's items); repaints. */
    public void setItemManager(@NonNull ItemStore itemManager) {
        this.itemManager = itemManager;
        repaintView();
    }

    /** Replaces the location options (for example by the handler of a car screen); repaints. */
    public void setLocationState(@NonNull MapOptionsBase locationState) {
        this.locationState = locationState;
        repaintView();
    }

    /**
     * Container of the items drawn on this content (its item store), as the track editor names it.
     */
    @NonNull
    public ItemStore getItemsContainer() {
        return getItemManager();
    }

    /**
     * Holder of the undo / redo history of this content's edits: the map selection keeps the
     * undo and redo stacks and tells its listeners (the undo / redo panel) of each change.
     */
    @NonNull
    public MapSelection getUndoManager() {
        return getMapSelection();
    }

    /**
     * Tap handling that this content's map selection takes before the default one (see
     * {@link MapController}); it does not create the selection.
     */
    @NonNull
    public MapController getMapController() {
        return new MapController(mapSelection);
    }

    /**
     * Selection of points and tracks (route planning, area selection) drawn on this content.
     * Created on first use; it registers its drawing item in this content's item store.
     */
    @NonNull
    public MapSelection getMapSelection() {
        MapSelection selection = mapSelection;
        if (selection == null) {
            synchronized (this) {
                selection = mapSelection;
                if (selection == null) {
                    selection = new TrackSelectionLayer(this);
                    mapSelection = selection;
                }
            }
        }
        return selection;
    }

    // endregion

    // region COORDINATES

    /**
     * Projector between locations, projected coordinates and screen pixels. Until a map layer
     * sets its own transform, the default map projection with a unit viewport is used.
     */
    @NonNull
    public CameraProjector getCooTransform() {
        CameraProjector transform = cooTransform;
        if (transform == null) {
            synchronized (lock) {
                transform = cooTransform;
                if (transform == null) {
                    String projection = ProjStrings.defaultProj();
                    ProjTransformer transformer =
                            CrsTransforms.getTransformByCodes(ProjStrings.longlatProj(), projection);
                    transformer.sourceLabel = projection;
                    transform = setCooTransform(transformer, createUnitViewport());
                }
            }
        }
        return transform;
    }

    /**
     * Sets the coordinate transform of a map layer: its projection (proj string) and viewport.
     * Marks the content initialized and repaints.
     */
    public void initCooTransform(@NonNull String projection, @NonNull MapViewport viewport) {
        ProjTransformer transformer =
                CrsTransforms.getTransformByCodes(ProjStrings.longlatProj(), projection);
        // the label is compared by layers to find out if their projection is the current one
        transformer.sourceLabel = projection;
        synchronized (lock) {
            setCooTransform(transformer, viewport);
        }
        initialized = true;
        repaintView();
    }

    private CameraProjector setCooTransform(ProjTransformer projection, MapViewport viewport) {
        CameraProjector old = cooTransform;
        if (old != null) {
            cameraState.listeners.remove(old);
        }
        CameraProjector transform = new CameraProjector(cameraState, projection, viewport);
        cameraState.listeners.add(transform);
        cooTransform = transform;
        invalidateResolution();
        return transform;
    }

    /** Drops the measured screen resolution, so the next read measures it again. */
    private void invalidateResolution() {
        resolutionCache.resX = Float.NEGATIVE_INFINITY;
        resolutionCache.resY = Float.NEGATIVE_INFINITY;
    }

    /** Viewport that passes projected coordinates through unchanged. */
    private static MapViewport createUnitViewport() {
        MapViewport viewport = new MapViewport();
        // transformPoints: x' = laXSInv * x, y' = -laYSInv * y
        viewport.laXSInv = 1.0;
        viewport.laYSInv = -1.0;
        // inverseTransformPoints: x' = -laYS * x, y' = laXS * y
        viewport.laYS = -1.0;
        viewport.laXS = 1.0;
        return viewport;
    }

    // endregion

    // region LAYERS

    /**
     * Layer the camera follows: the main map, or the base map when there is no main map.
     */
    @Nullable
    public MapLayer getActiveLayer() {
        synchronized (lock) {
            MapLayer layer = mapLayers.get(LAYER_MAIN);
            return layer != null ? layer : mapLayers.get(LAYER_BASE);
        }
    }

    /**
     * Name of the map the camera follows ({@link #getActiveLayer()}), "" when no layer is set. The
     * map button's popup shows it under the "Map" label.
     */
    @NonNull
    public String getSubtitle() {
        MapLayer layer = getActiveLayer();
        return layer != null ? layer.getLayerName() : "";
    }

    /**
     * Id of the online map that the camera follows (see getActiveLayer), or -1 when that layer is
     * no online map.
     */
    public int getActiveOnlineId() {
        MapLayer layer = getActiveLayer();
        return layer instanceof OnlineMapLayer ? ((OnlineMapLayer) layer).provider.mapId : -1;
    }

    /**
     * Whether this content shows the online map {@code mapId}: in its base slot, or with
     * {@code anySlot} in any of its slots.
     */
    public boolean isMapAvailable(int mapId, boolean anySlot) {
        synchronized (lock) {
            for (int i = 0; i < mapLayers.size(); i++) {
                if (!anySlot && mapLayers.keyAt(i) != LAYER_BASE) {
                    continue;
                }
                MapLayer layer = mapLayers.valueAt(i);
                if (layer instanceof OnlineMapLayer && ((OnlineMapLayer) layer).provider.mapId == mapId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Destroys a layer. A layer sharing its map file with a layer of another content is detached
     * from the file first, so the file stays open for the other layer.
     */
    private void destroyLayer(@NonNull MapLayer layer) {
        boolean shared;
        synchronized (lock) {
            shared = sharedSourceLayers.remove(layer);
        }
        if (shared && layer instanceof LocalMapLayer) {
            LocalMapLayer local = (LocalMapLayer) layer;
            local.source = null;
            local.topSource = null;
            local.currentSource = null;
            local.pendingSource = null;
            local.childLayers.clear();
        }
        layer.destroy();
    }

    /**
     * Layers of this content from the lowest slot to the highest (a copy: changes of the content
     * don't touch it).
     */
    @NonNull
    public ArrayList<MapLayer> getLayerList() {
        synchronized (lock) {
            ArrayList<MapLayer> layers = new ArrayList<>(mapLayers.size());
            for (int i = 0; i < mapLayers.size(); i++) {
                layers.add(mapLayers.valueAt(i));
            }
            return layers;
        }
    }

    /**
     * Attribution of the maps this content shows: the labels of the providers of its online layers
     * (each with its background map, see app.map.layers.OnlineMapLayer#getFullLabel), from the
     * lowest slot up, joined by ", "; a label already included is not repeated. Empty when no
     * layer names one.
     */
    @NonNull
    public CharSequence getMapAttribution() {
        android.text.SpannableStringBuilder attribution = new android.text.SpannableStringBuilder();
        for (MapLayer layer : getLayerList()) {
            if (!(layer instanceof OnlineMapLayer)) {
                continue;
            }
            CharSequence label = ((OnlineMapLayer) layer).provider.getFullLabel();
            if (label.length() == 0 || attribution.toString().contains(label.toString())) {
                continue;
            }
            if (attribution.length() > 0) {
                attribution.append(", ");
            }
            attribution.append(label);
        }
        return attribution;
    }

    /**
     * Layer that shows the map of the online service (WMS, WMTS) with given id: the layer in
     * {@code slot}, or with a negative slot the lowest such layer in any slot. Null when no layer
     * shows that service.
     *
     * @param slot      layer slot, -1 for any
     * @param serviceId id of the service ({@code ServiceProvider2.serviceId})
     */
    @Nullable
    public OfflineMapLayer findServiceLayer(int slot, @NonNull String serviceId) {
        synchronized (lock) {
            for (int i = 0; i < mapLayers.size(); i++) {
                if (slot >= 0 && mapLayers.keyAt(i) != slot) {
                    continue;
                }
                MapLayer layer = mapLayers.valueAt(i);
                if (layer instanceof OfflineMapLayer) {
                    OfflineMapLayer serviceLayer = (OfflineMapLayer) layer;
                    if (serviceLayer.source != null
                            && serviceId.equals(serviceLayer.source.source.serviceId)) {
                        return serviceLayer;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Slot of a layer of this content (the key of {@link #mapLayers}), or -1 when the layer is
     * not shown here.
     */
    public int indexOfLayer(@NonNull MapLayer layer) {
        synchronized (lock) {
            int index = mapLayers.indexOfValue(layer);
            return index >= 0 ? mapLayers.keyAt(index) : -1;
        }
    }

    /**
     * Puts a layer to a slot. A different layer in that slot is destroyed.
     *
     * @param slot   layer slot
     * @param layer  new layer
     * @param notify true to notify listeners ({@link MapEventListener#onItemSelected(MapLayer)})
     */
    public void setMapLayer2(int slot, @NonNull MapLayer layer, boolean notify) {
        MapLayer old;
        synchronized (lock) {
            old = mapLayers.get(slot);
            mapLayers.put(slot, layer);
        }
        if (old != null && old != layer) {
            destroyLayer(old);
        }
        if (notify) {
            for (MapEventListener listener : mapListeners) {
                listener.onItemSelected(layer);
            }
        }
        repaintView();
    }

    /**
     * Shows the online map {@code map} as this content's base map (a new layer of it in the base
     * slot). From its callers: the map initialization falls back to the default online map this
     * way, and a finished store download selects its map.
     *
     * @param notify true to notify listeners ({@link MapEventListener#onItemSelected(MapLayer)})
     */
    public void selectMap(@NonNull app.map.layers.OnlineMapLayer map, boolean notify) {
        setMapLayer2(LAYER_BASE, new OnlineMapLayer(this, map), notify);
    }

    /**
     * Removes a layer from its slot and destroys it.
     *
     * @param notify true to notify listeners ({@link MapEventListener#onItemSelected(MapLayer)})
     */
    public void destroyMapLayer2(@NonNull MapLayer layer, boolean notify) {
        boolean removed = false;
        synchronized (lock) {
            int index = mapLayers.indexOfValue(layer);
            if (index >= 0) {
                mapLayers.removeAt(index);
                removed = true;
            }
        }
        destroyLayer(layer);
        if (removed && notify) {
            for (MapEventListener listener : mapListeners) {
                listener.onItemSelected(layer);
            }
        }
        repaintView();
    }

    /**
     * Destroys all layers.
     *
     * @param repaint true to repaint the view afterwards
     */
    public void destroyAllLayers(boolean repaint) {
        ArrayList<MapLayer> layers = new ArrayList<>();
        synchronized (lock) {
            for (int i = 0; i < mapLayers.size(); i++) {
                layers.add(mapLayers.valueAt(i));
            }
            mapLayers.clear();
        }
        for (MapLayer layer : layers) {
            destroyLayer(layer);
        }
        if (repaint) {
            repaintView();
        }
    }

    /**
     * Makes the layers of another content show the same maps as this content (the car screen,
     * the tile server or other copies follow the main map): every slot of the target gets a layer
     * of the same kind over the same map source, with the same opacity and visibility; a target
     * layer already showing that source is kept; target slots empty here are cleared. The
     * target takes this content's coordinate transform.
     *
     * @param target content to update
     * @param notify true to notify the target's listeners of each changed layer
     */
    public void syncMapLayersTo2(@NonNull MapContent target, boolean notify) {
        if (target == this) {
            return;
        }
        SparseArray<MapLayer> sources = new SparseArray<>();
        CameraProjector transform;
        synchronized (lock) {
            for (int i = 0; i < mapLayers.size(); i++) {
                sources.put(mapLayers.keyAt(i), mapLayers.valueAt(i));
            }
            transform = cooTransform;
        }
        if (transform != null) {
            synchronized (lock) {
                target.setCooTransform(transform.projection, transform.transform);
            }
            target.initialized = initialized;
        }

        // slots of the target that this content does not use
        ArrayList<MapLayer> obsolete = new ArrayList<>();
        synchronized (lock) {
            for (int i = 0; i < target.mapLayers.size(); i++) {
                if (sources.get(target.mapLayers.keyAt(i)) == null) {
                    obsolete.add(target.mapLayers.valueAt(i));
                }
            }
        }
        for (MapLayer layer : obsolete) {
            target.destroyMapLayer2(layer, notify);
        }

        for (int i = 0; i < sources.size(); i++) {
            int slot = sources.keyAt(i);
            MapLayer source = sources.valueAt(i);
            MapLayer current;
            synchronized (lock) {
                current = target.mapLayers.get(slot);
            }
            MapLayer layer = current != null && hasSameSource(source, current)
                    ? current
                    : copyLayer(source, target);
            if (layer == null) {
                // a kind of layer that can't be shared: the slot stays empty on the target
                if (current != null) {
                    target.destroyMapLayer2(current, notify);
                }
                continue;
            }
            layer.opacity = source.opacity;
            layer.setVisible(source.getVisible());
            if (layer != current) {
                target.setMapLayer2(slot, layer, notify);
            }
        }
        target.repaintView();
    }

    /**
     * True if the other content shows the same maps: the same layer slots, each with a layer of
     * the same kind over the same map source.
     */
    public boolean isEqualByLayers2(@NonNull MapContent other) {
        if (other == this) {
            return true;
        }
        synchronized (lock) {
            if (mapLayers.size() != other.mapLayers.size()) {
                return false;
            }
            for (int i = 0; i < mapLayers.size(); i++) {
                MapLayer otherLayer = other.mapLayers.get(mapLayers.keyAt(i));
                if (otherLayer == null || !hasSameSource(mapLayers.valueAt(i), otherLayer)) {
                    return false;
                }
            }
            return true;
        }
    }

    /** True if both layers are of the same kind and draw the same map source. */
    private static boolean hasSameSource(@NonNull MapLayer first, @NonNull MapLayer second) {
        if (first instanceof LocalMapLayer && second instanceof LocalMapLayer) {
            return ((LocalMapLayer) first).source == ((LocalMapLayer) second).source;
        }
        if (first instanceof OnlineMapLayer && second instanceof OnlineMapLayer) {
            return ((OnlineMapLayer) first).provider == ((OnlineMapLayer) second).provider;
        }
        if (first instanceof OfflineMapLayer && second instanceof OfflineMapLayer) {
            return ((OfflineMapLayer) first).source == ((OfflineMapLayer) second).source;
        }
        return false;
    }

    /**
     * New layer of the same kind as the given one, over the same map source, drawing into the
     * target content; null for a kind of layer that can't be copied.
     */
    @Nullable
    private static MapLayer copyLayer(@NonNull MapLayer layer, @NonNull MapContent target) {
        if (layer instanceof LocalMapLayer) {
            // the map file is already prepared by the source layer: it is shared, not prepared
            // again, and it stays open when the copy is destroyed (see destroyLayer)
            FileMap source = ((LocalMapLayer) layer).source;
            LocalMapLayer copy = new LocalMapLayer(target);
            copy.source = source;
            copy.topSource = source;
            copy.applySettings();
            synchronized (lock) {
                target.sharedSourceLayers.add(copy);
            }
            return copy;
        }
        if (layer instanceof OnlineMapLayer) {
            return new OnlineMapLayer(target, ((OnlineMapLayer) layer).provider);
        }
        if (layer instanceof OfflineMapLayer) {
            OfflineMapLayer copy = new OfflineMapLayer(target);
            copy.source = ((OfflineMapLayer) layer).source;
            copy.applySettings();
            return copy;
        }
        return null;
    }

    // endregion

    // region LISTENERS

    public void addListener(@NonNull MapEventListener listener) {
        mapListeners.addIfAbsent(listener);
    }

    public void removeListener(@NonNull MapEventListener listener) {
        mapListeners.remove(listener);
    }

    // endregion

    // region ACTIONS

    /**
     * Runs a camera action on this content: queued as {@link #enqueueAction(Action2, QueueMode)}
     * does, so {@link QueueMode#FORCE_CLEAR_QUEUE} drops the actions still waiting.
     */
    public void runAction(@NonNull Action2 action, @NonNull QueueMode mode) {
        enqueueAction(action, mode);
    }

    /**
     * Adds a camera action to the queue. {@link QueueMode#FORCE_CLEAR_QUEUE} cancels and drops
     * all queued actions first. The first waiting action is started at once.
     */
    public void enqueueAction(@NonNull Action2 action, @NonNull QueueMode mode) {
        ArrayList<Action2> canceled = null;
        synchronized (queueLock) {
            if (mode == QueueMode.FORCE_CLEAR_QUEUE && !actionQueue.isEmpty()) {
                canceled = new ArrayList<>(actionQueue);
                actionQueue.clear();
            }
            actionQueue.add(action);
            queueBusy = true;
        }
        if (canceled != null) {
            for (Action2 old : canceled) {
                old.cancel();
            }
        }
        processActionQueue();
    }

    /**
     * Starts the first action of the queue if it is waiting. Canceled actions at the head are
     * dropped. Actions are started outside the lock, as a finishing action takes the lock.
     */
    public void processActionQueue() {
        Action2 next = null;
        synchronized (queueLock) {
            while (!actionQueue.isEmpty()) {
                Action2 head = actionQueue.get(0);
                if (head.state == ActionState.WAITING) {
                    next = head;
                    break;
                }
                if (head.state == ActionState.RUNNING) {
                    break;
                }
                // canceled or finished actions leave the queue
                actionQueue.remove(0);
            }
            queueBusy = !actionQueue.isEmpty();
        }
        if (next != null) {
            next.start(this);
        }
        repaintView();
    }

    /**
     * Centring on the current location was switched on or off (see
     * {@link MapOptionsBase#setActive(boolean)}): camera actions started for the old state are
     * dropped; when centring is on, the camera moves to the last known location and starts
     * centring there. The map controls are refreshed ({@link #updateViewState()}).
     */
    public void resetCamera() {
        cancelActions();
        if (locationState.isActive()) {
            Location location = LocationTracker.INSTANCE.getFreshLocation();
            if (location != null) {
                MoveToLocationAction action = new MoveToLocationAction(location, null, null, 6);
                action.finishAction = CenteringMode.START_CENTERING;
                action.duration = AnimationDuration.MEDIUM;
                enqueueAction(action, QueueMode.FORCE_CLEAR_QUEUE);
            }
        }
        updateViewState();
    }

    /**
     * The location options changed: the listeners (map controls such as the centring button)
     * refresh their state on the main thread, and the view repaints.
     */
    public void updateViewState() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::updateViewState);
            return;
        }
        for (MapEventListener listener : mapListeners) {
            listener.onUpdate();
        }
        repaintView();
    }

    /** Cancels and drops all queued actions. */
    public void cancelActions() {
        ArrayList<Action2> canceled;
        synchronized (queueLock) {
            canceled = new ArrayList<>(actionQueue);
            actionQueue.clear();
            queueBusy = false;
        }
        for (Action2 action : canceled) {
            action.cancel();
        }
    }

    // endregion

    // region DRAW

    /**
     * Draws the content to a canvas of the given size: the map layers (from the lowest slot) and
     * the map items in the plane of the map, turned and shifted by the camera's screen matrix, then
     * the screen-aligned parts of the items (labels, icons) over it. The camera takes the size as
     * its view size.
     *
     * @param mode   what to draw: {@link ExportScope#ONLY_MAP} the map layers alone, otherwise the
     *               layers and the items
     * @param canvas canvas to draw to
     * @param width  width of the drawn area in pixels
     * @param height height of the drawn area in pixels
     * @return true if the content was drawn, false when there is nothing to draw on (no size)
     */
    public boolean drawMapContent2(@NonNull ExportScope mode, @NonNull Canvas canvas, int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        synchronized (lock) {
            cameraState.setViewSize(width, height);
            CameraProjector projector = getCooTransform();
            lastNightMode = locationState.isSmoothRotation();

            ArrayList<MapLayer> layers = new ArrayList<>();
            for (int i = 0; i < mapLayers.size(); i++) {
                layers.add(mapLayers.valueAt(i));
            }
            ArrayList<MapItem> items = new ArrayList<>();
            if (mode != ExportScope.ONLY_MAP) {
                synchronized (ItemStore.lock) {
                    items.addAll(itemManager.items);
                }
                removeFilteredItems(items);
            }

            // items compute their screen positions from the content they are drawn for
            MapContent previousItemsContent = MapItem.mapView;
            MapItem.mapView = this;
            try {
                // map plane: layers and item bodies, in map image pixels
                int saveCount = canvas.save();
                try {
                    canvas.concat(projector.copyMatrix());
                    Matrix tileMatrix = new Matrix();
                    for (MapLayer layer : layers) {
                        if (layer.getVisible()) {
                            layer.drawMap2(canvas, tileMatrix);
                        }
                    }
                    int mapWidth = cameraState.mapWidth;
                    int mapHeight = cameraState.mapHeight;
                    for (MapItem item : items) {
                        item.draw(canvas, mapWidth, mapHeight);
                    }
                } finally {
                    canvas.restoreToCount(saveCount);
                }

                // screen plane: parts of the items that stay upright (they map their own points)
                for (MapItem item : items) {
                    item.drawMapOverlay(canvas, projector);
                }
            } finally {
                MapItem.mapView = previousItemsContent != null ? previousItemsContent : currentInstance;
            }
        }
        return true;
    }

    /**
     * Drops from items those that {@link #itemFilter} does not show.
     */
    private void removeFilteredItems(ArrayList<MapItem> items) {
        ItemFilter filter = itemFilter;
        if (filter == null) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!filter.matches(items.get(i))) {
                items.remove(i);
            }
        }
    }

    /**
     * Map items shown near a screen point (a tap, the centre cross): every stored item adds its
     * hits inside the square of the given radius around the point (see
     * {@link MapItem#collectDrawables(ArrayList, RectF, RepaintReason)}); the items drawn on top
     * are asked first.
     *
     * @param x          screen x of the point
     * @param y          screen y of the point
     * @param radius     half the side of the searched square, in pixels
     * @param onlyPoints true to keep only the hits on points
     * @param reason     why the items are searched (a user tap, the map centre ...)
     * @return the hits, or null when nothing was found
     */
    @Nullable
    public ArrayList<GeoMarker> findItems(float x, float y, float radius, boolean onlyPoints,
                                          @NonNull RepaintReason reason) {
        RectF area = new RectF(x - radius, y - radius, x + radius, y + radius);
        ArrayList<MapItem> items;
        synchronized (ItemStore.lock) {
            items = new ArrayList<>(itemManager.items);
        }
        removeFilteredItems(items);
        ArrayList<Object> collected = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            items.get(i).collectDrawables(collected, area, reason);
        }
        ArrayList<GeoMarker> hits = new ArrayList<>();
        for (Object hit : collected) {
            if (!(hit instanceof GeoMarker)) {
                continue;
            }
            GeoMarker marker = (GeoMarker) hit;
            if (onlyPoints && !(marker.geoData instanceof Point)) {
                continue;
            }
            hits.add(marker);
        }
        return hits.isEmpty() ? null : hits;
    }

    /**
     * Draws the queued {@link #pendingOverlays} over a drawn content and empties the queue. The
     * overlays magnify a picture of the map, rendered off screen at the canvas size.
     *
     * @param canvas canvas the content was drawn to
     */
    public void drawPendingOverlays(@NonNull Canvas canvas) {
        if (pendingOverlays.isEmpty()) {
            return;
        }
        ArrayList<MagnifierRenderer> overlays = new ArrayList<>(pendingOverlays);
        pendingOverlays.clear();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Bitmap picture = null;
        if (width > 0 && height > 0) {
            picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawMapContent2(ExportScope.ALL, new Canvas(picture), width, height);
            // overlays queued by the off-screen draw itself are not drawn twice
            pendingOverlays.clear();
        }
        try {
            for (MagnifierRenderer overlay : overlays) {
                overlay.draw(canvas, picture);
            }
        } finally {
            if (picture != null) {
                picture.recycle();
            }
        }
    }

    /**
     * Draws the content off screen (exports, previews, car screen, tile server).
     *
     * @param canvas    canvas to draw to
     * @param width     width of the drawn area; 0 or less for the canvas width
     * @param height    height of the drawn area; 0 or less for the canvas height
     * @param scaleMode render mode for the items while drawing (null for
     *                  {@link ScaleMode#NORMAL}), see {@link #renderMode}
     * @param scale     scale of drawn items and lines while drawing; 0 or less keeps
     *                  {@link #getRenderScale()}
     * @param scope     what to draw (null for {@link ExportScope#ALL}), see
     *                  {@link #drawMapContent2(ExportScope, Canvas, int, int)}
     * @return true if the content was drawn
     */
    public boolean drawScreenshot(@NonNull Canvas canvas, int width, int height,
                                  @Nullable ScaleMode scaleMode, float scale,
                                  @Nullable ExportScope scope) {
        int w = width > 0 ? width : canvas.getWidth();
        int h = height > 0 ? height : canvas.getHeight();
        synchronized (lock) {
            ScaleMode oldMode = renderMode;
            float oldScale = renderScale;
            renderMode = scaleMode != null ? scaleMode : ScaleMode.NORMAL;
            if (scale > 0f) {
                renderScale = scale;
            }
            try {
                return drawMapContent2(scope != null ? scope : ExportScope.ALL, canvas, w, h);
            } finally {
                renderMode = oldMode;
                renderScale = oldScale;
            }
        }
    }

    /**
     * Picture of what the camera shows now: a bitmap of the view size times the scale, with the
     * map layers and the items.
     *
     * @param scale size of the picture relative to the view (1 for the view size)
     * @return the picture, or null when the content is not initialized or has no size
     */
    @Nullable
    public Bitmap takeScreenshot(float scale) {
        if (!initialized) {
            return null;
        }
        int viewWidth = cameraState.viewWidth;
        int viewHeight = cameraState.viewHeight;
        float s = scale > 0f ? scale : 1f;
        int w = Math.round(viewWidth * s);
        int h = Math.round(viewHeight * s);
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(s, s);
        drawScreenshot(canvas, viewWidth, viewHeight, ScaleMode.SCREENSHOT, 0f, ExportScope.ALL);
        return bitmap;
    }

    /** View that draws this content, or null. */
    @Nullable
    public MapScreenView getMapScreenView() {
        return mapScreenView;
    }

    /**
     * Tells the content that its items changed (a waypoint added to the recorded track, and the
     * like): the view is redrawn so that they show.
     */
    public void notifyChanged() {
        repaintView();
    }

    /**
     * Requests a redraw of the attached view (from any thread): the container, the map drawn in
     * its background layout and the labels above it. Children are invalidated one by one, as an
     * invalidated container alone may reuse their last drawing.
     */
    public void repaintView() {
        MapScreenView view = mapScreenView;
        if (view == null) {
            // no view: an attached off-screen renderer draws the next frame instead
            app.map.style.Lifecycle renderer = renderLifecycle;
            if (renderer != null) {
                renderer.onStart();
            }
            return;
        }
        view.postInvalidate();
        FrameLayout background = view.backgroundLayout;
        if (background != null) {
            for (int i = 0, count = background.getChildCount(); i < count; i++) {
                View child = background.getChildAt(i);
                if (child != null) {
                    child.postInvalidate();
                }
            }
        }
        View labels = view.labelsView;
        if (labels != null) {
            labels.postInvalidate();
        }
    }

    /**
     * Redraws the map of this content (the track editor calls it after its items changed); safe
     * from any thread, as {@link #refreshMap()}.
     */
    public void redraw() {
        refreshMap();
    }

    /**
     * Refreshes the map after its content changed (for example tiles marked to reload): the
     * view redraws and the layers request the tiles they miss while drawing.
     */
    public void refreshMap() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            repaintView();
        } else {
            mainHandler.post(this::repaintView);
        }
    }

    /**
     * Draws the map anew after its look changed (for example the dark theme was switched): with
     * {@code resetLayers} every layer also drops its drawn tiles ({@link MapLayer#reset()}), so
     * they are drawn again in the new look; without it the view is only repainted.
     */
    public void invalidate(boolean resetLayers) {
        if (resetLayers) {
            for (MapLayer layer : getLayerList()) {
                layer.reset();
            }
        }
        refreshMap();
    }

    /**
     * The system asks the application to free memory (see AppBase.onTrimMemory): every layer
     * drops its cached tiles and pending downloads ({@link MapLayer#reset()}), and the map is
     * refreshed, so the tiles still in view are loaded again when it is drawn next.
     */
    public void trimMemory() {
        for (MapLayer layer : getLayerList()) {
            layer.reset();
        }
        refreshMap();
    }

    /**
     * The state of the location changed (a location provider was switched off): the map
     * controls showing the location state refresh and the view repaints, as
     * {@link MapOptionsBase#refresh()} does for its content ({@link #updateViewState()}).
     */
    public void refresh() {
        updateViewState();
    }

    /**
     * The source of locations changed (the previous source's satellites were cleared and its last
     * location re-sent): the map controls showing the location state refresh and the view
     * repaints, as on {@link #refresh()}.
     */
    public void onLocationSourceChanged() {
        refresh();
    }

    // endregion

    // region LIFECYCLE

    /**
     * A map screen starts showing this content: the view is attached, so repaints reach it, and
     * this becomes the {@link #currentInstance}.
     *
     * An off-screen renderer (the car display) starts with a null view and its
     * {@link app.map.style.Lifecycle} as second argument: it then receives the repaint requests,
     * and the visible content ({@link #currentInstance}) stays as it is.
     *
     * @param view     view that draws this content, or null for an off-screen renderer
     * @param fragment fragment hosting the view, or null when an activity hosts it directly; the
     *                 renderer's Lifecycle when no view draws this content
     * @param owner    activity or fragment owning the view, or null
     */
    public void onStart(@Nullable MapScreenView view, @Nullable Object fragment, @Nullable Object owner) {
        if (fragment instanceof app.map.style.Lifecycle) {
            renderLifecycle = (app.map.style.Lifecycle) fragment;
        }
        if (view != null) {
            mapScreenView = view;
            currentInstance = this;
        }
        moveLifecycleTo(Lifecycle.State.STARTED);
        if (view != null) {
            // a shown map follows the position
            locationListener.startListening();
        }
        repaintView();
    }

    /**
     * The map screen is in the foreground again: the view is (re)attached, this becomes the
     * {@link #currentInstance} and waiting actions continue.
     */
    public void onResume(@Nullable MapScreenView view, @Nullable Object owner) {
        if (view != null) {
            mapScreenView = view;
            currentInstance = this;
        }
        moveLifecycleTo(Lifecycle.State.RESUMED);
        processActionQueue();
    }

    /**
     * The map screen stops: pending camera actions are dropped and, if the view is the attached
     * one, it is detached; {@link #currentInstance} is cleared when it points here.
     */
    public void onStop(@Nullable MapScreenView view, @Nullable Object owner) {
        cancelActions();
        mainHandler.removeCallbacks(repaintLayers);
        if (view == null) {
            // the off-screen renderer (null view) detaches
            renderLifecycle = null;
        }
        if (mapScreenView == view) {
            mapScreenView = null;
            locationListener.stopListening();
        }
        if (currentInstance == this) {
            currentInstance = null;
        }
        moveLifecycleTo(Lifecycle.State.CREATED);
    }

    /** Moves {@link #lifecycle} to the state, unless the content was already destroyed. */
    private void moveLifecycleTo(@NonNull Lifecycle.State state) {
        if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            lifecycle.setCurrentState(state);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    // endregion

    // region DESTROY

    /**
     * Releases the content: cancels actions, destroys layers, drops listeners and the view, and
     * clears {@link #currentInstance} if it points here.
     */
    public void destroyMapContent2() {
        cancelActions();
        locationListener.stopListening();
        MapSelection selection = mapSelection;
        if (selection != null) {
            // unregisters the selection from the event bus and removes its drawing item
            selection.destroy2();
            mapSelection = null;
        }
        destroyAllLayers(false);
        mapListeners.clear();
        mainHandler.removeCallbacks(repaintLayers);
        CameraProjector transform = cooTransform;
        if (transform != null) {
            cameraState.listeners.remove(transform);
        }
        mapScreenView = null;
        if (currentInstance == this) {
            currentInstance = null;
        }
        // observers of the content end their work
        if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        }
    }

    /**
     * Connects the content again after the application was restored: the main screen released
     * the shared content when it was destroyed ({@link #destroyMapContent2()}) and the content
     * lives on for the next screen. Its lifecycle comes back from destroyed to created, so the
     * next view starts it again ({@link #onStart}); the coordinate projector listens to the
     * camera again; the layers it still holds apply their settings again and load their tiles
     * anew; its item store, camera and location options stay as they are. The view repaints.
     *
     * @param notify true to let the listeners (map controls) refresh their state as well, as
     *               {@link #updateViewState()} does
     */
    public void reconnect(boolean notify) {
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
        }
        synchronized (lock) {
            CameraProjector transform = cooTransform;
            if (transform != null) {
                cameraState.listeners.addIfAbsent(transform);
            }
            invalidateResolution();
        }
        for (MapLayer layer : getLayerList()) {
            layer.applySettings();
        }
        if (notify) {
            updateViewState();
        } else {
            refreshMap();
        }
    }

    // endregion

    // region bottom inset

    /**
     * Pixels at the bottom of the map view that the system bars cover while the map is drawn
     * under them (set by the main screen from its window insets); the map's visible bounds leave
     * them out.
     */
    public volatile int bottomInset;

    /**
     * Sets the bottom inset of {@code content} (pixels, see {@link #bottomInset}). A changed value
     * lays the map view out again, so the visible bounds of the map are computed anew.
     */
    public static void setBottomInset(@NonNull MapContent content, int px) {
        if (content.bottomInset == px) {
            return;
        }
        content.bottomInset = px;
        MapScreenView view = content.mapScreenView;
        if (view != null) {
            view.requestLayout();
        }
        content.repaintView();
    }

    /**
     * State of the floating panel over this map (its mode decides whether the panel or the map
     * takes the bottom inset).
     */
    @NonNull
    public final mapui.MapPanelState panelState = new mapui.MapPanelState();

    // endregion

    // region NAMES OF THE ROUTE PLANNER

    /** The item store of this content ({@link #getItemManager()}), as the route planner names it. */
    @NonNull
    public ItemStore getMapItems() {
        return getItemManager();
    }

    /**
     * Runs a camera action behind the ones already queued ({@link QueueMode#QUEUE}); see
     * {@link #runAction(Action2, QueueMode)}.
     */
    public void performAction(@NonNull Action2 action) {
        runAction(action, QueueMode.QUEUE);
    }

    /** Runs a camera action in the given queue mode ({@link #runAction(Action2, QueueMode)}). */
    public void performAction(@NonNull Action2 action, @NonNull QueueMode mode) {
        runAction(action, mode);
    }

    /** Projector between locations and screen pixels ({@link #getCooTransform()}). */
    @NonNull
    public CameraProjector getProjection() {
        return getCooTransform();
    }

    // endregion
}
