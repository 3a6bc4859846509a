/*
 * Builds the icon picker's list for one of three bundled icon collections, chosen by the integer
 * type. The first is POI images found in the icons_poi asset folder and grouped by that folder's
 * info.xml catalog. The second is activity and transport drawables in fixed groups. The third is
 * Garmin-style assets named by IconLoader's arrays. Each branch fills a flat list where a header
 * item is followed by its icons, using the IconSet helpers, then wraps it in an IconPickerAdapter
 * with the caller's listener as click handler and a per-collection long-click handler. Exceptions
 * from asset access leave createAdapter unchecked through rethrow.
 */
package app.icons;

import android.content.Context;
import android.content.res.AssetManager;

import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.files2.FileTypes;
import app.geotagged.GeotaggedMediaModule;
import app.holder4.TaggedHolder;
import app.locus.util2.ItemSerializer;
import app.locus.util2.NamedListHolder;
import app.locus.util2.NamedValueHolder;
import app.locus.util2.StringPrefMap;
import app.map.util.AppDelegate;
import app.maps.MapFeatures;
import app.runtime.AppBase;
import app.searchpager.SwitchLambda;
import app.streams.StreamUtils;
import app.support2.ObjectWrapper;
import kotlin.text.StringsKt;
import app.util12.DynamicHolder;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import weltatra.android.locus.R;

public final class BuiltInIconSet extends IconSet {

    /**
     * Shared instances for the three collections; the type is fixed at construction, so each
     * instance builds the same kind of list every time.
     */
    public static final BuiltInIconSet poiIcons = new BuiltInIconSet(0);
    public static final BuiltInIconSet activityIcons = new BuiltInIconSet(1);
    public static final BuiltInIconSet garminIcons = new BuiltInIconSet(2);

    // 0 = POI icons, 1 = activity icons, other = Garmin icons
    public final int type;

    public BuiltInIconSet(int type) {
        this.type = type;
    }

