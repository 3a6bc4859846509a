/*
 * Shows a panel of saved quick-point definitions and turns a tapped definition into a new point,
 * either added to the running track record or created in a stored folder. All definitions live in
 * one binary config file, which loadDefinitions2 and saveDefinitions2 read and rewrite as a whole
 * list; both the panel and the edit dialog go through them. insertNewPoint2 expands a definition's
 * template by substituting {c}, {cN}, {t} and {text}. For {text}, the user is first asked for a
 * string through an input dialog whose result returns via onActivityResult. The category id -1000
 * marks track-record targets throughout.
 */
package com.dradenia.locus.basic.features.quickAddPoint;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx;
import com.dradenia.locus.utils.graphics.icons.ChooseIconDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import weltatra.android.locus.R;

import common.AppConstants;
import common.AppContext;
import app.locus.background.PaidStorage;
import common.BitmapProvider;
import common.BitmapUtils;
import common.ButtonPanel;
import common.CacheManager;
import common.ColorDefs;
import o.ConfirmDialog;
import locus.api.objects.extra.Location;
import common.CooUtils;
import common.CurrentCooProvider;
import common.DataFolderChooser;
import o.DeviceUtils;
import o.EditTextUtils;
import common.FileHelper;
import common.FileUsage;
import common.FolderNode;
import common.FolderRepositoryProvider;
import common.FormatUtils;
import common.GcIcon;
import o.IconFactory;
import common.IconLoader;
import common.InputDialog;
import o.ListItem;
import common.LocationSource;
import app.dialog.BaseDrawerActivity;
import o.Logger;
import common.NumberFormatter;
import common.PointCreator;
import common.PointStorage;
import common.RadioGroupHelper;
import common.Settings;
import weltatra.android.locus.core.utils.StreamUtils;
import o.StringResolver;
import common.Storage;
import o.Toaster;
import common.TrackRecorder;
import locus.api.objects.geoData.Point;
import common.WaypointDialogs;
import kotlin.Unit;
import o.u4c0u1c0;

/**
 * Show quick manager for adding points to database or track record.
 */
public class QuickAddPointDialog extends DialogFragmentEx {

    /**
     * Set in onPointSelected before the optional text prompt, so insertNewPoint2 can still run
     * later from onActivityResult with the same definition and the same captured location.
     */
    private PointDefinition currentPoint;
    private Location currentPosition;

    /**
     * Assigned in onAttach by casting the context, so attaching to any other kind of activity
     * throws ClassCastException there.
     */
    private BaseDrawerActivity host;
    private PointListView pointList;

    /**
     * Get configuration file with definitions.
     * @return configuration file with definitions
     */
    private static File getConfigFile() {
        // The path is built by plain string concatenation, so it lands inside the root folder only
        // if FileUsage.rootPath ends with a separator.
        return new File(FileUsage.rootPath + "data/config/quick_add_point.lb");
    }

    /**
     * Show dialog.
     * @param activity current activity
     */
    public static void show(BaseDrawerActivity activity) {
        QuickAddPointDialog d = new QuickAddPointDialog();
        // AddNewPointDialog.onSaveClicked looks this fragment up by the same tag string to refresh
        // its list, so both strings have to stay identical.
        o.DialogShower.show(activity, d, "DIALOG_TAG_QUICK_ADD_POINT");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (BaseDrawerActivity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // inflate view
        FrameLayout fl = (FrameLayout) View.inflate(getContext(), R.layout.quick_add_point_dialog, null);

        // Created here and released in onDestroyView. Inserting at index 0 makes the FrameLayout
        // draw the list first, beneath the other inflated children such as the floating add
        // button.
        pointList = new PointListView(host);
        pointList.setButtonSize(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.floating_action_button_layout_size));
        fl.addView(pointList.getView(), 0);

        // build dialog
        u4c0u1c0.AlertDialogBuilder adb = new u4c0u1c0.AlertDialogBuilder(host, true);
        adb.setTitle(R.string.quick_new_point, R.drawable.ic_quick_new_point);
        adb.setView(fl, true);
        FloatingActionButton btnAdd = fl.findViewById(R.id.fab);
        btnAdd.setImageResource(R.drawable.ic_add);
        // The add button opens the edit dialog with id -1, which findDefinition does not match, so
        // a fresh definition is edited.
        btnAdd.setOnClickListener(this::onAddClicked);
        return adb.build();
    }

