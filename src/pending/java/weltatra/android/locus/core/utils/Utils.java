/*
 * Launches app screens and outside apps and builds popups, as static helpers on top of the shared
 * weltatra.android.utils.Utils. Navigation tries a chain of intents and shows a toast when nothing
 * handles them. The point database helpers choose between an info dialog, a chooser and a direct
 * launch, depending on how many databases exist. Guiding sets the target waypoint before choosing
 * between an external radar app and the internal GuideActivity, and stops guiding again when the
 * external app was used.
 */
package weltatra.android.locus.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.StringTokenizer;

import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.ActionItem;
import weltatra.android.gui.PopupAction;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbGeoData;
import weltatra.android.locus.core.geoData.UtilsGeoData;
import weltatra.android.locus.core.gui.GuideActivity;
import weltatra.android.locus.core.gui.PointsManager;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.settings.Settings;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;

/**
 * Static helpers that open screens, external apps and popups on top of the shared
 * weltatra.android.utils.Utils.
 */
public class Utils extends weltatra.android.utils.Utils {

    private static final String TAG = "Utils";
    
    public static void callHome(Activity activity) {
	    Intent intent = new Intent(activity, MainActivity.class);
	    // With CLEAR_TOP, Android finishes any activities above an existing MainActivity in the
	    // task and returns to it, instead of stacking a second copy.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    activity.startActivity(intent);
    }
    
    public static void callInfo(final Activity activity, final String url) {
    	UtilsGUI.showDialogQuestion(activity, R.string.do_you_really_want_to_show_online_manual,
    			new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View v, int btn) {
				// The listener ignores btn and always hands url to the inherited sentUrl.
				sentUrl(activity, url);
				return true;
			}
		});
    }
    
    public static void callTurnByTurn(Activity activity, double latitude, double longitude) {
        try {
            // The google.navigation URI carries only the destination, for example q=50.1,14.4.
            // When no installed app handles it, startActivity throws and control moves to the
            // fallback below.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("google.navigation:q=" + latitude + "," + longitude));
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.w(TAG, "callTurnByTurn(" + activity + ", " + latitude + ", " + longitude + "), e:" + e);
            
            try {
                // fall back to navigation in Google Maps, from actual GPS location if available
                if (A.getLocationState().isActualLocationHardwareGps()) {
                    // With a hardware GPS location the current position is sent as saddr. The else
                    // branch sends only daddr.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&saddr="
                            + A.getLocationState().getLocation().getLatitude() + "," + A.getLocationState().getLocation().getLongitude() + "&daddr=" + latitude
                            + "," + longitude)));
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + latitude + "," + longitude)));
                }
            } catch (Exception e1) {
                Logger.w(TAG, "No navigation application available, e:" + e1);
                // Reached only when both the navigation intent and the maps URL fail to start.
                ManagerNotify.toastShortMessage(activity.getString(R.string.no_navigation_software_founded));
            }
        }
    }

    public static void callShowPointDatabase(final Activity activity, boolean showExtended) {
    	final ArrayList<DataInfo> dbList = A.getDbGeoData().getDbList();
    	// The checks run in this order, so an empty database list shows the info dialog even when
    	// showExtended is true.
    	if (dbList.size() == 0) {
    		UtilsGUI.showDialogInfo(activity, R.string.create_database_first);
    	} else if (showExtended) {
    		DbGeoData.showDialogChooseCategoryExtended(activity);
    	} else if (dbList.size() == 1) {
    		// With exactly one database the chooser is skipped and its points open directly.
    		callShowPointDatabase(activity, dbList.get(0).getId());
    	} else if (dbList.size() > 1) {
    		DbGeoData.showDialogChooseCategory(activity, dbList, new CustomDialog.OnItemClickListener() {
				@Override
				public boolean onClick(CustomDialog dialog, View v, int position, boolean longClick) {
					// position indexes dbList, the same list handed to the chooser, so the picked
					// row maps to its database id.
					callShowPointDatabase(activity, dbList.get(position).getId());
					return true;
				}
			});
    	}
    }
    
    public static void callShowPointDatabase(Activity activity, int dbId) {
    	Intent intent = new Intent(activity, PointsManager.class);
		// The id reaches PointsManager under the extra key EXTRA_DATABASE_ID.
		intent.putExtra("EXTRA_DATABASE_ID", dbId);
		activity.startActivity(intent);
    }
    
    public static void callGuidingScreen(Activity activity, Waypoint wpt) {
    	// Guiding starts first because callGudingScreen reads the target waypoint to decide
    	// whether an external app can show it.
    	A.getGuidingContent().guideStart(wpt);
		if (Utils.callGudingScreen(A.getMain())) {
    		UtilsGeoData.showWaypointOnMap(wpt);
		} else {
			// When an external app took over, the guiding started above is stopped again, so it is
			// not left running.
			A.getGuidingContent().guideStop();
		}
    }
    
    /**
     * Ask about using extension application to show guiding screen
     * 
     * @return true if the internal guiding screen was started, false if an external application was used
     */
    public static boolean callGudingScreen(Activity activity) {
    	// The external path needs both the preference and a target waypoint. If either is missing,
    	// or no app handles the radar action, control falls through to GuideActivity.
    	if (Settings.getPrefBoolean("KEY_B_GUIDING_SCREEN_EXTERNAL", false) &&
    			A.getGuidingContent().getTargetWaypoint() != null) {
    		if (isIntentAvailable("com.google.android.radar.SHOW_RADAR")) {
				Intent intent = new Intent("com.google.android.radar.SHOW_RADAR");
				intent.putExtra("name", A.getGuidingContent().getTargetWaypoint().getName());
				// Latitude and longitude are put as float extras, which narrows the double
				// coordinates.
				intent.putExtra("latitude", (float)A.getGuidingContent().getTargetWaypoint().getLocation().getLatitude());
				intent.putExtra("longitude", (float)A.getGuidingContent().getTargetWaypoint().getLocation().getLongitude());
				activity.startActivity(intent);
	    		return false;
    		} else {
    			ManagerNotify.toastShortMessage(R.string.no_external_application_fouded);
    		}
    	}
    	
	    Intent intent = new Intent(activity, GuideActivity.class);
		activity.startActivity(intent);
    	return true;
    }
    
    public static void showButtonHint(Activity activity, View view, int id) {
	    final PopupAction quickAction = new PopupAction(view);
	    String string = activity.getString(id);
	    // Each line of the string resource becomes one non-selectable row, so "Tap to zoom\nHold
	    // to pan" gives two rows. StringTokenizer skips empty tokens, so consecutive newlines add
	    // no empty row.
	    StringTokenizer token = new StringTokenizer(string, "\n");
	    while(token.hasMoreTokens()) {
	        ActionItem action = new ActionItem();
	        action.setText(token.nextToken());
	        action.setSelectable(false);
	        quickAction.addActionItem(action);
	    }
	    quickAction.show();
    }
    
    // ===============================================
    // QUICKACTION CONTECT MENU - HELP FUNCTIONS =====
    // ===============================================
    
    public static void addActionItem(final PopupAction quickAction, String text, int imageRes, final View.OnClickListener onClickListener) {
        // An imageRes of -1 means no icon; any other value is looked up through Images.getImageD.
        ActionItem actionItem = new ActionItem();
		actionItem.setText(text);
		if (imageRes != -1)
			actionItem.setIcon(Images.getImageD(imageRes));
		// The wrapper runs the caller's listener and then dismisses the popup, so every item
		// closes the menu after its action.
		actionItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick(v);
				quickAction.dismiss();
			}
		});
		quickAction.addActionItem(actionItem);
    }
}
