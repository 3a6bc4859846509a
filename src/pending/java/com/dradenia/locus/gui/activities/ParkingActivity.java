/*
 * Sets up or edits a parking session on a two-page pager: a main page and a notification page.
 * Both pages fill their fields from one of three sources: saved instance state, the running
 * ParkingService session when the edit extra is present, or defaults for a new session. The OK
 * menu item reads both fragments through the pager adapter and starts ParkingService with the
 * combined values. While a session is active, openParking shows a menu dialog instead of the
 * editor. The camera photo is exchanged through a single shared file path, and MainFragment
 * reloads that file when it restores or edits a session.
 */
package com.dradenia.locus.gui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.core.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ManualLauncher;
import com.dradenia.locus.utils.notify.AlertNotification;
import com.dradenia.locus.utils.notify.NotifyView;
import com.dradenia.locus.utils.notify.UtilsNotify;

import androidx.collection.MutableLongList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.BackupTimeEditor;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.services.ParkingService;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.audio.AudioPlayer;

public class ParkingActivity extends CustomActivity {
	
	/**
	 * Fixed file location shared by the camera intent, the session photo and state restore; each
	 * new capture deletes and overwrites it.
	 */
	public static String photoPath = FileUtils.rootDir + "data/photo_parking/parking.png";
	
	private ParkingPagerAdapter pagerAdapter;
	
	/**
	 * No session is running, so the editor opens. Otherwise the dialog of actions for the running
	 * session is shown.
	 */
	public static void openParking(CustomActivity activity) {
		if (ParkingService.isActive == false) {
			activity.startActivity(new Intent(activity, ParkingActivity.class));
		} else {
			activity.showDialogFragment(new ParkingMenuDialog(), "DIALOG_TAG_PARKING_MENU");
		}
	}
	
