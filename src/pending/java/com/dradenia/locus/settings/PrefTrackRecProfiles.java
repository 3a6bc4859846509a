/*
 * Lists, applies and creates saved track-recording profiles, each stored as one serialized file in
 * the track_rec data folder. The launch method records the calling preference screen and its
 * PreferenceManager in static fields, starts this screen, and later steps read those fields to
 * decide whether values go to live preference objects or are passed with null preferences. The
 * profile list is rebuilt from disk each time by reading every profile file into a TrackRecProfile
 * and wrapping it in a ListItem with an HTML summary. Applying a profile copies its parameter and
 * style sections into settings through PrefUtils. Saving copies the current AppSettings values
 * into a new profile file.
 */
package com.dradenia.locus.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dradenia.locus.data.BitmapCache;
import com.dradenia.locus.data.impor.ImportFiles;
import com.dradenia.locus.gui.custom.LineStyleUtils;
import com.dradenia.locus.settings.custom.ColorPickerPreference;
import com.dradenia.locus.settings.custom.ListPreference2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import locus.api.objects.ObjectSerializer;
import locus.api.objects.extra.ExtraStyle;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.CustomPreferenceActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.DontAskDialog;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Preference SubForm - track recording profiles
 * 
 */
public class PrefTrackRecProfiles extends CustomActivity {

    /**
     * Preference activity which was used for calling this activity. If we cal
     * this null, we supposing that activity was called outside preference
     * structure
     */
    static CustomPreferenceActivity preferenceActivity;
    /**
     * Shared with preferenceActivity: both are set together in launch and cleared together in
     * close, so they are either both set or both null.
     */
    private static PreferenceManager preferenceManager;

