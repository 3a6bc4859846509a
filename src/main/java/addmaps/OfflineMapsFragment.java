/*
 * Lists online maps as groups of items in one of four display modes: 2001, 2003, 2004 and 2005,
 * with 2001 as the default. buildItems fills the groups for the current mode, using
 * OnlineManager.forEachProvider for the first three and usage statistics for 2005. It then drops
 * empty groups, except groups of type 3, and sorts the children and then the groups. Item rows
 * come from createItem. The fragment also listens on the EventBus between onCreate and onDestroy:
 * item events open a map or its detail, and string results either store a subscription value or
 * set the cache validity of the map held in selectedMapId.
 */
package addmaps;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.LinearLayout;

import app.action.ActionDispatcher;
import app.actions.OnlineMapDetailFragment;
import app.ads.GeneralUtilsKt;
import app.chart.track.ComposeSemanticsLambda;
import app.compass.calibration.DeviceUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.convert.LooseValueParser;
import app.dashboard.panel.UiActionHandler;
import app.dialog.MiscUtilsKt;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.dispatch2.MapUtils;
import app.dispatch8.OnlineMapUtils;
import app.nortarex.DualAdapterGroup;
import app.nortarex.DualAdapterItem;
import app.nortarex.DualAdapterSubItem;
import app.nortarex.ItemButtonClickListener;
import app.events3.IndexedItem;
import app.geocaching2.GeocachingUtils;
import app.getstring.OnGetStringResult;
import app.geocache4.WaypointPanelLambda;
import app.graphics.BitmapHelper;
import app.livetrack.MapAreaComparator;
import app.locus.background.AppLanguage;
import app.locus.background.PaidStorage;
import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;
import app.locus.util.AppHelpers;
import app.locus.util2.LocusUtils;
import app.map.layers.OnlineManager;
import app.map.layers.OnlineMapLayer;
import app.map.online.AppActionTask;
import app.maps.model.BoundsComparator;
import app.map.style.OnlineMapStats;
import app.net2.HtmlUtils;
import app.store.items.ItemRegistry;
import app.storeitems.LoadingSwitcher;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import app.ui4.AnalyticsParams;
import app.ui6.AnnotatedText;
import app.util.MapToolkit;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.features.mapDownload.MapDownloadService;
import com.dradenia.locus.features.mapManager.old.MapManagerActivity;
import com.dradenia.locus.gui.screens.getString.GetStringResult;
import com.dradenia.locus.maps.utils.MapUsageCounter;
import com.dradenia.locus.settings.PrefsExpert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.ThreadMode;

public class OfflineMapsFragment extends DisplayModeMenuBase {

    /**
     * Read once, when the fragment is built; createItem marks only the item whose mapId equals it
     * as enabled.
     */
    public final int currentMapId = LocusUtils.getMapContent().getActiveOnlineId();

    /**
     * Read when a result with request code 1254 arrives, to find the map whose cache validity
     * changes, so it must hold that map's id before the result comes back.
     */
    public int selectedMapId;

    @Override
    public final ItemButtonClickListener createDecorator() {
        return new MapItemMenuHandler(this);
    }

    @Override
    public final int getDefaultDisplayMode() {
        return 2001;
    }

    @Override
    public final boolean canShowDetail() {
        return false;
    }

    @Override
    public final void onPreLoad() {
        ((MapManagerActivity) this.host).insertSpaceForFab2(this);
    }

    @Override
    public final void onTopContentReady(LinearLayout linearLayout) {
        // The hint shows only when no download is running and unfinished download configs exist
        // (non-null); its text is empty and its action goes to ActionDispatcher with code 25.
        if (!MapDownloadService.isDownloadRunning() && app.map.util.LocusUtils.getUnfinishedDownloadConfigs() != null) {
            DeviceUtils.addColoredHintInfo(linearLayout, "", new ActionDispatcher(this, 25));
        }
    }

