/*
 * Maps integer router ids to DirectionsSource instances and integer compute-type ids to display
 * data. getComputer is the entry point for routers: it looks in computerCache and calls
 * createComputer only on a miss. createComputer builds one of four in-app routers (seeding default
 * profiles for id 5), or scans installed route-provider services, and finally falls back to the
 * default router through getComputer again. createComputeType returns a fresh ComputeType with a
 * name and icon from resources for a type id. getItem reads list entries from computeTypeCache,
 * which the kind-0 action of ActionInvokerUnbuiltCases fills.
 */
package app.directions;

import android.content.pm.ResolveInfo;

import app.lorlevik.LorleVikRoutingEngine;
import app.lorlevik.BoundRouteProvider;
import app.lorlevik.GoogleDirectionsSource;
import app.lorlevik.GraphHopperSource;
import app.lorlevik.OfflineRouter;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.list.ListItemParams;
import app.callback3.DirectionsSource;

import com.dradenia.locus.data.directions.sources.ComputeType;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import weltatra.android.locus.R;

import parse.lexer.Analytics;

/**
 * Creates and caches route computers and describes their compute types.
 */
public final class ComputeTypeRegistry {
    /**
     * Shared registry instance; getItem synchronizes on it while reading computeTypeCache.
     */
    public static final ComputeTypeRegistry INSTANCE = new ComputeTypeRegistry();
    /**
     * Router id to DirectionsSource, filled through putIfAbsent in getComputer so that one
     * instance per id wins even when lookups race.
     */
    public static final ConcurrentHashMap computerCache = new ConcurrentHashMap();
    /**
     * Compute-type id to the ListItemParams built for it; a plain HashMap, read in getItem under
     * the registry lock and written by the kind-0 action of ActionInvokerUnbuiltCases.
     */
    public static final HashMap computeTypeCache = new HashMap();

    /**
     * Builds a new router for the id on every call, with no caching; getComputer is the path that
     * shares one instance per id. Ids 4 to 7 map to fixed in-app classes, and any other id is
     * looked up among installed services.
     */
    public static DirectionsSource createComputer(int i) {
        switch (i) {
            case 4:
                return new GoogleDirectionsSource(4);
            case 5: {
                DirectionsSource directionsSource = new LorleVikRoutingEngine(5);
                // Seeds only when the engine reports no saved custom types, so existing profiles
                // are not overwritten here; a call that finds stored types goes straight to the
                // return.
                if (directionsSource.loadCustomTypes().isEmpty()) {
                    String hikeName;
                    String fastName;
                    String touringName;
                    String economyName;
                    // Four default profiles, each with first argument 0, second argument 3 to 6, a
                    // name and icon from resources and a profile file: hike, fast, touring and
                    // economy.
                    for (ComputeType computeType : (ArrayList<ComputeType>) CollectionsKt.arrayListOf(new ComputeType[]{
                            new ComputeType(0, 3, hikeName = ResourceUtils.getString(R.string.compute_foot_hike),
                                    ResourceUtils.getResourceName(R.drawable.ic_type_tourist), "hiking-mountain.brf"),
                            new ComputeType(0, 4, fastName = ResourceUtils.getString(R.string.compute_mode_fast),
                                    ResourceUtils.getResourceName(R.drawable.ic_type_road_bike), "fastbike.brf"),
                            new ComputeType(0, 5, touringName = ResourceUtils.getString(R.string.compute_mode_touring),
                                    ResourceUtils.getResourceName(R.drawable.ic_type_cycle), "trekking.brf"),
                            new ComputeType(0, 6, economyName = ResourceUtils.getString(R.string.compute_mode_economy),
                                    ResourceUtils.getResourceName(R.drawable.ic_type_car), "car-vario.brf")})) {
                        directionsSource.saveCustomComputeType(computeType);
                    }
                }
                return directionsSource;
            }
            case 6:
                return new GraphHopperSource(6);
            case 7:
                return new OfflineRouter(7);
            // id 8's router has no class in this version (its name stands nowhere): the id takes
            // the default branch and so resolves to the default router
            default: {
                // ids of external providers are the hash codes of their package names
                IntentHelper intentHelper = BrowserRegistry.helper;
                // Lists services answering the compute-track provider action; an empty list falls
                // straight through to the default router.
                List queryIntentServices = IntentHelper.queryIntentServices("locus.api.android.ACTION_COMPUTE_TRACK_PROVIDER");
                int size = queryIntentServices.size();
                for (int i2 = 0; i2 < size; i2++) {
                    // The first service in list order whose package-name hash equals the id is
                    // used.
                    if (i == ((ResolveInfo) queryIntentServices.get(i2)).serviceInfo.packageName.hashCode()) {
                        // A new provider is created around that service's info on each call; reuse
                        // comes only from getComputer's cache.
                        return new BoundRouteProvider(((ResolveInfo) queryIntentServices.get(i2)).serviceInfo);
                    }
                }
                // The fallback goes through getComputer, so the default router is cached under its
                // own id. When this call itself came from getComputer, the same instance is then
                // also stored under the unmatched id, such as the hash of a provider that is no
                // longer installed.
                return getComputer(ResourceUtils.getIntRes(R.integer.param_navigation_router_default));
            }
        }
    }

