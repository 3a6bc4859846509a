/*
 * Supplies one of many unrelated values from a no-argument function, chosen by the mode fixed at
 * construction, so one class can serve as several lazy initializers, as OsGridFormat does with
 * mode 1. Several modes return a fresh Compose state or object on each invoke. Modes 10 and 13
 * write a folder preference, mode 15 loads shared points and tracks from their databases, and mode
 * 22 builds a network client. The constructor taking a view model fixes mode 15 and keeps no
 * reference to its argument. Modes 2, 23 and 24 throw, and modes without a case return Unit.
 */
package app.coordinate;

import android.graphics.PathMeasure;

import ads.AdSizeLabel;
import app.account.AccountApi;
import app.api.RetrofitFactory;
import app.browse.FolderPrefs;
import app.context.ResourceUtils;
import app.dispatch3.AbstractPreference;
import app.errors.CodedException;
import app.json.JsonFactory;
import app.library.MyLibraryViewModel;
import app.locus.ui.CrsTransforms;
import app.locus.util2.LocusUtils;
import app.network.RequestConfigurator;
import app.share2.SharedItemsCache;
import app.track4.TrackUtils;
import app.track6.GeocachePointItem;
import app.track6.TrackItem;
import app.util7.AppUtils;

import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.drariNoV2.presentation.maps.DrariNoHandler;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import weltatra.android.locus.R;

/**
 * Provides a lazily computed value; the value returned depends on the mode.
 */
public final class SwitchProvider implements kotlin.jvm.functions.Function0 {
    public final int mode;

    public SwitchProvider(int i) {
        this.mode = i;
    }

