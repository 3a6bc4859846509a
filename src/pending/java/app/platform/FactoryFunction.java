package app.platform;

import app.ads.ProgressCallback;
import app.compose.SharedStateHolder;

import app.dispatch.ReviewViewModel;

import android.app.ActivityManager;
import android.content.Context;

import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.remote.SourceHolder;

import app.remote4.ViewModelHolder;

import app.weather.ui.ForecastViewModel;

import app.chart.track.TrackIntervalsFragment;

import app.camera.ColorUtils;
import app.camera.PageSettings;

import handlers.ActionHandler;

import com.dradenia.android.library.androidCore.settings.values.PrefFloat;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;
import com.dradenia.android.library.androidCore.settings.values.PrefListItem;
import com.dradenia.android.library.androidCore.settings.values.PrefListString;
import com.dradenia.android.library.androidCore.settings.values.PrefLong;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.locus.hardware.logger.LoggerHardwareDatabase_Impl;

import app.values.Unit2;

import java.util.HashMap;
import java.util.LinkedHashMap;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;

import coroutines.CoroutineLauncher;

import app.listing.ListItemParams;

import app.flow3.MutableStateFlow;

/**
 * One Function0 serves many lazy factories. The index picks the branch, and target must have the
 * type that branch casts to, or a ClassCastException follows. Any index above 28 takes the default
 * branch.
 */
