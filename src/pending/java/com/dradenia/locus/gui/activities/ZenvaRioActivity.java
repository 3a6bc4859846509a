/*
 * Settings screen for the alert service, split into three pager pages: alert distance and sound,
 * notification style, and folders to leave out. TabsAdapter creates each page from a numeric id,
 * and every page reaches its siblings through the host's pagerAdapter. The OK menu item reads
 * widgets from all three pages, checks the values, saves them with ZenvaRioService.saveSettings,
 * starts the service and closes the screen. launch uses the static ZenvaRioService.running flag to
 * choose between opening this screen and showing a menu for the running session. Each page
 * restores its widget values from saved instance state, or otherwise from the values the service
 * has stored.
 */
package com.dradenia.locus.gui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.utils.ManualLauncher;
import com.dradenia.locus.utils.notify.AlertNotification;
import com.dradenia.locus.utils.notify.NotifyView;
import com.dradenia.locus.utils.notify.UtilsNotify;

import androidx.collection.MutableLongList;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.geoData.database.GeoDataDatabase;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.RadioGroupHelper;
import weltatra.android.locus.core.services.ZenvaRioService;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.StreamUtils;
import weltatra.android.locus.core.utils.audio.AudioPlayer;

/**
 * Class which controls activity where user will sets ZenvaRio settings
 * 
 */
public class ZenvaRioActivity extends CustomActivity {

	/**
	 * Set in onCreate. Pages and the OK handler look up sibling fragments through it by
	 * TabsAdapter id, and getFragment may return null for a page that has not been created yet, so
	 * every caller checks for null.
	 */
	AFragmentPagerAdapter pagerAdapter;

	/**
	 * Opens the settings screen, or, if the alert is already running,
	 * shows a dialog with options for the running session.
	 * 
	 * @param activity
	 *            reference to the previous activity
	 */
	public static void launch(final CustomActivity activity) {
		// The static flag decides the branch; the dialog's cancel path clears it again.
		if (!ZenvaRioService.running) {
			activity.startActivity(new Intent(activity, ZenvaRioActivity.class));
		} else {
			activity.showDialogFragment(new ZenvaRioMenuDialog(), "DIALOG_TAG_POI_ALERT_MENU");
		}
	}

	/** DIALOG FRAGMENT TO SHOW ALERT ACTIVE MENU OPTIONS */
	public static class ZenvaRioMenuDialog extends DialogFragmentEx {

