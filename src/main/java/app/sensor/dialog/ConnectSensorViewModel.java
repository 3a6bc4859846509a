/*
 * Builds the sensor-connect picker's state once, in the constructor. The root category holds the
 * provider's entries, filtered by flavor flags and an optional per-screen predicate, and gains an
 * external-adapters category when discovery finds enabled adapter device types. state holds the
 * category being shown, and items receives each category left behind: SelectAdapterTask appends to
 * it before replacing state. collectEnabledSensors and filterAvailable both walk nested categories
 * recursively, and the constructor uses the first to warn about flavor-enabled sensor types
 * missing from the provider's entries.
 */
package app.sensor.dialog;

import androidx.lifecycle.SavedStateHandle;

import app.base.BaseApplication;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.device2.AdapterDescriptor;
import app.device2.ScreenState;
import app.dialog.EventViewModel;
import app.geocaching.SensorScreenModel;
import app.geocaching.SensorScreenRegistry;
import app.jobs.SourceActionFunction;
import app.layout.compose.ErrorReporter;
import app.location.SensorSource;
import app.locus.util3.AdapterDiscovery;
import app.locus.util3.AppUtils;
import app.logging.LogCategories;
import app.sensor.SensorType;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import weltatra.android.locus.R;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ConnectSensorViewModel extends EventViewModel {
    public final ConnectSensorDialogSetup config;
    /**
     * Holds the screen model's onRefresh, which filterAvailable uses as a predicate on SensorInfo.
     * It is null when the saved state has no config id, the registry has no screen for it, or that
     * screen has no onRefresh, and then no predicate applies.
     */
    public final kotlin.jvm.functions.Function1 isSensorAvailable;
    public final ArrayList<ConnectSensorItem> items;
    public final MutableStateFlow state;

    public ConnectSensorViewModel(SavedStateHandle savedState) {
        super();
        String configId = (String) savedState.get("sensors_manager_config_id");
        SensorScreenModel value;
        kotlin.jvm.functions.Function1 onRefresh;
        if (configId == null || (value = (SensorScreenModel) SensorScreenRegistry.screens.get(configId)) == null || (onRefresh = value.onRefresh) == null) {
            onRefresh = null;
        }
        this.isSensorAvailable = onRefresh;
        ArrayList arrayList = new ArrayList();
        this.items = arrayList;
        ConnectSensorDialogSetup provider = ((SensorSource) AppContextHolder.getApp()).getProvider();
        this.config = provider;
        // filterAvailable reads isSensorAvailable, so that field is assigned above before this
        // call; the root has an empty title and the right-arrow image.
        this.state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new CategoryItem(new AnnotatedText("", null, 0L, 0L, null, 254), new ResourceImage(R.drawable.ic_arrow_simple_right, 6, null), filterAvailable(provider.getItems())));
        LinkedHashSet enabledTypes = new LinkedHashSet();
        collectEnabledSensors(enabledTypes, provider.getItems());
        java.util.List allTypes = SensorType.allTypes;
        ArrayList candidates = new ArrayList();
        // Only types whose isSupported() is false are checked. Example: such a type with its
        // enabled flag on that no SensorItem lists lands in missing and is named in the warning.
        for (Object type : allTypes) {
            if (!((SensorType) type).isSupported()) {
                candidates.add(type);
            }
        }
        ArrayList missing = new ArrayList();
        for (Object candidate : candidates) {
            SensorType sensorType = (SensorType) candidate;
            if (ResourceUtils.getBooleanRes(sensorType.enabledResId, true) && !enabledTypes.contains(sensorType)) {
                missing.add(candidate);
            }
        }
        if (!missing.isEmpty()) {
            LogCategory logCategory = LogCategories.sensors;
            if (logCategory.minLevel.priority <= 5) {
                ILogger instance = Logger.instance;
                (instance == null ? LoggerDefault.INSTANCE : instance).warn(Logger.buildTag(logCategory, null), "ConnectSensorDialogSetup is missing types this flavor opted in via sen_param_support_…: " + kotlin.collections.CollectionsKt.joinToString(missing, ", ", "", "", -1, "...", new SourceActionFunction(7)) + ". Either add ConnectSensorItem.Sensor entries for them, or set the flag back to false.", (Throwable) null);
            }
        }
        BaseApplication app = AppContextHolder.getApp();
        Object discovered;
        // Any Throwable from discovery is kept as a Result.Failure, so construction still finishes
        // with the root category.
        try {
            discovered = AdapterDiscovery.discoverAdapters(app);
        } catch (Throwable t) {
            discovered = new kotlin.Result.Failure(t);
        }
        Throwable error = discovered instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) discovered).exception : null;
        if (error == null) {
            Iterable adapters = (List) discovered;
            ArrayList categories = new ArrayList();
            for (AdapterDescriptor adapterDescriptor : (Iterable<AdapterDescriptor>) adapters) {
                ArrayList deviceTypes = new ArrayList(adapterDescriptor.getDeviceTypes());
                ArrayList adapterItems = new ArrayList();
                for (ScreenState dt2 : (ArrayList<ScreenState>) deviceTypes) {
                    int ordinal = dt2.getCategory().ordinal();
                    // Maps the category's ordinal: 1 gives BT3_ADAPTER, 2 gives BT4_ADAPTER, 5
                    // gives USB_ADAPTER, and any other value gives null, which drops the device
                    // type. For example, ordinal 2 becomes an item only when BT4_ADAPTER's enabled
                    // flag is true.
                    SensorType st = ordinal != 1 ? ordinal != 2 ? ordinal != 5 ? null : SensorType.USB_ADAPTER : SensorType.BT4_ADAPTER : SensorType.BT3_ADAPTER;
                    AdapterDeviceItem adapterDeviceItem;
                    if (st != null && ResourceUtils.getBooleanRes(st.enabledResId, true)) {
                        adapterDeviceItem = new AdapterDeviceItem(adapterDescriptor, dt2);
                    } else {
                        adapterDeviceItem = null;
                    }
                    if (adapterDeviceItem != null) {
                        adapterItems.add(adapterDeviceItem);
                    }
                }
                categories.addAll(adapterItems);
            }
            // With no enabled device types, no empty category is added and state keeps only the
            // root entries.
            if (!categories.isEmpty()) {
                CategoryItem external = new CategoryItem(new AnnotatedText(R.string.sen_category_external_adapters, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_settings, 6, null), categories);
                MutableStateFlow mutableStateFlow = this.state;
                // Replaces the root with a copy whose items end with the external-adapters
                // category. The device types of all adapters sit flat in that category, in
                // discovery order.
                mutableStateFlow.setValue(CategoryItem.withItems((CategoryItem) mutableStateFlow.getValue(), kotlin.collections.CollectionsKt.plus((java.util.Collection) ((CategoryItem) this.state.getValue()).items, external)));
                return;
            }
            return;
        }
        // Reached only when discovery failed; the exception is passed to the warning and the root
        // stays as filtered.
        LogCategory logCategory = LogCategories.sensors;
        if (logCategory.minLevel.priority <= 5) {
            ILogger instance = Logger.instance;
            (instance != null ? instance : LoggerDefault.INSTANCE).warn(Logger.buildTag(logCategory, null), "Adapter discovery threw — skipping", error);
        }
    }

    /**
     * Adds every flavor-enabled SensorItem type in entries to out, recursing into categories and
     * skipping adapter items; the set drops duplicates and keeps first-seen order. A SensorItem
     * whose flag is off goes to ErrorReporter and ends the scan of that list, while an enclosing
     * list goes on. Any other entry type goes to ErrorReporter.unreachable() and also ends the
     * scan.
     */
    public static final void collectEnabledSensors(LinkedHashSet out, List entries) {
        for (ConnectSensorItem e2 : (List<ConnectSensorItem>) entries) {
            if (e2 instanceof SensorItem) {
                SensorType st = ((SensorItem) e2).type;
                if (ResourceUtils.getBooleanRes(st.enabledResId, true)) {
                    out.add(st);
                } else {
                    ErrorReporter.report("ConnectSensorDialogSetup advertises " + st.name() + " but its isEnabledInFlavor() is false — either remove the picker entry or add the matching <bool name=\"sen_param_support_…\">true</bool> to the flavor's sen_v2_params.xml.");
                    return;
                }
            } else if (e2 instanceof CategoryItem) {
                collectEnabledSensors(out, ((CategoryItem) e2).items);
            } else if (!(e2 instanceof AdapterDeviceItem)) {
                ErrorReporter.unreachable();
                return;
            }
        }
    }

    /**
     * Returns a new list, in the same order, without unavailable entries. A SensorItem stays when
     * its enabled flag is true and, if isSensorAvailable is set, that predicate returns true for a
     * SensorInfo of its type. Categories are filtered recursively and dropped when left empty: [A
     * on, B off] becomes a copy holding [A], while [B off] vanishes. Adapter items pass unchanged;
     * any other entry type hits ErrorReporter.unreachable() and the method returns null.
     */
    public final ArrayList filterAvailable(List list) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (true) {
            ConnectSensorItem result = null;
            if (!it.hasNext()) {
                return arrayList;
            }
            ConnectSensorItem entry = (ConnectSensorItem) it.next();
            if (!(entry instanceof SensorItem)) {
                if (entry instanceof CategoryItem) {
                    ArrayList filtered = filterAvailable(((CategoryItem) entry).items);
                    if (!filtered.isEmpty()) {
                        result = CategoryItem.withItems((CategoryItem) entry, filtered);
                    }
                } else if (!(entry instanceof AdapterDeviceItem)) {
                    ErrorReporter.unreachable();
                    return null;
                } else {
                    result = entry;
                }
            } else {
                SensorItem sensorItem = (SensorItem) entry;
                SensorType st = sensorItem.type;
                if (ResourceUtils.getBooleanRes(st.enabledResId, true)) {
                    result = entry;
                    kotlin.jvm.functions.Function1 filter = this.isSensorAvailable;
                    if (filter != null) {
                        SensorInfo info = new SensorInfo();
                        info.type = st;
                        if (!(Boolean) filter.invoke(info)) {
                            result = null;
                        }
                    }
                }
            }
            if (result != null) {
                arrayList.add(result);
            }
        }
    }
}
