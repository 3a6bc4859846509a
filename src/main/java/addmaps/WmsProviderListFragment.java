/*
 * Builds the expandable list of WMS providers and, when a resource flag allows it, WMTS providers,
 * grouped by host name. It also keeps each row's enabled state in step with that service type's
 * provider manager. While started, it listens on the default EventBus: any ServicesChangedEvent
 * reloads the list. A string result with request code 12040 gives the pendingProvider a new base
 * URL, writes its capabilities file, renames the stored provider, saves it and reloads. Tapping a
 * row runs a background task behind a dialog. selectProvider finds rows by provider URL after a
 * reload.
 */
package addmaps;

import android.graphics.Bitmap;

import com.dradenia.locus.features.mapManager.old.MapManagerActivity;
import com.dradenia.locus.maps.services.ProviderSimple;
import com.dradenia.locus.maps.services.Type;

import app.dispatch20.MultiActionListener;
import app.context.ResourceUtils;
import app.nortarex.BaseExpandableListFragment;
import app.nortarex.DualAdapterGroup;
import app.nortarex.DualAdapterSubItem;
import app.nortarex.DualScreenFragment;
import app.nortarex.NortaRexActivity;
import app.nortarex.ItemButtonClickListener;
import app.layout.compose.ErrorReporter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import events.ServicesChangedEvent;
import app.geocaching2.GeocachingUtils;
import app.getstring.OnGetStringResult;
import app.graphics.IconBuilder;
import app.livetrack.MapAreaComparator;
import app.storeitems.LoadingSwitcher;
import app.services.ServiceProviders;
import app.maps.model.BoundsComparator;
import app.progress.ProgressDialogFragment;
import app.provider.MapProviderManager;
import app.provider.ServiceProvider2;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;
import sourcemaps.SourceMaps;
import kotlin.text.StringsKt;
import app.locus.dispatch.DispatchTask;
import app.ui4.AnalyticsParams;
import app.ui4.ViewUtils;
import app.locus.util.AppHelpers;
import wms.WmsProviderFactory;
import app.maps.wmts.WmtsSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.ThreadMode;

public class WmsProviderListFragment extends BaseExpandableListFragment {

    /**
     * Group label used for providers whose hostName() is empty, so those rows still land in one
     * shared group.
     */
    public final String defaultGroupName = ResourceUtils.getStringRes(weltatra.android.locus.R.string.various);
    public final BoundsComparator groupComparator = new BoundsComparator(this, 1);
    public final MapAreaComparator itemComparator = new MapAreaComparator(4);
    /**
     * Consumed by the string-result handler, which clears it after any non-null result carrying
     * request code 12040, whether or not the update succeeded.
     */
    public ProviderSimple pendingProvider = null;

