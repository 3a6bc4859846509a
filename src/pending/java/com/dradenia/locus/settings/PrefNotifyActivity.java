/*
 * Lets the user configure one of six alert kinds, picked by the integer "id" extra that
 * createIntent puts on the intent. onCreate branches on that value again and again to choose the
 * action-bar title and icon, an optional extra layout, the NotifyView callback and alert, and
 * which saved settings are preloaded into fields. NotifyView is built over the shared content
 * layout and must exist before setNotifyEnabled runs. The enabled flag is written to AppSettings2
 * whenever it changes. Distances, the waypoint notify mode and the lost-fix repeat interval are
 * written only by saveValues, which checks NotifyView's values first and then validates the fields
 * for the current type.
 */
package com.dradenia.locus.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dradenia.locus.gui.custom.ActionDialog;
import com.dradenia.locus.utils.notify.AlertNotification;
import com.dradenia.locus.utils.notify.NotifyType;
import com.dradenia.locus.utils.notify.NotifyView;
import com.dradenia.locus.utils.notify.NotifyView.NotifyViewCallback;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.security.InvalidParameterException;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.ActionBarHelper.ActionItem;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomPreferenceActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ErrorAnimation;
import weltatra.android.locus.core.gui.extension.RadioGroupHelper;
import weltatra.android.locus.core.utils.StreamUtils;
import weltatra.android.locus.core.utils.audio.AudioHelper;

