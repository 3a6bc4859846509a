/*
 * Presents a one-activity backup manager that swaps whole screens (main menu, restore options,
 * automatic-backup form) into a single linear layout. It also holds the static routines that build
 * and unpack backup ZIP archives. A backup goes into a ".temp" sibling first: a settings entry, a
 * fixed list of config files, then optionally the two databases and the dashboard and icon trees.
 * That file is renamed onto the target once the ZIP is finished. A restore streams the archive
 * entry by entry, writes only the parts the user ticked, and reloads panels and databases around
 * the files it replaces. Results from the file browser and name prompts arrive in
 * onActivityResult, keyed by request code.
 */
package com.dradenia.locus.features.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradenia.locus.gui.activities.fileBrowser.FileBrowser;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionPanels;
import weltatra.android.locus.core.geoData.database.GeoDataDatabase;
import weltatra.android.locus.core.geoData.database.TrackDatabase;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.BackupTimeEditor;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.MainApplication;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.StreamUtils;

public class BackupManager extends CustomActivity {

    /**
     * The pattern gives names of the form year-month-day, a literal "_-_", then hour_minute, so
     * the text has no colons or spaces.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_-_HH_mm");

    /**
     * Carries the chosen archive and one flag per restorable part. All flags start false, so a
     * part stays hidden on the restore screen and is skipped by restoreDataSync2 until its flag is
     * set.
     */
    final class RestoreSelection {

        File file;
        boolean restoreSettings = false;
        boolean restorePointsAndTracks = false;
        boolean restoreDashboards = false;
        boolean restoreIcons = false;
        boolean restoreUnused = false;

        public RestoreSelection(File file) {
            this.file = file;
        }
    }

