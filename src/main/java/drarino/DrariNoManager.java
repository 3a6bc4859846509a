/*
 * Keeps a synchronized, shared list of map views and the DrariNo preferences, and pushes updates
 * to those maps. updateAll starts a background task over the POI databases found beside installed
 * map files. It then clears each map's refresher item, reapplies the maps through CaseInvoker only
 * when both the show preference and enabled are true, and finally repaints every map. A
 * MapSourcesEvent restarts only the database task; it reaches an instance that is registered with
 * EventBus when the class loads.
 */
package drarino;

import kotlin.text.StringsKt;
import camera.CaseInvoker;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefListString;
import com.dradenia.android.library.drariNoV2.presentation.maps.DrariNoHandler;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import app.coordinate.SwitchProvider;

import app.coroutine.TaskCoroutine;

import kotlin.Lazy;
import kotlin.LazyKt;

import events.MapSourcesEvent;

import kotlin.collections.EmptyList;

import app.form.CoroutineLaunchers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.jobs.MapManager;

import app.map.action.MapContent;

import org.greenrobot.eventbus.ThreadMode;



import org.greenrobot.eventbus.EventBus;

public final class DrariNoManager
{

    public static int refreshCount;
    public static final Lazy showDrariNoPref$delegate;
    /**
     * Starts true and is read together with the show preference in updateAll.
     */
    public static boolean enabled;
    public static final DrariNoHandler.PrefListCategories categoriesPref;
    public static final PrefListString enabledCategoriesPref;
    public static final DrariNoHandler.PrefListCategories historyCategoriesPref;
    /**
     * Iteration must hold the list's own lock, as every loop below does, because the synchronized
     * wrapper guards only single calls.
     */
    public static final List refreshers;

    static
    {
        DrariNoManager manager = new DrariNoManager();
        // Registering this fresh instance is what lets onEvent receive MapSourcesEvent.
        EventBus.getDefault().register(manager);
        SwitchProvider initializer = new SwitchProvider(6);
        // The preference is built on the first getValue, not when the class loads.
        showDrariNoPref$delegate = LazyKt.lazy(initializer);
        enabled = true;
        EmptyList emptyList = EmptyList.INSTANCE;
        categoriesPref = new DrariNoHandler.PrefListCategories("KEY_L_DRARINO_CATEGORIES", emptyList);
        enabledCategoriesPref = new PrefListString("KEY_L_DRARINO_CATEGORIES_ENABLED", emptyList);
        historyCategoriesPref = new DrariNoHandler.PrefListCategories("KEY_L_DRARINO_CATEGORIES_HISTORY", emptyList);
        refreshers = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * The "show DrariNo" switch, built on first use by the lazy delegate (as updateAll and
     * PointsAction read it).
     */
    public static PrefBoolean getShowDrariNoPref()
    {
        return (PrefBoolean) showDrariNoPref$delegate.getValue();
    }

    // Removes the DrariNo refresher item from every registered map.
    public static void refreshAllMaps()
    {
        synchronized(refreshers)
        {
            for(MapContent mapView : (List<MapContent>) refreshers)
            {
                mapView.getItemManager().removeItem("MAP_ITEM_DRARINO_REFRESHER");
            }
        }
    }

    // Paths of the POI databases that sit next to the installed ".osm.map" files.
    public static ArrayList findPoiDatabases()
    {
        ArrayList sources = MapManager.snapshotSources();
        ArrayList paths = new ArrayList<>();
        for(MapSourceInfo mapSourceInfo : (ArrayList<MapSourceInfo>) sources)
        {
            String path = new File(mapSourceInfo.filePath).getAbsolutePath();
            // Example: /maps/alps.osm.map becomes /maps/alps.poiv2.db, matched regardless of case.
            // A file without .osm.map keeps its name, fails the endsWith check and is skipped, as
            // is a database file that does not exist on disk.
            String poiDbPath = StringsKt.replace(path, ".osm.map", ".poiv2.db", true);
            boolean hasPoiDb = StringsKt.endsWith(poiDbPath, ".poiv2.db", true);
            String poiPath = null;
            File file2;
            if(hasPoiDb && new File(poiDbPath).exists())
            {
                file2 = new File(poiDbPath);
            } else
            {
                file2 = null;
            }
            if(file2 != null)
            {
                poiPath = file2.getAbsolutePath();
            }
            if(poiPath != null)
            {
                paths.add(poiPath);
            }
        }
        return paths;
    }

    public static void updateAll()
    {
        ArrayList databases = findPoiDatabases();
        // The database task runs on the default dispatcher and is not awaited, so the map updates
        // below can run before it finishes.
        TaskCoroutine task = new TaskCoroutine(databases, null, 10);
        CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, kotlinx.coroutines.Dispatchers.getDefault(), task);
        if((Boolean)((PrefBoolean)showDrariNoPref$delegate.getValue()).get() && enabled)
        {
            // Existing refresher items are cleared before CaseInvoker is applied to each map.
            refreshAllMaps();
            CaseInvoker invoker = new CaseInvoker(8);
            synchronized(refreshers)
            {
                for(MapContent mapView : (List<MapContent>) refreshers)
                {
                    invoker.invoke(mapView);
                }
            }
        } else
        {
            refreshAllMaps();
        }
        // Each loop takes the list's lock on its own, so maps added or removed between loops may
        // get only some of these steps.
        synchronized(refreshers)
        {
            for(MapContent mapView : (List<MapContent>) refreshers)
            {
                mapView.repaintView();
            }
        }
    }

    /**
     * Re-applies the current {@link #enabled} flag to every registered map (the recording-state
     * switch sets the flag first, then calls this); the same work as {@link #updateAll()}.
     */
    public static void refresh()
    {
        updateAll();
    }

    /**
     * EventBus delivers this off the main thread; maps are neither cleared nor repainted here.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onEvent(MapSourcesEvent event)
    {
        ArrayList databases = findPoiDatabases();
        TaskCoroutine task = new TaskCoroutine(databases, null, 10);
        CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, kotlinx.coroutines.Dispatchers.getDefault(), task);
    }
}
