/*
 * Shows the user's saved quick-point definitions as a list, and tapping one inserts a point into
 * that definition's folder with a name built from its template. The definitions are serialized in
 * a binary file by QuickPointAdapter and reloaded from it. When a template contains {text}, the
 * chosen definition is parked in pendingDefinition while GetStringDialog asks for input.
 * onActivityResult then resumes insertNewPoint with that text. The inner AddNewPointDialog edits a
 * definition's name, template, description, folder and icon, and shares the outer fragment's
 * fields.
 */
package com.dradenia.locus.gui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenia.locus.data.BitmapCache;
import com.dradenia.locus.gui.custom.CategorySpinner;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.gui.custom.SpinnerNoDefault;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.AppSettings;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ItemListAdapter;
import weltatra.android.locus.core.actions.ListItem;
import weltatra.android.locus.core.geoData.PointInserter;
import weltatra.android.locus.core.geoData.database.GeoDataDatabase;
import weltatra.android.locus.core.gui.GetStringDialog;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.ListViewFactory;
import weltatra.android.locus.core.gui.extension.TextListItem;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * The fragment state is shared with the static helpers below, which receive the fragment as a
 * parameter and read its activity and pendingDefinition fields.
 */
public class QuickAddPointDialog extends DialogFragmentEx {

    /**
     * Logger TAG
     */
    private static final String TAG = QuickAddPointDialog.class.getSimpleName();

    // activity
    CustomActivity activity;
    // definition adapter
    QuickPointAdapter adapter;
    // quick point add definition
    QuickPointDef pendingDefinition;
    /**
     * This field is reset to -1 each time AddNewPointDialog builds its view; no other code shown
     * here reads it.
     */
    long pointId = -1;

    /**
     * Get file with stored definitions, moves file from old location if needed
     * @return file with definitions
     */
    static File getDefinitionFile() {
        // The file is moved from the old hidden path to the config path only when the old file
        // exists and the new one does not, so an existing new file is never overwritten. The new
        // path is returned in every case, and because both load and save call this, the move
        // happens on first access.
        File file = new File(FileUtils.rootDir + "data/.quick_add_point.lb");
        File file2 = new File(FileUtils.rootDir + "data/config/quick_add_point.lb");
        if (file.exists() && !file2.exists()) {
            file.renameTo(file2);
        }
        return file2;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a CustomActivity, otherwise this cast throws
        // ClassCastException during attach.
        this.activity = (CustomActivity)activity;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // create adapter
        adapter = new QuickPointAdapter(activity);

        // create view
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity, true).
                setTitleWithIcon(R.string.quick_new_point, R.drawable.ic_point_add_quick_alt);
        // The value is 8 dp converted to pixels, and it is the only argument passed to the
        // adapter's createView.
        int p = (int)DisplayUtils.dpToPixels(8.0f);
        // add views with custom items
        builder.setCustomView(adapter.createView(p), true);

        CustomDialog dialog = builder.create();
        ActionBarHelper helper = dialog.getHelper();
        // A single header button is added, and its listener holds this fragment so it can reach
        // the fragment's state.
        helper.addButton(
                R.drawable.ic_add_alt,
                activity.getString(R.string.add),
                new AddDefinitionClickListener(this));
        // The fragment is attached to the dialog helper after the button has been added.
        helper.attachFragment(this);