    private void onAddClicked(View v) {
        showNewPointDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pointList.release();
    }

    /**
     * Called when user select some point from list.
     * @param pd point definition
     */
    private void onPointSelected(PointDefinition pd) {
        // check last category id (-1000 means track record)
        if (pd.lastCategoryId == -1000L) {
            // A track-record target needs an active recording and an existing PointStorage
            // instance. Otherwise only a toast is shown, and neither currentPoint nor
            // currentPosition changes.
            if (!TrackRecorder.recording || PointStorage.instance == null) {
                Toaster.instance.showMessage(R.string.track_record_is_not_active);
                return;
            }
        } else {
            // For folder targets, the tap is refused when the saved folder id has been deleted
            // since the definition was stored.
            if (!Storage.instance.getFolders().exists(pd.lastCategoryId)) {
                Toaster.instance.showMessage(com.dradenia.locus.core.R.string.folder_no_longer_exists);
                return;
            }
        }

        // resolve current point
        Location loc;
        if (pd.lastCategoryId == -1000L) {
            // Track-record points take their coordinates from CurrentCooProvider rather than from
            // the last stored location.
            loc = CurrentCooProvider.instance.getCoo(host);
        } else {
            loc = AppContext.getLocationState().getLastLocation();
            // When the last stored location lies within 1.0 of the live fix, as measured by
            // CooUtils.distance, only its latitude and longitude are replaced by the live values.
            // Every other field of the returned location is kept.
            if (CooUtils.distance(loc, LocationSource.instance.getLocation(false)) < 1.0) {
                Location current = LocationSource.instance.getLocation(false);
                loc.setLat(current.getLat());
                loc.setLon(current.getLon());
            }
        }

        // cache point position
        currentPoint = pd;
        currentPosition = loc;

        // if supports dynamic text, show dialogs
        if (pd.template.contains("{text}")) {
            // Request code 12031 is matched in onActivityResult, which passes the entered text on
            // to insertNewPoint2.
            InputDialog.Config config = new InputDialog.Config(12031);
            config.setIconRes(R.drawable.ic_edit);
            config.setTitle(host.getString(R.string.text_field));
            config.setMessage(host.getString(R.string.define_text_before_save));
            InputDialog.show(this, config);

        // if not, we are ready for adding new point
        } else {
            // Without a {text} tag, the empty string passed here makes the later {text}
            // replacement a no-op.
            insertNewPoint2("");
        }
    }

