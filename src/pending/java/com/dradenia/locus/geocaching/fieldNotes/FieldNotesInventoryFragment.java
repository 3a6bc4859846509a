/*
 * Shows the user's trackables as one row each, with a spinner to choose an action, and later turns
 * the chosen actions into trackable logs for the current cache. The list is fetched through an API
 * request and cached in the trackables field. Once it has arrived, re-creating the view or
 * pressing the load button redraws from that cache. The host FieldNotesScreen supplies the
 * context, the log mode that enables or disables the spinners, and the cache code used when
 * logging. submitActions reads the rows back from the layout and relies on each trackable row
 * carrying its Trackable as tag.
 */
package com.dradenia.locus.geocaching.fieldNotes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradenia.locus.geocaching.api.ApiRequest;
import com.dradenia.locus.geocaching.api.GeocachingManager;
import com.dradenia.locus.geocaching.api.data.Trackable;
import com.dradenia.locus.geocaching.gui.GeocachingScreen;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.utils.images.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;

public class FieldNotesInventoryFragment extends Fragment {

    private LinearLayout contentLayout;
    private Button loadButton;
    /**
     * Null until a load finishes: null shows the hint with the load button, while an empty list
     * means the load finished with nothing to show.
     */
    ArrayList trackables;
    FieldNotesScreen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must be attached to a FieldNotesScreen; any other host activity fails this
        // cast.
        screen = (FieldNotesScreen) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.geocaching_field_notes_trac, null);

        contentLayout = (LinearLayout) ret.findViewById(R.id.linear_layout_inventory_content);
        loadButton = (Button) ret.findViewById(R.id.button_load_inventory);
        loadButton.setOnClickListener(new LoadInventoryClickListener(this));

        // On first creation trackables is null, so this shows the hint and the load button; after
        // a load it rebuilds the rows from the cached list.
        showTrackables(trackables);

        return ret;
    }

    // shows already loaded trackables, otherwise requests them from the server
    static void loadInventory(FieldNotesInventoryFragment fragment) {
        // Once a list has arrived, later calls reuse it instead of querying the server again.
        if (fragment.trackables != null) {
            fragment.showTrackables(fragment.trackables);
            return;
        }

        GeocachingManager manager = GeocachingManager.getInstance();
        TrackablesLoadedCallback callback = new TrackablesLoadedCallback(fragment);
        manager.execute(new ApiRequest(manager, "GetUsersTrackables", "Trackables", callback));
    }

    static void onTrackablesLoaded(FieldNotesInventoryFragment fragment, ArrayList trackables) {
        fragment.showTrackables(trackables);
    }

    private void showTrackables(ArrayList trackables){
        // A response can arrive after the fragment is detached; returning early avoids touching
        // views that no longer belong to a live host.
        if (isDetached()) return;

        // The result is cached before drawing, so a later onCreateView or loadInventory reuses it.
        this.trackables = trackables;
        // Every call rebuilds the content from scratch, so repeated calls do not stack rows.
        contentLayout.removeAllViews();

        if (trackables == null){
            // The message puts the bold log-your-visit label into a formatted string, and the load
            // button stays visible so the user can fetch the list.
            Spanned message = Html.fromHtml(screen.getString(R.string.logging_trackables_possible_only_in_mode_X,
                    "<b>" + screen.getString(R.string.log_your_visit) + "</b>"));
            View view = DialogUtils.createInfoView((Context)screen, (CharSequence) message);
            contentLayout.addView(view);
            loadButton.setVisibility(View.VISIBLE);
            return;
        } else {
            loadButton.setVisibility(View.GONE);
        }


        // An empty, non-null list gets a centered no-items note instead of rows, and no mode
        // update runs.
        if (trackables.size() == 0) {
            View view = DialogUtils.createInfoView((Context)screen, (CharSequence) getString(R.string.no_items));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            contentLayout.addView(view, params);
            return;
        }

        // The sort works in place on the cached list, so the stored order changes too.
        Collections.sort(trackables, new TrackableComparator(this));

        for (int i = 0; i < trackables.size(); i++) {
            Trackable trackable = (Trackable) trackables.get(i);

            View trackableView = View.inflate(screen, R.layout.geocaching_field_notes_trac_item, null);
            ImageView iconView = (ImageView) trackableView.findViewById(R.id.image_view_icon);
            if (!TextUtils.isEmpty(trackable.iconUrl))
                ImageLoader.getInstance().display(trackable.iconUrl, iconView);
            TextView codeText = (TextView) trackableView.findViewById(R.id.text_view_tb_code);
            codeText.setText(trackable.code);
            TextView nameText = (TextView) trackableView.findViewById(R.id.text_view_name);
            nameText.setText(trackable.name);
            ArrayList inventoryActions = new ArrayList();
            // Each row offers the same three choices. submitActions reads back the ListItem id: -1
            // sends nothing, and 14 or 75 are passed unchanged to logTrackable as the action.
            inventoryActions.add(new ListItem(-1L, getString(R.string.no_action)));
            inventoryActions.add(new ListItem(14L, getString(R.string.dropped_off)));
            inventoryActions.add(new ListItem(75L, getString(R.string.visited)));
            Spinner inventorySpinner = (Spinner) trackableView.findViewById(R.id.spinner_action);
            inventorySpinner.setAdapter(new ExtendedListAdapter((Context)screen, inventoryActions, inventorySpinner));
            // The tag marks this child as a trackable row; updateMode and submitActions skip
            // children without a Trackable tag, such as dividers and info views.
            trackableView.setTag(trackable);
            contentLayout.addView(trackableView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Dividers go only between rows, so three trackables get two dividers.
            if (i < trackables.size() - 1)
                DialogUtils.addDivider(screen, contentLayout);
        }

        // This runs after the rows are built so the new spinners take the current mode's enabled
        // state.
        updateMode(screen.logMode);
    }

    private void updateMode(int mode){
        int count = contentLayout.getChildCount();

        for (int i = 0; i < count; i++) {
            View trackable = contentLayout.getChildAt(i);
            if (trackable.getTag() == null || !(trackable.getTag() instanceof Trackable))
                continue;


            Spinner inventorySpinner = (Spinner) trackable.findViewById(R.id.spinner_action);
            // Spinners can be changed only in mode 1, the log-your-visit entry of the chooser; in
            // other modes they keep their selection but are disabled.
            inventorySpinner.setEnabled(mode == 1);

        }

        // This overrides the visibility set earlier in showTrackables: hidden in mode 3, visible
        // in every other mode.
        loadButton.setVisibility(mode == 3 ? View.GONE : View.VISIBLE);
    }

    protected final void submitActions(){
        int count = contentLayout.getChildCount();

        for (int i = 0; i < count; i++) {
            View trackable = contentLayout.getChildAt(i);
            if (trackable.getTag() == null || !(trackable.getTag() instanceof Trackable))
                continue;

            Trackable tb = (Trackable) trackable.getTag();
            Spinner inventorySpinner = (Spinner) trackable.findViewById(R.id.spinner_action);
            // The selected ListItem id is narrowed to int; -1 is the no-action entry.
            int action = (int) ((ListItem) inventorySpinner.getSelectedItem()).getId();
            if (action != -1) {
                // One request goes out for each row with an action, against the current cache
                // code, with the current time, empty texts and a callback that holds that
                // trackable.
                GeocachingManager.getInstance().logTrackable(true,
                        GeocachingScreen.waypoint.gcData.cacheCode, tb.code, "",
                        System.currentTimeMillis(), "", action,
                        new TrackableLoggedCallback(this, tb));
            }

        }
    }

}