public class PrefNotifyActivity extends CustomActivity implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Create intent for starting this activity
	 * @param context context where it will be started
	 * @param id alert ID
	 * @return intent for starting this activity
	 */
	public static Intent createIntent(CustomPreferenceActivity context, int id) {
		// The "id" extra must be 1-6; onCreate throws on 0, and other values outside that range
		// fall through to generic titles, no layout and a null callback and alert.
		Intent intent = new Intent(context, PrefNotifyActivity.class);
		intent.putExtra("id", id);
		return intent;
	}
	
	// enable/disable view
	CompoundButton enableToggle;
	
	// variables
	// notification ID: 1 navigation too far, 2 guiding waypoint, 3 track next point,
	// 4 track too far, 5 GPS fix acquired, 6 GPS fix lost
	int notifyType;
	/**
	 * Built once in onCreate and then used by setNotifyEnabled, onStop, onActivityResult and
	 * saveValues.
	 */
	NotifyView notifyView;
	
	// inner layout
	private LinearLayout contentLayout; 
	
	// common variables
	EditText distanceEdit;
	/**
	 * Only set for type 2; its checked index follows the order buttons were added (distance first,
	 * then radio_button_sound_increasing).
	 */
	RadioGroupHelper notifyTypeGroup;
	CheckBox repeatCheckBox;
	EditText repeatEdit;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pref_notify_base_view);
        DialogUtils.applyWindowStyle(getWindow(), DialogUtils.WINDOW_STYLE);
        
        // get ID
        notifyType = getIntent().getIntExtra("id", 0);
        // 0 is the getIntExtra default, so an intent without "id" fails here before the action bar
        // or any fields are set up.
        if (notifyType == 0) {
        	throw new InvalidParameterException("ID not set");
        }
        
        // obtain action bar 
		ActionBarHelper helper = new ActionBarHelper(this);
        
        // get title text
        String title;
        // Types 1 and 4 both show the out-of-track title; any value outside 1-6 gets the generic
        // notification title.
        switch (notifyType) {
        case 1:
        	title = getString(R.string.notify_out_of_track);
        	break;
        	
        case 2:
        	title = getString(R.string.waypoints) + " - " + getString(R.string.notification);
        	break;
        case 3:
        	title = getString(R.string.notify_next_point);
        	break;
        case 4:
        	title = getString(R.string.notify_out_of_track);
        	break;
        	
        case 5:
        	title = getString(R.string.notify_gps_acquire_fix);
        	break;
        case 6:
        	title = getString(R.string.notify_gps_lost_fix);
        	break;
        default:
        	title = getString(R.string.notification);
        	break;
       }
        helper.setTitle(title);
        
        // set icon
        int iconId = R.drawable.var_empty_48;
        // When icons may be shown, types 2-4 share the guiding icon and a type outside 1-6 keeps
        // var_empty_48; when they may not, var_empty replaces it whatever the type.
        if (StreamUtils.canShowIcons(this)) {
	        switch (notifyType) {
	        case 1:
	        	iconId = R.drawable.ic_settings_navigation_alt;
	        	break;
	
	        case 2:
	        	iconId = R.drawable.ic_settings_guiding_alt;
	        	break;
	        case 3:
	        	iconId = R.drawable.ic_settings_guiding_alt;
	        	break;
	        case 4:
	        	iconId = R.drawable.ic_settings_guiding_alt;
	        	break;
	
	        case 5:
	        	iconId = R.drawable.ic_gps_on_fix_alt;
	        	break;
	        case 6:
	        	iconId = R.drawable.ic_gps_on_no_fix_alt;
	        	break;
	        }
        } else {
        	iconId = R.drawable.var_empty; 
        }
		helper.setIcon(iconId, false, null);
		
		// add action item
		ActionItem actionItem = new ActionBarListener(this);
		actionItem.enabled = false;
		// The item is added before build() and attach() so it is part of the bar they produce.
		helper.actionItems.add(actionItem);
        
        // inflate action bar
		helper.build();
        helper.attach(this);
        
        // inflate content layout
        contentLayout = (LinearLayout) findViewById(R.id.linear_layout_content);
        // 0 means there is no type-specific layout; types 3 and 5 (and any unknown type) keep it,
        // so nothing is inserted below.
        int layoutId = 0;
        switch (notifyType) {
        case 1:
        	layoutId = R.layout.pref_notify_navigation_too_far;
        	break;

        case 2:
        	layoutId = R.layout.pref_notify_guiding_wpt;
        	break;
        case 3:
        	break;
        case 4:
        	layoutId = R.layout.pref_notify_guiding_track_too_far;
        	break;

        case 5:
        	break;
        case 6:
        	layoutId = R.layout.pref_notify_gpx_fix_lost;
        	break;
		}
        
        // inject master layout
        if (layoutId != 0) {
		    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // Inflated with attachToRoot false and then added at index 0, so the type-specific
		    // fields sit above views already in contentLayout.
		    View view = inflater.inflate(layoutId, contentLayout, false);
			contentLayout.addView(view, 0);
        }

		// prepare listener
		NotifyViewCallback callback = null;
        // Track types 3 and 4 share one callback class, while GPS types 5 and 6 use the base
        // NotifyViewCallback directly; other types leave callback null.
        switch (notifyType) {
        case 1:
        	callback = new NavigationNotifyCallback(this);
        	break;
        case 2:
        	callback = new WaypointNotifyCallback(this);
        	break;
        case 3:
        case 4:
        	callback = new TrackNotifyCallback(this);
        	break;
        	
        case 5:
        case 6:
        	callback = new NotifyViewCallback();
        	break;
        }
        
        // prepare alert
        AlertNotification alert = null;
        switch (notifyType) {
        case 1:
        	alert = NotifyType.ALERT_NAVIGATION_TOO_FAR;
        	break;

        case 2:
        	alert = NotifyType.ALERT_GUIDING_WPT;
        	break;
        case 3:
        	alert = NotifyType.ALERT_TRACK_NEXT_POINT;
            break;
        case 4:
            alert = NotifyType.ALERT_TRACK_TOO_FAR;
            break;

        case 5:
        	alert = NotifyType.ALERT_GPS_FIX_ACQUIRED;
        	break;
        case 6:
        	alert = NotifyType.ALERT_GPS_FIX_LOST;
        	break;
        }

		// create NotifyView
		notifyView = new NotifyView(this, contentLayout, callback, alert);

        // preset fields
        if (notifyType == 1) {
        	distanceEdit = (EditText) findViewById(R.id.edit_text_distance);
            distanceEdit.setText(String.valueOf(AppSettings2.getInt("KEY_I_NAVIGATION_NOTIFY_DISTANCE", 200)));
            
        } else if (notifyType == 2) {
        	distanceEdit = (EditText) findViewById(R.id.edit_text_distance);
            distanceEdit.setText(String.valueOf(AppSettings2.getInt("KEY_I_GUIDING_WPT_NOTIFY_DISTANCE", 100)));
            RadioButton radioDistance = (RadioButton) findViewById(R.id.radio_button_notify_on_distance);
            RadioButton radioSound = (RadioButton) findViewById(R.id.radio_button_sound_increasing);
            notifyTypeGroup = new RadioGroupHelper();
            notifyTypeGroup.addButton(radioDistance);
            notifyTypeGroup.addButton(radioSound);
            notifyTypeGroup.setOnCheckedChangeListener(new WaypointSoundListener(this));
            // The default index 1 selects the second button added, radioSound; the listener is
            // attached before this call.
            notifyTypeGroup.setCheckedIndex(AppSettings2.getInt("KEY_I_GUIDING_WPT_NOTIFY_TYPE", 1));
            
        } else if (notifyType == 3) {
        	// nothing to do here
        	
        } else if (notifyType == 4) {
        	distanceEdit = (EditText) findViewById(R.id.edit_text_distance);
            distanceEdit.setText(String.valueOf(AppSettings2.getInt("KEY_I_GUIDING_TRACK_NOTIFY_DISTANCE", 250)));
            
        } else if (notifyType == 5) {
        	// nothing to do here
        	
        } else if (notifyType == 6) {
        	// prepare repetition
        	int repeat = AppSettings2.getInt("KEY_I_GPS_SOUND_LOST_FIX_REPEAT_SEC", 0);
        	repeatCheckBox = (CheckBox) findViewById(R.id.checkbox_repeat_notify);
        	repeatCheckBox.setChecked(repeat > 0);
        	repeatEdit = (EditText) findViewById(R.id.edit_text_repeat_notify);
			if (repeat > 0) {
        		repeatEdit.setText(String.valueOf(repeat));
        	}
        }
        
		// enable view
        setNotifyEnabled(hasLoadedFragments());

        if (notifyView == null) {
        	throw new UnsupportedOperationException("NotifyView cannot be null here");
        }

        // set bottom action dialog
		ActionDialog dialog = new ActionDialog(this);
        dialog.setBottomButtons(getString(R.string.set), 
        		new SubClickListener(this), null, null, null, null);
        
    }

    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only enableToggle changes the enabled state; any other compound button reporting here is
		// ignored.
		if (buttonView == enableToggle) {
			setNotifyEnabled(isChecked);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stops NotifyView's sound when the activity stops, so playback does not go on after it
		// leaves the screen.
		AudioHelper.stop(notifyView.sound);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Results for request code 0 go to NotifyView; every other code goes to the superclass.
    	if (requestCode == 0) {
    		notifyView.handleActivityResult(resultCode, data);
    		
    	} else {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    final boolean hasLoadedFragments() {	
    	// When nothing is stored yet, only type 1 counts as enabled.
    	return AppSettings2.getBoolean(getNotifyEnabledKey(), 
				notifyType == 1);
    }
	
	private void setNotifyEnabled(boolean enabled) {
		// Persisted at once on each change, separately from saveValues, so the flag is kept even
		// if saveValues never runs.
		AppSettings2.setBoolean(getNotifyEnabledKey(), enabled);
		DialogUtils.setViewEnabled(contentLayout, enabled);
		notifyView.setEnabled(enabled);
	}
	
	private String getNotifyEnabledKey() {
		String key = "";
		// Each type 1-6 has its own boolean key, used both for reading in hasLoadedFragments and
		// for writing in setNotifyEnabled.
		switch (notifyType) {
        case 1:
        	key = "KEY_B_NAVIGATION_NOTIFY_TOO_FAR_ENABLED";
        	break;
        case 2:
        	key = "KEY_B_GUIDING_WPT_NOTIFY_ENABLED";
        	break;
        case 3:
        	key = "KEY_B_GUIDING_TRACK_NOTIFY_ON_SWITCH_ENABLED";
        	break;
        case 4:
        	key = "KEY_B_GUIDING_TRACK_NOTIFY_TOO_FAR_ENABLED";
        	break;
        case 5:
        	key = "KEY_B_GPS_NOTIFY_FIX_ACQUIRED_ENABLED";
        	break;
        case 6:
        	key = "KEY_B_GPS_NOTIFY_FIX_LOST_ENABLED";
        	break;
		}
		return key;
	}
	
	/**
	 * Store values from the content into settings
	 * @param activity activity with filled values
	 * @return {@code true} if values were valid and stored
	 */
	static boolean saveValues(PrefNotifyActivity activity) {
		// NotifyView's values are checked first; if they fail, no field below is read or written.
		if (!activity.notifyView.storeValues(false)) {
			return false;
		}
		
		if (activity.notifyType == 1) {
			// Read as a double and truncated by the int cast, so 150.7 is stored as 150; a value
			// StreamUtils.isInvalid rejects returns false before anything for this type is stored.
			double distance = DialogUtils.getDoubleValue(activity, activity.distanceEdit);
			if (StreamUtils.isInvalid(distance)) {
				return false;
			}
			AppSettings2.setInt("KEY_I_NAVIGATION_NOTIFY_DISTANCE", (int) distance);
			
		} else if (activity.notifyType == 2) {
			double distance = DialogUtils.getDoubleValue(activity, activity.distanceEdit);
			if (StreamUtils.isInvalid(distance)) {
				return false;
			}
			// Stored as the same index that setCheckedIndex restores in onCreate, so the chosen
			// mode comes back on the next visit.
			AppSettings2.setInt("KEY_I_GUIDING_WPT_NOTIFY_TYPE", activity.notifyTypeGroup.getCheckedIndex());
			AppSettings2.setInt("KEY_I_GUIDING_WPT_NOTIFY_DISTANCE", (int) distance);
			
		} else if (activity.notifyType == 3) {
			// nothing to store
			
		} else if (activity.notifyType == 4) {
			double distance = DialogUtils.getDoubleValue(activity, activity.distanceEdit);
			if (StreamUtils.isInvalid(distance)) {
				return false;
			}
			AppSettings2.setInt("KEY_I_GUIDING_TRACK_NOTIFY_DISTANCE", (int) distance);
			
		} else if (activity.notifyType == 5) {
			// nothing to store
			
		} else if (activity.notifyType == 6) {
			// repeat interval has to be positive when repetition is enabled
			if (activity.repeatCheckBox.isChecked()
					&& StreamUtils.parseInt(activity.repeatEdit.getText().toString()) <= 0) {
				UtilsNotify.showMessage(R.string.invalid_value);
				activity.repeatEdit.startAnimation(ErrorAnimation.create());
				return false;
			}
			// With the box unchecked the typed text is ignored and 0 is stored, so unchecked with
			// "30" stores 0, which onCreate reads back as repetition off.
			int repeat = StreamUtils.parseInt(activity.repeatEdit.getText().toString());
			AppSettings2.setInt("KEY_I_GPS_SOUND_LOST_FIX_REPEAT_SEC",
					activity.repeatCheckBox.isChecked() ? repeat : 0);
			
		} else {
			// Types outside 1-6 store nothing and report failure.
			return false;
		}
		return true;
	}
}