    private ActionBarHelper toolbar;
    private LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab__screen_linear_layout_02);
        // The layout must be found before hasLoadedFragments runs, because every screen is swapped
        // into it.
        this.contentLayout = (LinearLayout) findViewById(R.id.linear_layout);
        // The toolbar has to exist before hasLoadedFragments, since setupToolbar resets and reuses
        // that same helper object.
        DialogUtils.setupWindow(getWindow(), -1);

        // setup toolbar
        assignToolbar();

        // assign first view
        hasLoadedFragments();
    }

    /**
     * Builds the toolbar once, with a cancel icon that navigates up. Later screens reset and
     * relabel this object rather than creating a new one.
     */
    private void assignToolbar() {
        this.toolbar = new ActionBarHelper(this);
        this.toolbar.setTitle(R.string.backup_manager);
        this.toolbar.setIcon(R.drawable.ic_backup_default, false, null);
        this.toolbar.setLeftButton(R.drawable.ic_cancel, null, new NavigateUpListener(this));
    }

    /**
     * The left button always gets the alternate cancel icon. isBackvisible goes to
     * ToolbarBackListener: the main menu passes true, while the restore and automatic-backup
     * screens pass false.
     */
    private void setupToolbar(int titleId, int iconId, boolean isBackvisible) {
        this.toolbar.reset();
        this.toolbar.setTitle(titleId);
        this.toolbar.setIcon(iconId, false, null);
        this.toolbar.setLeftButton(R.drawable.ic_cancel_alt, null, new ToolbarBackListener(this, isBackvisible));
    }

    /**
     * Every screen change goes through here. It drops whatever view was shown and adds the new one
     * at full width and wrapped height, so the layout holds one screen at a time.
     */
    private void unbindViewReferences(View newView) {
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(newView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Rebuilds the main menu each time it is shown, so the automatic section reflects the current
     * enabled state and next run time. Items with id Long.MAX_VALUE carry only a title and head
     * the manual and automatic sections. The ids 11–13 and 20–22 tell the rows apart for
     * ListItemClickListener.
     */
    final void hasLoadedFragments() {
        setupToolbar(R.string.backup_manager, R.drawable.ic_backup_alt, true);

        ArrayList<ListItem> items = new ArrayList<ListItem>();
        items.add(new ListItem(Long.MAX_VALUE, getString(R.string.manual_backup)));
        items.add(new ListItem(11, getString(R.string.backup_all), getString(R.string.backup_all_desc)));
        items.add(new ListItem(12, getString(R.string.backup_only_settings), getString(R.string.backup_only_settings_desc)));
        items.add(new ListItem(13, getString(R.string.restore), getString(R.string.restore_desc)));
        items.add(new ListItem(Long.MAX_VALUE, getString(R.string.automatic_backup)));
        // When automatic backup is enabled, the section offers edit (20) and cancel (21), and the
        // cancel row adds the formatted next run time after two HTML line breaks. Otherwise it
        // shows a single enable row (22).
        if (AutoBackupAction.isEnabled(this)) {
            items.add(new ListItem(20, getString(R.string.edit), getString(R.string.edit_current_backup)));
            long nextBackupTime = AutoBackupAction.getNextBackupTime(this);
            items.add(new ListItem(21, getString(R.string.cancel), getString(R.string.set_periodic_backups_desc) + "<br /><br />" +
                    getString(R.string.next_backup) + ": " + DialogUtils.formatValue(FormatUtils.formatDateTime(nextBackupTime), true)));
        } else {
            items.add(new ListItem(22, getString(R.string.enable), getString(R.string.set_periodic_backups_desc)));
        }

        ListView listView = DialogUtils.createListView(this, false, items);
        listView.setOnItemClickListener(new ListItemClickListener(this, items));
        unbindViewReferences(listView);
    }

    static void showRestoreScreen(BackupManager manager, RestoreSelection restoreSelection) {
        manager.setupToolbar(R.string.restore, R.drawable.ic_backup_alt, false);
        View view = View.inflate(manager, R.layout.backup_manager_screen, null);

        // name of the backup file
        EditText editTextName = (EditText) view.findViewById(R.id.editTextName);
        editTextName.setText(restoreSelection.file.getName());
        // Long names are shortened in the middle, so the start of the name and the extension both
        // stay visible.
        editTextName.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        // parts available in the backup
        CheckBox checkBoxSettings = (CheckBox) view.findViewById(R.id.checkbox_settings);
        // Each box is shown only when the selection marks that part as present in the archive. The
        // restore button's listener then reads the four boxes together with the selection.
        setupCheckBox(checkBoxSettings, manager.getString(R.string.settings), restoreSelection.restoreSettings);
        CheckBox checkBoxPointsTracks = (CheckBox) view.findViewById(R.id.checkbox_points_tracks);
        setupCheckBox(checkBoxPointsTracks, manager.getString(R.string.points) + " & " +
                manager.getString(R.string.tracks), restoreSelection.restorePointsAndTracks);
        CheckBox checkBoxDashboards = (CheckBox) view.findViewById(R.id.checkbox_dashboards);
        setupCheckBox(checkBoxDashboards, manager.getString(R.string.dashboard), restoreSelection.restoreDashboards);
        CheckBox checkBoxIcons = (CheckBox) view.findViewById(R.id.checkbox_icons);
        setupCheckBox(checkBoxIcons, manager.getString(R.string.custom_icons), restoreSelection.restoreIcons);

        ((Button) view.findViewById(R.id.button_restore)).setOnClickListener(new RestoreClickListener(manager,
                checkBoxSettings, checkBoxPointsTracks, checkBoxDashboards, checkBoxIcons, restoreSelection));
        manager.unbindViewReferences(view);
    }

    /**
     * "visible" only controls whether the box is shown. The box is always reset to unchecked, so a
     * part is restored only if the user ticks it.
     */
    private static void setupCheckBox(CheckBox checkBox, String text, boolean visible) {
        checkBox.setChecked(false);
        checkBox.setVisibility(!visible ? View.GONE : View.VISIBLE);
        checkBox.setText(text);
    }

    static void showAutoBackupScreen(BackupManager manager, boolean editExisting) {
        long backupTime = AutoBackupAction.getBackupTime(manager);
        manager.setupToolbar(R.string.automatic_backup, R.drawable.ic_backup_alt, false);
        View view = View.inflate(manager, R.layout.set_automatic_backup, null);
        BackupTimeEditor timeEditor = new BackupTimeEditor(manager, view, false);

        // time from the past moves to the nearest future 01:00
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(backupTime);
        // This applies only to a new schedule: a stored time already in the past moves to 01:00:00
        // on its stored day, then forward one day (86400000 ms) at a time until it is in the
        // future. Example: stored yesterday 18:00 and now 14:30 gives 01:00 yesterday, then 01:00
        // today (still past), then 01:00 tomorrow. When editing, the stored time is shown as is.
        if (!editExisting && backupTime < System.currentTimeMillis()) {
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            while (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000L);
            }
        }
        timeEditor.setTime(calendar);

        CheckBox checkBoxNotify = (CheckBox) view.findViewById(R.id.check_box_notify);
        checkBoxNotify.setChecked(AutoBackupAction.isNotifyEnabled(manager));
        CheckBox checkBoxRepeat = (CheckBox) view.findViewById(R.id.checkbox_repeat_every);
        EditText editTextRepeat = (EditText) view.findViewById(R.id.edit_text_repeat_every);
        EditText editTextKeepLast = (EditText) view.findViewById(R.id.edit_text_keep_last);
        // The listener is attached before setChecked, so restoring a stored checked state also
        // goes through it and updates the two related fields.
        checkBoxRepeat.setOnCheckedChangeListener(new RepeatCheckedListener(manager, editTextRepeat, editTextKeepLast));
        checkBoxRepeat.setChecked(AutoBackupAction.isRepeatEnabled(manager));
        editTextRepeat.setText(String.valueOf(AutoBackupAction.getRepeatInterval(manager)));
        editTextKeepLast.setText(String.valueOf(AutoBackupAction.getKeepLastCount(manager)));

        CustomDialog.setupButtons(view, manager.getString(R.string.set),
                new SetAutoBackupListener(manager, timeEditor, checkBoxRepeat, editTextRepeat, editTextKeepLast, checkBoxNotify),
                manager.getString(R.string.cancel), new CancelClickListener(manager));
        manager.unbindViewReferences(view);
    }

    static void restoreData(BackupManager manager, RestoreSelection restoreSelection) {
        // Wraps the restore in a RestoreTask handed to DialogUtils.execute. restoreDataSync is the
        // blocking path that does the actual work.
        DialogUtils.execute(manager, new RestoreTask(manager, restoreSelection));
    }

    static boolean restoreDataSync(RestoreSelection restoreSelection) {
        return restoreDataSync2(restoreSelection);
    }

    /**
     * Walks the archive once and tests every selected part independently against each file entry;
     * entries that no selected part claims are skipped. Returns true only if the whole archive was
     * read without an exception. A failure part-way leaves the files already written in place and
     * is only logged.
     */
    private static boolean restoreDataSync2(RestoreSelection restoreSelection) {
        ZipInputStream zis = null;
        boolean result = false;
        try {
            // This is the same fixed list used when writing, so a settings restore extracts only
            // those config paths and ignores any other entry.
            ArrayList<String> allowedItems = getBackupFileList();
            zis = new ZipInputStream(new FileInputStream(restoreSelection.file));
            ZipEntry zipEntry = null;
            while ((zipEntry = zis.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    continue;
                }
                String path = zipEntry.getName();
                if (restoreSelection.restoreSettings) {
                    // The settings entry is never written to disk; its bytes are imported straight
                    // from the stream.
                    if (path.equals("_various/settings")) {
                        applySettings(zis);
                    } else if (allowedItems.contains(path)) {
                        extractFile(new File(FileUtils.rootDir + path), zis);
                        // action panels need to be reloaded after restore
                        if (path.equals("data/config/action_panels.lb")) {
                            ActionPanels.reload(false);
                        }
                    }
                }
                if (restoreSelection.restorePointsAndTracks) {
                    // Each database is closed before its file is overwritten, reloaded from the
                    // new file, and closed again afterwards.
                    if (path.equals("data/database/waypoints.db")) {
                        GeoDataDatabase.destroy();
                        extractFile(new File(FileUtils.rootDir + "data/database/waypoints.db"), zis);
                        GeoDataDatabase.getInstance().reload();
                        GeoDataDatabase.destroy();
                    } else if (path.equals("data/database/tracks.db")) {
                        TrackDatabase.destroy();
                        extractFile(new File(FileUtils.rootDir + "data/database/tracks.db"), zis);
                        TrackDatabase.getInstance().reload();
                        TrackDatabase.destroy();
                    }
                }
                if (restoreSelection.restoreDashboards) {
                    // Archive paths are resolved against the root and written only when their
                    // canonical form lies inside the dashboard folder. For example,
                    // "data/dashboard/../config.cfg" passes the prefix test but resolves outside
                    // the folder, so it is skipped.
                    if (path.startsWith("data/dashboard/")) {
                        File file = new File(FileUtils.rootDir + path);
                        if (isInsideDir(new File(FileUtils.rootDir + "data/dashboard/"), file)) {
                            extractFile(file, zis);
                        }
                    }
                }
                if (restoreSelection.restoreIcons) {
                    // The icons folder gets the same canonical-path containment check as
                    // dashboards.
                    if (path.startsWith("icons/")) {
                        File file = new File(FileUtils.rootDir + path);
                        if (isInsideDir(new File(FileUtils.rootDir + "icons/"), file)) {
                            extractFile(file, zis);
                        }
                    }
                }
                // Skips any unread remainder of the entry before the next getNextEntry.
                zis.closeEntry();
            }
            result = true;
        } catch (Exception e) {
            Logger.e("BackupManager", "restoreDataSync(" + restoreSelection + ")", e);
        } finally {
            StreamUtils.closeQuietly(zis);
        }
        return result;
    }

    /**
     * Compares canonical paths with a trailing separator appended. So "icons2/x" does not count as
     * inside "icons", and the folder itself is not inside itself either. An IOException from
     * resolving a path ends the whole restore through the caller's catch.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath + File.separator);
    }

    /**
     * Reads the current entry to its end in 1 KiB chunks; read returns -1 at the entry boundary.
     * The whole byte array is then passed to AppSettings2.importSettings.
     */
    private static void applySettings(ZipInputStream zis) throws IOException {
        // load data from zip
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = zis.read(buffer)) > 0) {
            baos.write(buffer, 0, length);
        }

        // apply settings
        AppSettings2.importSettings(baos.toByteArray());
        StreamUtils.closeQuietly(baos);
    }

    /**
     * Copies the remaining bytes of the current entry into the file, after creating parent folders
     * and deleting any existing file. Only the output stream is closed; the ZIP stream stays open
     * for the next entry.
     */
    private static void extractFile(File file, ZipInputStream zis) throws IOException {
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            FileUtils.copyStream(zis, fos);
        } finally {
            StreamUtils.closeQuietly(fos);
        }
    }

    private void confirmBackupName(String name, boolean checked) {
        // A null or empty name only shows an error. Otherwise CheckedChangeListener runs through
        // DialogUtils.execute with the name and the flag chosen by request code: 12024 gives true,
        // 12023 gives false.
        if (TextUtils.isEmpty(name)) {
            // report invalid value
            UtilsNotify.showMessage(R.string.invalid_value);
        } else {
            DialogUtils.execute(this,
                    new CheckedChangeListener(this, name, checked));
        }
    }

    /**
     * Names the file from FormatUtils.fileDateFormat plus the app name with spaces turned into
     * underscores, and puts it in the "auto/" subfolder of the backup directory. It always
     * includes the databases (skipDb false), and autoBackup true turns on pruning of that folder.
     */
    public static boolean backupAutomatically(Context context) {
        // generate backup name
        String backupName = FormatUtils.fileDateFormat.format(new Date(System.currentTimeMillis())) + "_" +
                MainApplication.getAppName2().replace(" ", "_") + ".zip";

        // run backup operation
        return backupDataSync2(context, new File(FileUtils.getBackupDir(context) + "auto/" + backupName), false, true);
    }

    static boolean backupDataSync(Context context, File filePath, boolean skipDb) {
        return backupDataSync2(context, filePath, skipDb, false);
    }

    /**
     * Builds the archive in a ".temp" sibling and renames it onto the target only after the ZIP is
     * finished. Returns false early if the settings export is empty or a dashboard or icon file
     * vanishes while being listed. An exception is logged and deletes the temp file.
     */
    static boolean backupDataSync2(Context context, File filePath, boolean skipDb, boolean autoBackup) {
        FileUtils.createDirs(filePath.getAbsolutePath());
        File tempFile = new File(filePath.getAbsolutePath() + ".temp");
        String appDir = FileUtils.getAppDir(context);
        ZipOutputStream zos = null;
        boolean result = false;
        try {
            zos = new ZipOutputStream(new FileOutputStream(tempFile));

            // save config and other data
            if (writeBackupContents(zos)) {
                File waypointsFile = null;
                File tracksFile = null;

                if (!skipDb) {
                    // force refreshing all viewed data (database file should be up to date)
                    waypointsFile = new File(appDir + "data/database/waypoints.db");
                    tracksFile = new File(appDir + "data/database/tracks.db");
                    // The databases are added only as a pair: if either file is missing, neither
                    // is written. Dashboards and icons are still written in that case.
                    if (waypointsFile.exists() && tracksFile.exists()) {
                        GeoDataDatabase.getInstance();
                        GeoDataDatabase.destroy();
                        zos.putNextEntry(new ZipEntry("data/database/waypoints.db"));
                        FileUtils.copyFile(waypointsFile, zos);
                        zos.closeEntry();

                        TrackDatabase.getInstance();
                        TrackDatabase.destroy();
                        zos.putNextEntry(new ZipEntry("data/database/tracks.db"));
                        FileUtils.copyFile(tracksFile, zos);
                        zos.closeEntry();
                    }

                    // save dashboards
                    if (!writeDirectoryEntries(zos, "data/dashboard/")) {
                        return false;
                    }

                    // save icons
                    if (!writeDirectoryEntries(zos, "icons/")) {
                        return false;
                    }
                }
            } else {
                return false;
            }

            // close backup file
            zos.flush();
            zos.finish();
            StreamUtils.closeQuietly(zos);
            zos = null;

            // move to real file
            tempFile.renameTo(filePath);

            // remove older files if flag enabled
            if (autoBackup && AutoBackupAction.isRepeatEnabled(context)) {
                // Lists every entry in the backup's folder (no filter), sorts it with
                // BackupFileComparator, and deletes from the end down to index keepLast, so the
                // first keepLast in sorted order survive. Example: 7 files with keep 5 deletes
                // indices 6 and 5. A keep count of 0 deletes every listed file, including the new
                // one.
                Vector<File> fList = FileUtils.listFiles(filePath.getParent(), (FileFilter) null);
                int maxBakup = AutoBackupAction.getKeepLastCount(context);
                if (fList.size() > maxBakup) {
                    // sort files
                    Collections.sort(fList, new BackupFileComparator());

                    // delete files
                    for (int i = fList.size() - 1; i >= maxBakup; i--) {
                        fList.get(i).delete();
                    }
                }
            }

            result = true;
        } catch (Exception e) {
            Logger.e("BackupManager", "backupDataSync(" + filePath + ")", e);
            tempFile.delete();
        } finally {
            StreamUtils.closeQuietly(zos);
        }

        return result;
    }

    /**
     * Returns false, failing the whole backup, only when the preferences export to no bytes. A
     * listed config file that does not exist is simply left out, because writeFileEntry's result
     * is ignored here.
     */
    private static boolean writeBackupContents(ZipOutputStream zos) throws IOException {
        // export current preferences
        byte[] data = AppSettings2.toBytes(AppSettings2.getPreferences());
        if (data == null || data.length <= 0) {
            return false;
        }

        // save settings as first file
        zos.putNextEntry(new ZipEntry("_various/settings"));
        zos.write(data);
        zos.closeEntry();

        // follow items to be saved
        ArrayList<String> allowedItems = getBackupFileList();
        for (String file : allowedItems) {
            // waypoints and tracks are saved separately
            writeFileEntry(zos, file);
        }

        return true;
    }

    /**
     * Entry names are paths relative to FileUtils.rootDir and go into the ZIP unchanged. A missing
     * file returns false, while a file whose name starts with "." is left out but still counts as
     * success.
     */
    private static boolean writeFileEntry(ZipOutputStream zos, String entryName) throws IOException {
        File file = new File(FileUtils.rootDir + entryName);
        if (!file.exists()) {
            return false;
        }

        // skip hidden files
        if (file.getName().startsWith(".")) {
            return true;
        }

        // copy file
        zos.putNextEntry(new ZipEntry(entryName));
        FileUtils.copyFile(file, zos);
        zos.closeEntry();
        return true;
    }

    /**
     * Recurses through a folder tree; an absent or empty folder counts as success. Each ZIP path
     * is the absolute path with rootDir's length cut off the front, so rootDir + "icons/set/a.png"
     * becomes "icons/set/a.png".
     */
    private static boolean writeDirectoryEntries(ZipOutputStream zos, String entryName) throws IOException {
        File[] files = new File(FileUtils.rootDir + entryName).listFiles();
        if (files == null || files.length == 0) {
            return true;
        }

        // process files
        for (File file : files) {
            String pathInZip = file.getAbsolutePath().substring(FileUtils.rootDir.length());
            if (file.isFile()) {
                if (!writeFileEntry(zos, pathInZip)) {
                    return false;
                }
            } else if (file.isDirectory()) {
                if (!writeDirectoryEntries(zos, pathInZip)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Holds config paths relative to FileUtils.rootDir. The same list decides what a backup writes
     * and what a settings restore extracts, so a path added here is handled on both sides.
     */
    private static ArrayList<String> getBackupFileList() {
        ArrayList<String> res = new ArrayList<String>();
        res.add("data/config/action_panels.lb");
        res.add("data/config/get_location.lb");
        res.add("config.cfg");
        res.add("config_projections.cfg");
        res.add("data/config/live_tracking.lb");
        res.add("data/config/quick_add_point.lb");
        res.add("data/config/wms_maps.lb");
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 12023 and 12024 return a backup name (confirmBackupName with false or
        // true). 12041 returns a chosen archive, analysed in a worker dialog. 12025 returns a name
        // used to export preferences as "<name>.pref" under data/preferences.
        if (requestCode == 12023) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                confirmBackupName(data.getStringExtra("text"), false);
            }

        } else if (requestCode == 12024) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                confirmBackupName(data.getStringExtra("text"), true);
            }

        } else if (requestCode == 12041) {
            FileBrowser.FileBrowserResult result = new FileBrowser.FileBrowserResult(resultCode, data);
            if (result.isValid()) {
                // Only the first selected path is used.
                RestoreSelection restoreSelection = new RestoreSelection(new File(result.paths[0]));
                WorkerTaskDialog wtDialog = new WorkerTaskDialog();
                wtDialog.setTask(new RestoreAnalysisTask(this, restoreSelection));
                showDialogFragment(wtDialog, "DIALOG_TAG_ANALYZE");
            }

        } else if (requestCode == 12025) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String name = data.getStringExtra("text") + ".pref";
                if (AppSettings2.exportToFile(FileUtils.getDataDir(this) +
                        "data/preferences/" + name)) {
                    UtilsNotify.showSuccess();
                } else
                    UtilsNotify.showFailure();
            }
        }
    }
}