        return dialog;
    }

    /**
     * Use definition: ask for text if needed, otherwise insert point directly
     * @param dialog parent dialog
     * @param def selected definition
     */
    static void usePointDefinition(QuickAddPointDialog dialog, QuickPointDef def) {
        // A definition stores only a category id, so the folder may have been deleted since the
        // definition was saved. In that case an error is shown and nothing is inserted.
        if (!GeoDataDatabase.getInstance().categoryExists(def.categoryId)) {
            UtilsNotify.showError(R.string.folder_no_longer_exists);
        } else if (def.nameTemp.contains("{text}")) {
            // ask for text before point is inserted
            dialog.pendingDefinition = def;
            // The request code 12031 must match the check in onActivityResult. pendingDefinition
            // is set first so the result can be paired with the definition that asked for it.
            GetStringDialog.Params params = new GetStringDialog.Params(12031);
            params.icon = R.drawable.ic_edit_alt;
            params.title = dialog.activity.getString(R.string.text_field);
            params.description = dialog.activity.getString(R.string.define_text_before_save);
            GetStringDialog.show(dialog, params);
        } else {
            // The template has no {text} tag, so the empty string never appears in the resulting
            // name.
            dialog.insertNewPoint(def, "");
        }
    }

    /**
     * Create and insert new point into database with custom parameters
     * @param def parent QuickPointDef object
     * @param text text (some me be needed for some labels)
     */
    final void insertNewPoint(QuickPointDef def, String text) {
        // change name of point
        String name = def.nameTemp.replace("{c}",
                String.valueOf(GeoDataDatabase.getInstance().getPointsCount(def.categoryId) + 1));
        // At this point {c} already holds the folder's point count plus one, so a folder with 4
        // points turns "Point {c}." into "Point 5.". An invalid dateTimeFormat pattern makes
        // SimpleDateFormat throw. That error is logged and shown, and the name keeps its literal
        // {t}.
        try {
            name = name.replace("{t}", new SimpleDateFormat(AppSettings.dateTimeFormat).format(new Date()));
        } catch (Exception e) {
            /**
             * Incorrect date format
             */
            Logger.error(TAG, "insertNewPoint(" + def + ", " + text + ")", e);
            UtilsNotify.showEmphasized(getString(R.string.incorrect_time_format) + ": " + AppSettings.dateTimeFormat);
        }
        // {text} is replaced last, so user input that itself contains {c} or {t} is inserted
        // verbatim and not expanded.
        name = name.replace("{text}", text);

        // create main object
        locus.api.objects.extra.o wpt = new locus.api.objects.extra.o(name, null);
        // set description
        wpt.a(30, def.description);

        // add GPS or map center coordinates
        locus.api.objects.extra.j loc = MapController.getMapCenter();
        loc.b(System.currentTimeMillis());
        // The last location from LocationProvider is used when this call on the map-center value
        // returns below 1.0F. Otherwise the map-center value itself is used.
        if (loc.b(LocationProvider.getLastLocation()) < 1.0F) {
            locus.api.objects.extra.h.a(wpt, LocationProvider.getLastLocation(), true, true);
        } else {
            locus.api.objects.extra.h.a(wpt, loc, true, true);
        }

        // insert point into database
        new PointInserter(activity, def.categoryId, 1,
                new InsertPointCallback(this)).insert(wpt, def.iconName);
    }

    /**
     * Only request 12031 is handled here, and every other code goes to the superclass.
     * TextUtils.isEmpty covers both null and "", so an empty or missing result inserts no point at
     * all.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of text input before point is inserted
        if (requestCode == 12031) {
            String text = GetStringDialog.getResult(resultCode, data);
            if (!TextUtils.isEmpty(text)) {
                insertNewPoint(pendingDefinition, text);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Show dialog for new definition
     * @param dialog parent dialog
     */
    static void showNewDefinitionDialog(QuickAddPointDialog dialog) {
        // The new definition starts with the last used category and that category's icon. The
        // dialog is created through the outer instance because AddNewPointDialog is an inner
        // class.
        AppSettings2.getInstance().showDialog(dialog.new AddNewPointDialog(new QuickPointDef(), false),
                "DIALOG_TAG_ACTION_QUICK_ADD_POINT_NEW_EDIT");
    }

    /**
     * Show list of special tags that may be inserted into name
     * @param dialog parent dialog
     * @param editText field for name of point
     */
    static void showSpecialTagsDialog(QuickAddPointDialog dialog, EditText editText) {
        // The three tags listed here match the three replacements done in insertNewPoint.
        ArrayList<TextListItem> list = new ArrayList<TextListItem>();
        list.add(new TextListItem("{c}",
                dialog.activity.getString(R.string.insert_count_of_points_plus_one)));
        list.add(new TextListItem("{t}",
                dialog.activity.getString(R.string.date) + " & " +
                dialog.activity.getString(R.string.time)));
        list.add(new TextListItem("{text}",
                dialog.activity.getString(R.string.allow_insert_text_before_save)));
        ListView listView = ListViewFactory.createListView(dialog.activity, false, list);

        // create dialog
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(dialog.activity, true).
                setTitleWithIcon(R.string.special_tags, R.drawable.ic_add_default).
                setCancelButton();
        builder.contentView = listView;
        CustomDialog tagsDialog = builder.create();
        // The listener is attached after create() because it needs the dialog instance, along with
        // the target field and the item list.
        listView.setOnItemClickListener(new SpecialTagClickListener(dialog, editText, list, tagsDialog));
        tagsDialog.show();
    }

    /**
     * The class is a non-static inner fragment whose only constructor takes two arguments, which
     * is why the ValidFragment lint check is suppressed. It writes the outer pointId field
     * directly.
     */
    @SuppressLint("ValidFragment")
    public class AddNewPointDialog extends DialogFragmentEx {

        // activity
        CustomActivity activity;
        // definition
        QuickPointDef definition;
        // if is new definition or edit
        boolean isNew;

        // waypoint parameters
        CategorySpinner categoryPicker;

        // boolean indicator, when it is default icon, in that case
        // we automatically change icon on category change
        boolean isDefaultCategory;


        public AddNewPointDialog(QuickPointDef definition, boolean isNew) {
            this.definition = definition;
            this.isNew = isNew;
            // The flag starts true and is recomputed in onCreateDialog whenever the definition has
            // an icon name.
            this.isDefaultCategory = true;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = (CustomActivity)activity;
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // create dialog
            View view = View.inflate(activity, R.layout.quick_add_point_edit_conf, null);

            // The outer fragment's pointId is reset each time this view is built.
            pointId = -1;

            // name of definition
            EditText editTextDefName = (EditText) view.findViewById(R.id.edit_text_def_name);
            editTextDefName.setText(definition.name);
            editTextDefName.setHint(activity.getString(R.string.name_of_definition) + " (" +
                    activity.getString(R.string.optional) + ")");

            // name of point
            EditText editTextName = (EditText) view.findViewById(R.id.editTextName);
            editTextName.setText(definition.nameTemp);

            // description
            EditText editTextDescription = (EditText) view.findViewById(R.id.editTextDescription);
            editTextDescription.setText(definition.description);

            // category
            ImageButton imageButtonIcon = (ImageButton) view.findViewById(R.id.image_button_icon);
            // 12206 is the request code for the category picker, and the picker consumes the
            // result in onActivityResult below.
            categoryPicker = CategorySpinner.create(activity,
                    (SpinnerNoDefault) view.findViewById(R.id.spinner_choose_category),
                    12206);
            // The listener receives the icon button, so a category change can update the icon
            // shown on it.
            categoryPicker.selectCategory(definition.categoryId, new CategorySelectListener(this, imageButtonIcon));

            // help
            ImageButton imageButtonHelp = (ImageButton) view.findViewById(R.id.image_button_help);
            imageButtonHelp.setOnClickListener(new HelpClickListener(this, editTextName));

            // icon
            imageButtonIcon.setOnClickListener(new IconClickListener(this, imageButtonIcon));
            // The button shows the definition's stored icon before any category callback updates
            // it.
            CategorySpinner.setIcon(definition.iconName, imageButtonIcon); // set last selected icon

            // if is default icon from category or not
            if (definition.iconName != null) {
                // The flag is true only when the stored icon equals the category's own icon. A
                // null icon name leaves it at its constructor value of true.
                isDefaultCategory =
                    definition.iconName.equals(GeoDataDatabase.getInstance().getCategoryIcon(definition.categoryId));
            }

            // create view
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity, true).
                    setTitleWithIcon(R.string.edit, R.drawable.ic_edit_alt).
                    setCancelButton().
                    setCustomView(view, true).
                    setPositiveButton(R.string.ok, new SaveClickListener(this, editTextDefName,
                            editTextName, editTextDescription, imageButtonIcon));

            // Saving is handled by SaveClickListener, which receives all three text fields and the
            // icon button.
            return builder.create();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The picker's handler reports whether it consumed the result, and only unconsumed
            // results go to the superclass.
            if (!categoryPicker.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    final class QuickPointAdapter extends ItemListAdapter {

        /**
         * Default constructor
         * @param parent parent activity
         */
        public QuickPointAdapter(CustomActivity parent) {
        	// The value passed to the base adapter is 64 dp converted to pixels.
        	super(parent, (int)DisplayUtils.dpToPixels(64.0f));
        }

        @Override
        public final ArrayList loadDefinitions() {
            ArrayList<ListItem> list = new ArrayList<ListItem>();
            // A null or zero-length read yields an empty list without opening a stream.
            byte[] bytes = FileUtils.readFile(getDefinitionFile());
            if (bytes == null || bytes.length == 0) {
                return list;
            }

            // read defs
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new FileInputStream(getDefinitionFile()));
                // The record layout is a count, then for each record an int version, long id, UTF
                // name, long categoryId, UTF iconName, UTF template and UTF description. It must
                // stay in step with saveDefinitions, because the fields carry no tags.
                int count = dis.readInt();
                for (int i = 0; i < count; i++) {
                    // create new object
                    QuickPointDef def = new QuickPointDef();
                    // version of stored item
                    dis.readInt();
                    def.id = dis.readLong();
                    def.name = dis.readUTF();
                    def.categoryId = dis.readLong();
                    def.iconName = dis.readUTF();
                    def.nameTemp = dis.readUTF();
                    def.description = dis.readUTF();
                    // insert into array
                    list.add(def);
                }
            } catch (Exception e) {
                // A truncated or corrupt file is logged, and the records read before the failure
                // are still returned.
                Logger.error(TAG, "loadDefinitions()", e);
            } finally {
                StreamUtils.closeQuietly(dis);
            }
            return list;
        }

        @Override
        public final void saveDefinitions(ArrayList arrayList) {
            // save defs
            DataOutputStream dos = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                dos = new DataOutputStream(baos);
                // The layout matches loadDefinitions, and each record is written with version 1. A
                // null string field makes writeUTF throw NullPointerException, and that error is
                // logged. Because the file is written only after every record has been serialized,
                // a failed save leaves the previous file unchanged.
                dos.writeInt(arrayList.size());
                for (int i = 0; i < arrayList.size(); i++) {
                    QuickPointDef def = (QuickPointDef) arrayList.get(i);
                    dos.writeInt(1);
                    dos.writeLong(def.id);
                    dos.writeUTF(def.name);
                    dos.writeLong(def.categoryId);
                    dos.writeUTF(def.iconName);
                    dos.writeUTF(def.nameTemp);
                    dos.writeUTF(def.description);
                }
                // The whole list replaces the file's contents in one write.
                FileUtils.writeFile(getDefinitionFile().getAbsolutePath(), baos.toByteArray());
            } catch (Exception e) {
                Logger.error(TAG, "saveDefs()", e);
            } finally {
                StreamUtils.closeQuietly(dos);
            }
        }

        @Override
        public final void showItemMenu(View itemView, ListItem item) {
            // The menu entries use id 1 for edit and id 2 for delete, and ItemMenuListener
            // receives this adapter and the definition.
            final QuickPointDef def = (QuickPointDef)item;

            // create popup menu
            android.support.v7.internal.view.menu.t popupMenu =
                    new android.support.v7.internal.view.menu.t(QuickAddPointDialog.this.activity, itemView, true);
            // add menu icons
			popupMenu.a(1, 0, QuickAddPointDialog.this.getString(R.string.edit), R.drawable.ic_edit);
			popupMenu.a(2, 0, QuickAddPointDialog.this.getString(R.string.delete), R.drawable.ic_delete);

			// add listener
			popupMenu.a(new ItemMenuListener(this, def));

			popupMenu.b();
        }

        @Override
        public final View createItemView(ListItem item) {
            final QuickPointDef definition = (QuickPointDef)item;

            // create view
            View view = View.inflate(
                    QuickAddPointDialog.this.activity,
                    R.layout.quick_add_point_button, null);

            // set icon
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view_icon);
            // An empty icon name falls back to the category's icon, so the tile still shows an
            // image.
            String iconName = definition.iconName;
            imageView.setImageBitmap(BitmapCache.getIcon(
                    TextUtils.isEmpty(iconName) ?
                    GeoDataDatabase.getInstance().getCategoryIcon(definition.categoryId) : iconName));

            // set name
            TextView textView = (TextView) view.findViewById(R.id.text_view_name);
            // An unnamed definition hides its label, leaving only the icon on the tile.
            if (TextUtils.isEmpty(definition.name)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(definition.name);
            }

            // add additional parameters
            view.setTag(definition);
            // The view is tagged with its definition. A long-click listener is added only when
            // StreamUtils does not report long clicks as disabled.
            view.setOnClickListener(new ItemClickListener(this, definition));
            if (!StreamUtils.isLongClickDisabled()) {
                view.setOnLongClickListener(new ItemLongClickListener(this, definition));
            }

            return view;
        }
    }

    /**
     * The definition adds a folder id, icon name, name template and description to the id and name
     * that ListItem holds.
     */
    public static final class QuickPointDef extends ListItem {

        public long categoryId;

        public String iconName;

        public String nameTemp;

        public String description;

        /**
         * Default constructor
         */
        public QuickPointDef() {
            // The id is the creation time in milliseconds and the name starts empty.
            super(System.currentTimeMillis(), "");
            // set default values
            categoryId = AppSettings2.getLong(
                    "KEY_L_QUICK_ADD_POINT_LAST_CATEGORY_ID", 0L);
            // The default icon comes from the last used category, or is the fixed misc-info.png
            // when the database returns null for that category.
            iconName = GeoDataDatabase.getInstance().getCategoryIcon(categoryId);
            if (iconName == null) {
                iconName = "misc-info.png";
            }
            // The default template is the localized point label followed by {c}, so each point
            // gets the next count in its folder.
            nameTemp = ResourceUtils.getString(R.string.point) + " {c}.";
            description = "";
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("QuickPointDef [");
            sb.append("id:").append(id).append(", ");
            sb.append("name:").append(name).append(", ");
            sb.append("categoryId:").append(categoryId).append(", ");
            sb.append("iconName:").append(iconName).append(", ");
            sb.append("nameTemp:").append(nameTemp).append(", ");
            sb.append("desc:").append(description).append(", ");
            sb.append("]");
            return sb.toString();
        }
    }

}
