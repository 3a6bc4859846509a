/*
 * Shows a dialog-styled screen for working with trails through one of three panels: login, trail
 * list with a form to add a trail, and editing of one trail with waypoints, a photo and tracks.
 * Which panel shows depends only on the shared TrailPlState singleton: no session gives login, a
 * session with no editedTrail gives the list, otherwise editing. updateView rebuilds the chosen
 * panel from the state each time it runs, and the click listeners get this activity. The state's
 * activity field points here only between onStart and onStop. onActivityResult loads a picked
 * image into the state or loads a geo item by id.
 */
package weltatra.android.locus.core.services.trailpl;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.GeoDataLoader;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.StreamUtils;
import weltatra.android.locus.core.utils.StringUtils;

public class TrailPlActivity extends CustomActivity {

    View rootView;
    TrailPlState state;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);

        // The state is held in a static field, so a recreated activity reuses the session and
        // trail data instead of starting over.
        if (TrailPlState.instance == null)
            TrailPlState.instance = new TrailPlState();
        state = TrailPlState.instance;

        rootView = View.inflate(this, R.layout.trail_pl_activity, null);

        // If an animation fails to load, both are set to null and setPartVisible then switches
        // panels with no fade.
        try {
            fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        } catch (Exception e) {
            Logger.logError("TrailPlActivity", (new StringBuilder()).append("problem with loading animations, e:").append(e).toString());
            fadeInAnimation = null;
            fadeOutAnimation = null;
        }
        CustomDialog.show4(this, "Trail.pl", DrawableUtils.getDrawable(R.drawable.ic_service_trail_pl_alt), R.drawable.ic_cancel_alt, new CancelClickListener(this), R.drawable.ic_www_alt, new ToolsClickListener(this));
        CustomDialog.setMainContent(this, rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set before updateView and cleared in onStop, so the state refers to this activity only
        // while it is visible.
        state.activity = this;
        updateView();
    }

    @Override
    public void onStop() {
        super.onStop();
        state.activity = null;
    }

    /**
     * Posts RightClickListener to the UI thread; onActivityResult calls this after every OK image
     * result with data, whether or not the image loaded.
     */
    protected final void hasLoadedFragments() {
        runOnUiThread(new RightClickListener(this));
    }

    final void updateView() {
        boolean flag = false;
        // Both bottom buttons are made visible (0) and enabled first because each panel below
        // hides a different one, and the view is rebuilt each time.
        findViewById(R.id.button_positive).setVisibility(0);
        findViewById(R.id.button_positive).setEnabled(true);
        findViewById(R.id.button_negative).setVisibility(0);
        findViewById(R.id.button_negative).setEnabled(true);
        // The panel is chosen in order: no session means login; a session with no edited trail
        // means the trail list; otherwise the edit panel.
        if (state.session == null) {
            //Part login
            EditText edittext = (EditText) rootView.findViewById(R.id.editTextEmail);
            edittext.setText(AppSettings2.getString("KEY_S_TRAILPL_EMAIL", ""));
            EditText edittext1 = (EditText) rootView.findViewById(R.id.editTextPassword);
            String s = AppSettings2.getString("KEY_S_TRAILPL_PASSWORD", null);
            // The password field is filled only when a password is stored, while the email field
            // always gets the stored value or "".
            if (s != null)
                edittext1.setText(s);
            CustomDialog.setBottomButtons(this, "fake", CustomDialog.CANCEL_LISTENER, null, null, getString(R.string.login), new CheckedChangeListener(this, edittext, edittext1));
            // The "fake" slot is hidden with INVISIBLE (4), which keeps its layout space; the id
            // depends on StreamUtils.isButtonOrderSwapped(). Login hides the opposite id from the
            // other two panels because there the "fake" label is passed in the opposite slot.
            findViewById(StreamUtils.isButtonOrderSwapped() ? R.id.button_negative : R.id.button_positive).setVisibility(4);
            showPart(0);
        } else if ((state.editedTrail != null ? 1 : 0) == 0) {
            //Part trails list
            Spinner spinner = (Spinner) rootView.findViewById(R.id.spinnerTrails);
            ArrayList arraylist = state.trails;
            if (arraylist.size() != 0) {
                spinner.setEnabled(true);
                ArrayList arraylist1 = new ArrayList();
                Trail trail;
                // Builds one ListItem per trail from its id and name, in the same order as
                // state.trails, so spinner positions match list indexes.
                for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); arraylist1.add(new ListItem(trail.id, trail.name)))
                    trail = (Trail) iterator.next();

                ExtendedListAdapter extendedlistadapter = new ExtendedListAdapter(this, arraylist1, spinner);
                extendedlistadapter.setOptions(8, true);
                spinner.setAdapter(extendedlistadapter);
                // Restores the last edited trail by id: for trails with ids 4, 9, 12 and a stored
                // 9 the spinner selects position 1; -1 or an unknown id keeps the default
                // selection.
                int k = AppSettings2.getInt("KEY_I_TRAILPL_LAST_EDITED_TRAIL", -1);
                if (k != -1) {
                    for (int l = 0; l < arraylist.size(); l++) {
                        if (((Trail) arraylist.get(l)).id == k) {
                            spinner.setSelection(l);
                            break;
                        }
                    }
                }
            } else {
                spinner.setEnabled(false);
            }
            Button button = (Button) rootView.findViewById(R.id.button_edit_trail);
            button.setOnClickListener(new LoadItemsRunnable(this, spinner));
            // The edit button is enabled only when there is at least one trail to pick.
            if (arraylist.size() != 0)
                flag = true;
            button.setEnabled(flag);
            EditText edittext2 = (EditText) rootView.findViewById(R.id.editTextName);
            EditText edittext3 = (EditText) rootView.findViewById(R.id.editTextDescription);
            ArrayList arraylist2 = state.activityTypes;
            Button button1 = (Button) rootView.findViewById(R.id.buttonSetScopeType);
            button1.setOnClickListener(new ScopeClickListener(this, arraylist2));
            ((Button) rootView.findViewById(R.id.buttonAddTrail)).setOnClickListener(new ItemCounter(this, edittext2, edittext3, button1));
            CustomDialog.setBottomButtons(this, getString(R.string.logout), new RootClickListener(this), null, null, "fake", CustomDialog.CANCEL_LISTENER);
            findViewById(StreamUtils.isButtonOrderSwapped() ? R.id.button_positive : R.id.button_negative).setVisibility(4);
            showPart(1);
        } else {
            //Part edit trail
            Trail trail1 = state.editedTrail;
            ((TextView) rootView.findViewById(R.id.textViewTrailEditInfo)).setText(Html.fromHtml(trail1.editInfo));
            EditText edittext4 = (EditText) rootView.findViewById(R.id.editTextWaypointName);
            EditText edittext5 = (EditText) rootView.findViewById(R.id.editTextWaypointDesc);
            // The waypoint fields are cleared only when no waypoint location is set, so text typed
            // while a location is pending stays.
            if ((state.waypointLocation != null ? 1 : 0) == 0) {
                edittext4.setText("");
                edittext5.setText("");
            }
            String s1;
            // With 3 waypoints the status reads "3" plus the waypoints label and is marked true;
            // with none it shows just the label marked false.
            if (trail1.waypoints.size() > 0)
                s1 = DialogUtils.formatStatus((new StringBuilder()).append(trail1.waypoints.size()).append(" ").append(getString(R.string.waypoints)).toString(), true);
            else
                s1 = DialogUtils.formatStatus(getString(R.string.waypoints), false);
            ((TextView) rootView.findViewById(R.id.textViewAddWaypoints)).setText(Html.fromHtml(s1));
            ((Button) rootView.findViewById(R.id.buttonWaypointLocation)).setOnClickListener(new DetailClickListener(this, edittext4));
            ((Button) rootView.findViewById(R.id.buttonAddWaypoints)).setOnClickListener(new AddWaypointsClickListener(this, edittext4, edittext5));
            ((Button) rootView.findViewById(R.id.buttonPickPhoto)).setOnClickListener(new PickPhotoClickListener(this));
            ImageView imageview = (ImageView) rootView.findViewById(R.id.imageViewPhoto);
            // The preview is shown only when a picked bitmap exists and is GONE (8) otherwise; the
            // description field and the add-photo button follow the same rule, and the description
            // is cleared when there is no photo.
            if (state.photoBitmap != null)
                imageview.setImageBitmap(state.photoBitmap);
            imageview.setVisibility(state.photoBitmap != null ? 0 : 8);
            EditText edittext6 = (EditText) rootView.findViewById(R.id.editTextPhotoDesc);
            if (state.photoBitmap == null) {
                edittext6.setEnabled(false);
                edittext6.setText("");
            } else {
                edittext6.setEnabled(true);
            }
            String s2;
            boolean flag2;
            if (trail1.photos.size() > 0)
                flag2 = true;
            else
                flag2 = false;
            s2 = (new StringBuilder()).append(trail1.photos.size()).append(" ").append(getString(R.string.photo)).toString();
            s2 = DialogUtils.formatStatus(s2, flag2);
            ((TextView) rootView.findViewById(R.id.textViewAddPhoto)).setText(Html.fromHtml(s2));
            Button button2 = (Button) rootView.findViewById(R.id.buttonAddPhoto);
            button2.setEnabled(state.photoBitmap != null);
            button2.setOnClickListener(new AddPhotoClickListener(this, edittext6));
            String s3;
            // The track status says whether the trail's trackCount is above zero; it shows a
            // label, not the count.
            if (trail1.trackCount > 0)
                flag2 = true;
            else
                flag2 = false;
            s3 = flag2 ? getString(R.string.track_recorded) : getString(R.string.no_uploaded_track);
            s3 = DialogUtils.formatStatus(s3, flag2);
            ((TextView) rootView.findViewById(R.id.textViewAddTracks)).setText(Html.fromHtml(s3));
            ((Button) rootView.findViewById(R.id.buttonAddTracks)).setOnClickListener(new ItemClickListener(this));
            CustomDialog.setBottomButtons(this, getString(R.string.back), new SubClickListener(this), null, null, "fake", CustomDialog.CANCEL_LISTENER);
            findViewById(StreamUtils.isButtonOrderSwapped() ? R.id.button_positive : R.id.button_negative).setVisibility(4);
            showPart(2);
        }
    }

    /**
     * Only the panel for index i (0 login, 1 trails, 2 edit) is VISIBLE, the other two GONE; all
     * three are animated on each call.
     */
    private void showPart(int i) {
        LinearLayout linearlayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutPartLogin);
        LinearLayout linearlayout1 = (LinearLayout) rootView.findViewById(R.id.linearLayoutPartTrails);
        LinearLayout linearlayout2 = (LinearLayout) rootView.findViewById(R.id.linearLayoutPartEditTrail);
        boolean flag;
        if (i == 0)
            flag = true;
        else
            flag = false;
        setPartVisible(linearlayout, flag);
        if (i == 1)
            flag = true;
        else
            flag = false;
        setPartVisible(linearlayout1, flag);
        if (i == 2)
            flag = true;
        else
            flag = false;
        setPartVisible(linearlayout2, flag);
    }

    /**
     * Visibility changes at once; the fade only plays over it, and only when both animations
     * loaded.
     */
    private void setPartVisible(View view, boolean flag) {
        view.setVisibility(flag ? 0 : 8);
        if (fadeInAnimation != null && fadeOutAnimation != null)
            view.startAnimation(flag ? fadeInAnimation : fadeOutAnimation);
    }

    /**
     * Opens a check list of the given ListItems with the items named in tv already checked, and
     * hands the list, items and tv to DelayedScrollRunnable for the Set button.
     */
    public static void showActivityPicker(final Activity act, final TextView tv, final ArrayList activities) {
        String s = tv.getText().toString();
        String s1;
        // The "no activity selected" text stands for an empty selection, so it is never split into
        // a name.
        if (s.equals(act.getString(R.string.no_activity_selected)))
            s1 = "";
        else
            s1 = s;
        ListView listview = DialogUtils.createCheckList(act, true, activities);
        ((ExtendedListAdapter) listview.getAdapter()).setOptions(8, false);
        ArrayList arraylist = StringUtils.split(s1, ",");
        // Each item is checked when its name exactly matches one of the comma-split names, case
        // included, and unchecked otherwise. For "Hiking,Cycling" the items Hiking and Cycling are
        // checked; the inner loop ends on the first match or once the list is used up.
        for (int i = 0; i < activities.size(); i++) {
            String s2 = ((ListItem) activities.get(i)).getName();
            boolean flag = false;
            int j = 0;
            do {
search:
                {
                    if (j < arraylist.size()) {
                        if (!((String) arraylist.get(j)).equals(s2))
                            break search;
                        flag = true;
                    }
                    listview.setItemChecked(i, flag);
                    break;
                }
                j++;
            } while (true);
        }

        new CustomDialog.CustomDialogBuilder(act, true).setTitle(R.string.activity).applyDefaults()
                .setView(listview, false)
                .setPositiveButton(R.string.set, new DelayedScrollRunnable(activities, listview, tv)).show();
    }

    // ids of the activity types whose names are listed in the text view
    static ArrayList getSelectedActivityIds(TrailPlActivity activity, TextView tv, ArrayList types) {
        // Returns null when the placeholder text shows and an empty list when no name matches. Ids
        // follow the order of types, not of the text: with types (1, Hiking) and (2, Cycling) and
        // text "Cycling,Hiking" the result is [1, 2].
        String s = tv.getText().toString();
        if (!s.equals(activity.getString(R.string.no_activity_selected))) {
            ArrayList names = StringUtils.split(s, ",");
            ArrayList ids = new ArrayList();
            for (int i = 0; i < types.size(); i++) {
                String name = ((ActivityType) types.get(i)).name;
                for (int j = 0; j < names.size(); j++) {
                    if (((String) names.get(j)).equals(name)) {
                        ids.add(Integer.valueOf(((ActivityType) types.get(i)).id));
                        break;
                    }
                }
            }
            return ids;
        }
        return null;
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        Dialog dialog;
        // Only id 0 has a dialog: an indeterminate progress dialog that the user cannot cancel;
        // any other id gets null.
        switch (i) {
            case 0:
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getString(R.string.working));
                ((ProgressDialog) dialog).setIndeterminate(true);
                ((ProgressDialog) dialog).setCancelable(false);
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        if (i == 10021) {
            // -1 is Activity.RESULT_OK; a cancelled pick or a missing intent changes nothing.
            if (j == -1 && intent != null) {
                // The old photo is cleared first, so any failure below leaves no photo rather than
                // the old one.
                state.setPhoto(null, null);
                try {
                    ContentResolver contentresolver = getContentResolver();
                    // The file path comes from the "_data" column of the returned Uri; if that
                    // column is missing, getColumnIndexOrThrow throws and the outer catch shows a
                    // failure.
                    Uri uri = Uri.parse(intent.getDataString());
                    String projection[] = new String[1];
                    projection[0] = "_data";
                    Cursor cursor = contentresolver.query(uri, projection, null, null, null);
                    File file;
                    try {
                        String s = "_data";
                        int k = cursor.getColumnIndexOrThrow(s);
                        cursor.moveToFirst();
                        file = new File(cursor.getString(k));
                    } finally {
                        // The cursor is closed in finally, before the file is checked, so a
                        // failure inside the block still releases it.
                        StreamUtils.closeCursor(cursor);
                    }
                    // A missing file, or a bitmap that loads as null or throws, shows a failure
                    // notice and leaves the photo cleared.
                    if (file.exists()) {
                        Bitmap bitmap = null;
                        if (file.exists()) {
                            try {
                                bitmap = DrawableUtils.loadBitmap(file, true);
                            } catch (Exception e) {
                                Logger.logException("TrailPlActivity", "requestPickPhoto", e);
                            }
                            if (bitmap != null)
                                state.setPhoto(file, bitmap);
                            else
                                UtilsNotify.showFailure();
                        }
                    } else {
                        UtilsNotify.showFailure();
                    }
                } catch (Exception e) {
                    UtilsNotify.showFailure();
                    Logger.logException("TrailPlActivity", "requestPickPhoto", e);
                }
                hasLoadedFragments();
            }
        } else if (i == 12012 && j == -1 && intent != null) {
            // -1 is the default when the "id" extra is absent, so only a real id is passed to
            // GeoDataLoader, with DefaultDetailFragment handling the loaded data.
            long l = intent.getLongExtra("id", -1L);
            if (l == -1L) {
                Logger.logNotice("TrailPlActivity", "onActivityResult(), incorrect ID");
            } else {
                GeoDataLoader.load(l, new DefaultDetailFragment(this));
            }
        }

    }
}
