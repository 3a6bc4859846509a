/*
 * Keeps the list of no-go places in memory, loads it from a big-endian storable file when the
 * manager is built and writes the whole list back after each change. Adding a place replaces any
 * stored place at the same point, and removeExpiredPlaces drops places updated over a day ago;
 * each change posts a bus event. On the map every place is drawn as a point in one named overlay
 * layer with a custom renderer, rebuilt by showMapItems and dropped by removeMapItem. The manager
 * registers itself on the default EventBus, so a navigation tracker event redraws the layer and a
 * DataWrapper event removes it.
 */
package app.nogo;

import android.graphics.Bitmap;

import app.action4.ActionRunnable;

import app.common.AppUtils;

import app.context.DisplayUtils;
import app.context.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dialog.BaseDrawerActivity;

import app.events3.DataWrapper;
import app.events3.NoGoPlaceChanged;
import app.events3.NoGoPlaceRemoved;
import app.events3.WrappedItem;

import app.filemanager2.ActionClickListener;

import app.geo.intent.PointUtils;

import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;

import app.hotspot.HotSpot;

import app.location.guidance.LocationTracker;
import app.location.guidance.NavigationTracker;

import app.map.action.MapContent;

import app.map.draw.PointRenderer;

import app.map.util.LocusUtils;

import app.overlay.ItemStore;
import app.overlay.PointLayer;

import app.poi.folder.TaggedDispatcher;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import app.ui4.ViewUtils;

import app.files2.FileUtils;

import app.picker.StoragePaths;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.data.directions.nogo.NoGoPlace;

import geometry.GeometryUtils;
import geometry.LocationUtils;

import locus.api.objects.extra.GeoDataStyles;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.IconStyle;

import weltatra.android.locus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Class for managing no-go places in application.
 *
 */
public final class NoGoPlaceManager {

    /**
     * Shared manager filled lazily by getOrCreate; it stays null until the first call.
     */
    public static NoGoPlaceManager instance;

    /**
     * In-memory places in insertion order; savePlaces serializes exactly this list, so it is the
     * sole source for both the stored file and the map layer.
     */
    public final ArrayList<NoGoPlace> places = new ArrayList<>();

