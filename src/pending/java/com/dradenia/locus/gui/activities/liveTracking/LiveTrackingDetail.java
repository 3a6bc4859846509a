/*
 * Right-pane editor for one live tracking target. It looks the target up by name, builds a form
 * with update limits, URL, HTTP method, a table of key/value entries and notification settings,
 * and writes the form back on demand. onAttach picks the target from the registry,
 * createScreenView builds the form once and reuses it, and saveItem copies the fields back into
 * that same TrackingTarget. The options menu offers start or stop; start first saves and persists
 * the form, then asks about GPS. Table rows and the target's value list share one order, which
 * saveItem relies on.
 */
package com.dradenia.locus.gui.activities.liveTracking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.core.view.MenuItemCompat;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.NotifyView;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.GpsDialogs;
import weltatra.android.locus.core.services.liveTracking.LiveTrackingService;
import weltatra.android.locus.core.services.liveTracking.TrackingRegistry;
import weltatra.android.locus.core.services.liveTracking.TrackingTarget;
import weltatra.android.locus.core.services.liveTracking.TrackingValue;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.StreamUtils;
import weltatra.android.locus.core.utils.audio.AudioPlayer;

public class LiveTrackingDetail extends DualScreenRight {

    // LOG TAG
    private static final String TAG = LiveTrackingDetail.class.getSimpleName();
    // MAIN FRAGMENT VIEW
    private View itemView;
    // LINEAR LAYOUT WITH BASIC INFO
    private LinearLayout basicInfoLayout;
    /**
     * These section layouts are looked up once in createScreenView and then used to find the
     * fields inside them.
     */
    private LinearLayout dataLayout;
    private LinearLayout notificationLayout;
    // EDIT TEXT FIELDS
    private EditText nameEdit;
    private EditText updateTimeEdit;
    private EditText updateDistEdit;
    private EditText maxAccuracyEdit;
    private EditText urlEdit;
    // ITEMS TABLE
    private android.widget.TableLayout itemsTable;
    private CheckBox enableNotifyCheck;
    /**
     * Field for limit after which user should be notified about not sent data
     */
    EditText notSentEdit;
    /**
     * Link to tracking item that I'm working with
     */
    TrackingTarget trackingItem;
    /**
     * Link to notify helper
     */
    NotifyView notifyHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // get the proper target to edit
        TrackingRegistry registry = TrackingRegistry.getInstance();
        TrackingTarget target = null;
        // The target name comes from the fragment arguments under itemName, so getArguments() must
        // be non-null.
        String itemName = getArguments().getString("itemName");
        // Names are compared ignoring case, and the first match wins. An empty or unknown name
        // leaves trackingItem null, and createScreenView then cannot fill the form.
        if (itemName != null && itemName.length() != 0) {
            for (TrackingTarget item : registry.items) {
                if (item.getName().equalsIgnoreCase(itemName)) {
                    target = item;
                    break;
                }
            }
        }
        trackingItem = target;
    }

    @Override
    protected final View createScreenView(LayoutInflater inflater, ViewGroup container) {
        // recycle view
        if (itemView != null) {
            // A view already built is returned as is, so the fields keep what the user typed and
            // are not reloaded from the target.
            return itemView;
        }

        // inflate layout
        itemView = View.inflate(activity, R.layout.live_tracking_item_screen, null);

        // basic info
        {
            // basic info group
            basicInfoLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_basic_info);
            // data group
            dataLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_data);
            // notification
            notificationLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_notification);

            // name of item
            nameEdit = (EditText) basicInfoLayout.findViewById(R.id.edit_text_name);
            // The name is shown read-only; it is the key onAttach uses to find this target.
            nameEdit.setText(trackingItem.getName());
            // disable name edit
            nameEdit.setEnabled(false);

            // update time
            updateTimeEdit = (EditText) basicInfoLayout.findViewById(R.id.edit_text_update_time);
            // A zero or negative update time leaves the field empty instead of showing 0. Update
            // distance follows the same rule, while max accuracy is always written.
            if (trackingItem.getUpdateTime() > 0) {
                updateTimeEdit.setText(String.valueOf(trackingItem.getUpdateTime()));
            }

            // update distance
            updateDistEdit = (EditText) basicInfoLayout.findViewById(R.id.edit_text_update_dist);
            if (trackingItem.getUpdateDistance() > 0) {
                updateDistEdit.setText(String.valueOf(trackingItem.getUpdateDistance()));
            }

            // max accuracy
            maxAccuracyEdit = (EditText) basicInfoLayout.findViewById(R.id.edit_text_max_accuracy);
            maxAccuracyEdit.setText(String.valueOf(trackingItem.getMaxAccuracy()));
            // text view for max accuracy
            String text = activity.getString(R.string.pref_track_rec_max_accuracy);
            // Keeps the label text before " (", so "Label (unit)" becomes "Label". The resource
            // must contain " (", or indexOf gives -1 and substring throws.
            text = text.substring(0, text.indexOf(" ("));
            TextView tv = (TextView) basicInfoLayout.findViewById(R.id.text_view_max_accuracy_text);
            tv.setText(text);

            // url
            urlEdit = (EditText) basicInfoLayout.findViewById(R.id.edit_text_url);
            urlEdit.setText(trackingItem.getUrl());
        }

        // data group segment
        {
            RadioButton rb;

            // method GET
            rb = (RadioButton) dataLayout.findViewById(R.id.radio_button_get);
            rb.setOnClickListener(new GetMethodListener(this));
            // Method 0 checks GET and 1 checks POST; any other value leaves both unchecked.
            rb.setChecked(trackingItem.getMethod() == 0);

            // method POST
            rb = (RadioButton) dataLayout.findViewById(R.id.radio_button_post);
            rb.setOnClickListener(new PostMethodListener(this));
            rb.setChecked(trackingItem.getMethod() == 1);

            // button insert
            Button buttonInsert = (Button) dataLayout.findViewById(R.id.button_insert);
            buttonInsert.setOnClickListener(new InsertButtonListener(this));
        }

        // table of entered items
        buildItemsTable();

        // notification handler
        {
            TextView tv;

            // add params to textView
            tv = (TextView) notificationLayout.findViewById(R.id.text_view_notify_1);
            String text = activity.getString(R.string.notify_if_X_not_sent);
            // One template is split around its X: the part before X goes to the first label and
            // the part after to the second. For example, "Warn if X fail" gives "Warn if " and "
            // fail".
            text = text.substring(0, text.indexOf("X"));
            tv.setText(text);
            tv = (TextView) notificationLayout.findViewById(R.id.text_view_notify_2);
            text = activity.getString(R.string.notify_if_X_not_sent);
            text = text.substring(text.indexOf("X") + 1);
            tv.setText(text);

            // not sent
            notSentEdit = (EditText) notificationLayout.findViewById(R.id.edit_text_notify_not_sent);
            // The stored limit is shown even when it is 0.
            notSentEdit.setText(String.valueOf(trackingItem.notSentLimit));

            // init notify helper
            notifyHelper = new NotifyView(activity, LiveTrackingDetail.this,
                    notificationLayout, new SubClickListener(this),
                    trackingItem.notifyLimit);

            // checkbox
            enableNotifyCheck = (CheckBox) notificationLayout.findViewById(R.id.checkbox_enable_notification);
            // The listener is set before the state, and the box is first set to the inverse, then
            // to the real value. CompoundButton notifies only on a change, so this makes the
            // listener run with the stored value every time the form is built.
            enableNotifyCheck.setOnCheckedChangeListener(new DelayedScrollRunnable(this));
            enableNotifyCheck.setChecked(!trackingItem.enableNotify);
            enableNotifyCheck.setChecked(trackingItem.enableNotify);
        }
        return itemView;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 0:
                // Only request code 0 is handled, by notifyHelper; other codes are dropped without
                // calling super.
                notifyHelper.onActivityResult(resultCode, data);
                break;

            default:
                break;
        }
    }

    /**
     * Store entered values into the tracking item.
     *
     * @param disableNotify If notification should be disabled
     * @return If saving was successful
     */
    protected final boolean saveItem(boolean disableNotify) {
        // check items
        if (itemView == null)
            return false;

        // store basic settings
        trackingItem.setUpdateTime(StreamUtils.parseInt(updateTimeEdit.getText().toString()));
        // Numeric fields go through StreamUtils.parseInt, while the URL is stored exactly as
        // typed.
        trackingItem.setUpdateDistance(StreamUtils.parseInt(updateDistEdit.getText().toString()));
        trackingItem.setMaxAccuracy(StreamUtils.parseInt(maxAccuracyEdit.getText().toString()));
        trackingItem.setUrl(urlEdit.getText().toString());

        // store values
        for (int i = 1; i < itemsTable.getChildCount(); i++) {
            // Row 0 is the header, so row i maps to value i-1 (row 3 edits the third value). This
            // requires buildItemsTable to have added exactly one row per value, in list order.
            TableRow currentRow = (TableRow) itemsTable.getChildAt(i);
            TrackingValue currentValue = trackingItem.getValues().get(i - 1);

            // common value
            String newText = ((EditText) currentRow.getChildAt(1)).getText().toString();
            if (newText != null)
                currentValue.value = newText;

            // check all items in row
            for (int j = 0; j < currentRow.getChildCount(); j++) {
                // Every cell tagged with a TrackingValue writes its own view state back through
                // applyView.
                View v = currentRow.getChildAt(j);
                if (v != null && v.getTag() instanceof TrackingValue) {
                    ((TrackingValue) v.getTag()).applyView(v);
                }
            }
        }

        // store notification
        {
            // store checkbox
            trackingItem.enableNotify = enableNotifyCheck.isChecked();

            // store limit for not sent data
            trackingItem.notSentLimit = StreamUtils.parseInt(notSentEdit.getText().toString());

            // stop sound if playing
            AudioPlayer.stop(notifyHelper.soundUri);

            // save choices
            return notifyHelper.save(disableNotify || !trackingItem.enableNotify);
        }
    }

    /**
     * Builds table of items into main screen view.
     */
    final void buildItemsTable() {
        // create table
        itemsTable = (TableLayout) dataLayout.findViewById(R.id.table_layout_items);
        CustomActivity.unbindViewGroupReferences2(itemsTable);
        // do not create table of items
        if (trackingItem.getValues().size() == 0)
            return;

        // add main header
        TableRow tableRow = new TableRow(activity);
        // This point is reached only with at least one value, so an empty list leaves the table
        // without even a header row.
        tableRow.setBackgroundColor(Color.LTGRAY);
        addHeaderCell(tableRow, "ID", true);
        addKeyCell(tableRow, activity.getString(R.string.key), true);
        addSeparatorCell(tableRow, true);
        // The value column gets width 0 with weight 1, so it takes the space left after the
        // fixed-width ID and key columns.
        tableRow.addView(createHeaderView(activity.getString(R.string.value)),
                new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
        itemsTable.addView(tableRow, TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);

        // add other values
        for (int i = 0; i < trackingItem.getValues().size(); i++) {
            final TrackingValue currentValue = trackingItem.getValues().get(i);
            // valueId is this value's row index in the table, because row 0 is the header.
            final int valueId = i + 1;

            // add item to table
            TableRow tableRow2 = new TableRow(activity);
            addHeaderCell(tableRow2, String.valueOf(currentValue.id), false);
            // The key cell is an editable field prefilled with value.value, the same text saveItem
            // later reads back from child 1.
            addKeyCell(tableRow2, currentValue.value, false);
            addSeparatorCell(tableRow2, false);

            // add view to table row
            View valueView = currentValue.createView(activity);
            View cellView = valueView;
            // When the value has no view of its own, a centred "---" placeholder fills the cell;
            // the edit listener below still receives the null valueView.
            if (valueView == null) {
                TextView tv = new TextView(activity);
                tv.setText("---");
                tv.setGravity(Gravity.CENTER);
                cellView = tv;
            }
            tableRow2.addView(cellView, new TableRow.LayoutParams(
                    0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));

            // add edit button to value
            ImageButton editButton = new ImageButton(activity);
            editButton.setImageResource(R.drawable.ic_edit_alt);
            final int padding = (int) DisplayUtils.dpToPx(4);
            editButton.setPadding(padding, padding, padding, padding);
            editButton.setBackgroundResource(R.drawable.item_background_holo_light);
            editButton.setOnClickListener(new DefaultDetailFragment(this, currentValue, valueView, valueId));
            TableRow.LayoutParams lp = new TableRow.LayoutParams(
                    (int) DisplayUtils.dpToPx(48), (int) DisplayUtils.dpToPx(48));
            lp.gravity = Gravity.CENTER;
            tableRow2.addView(editButton, lp);
            // Rows are at least 48 dp tall, matching the size of the edit button.
            tableRow2.setMinimumHeight((int) DisplayUtils.dpToPx(48));

            // add tableRow to itemsTable
            itemsTable.addView(tableRow2, TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addHeaderCell(TableRow tableRow, String message, boolean center) {
        // create view
        View view;
        // Header cells use the bold uppercase style from createHeaderView. Data cells show the id
        // in bold 12 sp text, right aligned, in a column 20 dp wide.
        if (center) {
            view = createHeaderView(message);
        } else {
            TextView tv = new TextView(activity);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setText(message);
            tv.setTextSize(12f);
            tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            view = tv;
        }

        // add header view
        tableRow.addView(view, new TableRow.LayoutParams(
                (int) DisplayUtils.dpToPx(20), TableRow.LayoutParams.MATCH_PARENT));
    }

    private void addKeyCell(TableRow tableRow, String message, boolean center) {
        View view;
        // The header key cell is plain text, while data key cells are text inputs; both sit in a
        // 100 dp column.
        if (center) {
            view = createHeaderView(message);
        } else {
            EditText et = new EditText(activity);
            et.setText(message);
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            view = et;
        }
        tableRow.addView(view, new TableRow.LayoutParams(
                (int) DisplayUtils.dpToPx(100), TableRow.LayoutParams.MATCH_PARENT));
    }

    private void addSeparatorCell(TableRow tableRow, boolean center) {
        TextView tv = new TextView(activity);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        // The header row gets a blank space and data rows get "=" between the key and value
        // columns.
        if (center) {
            tv.setText(" ");
        } else {
            tv.setText("=");
        }
        tableRow.addView(tv);
    }

    private TextView createHeaderView(String message) {
        TextView tv = new TextView(activity);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        // Text is upper-cased using the default locale.
        tv.setText(message.toUpperCase());
        tv.setTextSize(12f);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // add start/stop menu option
        ArrayList<TrackingTarget> items = TrackingRegistry.getInstance().items;
        // Start or stop appears only when the registry holds targets: stop (3002) when the service
        // reports this target as the tracked one, otherwise start (3001).
        if (items.size() != 0) {
            if (LiveTrackingService.isSameTrackingItem(trackingItem)) {
                MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 3002,
                        Menu.NONE, R.string.stop).setIcon(R.drawable.ic_text_stop),
                        MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            } else {
                MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 3001,
                        Menu.NONE, R.string.start).setIcon(R.drawable.ic_text_start),
                        MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case 3001:
                // check if another item is already running
                if (LiveTrackingService.isRunning()) {
                    UtilsNotify.showDefault(R.string.another_action_running);
                } else {
                    // store item properly
                    boolean success;
                    // Start needs two successful steps in order: saveItem copies the form into the
                    // target, then trackingItem.save persists it. If the first step fails, a
                    // failure notice is shown and the second step is skipped.
                    if (saveItem(false)) {
                        success = trackingItem.save(activity);
                    } else {
                        UtilsNotify.showFailure();
                        success = false;
                    }
                    if (!success) {
                        Logger.d(TAG, "button start, problem with storing values");
                    } else {
                        // ask to enable GPS before start
                        GpsDialogs.askEnableGps(AppSettings2.getInstance(),
                                new RightClickListener(this),
                                "KEY_B_DONT_ASK_ENABLE_GPS_LIVE_TRACKING");
                    }
                }
                break;

            case 3002:
                // Stopping needs confirmation, and CheckedChangeListener receives the answer.
                DialogUtils.showConfirmDialog((Activity) activity, activity
                        .getString(R.string.live_tracking_enabled_disable),
                        new CheckedChangeListener(this));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

}