    /**
     * Returns the cached list entry for a compute-type id. On a miss it returns a new
     * ListItemParams holding the id and an ActionInvoker given the id and 0; that new entry is not
     * put into computeTypeCache here.
     */
    public final ListItemParams getItem(int i) {
        ListItemParams listItemParams;
        synchronized (this) {
            listItemParams = (ListItemParams) computeTypeCache.get(Integer.valueOf(i));
            if (listItemParams == null) {
                return new ListItemParams(i, new ActionInvoker(i, 0));
            }
        }
        return listItemParams;
    }

    /**
     * Lazy per-id router lookup. A miss creates a router outside any lock, then putIfAbsent keeps
     * whichever instance reached the map first. A thread that loses the race drops its own new
     * instance and returns the stored one, so all callers share one router per id.
     */
    public static DirectionsSource getComputer(int i) {
        Integer num = Integer.valueOf(i);
        ConcurrentHashMap concurrentHashMap = computerCache;
        Object cached = concurrentHashMap.get(num);
        if (cached == null) {
            DirectionsSource directionsSource = createComputer(i);
            cached = concurrentHashMap.putIfAbsent(num, directionsSource);
            if (cached == null) {
                cached = directionsSource;
            }
        }
        return (DirectionsSource) cached;
    }

    /**
     * Builds a fresh, uncached ComputeType with the id in both of the first two arguments, a name
     * and icon resource name, and an empty last string. Id 100 is the draw-manually type and 0 to
     * 13 have fixed names and icons. Any other id, such as -1 or 14, gets the unknown name with
     * the empty-variable icon.
     */
    public static ComputeType createComputeType(int i) {
        ComputeType computeType;
        String name;
        if (i != 100) {
            switch (i) {
                case 0:
                    name = ResourceUtils.getString(R.string.compute_mode_fast);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_car_fast), "");
                    break;
                case 1:
                    name = ResourceUtils.getString(R.string.compute_mode_economy);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_car_short), "");
                    break;
                case 2:
                    name = ResourceUtils.getString(R.string.compute_cycle);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_cycle), "");
                    break;
                case 3:
                    name = ResourceUtils.getString(R.string.compute_foot_walk);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_walking), "");
                    break;
                // Ids 0 and 4 share a name, and 2, 4 and 13 share an icon, so only the id tells
                // these types apart.
                case 4:
                    name = ResourceUtils.getString(R.string.compute_mode_fast);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_cycle), "");
                    break;
                case 5:
                    name = ResourceUtils.getString(R.string.compute_mode_cycle_gravel);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_gravel_bike), "");
                    break;
                case 6:
                    name = ResourceUtils.getString(R.string.car);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_car), "");
                    break;
                case 7:
                    name = ResourceUtils.getString(R.string.compute_motorcycle);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_motorcycle), "");
                    break;
                case 8:
                    name = ResourceUtils.getString(R.string.compute_cycle_mtb);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_mountain_bike), "");
                    break;
                case 9:
                    name = ResourceUtils.getString(R.string.compute_cycle_racing);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_road_bike), "");
                    break;
                case 10:
                    name = ResourceUtils.getString(R.string.compute_foot_hike);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_tourist), "");
                    break;
                case 11:
                    name = ResourceUtils.getString(R.string.compute_foot_climb);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_mountaineering), "");
                    break;
                case 12:
                    name = ResourceUtils.getString(R.string.compute_cross_country_skiing);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_cross_country_skiing), "");
                    break;
                case 13:
                    name = ResourceUtils.getString(R.string.compute_mode_touring);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_type_cycle), "");
                    break;
                default:
                    name = ResourceUtils.getString(R.string.unknown);
                    computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.var_empty), "");
                    break;
            }
        } else {
            name = ResourceUtils.getString(R.string.draw_manually);
            computeType = new ComputeType(i, i, name, ResourceUtils.getResourceName(R.drawable.ic_path_add_new), "");
        }
        return computeType;
    }
}