    public SwitchProvider(MyLibraryViewModel myLibraryViewModel) {
        this.mode = 15;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        switch (this.mode) {
            case 0: {
                // Eight entries mapping the strings "13" to "20" to single Hangul syllables; a new
                // map is built on each call.
                HashMap map = new HashMap<>();
                map.put("13", "가");
                map.put("14", "나");
                map.put("15", "다");
                map.put("16", "라");
                map.put("17", "마");
                map.put("18", "바");
                map.put("19", "사");
                map.put("20", "아");
                return map;
            }
            case 1:
                // Transform from EPSG 4326 to 27700, the one OsGridFormat's lazy converter holds.
                return CrsTransforms.getTransform(4326, 27700);
            case 2:
                // No site builds case 2; its body stands in SwitchProviderUnresolved.
                throw new IllegalStateException("case 2 not written");
            case 3:
                // A Compose path measure wrapping a new platform PathMeasure.
                return new androidx.compose.ui.graphics.AndroidPathMeasure(new PathMeasure());
            case 4:
                return unit2;
            case 5:
                // Modes 5, 11, 12 and 19 each return a new state starting at false; under the
                // structural policy, writing an equal value is not treated as a change.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 6:
                return new DrariNoHandler.EnabledPref();
            // Modes 7 to 9 return fixed status texts.
            case 7:
                return "stopped";
            case 8:
                return "connectGatt registered no client";
            case 9:
                return "client registered with autoConnect, waiting for the device";
            case 10: {
                UUID uuid = MyLibraryActivity.folderUuid;
                // Writes 2 to the preference from FolderPrefs.getLazyPref; mode 13 makes the same
                // call writing 1.
                AbstractPreference.setValueWithDefaults(FolderPrefs.getLazyPref(), 2, false, false, 14);
                return unit2;
            }
            case 11: {
                UUID uuid = MyLibraryActivity.folderUuid;
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }
            case 12: {
                UUID uuid = MyLibraryActivity.folderUuid;
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }
            case 13: {
                UUID uuid = MyLibraryActivity.folderUuid;
                AbstractPreference.setValueWithDefaults(FolderPrefs.getLazyPref(), 1, false, false, 14);
                return unit2;
            }
            case 14: {
                UUID uuid = MyLibraryActivity.folderUuid;
                return unit2;
            }
            case 15: {
                // Builds a Triple of an empty list, the shared points and the shared tracks as
                // folder items. Each UUID from the shared cache becomes a database id, one id per
                // UUID in list order, and the items are then loaded by those ids.
                ArrayList pointUuids = SharedItemsCache.pointItems.getTrackIds();
                // collectionSizeOrDefault presizes the list to the source's size, or to 10 when
                // the source is not a collection.
                ArrayList pointIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(pointUuids, 10));
                for (UUID uuid : (ArrayList<UUID>) pointUuids) {
                    pointIds.add(Long.valueOf(config.ConfigFactory.getPointsDatabase().getItemIdByUuid(uuid)));
                }
                ArrayList points = config.ConfigFactory.getPointsDatabase().getItemsByIds(kotlin.collections.CollectionsKt.toLongArray(pointIds));
                ArrayList pointFolderItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(points, 10));
                for (GeocachePointItem geocachePointItem : (ArrayList<GeocachePointItem>) points) {
                    // The item's timestamp field serves as its id for the visibility checks.
                    long id = geocachePointItem.timestamp;
                    // A point starts visible if its id belongs to the points database and that
                    // database's visibility set contains it; otherwise it is visible if the
                    // settings hold an entry for the id. Every item gets true as its last
                    // argument.
                    pointFolderItems.add(new FolderItem.Point(geocachePointItem,
                            androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.valueOf(config.ConfigFactory.isInDatabaseId(id)
                                    ? config.ConfigFactory.getPointsDatabase().getItemsVisibility().containsItem(id)
                                    : LocusUtils.getSettings().findEntry(id) != null), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy()), true));
                }
                ArrayList trackUuids = SharedItemsCache.trackItems.getTrackIds();
                ArrayList trackIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(trackUuids, 10));
                for (UUID uuid : (ArrayList<UUID>) trackUuids) {
                    // from its callers: the tracks database's UUID lookup (BaseItemsDatabase.getItemIdByUuid) and its
                    // summaries by ids in the given order (DbTracksProvider.getItemsSimple3), as the points side reads them.
                    trackIds.add(Long.valueOf(AppUtils.getTracksDatabase().getItemIdByUuid(uuid)));
                }
                ArrayList allTracksByIds = AppUtils.getTracksDatabase().getItemsSimple3(kotlin.collections.CollectionsKt.toLongArray(trackIds));
                ArrayList trackFolderItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(allTracksByIds, 10));
                for (TrackItem trackItem : (ArrayList<TrackItem>) allTracksByIds) {
                    // A track's starting visibility is whether TrackUtils reports it on the map.
                    trackFolderItems.add(new FolderItem.Track(trackItem,
                            androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.valueOf(TrackUtils.isTrackOnMap(trackItem.timestamp)), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy()), true));
                }
                // The first element is always empty.
                return new kotlin.Triple(kotlin.collections.CollectionsKt.emptyList(), pointFolderItems, trackFolderItems);
            }
            case 16:
                return new AdSizeLabel();
            case 17:
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf("", androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 18:
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf("", androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 19:
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 20:
                // A distinct key per call, with a random UUID appended.
                return "attachments_detail_" + UUID.randomUUID();
            case 21:
                return unit2;
            case 22: {
                String uri;
                if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
                    uri = ResourceUtils.getString(R.string.ase_uri_base_dev);
                } else {
                    uri = ResourceUtils.getString(R.string.ase_uri_base_prod);
                }
                // a blank uri is treated as missing
                if (kotlin.text.StringsKt.isBlank(uri)) {
                    uri = null;
                }
                if (uri == null) {
                    // sneakyThrow never returns; the throw in front of it only lets the compiler
                    // treat this branch as ending. A missing or blank URI therefore surfaces as
                    // CodedException with code 13.
                    throw sneakyThrow(new CodedException("Incorrect Uri defined for AccountService", 13));
                }
                kotlin.Lazy jsonDefault = JsonFactory.lazyInstance;
                // JSON converter with a date adapter that takes ISO-like timestamps with or
                // without milliseconds.
                json2.JsonAnnotationFactory json = JsonFactory.createConverterFactory(new Object[]{new UtilsJsonAco.MoshiAdapterDate(new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS",
                        "yyyy-MM-dd'T'HH:mm:ss"}, null)}, null, 6);
                LogCategory category = LogCategory.CORE;
                // Logs at debug level only when the CORE category's minimum level is 3 or lower,
                // using LoggerDefault when no logger instance is set.
                if (category.settings.minLevel <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.tagFor(category, null), "AccountService, creating client, uri: ".concat(uri), null);
                }
                // Each call builds a new client on the chosen URI, with the JSON converter and
                // RequestConfigurator mode 4, and returns its AccountApi implementation.
                return (AccountApi) RetrofitFactory.create(uri, json, new RequestConfigurator(4)).create(AccountApi.class);
            }
            case 23:
            case 24:
                // No site builds cases 23 and 24; their bodies stand in SwitchProviderUnresolved.
                throw new IllegalStateException("case " + this.mode + " not written");
            // Modes 25 to 27 and any mode without a case return Unit.
            case 25:
                return unit2;
            case 26:
                return unit2;
            case 27:
                return unit2;
            default:
                return unit2;
        }
    }

    // Rethrows a checked exception (the Kotlin original declares none) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the given throwable is thrown unchanged. T is
        // inferred as RuntimeException at the call, so no throws clause is needed there.
        throw (T) thrown;
    }
}
