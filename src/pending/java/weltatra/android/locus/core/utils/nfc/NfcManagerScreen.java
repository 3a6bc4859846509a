/*
 * Activity that builds a list of items to put on an NFC tag (actions and points) and then reads,
 * writes or erases a tag. onCreate builds the UI only when the device has the NFC feature and the
 * check on nfcManager passes. startMode stores the requested mode and shows a progress dialog. The
 * tag callback a(Intent, String) then acts on that mode. In write mode, startWrite2 turns every
 * listed item into a record of a single message. The nested dialog fragments get this activity by
 * casting in onAttach and add entries through addItem, which redraws the list each time.
 */
package weltatra.android.locus.core.utils.nfc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.dradenia.locus.data.BitmapCache;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.settings.PrefTrackRecProfiles;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.util.ArrayList;

import locus.api.objects.extra.Waypoint;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.GeoDataFormatter;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.notify.MessageUtils;

import org.ndeftools.Message;
import org.ndeftools.util.NdefTagWriter;

/**
 * Implements the listener interfaces of both the tag writer and nfcManager; the no-argument
 * callbacks and the a(Exception) and a(int, int) callbacks below only show or log a message.
 */
public class NfcManagerScreen extends CustomActivity implements NdefTagWriter.a_2, org.ndeftools.util.b_2.a_2 {

    private ActionBarHelper actionBar;
    // content layout
    private LinearLayout contentLayout;
    // NFC
    protected org.ndeftools.util.b_2 nfcManager;
    /**
     * Writer used for both writing the item list and the delete mode; it gets this activity as its
     * listener in onCreate.
     */
    protected NdefTagWriter tagWriter;
    /**
     * Makes onResume call nfcManager.d() only once, until onNewIntent clears the flag again.
     */
    protected boolean readerStarted = false;
    // data to write
    ArrayList items;
    // mode instances
    int mode = MODE_NONE;
    /**
     * Mode values; the tag callback decides what to do with a detected tag only from the current
     * value of mode, so MODE_NONE makes it just log.
     */
    static final int MODE_NONE = 0;
    static final int MODE_READ = 1;
    static final int MODE_WRITE = 2;
    static final int MODE_DELETE = 3;

    /**
     * Stores the value of p.k() under the "waypoint" key; onCreate reads it back as a byte array
     * and rebuilds a Waypoint from it to prefill the point dialog.
     */
    public static void start(CustomActivity caller, Waypoint p) {
        Intent i = new Intent(caller, NfcManagerScreen.class);
        i.putExtra("waypoint", p.k());
        caller.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check if NFC is available
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            // Without the NFC feature the screen closes, and the return leaves nfcManager null,
            // which the null checks in onResume and onPause rely on.
            MessageUtils.showMessage(R.drawable.ic_warning_default,
                    getString(R.string.nfc_requirements), 6);
            finish();
            return;
        }

        // prepare NFC
        nfcManager = new org.ndeftools.util.b_2(this);
        // Both objects get this activity as their listener before nfcManager.a() is checked below.
        nfcManager.a(this);
        tagWriter = new NdefTagWriter(this);
        tagWriter.a(this);

