/*
 * Runs one of several dialog-button actions, chosen by kind, on four inputs fixed in the
 * constructor. Kinds 1 to 6 each have their own case, and any other value goes to the default.
 * Depending on the kind, a click does one of these: saves orientation preferences, binds the
 * picked time to a row, deletes a file entry, opens a calibration progress dialog, deletes a field
 * note with its images, or passes a task to ViewUtils.runAsyncWithDialog. onClick returns false
 * only when case 1 or case 4 rejects its input.
 */
package app.action2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.activity2.RadioChoiceGroup;
import app.context.FormatUtils;
import app.camera4.CameraUtils;
import app.camera8.LocusUtilKt;
import app.connectivity.StringUtils;
import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.dialog.OnDialogButtonClick;
import app.dispatch.DispatchAction;
import app.dispatch3.PrefDialogFragment;
import app.events.ValueConverter;
import app.errors.LocusException;
import app.filebrowser.model.FileEntry;
import app.filebrowser2.FileBrowserFragment;
import app.filebrowser2.FileListAdapter;
import app.filebrowser2.StorageLocalFragment;
import app.geocache.WaypointUtils;
import app.geocache4.GeocacheUtils;
import app.geocaching2.GeocachingUtils;
import app.helpers.AppHelpers;
import app.listing.BaseListAdapter;
import app.listing.ListItemParams;
import app.drarino.request.BravaLioPhotoTask;
import app.parcel.UpdateType;
import app.progress.ProgressDialogFragment;
import kotlin.jvm.functions.Function0;
import app.sensor.ActionDispatcher;
import app.ui4.ViewUtils;
import fieldnotes.FieldNotesKt;
import app.locus.util2.LocusUtils;
import app.calibration.ui.CalibrationParams;
import app.context.AppContextHolder;
import map.geo.MapViewport;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity;
import com.dradenia.locus.settings.dialogs.PrefOrientationSource;

import java.io.File;

import locus.api.android.features.geocaching.fieldNotes.FieldNote;
import locus.api.android.objects.LocusVersion;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

/**
 * This class serves two roles. create builds a GeocacheLoader, and onClick branches on kind. The
 * four Object fields hold different types for each kind, and a mismatch throws ClassCastException
 * at the cast.
 *
 * The create role (Firebase App Check's registrar factory, a library copy that no site of the
 * program uses) stands in MultiActionHandlerLibraryCopies.java, out of the build.
 */
public final class MultiActionHandler implements OnDialogButtonClick {
    /**
     * Picks the branch in onClick, and so also fixes which runtime types first to fourth must
     * have.
     */
    public final int kind;

