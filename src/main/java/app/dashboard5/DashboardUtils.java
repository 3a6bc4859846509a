/*
 * Two static helpers. One pushes track statistics into dashboard item views through refreshers
 * looked up by item id. The other decides from build properties and a per-model table whether a
 * device needs extra camera cropping.
 */
package app.dashboard5;

import android.os.Build;
import android.util.Range;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;

import kotlin.jvm.functions.Function2;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

import app.container.TrackViewState;

import java.util.LinkedHashMap;
import java.util.Locale;

import locus.api.objects.extra.TrackStats;

import android.util.SparseArray;

public abstract class DashboardUtils {

    public static void applyItemStats(SparseArray items, TrackViewState state,
            boolean storeMode) {
        // An empty array returns before any TrackInfo is built.
        if (items.size() == 0) {
            return;
        }

        // The state's stats are used only when it is highlighted; otherwise every refresher
        // receives a new TrackStats.
        TrackInfo info = new TrackInfo(state, null,
                state.highlighted ? state.stats : new TrackStats(),
                storeMode, 2);

        int count = items.size();
        for (int i = 0; i < count; i++) {
            Object item = items.valueAt(i);
            DashboardItemBasicView itemView = item
                    instanceof DashboardItemBasicView
                    ? (DashboardItemBasicView) item
                    : null;
            if (itemView != null) {
                // Array keys are item ids. Values that are not DashboardItemBasicView, and ids
                // with no registered refresher, are skipped.
                Function2 f = RefreshRegistry.getRefresher(items.keyAt(i));
                if (f != null) {
                    f.invoke(itemView, info);
                }
            }
        }
    }

    public static boolean needsExtraCropping() {
        boolean samsungDevice =
                Build.MANUFACTURER.equalsIgnoreCase("Samsung") ||
                        Build.BRAND.equalsIgnoreCase("Samsung");
        // Only a device whose manufacturer or brand matches the name, ignoring case, goes on to
        // the model table.
        if (!samsungDevice) {
            return false;
        }

        LinkedHashMap denyList = CameraQuirkModels.extraCroppingModels();
        String model = Build.MODEL;
        // The model is upper-cased with Locale.ROOT so the lookup does not vary with the device
        // language. A model missing from the table returns false.
        if (!denyList.containsKey(model.toUpperCase(Locale.ROOT))) {
            return false;
        }

        String key = Build.MODEL.toUpperCase(Locale.ROOT);
        Range range = (Range) denyList.get(key);
        Integer apiLevel = Build.VERSION.SDK_INT;
        // A null range returns true at every API level. Otherwise the level must fall inside the
        // range, bounds included: a range of 21 to 23 gives true at 22 and false at 24.
        if (range != null) {
            return range.contains(Integer.valueOf((int) apiLevel));
        }
        return true;
    }
}
