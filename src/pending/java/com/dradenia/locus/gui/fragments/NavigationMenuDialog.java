/*
 * Builds the navigation menu dialog: a mute checkbox and a music-stream volume bar sit above a
 * grid of action buttons, and a title button opens the navigation preferences. The nested
 * DialogNavigationItinerary lists the current TrackGuide track as street-level steps and reopens
 * the menu when cancelled. MenuAdapter supplies the action items, and each item id selects both
 * the button icon and the click action in getView(), so a new action must be added to both
 * branches. Mute and volume changes take effect immediately; there is no confirm button.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.dradenia.locus.data.directions.DirectionImages;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.guiding.GuidingUtils;
import com.dradenia.locus.guiding.TrackGuide;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.ResourceUtils;

import java.util.ArrayList;

import locus.api.objects.extra.Waypoint;
import weltatra.android.locus.core.ActivityPreferences;
import weltatra.android.locus.core.FilesActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.TrackInfoActivity;
import weltatra.android.locus.core.actions.ActionItem;
import weltatra.android.locus.core.actions.AppActions;
import weltatra.android.locus.core.actions.ItemListAdapter;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.TextProgressDrawable;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.StreamUtils;

public class NavigationMenuDialog extends DialogFragmentEx {
    
	public static void show(CustomActivity activity) {
		NavigationMenuDialog dialog = new NavigationMenuDialog();
		activity.showDialogFragment(dialog, "TAG_DIALOG_NAVIGATION_MENU");
	}
	
	/**
	 * Called from this menu and from NavigationGeneratorDialog once TrackGuide reports a track.
	 */
	public static void showItinerary(CustomActivity activity) {
		DialogNavigationItinerary dialog = new DialogNavigationItinerary();
		activity.showDialogFragment(dialog, "TAG_DIALOG_NAVIGATION_ITINERARY");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		LinearLayout parent = (LinearLayout) View.inflate(getActivity(), 
				R.layout.layout_container_linear_layout, null);
		parent.setGravity(Gravity.CENTER_VERTICAL);
		parent.setOrientation(LinearLayout.VERTICAL);
		CheckBox muteSoundsCB = new CheckBox(getActivity());
		final SeekBar volumeSB = new SeekBar(getActivity());
		
		muteSoundsCB.setText(ResourceUtils.getString(R.string.mute_sounds_navigation));
		muteSoundsCB.setButtonDrawable(R.drawable.btn_check_holo_light);
		muteSoundsCB.setTextColor(getResources().getColor(R.color.text_dark));
		// Muting disables the volume bar so it cannot be moved while sounds are off. The setting
		// is written straight into AppSettings.
		muteSoundsCB.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// change values
				AppSettings.muteSoundsNavigation = isChecked;
				volumeSB.setEnabled(!isChecked);
			}
		});
		parent.addView(muteSoundsCB);
		
		final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		// The label shows volume as a percentage of the stream maximum. For example, current 7 of
		// maximum 15 gives (int) (700.0 / 15) = 46 %.
		final int m = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		final int mm = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final TextProgressDrawable volumeDrawable = new TextProgressDrawable(
				getString(R.string.volume_X, (int) (m * 100.0 / mm)) + " %");
		volumeSB.setProgressDrawable(volumeDrawable);
		// The bar works in raw stream steps from 0 to the maximum, so its progress can be passed
		// directly to setStreamVolume.
		volumeSB.setMax(mm);
		volumeSB.setProgress(m);
		volumeSB.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Passing 0 as flags changes the volume without showing the system volume panel.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				volumeDrawable.setText(getString(R.string.volume_X,
						(int) (progress * 100f / mm)) + " %");
			}
		});
		volumeSB.setPadding((int) DisplayUtils.dpToPx(10), 0, (int) DisplayUtils.dpToPx(10), 0);
		parent.addView(volumeSB, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// set default values
		muteSoundsCB.setChecked(AppSettings.muteSoundsNavigation);
		// setChecked calls the listener only when the state actually changes, so the enabled state
		// is also set here for the unchanged case.
		volumeSB.setEnabled(!AppSettings.muteSoundsNavigation);
	
		// create dialog builder
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), true);
		builder.setTitle(R.string.navigation, R.drawable.ic_directions_alt);
		builder.addTitleDivider();
		builder.setTitleButton(R.drawable.ic_settings_navigation_alt, new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// create intent
				Intent intent = new Intent(Intent.ACTION_VIEW);  
				intent.setClass(getActivity(), ActivityPreferences.class);  
				intent.putExtra("TYPE_FLAG", ActivityPreferences.FLAG_NAVIGATION);
				startActivity(intent);
			}
		});
		
		// The action grid is the main content, and the mute and volume block goes in separately as
		// the builder's custom view.
		builder.setContentView(new MenuAdapter().createView(
				(int) DisplayUtils.dpToPx(8)), true);
		
		builder.customView = parent;
		
		return builder.create();
	}
	
	public static class DialogNavigationItinerary extends DialogFragmentEx {
		
		@Override
	    public final Dialog createDialog(Bundle savedInstanceState) {
			// parse data
			TrackGuide trackGuide = (TrackGuide) AppContext.getInstance().getFunctionality();
			// The cast assumes TrackGuide is the active functionality, as installed by
			// NavigationGeneratorDialog before this dialog is shown.
			ArrayList<Waypoint> wptsM = trackGuide.getTrack().q();
			final ArrayList<weltatra.android.locus.core.gui.extension.ListItem> data = new ArrayList<weltatra.android.locus.core.gui.extension.ListItem>();
			
			// Walks the track's points and groups them into steps. A step starts at each
			// navigation point and at the very first point. Every other point adds the value
			// parsed from its a(101) to the previous step's length and remembers its street name.
			float sumLength = 0;
			Waypoint wpt;
			// street name of the points merged into the previous item
			String string = null;
			for (int i = 0, isize = wptsM.size(); i < isize; i++) {
				wpt = wptsM.get(i);
				if (GuidingUtils.isNavigationPoint(wpt) || data.size() == 0) {
					String name = GuidingUtils.getStreetName(wpt, null);
					// A navigation point without its own street name takes the name remembered
					// from an earlier merged point, or the unknown-street text if none, and the
					// remembered name is then cleared. Example: A (street X), then B merged
					// (street Y), then C as a navigation point without a name, so C is shown as Y.
					if (name == null) {
						if (string == null)
							string = getString(R.string.unknown_street);
						name = string;
						string = null;
					}
					// The step whose point is the guide's current waypoint is shown in bold; the
					// match is by reference, not by equality.
					if (trackGuide.getCurrentWaypoint() == wpt)
						name = DialogUtils.formatBold(name, true);
					weltatra.android.locus.core.gui.extension.ListItem listItem = 
							new weltatra.android.locus.core.gui.extension.ListItem(name);
					// The description shows sumLength before this step's own value is added, which
					// is the distance at which the step begins. Only the steps' own positive
					// values are counted, not lengths merged from other points.
					listItem.setDescription((CharSequence) FormatUtils.formatDistance(sumLength, false));
					listItem.setImage(DirectionImages.getImage(wpt));
					listItem.object = wpt;
					
					float tempLength = StreamUtils.parseInt(wpt.a(101));
					// A non-positive value leaves the step's values unset and does not advance
					// sumLength.
					if (tempLength > 0) {
						listItem.setValues(tempLength, Float.NaN);
						sumLength += tempLength;
					}
					
					data.add(listItem);
				} else {
					float sl = StreamUtils.parseInt(wpt.a(101));
					// data is never empty here, because the first point always starts a step.
					data.get(data.size() - 1).length += sl;
					string = GuidingUtils.getStreetName(wpt, null);
				}
			}

			ListView lv = DialogUtils.createListView(getActivity(), false, data);
			lv.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes data directly, because the list view was built from that
					// same list.
					Waypoint wpt = (Waypoint) data.get((int) position).object;
					AppActions.pointDialog(getActivity(), wpt);
				}
			});

			// create dialog builder
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), true);
			builder.setTitle(R.string.itinerary, R.drawable.ic_list_alt);
			builder.addTitleDivider();
			builder.listView = lv;
			return builder.create();
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			// show menu
			show((CustomActivity) getActivity());
		}
	}
	
	/**
	 * Builds one button per ActionItem. Items appear in the order listed in getItems(), while the
	 * numeric id given there is what getView() maps to an icon and an action.
	 */
	final class MenuAdapter extends ItemListAdapter {
        
        public MenuAdapter() {
            // The host is cast to CustomActivity, so the menu can only be built inside such an
            // activity.
            super((CustomActivity) NavigationMenuDialog.this.getActivity(), 
            		(int) NavigationMenuDialog.this.getResources().getDimension(R.dimen.title_height_double), 2, false);
        }
        
        @Override
		public final ArrayList getItems() {
			ArrayList items = new ArrayList<ActionItem>();
			
			// add all options
			items.add(new ActionItem(4, getString(R.string.track)));
			items.add(new ActionItem(1, getString(R.string.itinerary)));
			items.add(new ActionItem(0, getString(R.string.recalculate)));
			items.add(new ActionItem(5, getString(R.string.nearest_point)));
			items.add(new ActionItem(2, getString(R.string.choose_voice)));
			items.add(new ActionItem(3, getString(R.string.end_navigation)));
			
			return items;
		}

		@Override
		public final void onItemClick(View view, ActionItem item) {
		}
        
		@Override
		public final void onItemsLoaded(ArrayList items) {
			
		}

		@Override
		public final View getView(ActionItem item) {
			// Ids 0 to 5 each have an icon and a click case. Any other id gets the empty icon and
			// does nothing when clicked.
			final int id = (int) item.id;
			
			Button btn = createButton(getActivity(), item.title, 
					DrawableUtils.getDrawable(
							id == 0 ? R.drawable.ic_invert_alt :
							id == 1 ? R.drawable.ic_list_alt : 
							id == 2 ? R.drawable.ic_choose_voice_alt :
							id == 3 ? R.drawable.ic_guide_off_alt : 
							id == 4 ? R.drawable.ic_info_alt : 
							id == 5 ? R.drawable.ic_gc_waypoints_alt : R.drawable.var_empty_48, 
							(int) DisplayUtils.dpToPx(48)));
			btn.setTypeface(Typeface.DEFAULT_BOLD);
			
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent;
					
					switch (id) {
						case 0:
							GuidingUtils.recalculate();
							break;
							
						// Shows the menu again and then the itinerary on top of it.
						case 1:
							show((CustomActivity) getActivity());
							showItinerary((CustomActivity) getActivity());
							break;
							
						case 2:
							// create intent and start it
							intent = new Intent(Intent.ACTION_VIEW);  
							intent.setClass(getActivity(), FilesActivity.class);  
							intent.putExtra("TYPE_FLAG", FilesActivity.FLAG_SOUNDS);
							startActivity(intent);
							break;
							
						// Stopping asks for confirmation first. ConfirmDialog receives the warning
						// text together with the NATIVE_GUIDE_ACTION_STOP intent.
						case 3:
							ConfirmDialog.show((CustomActivity) getActivity(),
									getString(R.string.item_x_stop_warning, getString(R.string.navigation)), 
									new Intent(CustomActivity.NATIVE_GUIDE_ACTION_STOP));
							break;
							
						case 4:
							intent = new Intent(Intent.ACTION_VIEW);
					        intent.setClass(getActivity(), TrackInfoActivity.class);
					        // The two flags are combined with bitwise OR so the track info screen
					        // receives both in one extra.
					        intent.putExtra("TYPE_FLAG", TrackInfoActivity.FLAG_TRACK_PLAN | TrackInfoActivity.FLAG_IN_GUIDE);
					        startActivity(intent);
							break;
							
						case 5:
							AppActions.showNearestPoint((CustomActivity) getActivity());
							break;
					}
				}
			});
			return btn;
		}
    }

}
