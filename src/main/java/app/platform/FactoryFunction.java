/*
 * A single Function0 bundles many small callbacks. invoke switches on index and casts the captured
 * target to whatever type that case needs, then runs one step. Steps include building a validator
 * from a preference, creating a saved-state view model, filling a start-event map, dismissing a
 * fragment and scheduling an activity reload. Side-effect cases return Unit, so every path either
 * returns an object or throws.
 */
package app.platform;

import app.ads.ProgressCallback;
import app.compose.SharedStateHolder;


import android.app.ActivityManager;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;



import app.weather.ui.ForecastViewModel;

import app.chart.track.TrackIntervalsFragment;



import com.dradenia.android.library.androidCore.settings.values.PrefFloat;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;
import com.dradenia.android.library.androidCore.settings.values.PrefListString;
import com.dradenia.android.library.androidCore.settings.values.PrefLong;
import com.dradenia.locus.hardware.logger.LoggerHardwareDatabase_Impl;

import app.values.Unit2;

import java.util.HashMap;
import java.util.LinkedHashMap;

import weltatra.android.locus.R;


import coroutines.CoroutineLauncher;

import app.listing.ListItemParams;


public final class FactoryFunction implements kotlin.jvm.functions.Function0 {
    /**
     * Picks the case in invoke; any value with no case of its own, such as 0, 1 or 14, falls to
     * default and treats target as DeviceSearchFragment.
     */
    public final int index;
    /**
     * Its real type must match what the chosen case casts to, or invoke throws ClassCastException.
     */
    public final Object target;

    public FactoryFunction(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int caseIndex = index;
        // Initial state for case 12 when no SharedStateHolder was captured.
        boolean trueValue = true;
        Unit2 unit = Unit2.INSTANCE;
        Object target = this.target;
        switch (caseIndex) {
            case 3:
            case 20:
            case 23:
            case 26:
                // No site builds kinds 3, 23 and 26; their lines stand in FactoryFunctionUnresolved.
                // Kind 20's one site is TileSource (the Garmin IMG map), which no code of this
                // program creates; its lines stand there too.
                throw new IllegalArgumentException("FactoryFunction kind " + index + " is not built");
            case 4:
                return SavedStateHandleSupport.getSavedStateHandlesVM((ViewModelStoreOwner) target);
            case 5:
                app.location.guidance.LocationTracker tracker = ((app.events3.WrappedItem) target).item;
                // Throws NullPointerException here when the wrapped item is null, before any map
                // is built.
                tracker.getClass();
                HashMap map = new json.JsonObject();
                if (tracker instanceof app.location.guidance.PointGuidance) {
                    map.put("type", "guidance_point");
                } else if (tracker instanceof app.location.guidance.TrackNavigator) {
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
            case 12:
                SharedStateHolder sharedState = (SharedStateHolder) target;
                // A null holder starts the state at true; the structural policy skips notifying
                // readers when an equal value is written.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(sharedState != null ? sharedState.active : trueValue, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 13:
                return ((ui.pager.ViewPagerFragmentAdapter) target).getItemIds();
            case 15:
                ((TrackIntervalsFragment) target).dismiss();
                return unit;
            case 17:
                app.nortarex.DualScreenFragment fragment = (app.nortarex.DualScreenFragment) target;
                // Map state is reset on the calling thread first; runOnUiThread then runs reload
                // at once when already on the UI thread, and otherwise posts it.
                app.dispatch2.MapUtils.resetMapState();
                app.nortarex.NortaRexActivity activity = fragment.mainActivity;
                activity.getClass();
                activity.runOnUiThread(activity::reload);
                return unit;
            case 19:
                LoggerHardwareDatabase_Impl impl = (LoggerHardwareDatabase_Impl) target;
                return new app.location.log.StoreHolder(impl);
            case 21:
                PrefFloat pf = (PrefFloat) target;
                return new app.form.FloatValidator(((Number)pf.getValue()).floatValue(), pf.getMinValue(), pf.getMaxValue(), 120);
            case 22:
                PrefInteger integer = (PrefInteger) target;
                return new app.form.IntValidator(((Number)integer.getValue()).intValue(), integer.getMinValue(), integer.getMaxValue(), null, 120);
            case 24:
                app.dispatch3.AbstractPreference preference = (PrefListString) target;
                // Joins the list with ";" and no prefix or suffix; limit -1 means no truncation,
                // so ["a", "b"] becomes "a;b" and an empty list gives an empty string.
                return new app.form.StringValidator(kotlin.collections.CollectionsKt.joinToString((Iterable) preference.getValue(), ";", "", "", -1, "...", null), 0, 0, null, null, 124);
            case 25:
                PrefLong pl = (PrefLong) target;
                // Bounds come from PrefLong fields rather than from getters as in the float and
                // integer cases.
                return new app.form.LongValidator(((Number)pl.getValue()).longValue(), pl.minValue, pl.maxValue);
            case 27:
                return app.common.AppUtils.getDirCache2((app.picker.StoragePaths) target);
            default:
                ((app.devicesearch.DeviceSearchFragment) target).dismiss();
                return unit;
        }
    }

}