    @Override
    public final void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so both @Subscribe handlers only
        // fire between start and stop, on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnGetStringResult onGetStringResult) {
        // Results with any other request code, or with a null result, leave pendingProvider
        // untouched so a later matching result can still use it.
        if (onGetStringResult.getRequestCode() == 12040) {
            if (onGetStringResult.getResult() != null) {
                String str = onGetStringResult.getResult().text;
                if (this.pendingProvider != null) {
                    MapProviderManager providerForType = ServiceProviders.create(this.pendingProvider.type);
                    ProviderSimple providerSimple = this.pendingProvider;
                    providerForType.getClass();
                    providerSimple.getClass();
                    // The saved map is looked up by the pending provider's URL; if none is found,
                    // nothing is written, but the list is still reloaded below.
                    ServiceProvider2 serviceProvider = providerForType.getMap3(providerSimple.url, null);
                    if (serviceProvider != null) {
                        serviceProvider.baseUrl = str;

                        // The capabilities are saved as "capabilities.lb" inside the map cache
                        // directory for this service's type and id.
                        serviceProvider.saveCapabilitiesFile(new File(AppHelpers.getMapCacheFile(serviceProvider.getType(), serviceProvider.serviceId), "/capabilities.lb"));

                        MapProviderManager providerForType2 = ServiceProviders.create(serviceProvider.getType());
                        // A fresh manager is asked for the stored entry by serviceId, and its
                        // display name is replaced with the service key. saveMaps2 persists it; if
                        // the id is not found, nothing is saved.
                        ProviderSimple storedProvider = providerForType2.findProvider(serviceProvider.serviceId);
                        if (storedProvider != null) {
                            storedProvider.name = serviceProvider.getServiceKey();
                            providerForType2.saveMaps2();
                        }
                    }
                    refresh(true, null);
                }
                this.pendingProvider = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServicesChangedEvent event) {
        refresh(true, null);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onPreLoad() {
        ((MapManagerActivity) host).insertSpaceForFab2(this);
    }

    @Override
    public final ArrayList buildItems() {
        ArrayList arrayList = new ArrayList();

        ArrayList providers = WmsProviderFactory.getInstance().getProviders();
        int size = providers.size();
        for (int i2 = 0; i2 < size; i2++) {
            ProviderSimple providerSimple = (ProviderSimple) providers.get(i2);

            String url = providerSimple.url;
            int indexOf = StringsKt.indexOf(url, providerSimple.hostName(), 0, false);
            String substring = url.substring(providerSimple.hostName().length() + indexOf);
            String hostName2 = providerSimple.hostName();
            if (hostName2.isEmpty()) {
                hostName2 = this.defaultGroupName;
            }
            DualAdapterGroup dualAdapterGroup = null;

            // Linear search for an existing group whose name equals the host, ignoring case, so
            // "Example.org" and "example.org" share one group.
            int size2 = arrayList.size();
            int i3 = 0;
            while (true) {
                if (i3 >= size2) {
                    break;
                }
                DualAdapterGroup dualAdapterGroup2 = (DualAdapterGroup) arrayList.get(i3);
                if (dualAdapterGroup2.name.toString().equalsIgnoreCase(hostName2)) {
                    dualAdapterGroup = dualAdapterGroup2;
                    break;
                }
                i3++;
            }
            if (dualAdapterGroup == null) {
                IconBuilder iconBuilder = new IconBuilder();
                iconBuilder.iconRes = -1;
                iconBuilder.iconRes = Integer.valueOf(weltatra.android.locus.R.drawable.ic_folder).intValue();
                // A new group takes the folder icon and the provider's index in the WMS list as
                // its id.
                dualAdapterGroup = new DualAdapterGroup(hostName2, i2, hostName2, (Bitmap) iconBuilder.build());

                arrayList.add(dualAdapterGroup);
            }
            // The row is keyed by the provider URL, which findItemByProviderId later matches on.
            // extraData holds the ProviderSimple that isItemLocked and prepareItem cast back.
            DualAdapterSubItem dualAdapterSubItem = new DualAdapterSubItem(providerSimple.url, 0, providerSimple.name, null);
            dualAdapterSubItem.imageBitmap = null;
            dualAdapterSubItem.imageUri = null;
            dualAdapterSubItem.imageRes = weltatra.android.locus.R.drawable.ic_wms;
            dualAdapterSubItem.desc = substring;
            dualAdapterSubItem.extraData = providerSimple;
            // Sets the row's enabled flag from the active-provider state before the row joins its
            // group.
            prepareItem(dualAdapterSubItem);

            dualAdapterGroup.children.add(dualAdapterSubItem);
        }

        // WMTS rows are added only when this boolean resource is true, and the resource defaults
        // to true. They use the same host-name grouping, so a host offering both kinds gets one
        // mixed group.
        if (ResourceUtils.getBooleanRes(weltatra.android.locus.R.bool.param_map_ws_support_wmts, true)) {
            ArrayList arrayList2 = WmtsSource.getInstance().getProviders();
            int size3 = arrayList2.size();
            for (int i4 = 0; i4 < size3; i4++) {
                ProviderSimple providerSimple2 = (ProviderSimple) arrayList2.get(i4);

                String url2 = providerSimple2.url;
                int indexOf2 = StringsKt.indexOf(url2, providerSimple2.hostName(), 0, false);
                String substring2 = url2.substring(providerSimple2.hostName().length() + indexOf2);
                String hostName22 = providerSimple2.hostName();
                if (hostName22.isEmpty()) {
                    hostName22 = this.defaultGroupName;
                }
                DualAdapterGroup dualAdapterGroup3 = null;

                int size4 = arrayList.size();
                int i5 = 0;
                while (true) {
                    if (i5 >= size4) {
                        break;
                    }
                    DualAdapterGroup dualAdapterGroup4 = (DualAdapterGroup) arrayList.get(i5);
                    if (dualAdapterGroup4.name.toString().equalsIgnoreCase(hostName22)) {
                        dualAdapterGroup3 = dualAdapterGroup4;
                        break;
                    }
                    i5++;
                }
                if (dualAdapterGroup3 == null) {
                    IconBuilder iconBuilder2 = new IconBuilder();
                    iconBuilder2.iconRes = -1;
                    iconBuilder2.iconRes = Integer.valueOf(weltatra.android.locus.R.drawable.ic_folder).intValue();
                    dualAdapterGroup3 = new DualAdapterGroup(hostName22, i4, hostName22, (Bitmap) iconBuilder2.build());

                    arrayList.add(dualAdapterGroup3);
                }
                DualAdapterSubItem dualAdapterSubItem2 = new DualAdapterSubItem(providerSimple2.url, 0, providerSimple2.name, null);
                dualAdapterSubItem2.imageBitmap = null;
                dualAdapterSubItem2.imageUri = null;
                // Only the icon tells a WMTS row from a WMS row; the URL, name, description and
                // extraData are filled the same way.
                dualAdapterSubItem2.imageRes = weltatra.android.locus.R.drawable.ic_wmts;
                dualAdapterSubItem2.desc = substring2;
                dualAdapterSubItem2.extraData = providerSimple2;
                prepareItem(dualAdapterSubItem2);

                dualAdapterGroup3.children.add(dualAdapterSubItem2);
            }
        }
        // Groups are sorted with groupComparator, then each group's children are sorted with
        // itemComparator. Both are created once as fields and reused on every rebuild.
        Collections.sort(arrayList, this.groupComparator);
        int size5 = arrayList.size();
        for (int i6 = 0; i6 < size5; i6++) {
            Collections.sort(((DualAdapterGroup) arrayList.get(i6)).children, this.itemComparator);
        }
        return arrayList;
    }

    @Override
    public final ItemButtonClickListener createDecorator() {
        return new MultiActionListener(this, 9);
    }

    /**
     * Starts adding a map by showing a progress dialog whose work is an AccountLoadTask built from
     * the type and the three strings. The dialog is shown under the tag
     * "DIALOG_TAG_HANDLE_ADD_WMS".
     */
    public final void showAddWmsDialog(Type type, String str, String str2, String str3) {
        Objects.toString(type);
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setProgressSource(new AccountLoadTask(this, type, str, str2, str3));
        NortaRexActivity nortaRexActivity = host;
        // getClass() throws NullPointerException if the fragment has no host, so the dialog is
        // never shown detached.
        nortaRexActivity.getClass();
        GeocachingUtils.showFragment(nortaRexActivity, progressDialogFragment, "DIALOG_TAG_HANDLE_ADD_WMS");
    }

    @Override
    public final boolean isItemLocked(DualAdapterSubItem dualAdapterSubItem) {
        ProviderSimple providerSimple = (ProviderSimple) dualAdapterSubItem.extraData;

        providerSimple.getClass();

        ViewUtils.runAsyncWithDialog(host, (kotlin.jvm.functions.Function0) new DispatchTask(5, this, providerSimple, dualAdapterSubItem));
        return true;
    }

    @Override
    public final void showEmptyState(LoadingSwitcher loadingSwitcher) {
        AnnotatedText annotatedText = new AnnotatedText(weltatra.android.locus.R.string.nothing_here_yet, new AnnotatedText[0], 0L, 252);
        AnnotatedText annotatedText2 = new AnnotatedText(weltatra.android.locus.R.string.tab_ws_add_maps_desc_X, new AnnotatedText[]{new AnnotatedText(new ResourceImage(weltatra.android.locus.R.drawable.ic_add), 0L, 0L, 14)}, 0L, 252);

        loadingSwitcher.getClass();
        LoadingSwitcher.showInfoState$default(loadingSwitcher, weltatra.android.locus.R.drawable.ill_empty, annotatedText, annotatedText2, null, null, 120);
        ((MapManagerActivity) host).getClass();

        loadingSwitcher.setFabAction(weltatra.android.locus.R.drawable.ic_add, new AddMapsClickListener((MapManagerActivity) host, 0));
    }

    @Override
    public final void prepareItem(DualAdapterSubItem dualAdapterSubItem) {
        // extraData must be a ProviderSimple whose type is non-null; buildItems always sets one.
        ProviderSimple providerSimple = (ProviderSimple) dualAdapterSubItem.extraData;
        // Every row gets right-side item type 2, whatever its provider type.
        dualAdapterSubItem.rightItemType = 2;
        MapProviderManager mapProviderManager;
        // each service type keeps its own manager of active providers
        switch (providerSimple.type.ordinal()) {
            case 0: {
                mapProviderManager = SourceMaps.getInstance();
                dualAdapterSubItem.enabled = mapProviderManager.isActiveProvider(providerSimple.url);
                return;
            }
            case 1: {
                mapProviderManager = WmsProviderFactory.getInstance();
                dualAdapterSubItem.enabled = mapProviderManager.isActiveProvider(providerSimple.url);
                return;
            }
            case 2: {
                mapProviderManager = WmtsSource.getInstance();
                dualAdapterSubItem.enabled = mapProviderManager.isActiveProvider(providerSimple.url);
                return;
            }
            // An unknown service type is reported, and the row's enabled flag keeps whatever value
            // it already had.
            default:
                ErrorReporter.report();
                return;
        }
    }

    @Override
    public final boolean canShowDetail() {
        return false;
    }

    @Override
    public final AnalyticsParams getState() {
        return null;
    }

    /**
     * Returns the first row in current group order whose provider URL equals str exactly,
     * case-sensitively. It returns null if the list is not loaded, is empty, or has no match.
     */
    public final DualAdapterSubItem findItemByProviderId(String str) {
        DualAdapterSubItem dualAdapterSubItem;
        List list = this.groups;
        if (list == null || list.isEmpty()) {
            return null;
        }
        int size = this.groups.size();
        for (int i2 = 0; i2 < size; i2++) {
            DualAdapterGroup dualAdapterGroup = (DualAdapterGroup) this.groups.get(i2);
            int size2 = dualAdapterGroup.children.size();
            int i3 = 0;
            while (true) {
                if (i3 >= size2) {
                    dualAdapterSubItem = null;
                    break;
                }
                dualAdapterSubItem = (DualAdapterSubItem) dualAdapterGroup.children.get(i3);
                if (((ProviderSimple) dualAdapterSubItem.extraData).url.equals(str)) {
                    break;
                }
                i3++;
            }
            if (dualAdapterSubItem != null) {
                return dualAdapterSubItem;
            }
        }

        return null;
    }

    /**
     * Selects the provider's row after the list was rebuilt (the reinitialize-map task calls it
     * once refresh(true, ..) has reloaded the list): in dual-screen mode its detail opens in the
     * second pane first, then the row is handled as a tap on it (isItemLocked). Nothing happens
     * when no row has the provider's URL. Same steps as the add-map task's follow-up
     * (TaskRunnable case 6).
     */
    public final void selectProvider(ProviderSimple provider) {
        if (DualScreenFragment.hasTwoPanes(host)) {
            DualAdapterSubItem selectedItem = findItemByProviderId(provider.url);
            if (selectedItem != null) {
                getTab().showItemDetail2(selectedItem, 2);
            }
        }
        DualAdapterSubItem providerItem = findItemByProviderId(provider.url);
        if (providerItem != null) {
            isItemLocked(providerItem);
        }
    }

}