    /**
     * Builds a fresh list and adapter on every call with nothing cached, so the POI branch reopens
     * info.xml and rescans its asset folder each time.
     */
    @Override
    public IconPickerAdapter createAdapter(Context context, SwitchLambda listener) {
        try {
            switch (type) {
                case 0: {
                    ArrayList list = new ArrayList<>();
                    // The info.xml catalog supplies group titles and, for each group, the icon
                    // names to look for; if opening or reading it fails, the exception goes to the
                    // outer catch, not the local one below.
                    InputStream stream = AppContextHolder.getApp().getAssets().open("icons_poi/info.xml");
                    byte[] bytes = StreamUtils.readLimited(0, stream);
                    ItemSerializer metadata = new ItemSerializer(bytes);
                    ArrayList iconNames;
                    try {
                        AssetManager assets = ((AppBase) AppContextHolder.getApp()).getAssets();
                        iconNames = new ArrayList<>();
                        String[] files = assets.list("icons_poi");
                        for (String fileName : files) {
                            if (FileTypes.isImageUrl(fileName)) {
                                iconNames.add(fileName);
                            }
                        }
                    } catch (IOException e) {
                        // A failed folder listing is logged when the category check below allows
                        // it and replaced by an empty list, so no catalog group matches anything
                        // and the picker shows no POI icons instead of failing.
                        LogCategory category = LogCategory.f;
                        if (category.b.a <= 6) {
                            ILogger logger = Logger.a;
                            (logger == null ? LoggerDefault.a : logger)
                                    .d(Logger.a(category, null), "getLocusIconsName(icons_poi)", e);
                        }
                        iconNames = new ArrayList<>();
                    }
                    // Groups are visited in catalog order, and each catalog name takes at most one
                    // file: the first listed file whose name starts with it, ignoring case. For
                    // example, with Bar.png and barber.png listed in that order, the entry bar
                    // takes Bar.png, and barber.png stays available for a later entry.
                    for (NamedListHolder group : (ArrayList<NamedListHolder>) metadata.catalog.groups) {
                        ArrayList matched = new ArrayList<>();
                        for (NamedValueHolder icon : (ArrayList<NamedValueHolder>) group.entries) {
                            for (String name : (ArrayList<String>) iconNames) {
                                if (StringsKt.startsWith(name, icon.name, true)) {
                                    matched.add(name);
                                    // Removing the file keeps any later entry or group from
                                    // claiming it again. The immediate break stops the enhanced
                                    // for loop from advancing over a list that was just modified,
                                    // which would otherwise throw ConcurrentModificationException.
                                    iconNames.remove(name);
                                    break;
                                }
                            }
                        }
                        // A group that matched no file gets no header at all.
                        if (!matched.isEmpty()) {
                            IconSet.addAssetItems(((StringPrefMap) group.a).getValue(), list,
                                    (String[]) matched.toArray(new String[0]), "icons_poi/");
                        }
                    }
                    // Files that no catalog entry claimed are shown last, under a group titled
                    // with the various string, in the order the folder listing gave them.
                    if (!iconNames.isEmpty()) {
                        String stringRes = ResourceUtils.getStringRes(R.string.various);
                        IconSet.addAssetItems(stringRes, list, (String[]) iconNames.toArray(new String[0]), "icons_poi/");
                    }
                    IconPickerAdapter adapter = new IconPickerAdapter(context, list);
                    adapter.clickListener = new DynamicHolder(listener);
                    adapter.longClickListener = new PoiIconPopupListener();
                    return adapter;
                }
                // Activity icons come from compiled drawables rather than assets. Each array is
                // one header group, and addResourceItems turns each id into its resource name,
                // which becomes the item payload.
                case 1: {
                    ArrayList list = new ArrayList<>();
                    String stringRes = ResourceUtils.getStringRes(R.string.activities_land);
                    IconSet.addResourceItems(stringRes, list,
                            new Integer[]{R.drawable.ic_type_walking, R.drawable.ic_type_nordic_walking,
                            R.drawable.ic_type_tourist, R.drawable.ic_type_tourists,
                            R.drawable.ic_type_mountaineering, R.drawable.ic_type_runner,
                            R.drawable.ic_type_runners, R.drawable.ic_type_cycle, R.drawable.ic_type_road_bike,
                            R.drawable.ic_type_gravel_bike, R.drawable.ic_type_mountain_bike,
                            R.drawable.ic_type_scooter, R.drawable.ic_type_via_ferrata, R.drawable.ic_type_climbing,
                            R.drawable.ic_type_bouldering, R.drawable.ic_type_roller,
                            R.drawable.ic_type_skateboarding});
                    stringRes = ResourceUtils.getStringRes(R.string.activities_winter);
                    IconSet.addResourceItems(stringRes, list,
                            new Integer[]{R.drawable.ic_type_snowshoeing, R.drawable.ic_type_cross_country_skiing,
                            R.drawable.ic_type_downhill_skiing, R.drawable.ic_type_snowboarding,
                            R.drawable.ic_type_ski_mountaineering, R.drawable.ic_type_ski_jumping,
                            R.drawable.ic_type_ice_skating, R.drawable.ic_type_sledding,
                            R.drawable.ic_type_snowkiting});
                    stringRes = ResourceUtils.getStringRes(R.string.activities_water);
                    IconSet.addResourceItems(stringRes, list,
                            new Integer[]{R.drawable.ic_type_swim, R.drawable.ic_type_diving,
                            R.drawable.ic_type_kayaking, R.drawable.ic_type_rowing, R.drawable.ic_type_canoeing,
                            R.drawable.ic_type_powerkiting, R.drawable.ic_type_sailing, R.drawable.ic_type_surfing,
                            R.drawable.ic_type_windsurfing, R.drawable.ic_type_waterskiing});
                    stringRes = ResourceUtils.getStringRes(R.string.activities_various);
                    IconSet.addResourceItems(stringRes, list,
                            new Integer[]{R.drawable.ic_type_paragliding, R.drawable.ic_type_glide,
                            R.drawable.ic_type_golf, R.drawable.ic_type_horse, R.drawable.ic_type_workout,
                            R.drawable.ic_type_tennis, R.drawable.ic_type_dog_walking, R.drawable.ic_type_shopping});
                    stringRes = ResourceUtils.getStringRes(R.string.transportation);
                    IconSet.addResourceItems(stringRes, list,
                            new Integer[]{R.drawable.ic_type_car, R.drawable.ic_type_car_fast,
                            R.drawable.ic_type_car_short, R.drawable.ic_type_car_4x4, R.drawable.ic_type_motorcycle,
                            R.drawable.ic_type_dirtbike, R.drawable.ic_type_motorcycle_classic,
                            R.drawable.ic_type_quadbike, R.drawable.ic_type_motorboat,
                            R.drawable.ic_type_water_scooter, R.drawable.ic_type_boat,
                            R.drawable.ic_type_snowmobile, R.drawable.ic_type_aero, R.drawable.ic_type_helicopter,
                            R.drawable.ic_type_bus, R.drawable.ic_type_train, R.drawable.ic_type_tram,
                            R.drawable.ic_type_subway, R.drawable.ic_type_truck});
                    stringRes = ResourceUtils.getStringRes(R.string.various);
                    IconSet.addResourceItems(stringRes, list,
                            new Integer[]{R.drawable.ic_type_noactivity, R.drawable.ic_type_geocaching,
                            R.drawable.ic_tracks, R.drawable.ic_track_record, R.drawable.ic_track_record_l1,
                            R.drawable.ic_track_record_l2, R.drawable.ic_text_record, R.drawable.ic_track_info,
                            R.drawable.ic_statistic, R.drawable.ic_type_accessible, R.drawable.ic_type_city,
                            R.drawable.ic_type_child_friendly, R.drawable.ic_type_my_tracks, R.drawable.ic_type_osm,
                            R.drawable.ic_type_pets, R.drawable.ic_type_work, R.drawable.ic_type_navy,
                            R.drawable.ic_type_snow});
                    IconPickerAdapter adapter = new IconPickerAdapter(context, list);
                    adapter.clickListener = new TaggedHolder(listener, 27);
                    adapter.longClickListener = new AppDelegate();
                    return adapter;
                }
                // Garmin icons are asset files under icons_garmin whose names come from
                // IconLoader's fixed arrays, not from a folder listing. Group membership and order
                // are therefore set by those arrays, and each array gets a header even if it is
                // empty.
                default: {
                    ArrayList list = new ArrayList<>();
                    String stringRes = ResourceUtils.getStringRes(R.string.outdoor);
                    IconSet.addAssetItems(stringRes, list, IconLoader.trailIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.hunting);
                    IconSet.addAssetItems(stringRes, list, IconLoader.huntingIcons, "icons_garmin/");
                    // The service icons appear under the transportation title, the same title the
                    // activity collection uses for its vehicle group.
                    stringRes = ResourceUtils.getStringRes(R.string.transportation);
                    IconSet.addAssetItems(stringRes, list, IconLoader.serviceIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.business);
                    IconSet.addAssetItems(stringRes, list, IconLoader.placeIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.marker);
                    IconSet.addAssetItems(stringRes, list, IconLoader.colorShapeIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.civil);
                    IconSet.addAssetItems(stringRes, list, IconLoader.civicIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.marine);
                    IconSet.addAssetItems(stringRes, list, IconLoader.marineIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.aviation);
                    IconSet.addAssetItems(stringRes, list, IconLoader.aviationIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.navigation_aid);
                    IconSet.addAssetItems(stringRes, list, IconLoader.navaidIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.contacts);
                    IconSet.addAssetItems(stringRes, list, IconLoader.contactIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.dogs);
                    IconSet.addAssetItems(stringRes, list, IconLoader.dogIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.letters);
                    IconSet.addAssetItems(stringRes, list, IconLoader.letterIcons, "icons_garmin/");
                    stringRes = ResourceUtils.getStringRes(R.string.numbers);
                    IconSet.addAssetItems(stringRes, list, IconLoader.numberIcons, "icons_garmin/");
                    IconPickerAdapter adapter = new IconPickerAdapter(context, list);
                    adapter.clickListener = new ObjectWrapper(listener, 28);
                    adapter.longClickListener = new GeotaggedMediaModule();
                    return adapter;
                }
            }
        } catch (Throwable thrown) {
            // Any failure, including the checked IOException from opening info.xml, is passed on
            // unchanged through rethrow; the throw keyword here only satisfies the compiler, since
            // rethrow never returns normally.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from asset access without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as
        // it is, without wrapping, and callers do not have to declare it.
        throw (T) thrown;
    }
}
