package com.dradenia.locus.geocaching.gui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.dradenia.locus.geocaching.manager.GeocachingManager;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import locus.api.objects.a.h;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DateTimeView;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.FragmentDialog;
import weltatra.android.locus.core.gui.extension.ListItem;

/**
 * Dialog that show to user and allow him to log trackable
 * 
 */
public class TrackableLogDialog extends FragmentDialog {

	/** Trackable which is shown */
	h trackable;
	/** Tracking number of trackable */
	private String trackingNumber;
	/** Code of current location */
	String cacheCode;
	/** Name of cache where trackable is located */
	private String cacheName;
	
	// content views
	DateTimeView dateTimeView;
	EditText trackingCodeEdit;
	EditText commentsEdit;
	Spinner typeSpinner;

	/**
	 * Show control dialog
	 * 
	 * @param activity basic activity
	 * @param trackable trackable which is shown
	 * @param trackingNumber tracking number of trackable
	 * @param cacheCode code of current location
	 * @param cacheName name of cache where trackable is located
	 */
	public static void show(final CustomActivity activity, final h trackable,
            final String trackingNumber, final String cacheCode, final String cacheName) {
        // The log dialog is only opened through checkLoginAndRun, so the login check always runs
        // first.
        GeocachingManager.getInstance().checkLoginAndRun(
                new ShowLogDialogTask(trackable, trackingNumber, cacheCode, cacheName, activity));
    }
	
	@Override
	public final Dialog createDialog2() {
		// obtain parameters
        try {
            trackable = new h(getArguments().getByteArray("trackable"));
            trackingNumber = getArguments().getString("trackingNumber");
            cacheCode = getArguments().getString("cacheCode");
            cacheName = getArguments().getString("cacheName");
        } catch (Exception e) {
            Logger.e("TrackableLogDialog", "createDialog(), loading trackable");
            return null;
        }

		// prepare dialog builder
        CustomActivity activity = (CustomActivity) getActivity();
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                activity, true).setTitleWithIcon(trackable.b, R.drawable.gc_item_travelbug).setCancelButton();
		
		// prepare view, where input is present
		ScrollView logView = (ScrollView) View.inflate(activity, R.layout.geocaching_trackable_log_dialog, null);

		// types
        List<ListItem> types = buildLogTypes();
		typeSpinner = (Spinner) logView.findViewById(R.id.spinner_type);
		ExtendedListAdapter ela = new ExtendedListAdapter(activity, (List<ListItem>)types, typeSpinner);
		typeSpinner.setAdapter(ela);		
		// This preselects the last entry, which buildLogTypes always makes "discovered it" (id
		// 48).
		typeSpinner.setSelection(types.size() - 1);

		// tracking code
		trackingCodeEdit = (EditText) logView.findViewById(R.id.edit_text_tracking_code);
		if (!TextUtils.isEmpty(trackingNumber)) {
            trackingCodeEdit.setText(trackingNumber);
        }
		
		// comments
		commentsEdit = (EditText) logView.findViewById(R.id.edit_text_comments);

		// time
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
        dateTimeView = new DateTimeView(activity, logView,
                AppSettings.fieldNotesUseTimeZone);
		
		dateTimeView.setCalendar(c);

        // This restores the time zone saved by a previous sendLog. With no saved value, the view
        // keeps its default.
        String tzID = AppSettings2.getString(
                "KEY_S_FN_LOG_PREVIOUS_TZ", (String) null);
        if (!TextUtils.isEmpty(tzID)) {
            dateTimeView.setTimeZone(TimeZone.getTimeZone(tzID));
        }
		
		// create dialog and add buttons
        return builder.setCustomView(logView, true)
                .setPositiveButton(R.string.log_trackable, new LogButtonListener(this)).create();
	}

    /**
     * Send log of trackable with values entered in dialog.
     * @param dialog dialog with entered values
     * @return <code>false</code> if required tracking code is missing
     */
    static boolean sendLog(TrackableLogDialog dialog) {
        boolean result = false;
        // The log type is read by building the list again and indexing it with the spinner
        // position. This matches only while trackable, cacheCode, cacheName and the account user
        // name are the same as when the spinner was filled.
        int logType = (int) ((ListItem) dialog.buildLogTypes().get(dialog.typeSpinner.getSelectedItemPosition()))
                .getId();
        long timeStamp = dialog.dateTimeView.getTime(true);

        // save time zone
        if (AppSettings.fieldNotesUseTimeZone) {
            // The time zone is saved only when field notes use time zones; createDialog2 restores
            // it for the next log.
            AppSettings2.putString("KEY_S_FN_LOG_PREVIOUS_TZ", dialog.dateTimeView.getTimeZone().getID());
        }

        // obtain tracking code, required for all types except note
        String trackingCode;
        // Type 4 (write note) accepts any text, even empty. Every other type needs the text from
        // getValidText, and an empty result returns false without sending anything.
        if (logType == 4) {
            trackingCode = dialog.trackingCodeEdit.getText().toString();
        } else {
            trackingCode = DialogUtils.getValidText((Context) (CustomActivity) dialog.getActivity(),
                    dialog.trackingCodeEdit);
            if (TextUtils.isEmpty(trackingCode) && logType != 4) {
                return result;
            }
        }

        // obtain comment
        String comment = dialog.commentsEdit.getText().toString();

        // log trackable
        GeocachingManager manager = GeocachingManager.getInstance();
        dialog.getActivity();
        // Returning true means the request was passed to the manager, not that the log succeeded.
        manager.logTrackable(false, dialog.cacheCode, dialog.trackable.a(), trackingCode, timeStamp,
                comment, logType, new LogTrackableCallback(dialog));
        return true;
    }

    /**
     * Fill array with log types
     * @return array with log types
     */
    final ArrayList buildLogTypes() {
        // Item order matters. createDialog2 selects the last item, and sendLog maps the spinner
        // position back to an item by index.
        ArrayList<ListItem> types = new ArrayList<ListItem>();

        // check if current owner is set
        if (!TextUtils.isEmpty(trackable.f)) {
            // current owner is some specific user
            // check if it's not current user
            if (!GeocachingManager.getInstance().account.profile.userName.equals(trackable.f)) {
                types.add(new ListItem(19, getString(
                        R.string.grab_it_from_current_owner_X, trackable.f)));
            }

        // check if cacheCode is set
        } else if (!TextUtils.isEmpty(cacheCode)) {
            // trackable is in cache
            String cacheLabel = TextUtils.isEmpty(cacheName) ? cacheCode : cacheName;
            types.add(new ListItem(13, getString(
                    R.string.retrieve_from_X, cacheLabel)));
            types.add(new ListItem(19,
                    getString(R.string.grab_it_from_somewhere_else)));
        }

        // add general values
        types.add(new ListItem(4, getString(R.string.write_note)));
        types.add(new ListItem(48, getString(R.string.discovered_it)));
        return types;
    }


}
