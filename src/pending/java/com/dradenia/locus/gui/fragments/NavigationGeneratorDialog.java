/*
 * Shows a dialog offering to generate navigation commands for a track. The user chooses point
 * spacing and minimum turn distance from fixed spinner values, and the spinners start from the
 * values stored in AppSettings2. On Navigate, the choices are written back and the recalculation
 * flag is raised only if a value changed. TrackGuide is then installed as the active functionality
 * and started. When guiding reports a track, the itinerary is shown, and native guidance is
 * launched if the checkbox is ticked.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.CheckableUtils;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.guiding.TrackGuide;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;

import locus.api.objects.geoData.Track;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.utils.AppContext;

/**
 * Navigation generator
 */
public class NavigationGeneratorDialog extends DialogFragmentEx {

    private static final String TAG = NavigationGeneratorDialog.class.getSimpleName();

    /**
     * Reference for track
     */
	Track track;

    @Override
    public final Dialog createDialog(Bundle savedInstanceState) {
        // The dialog needs a CustomActivity host for showItinerary and nativeGuideLaunch. With any
        // other host it logs an error and returns no dialog.
        if (!(getActivity() instanceof CustomActivity)) {
        	Logger.logError(TAG, "createDialog(" + savedInstanceState + ") ," +
                        "incorrect parent activity:" + getActivity());
        	return null;
        }
        
        final CustomActivity activity = (CustomActivity) getActivity();
        final View view = View.inflate(activity, R.layout.layout_navigation_generator, null);
        TextView description = (TextView) view.findViewById(R.id.text_view_description);
        Spinner sbsp = (Spinner) view.findViewById(R.id.spinner_space_between_point);
        Spinner mtd = (Spinner) view.findViewById(R.id.spinner_min_turn_distance);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_start_navigation);
        
        description.setText(Html.fromHtml(
        		"T:Selected track do not have \"Navigation commands\"" +
        		"<br /><br />" +
        		"Locus will try to generate optimal commands by itself. Anyway don't forget to watch your road and use head ;) (and legs)"));
                
        // set values
        CheckableUtils.setupSpinner(sbsp, 
        		new String[] {"5", "10", "15", "20", "25", "30"}, 
        		AppSettings2.getString("KEY_S_SPACE_BETWEEN_POINTS", "10"));
        
        CheckableUtils.setupSpinner(mtd, 
        		new String[] {"20", "30", "40", "50", "60", "70", "80", "90", "100", "150", "200"}, 
        		AppSettings2.getString("KEY_S_MIN_TURN_DISTANCE", "30"));
        
        // The spinner lists hold strings, and the selected item is stored as-is and later parsed
        // with Float.parseFloat, so every entry must be a plain number.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), true);
		builder.setTitle("T:Navigation generator", R.drawable.ic_directions);
		builder.addTitleDivider();
		builder.setContentView(view, true);
		
		builder.setPositiveButton(getString(R.string.navigate), new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// recalculate settings
				float n0 = Float.parseFloat(AppSettings2.getString("KEY_S_SPACE_BETWEEN_POINTS", "10"));
				float n1 = Float.parseFloat(AppSettings2.getString("KEY_S_MIN_TURN_DISTANCE", "30"));
				// The new values are written only after both old values have been read into n0 and
				// n1. Writing first would make the comparison below always see equal values.
				AppSettings2.setString("KEY_S_SPACE_BETWEEN_POINTS", (String) sbsp.getSelectedItem());
				AppSettings2.setString("KEY_S_MIN_TURN_DISTANCE", (String) mtd.getSelectedItem());
				// Example: stored spacing "10" and chosen "15" gives 10 != 15, so recalculation is
				// flagged. Keeping "10" and "30" leaves the flag as it was, since this code never
				// clears it.
				if (n0 != Float.parseFloat((String) sbsp.getSelectedItem()) ||
						n1 != Float.parseFloat((String) mtd.getSelectedItem())) {
					AppSettings2.setRecalculateNavigation(true);
				}
				
				// remove dialog
				dismiss();
				// and start navigation
		        AppContext.getInstance().setFunctionality(TrackGuide.getInstance());
		        // The callback receives the guided track. A null track skips both the itinerary
		        // and native guidance, and the checkbox is read only at that moment.
		        AppContext.getInstance().getFunctionality().start(new TrackGuide.DialogCallBack(activity) {
		            @Override
		            public void guideRunning(Track track) {
		                if (track != null) {
		            	    NavigationMenuDialog.showItinerary(activity);
				            if (checkBox.isChecked()) {
				            	activity.nativeGuideLaunch(track);
				            }
		                }
		            }
		        });
			}
		});
		return builder.create();
    }
	
}
