/*
 * Hosts the field-note editor for the cache held in GeocachingScreen.waypoint, with a log page
 * and, unless offline logging is forced, an inventory page. Opening goes through a mode chooser
 * dialog, or straight to mode 3 for a new note when offline logging is always on. Online modes
 * first pass an account check, then the activity starts with the mode and edit index as extras.
 * The confirm item submits the log page with the current mode, and handleResult then finishes the
 * screen or runs a visit task or an upload task, depending on the mode. Static helpers keep the
 * stored found count and list all notes in a dialog.
 */
package com.dradenia.locus.geocaching.fieldNotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.dradenia.locus.geocaching.api.GeocachingManager;
import com.dradenia.locus.geocaching.gui.GeocachingScreen;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;

import androidx.collection.MutableLongList;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.utils.StreamUtils;

public class FieldNotesScreen extends CustomActivity {

    /**
     * The chooser offers 1 and 2 under online and 3 under offline; 4 is a chooser entry for
     * deleting.
     */
    protected int logMode;
    /**
     * -1 means a new note; otherwise it is the position in notes of the note being edited.
     */
    protected int editIndex;
    /**
     * The current cache's notes, loaded once in onCreate; the fragments index into them with
     * editIndex.
     */
    protected ArrayList notes;
    TabsAdapter pagerAdapter;

    public static void open(CustomActivity activity) {
        open(activity, -1);
    }

    public static void open(CustomActivity activity, int editIndex) {
        // With always-offline on, a new note skips the chooser; an edit still shows it, so the
        // delete entry stays reachable.
        if (isAlwaysLogOffline(activity) && editIndex == -1) {
            startEditor(activity, 3, editIndex);
        } else {
            FieldNotesLogModeChooser chooser = new FieldNotesLogModeChooser();
            chooser.index = editIndex;
            activity.showDialogFragment(chooser, "DIALOG_TAG_FIELD_NOTES_LOG_MODE_CHOOSER");
        }

    }

    // offline mode opens the editor directly, online modes go through the geocaching account first
    static void startWithMode(CustomActivity activity, int logMode, int editIndex) {
        if (logMode == 3) {
            startEditor(activity, logMode, editIndex);
        } else {
            // The callback gets the mode and index so it can start the editor after the account
            // check.
            GeocachingManager.getInstance().checkAccount(new ModeStartCallback(activity, logMode, editIndex));
        }
    }

    static void startEditor(CustomActivity activity, int logMode, int editIndex) {
        Intent intent = new Intent(activity, FieldNotesScreen.class);
        intent.putExtra("EXTRA_I_LOG_MODE", logMode);
        intent.putExtra("EXTRA_I_FIELD_NOTES_EDIT", editIndex);
        activity.startActivity(intent);
    }

    private static boolean isAlwaysLogOffline(Context context) {
        return AppSettings2.readBoolean(context, "KEY_B_GC_ALWAYS_LOG_OFFLINE", AppSettings2.alwaysLogOfflineDefault);
    }