    /**
     * The display mode i picks the description. 2001 uses the map type names of the sources; 2003
     * adds the map name in parentheses, for example "Street (Topo)"; 2004 uses host names plus the
     * name. Any other mode returns null before badges or extras are added.
     */
    public final DualAdapterSubItem createItem(OnlineMapLayer onlineMapLayer, int i) {
        int i2 = onlineMapLayer.mapId;
        DualAdapterSubItem createListItem;
        boolean z = i2 == this.currentMapId;
        if (i == 2001) {
            createListItem = createListItem(onlineMapLayer, z);
            LocusUtils.getDataStore().getStorage();
            String str = onlineMapLayer.name;
            // For a layer with this name, the bitmap and uri are cleared so the layer's own icon
            // resource is the image used.
            if (str.equalsIgnoreCase("Dradenia") || str.equalsIgnoreCase("Dradenia")) {
                int i3 = onlineMapLayer.iconResId;
                createListItem.imageBitmap = null;
                createListItem.imageUri = null;
                createListItem.imageRes = i3;
            }
            createListItem.desc = OnlineMapUtils.getMapTypeNames(onlineMapLayer.sources).toString();
        } else if (i == 2003) {
            createListItem = createListItem(onlineMapLayer, z);
            createListItem.desc = MiscUtilsKt.appendToString(OnlineMapUtils.getMapTypeNames(onlineMapLayer.sources).append(" ("), onlineMapLayer.name, ")");
            createListItem.setImage(AppHelpers.drawToBitmap(onlineMapLayer.getIconDrawable(), null));
        } else {
            if (i != 2004) {
                createListItem = null;
            } else {
                createListItem = createListItem(onlineMapLayer, z);
                CharSequence hostNames = OnlineMapUtils.appendNames(new StringBuilder(), onlineMapLayer.hosts, false);
                createListItem.desc = MiscUtilsKt.appendToString(new StringBuilder().append((Object) hostNames).append(" ("), onlineMapLayer.name, ")");
                createListItem.setImage(AppHelpers.drawToBitmap(onlineMapLayer.getIconDrawable(), null));
            }
        }
        if (createListItem == null) {
            return null;
        }
        // The store badge goes only on enabled maps with store access; the premium badge below
        // overwrites textInfo when it applies.
        if (onlineMapLayer.enabled && MapToolkit.hasStoreAccess(onlineMapLayer)) {
            CharSequence spannedDefault = HtmlUtils.toSpannedDefault(BitmapHelper.getImgTag(R.drawable.ic_store));
            if (spannedDefault == null) {
                spannedDefault = "";
            }
            createListItem.textInfo = spannedDefault;
        }
        // The badge of the premium tier the map requires (OnlineManager gives maps 26 and 28 the gold one).
        if (onlineMapLayer.palette instanceof app.store.items.PremiumPromoItem && ((app.store.items.PremiumPromoItem) onlineMapLayer.palette).getIcon() != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            GeneralUtilsKt.appendImage(spannableStringBuilder, ((app.store.items.PremiumPromoItem) onlineMapLayer.palette).getIcon(), null, 0);
            createListItem.textInfo = spannableStringBuilder;
        }
        if ((Boolean) ((PrefBoolean) PrefsExpert.SHOW_MAP_ZOOMS.getValue()).get()) {
            // Zoom levels are shown shifted down by 8: minZoom 8 and max zoom 26 show as "0 - 18".
            createListItem.appendDesc(ResourceUtils.getStringRes(R.string.zooms) + ": " + (onlineMapLayer.minZoom - 8) + " - " + (onlineMapLayer.getMaxZoom() - 8), false);
        }
        // Appends the map id, for example " (26)".
        if (ItemRegistry.getBasicItem().isEnabled()) {
            createListItem.appendDesc(" (" + i2 + ")", false);
        }
        createListItem.enabled = z;
        // fillRecentMaps later overwrites extraId with the item's position in its group.
        createListItem.extraId = onlineMapLayer.defaultPriority;
        return createListItem;
    }