		@Override
		public final Dialog createDialog(final Bundle savedInstanceState) {
			final Activity activity = getActivity();

			// The order of the items matters: index 0 is edit and index 1 is cancel, matching the
			// positions tested in onItemClick.
			final ArrayList items = new ArrayList();
			items.add(new ListItem(activity.getString(R.string.edit), activity.getString(R.string.edit_session),
					R.drawable.ic_edit_alt));
			items.add(new ListItem(activity.getString(R.string.cancel), activity.getString(R.string.cancel_session),
					R.drawable.ic_cancel_alt));

			CustomDialog.Builder builder = new CustomDialog.Builder(activity, true);
			builder.setTitleWithIcon(R.string.poi_alert, R.drawable.ic_poi_alert_alt);
			builder.setTitleButton(R.drawable.ic_cancel_alt, ActionMan.DISMISS);
			builder.setListView(DialogUtils.createListView(activity, false, items),
					new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 reopens the settings screen for the running session;
                            // position 1 stops the service.
                            if (position == 0) {
                                dismiss();
                                activity.startActivity(new Intent(activity, ZenvaRioActivity.class));
                            } else if (position == 1) {
                                dismiss();
                                activity.stopService(new Intent(activity, ZenvaRioService.class));
                                // The flag is cleared straight after stopService, so the next
                                // launch opens the settings screen instead of this menu.
                                ZenvaRioService.running = false;
                            }
                        }
                    }, true);
			return builder.create();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ab_v7_screen_view_pager);
		ActionBarHelper.setTitle(this, getString(R.string.poi_alert));

		pagerAdapter = new TabsAdapter();
		// The adapter must exist before the pager is set up, because the pager asks it for page
		// ids, titles and fragments.
		ActionBarHelper.setupViewPager(this, pagerAdapter, null);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBarHelper.addOkMenuItem(this, menu, getString(R.string.ok));

		// manual launcher
		MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, R.string.manual).setIcon(R.drawable.ic_manual),
			MenuItem.SHOW_AS_ACTION_NEVER);
		return super.onCreateOptionsMenu(menu);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles three ids: home closes the screen, the OK case validates and saves, and id 1
		// opens the manual.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		// OK button
		case 1104:
			// Get reference to fragments
			MainFragment mainFragment = (MainFragment) pagerAdapter.getFragment(TabsAdapter.FRAGMENTS_MAIN);
			NotificationFragment notificationFragment = (NotificationFragment) pagerAdapter.getFragment(TabsAdapter.FRAGMENTS_NOTIFY);
			FoldersFragment foldersFragment = (FoldersFragment) pagerAdapter.getFragment(TabsAdapter.FRAGMENTS_FOLDERS);
			// Check null objects
			if (mainFragment == null || notificationFragment == null || foldersFragment == null) {
				// A page the pager has never created has no fragment, so its widgets cannot be
				// read; an error is shown and the screen stays open.
				UtilsNotify.showUnexpectedError();
				break;
			}

			// alert distance
			double distance = DialogUtils.readDistance(this, mainFragment.distanceEdit);

			// read settings
            boolean enableAlarm = mainFragment.enableAlarmCheckBox.isChecked();
			int soundType = mainFragment.soundTypeGroup.getCheckedIndex();
			// The pause is typed in seconds and stored in milliseconds. For example, "2.5" becomes
			// 2500, and "0.0004" becomes 0.4, which the int cast truncates to 0.
			int pauseBetweenSounds = (int)(1000f * StreamUtils.parseFloat(mainFragment.pauseEdit.getText().toString()));

			// Index 1 is the second radio button added, play until stop. Only with that mode and
			// the alarm on must the pause be positive; with play once, any pause is accepted.
			if (enableAlarm && soundType == 1 &&
					pauseBetweenSounds <= 0) {
				final String errorText = getString(R.string.invalid_value) + ": " +
						getString(R.string.pause_between_notifications);
				UtilsNotify.showEmphasized(errorText);
			} else if (distance > 0
					&& notificationFragment.notificationController.checkSettings(false)) {
				// If the distance is not positive or checkSettings returns false, neither branch
				// runs: nothing is saved, the service is not started and the screen stays open.
				AppContext.getInstance().onSettingsChanged();
				// start alert service
				ZenvaRioService.saveSettings((int)distance, enableAlarm, soundType, pauseBetweenSounds,
						foldersFragment.getExcludedFolders());
				// The distance is cast to int before saving, so 150.7 is stored as 150.
				startService(new Intent(this, ZenvaRioService.class));

				finish();
			}
			break;

		case 1:
			ManualLauncher.open(this, 17);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		// True is returned even when validation failed, so the OK item counts as handled either
		// way.
		return true;
	}

	/**
	 * Adapter for the pages with the alert options
	 */
	final class TabsAdapter extends AFragmentPagerAdapter {

		public TabsAdapter() {
			super(getSupportFragmentManager());
		}

		/**
		 * These ids serve both as page ids in getPageIds and as keys for pagerAdapter.getFragment
		 * elsewhere in this class.
		 */
		public static final int FRAGMENTS_MAIN = 1;

		public static final int FRAGMENTS_NOTIFY = 2;

		public static final int FRAGMENTS_FOLDERS = 3;

		@Override
		public final MutableLongList getPageIds() {
			// The order of the ids added sets the tab order; 16 is only the initial capacity.
			MutableLongList l = new MutableLongList(16);
			l.add(FRAGMENTS_MAIN);
			l.add(FRAGMENTS_NOTIFY);
			l.add(FRAGMENTS_FOLDERS);
			return l;
		}

		@Override
		public final CharSequence getPageTitle(long id) {
			if (id == FRAGMENTS_MAIN) {
				return getString(R.string.tab_basic);
			} else if (id == FRAGMENTS_NOTIFY) {
				return getString(R.string.notification);
			} else if (id == FRAGMENTS_FOLDERS) {
				return getString(R.string.folders);
			} else {
				// Ids outside the three constants have no title.
				return null;
			}
		}

		@Override
		public final Fragment createFragment(long id) {
			if (id == FRAGMENTS_MAIN) {
				return new MainFragment();
			} else if (id == FRAGMENTS_NOTIFY) {
				return new NotificationFragment();
			} else if (id == FRAGMENTS_FOLDERS) {
				return new FoldersFragment();
			} else {
				// Ids outside the three constants produce no fragment.
				return null;
			}
		}
	}

	/**
	 * Fragment contains main options of
	 *         POI alert service
	 */
	public static class MainFragment extends Fragment {

		// controlling items
		private EditText distanceEdit;
        /**
         * Though private, this field is read directly by the enclosing activity and by
         * NotificationFragment, which Java allows within one top-level class.
         */
        private CheckBox enableAlarmCheckBox;
		/**
		 * Package-private, so the OK handler reads the selected index straight from this page.
		 */
		RadioGroupHelper soundTypeGroup;
		EditText pauseEdit;
		ZenvaRioActivity activity;

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Every page assumes it is hosted by ZenvaRioActivity; any other host fails this cast.
			this.activity = (ZenvaRioActivity) getActivity();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.poi_alert_main_fragment, null);

			distanceEdit = (EditText) v.findViewById(R.id.edit_text_distance);
			pauseEdit = (EditText) v.findViewById(R.id.edit_text_pause_between_sounds);
			pauseEdit.setHint(getString(R.string.time) + " (" + getString(R.string.in_seconds) + ")");

			RadioButton radioButtonPlayOnce = (RadioButton) v.findViewById(R.id.radio_button_sound_type_play_once);
			RadioButton radioButtonPlayUntilStop = (RadioButton) v.findViewById(R.id.radio_button_sound_type_play_until_stop);

			soundTypeGroup = new RadioGroupHelper();
			soundTypeGroup.addButton(radioButtonPlayOnce);
			soundTypeGroup.addButton(radioButtonPlayUntilStop);
			// Only the play-once button is checked for here. Selecting it disables the pause
			// field, and deselecting it enables the field again.
			soundTypeGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					if (compoundButton.getId() == R.id.radio_button_sound_type_play_once) {
						pauseEdit.setEnabled(!isChecked);
					}
				}
			});

            enableAlarmCheckBox = (CheckBox) v.findViewById(R.id.check_box_enable_alarm);
            // It starts checked so that the performClick below can switch it off when the stored
            // setting is false; that click also runs this listener and disables the pause field.
            enableAlarmCheckBox.setChecked(true);
            enableAlarmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        pauseEdit.setEnabled(isChecked);
                }
            });

			String distance;
            boolean notify;
			int soundType;
			String pause = "";

			// Saved state comes first, so edits survive recreation; otherwise the fields show the
			// values stored by the service.
			if (savedInstanceState != null) {
				distance = savedInstanceState.getString("dist");
                notify = savedInstanceState.getBoolean("notify");
				soundType = savedInstanceState.getInt("type");
				pause = savedInstanceState.getString("pause");
			} else {
				distance = String.valueOf(ZenvaRioService.getAlertDistance());
                notify = ZenvaRioService.isSoundEnabled();
				soundType = ZenvaRioService.getSoundType();

				float pauseInSeconds = ZenvaRioService.getSoundPause() / 1000f;
				// A zero pause leaves the field empty so its hint shows. For example, 1500 ms is
				// displayed as "1.5".
				if (pauseInSeconds != 0)
					pause = String.valueOf(pauseInSeconds);
			}

			distanceEdit.setText(distance);
            // performClick toggles the box from its default true to false and fires the listener,
            // unlike calling setChecked directly.
            if (!notify) enableAlarmCheckBox.performClick();
			// This runs after the checkbox change, so the sound-type listener may change the pause
			// field's enabled state again.
			soundTypeGroup.setCheckedIndex(soundType);
			pauseEdit.setText(pause);

			return v;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			// These keys must match the ones read back in onCreateView.
			outState.putString("dist", distanceEdit.getText().toString());
            outState.putBoolean("notify", enableAlarmCheckBox.isChecked());
			outState.putInt("type", soundTypeGroup.getCheckedIndex());
			outState.putString("pause", pauseEdit.getText().toString());
		}
	}

	/**
	 * Fragment contains notification options of how show POI alerts
	 *
	 */
	public static class NotificationFragment extends Fragment {

		NotifyView notificationController;
		private ZenvaRioActivity activity;
		private AlertNotification notificationConfig;

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.activity = (ZenvaRioActivity) getActivity();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View contentView = inflater.inflate(R.layout.poi_alert_notification_fragment, null);

			notificationConfig = new AlertNotification(activity, "POI_ALERT");
			notificationController = new NotifyView(activity, this, contentView,
					new RadioGroupHelper.OnRadioCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroupHelper group, int checkedId) {
							// Choosing the silent layout unchecks the alarm box on the main page,
							// provided that page has already been created.
							if (checkedId == NotifyView.LAYOUT_SILENT) {
								// in case of silent option, lock "sound" options
                                MainFragment mainFragment = (MainFragment) activity.pagerAdapter.getFragment(TabsAdapter.FRAGMENTS_MAIN);
								if (mainFragment != null) {
									mainFragment.enableAlarmCheckBox.setChecked(false);
								}
							}
						}
					}, notificationConfig);

			// Copies the main page's alarm state into the notification controller once, and only
			// if the main page already exists.
			MainFragment mainFragment = (MainFragment) activity.pagerAdapter.getFragment(TabsAdapter.FRAGMENTS_MAIN);
			if (mainFragment != null) {
				notificationController.setAlarmEnabled(mainFragment.enableAlarmCheckBox.isChecked());
			}

			return contentView;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Results with request code 0 go to the notification controller; all others go to the
			// default handling.
			if (requestCode == 0)
				notificationController.handleActivityResult(resultCode, data);
			else
				super.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public void onStop() {
			super.onStop();
			// Stops the sound held by the controller when the page stops.
			AudioPlayer.stop(notificationController.playedSound);
		}
	}

	/**
	 * Fragment to show list of folders
	 *
	 */
	 public static class FoldersFragment extends Fragment {

		private ZenvaRioActivity activity;
		private ListView listView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Needed for this page to contribute its invert-selection item through
			// onCreateOptionsMenu.
			setHasOptionsMenu(true);
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.activity = (ZenvaRioActivity) getActivity();
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			MenuItemCompat.setShowAsAction(menu.add(0, 2, 0, R.string.invert_selection)
					.setIcon(R.drawable.ic_quick_switch),
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (item.getItemId() == 2) {
				// True only when every row is unchecked, that is, when every folder is excluded.
				// Then every row is checked; otherwise every row is unchecked. With 5 folders and
				// 5 excluded, all become checked; with 5 folders and 2 excluded, all become
				// unchecked. An empty list gives 0 == 0 and changes nothing.
				boolean allChecked = getExcludedFolders().size() == listView.getCount();

				for (int i = 0; i < listView.getCount(); i++) {
					listView.setItemChecked(i, allChecked);
				}
				return true;
			}
			return false;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// load folders
			ArrayList<ListItem> folders = GeoDataDatabase.getInstance().loadFolders((long[]) null);

			// create list
			listView = DialogUtils.createListView(activity, true, folders);

			// load excluded folders
			ArrayList<Long> excludedFolders;
			// The key is always present here, because onSaveInstanceState below always writes it.
			if (savedInstanceState != null) {
				// restore instance
				long[] excludedFoldersArray = savedInstanceState.getLongArray("excluded_folders");
				excludedFolders = new ArrayList<>();
				for (long excludedFolder : excludedFoldersArray) {
					excludedFolders.add(excludedFolder);
				}
			} else {
				// load saved data
				excludedFolders = ZenvaRioService.loadExcludedFolders();
			}

			// check states of items
			for (int i = 0; i < folders.size(); i++) {
				// A checked row means the folder is included, so only ids found in the excluded
				// list start unchecked.
				boolean checked = !excludedFolders.contains(folders.get(i).getId());
				listView.setItemChecked(i, checked);
			}

			return listView;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// get excluded
			ArrayList<Long> excludedFolders = getExcludedFolders();
			// Bundle holds a primitive long[], so the boxed list is copied element by element.
			long[] excludedFoldersArray = new long[excludedFolders.size()];
			for (int i = 0; i < excludedFolders.size(); i++){
				excludedFoldersArray[i] = excludedFolders.get(i);
			}
			outState.putLongArray("excluded_folders", excludedFoldersArray);
		}

		/**
		 * Returns the ids of unchecked rows, in list order. It relies on onCreateView having
		 * already built listView, and it assumes each adapter item is a ListItem.
		 */
		final ArrayList<Long> getExcludedFolders() {
			ArrayList<Long> ids = new ArrayList<>();
			// check list items
			for (int i = 0; i < listView.getAdapter().getCount(); i++) {
				if (!listView.isItemChecked(i)) {
					long id = ((ListItem)listView.getAdapter().getItem(i)).getId();
					ids.add(id);
				}
			}
			return ids;
		}
	}
}
