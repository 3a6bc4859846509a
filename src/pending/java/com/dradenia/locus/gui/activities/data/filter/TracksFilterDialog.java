/*
 * Builds a dialog that filters one folder's tracks by name, a "from" date, a "to" date and an
 * invert flag, prefilled from the folder's TrackFilterSettings. onAttach reads the folder id from
 * the arguments, and onCreateDialog loads the settings, inflates the views and binds the stored
 * values to them. The Filter button copies the view state into fresh settings, and the Clear
 * Filter button uses reset settings instead. Both hand the new settings to update on the loaded
 * settings, and a FolderChangedEvent for the folder is posted only when update reports a change.
 */
package com.dradenia.locus.gui.activities.data.filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import java.util.Calendar;

import o.CheckBoxBinder;
import o.MaterialDialog;
import o.DatePickerField;
import org.greenrobot.eventbus.EventBus;
import o.Events;
import o.Logger;
import o.StringResolver;
import o.TrackFilterSettings;
import o.ViewUtils;
/**
 * Dialog box for filtering tracks.
 */
public class TracksFilterDialog extends DialogFragmentEx {

    /**
     * Folder whose filter is edited. It is set only from the "folderId" argument, so it stays 0
     * when that argument is missing.
     */
    private long mFolderId;
    /**
     * Settings as loaded for the folder; the views are filled from them, and applyFilter and
     * clearFilter pass new values to their update method.
     */
    private TrackFilterSettings mFilterSettings;
    private EditText mNameEditText;
    /**
     * Each date checkbox switches its date field on or off through the listeners set in
     * onCreateDialog.
     */
    private CheckBox mDateFromCheckBox;
    private DatePickerField mDateFromField;
    private CheckBox mDateToCheckBox;
    private DatePickerField mDateToField;
    private CheckBox mInvertCheckBox;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // read folder id from arguments
        if (getArguments() != null && getArguments().containsKey("folderId")) {
            mFolderId = getArguments().getLong("folderId");
            mFilterSettings = new TrackFilterSettings(mFolderId);
        } else {
            Logger.logW("TracksFilterDialog", "onAttach(" + activity + "), " +
                    "missing 'folderId' parameter", new Object[0]);
            // Without a folder id there is nothing to edit, so the dialog closes right away.
            dismiss();
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // create track filter settings
        mFilterSettings = new TrackFilterSettings(mFolderId);

        // create correct view
        View view = View.inflate(getActivity(), R.layout.tracks_filter_dialog, null);

        // name
        mNameEditText = view.findViewById(R.id.edit_text_name);

        // date from
        LinearLayout dateFromLayout = view.findViewById(R.id.linear_layout_date_from);
        // Both date rows use the same checkbox id, so the lookup runs inside each row's layout and
        // not in the whole view.
        mDateFromCheckBox = dateFromLayout.findViewById(R.id.checkbox_filter_date);
        mDateFromCheckBox.setText(R.string.filter_date_from);
        mDateFromField = new DatePickerField(getActivity(), dateFromLayout, false);
        mDateFromField.setShowTime(false);
        mDateFromField.setShowDate(true);

        // date to
        LinearLayout dateToLayout = view.findViewById(R.id.linear_layout_date_to);
        mDateToCheckBox = dateToLayout.findViewById(R.id.checkbox_filter_date);
        mDateToCheckBox.setText(R.string.filter_date_to);
        mDateToField = new DatePickerField(getActivity(), dateToLayout, false);
        mDateToField.setShowTime(false);
        mDateToField.setShowDate(true);

        // inverter
        mInvertCheckBox = view.findViewById(R.id.checkbox_invert_filter);

        // create builder
        MaterialDialog.Builder mdb = new MaterialDialog.Builder(getActivity(), true);
        mdb.setTitle(R.string.filter, R.drawable.ic_filter);
        mdb.setContent(view, true);
        mdb.setPositiveButton(R.string.filter, (dialog, actionView, which) -> {
            applyFilter();
            return true;
        });
        mdb.setNegativeButton(R.string.cancel, MaterialDialog.DISMISS_LISTENER);
        mdb.setNeutralButton(R.string.clear_filter, (dialog, actionView, which) -> {
            clearFilter();
            return true;
        });
        MaterialDialog ad = mdb.create();

        // bind name edit text
        ViewUtils.TextOptions eifn = new ViewUtils.TextOptions();
        eifn.setText(mFilterSettings.getName());
        eifn.setHint(StringResolver.getString(R.string.filter_by_name));
        eifn.setLines(1);
        eifn.setClearMode(ViewUtils.ClearMode.ALWAYS);
        ViewUtils.INSTANCE.setup(mNameEditText, eifn);
        // close dialog on "enter" key
        mNameEditText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                ad.dismiss();
                return true;
            }
            return false;
        });

        // date from / to
        mDateFromCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                mDateFromField.setEnabled(isChecked));
        CheckBoxBinder.setChecked(mDateFromCheckBox, mFilterSettings.isDateFromEnabled());
        // The stored date is set even when its checkbox is off, so the field keeps showing the
        // last chosen day.
        mDateFromField.setTime(mFilterSettings.getDateFrom());
        mDateToCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                mDateToField.setEnabled(isChecked));
        CheckBoxBinder.setChecked(mDateToCheckBox, mFilterSettings.isDateToEnabled());
        mDateToField.setTime(mFilterSettings.getDateTo());

        // invert
        CheckBoxBinder.setChecked(mInvertCheckBox, mFilterSettings.isInverted());
        return ad;
    }

    private void applyFilter() {
        // create filter settings
        TrackFilterSettings newT = new TrackFilterSettings(mFolderId);
        // reset runs before the view values are copied in, so any setting not set below keeps its
        // reset value and not whatever the constructor loaded.
        newT.reset();
        newT.setName(mNameEditText.getText().toString());
        newT.setDateFromEnabled(mDateFromCheckBox.isChecked());
        newT.setDateFrom(mDateFromField.getTime());
        newT.setDateToEnabled(mDateToCheckBox.isChecked());
        Calendar toC = Calendar.getInstance();
        toC.setTimeInMillis(mDateToField.getTime());
        // move "to" date to the end of the selected day
        toC.add(Calendar.MILLISECOND, 86399000);
        newT.setDateTo(toC.getTimeInMillis());
        newT.setInverted(mInvertCheckBox.isChecked());

        // apply it
        notifyFilterChanged(mFilterSettings.update(newT));
    }

    /**
     * Applies settings straight after reset, which removes every filter value for the folder. It
     * uses the same change check as applyFilter.
     */
    private void clearFilter() {
        // prepare empty settings
        TrackFilterSettings newT = new TrackFilterSettings(mFolderId);
        newT.reset();

        // apply it
        notifyFilterChanged(mFilterSettings.update(newT));
    }

    /**
     * When update reports no change, no event is posted, so listeners do not reload the folder for
     * nothing.
     */
    private void notifyFilterChanged(boolean hasChanged) {
        // fire update
        if (hasChanged) {
            EventBus.getDefault().post(new Events.FolderChangedEvent(mFolderId));
        }
    }
}