    /**
     * The inputs, in the order each case reads them. For example, kind 3 expects the storage
     * fragment, the file entry, the list adapter and the list item params.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * All five fields are final, so one handler stays bound to one action and one set of inputs.
     */
    public MultiActionHandler(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // app.dialog.ButtonListener
    public boolean onClick(AppDialog appDialog, int i) {
        switch (this.kind) {
            case 1: {
                EditText editText = (EditText) this.first;
                PrefOrientationSource prefOrientationSource = (PrefOrientationSource) this.second;
                RadioChoiceGroup radioChoiceGroup = (RadioChoiceGroup) this.third;
                PrefDialogFragment prefDialogFragment = (PrefOrientationSource.OrientationSourceFragment) this.fourth;
                double d;
                // When the speed field is enabled, its value must pass StringUtils.isValidNumber,
                // or the click returns false and nothing is saved. When it is disabled, the value
                // is read through ValueConverter instead, without that check.
                if (editText.isEnabled()) {
                    FormatUtils formatUtils = FormatUtils.INSTANCE;
                    d = formatUtils.getValidatedDouble(editText, formatUtils.getSpeedUnits(), new ActionDispatcher(27));
                    if (!StringUtils.isValidNumber(d)) {
                        return false;
                    }
                } else {
                    FormatUtils formatUtils2 = FormatUtils.INSTANCE;
                    d = formatUtils2.getValidatedDouble(editText, formatUtils2.getSpeedUnits(), new ValueConverter(5));
                }
                // The radio group's selected index becomes the orientation source and d becomes
                // the auto-change speed, and only then is shouldSave set on the fragment.
                prefOrientationSource.setOrientationSource(radioChoiceGroup.getSelectedIndex());
                prefOrientationSource.setAutoChangeSpeed(d);
                prefDialogFragment.shouldSave = true;
                return true;
            }
            case 2: {
                Context context = (Context) this.first;
                TimePicker timePicker = (TimePicker) this.second;
                LinearLayout linearLayout = (LinearLayout) this.third;
                TextView textView = (TextView) this.fourth;
                // Hour and minute are read from the picker at click time, so the row gets whatever
                // time was showing when the button was pressed.
                AppHelpers.bindTimeRow(context, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), linearLayout, textView);
                return true;
            }
            case 3: {
                FileBrowserFragment fileBrowserFragment = (StorageLocalFragment) this.first;
                FileEntry fileEntry = (FileEntry) this.second;
                BaseListAdapter listAdapter = (FileListAdapter) this.third;
                ListItemParams listItemParams = (ListItemParams) this.fourth;
                // The entry is deleted by id through the fragment's factory before its row is
                // removed from the adapter, so if the delete throws, the list row stays.
                fileBrowserFragment.getFactory().delete(fileEntry.id);
                listAdapter.removeItem(listItemParams);
                return true;
            }
            case 4: {
                EditText editText = (EditText) this.first;
                OnBoardMapCalibrator onBoardMapCalibrator = (OnBoardMapCalibrator) this.second;
                MapViewport mapViewport = (MapViewport) this.third;
                CompoundButton compoundButton = (CheckBox) this.fourth;
                File file = OnBoardMapCalibrator.mapFile;
                String text = LocusUtils.getText(editText, true);
                // Null text ends the click with false before the checkbox or the calibrator is
                // read.
                if (text == null) {
                    return false;
                }
                boolean isChecked = compoundButton.isChecked();
                String str = onBoardMapCalibrator.sessionPath;
                // Without a session path no dialog is shown, but the click still returns true.
                if (str != null) {
                    Bitmap bitmap = onBoardMapCalibrator.photoBitmap;
                    ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                    // The progress dialog gets the entered text, the session path, the checkbox
                    // state, the calibrator, the viewport and the current photo bitmap, and is
                    // shown under the tag DIALOG_ID_CALIBRATE_MAP.
                    progressDialogFragment.setProgressSource(new CalibrationParams(text, str, isChecked, onBoardMapCalibrator, mapViewport, bitmap));
                    GeocachingUtils.showFragment(onBoardMapCalibrator, progressDialogFragment, "DIALOG_ID_CALIBRATE_MAP");
                }
                return true;
            }
            case 5: {
                // Single-element arrays carry the selection argument for the two provider deletes.
                String[] imageArgs = new String[1];
                String[] noteArgs = new String[1];
                FieldNote fieldNote = (FieldNote) this.first;
                Point point = (Point) this.second;
                View view = (View) this.third;
                Function0 actionItem = (Function0) this.fourth;
                ILogger defaultLogger = LoggerDefault.INSTANCE;
                // The value of fieldNote.a is the selection argument for both deletes: it is
                // matched to _id under the fieldNotes path and to field_note_id under the
                // fieldNoteImages path.
                long j = fieldNote.a;
                // leaving this block by break means the delete did not succeed
                deleteFailed:
                {
                    try {
                        Context context = AppContextHolder.getContext();
                        Context versionContext = AppContextHolder.getContext();
                        // Both provider URIs are built from the version that
                        // LocusUtilKt.getLocusVersion finds for this app's own package name.
                        LocusVersion version = LocusUtilKt.getLocusVersion(versionContext, versionContext.getPackageName());
                        ContentResolver contentResolver = context.getContentResolver();
                        UpdateType updateType = UpdateType.UPDATE_05;
                        Uri notesUri = FieldNotesKt.fieldNotesProviderUri(version, "fieldNotes");
                        noteArgs[0] = String.valueOf(j);
                        int deletedCount = contentResolver.delete(notesUri, "_id=?", noteArgs);
                        ContentResolver imagesResolver = context.getContentResolver();
                        Uri imagesUri = FieldNotesKt.fieldNotesProviderUri(version, "fieldNoteImages");
                        imageArgs[0] = String.valueOf(j);
                        // Image rows are deleted whatever the note delete returned, so they go
                        // even when deletedCount is not 1.
                        imagesResolver.delete(imagesUri, "field_note_id=?", imageArgs);
                        // Success means exactly one deleted note row. A count of zero or of two or
                        // more leaves the block and logs the warning below.
                        if (deletedCount != 1) {
                            break deleteFailed;
                        }
                    } catch (LocusException e) {
                        // A LocusException is logged as an error when CORE's minimum level is at
                        // most 6. It then also breaks to the warning, so one failure can give two
                        // log lines.
                        LogCategory logCategory = LogCategory.CORE;
                        if (logCategory.minPriority.level <= 6) {
                            ILogger iLogger = Logger.instance;
                            (iLogger == null ? defaultLogger : iLogger).error(Logger.buildTag(logCategory, null), CameraUtils.concatLongStrings(j, "deleteLog(", ")"), e);
                        }
                        break deleteFailed;
                    }
                    // After a successful delete, fieldNote.d decides which flag on point.H0 is
                    // cleared: Y0 for a final-location type, Z0 when d is 1, and neither
                    // otherwise.
                    if (WaypointUtils.isFinalLocationType(fieldNote.d)) {
                        GeocachingData geocachingData = point.H0;
                        geocachingData.Y0 = false;
                    } else if (fieldNote.d == 1) {
                        GeocachingData geocachingData2 = point.H0;
                        geocachingData2.Z0 = false;
                    }
                    // The counter preference drops by one only when a view was passed and its
                    // reduce-count checkbox is checked; a null view skips this step.
                    if (view != null && ((CheckBox) view.findViewById(R.id.checkbox_reduce_count)).isChecked()) {
                        int flags = LogGeocacheActivity.NO_FLAGS;
                        GeocacheUtils.adjustCounterPref(-1);
                    }
                    // The callback runs only after a successful delete. On the failure path it is
                    // not invoked, though the click still returns true.
                    actionItem.invoke();
                    return true;
                }
                // Reached only through break deleteFailed. Logger.instance is used when set, and
                // LoggerDefault otherwise.
                LogCategory logCategory = LogCategory.CORE;
                if (logCategory.minPriority.level <= 5) {
                    ILogger iLogger = Logger.instance;
                    (iLogger != null ? iLogger : defaultLogger)
                            .warn(Logger.buildTag(logCategory, null), "deleteFieldNote(), problem with delete " + fieldNote, null);
                }
                return true;
            }
            case 6: {
                BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) this.first;
                CheckBox checkBox = (CheckBox) this.second;
                Point point2 = (Point) this.third;
                View.OnClickListener onClickListener = (View.OnClickListener) this.fourth;
                // The DispatchAction built from the checkbox, activity, point and listener is
                // passed with the activity to runAsyncWithDialog, and the click returns true right
                // after.
                ViewUtils.runAsyncWithDialog(baseDrawerActivity, (kotlin.jvm.functions.Function0) new DispatchAction(checkBox, baseDrawerActivity, point2, onClickListener, 23));
                return true;
            }
            // Any kind other than 1 to 6 lands here, so its inputs are cast as activity, checkbox,
            // track and runnable.
            default: {
                BaseDrawerActivity baseDrawerActivity2 = (BaseDrawerActivity) this.first;
                CheckBox checkBox2 = (CheckBox) this.second;
                Track track = (Track) this.third;
                Runnable runnable = (Runnable) this.fourth;
                ViewUtils.runAsyncWithDialog(baseDrawerActivity2, new BravaLioPhotoTask(3, checkBox2, track, runnable));
                return true;
            }
        }
    }
}