        // The list, layout and action bar exist only in this branch; otherwise the nfc_not_enabled
        // notice is shown and the activity finishes, so updateView and addItem must never run when
        // this check fails.
        if (nfcManager.a()) {
            this.items = new ArrayList();
            setContentView(R.layout.nfc_writer_screen);
            contentLayout = (LinearLayout) findViewById(R.id.linear_layout);
            updateView();

            DialogUtils.prepareWindow(getWindow(), -1);

            // setup action bar
            actionBar = new ActionBarHelper(this);
            actionBar.setIcon(R.drawable.ic_nfc_manager_alt, false, null);
            actionBar.setTitle(R.string.nfc_manager);
            actionBar.addButton(R.drawable.ic_tools_alt, R.string.tools, new ToolsClickListener(this));
            actionBar.attach(this);

            // check if application was called with additional information
            if (getIntent().hasExtra("waypoint")) {
                // A waypoint that cannot be rebuilt from the extra is only logged; the screen
                // stays open with an empty list.
                try {
                    Waypoint p = new Waypoint(getIntent().getByteArrayExtra("waypoint"));
                    AddPointDialog d = new AddPointDialog();
                    // The waypoint is set before the fragment is shown, so its createDialog takes
                    // the edit branch and prefills the location, icon, name and description.
                    d.waypoint = p;
                    showDialogFragment(d, "TAG_DIALOG_ADD_POINT");
                } catch (Exception e) {
                    Logger.logError("NfcManagerScreen", "setMainContent(), loading waypoint", e);
                }
            }
        } else {
            UtilsNotify.showEmphasized(R.string.nfc_not_enabled);
            finish();
        }
    }

    /**
     * Rebuilds the whole content each call: with no items it shows an empty view and hides the
     * bottom panel, otherwise it shows a list with a long-click handler and a Write button, so the
     * button exists only while there is something to write.
     */
    final void updateView() {
        contentLayout.removeAllViews();
        if (items.size() == 0) {
            View v = DialogUtils.createEmptyView(this, getString(R.string.no_definitions_exist));
            contentLayout.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            CustomDialog.hideBottomPanel(this);
        } else {
            ListView listView = DialogUtils.createListView(this, false, items);
            listView.setOnItemLongClickListener(new ItemLongClickListener(this));
            contentLayout.addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            CustomDialog.setBottomButtons(this, getString(R.string.write),
                    new WriteClickListener(this), null, null);
        }
    }

    // adds item to write, if it holds any data
    void addItem(ListItem item) {
        // Items that are null or carry no data are dropped silently; startWrite2 later casts each
        // data object to NfcAction, so callers must store an NfcAction there.
        if (item != null && item.data != null) {
            items.add(item);
            updateView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Null here only when onCreate returned early because the device has no NFC feature.
        if (null != nfcManager) {
            nfcManager.b();
            if (!readerStarted) {
                readerStarted = true;
                nfcManager.d();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != nfcManager)
            nfcManager.c();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Clearing the flag makes the next onResume call nfcManager.d() again; the new intent is
        // only stored, not processed here.
        readerStarted = false;
        setIntent(intent);
    }

    ///////////////////////////////////
    // NFC FUNCTION
    ///////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // 20550 is the request code the point dialog passes to its LocationPicker, so that result
        // goes to the picker of the dialog found by tag; if that dialog is gone, the result is
        // dropped.
        if (requestCode == 20550) {
            AddPointDialog f = (AddPointDialog) getSupportFragmentManager().findFragmentByTag(
                    "TAG_DIALOG_ADD_POINT");
            if (f != null) {
                f.locationPicker.handleActivityResult(
                        requestCode, resultCode, imageReturnedIntent);
            }
        } else
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Returns to MODE_NONE, after which detected tags are only logged.
     */
    void resetMode() {
        mode = MODE_NONE;
    }

    // set required mode and wait for a tag
    void startMode(int mode) {
        // Mode must be set before a tag arrives; the progress dialog shown here is dismissed by
        // the read, write and delete branches.
        this.mode = mode;
        showDialogFragment(new NfcProgressDialog(this), "TAG_DIALOG_NFC_PROGRESS");
    }

    /**
     * Dispatches a detected tag on mode. The mode is not reset here, so for example after a read,
     * another tag in MODE_READ is read again.
     */
    @Override
    public final void a(Intent intent, String message) {
        if (MODE_NONE == mode) {
            Logger.log("NfcManagerScreen", "nfcIntentDetected(" + intent
                    + ", " + message + "), no action!");
        } else if (MODE_READ == mode) {
            // RecordReadHandler fills res while NfcRecordReader reads the intent; an empty result
            // gives the no_known_records notice instead of a dialog.
            final ArrayList res = new ArrayList();
            NfcRecordReader.read(intent, new RecordReadHandler(this, res));
            dismissDialog("TAG_DIALOG_NFC_PROGRESS");

            if (res.size() == 0) {
                UtilsNotify.showEmphasized(R.string.no_known_records);
            } else {
                CustomDialog.CustomDialogBuilder builder =
                        new CustomDialog.CustomDialogBuilder(this, true);
                builder.setTitle(R.string.read_content);
                builder.setCancelButton();
                builder.setListView(DialogUtils.createListView(this, false, res), null, true);
                builder.show();
            }
        } else if (MODE_WRITE == mode) {
            // check if write method is possible
            if (items == null || items.size() == 0) {
                // The nothing-to-write check is done here and again inside startWrite2.
                Logger.log("NfcManagerScreen", "nfcIntentDetected(" + intent
                        + ", " + message + "), nothing to write!");
                return;
            }

            // start write
            startWrite2(intent, message);
        } else if (MODE_DELETE == mode) {
            // Builds a message with one new org.ndeftools.b_2 record and writes it with the tag
            // writer, then reports success or failure.
            Message msg = new Message();
            msg.add(new org.ndeftools.b_2());
            if (tagWriter.a(msg, intent)) {
                UtilsNotify.showSuccess();
            } else {
                UtilsNotify.showFailure();
            }
            dismissDialog("TAG_DIALOG_NFC_PROGRESS");
        } else {
            Logger.log("NfcManagerScreen", "nfcIntentDetected(" + intent
                    + ", " + message + "), unknown action!");
        }
    }

    /**
     * For each item, the data becomes a record with domain "ma.locus": type "ac" for an
     * NfcActionRecord, "po" for an NfcPointRecord, each with the action's getAsBytes payload.
     * Other NfcAction types are skipped. For example, items [action, point] give a two-record
     * message in list order.
     */
    private void startWrite2(Intent intent, String message) {
        if (intent == null || items == null || items.size() == 0) {
            Logger.log("NfcManagerScreen", "nfcIntentDetected(" + intent
                    + ", " + message + "), nothing to write or empty intent!");
            return;
        }

        Message msg = new Message();
        try {
            // find all items
            org.ndeftools.a.c_2 record;
            NfcAction action;
            for (Object item : items) {
                action = (NfcAction) ((ListItem) item).data;
                if (action instanceof NfcAction.NfcActionRecord) {
                    record = new org.ndeftools.a.c_2("ma.locus", "ac");
                    record.c(action.getAsBytes());
                    msg.add(record);
                } else if (action instanceof NfcAction.NfcPointRecord) {
                    record = new org.ndeftools.a.c_2("ma.locus", "po");
                    record.c(action.getAsBytes());
                    msg.add(record);
                }
            }
        } catch (Exception e) {
            // Any exception in the loop, such as a ClassCastException from data that is not an
            // NfcAction, ends the write as a RuntimeException.
            throw new RuntimeException("Cannot access resource", e);
        }

        // write NDEF message
        if (msg.isEmpty()) {
            Logger.log("NfcManagerScreen", "startWrite(), message is empty");
            UtilsNotify.showFailure();
        } else {
            // A successful write closes the screen; in both cases the progress dialog is
            // dismissed.
            if (tagWriter.a(msg, intent)) {
                // writing was OK, close screen
                finish();
            }
            dismissDialog("TAG_DIALOG_NFC_PROGRESS");
        }
    }

    @Override
    public final void b() {
        MessageUtils.showMessage(R.drawable.ic_warning_default,
                getString(R.string.problem_with_writing_nfc_tag), 6);
    }

    @Override
    public final void a(Exception e) {
        UtilsNotify.showEmphasized("ndefUnformattedWriteFailed, e:" + e.toString());
        e.printStackTrace();
    }

    @Override
    public final void d() {
        UtilsNotify.showEmphasized(R.string.nfc_tag_not_writable);
    }

    /**
     * The format string receives requiredSize first and contentSize second.
     */
    @Override
    public final void a(int contentSize, int requiredSize) {
        MessageUtils.showMessage(R.drawable.ic_warning_default,
                getString(R.string.nfc_tag_too_small, String.valueOf(requiredSize), String.valueOf(contentSize)), 6);
    }

    @Override
    public final void f() {
        UtilsNotify.showEmphasized("cannotWriteTechMessage");
    }

    @Override
    public final void g() {
        UtilsNotify.showSuccess();
    }

    @Override
    public final void h() {
        UtilsNotify.showSuccess();
    }

    /**
     * Dialog for adding NFC actions
     */
    public static class AddActionDialog extends DialogFragmentEx {

        /**
         * Set in onAttach; createDialog and addAction read it, so they depend on the fragment
         * being attached to an NfcManagerScreen.
         */
        NfcManagerScreen screen;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            screen = (NfcManagerScreen) activity;
        }

        @Override
        public final Dialog createDialog(Bundle savedInstanceState) {
            final Context context = screen;
            // The screen's current items are passed to every addActions call, together with the
            // list that call fills.
            ArrayList data = screen.items;

            // main list with items
            final ArrayList items = new ArrayList();

            // add gps
            NfcAction.NfcActionRecord.addActions(context.getString(R.string.gps),
                    new int[] { 100, 101, 102 }, context, items, data);
            NfcAction.NfcActionRecord.addActions("BT " + context.getString(R.string.gps),
                    new int[] { 200, 201, 202 }, context, items, data);

            // add map tool
            NfcAction.NfcActionRecord.addActions(context.getString(R.string.map_tools),
                    new int[] { 300 }, context, items, data);

            // add track record
            NfcAction.NfcActionRecord.addActions(context.getString(R.string.track_record),
                    new int[] { 400, 401, 410 }, context, items, data);

            // create list view
            ListView listView = DialogUtils.createListView(screen, false, items);

            // build dialog
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(screen, true);
            builder.setTitleWithIcon(R.string.action, R.drawable.ic_add_alt);
            builder.setCancelButton();
            // Picking a row goes to ActionItemClickListener, which gets this fragment and the same
            // items list.
            builder.setListView(listView, new ActionItemClickListener(this, items), true);
            return builder.create();
        }

        /**
         * Id 410 first asks for a track recording profile; TrackProfileClickListener gets the
         * profiles, the id and the dialog. Any other id is added at once as an NfcActionRecord
         * list item.
         */
        void addAction(int actionId) {
            if (actionId == 410) {
                // let user pick the track recording profile first
                ArrayList profiles = PrefTrackRecProfiles.getProfiles();
                ListView listView = DialogUtils.createListView(screen, false, profiles);
                CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(screen, true)
                        .setTitleWithIcon(R.string.pref_track_rec_profiles, R.drawable.ic_track_record_alt)
                        .setCancelButton();
                // The list is set as contentView rather than with setListView, and its listener is
                // attached only after create, because the listener needs the built dialog.
                builder.contentView = listView;
                CustomDialog dialog = builder.create();
                listView.setOnItemClickListener(new TrackProfileClickListener(this, profiles, actionId, dialog));
                dialog.show();
            } else {
                NfcAction.NfcActionRecord record = new NfcAction.NfcActionRecord(actionId);
                screen.addItem(record.createListItem(screen));
            }
        }
    }

    /**
     * Dialog for picking new data objects
     */
    public static class AddDataChooser extends DialogFragmentEx {

        NfcManagerScreen screen;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            screen = (NfcManagerScreen) activity;
        }

        @Override
        public final Dialog createDialog(Bundle savedInstanceState) {
            // prepare main list
            ArrayList items = new ArrayList();
            // items to write segment
            items.add(new ListItem(Long.MAX_VALUE, getString(R.string.items_to_write)));
            // Rows with id Long.MAX_VALUE hold only a title and start each segment; the other ids
            // (1, 2, 10, 11) are the rows DataChooserClickListener receives along with this list.
            items.add(new ListItem(1L, getString(R.string.action), getString(R.string.nfc_data_action_desc)));
            items.add(new ListItem(2L, getString(R.string.point), getString(R.string.nfc_data_point_desc)));
            // functions segment
            items.add(new ListItem(Long.MAX_VALUE, getString(R.string.functions)));
            items.add(new ListItem(10L, getString(R.string.read_content), getString(R.string.nfc_read_content_desc)));
            items.add(new ListItem(11L, getString(R.string.delete_content), getString(R.string.nfc_delete_content_desc)));

            // create list view
            ListView listView = DialogUtils.createListView(screen, false, items);

            // build the dialog
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(screen, true);
            builder.setTitleWithIcon(R.string.tools, R.drawable.ic_tools_alt);
            builder.setCancelButton();
            // DataChooserClickListener receives this fragment and the items list.
            builder.setListView(listView, new DataChooserClickListener(this, items), true);
            return builder.create();
        }
    }

    /**
     * Dialog for adding a point record
     */
    public static class AddPointDialog extends DialogFragmentEx {

        // parent calling activity
        NfcManagerScreen screen;
        // predefined waypoint
        private Waypoint waypoint;
        // all UI components
        EditText nameEdit;
        ImageButton iconButton;
        EditText descriptionEdit;
        /**
         * Also reached from the activity's onActivityResult, which forwards request code 20550 to
         * it.
         */
        LocationPicker locationPicker;
        Spinner actionSpinner;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            screen = (NfcManagerScreen) activity;
        }

        @Override
        public final Dialog createDialog(Bundle savedInstanceState) {
            // inflate content view
            View v = View.inflate(screen, R.layout.nfc_add_point_dialog, null);

            // prepare name
            nameEdit = (EditText) v.findViewById(R.id.edit_text_name);

            // prepare icon
            iconButton = (ImageButton) v.findViewById(R.id.image_button_icon);
            // "misc-info.png" is selected first as the default; a waypoint with a non-empty icon
            // replaces it further down.
            final BitmapCache.IconSelector is = new PointIconSelector(this);
            iconButton.setOnClickListener(new IconClickListener(this, is));
            is.selectIcon("misc-info.png");

            // prepare description
            descriptionEdit = (EditText) v.findViewById(R.id.edit_text_description);

            // prepare for location
            if (waypoint != null) {
                // edit mode
                locationPicker = new LocationPicker(screen, v.findViewById(R.id.linear_layout_main));
                // Edit mode starts at waypoint.l() and add mode at
                // MapController.getDefaultLocation(); both use request code 20550 so
                // onActivityResult finds this picker.
                locationPicker.setLocation(waypoint.l(), 10107, 20550);
            } else {
                // add mode
                locationPicker = new LocationPicker(screen, v.findViewById(R.id.linear_layout_main));
                locationPicker.setLocation(MapController.getDefaultLocation(), 10105, 20550);
            }

            // prepare spinner for action
            actionSpinner = (Spinner) v.findViewById(R.id.spinner_choose_action);
            // Spinner rows get ids 0 to 3 in order: display, import, guide to, navigate to.
            ArrayList data = new ArrayList();
            data.add(new ListItem(0L, getString(R.string.display)));
            data.add(new ListItem(1L, getString(R.string.impor)));
            data.add(new ListItem(2L, getString(R.string.guide_to)));
            data.add(new ListItem(3L, getString(R.string.navigate_to)));
            ExtendedListAdapter adapter = new ExtendedListAdapter(screen, data, actionSpinner);
            actionSpinner.setAdapter(adapter);
            if (waypoint != null) {
                // set icon
                String icon = GeoDataFormatter.getIcon(waypoint, -1L, null);
                // An empty icon from GeoDataFormatter keeps the default icon selected above.
                if (!TextUtils.isEmpty(icon)) {
                    is.selectIcon(icon);
                }
                // set title
                nameEdit.setText(waypoint.a());
                // rest of description
                descriptionEdit.setText(waypoint.a(30));
            }

            // build the dialog
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(screen, true);
            builder.setTitleWithIcon(R.string.point, R.drawable.ic_add_alt);
            builder.setCancelButton();
            builder.setCustomView(v, true);
            // AddPointClickListener gets this fragment and reads its fields when Add is pressed.
            builder.setPositiveButton(R.string.add, new AddPointClickListener(this));
            return builder.create();
        }
    }

}