    /**
     * Must be called instead of starting the activity directly, because it sets the static fields
     * before onCreate reads them; a non-preference caller clears both, so stale values from an
     * earlier launch are not reused.
     */
    public static void launch(Activity activity, PreferenceManager pm) {
        if (activity instanceof CustomPreferenceActivity) {
            // activity is part of CustomPreferenceActivity, we are able call
            // operation with shared preferences
            preferenceActivity = (CustomPreferenceActivity) activity;
            preferenceManager = pm;
        } else {
            // operation is called outside preference structure
            preferenceActivity = null;
            preferenceManager = null;
        }
        activity.startActivity(new Intent(activity, PrefTrackRecProfiles.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize gui
        setContentView(R.layout.custom_dialog);
        CustomDialog.setDialogTitle(this, getText(R.string.pref_track_rec_profiles), DrawableUtils.titleIcon,
                R.drawable.ic_cancel_alt, new ItemClickListener(this));
        // Without a calling preference screen the bottom panel is hidden, so saving the current
        // settings as a profile is offered only when opened from preferences.
        if (preferenceActivity == null) {
            CustomDialog.hideBottomPanel(this);
        } else {       
            CustomDialog.setBottomButtons(this, getString(R.string.save_current), new DefaultDetailFragment(this), 
                    null, null);
        }

        // show profile list
        showProfileList(true);
    }

    /**
     * Reload profile list without the question about predefined profiles
     */
    static void refreshProfileList(PrefTrackRecProfiles profiles) {
        // Passes false so that an empty list does not raise the question about predefined profiles
        // again after a change.
        profiles.showProfileList(false);
    }

    /**
     * Show profile on the screen
     * @param showNoSavedProfiles show message about saved profiles
     */
    private void showProfileList(boolean showNoSavedProfiles) {
        // The list is read from disk on every call, so files added or deleted since the last
        // display are picked up.
        ArrayList list = PrefTrackRecProfiles.hasLoadedFragments();
        ListView listView = DialogUtils.createListView(this, false, list);
        // The listener gets the same list that backs the view, so a clicked position maps straight
        // to its ListItem.
        listView.setOnItemClickListener(new ItemLongClickListener(this, list));
        
        // On an empty list a text message replaces the list view. The predefined-profiles question
        // appears only when the caller asked for it.
        if (list.size() > 0) {
            CustomDialog.setMainContent(this, listView);
        } else {
            CustomDialog.setMainContent(this, DialogUtils.createTextView(this, getString(R.string.no_saved_preferences)));
            if (showNoSavedProfiles) {
                DialogUtils.showQuestionDialog(this, getString(R.string.no_saved_preferences) 
                        + "\n\n" + getString(R.string.do_you_want_to_add_predefined_profiles), 
                        new CheckedChangeListener(this));
            }
        }
    }

    /**
     * Ask user if selected profile should be applied
     */
    static void askToApplyProfile(PrefTrackRecProfiles profiles, ListItem item) {
        // The item name is inserted into the localized question, which is then rendered as HTML.
        String question = profiles.getString(R.string.do_you_really_want_to_set_track_rec_profile, item.getName());
        ApplyProfileListener listener = new ApplyProfileListener(profiles, item);
        // The preference key string and the listener that applies this item are handed to
        // DontAskDialog together.
        DontAskDialog.show(profiles,
                DialogUtils.createTextView(profiles, Html.fromHtml(question)),
                "KEY_B_DONT_ASK_TRACK_RECORD_PROFILE", listener);
    }

    static void showProfileMenu(PrefTrackRecProfiles profiles, ListItem item) {
        // The item name becomes the dialog title; ProfileActionListener receives both this screen
        // and the item it acts on.
        DialogUtils.showItemActionsDialog(profiles, item.getName(), new ProfileActionListener(profiles, item));
    }

    /**
     * Show dialog for saving current settings as a new profile
     */
    static void showSaveCurrentDialog(PrefTrackRecProfiles profiles) {
        // Inflated with no parent because the view becomes the content of the dialog built below.
        View view = View.inflate(profiles, R.layout.pref_track_rec_profiles, null);
        ImageButton iconButton = (ImageButton) view.findViewById(R.id.image_button_icon);
        iconButton.setOnClickListener(new IconSelectListener(profiles, iconButton));
        // The tag holds the chosen icon name and starts as type_no.png, the same name as the reset
        // default, matching the bitmap set on the next line.
        iconButton.setTag("type_no.png");
        iconButton.setImageBitmap(BitmapCache.getBitmap("type_no.png"));
        // The two check boxes are passed to the save listener, which receives them as the section
        // flags.
        CheckBox saveParameters = (CheckBox) view.findViewById(R.id.checkBoxSaveParameters);
        CheckBox saveStyles = (CheckBox) view.findViewById(R.id.checkBoxSaveStyles);
        ImageButton paramsButton = (ImageButton) view.findViewById(R.id.imageButtonSaveParams);
        paramsButton.setOnClickListener(new ParamsInfoClickListener(profiles, paramsButton));
        ImageButton stylesButton = (ImageButton) view.findViewById(R.id.imageButtonSaveStyles);
        stylesButton.setOnClickListener(new StylesInfoClickListener(profiles, stylesButton));
        // The positive button's listener gets the icon button, the whole view and both check
        // boxes, so it can read the user's choices when OK is pressed.
        new CustomDialog.Builder(profiles, true).setTitle(R.string.save_current).setDefaultIcon().setContent(view, true)
                .setPositiveButton(R.string.ok, new SaveProfileClickListener(profiles, iconButton, view, saveParameters, saveStyles))
                .create().show();
    }
    
    /**
     * Clearing the static fields drops the reference to the calling preference activity once this
     * screen ends, and it makes later applyProfile calls use the null-preference path.
     */
    final void close() {
        // reset static members
        preferenceActivity = null;
        preferenceManager = null;
        
        // hide
        finish();
    }

    /**
     * Load from file and get all profiles
     * @return list of profiles
     */
    public static ArrayList hasLoadedFragments() {
        // Builds one ListItem per readable profile file, with the profile stored in item.data and
        // an HTML summary as its description.
        ArrayList list = new ArrayList();
        // Only files ending in .trp in the track_rec folder under the app root directory are
        // considered.
        File[] files = FileUtils.listFiles(FileUtils.rootDir + "data/track_rec/", ".trp");
        PrefTrackRecProfiles.TrackRecProfile pf;
        ListItem item;
        StringBuilder sb;
        // Each file is parsed inside its own try block, so one unreadable or corrupt file is
        // logged and skipped without dropping the others.
        for (File file : files) {
            try {
                pf = new PrefTrackRecProfiles.TrackRecProfile(FileUtils.readFile(file));
                item = new ListItem(pf.profileName);
                item.setIcon(BitmapCache.getBitmap(pf.iconName));
                sb = new StringBuilder();
                if (pf.hasParameters) {
                    sb.append("<b>").append(ResourceUtils.getString(R.string.parameters)).append("</b><br />");
                    // Example: distance 10, time 2 and accuracy 250 give "10m | 2s | 250m<br />".
                    sb.append(pf.minStepDistance).append("m | ");
                    sb.append(pf.minStepTime).append("s | ");
                    sb.append(pf.maxAccuracy).append("m<br />");
                    if (pf.movingOnly) {
                        sb.append(ResourceUtils.getString(R.string.pref_track_rec_move_only));
                    }
                    if (pf.cellIdAlso) {
                        sb.append(ResourceUtils.getString(R.string.pref_track_rec_cell_id_also));
                    }
                    sb.append("<br />");
                    sb.append(ResourceUtils.getString(R.string.pref_track_rec_conditions)).append(": ");
                    // A conditions value of 0 is shown as "both"; any other value is shown as
                    // "one".
                    if (pf.conditions == 0) {
                        sb.append(ResourceUtils.getString(R.string.both));
                    } else {
                        sb.append(ResourceUtils.getString(R.string.one));
                    }
                }
                // The blank-line separator is added only when both sections are present, so a
                // single section has no trailing gap.
                if (pf.hasParameters && pf.hasStyle) {                    
                    sb.append("<br /><br />");
                }
                if (pf.hasStyle) {
                    sb.append("<b>").append(ResourceUtils.getString(R.string.pref_style_on_map)).append("</b><br />");
                    if (pf.limitPointsOnMap) {
                        sb.append(ResourceUtils.getString(R.string.pref_track_rec_limit_point_on_map)).append(": ");
                        sb.append(pf.limitPointsCount).append("<br />");
                    }
                    if (pf.colorStyle != null) {
                        // The color-style name is skipped when colorStyle is null, but the " | "
                        // separator after it is still written.
                        sb.append(LineStyleUtils.getColorStyleName(pf.colorStyle));
                    }
                    sb.append(" | ");
                    sb.append(ResourceUtils.getString(R.string.width)).append(": ").append(pf.width);
                    // Only PIXELS is shown as "px"; every other unit is shown as "m". Example:
                    // width 3.0 in pixels gives "3.0px" after the width label.
                    sb.append(pf.widthUnits == ExtraStyle.LineStyle.Units.PIXELS ? "px" : "m");
                }
                item.setDescription(sb.toString());
                item.data = pf;
                list.add(item);                
            } catch (Exception e) {
                Logger.error("PrefTrackRecProfiles", "getTrackRecProfiles(), problem with loading from " +
                        file.getAbsolutePath(), e);
            }
        }
        // The list is sorted with the DelayedScrollRunnable comparator before it is returned, so
        // the display order is that comparator's order rather than file order.
        Collections.sort(list, new DelayedScrollRunnable());
        return list;
    }
    
    /**
     * Applies the profile whose name matches without regard to case, and returns false after
     * notifying the user when the name is empty or no profile matches.
     */
    public static boolean applyProfile(Context context, String profile) {
        // Covers both null and empty names, so the lookup never runs with a blank name.
        if (TextUtils.isEmpty(profile)) {
            // notify user about error in profile name
            UtilsNotify.showError(R.string.invalid_value);
            return false;
        }
        
        // iterate over all profiles and get desired profile
        boolean found = false;
        ArrayList list = PrefTrackRecProfiles.hasLoadedFragments();
        // The labeled break stops at the first name match in sorted order, so when two profiles
        // differ only by case, only the first is applied.
        typeLoop : for (Object obj : list) {
            ListItem item = (ListItem) obj;
            if (item.getName().equalsIgnoreCase(profile)) {
                // loaded wanted profile
                if (item != null && item.data != null && item.data instanceof TrackRecProfile) {
                    applyProfileSettings((TrackRecProfile) item.data);
                } else {
                    Logger.warning("PrefTrackRecProfiles", "setProfile(" + item + "), invalid data");
                }
                // A match counts as found even when its data is not a TrackRecProfile; in that
                // case only a warning is logged and true is still returned.
                found = true;
                break typeLoop;
            }
        }
        
        // check possible profile found
        if (found == false) {
            // profile not found
            UtilsNotify.showWarning(context.getString(R.string.profile_X_not_found, profile));
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Each section is applied only when its flag is set, so a profile holding just parameters
     * leaves the style settings untouched.
     */
    static void applyProfileSettings(final TrackRecProfile pf) {
        if (pf.hasParameters) {
            // With no PreferenceManager, every setter receives a null preference; this is the path
            // used after close and when launched from outside preferences.
            if (preferenceManager == null) {
                PrefUtils.setMinStepDistance((EditTextPreference) null, true, pf.minStepDistance);
                PrefUtils.setMinStepTime((EditTextPreference) null, true, pf.minStepTime);
                PrefUtils.setMaxAccuracy((EditTextPreference) null, true, pf.maxAccuracy);
                PrefUtils.setMovingOnly((CheckBoxPreference) null, true, pf.movingOnly);
                PrefUtils.setCellIdAlso((CheckBoxPreference) null, true, pf.cellIdAlso);
                PrefUtils.setConditions((ListPreference2) null, true, pf.conditions);
            } else {
                // With a manager, each value is passed along with the preference found under its
                // key, so PrefUtils gets the preference object of the open screen.
                PrefUtils.setMinStepDistance((EditTextPreference) preferenceManager.findPreference("KEY_S_TRACK_REC_MIN_STEP_DIST"),
                        true, pf.minStepDistance);
                PrefUtils.setMinStepTime((EditTextPreference) preferenceManager.findPreference("KEY_S_TRACK_REC_MIN_STEP_TIME"),
                        true, pf.minStepTime);
                PrefUtils.setMaxAccuracy((EditTextPreference) preferenceManager.findPreference("KEY_S_TRACK_REC_MAX_ACCURACY"),
                        true, pf.maxAccuracy);
                PrefUtils.setMovingOnly((CheckBoxPreference) preferenceManager.findPreference("KEY_B_TRACK_REC_MOVING_ONLY"),
                        true, pf.movingOnly);
                PrefUtils.setCellIdAlso((CheckBoxPreference) preferenceManager.findPreference("KEY_S_TRACK_REC_CELL_ID_ALSO"),
                        true, pf.cellIdAlso);
                PrefUtils.setConditions((ListPreference2) preferenceManager.findPreference("KEY_S_TRACK_REC_CONDITIONS"),
                        true, pf.conditions);
            }
        }
        // The style section uses the same two paths. setColor is the only setter called without
        // the boolean flag.
        if (pf.hasStyle) {
            if (preferenceManager == null) {
                PrefUtils.setLimitPointsOnMap((CheckBoxPreference) null, true, pf.limitPointsOnMap);
                PrefUtils.setLimitPointsCount((EditTextPreference) null, true, pf.limitPointsCount);
                PrefUtils.setColorStyle((ListPreference2) null, true, pf.colorStyle);
                // The color setter is the one call in this group without the boolean argument.
                PrefUtils.setColor((ColorPickerPreference) null, pf.color);
                PrefUtils.setWidth((EditTextPreference) null, true, pf.width);
                PrefUtils.setWidthUnits((ListPreference2) null, true, pf.widthUnits);
            } else {
                PrefUtils.setLimitPointsOnMap((CheckBoxPreference) preferenceManager.findPreference("KEY_B_TRACK_REC_LIMIT_POINTS_ON_MAP"),
                        true, pf.limitPointsOnMap);
                PrefUtils.setLimitPointsCount((EditTextPreference) preferenceManager.findPreference("KEY_S_TRACK_REC_LIMIT_POINTS_COUNT"),
                        true, pf.limitPointsCount);
                PrefUtils.setColorStyle((ListPreference2) preferenceManager.findPreference("KEY_S_TRACK_REC_COLOR_STYLE"),
                        true, pf.colorStyle);
                PrefUtils.setColor((ColorPickerPreference) preferenceManager.findPreference("KEY_I_TRACK_REC_COLOR"),
                        pf.color);
                PrefUtils.setWidth((EditTextPreference) preferenceManager.findPreference("KEY_S_TRACK_REC_WIDTH"),
                        true, pf.width);
                PrefUtils.setWidthUnits((ListPreference2) preferenceManager.findPreference("KEY_S_TRACK_REC_WIDTH_UNITS"),
                        true, pf.widthUnits);
            }
        }
        
        // notify user about it
        UtilsNotify.showInfo(ResourceUtils.getFormattedString(R.string.profile_X_set, pf.profileName));
    }

    /**
     * Store current settings as a new profile
     * @return result of writing profile to file
     */
    static boolean saveCurrentProfile(String iconName, String profileName, boolean saveParameters, boolean saveStyle) {
        // Copies every current recording value, whatever the flags say; only the sections whose
        // flags are true are written by writeObject.
        TrackRecProfile pf = new TrackRecProfile();
        pf.iconName = iconName;
        pf.profileName = profileName;
        // This flag alone decides whether the distance, time, accuracy, moving, cell-ID and
        // conditions values reach the file.
        pf.hasParameters = saveParameters;
        pf.minStepDistance = AppSettings.trackRecMinStepDist;
        pf.minStepTime = AppSettings.trackRecMinStepTime;
        pf.maxAccuracy = AppSettings.trackRecMaxAccuracy;
        pf.movingOnly = AppSettings.trackRecMovingOnly;
        pf.cellIdAlso = AppSettings.trackRecCellIdAlso;
        pf.conditions = AppSettings.trackRecConditions;
        // This flag alone decides whether the limit, color-style, color, width and unit values
        // reach the file.
        pf.hasStyle = saveStyle;
        pf.limitPointsOnMap = AppSettings.trackRecLimitPointsOnMap;
        pf.limitPointsCount = AppSettings.trackRecLimitPointsCount;
        pf.colorStyle = AppSettings.trackRecColorStyle;
        pf.color = AppSettings.trackRecColor;
        pf.width = AppSettings.trackRecWidth;
        pf.widthUnits = AppSettings.trackRecWidthUnits;
        // Returns the result of FileUtils.writeFile for the path built from the profile name.
        return pf.saveToFile();
    }

    // predefined profiles

    static TrackRecProfile createCarProfile(PrefTrackRecProfiles profiles) {
        // Predefined profiles set only the icon, name and two parameter values, with hasParameters
        // true. Every other field keeps what the no-argument constructor leaves.
        TrackRecProfile pf = new TrackRecProfile();
        pf.iconName = "type_car.png";
        pf.profileName = profiles.getString(R.string.car);
        pf.hasParameters = true;
        // Example: the car profile records with a 10 m minimum distance and a 2 s minimum time,
        // according to the field comments' units.
        pf.minStepDistance = 10;
        pf.minStepTime = 2;
        return pf;
    }

    static TrackRecProfile createCycleProfile(PrefTrackRecProfiles profiles) {
        TrackRecProfile pf = new TrackRecProfile();
        pf.iconName = "type_cycle.png";
        pf.profileName = profiles.getString(R.string.cycle);
        pf.hasParameters = true;
        pf.minStepDistance = 5;
        pf.minStepTime = 5;
        return pf;
    }

    static TrackRecProfile createFootProfile(PrefTrackRecProfiles profiles) {
        TrackRecProfile pf = new TrackRecProfile();
        pf.iconName = "type_foot.png";
        pf.profileName = profiles.getString(R.string.foot);
        pf.hasParameters = true;
        pf.minStepDistance = 1;
        pf.minStepTime = 10;
        return pf;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release closes the screen, so one back press triggers close once; the event
        // is still passed on afterward.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            close();           
        }
        // The superclass still receives every event, including the back release already handled
        // above.
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * One profile, serialized as a name and icon followed by two optional sections, each guarded
     * by its flag. The same type is stored in ListItem.data for list entries.
     */
    static final class TrackRecProfile extends ObjectSerializer{
        // name of profile
        String profileName;
        // icon name
        String iconName;
        
        // if profile contains parameters data
        boolean hasParameters;
        // minimum time in seconds between point update during recording
        int minStepTime;
        // minimum distance in meters between point update during recording
        int minStepDistance;
        // maximum accuracy in meters
        int maxAccuracy;
        // value if move only is turned on
        boolean movingOnly;
        // value if also cell-ID updates are included
        boolean cellIdAlso;
        // recording conditions - both or just one
        int conditions;
        
        // if profile contains style data
        boolean hasStyle;
        // value - should limit number of points on map
        boolean limitPointsOnMap;
        // number of points to limit
        int limitPointsCount;
        // track color
        ExtraStyle.LineStyle.ColorStyle colorStyle;
        /**
         * Track color as a packed int; it is written and read as a plain int.
         */
        int color;
        // track width
        float width;
        /**
         * Stored in files by ordinal, so reordering the Units constants changes the meaning of
         * saved profiles.
         */
        ExtraStyle.LineStyle.Units widthUnits;

        /**
         * Used by the save and predefined-profile paths, which fill the fields themselves.
         */
        public TrackRecProfile() {
        }
        
        /**
         * Passes the raw file bytes to ObjectSerializer, which deserializes them through
         * readObject; an IOException propagates to the caller, which skips that file.
         */
        public TrackRecProfile(byte[] data) throws IOException {
        	super(data);
        }

        /**
         * The file path is derived from profileName, so saving a profile under an existing name
         * targets a path built from that same name.
         */
        final File getProfileFile() {
            return new File(ImportFiles.createFilePath(profileName,
                    FileUtils.rootDir + "data/track_rec/", ".trp", true));
        }
                
        /**
         * Serializes through getAsBytes, which uses writeObject, and returns the boolean result of
         * the write.
         */
        final boolean saveToFile() {
            return FileUtils.writeFile(getProfileFile().getAbsolutePath(), getAsBytes(), false);
        }
        
        @Override
		protected final int getVersion() {
			// Version 0 is the only format; readObject receives the version but reads the same
			// layout for any value.
			return 0;
		}
        
        @Override
        protected final void readObject(int version, DataInputStream dis) throws IOException {
            // The read order must match writeObject exactly: icon, name, then each flag followed
            // by its section only when that flag is true.
            iconName = dis.readUTF();
            profileName = dis.readUTF();
            hasParameters = dis.readBoolean();
            // When a flag is false, its section's fields are not read and keep whatever values
            // they held before.
            if (hasParameters) {
                minStepDistance = dis.readInt();
                minStepTime = dis.readInt();
                maxAccuracy = dis.readInt();
                movingOnly = dis.readBoolean();
                cellIdAlso = dis.readBoolean();
                conditions = dis.readInt();
            }
            hasStyle = dis.readBoolean();
            if (hasStyle) {
                limitPointsOnMap = dis.readBoolean();
                limitPointsCount = dis.readInt();
                // Enums are restored by ordinal; an out-of-range stored number throws
                // ArrayIndexOutOfBoundsException, which fails the whole load.
                colorStyle = ExtraStyle.LineStyle.ColorStyle.values()[dis.readInt()];
                color = dis.readInt();
                width = dis.readFloat();
                widthUnits = ExtraStyle.LineStyle.Units.values()[dis.readInt()];
            }            
        }
        
        @Override
        protected final void writeObject(DataOutputStream dos) throws IOException {
            // The icon comes before the name here and in readObject, the reverse of the field
            // declaration order.
            dos.writeUTF(iconName);
            dos.writeUTF(profileName);
            dos.writeBoolean(hasParameters);
            if (hasParameters) {
                dos.writeInt(minStepDistance);
                dos.writeInt(minStepTime);
                dos.writeInt(maxAccuracy);
                dos.writeBoolean(movingOnly);
                dos.writeBoolean(cellIdAlso);
                dos.writeInt(conditions);
            }
            dos.writeBoolean(hasStyle);
            if (hasStyle) {
                dos.writeBoolean(limitPointsOnMap);
                dos.writeInt(limitPointsCount);
                // Writing uses the ordinal of colorStyle and widthUnits, so both must be non-null
                // when hasStyle is true.
                dos.writeInt(colorStyle.ordinal());
                dos.writeInt(color);
                dos.writeFloat(width);
                dos.writeInt(widthUnits.ordinal());
            }            
        }
        
        @Override
        public final void reset() {
            // Defaults: no icon file, empty name, and both section flags false.
            iconName = "type_no.png";
            profileName = "";
            hasParameters = false;
            // Defaults parse to 25 for distance, 5 for time, 250 for accuracy and, below, 100 for
            // the point limit.
            minStepDistance = StreamUtils.parseInt("25");
            minStepTime = StreamUtils.parseInt("5");
            maxAccuracy = StreamUtils.parseInt("250");
            movingOnly = false;
            cellIdAlso = false;
            conditions = StreamUtils.parseInt(AppSettings2.DEFAULT_TRACK_REC_CONDITIONS);
            hasStyle = false;
            limitPointsOnMap = false;
            limitPointsCount = StreamUtils.parseInt("100");
            // The default color style and width units come from AppSettings2 strings, parsed to
            // ints and then used as enum ordinals.
            colorStyle = ExtraStyle.LineStyle.ColorStyle.values()[StreamUtils.parseInt(AppSettings2.DEFAULT_TRACK_REC_COLOR_STYLE)];
            color = AppSettings2.DEFAULT_TRACK_REC_COLOR;
            // The parsed int is widened to the float width field.
            width = StreamUtils.parseInt(AppSettings2.DEFAULT_TRACK_REC_WIDTH);
            widthUnits = ExtraStyle.LineStyle.Units.values()[StreamUtils.parseInt(AppSettings2.DEFAULT_TRACK_REC_WIDTH_UNITS)];
        }
    }
}