    public static DualAdapterSubItem createListItem(OnlineMapLayer onlineMapLayer, boolean z) {
        // The item id is the map id as text; isItemLocked parses it back into a number.
        DualAdapterSubItem subItemTwoLine = new DualAdapterSubItem(String.valueOf(onlineMapLayer.mapId), 0, onlineMapLayer.variant, null);
        subItemTwoLine.rightItemType = 2;
        subItemTwoLine.extraData = onlineMapLayer;
        subItemTwoLine.enabled = z;
        return subItemTwoLine;
    }

    @Override
    public final boolean isItemLocked(DualAdapterSubItem dualAdapterSubItem) {
        // Id 1312 returns at once without the map callback. Every other item starts the map
        // callback, and this method returns true in both cases.
        if (LooseValueParser.parseIntOr(0, dualAdapterSubItem.itemId) == 1312) {
            return true;
        }
        OnlineMapLayer onlineMapLayer = (OnlineMapLayer) dualAdapterSubItem.extraData;
        LocusUtils.getDataStore().getStorage();
        MapUtils.runWithMapCallback(this.host, onlineMapLayer.mapId, false, new ComposeSemanticsLambda(this));
        return true;
    }

    @Override
    public final void prepareItem(DualAdapterSubItem dualAdapterSubItem) {
    }