	/**
	 * The boolean extra makes both fragments load their initial values from ParkingService instead
	 * of defaults.
	 */
	public static void editParking(Activity activity) {
		Intent i = new Intent(AppContext.getInstance(), ParkingActivity.class);
		i.putExtra("EXTRA_EDIT_PARKING", true);
		activity.startActivity(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab_v7_screen_view_pager);
		ActionBarHelper.setTitle(this, getString(R.string.parking));
        
		pagerAdapter = new ParkingPagerAdapter();
        // The pager ids 0 and 1 defined by this adapter are the same ids used to look the
        // fragments up again when OK is pressed.
        ActionBarHelper.setViewPagerAdapter(this, pagerAdapter, null);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBarHelper.addOkMenuItem(this, menu, getString(R.string.ok));
		MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, R.string.manual)
				.setIcon(R.drawable.ic_manual_alt), MenuItem.SHOW_AS_ACTION_NEVER);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (id == 1104) {
			// confirm item added by ActionBarHelper.addOkMenuItem
			ParkingActivity.MainFragment parkingFragment = (ParkingActivity.MainFragment) 
					pagerAdapter.getFragment(0L);
			ParkingActivity.NotificationFragment notifyFragment = (ParkingActivity.NotificationFragment) 
					pagerAdapter.getFragment(1L);
			// Either fragment may not have been created yet; without both, the session cannot be
			// assembled.
			if (parkingFragment != null && notifyFragment != null) {
				// Validation of the notification settings comes first; a failed check leaves the
				// activity open without starting anything.
				if (notifyFragment.notifyController.checkValid(false)) {
		    		// A null location also leaves the screen open, so the user can correct it.
		    		locus.api.objects.extra.j loc = parkingFragment.locationPanel.getLocation(true);
		    		if (loc != null) {
		    			// Called before the service starts the new session.
		    			AppContext.getInstance().prepareParking();
		    			long timeStart = parkingFragment.timePanel.getTime(false);
		    			int[] timeToReac = DialogUtils.getHoursMinutes(parkingFragment.timeEditText);
		    			// The end time is the start plus the typed duration in milliseconds; for
		    			// example, 1 h 30 min adds 3,600,000 + 1,800,000 = 5,400,000 ms.
		    			long timeEnd = timeStart + timeToReac[0] * 60 * 60 * 1000 + timeToReac[1] * 60 * 1000;
		    			ParkingService.startParking(this, parkingFragment.locationPanel.locationSource,
		    					parkingFragment.locationPanel.locationText, loc,
		    					parkingFragment.descriptionEditText.getText().toString(), 
		    					parkingFragment.photoBitmap != null ? true : false, 
		    					timeStart, timeEnd, notifyFragment.alarmCheckBox.isChecked());
		        		finish();
		    		}
				}
    		} else {
    			UtilsNotify.showUnexpectedError();
    		}
		} else if (id == 1) {
			ManualLauncher.open(this, 16);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * The menu of actions for an already running parking session.
	 */
	public static class ParkingMenuDialog extends DialogFragmentEx {
		
		@Override
		public final Dialog createDialog(Bundle savedInstanceState) {
			final Activity activity = getActivity();

			ArrayList<ListItem> items = new ArrayList<ListItem>();
			items.add(new ListItem(0L, activity.getString(R.string.map),  
					activity.getString(R.string.show_parking_place), R.drawable.ic_map_alt));
			items.add(new ListItem(1L, activity.getString(R.string.guide_on),  
					activity.getString(R.string.guide_desc), R.drawable.ic_guide_on_alt));
			items.add(new ListItem(2L, activity.getString(R.string.navigate), 
					activity.getString(R.string.navigate_to_desc), R.drawable.ic_directions_alt));
			items.add(new ListItem(3L, activity.getString(R.string.compass),  
					activity.getString(R.string.guide_by_compass), R.drawable.ic_compass_alt));
			// The photo entry exists only when the session has a photo, so list positions after it
			// shift by one; entries keep fixed ids 0 to 6 regardless of position.
			if (ParkingService.hasPhoto) {
				items.add(new ListItem(4L, activity.getString(R.string.parking_photo),  
						activity.getString(R.string.parking_photo_desc), R.drawable.ic_photo_alt));
			}
			items.add(new ListItem(5L, activity.getString(R.string.edit),
					activity.getString(R.string.edit_session), R.drawable.ic_edit_alt));
			items.add(new ListItem(6L, activity.getString(R.string.cancel),
					activity.getString(R.string.cancel_parking), R.drawable.ic_cancel_alt));
			
			CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity, true);
			builder.setTitleWithIcon(R.string.parking, R.drawable.ic_parking_alt);
			builder.setCancelButton();			
			// resolve click on item
			builder.setListView(DialogUtils.createListAdapter(activity, false, items), 
					new ParkingMenuItemClickListener(this, items, activity), true);
			return builder.create();
		}
	}
	
	/**
	 * Supplies exactly two pages, id 0 for the main fragment and id 1 for the notification
	 * fragment; any other id yields null.
	 */
	final class ParkingPagerAdapter extends AFragmentPagerAdapter {
		
		public ParkingPagerAdapter() {
			super(getSupportFragmentManager());
		}
		
		@Override
	    public final MutableLongList getPageIds() {
	        // Sixteen is only the initial capacity; the list holds two ids.
	        final MutableLongList fragments = new MutableLongList(16);
	        fragments.add(0L);
	        fragments.add(1L);
	        return fragments;
	    }
		
		@Override
		public final Fragment createFragment(long index) {
	        if (index == 0) {
	            return new ParkingActivity.MainFragment();
	        } else if (index == 1) {
	        	return new ParkingActivity.NotificationFragment();
	        } else {
	            return null;
	        }
	    }
		
		@Override 
	    public final CharSequence getPageTitle(long index) {
	        if (index == 0) {
	            return getString(R.string.tab_basic);
	        } else if (index == 1) {
	            return getString(R.string.notification);
	        } else {
	            return null;
	        }
	    }
		
	}
	
	/**
	 * Page for location, start time, duration, description and photo.
	 */
	public static class MainFragment extends Fragment {
		
		private ParkingActivity activity;
		
		private LocationPicker locationPanel; 
		private BackupTimeEditor timePanel;
		private EditText timeEditText;
		private EditText descriptionEditText;
		private ImageView photoView;
		private Button takePhotoButton;
		
		/**
		 * Per-fragment path that is set only once a photo is known (from editing or a capture). It
		 * is what gets saved in instance state, unlike the shared static path of the same name.
		 */
		private String photoPath;
		private Bitmap photoBitmap;
		
		@Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        // The cast fails with ClassCastException if this fragment is hosted by any other
	        // activity.
	        this.activity = (ParkingActivity) getActivity();
	    }
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View view = inflater.inflate(R.layout.parking_main_fragment, null);
			
			locationPanel = new LocationPicker(activity, this, view);
			
			timePanel = new BackupTimeEditor(activity, view, false);
			timeEditText = (EditText) view.findViewById(R.id.edit_text_play_after_time);
			
			descriptionEditText = (EditText) view.findViewById(R.id.editTextDescription);
			
			photoView = (ImageView) view.findViewById(R.id.image_view_photo);
			takePhotoButton = (Button) view.findViewById(R.id.button_take_photo);
			// Launching from the fragment (not the activity) routes the result to this fragment's
			// onActivityResult with request code 10003.
			takePhotoButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// create temp file
					File photo = new File(ParkingActivity.photoPath);
					// A stale file is removed so a leftover image cannot be mistaken for the new
					// capture.
					if (photo.exists()) {
						photo.delete();
					}
					photo.getParentFile().mkdirs();
					// start an intent for get photo from device camera
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera is asked to write the full image into the shared file.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
					startActivityForResult(intent, 10003);
				}
			});
			
			// get current time
			Calendar cal = Calendar.getInstance();
			
			photoPath = null;
			byte[] photoData = null;
			locus.api.objects.extra.j lastLoc;
			int lastSource;
			String lastProviderId;
			int hours;
			int minutes;
			String desc;
			// A new or edited session; otherwise the values come from the bundle written by
			// onSaveInstanceState.
			if (savedInstanceState == null) {
				if (activity.getIntent().getBooleanExtra("EXTRA_EDIT_PARKING", false)) {
					// get data from service
					lastSource = ParkingService.locationSource;
					lastProviderId = ParkingService.locationText;
					lastLoc = ParkingService.location;
					cal.setTimeInMillis(ParkingService.timeStart);
					// The duration is taken back from the stored start and end; for example,
					// 5,400,000 ms gives 90 minutes, so hours = 1 and minutes = 30.
					int time = (int) ((ParkingService.timeEnd - 
							ParkingService.timeStart) / 1000 / 60);
					hours = (int) Math.floor(time / 60);
					minutes = (int) Math.floor(time % 60);
					// image photo
					photoPath = ParkingActivity.photoPath;
					File f = new File(ParkingActivity.photoPath);
					// The photo is shown only if the session claims one and the file still exists.
					if (ParkingService.hasPhoto && f.exists()) {
						Bitmap bitmap = DrawableUtils.loadBitmap(f, true);
						if (bitmap != null) {
							photoData = DrawableUtils.compressToPng(bitmap);
						}
					}
					// description
					desc = ParkingService.description;
				} else {
					// With a fix, the current provider location is used; otherwise the map center
					// is. The source code chosen differs accordingly.
					boolean isGPS = LocationProvider.hasFix();
					lastSource = isGPS ? 10104 : 10105;
					lastLoc = isGPS ? LocationProvider.getLocation() : MapController.getCenter();
					
					// set default time
					hours = 1;
					lastProviderId = null;
					minutes = 0;
					desc = null;
				}
			} else {
				lastSource = savedInstanceState.getInt("locSource");
				lastProviderId = savedInstanceState.getString("locText");
				lastLoc = null;
				// If the stored bytes cannot be parsed, lastLoc stays null and the picker receives
				// no location.
				try {
					lastLoc = new locus.api.objects.extra.j(savedInstanceState.getByteArray("loc"));
				} catch (IOException e) {}
				cal.setTimeInMillis(savedInstanceState.getLong("time"));
				hours = savedInstanceState.getInt("hour");
				minutes = savedInstanceState.getInt("min");
				desc = savedInstanceState.getString("desc");
				photoPath = savedInstanceState.getString("photo");
				// The "photo" key is absent when no photo was known, so the lookup gives null and
				// nothing is loaded.
				if (!TextUtils.isEmpty(photoPath)) {
					File f = new File(photoPath);
					if (f.exists()) {
						Bitmap bitmap = DrawableUtils.loadBitmap(f, true);
						if (bitmap != null) {
							photoData = DrawableUtils.compressToPng(bitmap);
						}
					}
				}
			}
			
			locationPanel.setLocation(lastLoc, lastSource, lastProviderId, 20750);
			DialogUtils.setHoursMinutes(activity, hours, minutes, timeEditText);
			timePanel.setTime(cal);
			
			if (!TextUtils.isEmpty(desc)) {
				descriptionEditText.setText(desc);
			}
			
			if (photoData != null) {
				// The bitmap is rebuilt from the PNG bytes. This same field later tells the OK
				// handler whether a photo exists.
				photoBitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
				photoView.setImageBitmap(photoBitmap);
			}
			
			return view;
		}
		
		@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// resolve packed data
			if (locationPanel.handleActivityResult(requestCode, resultCode, data)) {
				return;
			} else if (requestCode == 10003) {
				// for parking activity
				if (resultCode == Activity.RESULT_OK) {
					// get real file path
					Bitmap bitmap = null;
					// Some camera apps return the image in the "data" extra. Otherwise the image
					// is read from the file that was requested as output.
					if (data != null && data.getExtras() != null) {
						Bundle extras = data.getExtras();
						bitmap = (Bitmap) extras.get("data");
					} else {
						try {
							File f = new File(ParkingActivity.photoPath);
							// The file must have been modified within the last 60,000 ms. For
							// example, a file from a capture ten minutes ago is ignored and leaves
							// the photo unchanged.
							if (f.exists() && System.currentTimeMillis() - f.lastModified() < 60000) {
								bitmap = DrawableUtils.loadBitmap(f, true);
							}
						} catch (Exception e) {
							Logger.error("ParkingSetDialog", "", e);
						}
					}
					
					// A cancelled or failed capture keeps the previous photo and path untouched.
					if (bitmap != null) {
						photoPath = ParkingActivity.photoPath;
						photoBitmap = bitmap;
						photoView.setImageBitmap(photoBitmap);
					}
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
	    }
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			// The keys written here must match the keys read back in onCreateView.
			outState.putInt("locSource", locationPanel.locationSource);
			outState.putString("locText", locationPanel.locationText);
			outState.putByteArray("loc", locationPanel.getLocation(false).k());
			outState.putLong("time", timePanel.getTime(false));
			int[] timeReach = DialogUtils.getHoursMinutes(timeEditText);
			outState.putInt("hour", timeReach[0]);
			outState.putInt("min", timeReach[1]);
			outState.putString("desc", descriptionEditText.getText().toString());
			if (!TextUtils.isEmpty(photoPath)) {
				outState.putString("photo", photoPath);
			}
		}
		
	}
	
	/**
	 * Page that controls whether an alarm accompanies the session, backed by a notification
	 * controller.
	 */
	public static class NotificationFragment extends Fragment {
		
		private ParkingActivity activity;
		
		private CheckBox alarmCheckBox;
		
		private AlertNotification notifySource;
		
		NotifyView notifyController;	// not private because cross use
		
		@Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        this.activity = (ParkingActivity) getActivity();
	    }
		
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View view = inflater.inflate(R.layout.parking_notification_fragment, null);
			
			alarmCheckBox = (CheckBox) view.findViewById(R.id.checkBoxEnableAlarm);
			alarmCheckBox.setChecked(false);
			alarmCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The alarm settings layout is visible exactly while the box is checked, so
					// each click below also toggles that layout.
					view.findViewById(R.id.layoutAlarm).setVisibility(
							isChecked ? View.VISIBLE : View.GONE);
				}
			});
			
			notifySource = new AlertNotification(activity, "PARKING");
	    	notifyController = new NotifyView(activity, this, view, 
	    			new Runnable() {
						
						@Override
						public void run() {
							// If the notification source reports itself disabled while the box is
							// checked, a click unchecks it and hides the alarm layout.
							if (!notifySource.isEnabled() && alarmCheckBox.isChecked()) {
								alarmCheckBox.performClick();
							}
						}
					}, notifySource);
	    	// The box was set unchecked before the listener existed. This click checks it and runs
	    	// the listener, so the layout starts visible.
	    	alarmCheckBox.performClick();
			
			// restore state
			boolean isChecked;
			if (savedInstanceState == null) {
				Calendar cal = Calendar.getInstance();
				if (activity.getIntent().getBooleanExtra("EXTRA_EDIT_PARKING", false)) {
					// get data from service
					cal.setTimeInMillis(ParkingService.timeStart);
					// set info to view
					isChecked = ParkingService.timeEnd > 0;
				} else {
					isChecked = false;
				}
			} else {
				isChecked = savedInstanceState.getBoolean("alarm");
			}
			
			// simulate state of some elements
	        if (!isChecked) {
	        	// A second click unchecks the box and hides the layout whenever the alarm should
	        	// be off. The net state therefore matches isChecked.
	        	alarmCheckBox.performClick();
	        }
			
			return view;
		}
		
		@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// resolve packed data
			if (requestCode == 0) {
				// Request code 0 is routed to the notification controller; every other code goes
				// to the default handling.
				notifyController.handleActivityResult(resultCode, data);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
	    }
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			outState.putBoolean("alarm", alarmCheckBox.isChecked());
		}

		@Override
		public void onStop() {
			super.onStop();
			// Stops the controller's player when the page stops, so a sound started from this page
			// does not keep playing.
			AudioPlayer.stop(notifyController.player);
		}
		
	}
	
}