    private static ArrayList loadNotes() {
        return FieldNoteStore.getNotes(GeocachingScreen.waypoint.gcData.cacheCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The whole screen reads the static waypoint; without it there is nothing to log, so the
        // activity closes at once.
        if (GeocachingScreen.waypoint == null || GeocachingScreen.waypoint.gcData == null) {
            Logger.e("FieldNotesScreen", "onCreate(" + savedInstanceState + "), missing waypoint object");
            finish();
            return;
        }

        // A missing extra falls back to mode 3, which stores offline.
        logMode = getIntent().getIntExtra("EXTRA_I_LOG_MODE", 3);
        notes = loadNotes();
        editIndex = getIntent().getIntExtra("EXTRA_I_FIELD_NOTES_EDIT", -1);

        // An index past the end, for example after notes were removed, turns the screen into a
        // new-note editor.
        if (editIndex >= notes.size())
            editIndex = -1;

        setContentView(R.layout.ab_v7_screen_view_pager);

        ActionBarHelper.setTitle(this, GeocachingScreen.waypoint.getName());

        pagerAdapter = new TabsAdapter();
        ActionBarHelper.setupPager(this, pagerAdapter, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        ActionBarHelper.addOkMenuItem(this, menu, getString(R.string.confirm));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Id 1104 is handled as the confirm action: the log page, id 0 and always present,
            // submits with the screen's mode.
            case 1104:
                ((FieldNotesLogYourVisitFragment) pagerAdapter.getFragment(0L)).submitLog(logMode);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    static FieldNotesInventoryFragment getInventoryFragment(FieldNotesScreen screen) {
        // Page 1 is created only when offline logging is not forced; see getPageIds.
        return (FieldNotesInventoryFragment) screen.pagerAdapter.getFragment(1L);
    }

    public static class FieldNotesLogModeChooser extends DialogFragmentEx {

        /**
         * Set by showDeleteDialog to an extra view for the confirmation, or to null.
         */
        View deleteView = null;
        /**
         * The edit index passed from open; -1 leaves out the delete section.
         */
        int index = -1;
        CustomActivity activity;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = (CustomActivity) activity;
        }

        @Override
        public final Dialog createDialog(Bundle savedInstanceState) {
            ArrayList modes = new ArrayList();
            // The Long.MAX_VALUE entries are label rows between the selectable modes 1, 2 and 3,
            // plus mode 4 for deleting an existing note.
            modes.add(new ListItem(Long.MAX_VALUE, getString(R.string.online)));
            modes.add(new ListItem(1L, DialogUtils.emphasize(getString(R.string.log_your_visit)), getString(R.string.log_your_visit_desc)));
            modes.add(new ListItem(2L, DialogUtils.emphasize(getString(R.string.upload_field_note)), getString(R.string.upload_field_note_desc)));
            modes.add(new ListItem(Long.MAX_VALUE, getString(R.string.offline)));
            modes.add(new ListItem(3L, getString(R.string.store_offline), getString(R.string.field_notes_info)));
            if (index != -1) {
                modes.add(new ListItem(Long.MAX_VALUE, getString(R.string.various)));
                modes.add(new ListItem(4L, getString(R.string.delete), getString(R.string.delete_field_note)));
            }

            ListView listView = DialogUtils.createListView(activity, false, modes);
            listView.setOnItemClickListener(new LogModeClickListener(this, modes));
            CustomDialog.Builder builder = new CustomDialog.Builder(activity, true);
            builder.setTitleWithIcon(R.string.choose, R.drawable.ic_field_notes_alt);
            builder.customView = listView;
            builder.setNeutralButton(R.string.close);

            return builder.create();
        }

        // asks for confirmation before the edited field note is deleted
        static void showDeleteDialog(FieldNotesLogModeChooser chooser) {
            // Reset first so a view from an earlier call is never reused.
            chooser.deleteView = null;
            if (chooser.index != -1) {
                boolean prefill = AppSettings2.getBoolean("KEY_B_GC_PREFILL_FIELD_NOTES", false);
                // The notes are reloaded because the chooser runs before any FieldNotesScreen
                // exists. The extra delete view appears only for a found-type note with prefill
                // on.
                if (FieldNoteStore.isFoundLog(((FieldNoteStore) FieldNotesScreen.loadNotes().get(chooser.index)).logType) && prefill) {
                    chooser.deleteView = View.inflate(chooser.activity, R.layout.bottom_geocaching_fn_delete, null);
                }
            }
            DialogUtils.showConfirmDialog(chooser.activity, chooser.getString(R.string.field_notes), chooser.deleteView,
                    new DeleteConfirmListener(chooser));
        }
    }

    final class TabsAdapter extends AFragmentPagerAdapter {

        public TabsAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public final MutableLongList getPageIds() {
            // Page 0 is always present; page 1 is added only when offline logging is not forced,
            // so a forced-offline editor has no inventory tab.
            MutableLongList pageIndexes = new MutableLongList(16);
            pageIndexes.add(0L);
            if (!isAlwaysLogOffline(FieldNotesScreen.this))
                pageIndexes.add(1L);
            return pageIndexes;
        }

        @Override
        public final CharSequence getPageTitle(long pageId) {
            if (pageId == 0L) {
                return getString(R.string.log);
            } else if (pageId == 1L) {
                return getString(R.string.inventory);
            }
            return null;
        }

        @Override
        public final Fragment createFragment(long pageId) {
            if (pageId == 0L) {
                return new FieldNotesLogYourVisitFragment();
            } else if (pageId == 1L) {
                return new FieldNotesInventoryFragment();
            }
            return null;
        }
    }

    protected final void handleResult(int logMode, FieldNoteStore note, boolean tbOnly, boolean onlineLog){
        // An online log counts as a new find and adds one to the stored found count used by the
        // prefill template.
        if (onlineLog)
            adjustFoundCount(1);

        // Mode 3 is done once stored; modes 1 and 2 go on with background tasks that send the
        // note, and only the visit task receives tbOnly.
        if (logMode == 3) {
            UtilsNotify.showSaved();
            finish();
        } else if (logMode == 1) {
            DialogUtils.executeTask(this,
                    new LogVisitTask(
                            this, note, tbOnly, logMode));
        } else if (logMode == 2)
            DialogUtils.executeTask(this, new UploadFieldNoteTask(this, note, logMode));
    }

    static void uploadNote(FieldNotesScreen screen, FieldNoteStore note, boolean tbOnly, boolean addFavorite, int logMode) {
        FieldNoteSentCallback callback = new FieldNoteSentCallback(screen, logMode, note);
        GeocachingManager.getInstance().sendFieldNote(note, callback, tbOnly, addFavorite);
    }

    static void decreaseFoundCount() {
        adjustFoundCount(-1);
    }

    private static void adjustFoundCount(int adjustment) {
        // Reads the count stored as a string, adjusts it and clamps it at zero, so a stored 0 with
        // -1 stays 0.
        int foundCount = StreamUtils.parseInt(AppSettings2.getString("KEY_S_GC_FOUND_COUNT", "0")) + adjustment;
        if (foundCount < 0)
            foundCount = 0;
        AppSettings2.setString("KEY_S_GC_FOUND_COUNT", String.valueOf(foundCount));
    }

    static void removeNoteAndFinish(FieldNoteStore note) {
        // The note is removed first. The activity is finished only when the current one is this
        // screen, so a call from elsewhere only removes the note.
        if (note != null)
            FieldNoteStore.remove(note);
        if (AppSettings2.getCurrentActivity() instanceof FieldNotesScreen)
            AppSettings2.getCurrentActivity().finish();
    }

    public static void showFieldNotes(CustomActivity activity) {
        // With no stored notes, an info message shows and action 10020 runs instead of an empty
        // list.
        if (FieldNoteStore.count() == 0) {
            UtilsNotify.showInfo(R.string.no_field_notes);
            ActionMan.getAction(10020L).execute(activity, null);
        } else {
            // The same list backs the adapter and the item listener, so a change made through one
            // is seen by the other.
            final ArrayList list = FieldNoteStore.getAllNotes();
            ListView listView = DialogUtils.createDialogListView(activity);
            final ExtendedListAdapter fnAdapter = new ExtendedListAdapter(activity, list, listView);
            fnAdapter.setItemListener(new FieldNoteItemListener(activity, list, fnAdapter));
            listView.setAdapter(fnAdapter);
            CustomDialog.Builder builder = new CustomDialog.Builder(activity, true)
                    .setTitleWithIcon(R.string.field_notes, R.drawable.ic_field_notes_alt)
                    .setFirstButton(R.drawable.ic_cancel_alt, new CancelClickListener(activity));
            builder.customView = listView;

            builder.create().show();
        }
    }
}