    /**
     * Constructor
     */
    public NoGoPlaceManager() {
        places.clear();
        // getStorageFile also deletes the separate areas file as a side effect; a null or empty
        // byte array leaves the list empty.
        byte[] arr = FileUtils.INSTANCE.loadBytes(-1, getStorageFile());
        if (arr != null && arr.length != 0) {
            try {
                // addAll runs only after the whole list has been read, so a read failure adds
                // nothing and the manager starts with no places instead of failing construction.
                places.addAll(new DataReaderBigEndian(arr).readListStorable(NoGoPlace.class));
            } catch (Exception e) {
                LogCategory category = LogCategory.CORE;
                // The threshold matches the logE call: the error is emitted only when the
                // category's minimum priority is at most 6.
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.customLogger;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .logE(Logger.createTag(category, null), "loadPlaces()", e);
                }
            }
        }
        // Registration is what lets the two @Subscribe handlers below receive events.
        EventBus.getDefault().register(this);
        LocationTracker lt = app.locus.util2.LocusUtils.getCache().getLocationTracker();
        // When a location tracker already exists, a task holding this manager and the tracker is
        // posted to the main thread with zero delay, so it runs after construction has returned.
        if (lt != null) ViewUtils.runOnMainThreadDelayed(0L, new ActionRunnable(2, this, lt));
    }

    // static methods

    /**
     * The shared manager, created on first use. The check is repeated under the "NoGoTools" lock,
     * the same lock every other creator of {@link #instance} takes, so only one manager is made.
     */
    public static NoGoPlaceManager getOrCreate() {
        // Fast path: an existing manager is returned without taking the lock.
        NoGoPlaceManager manager = instance;
        if (manager == null) {
            synchronized ("NoGoTools") {
                manager = instance;
                if (manager == null) {
                    // Construction reads the file and registers on the bus, so it must happen at
                    // most once.
                    manager = new NoGoPlaceManager();
                    instance = manager;
                }
            }
        }
        return manager;
    }

    /**
     * Shows a medium-length warning toast with the invalid-router text and an accent-tinted
     * navigation settings icon; its action goes through a tagged dispatcher wrapping a click
     * listener for the given activity.
     */
    public static void showInvalidRouterWarning(BaseDrawerActivity activity) {
        ActionClickListener listener = new ActionClickListener(activity, 12);
        ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
        toast.text = ResourceUtils.getStringRes(R.string.add_nogo_invalid_router);
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.resId = -1;
        Integer iconRes = R.drawable.ic_settings_navigation;
        iconBuilder.resId = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
        iconBuilder.color = ThemeColors.accentColor;
        toast.icon = iconBuilder.buildDrawable();
        toast.actionHandler = new TaggedDispatcher(listener, 4);
        toast.show(0L);
    }

    /**
     * Each call first deletes the areas file in the data cache folder and then returns the places
     * file; loading and every save pass through here, so the delete is repeated on each save.
     */
    public static File getStorageFile() {
        // remove the "nogo_areas.lb" file before returning the places file
        FileUtils.deleteQuietly3(new File(AppUtils.getDirCache(StoragePaths.DATA), "nogo_areas.lb"), true);
        return new File(AppUtils.getDirCache(StoragePaths.DATA), "nogo_places.lb");
    }

    /**
     * Builds a map point with the place's name and location, sets its geodata byte and attaches
     * the place itself under the "nogo" extra key, which NoGoPointRenderer reads back to get the
     * radius.
     */
    public static Point toPoint(NoGoPlace place) {
        String name = place.getName();
        Location location = place.getLocation();
        Point point = new Point(name, location);
        LocusUtils.setGeoDataByte(point, (byte) 60);
        PointUtils.applyLocation(point, location, true, true);
        point.setExtra(place, "nogo");
        return point;
    }

    /**
     * Drops the whole no-go layer by name and repaints; used to hide the layer and as the first
     * step of showMapItems.
     */
    public static void removeMapItem(MapContent mapContent) {
        mapContent.getItemManager().removeItemByName("MAP_ITEM_NOGO_AREAS");
        mapContent.repaintView();
    }

    // instance methods
    public final void addPlace(NoGoPlace place) {
        // A place with an invalid location is only logged as a warning: nothing is stored, saved
        // or posted.
        if (!LocationUtils.isLocationValid(place.getLocation())) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .logW(Logger.createTag(category, null), "addPlace(" + place + "), invalid place", null);
            }
        } else {
            // remove all places with the same loc
            int i = places.size() - 1;
            // Walks from the end so removing index i never shifts an entry still to be visited.
            // Example: with three places where only index 1 matches, the loop checks 2, removes 1,
            // then checks 0, which has not moved.
            if (i >= 0) {
                while (true) {
                    int next = i - 1;
                    boolean remove = false;
                    NoGoPlace place1Current = places.get(i);
                    Location loc1 = place1Current.getLocation();
                    Location loc = place.getLocation();

                    if (loc1 != null && loc != null) {
                        // Compares the Z and E0 values of both locations with the shared
                        // point-equality helper; a stored place with a null location is never
                        // treated as equal and stays.
                        remove = GeometryUtils.isEqualPoint(loc1.Z, loc1.E0,
                                loc.Z, loc.E0, true);
                    }
                    if (remove) {
                        places.remove(i);
                    }
                    if (next < 0) {
                        break;
                    }
                    i = next;
                }
            }

            // and add new one
            places.add(place);
            // Saving precedes the event, so the stored file already holds the new place when
            // listeners are notified.
            savePlaces();
            EventBus.getDefault().post(new NoGoPlaceChanged(place));
        }
    }

    /**
     * Linear search matching the id against each place's creation value; returns the first match,
     * or null when nothing matches or the list is empty.
     */
    public final NoGoPlace findPlaceById(long id) {
        Iterator<NoGoPlace> it = places.iterator();
        while (it.hasNext()) {
            NoGoPlace place = it.next();
            if (place.getCreated() == id) {
                return place;
            }
        }
        return null;
    }

    /**
     * Returns the live places list itself, not a copy. Each expired place triggers its own save,
     * event and map refresh, so removing three places writes the file several times.
     */
    public final ArrayList removeExpiredPlaces() {
        ArrayList<NoGoPlace> list = places;
        int i = list.size() - 1;
        if (i >= 0) {
            while (true) {
                int next = i - 1;
                NoGoPlace place = list.get(i);
                // A non-positive update time exempts a place from expiry; otherwise 86400000 ms is
                // added, so a place updated at 1000 expires once the clock passes 86401000.
                long updated = place.getUpdated();
                // places updated more than a day ago expire
                if (updated > 0 && updated + 86400000L < System.currentTimeMillis()) {
                    list.remove(place);
                    this.savePlaces();
                    EventBus.getDefault().post(new NoGoPlaceRemoved(place));
                    // The current map instance is preferred, with the map state from the utilities
                    // as fallback; updateMapItems saves once more before redrawing.
                    MapContent mapContent = MapContent.currentInstance;
                    if (mapContent == null) {
                        mapContent = app.locus.util2.LocusUtils.getMapState();
                    }
                    this.updateMapItems(mapContent);
                }
                if (next < 0) {
                    break;
                }
                i = next;
            }
        }
        return list;
    }

    /**
     * Saves first, then redraws every place, or drops the layer when the list is empty, so an
     * empty list leaves no no-go layer on this map.
     */
    public final void updateMapItems(MapContent ms) {
        savePlaces();
        if (!places.isEmpty()) {
            showMapItems(ms);
        } else {
            removeMapItem(ms);
        }
    }

    /**
     * Writes the full list as one storable block and overwrites the places file; any failure is
     * only logged and the in-memory list is left unchanged.
     */
    public final void savePlaces() {
        try {
            DataWriterBigEndian writer = new DataWriterBigEndian();
            writer.writeListStorable(places);
            FileUtils.INSTANCE.saveBytes(writer.toByteArray(), getStorageFile(), false);
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .logE(Logger.createTag(category, null), "savePlaces()", e);
            }
        }
    }

    /**
     * The named layer is removed before it is looked up, so points are not appended on top of an
     * earlier drawing of the same places.
     */
    public final void showMapItems(MapContent mapContent) {
        removeMapItem(mapContent);
        ItemStore itemManager = mapContent.getItemManager();
        PointLayer overlay = (PointLayer) itemManager.getItem("MAP_ITEM_NOGO_AREAS");
        if (overlay == null) {
            IconBuilder iconBuilder = new IconBuilder();
            iconBuilder.resId = -1;
            Integer iconRes = R.drawable.ic_map_icon_nogo_place;
            iconBuilder.resId = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
            iconBuilder.color = ThemeColors.getPrimaryColor();
            iconBuilder.options = DefaultOptions.DEFAULT;
            // Icon size is 4 dp converted to pixels for the current display.
            iconBuilder.size = DisplayUtils.getDpPixels(4.0f);
            Bitmap icon = iconBuilder.build();
            GeoDataStyle style = GeoDataStyles.fromBitmap(icon, false);
            if (style != null) {
                IconStyle iconStyle = style.c;
                // A centered hot spot puts the middle of the icon on the place's coordinate.
                if (iconStyle != null) iconStyle.setHotSpot(HotSpot.CENTER);
            }
            overlay = new PointLayer(style);
            // replace the layer's renderer and keep the layer reference of the previous one
            PointRenderer renderer = new NoGoPointRenderer();
            PointRenderer previous = overlay.drawParams;
            overlay.drawParams = renderer;
            // The new renderer takes the point icon from the layer's default renderer, so the
            // style's bitmap is still drawn by NoGoPointRenderer.
            renderer.pointIcon = previous.pointIcon;
            // Uses the never-show label value so place names are not drawn beside the markers.
            overlay.labelModeOverride = ResourceUtils.getIntRes(R.integer.VALUE_LABEL_SHOW_NEVER);
            overlay.initialized = false;
            // Registered under the same name that removeMapItem deletes, at the layer's own
            // priority.
            itemManager.addItem("MAP_ITEM_NOGO_AREAS", overlay, overlay.priority);
        }

        // add all points
        Iterator<NoGoPlace> it = places.iterator();
        while (it.hasNext()) {
            NoGoPlace place = it.next();
            Point point = toPoint(place);
            // Each place becomes a fresh Point from toPoint, carrying the place so the renderer
            // can draw its radius.
            overlay.addPoint(point);
        }

        // refresh map view
        mapContent.repaintView();
    }

    // event processing methods
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(WrappedItem wrap) {
        // Only a wrapped NavigationTracker redraws the layer; any other wrapped item is ignored.
        if (wrap.item instanceof NavigationTracker) {
            this.showMapItems(app.locus.util2.LocusUtils.getMapState());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(DataWrapper dataWrap) {
        // Any DataWrapper event, whatever it carries, removes the no-go layer from the current map
        // state on the main thread.
        removeMapItem(app.locus.util2.LocusUtils.getMapState());
    }
}
