/*
 * Builds the form for a field note about the current cache. It has a log type chosen from a list
 * that depends on the cache type, a comment, a date and time with an optional time zone, and a
 * favorite checkbox shown only in mode 1. When the host screen has an edit index, the form is
 * filled from that stored note; otherwise it may be prefilled from a template and the last used
 * time zone. submitLog checks the type, replaces the edited note with a new one, updates the
 * cache's found flag and the waypoint, and hands off to LogSavedCallback with the send mode.
 */
package com.dradenia.locus.geocaching.fieldNotes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dradenia.locus.geocaching.api.GeocachingManager;
import com.dradenia.locus.geocaching.api.data.UserProfile;
import com.dradenia.locus.geocaching.gui.GeocachingScreen;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.guiding.GuidingManager;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.GeoDataStore;
import weltatra.android.locus.core.geoData.GeocacheHelper;
import weltatra.android.locus.core.gui.extension.ActivityHelper;
import weltatra.android.locus.core.gui.extension.BackupTimeEditor;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.http.HttpLogger;
import weltatra.android.locus.core.utils.StreamUtils;

public class FieldNotesLogYourVisitFragment extends Fragment {

    /**
     * Set only when editing; submitLog uses it to clear the found flag when a found log is changed
     * to another type.
     */
    private FieldNoteStore previousNote;
    private Spinner typeSpinner;
    EditText comments;
    CheckBox favoriteCheck;
    private BackupTimeEditor dateTimeField;
    FieldNotesScreen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires a FieldNotesScreen host, whose logMode, editIndex and notes drive the form.
        screen = (FieldNotesScreen) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.geocaching_field_notes_log, null);

        typeSpinner = (Spinner) ret.findViewById(R.id.spinner_field_notes_type);
        ExtendedListAdapter adapter = new ExtendedListAdapter((Context)screen, logTypes(), typeSpinner);
        adapter.setFlag(8, true);
        typeSpinner.setAdapter(adapter);

        comments = (EditText) ret.findViewById(R.id.edit_text_comments);
        comments.setOnFocusChangeListener(new CommentsFocusListener(this, ret));

        favoriteCheck = (CheckBox) ret.findViewById(R.id.checkbox_add_favorite);
        if (screen.logMode != 1) {
            favoriteCheck.setVisibility(View.GONE);
        } else {

            UserProfile status = GeocachingManager.getInstance().userProfile;
            // The remaining favorite points are added to the label only when the profile is loaded
            // and has at least one point left; otherwise the layout's text stays.
            if (status != null && status.stats.favoritePoints > 0)
                favoriteCheck.setText(getString(R.string.add_to_your_favorites) + " (" + getString(R.string.remain) + ": " + status.stats.favoritePoints + ")");

        }

        long timestamp = System.currentTimeMillis();
        String previousTimeZone = null;
        // When editing, the spinner is set by matching the stored log type against the list ids;
        // if the type is not in the current list, the spinner keeps its default position.
        if (screen.editIndex != -1) {
            previousNote = (FieldNoteStore) screen.notes.get(screen.editIndex);
            ArrayList list = logTypes();
            for (int i = 0; i < list.size(); i++) {
                if (previousNote.logType == ((ListItem) list.get(i)).getId()) {
                    typeSpinner.setSelection(i);
                    break;
                }
            }
            timestamp = previousNote.timestamp;
            // With time zones off, previousTimeZone stays null and the stored timestamp is shown
            // in the device zone.
            previousTimeZone = AppSettings.useTimeZones ? AppSettings2.getString("KEY_S_FN_LOG_PREVIOUS_TZ", (String)null) : null;
            comments.setText(previousNote.getText());
        } else {
            String text = null;
            if (AppSettings2.getBoolean("KEY_B_GC_PREFILL_FIELD_NOTES", false)) {
                // The counter is the stored found count plus one, so a stored 41 turns {c} into
                // 42. The {t} placeholder is left for submitLog to fill with the chosen time.
                int foundCout = StreamUtils.parseInt(AppSettings2.getString("KEY_S_GC_FOUND_COUNT", "0")) + 1;
                String defaultFormat = AppSettings2.getString("KEY_S_GC_PREFILL_FORMAT3", "#{c}, {t}, Thanks");
                if (defaultFormat != null && defaultFormat.length() > 0) {
                    text = defaultFormat.replace("{c}", String.valueOf(foundCout));
                }

            }
            // A new note takes the last stored time zone whenever one exists.
            previousTimeZone = AppSettings2.getString("KEY_S_FN_LOG_PREVIOUS_TZ", (String)null);
            typeSpinner.setSelection(0);
            comments.setText(text);
        }

        dateTimeField = new BackupTimeEditor(screen, ret, AppSettings.useTimeZones);
        Calendar calendar;
        // The editor and the calendar share the same zone, so the timestamp shows as wall time in
        // that zone.
        if (previousTimeZone != null) {
            dateTimeField.setTimeZone(TimeZone.getTimeZone(previousTimeZone));
            calendar = Calendar.getInstance(TimeZone.getTimeZone(previousTimeZone));
        } else {
            calendar = Calendar.getInstance();
        }
        calendar.setTimeInMillis(timestamp);
        dateTimeField.setCalendar(calendar);

        return ret;
    }

    // log types offered for the type of the current cache
    private static ArrayList logTypes() {
        // Reads the static waypoint, so GeocachingScreen.waypoint and its gcData must be set;
        // FieldNotesScreen.onCreate checks this.
        int cacheType = GeocachingScreen.waypoint.gcData.type;

        ArrayList types = new ArrayList();
        // Cache types 8 to 11 get a four-item list, type 12 a five-item list, and every other type
        // the six-item default. This order is the spinner order, and submitLog indexes the same
        // list by position.
        if (cacheType == 8 || cacheType == 9 || cacheType == 11 || cacheType == 10) {
            types.add(logTypeItem(11));
            types.add(logTypeItem(10));
            types.add(logTypeItem(2));
            types.add(logTypeItem(13));
        } else if (cacheType == 12) {
            types.add(logTypeItem(14));
            types.add(logTypeItem(1));
            types.add(logTypeItem(2));
            types.add(logTypeItem(13));
            types.add(logTypeItem(3));
        } else {
            types.add(logTypeItem(0));
            types.add(logTypeItem(1));
            types.add(logTypeItem(2));
            types.add(logTypeItem(13));
            types.add(logTypeItem(3));
            types.add(logTypeItem(4));
        }
        return types;
    }

    private static ListItem logTypeItem(int type) {
        return new ListItem((long) type, locus.api.objects.a.g.a(type), null, GeocacheHelper.getLogTypeIcon(type));
    }

    protected final void submitLog(int sendMode){
        // Mode 3 works without a network; other modes stop with a no-connection notice before
        // anything is saved.
        if (sendMode == 3 || HttpLogger.isNetworkAvailable()) {
            // Calling logTypes again gives the same order as the adapter as long as the cache type
            // is unchanged, so the spinner position points to the same item.
            int type = (int) ((ListItem)logTypes().get(typeSpinner.getSelectedItemPosition())).getId();

            // Type 0 may exist only once per cache. If another stored note, not the one being
            // edited, already has it, a message shows, the spinner shakes and nothing is saved.
            if (type == 0){
                for (int i = 0; i < screen.notes.size(); i++) {
                    FieldNoteStore data = (FieldNoteStore) screen.notes.get(i);
                    if (data.logType == type && i != screen.editIndex) {
                        DialogUtils.showMessage(screen, R.string.field_notes_already_exist);
                        typeSpinner.startAnimation(ActivityHelper.shakeAnimation());
                        return;
                    }
                }
            }

            // The edited note is deleted by index before the new one is saved, so an edit is a
            // delete followed by a fresh save rather than an update in place.
            if (screen.editIndex != -1)
                FieldNoteStore.delete(GeocachingScreen.waypoint.gcData.cacheCode, screen.editIndex);

            final FieldNoteStore note = new FieldNoteStore();
            note.cacheCode = GeocachingScreen.waypoint.gcData.cacheCode;
            note.logType = type;
            note.timestamp = dateTimeField.getTime(true);

            // Only new notes store their zone for the next form.
            if (AppSettings.useTimeZones && screen.editIndex == -1)
                AppSettings2.setString("KEY_S_FN_LOG_PREVIOUS_TZ", dateTimeField.getTimeZone().getID());

            String message = comments.getText().toString();
            // With prefill on and a non-empty comment, each {t} becomes the chosen time in the
            // stored pattern, by default yyyy-MM-dd 'at' HH:mm. The text uses getTime(false),
            // while the note stores getTime(true).
            note.setText(AppSettings2.getBoolean("KEY_B_GC_PREFILL_FIELD_NOTES", false) && message != null && message.length() > 0 ?
                    message.replace("{t}", new SimpleDateFormat(AppSettings2.getString("KEY_S_GC_TIME_FORMAT", "yyyy-MM-dd 'at' HH:mm")).format(Long.valueOf(dateTimeField.getTime(false)))) : message);
            FieldNoteStore.save(note);
            boolean isTrackableLoggingAllowed = FieldNoteStore.isFoundLog(note.logType);

            // A found-type log sets the found flag, type 1 clears it, and turning a former found
            // log into a non-found type also clears it; in all other cases the flag stays as it
            // was.
            if (FieldNoteStore.isFoundLog(note.logType))
                GeocachingScreen.waypoint.gcData.found = true;
            else if (note.logType == 1)
                GeocachingScreen.waypoint.gcData.found = false;
            else if (previousNote != null && FieldNoteStore.isFoundLog(previousNote.logType) && !isTrackableLoggingAllowed)
                GeocachingScreen.waypoint.gcData.found = false;

            // Guidance and the stored waypoint are refreshed after the flag change; the callback
            // continues with the chosen send mode once the waypoint is written.
            GuidingManager.refresh(GeocachingScreen.waypoint.id);
            GeoDataStore.updateWaypoint(screen, GeocachingScreen.waypoint, new LogSavedCallback(
                                    this, note, sendMode), false);

        } else {
            UtilsNotify.showNoConnection();
        }
    }

}
