/*
 * A callback whose behaviour depends on which interface method is called and, for dialog buttons,
 * on kind. target and payload are stored untyped, and each method casts them to the types it
 * needs. An instance therefore only works through the one method its arguments were built for, and
 * a wrong pairing fails with ClassCastException when it is called. onApplyWindowInsets, onChange
 * and addListenerAndAttach ignore kind, while onClick switches on it.
 */
package app.dashboard4;

import android.view.View;
import android.view.ViewGroup;

import com.dradenia.locus.basic.features.dashboard.DashboardEditorActivity;
import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity;
import com.dradenia.locus.basic.features.presets.PresetsActivity;
import com.dradenia.locus.features.mapDownload.MapDownloadConfig;
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity;
import com.dradenia.locus.maps.services.Type;

import app.activity2.ValueChangeListener;
import androidx.core.view.OnApplyWindowInsetsListener;
import app.context.IntentHelper;
import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.dialog.OnDialogButtonClick;
import app.file.StorageFile;
import app.files2.FileUtils;
import app.layout.compose.ErrorReporter;
import app.livetracking.extras.ExtraField;
import app.livetracking3.LiveTrackingCustomDetailFragment;
import app.preset.Preset;
import app.services.ServiceSearchFragment;
import app.ui4.InsetsLayoutParams;
import androidx.core.view.WindowInsetsCompat;
import search2.EnumValue;
import search2.ServiceSearchItem;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class DashboardActionListener
        implements OnDialogButtonClick, OnApplyWindowInsetsListener, ValueChangeListener {

    public final int kind;
    public final Object target;
    public final Object payload;

    public DashboardActionListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(
            View v,
            WindowInsetsCompat insets
    ) {
            // target must be a View and payload a Function2, or the casts throw ClassCastException.
            View view = (View) target;
            Function2 block = (Function2) payload;

            InsetsLayoutParams params = new InsetsLayoutParams();
            // A hidden or not yet measured view still gets its params applied, but they are
            // computed from CONSUMED insets, and the incoming insets are returned unchanged.
            if (view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
                InsetsLayoutParams params0 = new InsetsLayoutParams();
                WindowInsetsCompat emptyInsets = WindowInsetsCompat.CONSUMED;
                block.invoke(params0, emptyInsets);
                params0.applyInsets(view);
                return insets;
            }

            // block fills params from the real insets before they are applied to the view. A
            // non-null unconsumedWindowInsets left by block replaces the incoming insets as the
            // return value, and null keeps them.
            block.invoke(params, insets);
            params.applyInsets(view);
            WindowInsetsCompat unconsumed = params.unconsumedWindowInsets;
            return unconsumed != null ? unconsumed : insets;
    }

    @Override
    public void onChange(Number number, Number number1) {
        var activity = (MapDownloadConfigActivity) target;
        var configs = (List<MapDownloadConfig>) payload;
        // Both bounds must be boxed Floats; any other Number subtype fails the cast.
        var start = (Float) number;
        var end = (Float) number1;
        // While the activity ignores changes, no visibility flag is touched and no estimate is
        // recomputed.
        if (activity.getIgnoreChanges()) return;

        for (var config : configs) {
            // The range is widened by half a step on each side. Start 2 and end 4 give 1.5 to 4.5,
            // so indices 2, 3 and 4 become visible and 1 and 5 do not.
            config.visible = (config.index >= start - 0.5f && config.index <= end + 0.5f);
        }

        // This runs once, after every flag is set, so the estimate sees the whole new selection.
        activity.updateDownloadEstimate(true);
    }

    /**
     * kind does not drive this method. target must be the detail fragment, and payload must be the
     * ViewGroup that holds its item table.
     */
    public void addListenerAndAttach(ExtraField field) {
            LiveTrackingCustomDetailFragment fragment = (LiveTrackingCustomDetailFragment) target;
            ViewGroup view = (ViewGroup) payload;

            // The edits of the other rows are saved into the item before the field is added (as
            // DeleteRowListener does before a removal), and the table is then redrawn into the
            // payload ViewGroup.
            fragment.saveItem(true);
            fragment.getItem().parameters.add(field);
            fragment.fillItemsTable(view);
    }

    @Override
    public boolean onClick(AppDialog dialog, int which) {
        // Each kind fixes the types of target and payload. Any kind other than 0 to 3 falls into
        // the preset-deletion branch.
        switch (kind) {
            case 0: {
                DashboardEditorActivity activity = (DashboardEditorActivity) target;
                String filePath = (String) payload;
                activity.saveToDataFolder(filePath, true);
                return true;
            }
            case 1: {
                PointScreenEditActivity activity1 = (PointScreenEditActivity) target;
                String filePath = (String) payload;
                activity1.handlePhotoAdded(filePath, true);
                return true;
            }
            case 2: {
                BaseDrawerActivity activity2 = (BaseDrawerActivity) target;
                StorageFile file = (StorageFile) payload;
                IntentHelper.shareItem(activity2, file);
                return true;
            }
            case 3: {
                ServiceSearchItem item = (ServiceSearchItem) target;
                ServiceSearchFragment fragment = (ServiceSearchFragment) payload;

                boolean result = true;
                EnumValue serviceType = item.serviceType;
                String url = item.url;
                // Ordinals 0, 1 and 2 map to WFS, WMS and WMTS. Any other ordinal is reported and
                // makes the click return false, the only path in this method that does.
                switch (serviceType.ordinal()) {
                    case 0:
                        ServiceSearchFragment.callAddNewWsService(fragment, Type.WFS, url);
                        break;
                    case 1:
                        ServiceSearchFragment.callAddNewWsService(fragment, Type.WMS, url);
                        break;
                    case 2:
                        ServiceSearchFragment.callAddNewWsService(fragment, Type.WMTS, url);
                        break;
                    default:
                        ErrorReporter.reportUnexpected();
                        result = false;
                        break;
                }
                return result;
            }
            default: {
                PresetsActivity activity3 = (PresetsActivity) target;
                Preset preset = (Preset) payload;
                // Deletion comes first, so updateContent runs on the state after the preset file
                // is gone.
                FileUtils.deleteQuietly3(preset.getFile(), true);
                activity3.updateContent();
                return true;
            }
        }
    }
}