    /**
     * Generate and store new point from the selected definition.
     * @param template text inserted instead of the text tag
     */
    private void insertNewPoint2(String template) {
        // Tags are expanded in a fixed order: {c}, then the first {cN}, then {t}, then {text}.
        // Because {text} comes last, tags typed by the user are inserted literally. Example:
        // template "Stop {c3} {text}" with the text "bridge" gives "Stop 3 bridge", and the
        // definition's template becomes "Stop {c4} {text}".
        String str = currentPoint.template;

        // replace count of points
        if (currentPoint.lastCategoryId == -1000L) {
            // if adding to track record track, use max size of points
            str = str.replace("{c}", String.valueOf(PointStorage.instance.getPoints().size() + 1));
        } else {
            // else use index size
            int ind = FolderRepositoryProvider.instance.getRepository().folders.indexOf(currentPoint.lastCategoryId);
            // For folder targets, {c} becomes the position of the folder id in the repository's
            // folder list plus one.
            str = str.replace("{c}", String.valueOf(ind + 1));
        }

        // check special c tag
        try {
            // Group 1 captures "c" plus digits, for example "c12", and is used only when it is
            // longer than one character. substring(1) yields 12 for the name, and the definition's
            // template is rewritten to {c13}, so the next point made from this same object gets
            // the next number.
            String gr1 = FormatUtils.findGroup("\\{(c[0-9]+)\\}", str, 1);
            if (gr1.length() > 1) {
                int counter = DeviceUtils.parseInt(gr1.substring(1));
                str = str.replaceFirst("\\{c[0-9]+\\}", String.valueOf(counter));
                currentPoint.template = currentPoint.template.replaceFirst("\\{c[0-9]+\\}",
                        "{c" + (counter + 1) + "}");
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            // A failed pattern or substring is only logged, and the name keeps the unexpanded tag.
            Logger.error(e, "insertNewPointFinal(" + template + ")");
        }

        // replace time tag
        try {
            // SimpleDateFormat throws IllegalArgumentException for an invalid pattern in
            // AppConstants.TIME_FORMAT. That is logged and toasted, {t} stays in the name, and the
            // point is still created.
            SimpleDateFormat fmt = new SimpleDateFormat(AppConstants.TIME_FORMAT,
                    Locale.getDefault());

            // format date
            String timeStr = fmt.format(new Date());
            str = str.replace("{t}", timeStr);
        } catch (Exception e) {
            // for strange cases of error it's better log exception and show toast info message
            Logger.error(e, "insertNewPoint(" + template + ")");
            Toaster.instance.showMessage(StringResolver.getString(com.dradenia.locus.core.R.string.incorrect_time_format) +
                    ": " + AppConstants.TIME_FORMAT,
                    Toaster.ToastDuration.LONG);
        }

        // replace text tag
        str = str.replace("{text}", template);

        // find some suitable name
        Point wpt = new Point(str, currentPosition);
        wpt.setDescription(30, currentPoint.description);
        // fill other point metadata
        WaypointDialogs.initWaypoint(wpt, currentPosition, true, false);

        // check if adding to track record or not
        if (currentPoint.lastCategoryId == -1000L) {

            // In the track-record branch, the icon is set directly from the definition, the point
            // is stored through PointStorage, and success is reported at once without a callback.
            wpt.setIcon(IconFactory.instance.create(currentPoint.iconName));
            PointStorage.addPoint(host, wpt);
            CacheManager.instance.getCache().refresh();
            Toaster.instance.showMessage(StringResolver.getString(R.string.point_X_added, wpt.getName()));
            // Closing after each insert depends on AppConstants.AUTO_CLOSE. Otherwise the panel
            // stays open for further taps.
            if (AppConstants.AUTO_CLOSE) {
                dismiss();
            }
        } else {
            // Folder targets are created through PointCreator, which receives the folder id and
            // the icon name. Its result arrives asynchronously in onPointInserted.
            final PointCreator pc = new PointCreator(host, currentPoint.lastCategoryId, 1, (success, wp) -> {
                onPointInserted(wpt, success, wp);
            });
            pc.createPoint(wpt, currentPoint.iconName);
        }
    }

    /**
     * The toast uses the name of the point built locally, not of the point returned by
     * PointCreator. The cache refresh makes the new point visible.
     */
    private void onPointInserted(Point wpt, boolean success, Point newWp) {
        if (success) {
            CacheManager.instance.getCache().refresh();
            Toaster.instance.showMessage(StringResolver.getString(R.string.point_X_added, wpt.getName()));
            if (AppConstants.AUTO_CLOSE) {
                dismiss();
            }
        } else {
            Toaster.instance.showMessage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
         // TextUtils.isEmpty also covers a null result. A cancelled or empty input therefore
         // creates no point for templates that contain {text}.
         if (requestCode == 12031) {
            String text = InputDialog.getResult(resultCode, data);
            if (!TextUtils.isEmpty(text)) {
                insertNewPoint2(text);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
     }

    /**
     * Get target color for database icon.
     * @return target color for database icon
     */
    private static int getTargetDbColor() {
        // Shared with createItemView and the edit dialog, so database targets get the same tint in
        // both places.
        return NumberFormatter.instance.getColor(ColorDefs.TARGET_DB, 30);
    }

    /**
     * Get target color for track record icon.
     * @return target color for track record icon
     */
    private static int getTrackRecordColor() {
        // Track-record counterpart of getTargetDbColor, used the same way for tinting.
        return NumberFormatter.instance.getColor(ColorDefs.TRACK_RECORD, 30);
    }

    private void showNewPointDialog() {
        // -1 is never a creation timestamp, so findDefinition returns null and the edit dialog
        // starts with a new definition.
        showEditPointDialog(-1L);
    }

    private void showEditPointDialog(long id) {
        // The id travels in the arguments bundle and is read back in AddNewPointDialog.onAttach.
        AddNewPointDialog dialog = new AddNewPointDialog();
        Bundle args = new Bundle();
        args.putLong("id", id);
        dialog.setArguments(args);
        o.DialogShower.show(host, dialog, "DIALOG_TAG_ACTION_QUICK_ADD_POINT_NEW_EDIT");
    }

    /**
     * Find stored definition by its id.
     * @param id id of definition
     * @return found definition or null
     */
    private static PointDefinition findDefinition(long id) {
        // Each lookup rereads the config file. A definition is identified by its creation
        // timestamp `time`.
        List<app.activity2.ListItem> definitions = loadDefinitions2();
        int size = definitions.size();
        for (int i = 0; i < size; i++) {
            PointDefinition pd = (PointDefinition) definitions.get(i);
            if (pd.time == id) {
                return pd;
            }
        }
        return null;
    }

    /**
     * Replace definitions with given id or append new one and store all definitions.
     * @param pd definition to store
     * @param id id of definition to replace
     */
    private static void saveDefinition(PointDefinition pd, long id) {
        // Every entry whose time matches is replaced. With no match, the definition is appended,
        // and then the whole list is written back.
        List<app.activity2.ListItem> definitions = loadDefinitions2();
        int size = definitions.size();
        boolean replaced = false;
        for (int i = 0; i < size; i++) {
            if (((PointDefinition) definitions.get(i)).time == id) {
                definitions.set(i, pd);
                replaced = true;
            }
        }
        if (!replaced) {
            definitions.add(pd);
        }
        saveDefinitions2(definitions);
    }

    /**
     * Load all stored definitions from configuration file.
     * @return list of definitions
     */
    private static List<app.activity2.ListItem> loadDefinitions2() {
        List<app.activity2.ListItem> result = new ArrayList<>();
        // The file is read once just to detect a missing or empty file, which yields an empty
        // list. Parsing then uses a fresh stream laid out as an int count followed by that many
        // records.
        byte[] data = FileHelper.instance.readBytes(getConfigFile());
        if (data == null || data.length == 0) {
            return result;
        }
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new FileInputStream(getConfigFile()));
            int count = dis.readInt();
            for (int i = 0; i < count; i++) {
                result.add(PointDefinition.read(dis));
            }
        } catch (Exception e) {
            // Records read before the failure stay in the result, so a truncated file loads as a
            // partial list.
            Logger.error(e, "loadDefinitions()");
        } finally {
            if (dis != null) {
                StreamUtils.closeQuietly(dis);
            }
        }
        return result;
    }

    /**
     * Store all definitions into configuration file.
     * @param definitions definitions to store
     */
    private static void saveDefinitions2(List<app.activity2.ListItem> definitions) {
        DataOutputStream dos = null;
        try {
            // Serialising into memory first means the file is written in a single call only after
            // every record encoded. An exception, including a ClassCastException from a foreign
            // list item, leaves the old file as it was.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeInt(definitions.size());
            for (int i = 0; i < definitions.size(); i++) {
                ((PointDefinition) definitions.get(i)).write(dos);
            }
            FileHelper.instance.writeBytes(baos.toByteArray(), getConfigFile());
        } catch (Exception e) {
            Logger.error(e, "saveDefinitions()");
        } finally {
            if (dos != null) {
                StreamUtils.closeQuietly(dos);
            }
        }
    }

    /**
     * Resolve size value through a method looked up at runtime.
     * @param value value to resolve
     * @return resolved size
     */
    private static float resolveSize(float value) {
        try {
            // Looks up a class by name at runtime and invokes a static method on it that takes a
            // float, then unboxes the Float it returns. Used for the panel button size and the
            // item icon sizes.
            return (Float) Class.forName("o.\u0408\u04cf").getMethod("\u0399", float.class).invoke(null, value);
        } catch (Throwable e) {
            // Reflection wraps exceptions thrown by the invoked method in
            // InvocationTargetException. Those are rethrown unwrapped, while lookup failures
            // without a cause are rethrown as they are.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked throwables escape without being declared.
        // The RuntimeException return type lets callers write "throw sneakyThrow(...)", although
        // the method never returns.
        throw (T) thrown;
    }

    // HELPER CLASSES

    /**
     * Helper definition for various "type" of quick points.
     */
    public static class PointDefinition extends app.activity2.ListItem {

        /**
         * Template for generating final title.
         */
        String template;

        /**
         * Icon name.
         */
        String iconName;

        /**
         * Target folder (either -1000 for track record
         * or real folder identification).
         */
        long lastCategoryId;

        /**
         * Default description.
         */
        private String description;

        /**
         * The creation time doubles as the id. The target folder comes from the last-used
         * preference (default 0), and the icon is that folder's name or the default folder's name.
         * read() calls this constructor too, so each loaded entry also queries the preference and
         * the folders before its fields are overwritten.
         */
        PointDefinition() {
            super(System.currentTimeMillis(), "");
            lastCategoryId = PaidStorage.prim.getValue(0L, "KEY_L_QUICK_ADD_POINT_LAST_CATEGORY_ID");
            FolderNode fIconSource = Storage.instance.getFolders().getFolder(this.lastCategoryId);
            this.iconName = (fIconSource != null ? fIconSource.getName() : Settings.instance.getDefaultFolder().getName());
            this.template = StringResolver.getString(R.string.point) + " {c}.";
            description = "";
        }

        /**
         * Fields must be read in exactly the order write() emits them. The leading version int is
         * read and ignored.
         */
        private static PointDefinition read(DataInputStream dis) throws IOException {
            PointDefinition qapd = new PointDefinition();
            // version
            dis.readInt();
            qapd.time = dis.readLong();
            qapd.text = dis.readUTF();
            qapd.lastCategoryId = dis.readLong();
            qapd.iconName = dis.readUTF();
            qapd.template = dis.readUTF();
            qapd.description = dis.readUTF();
            return qapd;
        }

        private void write(DataOutputStream dos) throws IOException {
            // writeUTF rejects null, so every string field has to be non-null when saved. Any
            // failure is caught in saveDefinitions2, and then nothing is written.
            dos.writeInt(1);
            dos.writeLong(time);
            dos.writeUTF(text.toString());
            dos.writeLong(lastCategoryId);
            dos.writeUTF(iconName);
            dos.writeUTF(template);
            dos.writeUTF(description);
        }
    }

    /**
     * Internal dialog responsible for adding new point / editing
     * existing point.
     */
    public static class AddNewPointDialog extends DialogFragmentEx {

        // caller
        private BaseDrawerActivity host;
        // menus
        private RadioGroupHelper targetGroup;
        /**
         * Enabled only while the database target is checked, as switched by onTargetChanged.
         */
        private DataFolderChooser folderChooser;
        // current data
        private PointDefinition point;
        private long pointId;
        /**
         * Updated by the folder chooser's callback and reset to -1 each time the dialog view is
         * built. onSaveClicked copies it into the definition for folder targets.
         */
        private long selectedFolderId = -1;
        /**
         * While true, picking another folder reloads the icon from that folder's name.
         */
        private boolean usesDbIcon;

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            // The cast fails for any activity that is not a BaseDrawerActivity. A missing or
            // unknown id falls back to a new PointDefinition, which starts from the last-used
            // folder.
            host = (BaseDrawerActivity) context;

            // resolve identificator
            pointId = getArguments() != null ? getArguments().getLong("id") : -1;

            // check point definition
            point = findDefinition(pointId);
            if (point == null) {
                point = new PointDefinition();
            }

            // enable using db icon
            usesDbIcon = true;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // inflate layout
            final View vv = View.inflate(host, R.layout.quick_add_point_edit_conf, null);

            // save default selected folder
            selectedFolderId = -1;

            // name of view
            final EditText editTextDefName = vv.findViewById(R.id.edit_text_def_name);
            // The definition's text is its optional display name, shown on the panel button.
            editTextDefName.setText(point.text);
            editTextDefName.setHint(host.getString(com.dradenia.locus.core.R.string.name_of_definition) + " (" +
                    host.getString(R.string.optional) + ")");

            // point template
            final EditText editTextName = vv.findViewById(R.id.editTextName);
            editTextName.setText(point.template);

            // point description
            final EditText editTextDescription = vv.findViewById(R.id.editTextDescription);
            editTextDescription.setText(point.description);

            // get icon image for distination and name
            final ImageButton ibIcon = vv.findViewById(R.id.image_button_icon);

            // target & folder chooser
            folderChooser = vv.findViewById(R.id.data_folder_chooser);
            // The callback records the chosen folder id. While usesDbIcon holds, it also loads the
            // folder's icon into the icon button, using an empty name when the folder no longer
            // exists.
            folderChooser.setup(1, point.lastCategoryId, f -> {
                // store selected folder
                selectedFolderId = f;
                // update icon if needed
                if (usesDbIcon) {
                    FolderNode fi = Storage.instance.getFolders().getFolder(f);
                    String folderName = (fi != null) ? fi.getName() : "";
                    IconLoader.instance.loadIcon(folderName, ibIcon);
                }

                return null;
            });
            folderChooser.setHeaderVisibility(View.GONE);

            // prepare target
            final RadioButton rbTarDb = vv
                    .findViewById(R.id.radio_button_target_db);
            final View rlTarDb = vv
                    .findViewById(R.id.relative_layout_target_db);
            rlTarDb.setBackgroundColor(getTargetDbColor());
            final RadioButton rbTarTr = vv
                    .findViewById(R.id.radio_button_target_track_record);
            final View rlTarTr = vv
                    .findViewById(R.id.relative_layout_target_track_record);
            rlTarTr.setBackgroundColor(getTrackRecordColor());

            targetGroup = new RadioGroupHelper();
            targetGroup.addButton(rbTarDb);
            targetGroup.addButton(rbTarTr);
            targetGroup.setOnChange(v -> onTargetChanged(rbTarDb, rbTarTr, v));
            // Index 1 is the track-record button, checked for definitions marked with -1000.
            targetGroup.setCheckedIndex(point.lastCategoryId == -1000L ? 1 : 0);

            // special tags help
            ImageButton ib = vv.findViewById(R.id.image_button_help);
            ib.setImageResource(R.drawable.ic_add);
            ib.setOnClickListener(v -> onSpecialTagsClick(editTextName, v));

            // prepare icon picker
            ibIcon.setOnClickListener(v -> onIconClick(ibIcon, v));

            // load icon name
            IconLoader.instance.loadIcon(point.iconName, ibIcon);

            // check usage of icon
            if (point.iconName != null) {
                // usesDbIcon stays true only if the stored icon name equals the target folder's
                // name. A custom icon, or a folder that no longer exists, turns it off.
                FolderNode fi = Storage.instance.getFolders().getFolder(point.lastCategoryId);
                String folderName = (fi != null) ? fi.getName() : null;
                usesDbIcon = point.iconName.equals(folderName);
            }

            // show dialog
            final u4c0u1c0.AlertDialogBuilder adb = new u4c0u1c0.AlertDialogBuilder(host, true);
            adb.setTitle(R.string.edit, R.drawable.ic_edit);
            adb.setView(vv, true);
            // set positive
            adb.setPositive(R.string.save, (dialog, view, which) -> {
                // The save handler's boolean result is handed straight back to the builder.
                return onSaveClicked(editTextDefName, editTextName, editTextDescription, rbTarTr, ibIcon, dialog, view, which);
            });
            // build dialog & return
            adb.setNegative(R.string.cancel, u4c0u1c0.DISMISS);
            return adb.build();
        }

        private void onTargetChanged(RadioButton rbTarDb, RadioButton rbTarTr, View btn) {
            // A track-record target makes the folder choice irrelevant, so the chooser is
            // disabled.
            if (btn == rbTarDb) {
                folderChooser.setEnabled(true);
            } else if (btn == rbTarTr) {
                folderChooser.setEnabled(false);
            }
        }

        private void onSpecialTagsClick(EditText et, View v) {
            showTagsMenu(et);
        }

        private void onIconClick(ImageButton ibIcon, View v) {
            ChooseIconDialog.instance.show(host, icon -> {
                showIcon(ibIcon, icon);
            });
        }

        private static void showIcon(ImageButton ibIcon, GcIcon i) {
            IconLoader.instance.loadIcon(i, ibIcon);
        }

        private boolean onSaveClicked(EditText e1, EditText e2, EditText e3, RadioButton rbTarTr, ImageButton ibIcon, u4c0u1c0 dialog, View view, int which) {
            // check selected folder id
            long selectedFolder = folderChooser.getSelectedId(true);
            if (selectedFolder < 0) {
                return false;
            }

            final String title = e1.getText().toString().trim();
            final String template = EditTextUtils.getText(e2);
            final String description = e3.getText().toString();

            // An empty template saves nothing and returns false. The track-record radio button
            // overrides the folder choice with -1000.
            if (!TextUtils.isEmpty(template)) {
                point.text = title;
                if (targetGroup.getChecked() == rbTarTr) {
                    point.lastCategoryId = -1000L;
                } else {
                    point.lastCategoryId = selectedFolderId;
                }
                // The icon name is read back from the button, so whatever icon is displayed is
                // what gets stored.
                point.iconName = IconLoader.instance.getIconName(ibIcon);
                point.template = template;
                point.description = description;
                // An edited definition replaces its stored entry by time. A new one, with pointId
                // -1, is appended.
                saveDefinition(point, pointId);

                // force list refresh
                Fragment parent = host.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_QUICK_ADD_POINT");
                // The parent is found by the tag used in QuickAddPointDialog.show. When it is not
                // showing, only the file is updated.
                if (parent != null) {
                    ((QuickAddPointDialog) parent).pointList.refresh();
                }
                // This preference seeds the target folder of the next new PointDefinition.
                PaidStorage.prim.putPref(selectedFolder, "KEY_L_QUICK_ADD_POINT_LAST_CATEGORY_ID");
                return true;
            }
            return false;
        }

        /**
         * Show special tags menu.
         */
        private void showTagsMenu(EditText et) {
            // Each ListItem is filled in by its callback with a tag value and a label. Choosing
            // one appends that tag to the template field.
            List<ListItem> dataComponents = new ArrayList<>();
            dataComponents.add(new ListItem(0, this::insertCountTag));
            dataComponents.add(new ListItem(1, this::insertNumberTag));
            dataComponents.add(new ListItem(2, this::insertDateTag));
            dataComponents.add(new ListItem(3, this::insertTextTag));

            // show menu
            u4c0u1c0.AlertDialogBuilder adb = new u4c0u1c0.AlertDialogBuilder(host, true);
            adb.setTitle(com.dradenia.locus.core.R.string.special_tags, R.drawable.ic_add);
            u4c0u1c0.showItems(adb, dataComponents, item -> appendTag(et, item));
        }

        private Unit insertCountTag(ListItem listItem) {
            // Expands to the folder position plus one, or to the track-record point count plus
            // one, in insertNewPoint2.
            listItem.setValue("{c}");
            listItem.setLabel(host.getString(R.string.insert_count_of_points_plus_one));
            return Unit.INSTANCE;
        }

        private Unit insertNumberTag(ListItem listItem) {
            // Starts a self-incrementing sequence at 1. Each inserted point rewrites the template
            // to {c2}, {c3} and so on.
            listItem.setValue("{c1}");
            listItem.setLabel(host.getString(R.string.insert_number_increasing));
            return Unit.INSTANCE;
        }

        private Unit insertDateTag(ListItem listItem) {
            // Replaced with the current time formatted by AppConstants.TIME_FORMAT.
            listItem.setValue("{t}");
            listItem.setLabel(host.getString(R.string.date) + " & " +
                    host.getString(R.string.current_time));
            return Unit.INSTANCE;
        }

        private Unit insertTextTag(ListItem listItem) {
            // Makes onPointSelected ask for a non-empty text before the point is created.
            listItem.setValue("{text}");
            listItem.setLabel(host.getString(R.string.allow_insert_text_before_save));
            return Unit.INSTANCE;
        }

        private static boolean appendTag(EditText et, ListItem listItem) {
            // append adds the tag at the end of the field, not at the cursor position.
            et.append(listItem.getValue());
            return true;
        }

    }

    /**
     * Special view that provides list of buttons that represents point definitions.
     */
    public class PointListView extends ButtonPanel {

        /**
         * Computed in loadItems and read in createItemView. Buttons are tinted by target only when
         * the list mixes track-record and folder definitions.
         */
        private boolean hasBothKinds;

        PointListView(BaseDrawerActivity host) {
            // The panel's button size comes from resolveSize(72).
            super(host, (int) resolveSize(72.0F));
        }

        @Override
        public List<app.activity2.ListItem> loadItems() {
            List<app.activity2.ListItem> result = loadDefinitions2();
            hasBothKinds = false;
            boolean hasRecorder = false;
            boolean hasDb = false;
            // The scan stops as soon as both kinds have been seen.
            for (int i = 0, size = result.size(); i < size; i++) {
                PointDefinition pd = (PointDefinition) result.get(i);
                if (pd.lastCategoryId == -1000L) {
                    hasRecorder = true;
                } else {
                    hasDb = true;
                }
                if (hasRecorder && hasDb) {
                    hasBothKinds = true;
                    break;
                }
            }
            return result;
        }

        @Override
        public void saveItems(List<app.activity2.ListItem> definitions) {
            // The whole list given by the panel is written back to the config file.
            saveDefinitions2(definitions);
        }

        @Override
        public void showItemMenu(View v,
                                 app.activity2.ListItem definition) {
            final PointDefinition qapd = (PointDefinition) definition;

            PopupMenuEx menu = new PopupMenuEx(QuickAddPointDialog.this.host, v);
            menu.addItem(1, R.string.edit, R.drawable.ic_edit);
            menu.addItem(2, R.string.remove, R.drawable.ic_delete);
            // Menu id 1 edits and id 2 removes, as handled in onItemMenuAction.
            menu.setOnItemClick(item -> onItemMenuAction(qapd, item));
            menu.show();
        }

        private Boolean onItemMenuAction(PointDefinition qapd, ListItem item) {
            switch ((int) item.getId()) {
                case 1:
                    // launch edit dialog
                    showEditPointDialog(qapd.time);
                    break;

                case 2:
                    // The confirmation shows the definition's name. Confirming passes the
                    // definition to removeItem.
                    new ConfirmDialog(QuickAddPointDialog.this.host, ConfirmDialog.ButtonKind.REMOVE)
                            .setMessage(qapd.text)
                            .setOnConfirm((dialog12, view, which) -> {
                                onRemoveConfirmed(qapd, dialog12, view, which);
                                return true;
                            })
                            .show();
                    break;

            }
            return true;

        }

        private boolean onRemoveConfirmed(PointDefinition qapd, u4c0u1c0 dialog, View view, int which) {
            removeItem(qapd);
            return true;
        }

        @Override
        public View createItemView(app.activity2.ListItem definition, LinearLayout container) {
            // prepare layout for item
            PointDefinition pd = (PointDefinition) definition;
            View v = View.inflate(QuickAddPointDialog.this.host, R.layout.quick_add_point_button, null);
            v.setTag(pd);

            // check background
            if (hasBothKinds) {
                View innerView = v.findViewById(R.id.relative_layout_inner);
                if (pd.lastCategoryId == -1000L) {
                    innerView.setBackgroundColor(getTrackRecordColor());
                } else {
                    innerView.setBackgroundColor(getTargetDbColor());
                }
            }

            // get references to other components
            TextView tvName = v.findViewById(R.id.text_view_name);
            int iconSizePx;
            // init name
            if (TextUtils.isEmpty(pd.text)) {
                tvName.setVisibility(View.GONE);
                iconSizePx = (int) resolveSize(64.0F);
            } else {
                tvName.setText(pd.text);
                iconSizePx = (int) resolveSize(40.0F);
            }

            // init icon
            ImageView ivDest = v.findViewById(R.id.image_view_icon);
            String iconName = pd.iconName;
            // An empty icon name falls back to the target folder's name. It becomes null when that
            // folder no longer exists.
            if (TextUtils.isEmpty(iconName)) {
                FolderNode fi = Storage.instance.getFolders().getFolder(pd.lastCategoryId);
                iconName = (fi != null) ? fi.getName() : null;
            }
            ivDest.setImageBitmap(BitmapUtils.scale(BitmapProvider.getBitmap(iconName), iconSizePx));

            // add event listener for click
            v.setOnClickListener(vv -> onItemClick(pd, vv));

            return v;
        }

        private void onItemClick(PointDefinition pd, View v) {
            onPointSelected(pd);
        }
    }

}