public final class FactoryFunction implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final Object target;

    public FactoryFunction(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int caseIndex = index;
        boolean trueValue = true;
        app.cache.MemoryCache cache = null;
        Unit2 unit = Unit2.INSTANCE;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                return (ColorUtils) ((TorchStateController) target).executor.get();
            case 1:
                return ((app.camera10.SessionHolder) ((app.util12.DynamicHolder) target).value).getSession().get(UltraWideFlashCaptureUnderexposureQuirk.class);
            case 2:
                app.params.ParamSource source = (app.params.ParamSource) target;
                return new app.params.ParamWrapper(source, 0);
            case 3:
                ReviewViewModel reviewViewModel = ((app.dispatch.AddEditReviewFragment) target).getViewModel();
                // The save job starts only when the comment passes validation; a too-short comment
                // only shows the message.
                if (reviewViewModel.commentState.updateIf(new AnnotatedText(R.string.your_comment_is_too_short_add_more_than_2_characters, new AnnotatedText[0], 0L, 252), new app.actions.ActionDispatcher(5))) {
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(reviewViewModel), null, null, new app.dispatch.ReviewSaveJob(reviewViewModel, null, 1), 3);
                }
                return unit;
            case 4:
                return SavedStateHandleSupport.getSavedStateHandlesVM((ViewModelStoreOwner) target);
            case 5:
                app.location.guidance.LocationTracker tracker = ((app.events3.WrappedItem) target).item;
                tracker.getClass();
                HashMap map = new json.JsonObject();
                // Other tracker kinds get no "type" key, only "action" set to "start".
                if (tracker instanceof app.location.guidance.PointGuidance) {
                    map.put("type", "guidance_point");
                } else if (tracker instanceof app.location.guidance.TrackNavigator) {
                    // Within TrackNavigator, NavigationTracker is tested first, so it gets
                    // "navigation" rather than "guidance_track".
                    if (tracker instanceof app.location.guidance.NavigationTracker) {
                        map.put("type", "navigation");
                    } else {
                        map.put("type", "guidance_track");
                    }
                }
                map.put("action", "start");
                return map;
            case 6:
                app.ui.pages.PageHolder holder = (app.ui.pages.PageHolder) target;
                ((app.mapmanager.MapSourceAdapter) holder.getPrimary()).setItemParams((ListItemParams) holder.getSecondary());
                return unit;
            case 7:
                return ((SourceHolder) target).source.get();
            case 8:
                ((ViewModelHolder) target).createViewModel();
                return unit;
            case 9:
                app.state.KeyedLookup lookup = (app.state.KeyedLookup) target;
                ViewModelStore store = lookup.store;
                app.state.KeyedValue keyedValue;
                // With a store, the value is created once per key and reused on later calls.
                // Without one, every call returns a fresh, unshared instance.
                if (store != null) {
                    Long key = lookup.key;
                    LinkedHashMap storeMap = store.map;
                    Object existing = storeMap.get(key);
                    if (existing == null) {
                        existing = new app.state.KeyedValue();
                        storeMap.put(key, existing);
                    }
                    keyedValue = (app.state.KeyedValue) (ViewModel) existing;
                } else {
                    keyedValue = new app.state.KeyedValue();
                }
                return keyedValue;
            case 10:
                LifecycleOwner owner = (app.lifecycle2.LifecycleOwnerHost) target;
                owner.getLifecycle().addObserver(new app.lifecycle2.LifecycleObserverImpl(owner, 0));
                return unit;
            case 11:
                Context context = (Context) ((app.di.DependencyContainer) target).context;
                // Cache budget is 20% of the app memory class, or 15% on low-RAM devices. If the
                // service lookup fails, the default stays.
                double percent = 0.2;
                try {
                    Object systemService = context.getSystemService(ActivityManager.class);
                    systemService.getClass();
                    if (((ActivityManager) systemService).isLowRamDevice()) {
                        percent = 0.15;
                    }
                } catch (Exception e) {}
                // If this check fails, the branch returns a null cache.
                if (0.0 <= percent && percent <= 1.0) {
                    ProgressCallback callback = new ProgressCallback('\0', 19);
                    // Falls back to 256 MB when the memory class cannot be read. Example: 256 ×
                    // 1048576 × 0.2 gives 53687091 bytes, and with 0.15 it gives 40265318.
                    int memoryClass = 256;
                    try {
                        Object systemService = context.getSystemService(ActivityManager.class);
                        systemService.getClass();
                        ActivityManager manager = (ActivityManager) systemService;
                        // The large memory class applies only when application flag 0x100000 is
                        // set.
                        memoryClass = (context.getApplicationInfo().flags & 0x100000) != 0 ? manager.getLargeMemoryClass()
                                : manager.getMemoryClass();
                    } catch (Exception e) {}
                    app.measurement.OpResult opResult = new app.measurement.OpResult((long) (percent * (memoryClass * 1048576L)), callback);
                    cache = new app.cache.MemoryCache(opResult, callback);
                } else {
                    org.sqlite.core.SqliteLog.fail("percent must be in the range [0.0, 1.0].");
                }
                return cache;
            case 12:
                SharedStateHolder sharedState = (SharedStateHolder) target;
                // A null holder yields a state that starts true.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(sharedState != null ? sharedState.active : trueValue, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 13:
                return ((ui.pager.ViewPagerFragmentAdapter) target).getItemIds();
            case 14:
                ForecastViewModel viewModel = ((app.weather.ui.WeatherFragment) target).createViewModel();
                MutableStateFlow currentState = viewModel.currentWeatherState;
                // Acts as a toggle. Shown weather is cleared together with its forecast; otherwise
                // a load starts.
                if (currentState.getValue() != null) {
                    currentState.setValue(null);
                    viewModel.forecastState.setValue(null);
                } else {
                    viewModel.load();
                }
                return unit;
            case 15:
                ((TrackIntervalsFragment) target).dismissInternal(false, false);
                return unit;
            case 16:
                return (PageSettings) ((ColorUtils) target).provider.get();
            case 17:
                // Map state is reset before the dismiss. The activity must be a MainActivity, or
                // the cast throws.
                app.nortarex.DualScreenFragment fragment = (app.addmaps.MapsDualScreenFragment) target;
                app.dispatch2.MapUtils mapUtils = app.dispatch2.MapUtils.INSTANCE;
                app.dispatch2.MapUtils.resetMapState();
                app.nortarex.NortaRexActivity activity = fragment.mainActivity;
                activity.getClass();
                ((app.main.MainActivity) activity).onDismiss();
                return unit;
            case 18:
                app.map.util.LocusUtils.offerUnfinishedDownload(((addmaps.OfflineMapsFragment) target).contentLock);
                return unit;
            case 19:
                LoggerHardwareDatabase_Impl impl = (LoggerHardwareDatabase_Impl) target;
                int version = LoggerHardwareDatabase_Impl.VERSION;
                return new app.location.log.StoreHolder(impl);
            case 20:
                app.dispatch2.FileMap fileMap = (app.map.codec.TileSource) target;
                return new app.dbfile.BufferedFileReader(fileMap.file);
            case 21:
                PrefFloat pf = (PrefFloat) target;
                // Each validator starts from the current preference value and keeps its min and
                // max bounds.
                return new app.form.FloatValidator(((Number)pf.getValue()).floatValue(), pf.minValue, pf.maxValue, 120);
            case 22:
                PrefInteger integer = (PrefInteger) target;
                return new app.form.IntValidator(((Number)integer.getValue()).intValue(), integer.minValue, integer.maxValue, null, 120);
            case 23:
                app.dispatch3.AbstractPreference preference = (PrefListItem) target;
                // List items are joined with ";", each rendered through ActionHandler. The
                // string-list case below uses plain item text.
                return new app.form.StringValidator(app.locus.core.CollectionUtils.joinToString((Iterable) preference.getValue(), ";", null, null, new ActionHandler(preference, 0), 30), 0, 0, null, null, 124);
            case 24:
                preference = (PrefListString) target;
                return new app.form.StringValidator(app.locus.core.CollectionUtils.joinToString((Iterable) preference.getValue(), ";", null, null, null, 62), 0, 0, null, null, 124);
            case 25:
                PrefLong pl = (PrefLong) target;
                return new app.form.LongValidator(((Number)pl.getValue()).longValue(), pl.minValue, pl.maxValue);
            case 26:
                PrefString string = (PrefString) target;
                return string.formatter.create((String)string.getValue());
            case 27:
                return app.common.AppUtils.getDirCache2((app.picker.StoragePaths) target);
            case 28:
                app.ui3.ScopedViewModel value = (app.ui3.ScopedViewModel) ((app.ui3.LazyViewModelHolder) target).lazyValue.getValue();
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(value), null, null, new app.ui2.SuspendTask(value, null, 9), 3);
                return unit;
            default:
                ((app.devicesearch.DeviceSearchFragment) target).dismissInternal(false, false);
                return unit;
        }
    }

}