    @Override
    public final ArrayList buildItems() {
        ArrayList arrayList = new ArrayList();
        int lastDisplayMode = getLastDisplayMode();
        if (lastDisplayMode == 2001) {
            boolean[] zArr = {false};
            String currentLanguageCode = AppLanguage.currentLanguageCode();
            OnlineManager.forEachProvider(new ProviderGroupLambda(this, arrayList, zArr, currentLanguageCode), true);
            // Every element must be a DualAdapterGroup, or the cast throws.
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                DualAdapterItem dualAdapterItem = (DualAdapterGroup) arrayList.get(i2);
                CharSequence charSequence = dualAdapterItem.desc;
                if (charSequence != null && charSequence.length() != 0) {
                    // more than three commas in the description: show a generic label instead
                    int length = dualAdapterItem.desc.length();
                    int i3 = 0;
                    // Counting stops once a fourth comma is found: "A, B, C, D" has three commas
                    // and keeps its text, while "A, B, C, D, E" has four and is replaced.
                    for (int i4 = 0; i4 < length; i4++) {
                        if (dualAdapterItem.desc.charAt(i4) == ',') {
                            i3++;
                        }
                        if (i3 > 3) {
                            break;
                        }
                    }
                    if (i3 > 3) {
                        String string = this.host.getString(R.string.various);
                        if (string != null) {
                            dualAdapterItem.desc = string;
                        }
                    }
                }
            }
        } else if (lastDisplayMode == 2003) {
            OnlineManager.forEachProvider(new MapSourceListLambda(this, arrayList, 1), true);
        } else if (lastDisplayMode == 2004) {
            OnlineManager.forEachProvider(new MapSourceListLambda(this, arrayList, 0), true);
        } else if (lastDisplayMode == 2005) {
            // Mode 2005 builds two groups: id "0" holds up to 5 maps by recent use, and id "1"
            // holds up to 25 maps in the order of the BoundsComparator. Each group is added only
            // if fillRecentMaps put items into it.
            DualAdapterGroup dualAdapterGroup = new DualAdapterGroup("0", 0, ResourceUtils.getStringRes(R.string.last_used), null);
            dualAdapterGroup.expanded = false;
            dualAdapterGroup.groupType = 3;
            MapUsageCounter.INSTANCE.getClass();
            List<OnlineMapStats> listUsagesById = MapUsageCounter.listUsagesById();
            // The comparator puts b before a, so the newest use comes first: a lastUsed of 200
            // sorts before 100.
            fillRecentMaps(dualAdapterGroup, 5, CollectionsKt.sortedWith(listUsagesById, (OnlineMapStats a, OnlineMapStats b) -> Long.compare(b.lastUsed, a.lastUsed)));
            if (!dualAdapterGroup.children.isEmpty()) {
                arrayList.add(dualAdapterGroup);
            }
            DualAdapterGroup dualAdapterGroup2 = new DualAdapterGroup("1", 1, ResourceUtils.getStringRes(R.string.most_used), null);
            dualAdapterGroup2.expanded = false;
            dualAdapterGroup2.groupType = 3;
            List<OnlineMapStats> listUsagesById2 = MapUsageCounter.listUsagesById();
            fillRecentMaps(dualAdapterGroup2, 25, CollectionUtils.sortedCopy(listUsagesById2, new BoundsComparator(new WaypointPanelLambda(7), 21)));
            if (!dualAdapterGroup2.children.isEmpty()) {
                arrayList.add(dualAdapterGroup2);
            }
        }
        MapAreaComparator mapAreaComparator = new MapAreaComparator(3);
        // Walking backwards keeps the indexes of unvisited groups valid when one is removed.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            DualAdapterGroup dualAdapterGroup3 = (DualAdapterGroup) arrayList.get(size);
            List list = dualAdapterGroup3.children;
            // Groups of type 3 are kept even when empty; all other empty groups are removed.
            if (list.isEmpty() && dualAdapterGroup3.groupType != 3) {
                arrayList.remove(size);
            } else {
                Collections.sort(list, mapAreaComparator);
            }
        }
        // Sorts by the groups' natural ordering, so DualAdapterGroup must be Comparable or this
        // throws.
        Collections.sort(arrayList);
        return arrayList;
    }

    @Override
    public final void showEmptyState(LoadingSwitcher loadingSwitcher) {
        LoadingSwitcher.showInfoState$default(loadingSwitcher, R.drawable.ic_map, new AnnotatedText(R.string.nothing_here_yet, new AnnotatedText[0], 0L, 252), null, null, null, 120);
        MapManagerActivity mapManagerActivity = (MapManagerActivity) this.host;
        // The floating button of the empty state opens the add-maps action of the host activity.
        loadingSwitcher.setFabAction(R.drawable.ic_add, new AddMapsClickListener(mapManagerActivity, 0));
    }

    @Override
    public final AnalyticsParams getState() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem indexedItem) {
        // The item is cast to OnlineMapLayer. Index 1 runs the map callback, index 2 opens the
        // detail, and any other index is ignored.
        OnlineMapLayer onlineMapLayer = (OnlineMapLayer) indexedItem.item;
        int index = indexedItem.index;
        if (index != 1) {
            if (index != 2) {
                return;
            }
            openMapDetail(onlineMapLayer);
            return;
        }
        LocusUtils.getDataStore().getStorage();
        MapUtils mapUtils = MapUtils.INSTANCE;
        MapUtils.runWithMapCallback(this.host, onlineMapLayer.mapId, false, new ComposeSemanticsLambda(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnGetStringResult onGetStringResult) {
        // Request 64 stores the text as a subscription preference, confirms it, finishes the host
        // and posts AppActionTask 1000 ms later. Request 1254 changes the cache validity of the
        // selected map. Any other code, or a null result, does nothing.
        int requestCode = onGetStringResult.getRequestCode();
        GetStringResult getStringResult = onGetStringResult.getResult();
        Toaster toaster = Toaster.INSTANCE;
        if (requestCode == 64) {
            if (getStringResult == null) {
                return;
            }
            // Empty text shows an alert and stores nothing.
            if (getStringResult.text.isEmpty()) {
                Toaster.showAlert(R.string.unexpected_problem);
                return;
            }
            PaidStorage.prim.putPref(getStringResult.text, "KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION");
            Toaster.showShort(toaster, R.string.process_successful);
            this.host.finish();
            this.handler.postDelayed(new AppActionTask(2), 1000L);
            return;
        }
        if (requestCode != 1254 || getStringResult == null) {
            return;
        }
        // Returns silently when the selected map no longer exists.
        OnlineMapLayer map2 = OnlineManager.INSTANCE.getMap(this.selectedMapId);
        if (map2 == null) {
            return;
        }
        // Empty text resets validity to the provider's maximum hours and reports the new value.
        if (getStringResult.text.isEmpty()) {
            map2.getSqlProvider().setValidHours(map2.getSqlProvider().getMaxHours(), false);
            Toaster.showInfo(toaster, ResourceUtils.getStringFormat(new Object[]{formatValidity(map2.getSqlProvider().getValidHours())}, R.string.cache_timeout_set_X), null, 6);
            return;
        }
        // The text goes through parseIntOr with 0 as the fallback; if setValidHours returns false,
        // the warning below shows the allowed maximum.
        if (map2.getSqlProvider().setValidHours(LooseValueParser.parseIntOr(0, getStringResult.text), false)) {
            Toaster.showInfo(toaster, ResourceUtils.getStringFormat(new Object[]{formatValidity(map2.getSqlProvider().getValidHours())}, R.string.cache_timeout_set_X), null, 6);
            return;
        }
        String formatValidity = formatValidity(map2.getSqlProvider().getMaxHours());
        String str = ResourceUtils.getStringFormat(new Object[]{formatValidity}, R.string.max_value_is_X);
        ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
        // The warning has the invalid-value text, a blank line, then the maximum, for example the
        // maximum formatted as days.
        toastBuilder.text = ResourceUtils.getStringRes(R.string.invalid_value) + "\n\n" + str;
        toastBuilder.show(0L);
    }

    // cache validity as text: unlimited, in hours below one day, else in days
    private static String formatValidity(int hours) {
        // Worked cases: Integer.MAX_VALUE gives the unlimited text, 12 gives the hours form with
        // "12", and 36 gives the days form from 36 / 24.0 = 1.5 with one decimal.
        if (hours == Integer.MAX_VALUE) {
            return ResourceUtils.getStringRes(R.string.unlimited);
        } else if (hours < 24) {
            return ResourceUtils.getStringFormat(new Object[]{String.valueOf(hours)}, R.string.x_hours);
        }
        return ResourceUtils.getStringFormat(new Object[]{FormatUtils.formatDecimal(hours / 24.0, 1)}, R.string.x_days);
    }

    // creation: subscribe to events
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The @Subscribe methods run on the main thread only between this registration and the
        // unregister in onDestroy; without the unregister the bus would keep a reference to the
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    // destruction: unsubscribe from events
    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public final void openMapDetail(OnlineMapLayer onlineMapLayer) {
        // from its callers: a provider is locked while the purchase item it requires
        // (OnlineMapStates, as MapUtils checks before using a map) is not available.
        if (!app.online.OnlineMapStates.getState(onlineMapLayer).isAvailable()) {
            Toaster.INSTANCE.show(R.string.online_provider_locked);
            return;
        }
        // A map that is not yet confirmed opens the detail dialog with action 2; a confirmed map
        // goes straight to the map download screen.
        int i = onlineMapLayer.mapId;
        if (!onlineMapLayer.isConfirmed()) {
            OnlineMapDetailFragment onlineMapDetailFragment = new OnlineMapDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("mapId", i);
            bundle.putInt("action", 2);
            onlineMapDetailFragment.setArguments(bundle);
            GeocachingUtils.showFragment(this.host, onlineMapDetailFragment, "DIALOG_TAG_ONLINE_MAP_DETAIL");
            return;
        }
        app.map.util.LocusUtils.openMapDownload(this.host, i);
    }

    /**
     * Takes maps in list order and adds at most i of them, skipping ids with no map and maps not
     * shown. Example with i = 5 and 8 stats where the second map is hidden: the 1st and 3rd to 6th
     * are added, with extraId 0 to 4. With i = 0 nothing is added.
     */
    public final void fillRecentMaps(DualAdapterGroup dualAdapterGroup, int i, List<? extends OnlineMapStats> list) {
        int i2 = 0;
        for (OnlineMapStats onlineMapStats : list) {
            if (i2 == i) {
                return;
            }
            OnlineMapLayer map2 = OnlineManager.INSTANCE.getMap(onlineMapStats.mapId);
            if (map2 != null && map2.isShown()) {
                DualAdapterSubItem createItem = createItem(map2, 2004);
                if (createItem != null) {
                    createItem.extraId = i2;
                    dualAdapterGroup.children.add(createItem);
                    // Only items actually added count toward the limit i.
                    i2++;
                }
            }
        }
    }
}
