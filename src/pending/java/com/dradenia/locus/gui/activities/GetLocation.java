/*
 * Hosts a location picker screen that offers a set of location sources, runs the chosen one, and
 * ends with RESULT_OK carrying the source id and a serialized o object, or with RESULT_CANCELED.
 * Callers build the launch Intent through startForResult or startWithListener. Its extras set the
 * title, which sources are hidden, an optional preset location and an autorun source that skips
 * the tabbed screen. Without autorun, a two-page pager shows GetLocationNewFragment, whose
 * SourceListAdapter loads the user's source list from getConfigFile(), and
 * GetLocationRecentFragment, which lists entries kept by RecentLocations. Sources either finish at
 * once or start another activity or dialog whose answer returns through a listener or through
 * onActivityResult, keyed by request codes derived from requestCodeBase. Every successful path
 * ends in finishWithWaypoint, which records a recent entry, sets the result and notifies the
 * static ResultListener once.
 */
package com.dradenia.locus.gui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradenia.locus.addon.IntentUtils;
import com.dradenia.locus.addon.contacts.ContactInfo;
import com.dradenia.locus.data.BitmapCache;
import com.dradenia.locus.gui.activities.data.DataManager;
import com.dradenia.locus.gui.custom.AFragmentPagerAdapter;
import com.dradenia.locus.gui.custom.CheckableUtils;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.gui.fragments.FragmentGetAddress;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;

import androidx.collection.MutableLongList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import locus.api.objects.extra.h;
import locus.api.objects.extra.j;
import locus.api.objects.extra.o;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionItem;
import weltatra.android.locus.core.actions.ItemListAdapter;
import weltatra.android.locus.core.geoData.GeoDataFormatter;
import weltatra.android.locus.core.geoData.database.GeoDataDatabase;
import weltatra.android.locus.core.gui.GetProjectionActivity;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.CustomViewPager;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.gui.popup.ActionPopup;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.ActionTracker;
import weltatra.android.locus.core.utils.BroadcastUtils;
import weltatra.android.locus.core.utils.DataIoUtils;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Common location picker, used for all types of getting a location
 * 
 */
public class GetLocation extends CustomActivity {
	
	// TAG for logger
	private static final String TAG = "GetLocation";

	// service data instance
	private int autoRunType = -1;
	/**
	 * Recent picks, loaded from their file in onCreate and written back by destroy() in onDestroy;
	 * finishWithWaypoint adds to its list, and GetLocationRecentFragment sorts and trims it.
	 */
	private RecentLocations recentLocations;
	
	/**
	 * Optional preset read from EXTRA_LOC_SOURCE, EXTRA_LOC_OBJECT and EXTRA_LOC_NAME. The fields
	 * stay -1 or null when the extras are absent or unreadable, and they are handed to the
	 * coordinates editor and the projection picker as their starting values.
	 */
	private int locationSource;
	private j location;
	private String locationName;
	
	/**
	 * Created only in the non-autorun branch of onCreate, so code that reads it
	 * (getNewLocationFragment, SourceListAdapter.onDataChanged) relies on the tabbed screen being
	 * shown.
	 */
	private CustomViewPager viewPager;

	String searchText;
	
	/**
	 * Get valid configuration file name
	 */
	public static File getConfigFile() {
		// Single path shared by SourceListAdapter.loadItems and saveItems for the user's list of
		// visible sources.
		return new File(FileUtils.rootDir + "data/config/get_location.lb");
	}
		
	/**
	 * Class of final options.
	 */
	public final static class LocationOptions {
		/** Title of the dialog **/
		public String title;
		/** Allow creation of own location ? **/
		public boolean allowAddOwnLocation;
		/** Disabled source of places **/
		public int[] disabledSources;
		/** Source to start automatically, or -1 **/
		public int autoRun;
		/** GPS allow if disabled? **/
		public boolean gpsAllowIfDisabled;
		/** Source of the given location **/
		public int locationSource;
		/** Name of the given location **/
		public String locationName;
		/** Location to use instead of default (null) **/
		public j location;
		/** Request code to receive location (as startActivityForResult(...) extra) **/
		int requestCode;
		
		/**
		 * Default constructor for class
		 */
		public LocationOptions(int requestCode) {
			// Defaults: no custom title, no autorun (-1), own locations allowed, no GPS fallback
			// and no preset location; disabledSources stays null, so every source is shown.
			this.requestCode = requestCode;
			this.title = null;
			this.autoRun = -1;
			this.allowAddOwnLocation = true;
			this.gpsAllowIfDisabled = false;
			this.locationSource = -1;
			this.locationName = null;
			this.location = null;
		}
	}
	
	/**
	 * Used instead of an activity result when the picker is opened through startWithListener.
	 * finishWithWaypoint calls onLocationPicked and cancelAndFinish calls onCancelled, each after
	 * finish() has been requested.
	 */
	public interface ResultListener {
		void onLocationPicked(o wp);
		void onCancelled();
	}
	
	/**
	 * Static so it can be set by the caller before this activity exists; it is reset to null after
	 * the first callback, so it fires at most once.
	 */
	private static ResultListener resultListener;
	
	/**
	 * Base from which requestCodeFor derives one request code per source, so results from launched
	 * pickers can be told apart; onCreate computes it from the caller's request code.
	 */
	private int requestCodeBase;
	
	/**
	 * createIntent builds the extras, and the result comes back to the caller under
	 * options.requestCode; read it with getResultType and getReturnWaypoint.
	 */
	public static void startForResult(Fragment fragment, LocationOptions options) {
		fragment.startActivityForResult(createIntent(fragment.getActivity(), options), options.requestCode);
	}
	
	public static void startForResult(CustomActivity activity, LocationOptions options) {
		activity.startActivityForResult(createIntent(activity, options), options.requestCode);
	}
	
	/**
	 * Each hidden source becomes a boolean extra keyed by its numeric id with the value false.
	 * addSourceIfEnabled and createItemView read those keys with a default of true, so any id not
	 * listed stays visible.
	 */
	private static Intent createIntent(Activity activity, LocationOptions options) {
		Intent intent = new Intent(activity, GetLocation.class);
		if (!TextUtils.isEmpty(options.title)) {
			intent.putExtra("EXTRA_TITLE", options.title);
		}
		intent.putExtra("EXTRA_ALLOW_ADD_OWN_LOCATION", options.allowAddOwnLocation);
		// The preset is passed only when a positive source id and a location are both given. The
		// location travels as the byte array from k(), which onCreate passes back to the j
		// constructor.
		if (options.locationSource > 0 && options.location != null) {
			intent.putExtra("EXTRA_LOC_SOURCE", options.locationSource);
			intent.putExtra("EXTRA_LOC_OBJECT", options.location.k());
			intent.putExtra("EXTRA_LOC_NAME", options.locationName);
		}
		if (options.disabledSources != null && options.disabledSources.length > 0) {
			for (int source : options.disabledSources) {
				intent.putExtra(String.valueOf(source), false);
			}
		}
		// Autorun, request code and GPS fallback are written on every call; onCreate derives
		// requestCodeBase from the request code.
		intent.putExtra("EXTRA_AUTORUN", options.autoRun);
		intent.putExtra("EXTRA_REQUEST_CODE", options.requestCode);
		intent.putExtra("EXTRA_GPS_ALLOW_IF_DISABLED", options.gpsAllowIfDisabled);
		return intent;
	}
	
	/**
	 * Starts the picker with a plain startActivity, so no result Intent reaches the caller and the
	 * outcome arrives only through the stored listener. Autorun is off, and there is no preset and
	 * no hidden source. The own-location flag is not set, so reads of it fall back to true.
	 */
	public static void startWithListener(Activity activity, String title, ResultListener resultListener) {
		GetLocation.resultListener = resultListener;
		Intent intent = new Intent(activity, GetLocation.class);
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra("EXTRA_TITLE", title);
		}
		intent.putExtra("EXTRA_AUTORUN", -1);
		intent.putExtra("EXTRA_GPS_ALLOW_IF_DISABLED", false);
		activity.startActivity(intent);
		
	}

	/**
	 * Static constants for internal IDs of sources
	 */
	private static final int ID_NEW_LOCATION 				= 10100; // base ID
	/**
	 * Source ids. requestCodeFor uses the remainder after ID_NEW_LOCATION (1 for OWN up to 13 for
	 * CLIPBOARD) as an offset, and the same ids are stored in the config file, in recent entries
	 * and in EXTRA_RESULT_TYPE.
	 */
	private static final int ID_NEW_LOCATION_OWN 			= 10101;
	private static final int ID_NEW_LOCATION_CONTACT 		= 10102;
	private static final int ID_NEW_LOCATION_COORDINATES 	= 10103;
	private static final int ID_NEW_LOCATION_GPS 			= 10104;
	private static final int ID_NEW_LOCATION_MAP_CENTER 	= 10105;
	private static final int ID_NEW_LOCATION_SET_ON_MAP 	= 10106;
	private static final int ID_NEW_LOCATION_POINT_PICKER 	= 10107;
	private static final int ID_NEW_LOCATION_FILE 			= 10108;
	private static final int ID_NEW_LOCATION_PROJECTION 	= 10111;
	private static final int ID_NEW_LOCATION_CLIPBOARD 		= 10113;

	/**
	 * Either runs the autorun source at once without any layout, or builds the pager with both
	 * tabs and an action bar with edit and cancel actions.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // init request codes
        int _requestCode = getIntent().getIntExtra("EXTRA_REQUEST_CODE", ID_NEW_LOCATION);
		// keep request codes in a valid range
        this.requestCodeBase = (_requestCode % ID_NEW_LOCATION) * 1000 + ID_NEW_LOCATION;
        // Example: caller code 5 gives (5 % 10100) * 1000 + 10100 = 15100, and the coordinates
        // source then uses 15103. Caller code 60 gives 70100, which this loop lowers by 65536 to
        // 4564. Without the extra, 10100 % 10100 = 0 leaves the base at 10100.
        while (requestCodeBase > 65536)
        	requestCodeBase -= 65536;

		// prepare options
        this.autoRunType = getIntent().getIntExtra("EXTRA_AUTORUN", -1);
        // Loaded in both modes, because autorun results also pass through finishWithWaypoint,
        // which adds to this list.
        this.recentLocations = new RecentLocations();
        
        /*
		 * check if a default location was given
		 */
        if (getIntent().hasExtra("EXTRA_LOC_SOURCE") && getIntent().hasExtra("EXTRA_LOC_OBJECT")) {
        	// A byte array the j constructor rejects resets all three preset fields, so the
        	// pickers then start without a preset.
        	try {
		        this.locationSource = getIntent().getIntExtra("EXTRA_LOC_SOURCE", -1);
		        this.location = new j(getIntent().getByteArrayExtra("EXTRA_LOC_OBJECT"));
		        this.locationName = getIntent().getStringExtra("EXTRA_LOC_NAME");
        	} catch (Exception e) {
        		Logger.error(TAG, "get default location source", e);
        		this.locationSource = -1;
		        this.location = null;
		        this.locationName = null;
        	}
        }
        
        // perform autorun
        if (isAutoRun()) {
	        // Only these four ids start a picker here; other non-negative values start nothing.
	        switch (autoRunType) {
	        case ID_NEW_LOCATION_OWN: 			startAddressPicker(null); break;
	        case ID_NEW_LOCATION_CONTACT: 		pickContact(); break;
	        case ID_NEW_LOCATION_COORDINATES: 	pickCoordinates(); break;
	        case ID_NEW_LOCATION_PROJECTION:	pickProjection(); break;
	        }
	    } else {
	    	// Non-autorun branch: TabsAdapter supplies the new-location page (id 0) and the recent
	    	// page (id 1).
	    	this.setContentView(R.layout.ab__screen_view_pager);
	    	DialogUtils.setWindowColor(getWindow(), Color.WHITE);

	    	// init adapter
	    	TabsAdapter tabsAdapter = new TabsAdapter(getSupportFragmentManager());

	    	// init view pager
	    	viewPager = CheckableUtils.createViewPager(findViewById(R.id.linear_layout_view_pager_holder), tabsAdapter, true);
	    	
	    	String title = getIntent().getStringExtra("EXTRA_TITLE");
	    	if (TextUtils.isEmpty(title))
	    		title = getString(R.string.pick_location);
	    	
	    	ActionBarHelper abHelper = new ActionBarHelper(this);
	    	abHelper.setTitle(title);
			abHelper.setHomeAction(R.drawable.ic_pick_location_alt, false, null);
			// Edit opens the dialog that chooses which built-in sources the new-location tab
			// shows; the second action cancels the whole picker.
			abHelper.addAction(R.drawable.ic_edit_alt, getString(R.string.edit), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showEditSourcesDialog();
				}
			});
			abHelper.addAction(R.drawable.ic_cancel_alt, null, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cancelAndFinish();
				}
			});
	    }
	}

	/**
	 * True when EXTRA_AUTORUN held a source id; startWithListener and LocationOptions default it
	 * to -1.
	 */
	final boolean isAutoRun() {
		return autoRunType >= 0;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key release through cancelAndFinish, so besides RESULT_CANCELED a
		// stored ResultListener also gets onCancelled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			cancelAndFinish();
		    return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Save data before screen rotation
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Besides the base state, the autorun value is written to the bundle.
		outState.putInt("EXTRA_AUTORUN", getIntent().getIntExtra("EXTRA_AUTORUN", -1));
	}

	/**
	 * Store also object of recent locations
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Writes the recent list to its file. This runs on every destroy, including configuration
		// changes, after which onCreate reads the file again.
		recentLocations.destroy();
	}

	/**
	 * Returns the page-0 fragment only once its view exists, because adapter is assigned in
	 * onCreateView. Before that it logs a warning and returns null.
	 */
	final GetLocationNewFragment getNewLocationFragment() {
		TabsAdapter adapter = (TabsAdapter)viewPager.getAdapter();
		GetLocationNewFragment frag = (GetLocationNewFragment)adapter.getFragment(0L);
		if (frag == null || frag.adapter == null) {
			Logger.warn(TAG, "getFragmentNewLocation(), incorrect state, newLocFrag:" + frag +
					", item:" + adapter.getFragment(0L) + ", x:" + ((frag != null) ? String.valueOf(frag.adapter) : null));
			frag = null;
		}
		
		return frag;
	}

	/**
	 * Show dialog where user selects visible sources of locations
	 */
	private void showEditSourcesDialog() {
		// Without a ready new-location tab there is no adapter to read or update, so the dialog is
		// not shown.
		final GetLocationNewFragment fragment = getNewLocationFragment();
		if (fragment == null) {
			return;
		}

		final ArrayList<ListItem> items = new ArrayList<ListItem>();
		// The extra is unset unless a caller sets it, so these rows appear by default. The two
		// rows with id Long.MAX_VALUE and the own-location row with id 0 are skipped when the
		// selection is read back.
		if (getIntent().getBooleanExtra("EXTRA_ALLOW_ADD_OWN_LOCATION", true)) {
			items.add(new ListItem(Long.MAX_VALUE, getString(R.string.special_modules)));
			ListItem ownItem = new ListItem(0L,
					DialogUtils.formatTitle(getString(R.string.own_location)),
					getString(R.string.own_location_desc), R.drawable.ic_pick_own_location_alt);
			ownItem.checkable = false;
			items.add(ownItem);
			items.add(new ListItem(Long.MAX_VALUE, getString(R.string.basic_modules)));
		}
		// Each built-in source is listed unless the launch Intent hid it; the saved list keeps
		// this order.
		addSourceIfEnabled(items, ID_NEW_LOCATION_GPS);
		addSourceIfEnabled(items, ID_NEW_LOCATION_MAP_CENTER);
		addSourceIfEnabled(items, ID_NEW_LOCATION_SET_ON_MAP);
		addSourceIfEnabled(items, ID_NEW_LOCATION_POINT_PICKER);
		addSourceIfEnabled(items, ID_NEW_LOCATION_OWN);
		addSourceIfEnabled(items, ID_NEW_LOCATION_COORDINATES);
		addSourceIfEnabled(items, ID_NEW_LOCATION_PROJECTION);
		addSourceIfEnabled(items, ID_NEW_LOCATION_CONTACT);
		addSourceIfEnabled(items, ID_NEW_LOCATION_CLIPBOARD);

		// mark currently visible sources
		final ListView listView = DialogUtils.createListView(this, true, items);
		// Pre-checks the rows whose id the adapter already holds, so the dialog opens on the
		// current selection.
		for (int i = 0; i < items.size(); i++) {
			int id = (int) items.get(i).getId();
			listView.setItemChecked(i, fragment.adapter.hasItem(id));
		}

		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this, true);
		builder.setTitleWithIcon(R.string.source_of_location, R.drawable.ic_edit_alt);
		builder.setCancelButton();
		builder.setCustomView(listView, new CustomDialog.OnButtonClickListener() {

			@Override
			public void onClick(CustomDialog dialog, int which) {
				ArrayList<SourceDefinition> selected = new ArrayList<SourceDefinition>();
				// On confirm, the checked built-in ids become new SourceDefinitions. They are
				// written to the config file first and then replace the adapter's items, so the
				// file and the screen match.
				for (int i = 0; i < items.size(); i++) {
					long id = items.get(i).getId();
					if (id != 0L && id != Long.MAX_VALUE && listView.isItemChecked(i)) {
						selected.add(new SourceDefinition(id));
					}
				}
				fragment.adapter.saveItems(selected);
				fragment.adapter.setItems(selected);
			}
		}, true);
		builder.show();
	}
	
	/**
	 * Service method that simplify adding of event source that is enabled in intent
	 * @param list target list
	 * @param sourceId add event source to list
	 */
	private void addSourceIfEnabled(ArrayList<ListItem> list, int sourceId) {
		// The key is the source id as text, matching the false extras from createIntent; a missing
		// key counts as enabled.
		if (getIntent().getBooleanExtra(String.valueOf(sourceId), true)) {
			ListItem item = new ListItem(sourceTitle((long) sourceId), null, sourceIcon(sourceId));
			item.setId((long) sourceId);
			list.add(item);
		}
	}
	
	/**
	 * Maps the nine built-in ids to display strings; any other id, such as 0 or a user-defined
	 * entry, gets an empty string.
	 */
	private String sourceTitle(long sourceId) {
		if (ID_NEW_LOCATION_GPS == sourceId) {
			return getString(R.string.gps);
        } else if (ID_NEW_LOCATION_MAP_CENTER == sourceId) {
			return getString(R.string.map_center);
        } else if (ID_NEW_LOCATION_SET_ON_MAP == sourceId) {
			return getString(R.string.pick_on_map);
        } else if (ID_NEW_LOCATION_POINT_PICKER == sourceId) {
			return getString(R.string.points);
        } else if (ID_NEW_LOCATION_OWN == sourceId) {
			return getString(R.string.address);
        } else if (ID_NEW_LOCATION_COORDINATES == sourceId) {
			return getString(R.string.coordinates);
        } else if (ID_NEW_LOCATION_PROJECTION == sourceId) {
            return getString(R.string.projection);
		} else if (ID_NEW_LOCATION_CONTACT == sourceId) {
			return getString(R.string.contact);
        } else if (ID_NEW_LOCATION_CLIPBOARD == sourceId) {
			return getString(R.string.clipboard);
        } else {
        	return "";
        }
	}
	
	/**
	 * Icons for the same nine ids. var_empty_48 is the fallback for any other id, and
	 * finishWithWaypoint checks for that fallback to keep unknown sources out of the recent list.
	 */
	private static int sourceIcon(long sourceId) {
		if (ID_NEW_LOCATION_GPS == sourceId) {
			return R.drawable.ic_gps_on_alt;
        } else if (ID_NEW_LOCATION_MAP_CENTER == sourceId) {
			return R.drawable.ic_map_alt;
        } else if (ID_NEW_LOCATION_SET_ON_MAP == sourceId) {
			return R.drawable.ic_set_center_alt;
        } else if (ID_NEW_LOCATION_POINT_PICKER == sourceId) {
			return R.drawable.ic_points_alt;
        } else if (ID_NEW_LOCATION_OWN == sourceId) {
			return R.drawable.ic_address_alt;
        } else if (ID_NEW_LOCATION_COORDINATES == sourceId) {
			return R.drawable.ic_coordinates_alt;
        } else if (ID_NEW_LOCATION_PROJECTION == sourceId) {
			return R.drawable.ic_guide_alt;
		} else if (ID_NEW_LOCATION_CONTACT == sourceId) {
			return R.drawable.ic_contact_alt;
        } else if (ID_NEW_LOCATION_CLIPBOARD == sourceId) {
			return R.drawable.ic_clipboard_alt;
        } else {
        	return R.drawable.var_empty_48;
        }
	}

	/**
	 * Handle click on a button of a location source
	 * @param source selected source
	 */
	private void onSourceSelected(SourceDefinition source) {
		// Dispatches a tapped source. GPS, map center and user-defined entries finish at once; the
		// others open a picker, dialog or activity whose answer comes back through a listener or
		// onActivityResult.
		long id = source.id;
		if (ID_NEW_LOCATION_GPS == id) {
			ActionTracker.track("gps");
			boolean allowIfDisabled = getIntent().getBooleanExtra("EXTRA_GPS_ALLOW_IF_DISABLED", false);
			// Order of checks: a valid GPS fix finishes at once. Next, a network fix is offered in
			// a question dialog that shows r() formatted as a distance. Last,
			// EXTRA_GPS_ALLOW_IF_DISABLED decides between finishing with a new j built from TAG
			// and only showing a toast, which leaves the picker open.
			if (LocationProvider.isGpsValid()) {
				finishWithLocation(LocationProvider.getLastLocation(), ID_NEW_LOCATION_GPS);
			} else if (LocationProvider.isNetworkValid()) {
				// only location from network is available, ask user
				DialogUtils.showQuestionDialog(this,
						getString(R.string.location_only_from_network,
								FormatUtils.formatDistance(LocationProvider.getLastLocation().r(), false)),
						new CustomDialog.OnButtonClickListener() {

							@Override
							public void onClick(CustomDialog dialog, int which) {
								finishWithLocation(LocationProvider.getLastLocation(), ID_NEW_LOCATION_GPS);
							}
						});
			} else if (allowIfDisabled) {
				finishWithLocation(new j(TAG), ID_NEW_LOCATION_GPS);
			} else {
				DialogUtils.showToast(this, R.string.gps_signal_not_available);
			}
		} else if (ID_NEW_LOCATION_MAP_CENTER == id) {
			ActionTracker.track("map_center");
			finishWithLocation(MapController.getMapCenter(), ID_NEW_LOCATION_MAP_CENTER);
		} else if (ID_NEW_LOCATION_SET_ON_MAP == id) {
			ActionTracker.track("pick_on_map");
			// this version's map picker (features.getLocation.GetLocationFromMap, as PickerContract kind 8
			// starts it) opens at the map's saved state and returns the picked point under "point"
			com.dradenia.locus.features.getLocation.GetLocationFromMap.thumbnailBitmap = null;
			com.dradenia.locus.features.getLocation.GetLocationFromMap.initialLocation = null;
			// Both static fields of the map picker are cleared first, so it starts without values
			// left in them from an earlier use.
			callCustomIntent2(new Intent(this, com.dradenia.locus.features.getLocation.GetLocationFromMap.class),
					requestCodeFor(ID_NEW_LOCATION_SET_ON_MAP), new ActivityResultCallback() {

				@Override
				public boolean handleResult(int resultCode, Intent resultData) {
					// No result Intent, or no point under "point", finishes nothing, and the
					// picker stays open.
					locus.api.objects.geoData.Point pnt = resultData != null
							? app.geo.intent.PointUtils.getPointFromIntent(resultData, "point") : null;
					if (pnt != null) {
						finishWithLocation(pnt.getLocation(), ID_NEW_LOCATION_SET_ON_MAP);
					}
					return true;
				}
			});
		} else if (ID_NEW_LOCATION_POINT_PICKER == id) {
			ActionTracker.track("points");
			// The chosen point comes back in onActivityResult as a database id under "id".
			DataManager.pickPoint(this, requestCodeFor(ID_NEW_LOCATION_POINT_PICKER));
		} else if (ID_NEW_LOCATION_OWN == id) {
			ActionTracker.track("address");
			startAddressPicker(null);
		} else if (ID_NEW_LOCATION_COORDINATES == id) {
			ActionTracker.track("coordinates");
			pickCoordinates();
		} else if (ID_NEW_LOCATION_PROJECTION == id) {
			ActionTracker.track("projection");
			pickProjection();
		} else if (ID_NEW_LOCATION_CONTACT == id) {
			ActionTracker.track("contact");
			pickContact();
		} else if (ID_NEW_LOCATION_CLIPBOARD == id) {
			ActionTracker.track("clipboard");
			// The confirmed clipboard text goes on to the address picker, in the same way as a
			// contact's address.
			showDialogFragment(new ClipboardFragment(), "DIALOG_TAG_CLIPBOARD");
		} else if (source.location != null) {
			// own location defined by user
			ActionTracker.track("own");
			// A user-defined entry is turned into an o object by h.a from its name and location
			// and given its icon key. It is finished under the point-picker id, so its recent
			// entry shows the points icon.
			o wp = h.a(source.name, source.location, true, false);
			GeoDataDatabase.setWaypointIcon(wp, source.iconKey, (byte[]) null);
			finishWithWaypoint(wp, ID_NEW_LOCATION_POINT_PICKER);
		}
	}

	/**
	 * Get request code for certain source, unique for this instance of picker
	 */
	private int requestCodeFor(int sourceId) {
		// Example: base 15100 plus 10108 % 10100 = 8 gives 15108 for the co-app buttons. Within
		// one picker each source gets its own code because the remainders differ.
		return requestCodeBase + sourceId % ID_NEW_LOCATION;
	}

	/**
	 * One button on the new-location tab: either a built-in source known by its id, or a
	 * user-defined entry that also holds a location and an icon key. onSourceSelected matches the
	 * ids first and falls back to the non-null location.
	 */
	final class SourceDefinition extends ActionItem {

		public j location;
		public String iconKey;
		
		/**
		 * Built-in form: the name comes from sourceTitle, so id 0 gives an empty name, which
		 * loadItems then overwrites.
		 */
		public SourceDefinition(long id) {
			super(id, sourceTitle(id));
			this.location = null;
		}
		
		/**
		 * Built from an o object: the id comes from its a field, the name from a(), and l()
		 * supplies the location.
		 */
		public SourceDefinition(o wp, String iconKey) {
			super(wp.a, wp.a());
			this.location = wp.l();
			this.iconKey = iconKey;
		}
	}

	/**
	 * Recent tab. Each time its view is built it sorts and trims the activity's RecentLocations
	 * list in place, so the next destroy() saves the trimmed list.
	 */
	public static class GetLocationRecentFragment extends Fragment {
		GetLocation activity;

		@Override
		public void onAttach(Activity a) {
			super.onAttach(a);
			this.activity = (GetLocation) a;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ArrayList<ListItem> items;
			RecentLocations rl = activity.recentLocations;
			// sort recent locations
			Collections.sort(rl.locations, new Comparator<RecentLocation>() {

				@Override
				public int compare(RecentLocation lhs, RecentLocation rhs) {
					// Newest first by time, so the trim below removes the oldest entries.
					if (lhs.time > rhs.time)
						return -1;
					else if (lhs.time < rhs.time)
						return 1;
					else
						return 0;
				}
				
			});
			
			// delete redundant items
			final int SIZE_LOW 		= 10;
			final int SIZE_HIGH 	= 20;
			// Small screens keep a shorter list. The loop removes only indices above maxSize: with
			// 25 entries and maxSize 20, indices 24 down to 21 go and 21 entries remain.
			int maxSize = SIZE_HIGH;
			if (DisplayUtils.getScreenSize() <= 1)
				maxSize = SIZE_LOW;
			for (int i = rl.locations.size() - 1; i > maxSize; i--) {
				rl.locations.remove(i);
			}
			
			// prepare items
			items = new ArrayList<ListItem>();
			// The current location is read once and attached to every row.
			j currentLoc = LocationProvider.getLastLocation();
			for (int i = 0; i < rl.locations.size(); i++) {
				RecentLocation rlItem = rl.locations.get(i);
				ListItem item = new ListItem(rlItem.waypoint.a());
				item.setDescription(FormatUtils.formatTime(rlItem.time));
				item.setIconRes(sourceIcon(rlItem.sourceId));
				item.setCoordinates(rlItem.waypoint.l().f(),
						rlItem.waypoint.l().g());
				item.setLocation(currentLoc);
				// The row keeps its RecentLocation as tag, so the click handler can return the
				// stored waypoint and source id.
				item.tag = rlItem;
				items.add(item);
				
			}

			View view = null;
			// check if we have any item
			if (items.size() == 0) {
				view = DialogUtils.createEmptyView(activity, getString(R.string.no_recently_selected_places));
			} else {
				ListView list = DialogUtils.createListView(activity, false, items);
				view = list;
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						ListItem item = (ListItem)parent.getAdapter().getItem(position);
						RecentLocation rlItem = (RecentLocation)item.tag;
						// This goes through finishWithWaypoint again, which drops entries with the
						// same name and nearly the same position before adding one with the
						// current time, so the pick moves to the top of the list.
						activity.finishWithWaypoint(rlItem.waypoint, rlItem.sourceId);
						
					}
					
				});
				
			}
			
			return view;
		}
	}

	/**
	 * New-location tab: the built-in sources from SourceListAdapter and, unless the file source is
	 * hidden, buttons for other apps that answer two broadcast actions.
	 */
	public static class GetLocationNewFragment extends Fragment {
		GetLocation activity;

		private LinearLayout layout;
		/**
		 * Set in onCreateView; getNewLocationFragment treats null here as not ready.
		 */
		GetLocation.SourceListAdapter adapter = null;
		
		@Override
		public void onAttach(Activity a) {
			super.onAttach(a);
			this.activity = (GetLocation) a;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View mainView = inflater.inflate(R.layout.get_location_new_fragment, null);
			layout = (LinearLayout)mainView.findViewById(R.id.linear_layout);
			adapter = activity.new SourceListAdapter();
			
			layout.removeAllViews();
			
			// add buttons defined by other applications
			if (activity.getIntent().getBooleanExtra(String.valueOf(ID_NEW_LOCATION_FILE), true)) {
	
				// Collects items from both actions into one list. Each item's tag is the Intent to
				// launch, marked by setLocusApiIntent with false for the older action and true for
				// the Locus API action.
				final ArrayList<ListItem> itemsCallerGet = new ArrayList<ListItem>();
				// other broadcasts
				ArrayList<ListItem> items = BroadcastUtils.getItems(
						"weltatra.android.locus.GET_POINT", new ArrayList<ListItem>());
				if (items.size() > 0) {
					for (ListItem item : items) {
						IntentUtils.setLocusApiIntent((Intent)item.tag, false);
						itemsCallerGet.add(item);
					}
				}
				// LocusAPI broadcasts
				items = BroadcastUtils.getItems("locus.api.android.INTENT_ITEM_GET_LOCATION", new ArrayList<ListItem>());
				if (items.size() > 0) {
					for (ListItem item : items) {
						IntentUtils.setLocusApiIntent((Intent)item.tag, true);
						itemsCallerGet.add(item);
					}
				}
				// With no co-app items only the built-in grid is added; otherwise the grid is
				// followed by a header and a second grid of co-app buttons.
				if (itemsCallerGet.size() == 0) {
					layout.addView(adapter.createView((int) DisplayUtils.dpToPx(8.0F)));
				} else {
					int buttonHeight = (int) getResources().getDimension(R.dimen.title_height_double);
					// Adapter over a fixed in-memory list: saving, item menus and data-change
					// hooks do nothing. Co-app buttons therefore cannot be edited or removed, and
					// they are rebuilt from the broadcasts each time the view is created.
					ItemListAdapter callerAdapter = new ItemListAdapter(activity, buttonHeight, 3, true) {

						@Override
						public ArrayList loadItems() {
							return itemsCallerGet;
						}

						@Override
						public void saveItems(ArrayList list) {
						}

						@Override
						public void showItemMenu(View view, ActionItem item) {
						}

						@Override
						public View createItemView(ActionItem item) {
							final Intent intent = (Intent) ((ListItem) item).tag;
							Button button = createButton(activity, item.name, null);
							button.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The answer arrives in the activity's onActivityResult under
									// the file source's request code, which accepts both the
									// INTENT_EXTRA_LOCATION form and the older separate latitude
									// and longitude extras.
									activity.startActivityForResult(intent,
											activity.requestCodeFor(ID_NEW_LOCATION_FILE));
								}
							});
							return button;
						}

						@Override
						public void onDataChanged() {
						}
						
					};
					layout.addView(adapter.createView((int) DisplayUtils.dpToPx(8.0F)));
					
					LinearLayout ll = new LinearLayout(activity);
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.addView(new ListHeader(activity, R.string.co_apps), LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ll.addView(callerAdapter.createView((int) DisplayUtils.dpToPx(8.0F)), LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.addView(ll, LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.requestLayout();
				}
			} else {
				layout.addView(adapter.createView((int) DisplayUtils.dpToPx(8.0F)));
			}
			
			return mainView;
		}
	}
	
	/**
	 * Owns the recent list and its file; constructed in onCreate and saved only by destroy().
	 */
	private static class RecentLocations {
		
		File file;
		ArrayList<RecentLocation> locations; 
		
		public RecentLocations() {
			this.file = new File(FileUtils.rootDir + "data/config/get_location_recently_used.lb");
			byte[] byteArray = FileUtils.readFile(file);
			// A missing, empty or unreadable file ends with an empty list; a read error is only
			// logged.
			if (byteArray != null && byteArray.length > 0) {
				try {
					locations = locus.api.objects.b_2.b(RecentLocation.class, new DataInputStream(
							new ByteArrayInputStream(byteArray)));
				} catch (IOException e) {
					Logger.error(TAG, "RecentlyUsedLocations()", e);
				}
				
			}
			
			if (locations == null) {
				locations = new ArrayList<RecentLocation>();
			}
		}
		
		public void destroy() {
			// write data
			DataOutputStream dos = null;
			try {
				// On a write failure the file is deleted, so the next load finds no file and
				// starts with an empty list.
				dos = new DataOutputStream(new FileOutputStream(file));
				locus.api.objects.b_2.a(locations, dos);
				dos.flush();
	        } catch (Exception e) {
				Logger.error(TAG, "destroy()", e);
				FileUtils.deleteFile(file);
			} finally {
	        	StreamUtils.close(dos);
	        }

		}
		
	}
	
	/**
	 * Serializable recent entry. The read and write methods must keep the same field order: time
	 * as a long, source id as an int, then the o object in its own format.
	 */
	public static class RecentLocation extends locus.api.objects.b_2 {

		long time;
		int sourceId;
		o waypoint;

		@Override
		protected final int d() {
			return 0;
		}

		@Override
		protected final void a(int version, DataInputStream dis)
				throws IOException {
			this.time = dis.readLong();
			this.sourceId = dis.readInt();
			this.waypoint = new o(dis);
		}

		@Override
		protected final void a(DataOutputStream dos)
				throws IOException {
			dos.writeLong(time);
			dos.writeInt(sourceId);
			waypoint.d(dos);
		}

		@Override
		public final void e() {
			this.time = System.currentTimeMillis();
			this.sourceId = GetLocation.ID_NEW_LOCATION_MAP_CENTER;
			this.waypoint = null;
		}

	}
	
	/**
	 * Get resulting type of pick event.
	 * @param resultCode result code of activity
	 * @param data intentData
	 * @return resulting code of the action, or -1 if this is invalid
	 */
	public static int getResultType(int resultCode, Intent data) {
		// Returns the source id that produced the result, for example 10103 for coordinates, or -1
		// when the picker was cancelled or returned no data.
		int actionId = -1;
		if (resultCode == RESULT_OK && data != null) {
			actionId = data.getIntExtra("EXTRA_RESULT_TYPE", -1);
		}
		return actionId;
	}
	
	/**
	 * Get waypoint object
	 * @param resultCode result code of activity
	 * @param data intent was receiver
	 * @return waypoint that is returned on result
	 */
	public static o getReturnWaypoint(int resultCode, Intent data) {
		// Rebuilds the picked o object from the EXTRA_RESULT_WPT bytes. It returns null on cancel
		// or when the extra is missing, and on a parse error, which is logged.
		o wp = null;
		if (resultCode == RESULT_OK && data != null) {
			try {
				if (data.hasExtra("EXTRA_RESULT_WPT")) {
					wp = new o(data.getByteArrayExtra("EXTRA_RESULT_WPT"));
				}
			} catch (IOException e) {
				Logger.error(TAG, "getReturnWaypoint(" + data + ")", e);
			}
		}
		
		return wp;
	}
	
	// SERVICE METHODS
	
	/**
	 * Finish current activity and return selected location
	 * @param location selected location
	 */
	private void finishWithLocation(j location, int sourceId) {
		// The name is formatted from the location itself, and h.a then combines wp and location
		// before the common finish path.
		o wp = new o(GeoDataFormatter.formatName(location), null);
		h.a(wp, location, true, false);
		finishWithWaypoint(wp, sourceId);
	}
	
	/**
	 * Common success path: an optional recent entry, the result Intent, finish(), then the
	 * listener.
	 */
	private void finishWithWaypoint(o wp, int sourceId) {
		/*
		 * in there was a waypoint and it's location is valid -> store in recently used locations
		 */
		RecentLocations rl = recentLocations;
		// An entry is recorded only for a non-null wp whose l() is non-null and whose f() and g()
		// are not both zero, and only for the nine built-in ids. Any other sourceId skips the
		// recent list but still finishes.
		if (wp != null && wp.l() != null && 
				(wp.l().f() != 0 || wp.l().g() != 0)) {
			if (sourceIcon(sourceId) != R.drawable.var_empty_48) {
				RecentLocation rlItem = new RecentLocation();
				rlItem.time = System.currentTimeMillis();
				rlItem.sourceId = sourceId;
				rlItem.waypoint = wp;
				// remove similar item
				for (int i = rl.locations.size() - 1; i >= 0; i--) {
					RecentLocation tmp = rl.locations.get(i);
					// Existing entries with an equal a() name and a b() value below 0.0001 against
					// the new one are removed. The loop runs backwards, so removals do not shift
					// indices still to be visited.
					double distance = tmp.waypoint.l().b(rlItem.waypoint.l());
					if (tmp.waypoint.a().equals(rlItem.waypoint.a()) && distance < 0.0001) {
						rl.locations.remove(i);
					}
				}
				// Appended at the end; GetLocationRecentFragment sorts by time before display.
				rl.locations.add(rlItem);
			}
		}
		
		// The caller reads these two extras through getResultType and getReturnWaypoint.
		Intent result = new Intent();
		result.putExtra("EXTRA_RESULT_TYPE", sourceId);
		result.putExtra("EXTRA_RESULT_WPT", wp.k());
		setResult(RESULT_OK, result);
		finish();
		// finish with callback
		if (resultListener != null) {
			// Runs after finish() has been requested and is cleared, so it fires at most once.
			resultListener.onLocationPicked(wp);
			resultListener = null;
		}
	}
	
	// START METHODS FOR GET NEW LOCATION

	private void startAddressPicker(String text) {
		// addressPending is reset before each start and set only when the address picker returns a
		// waypoint.
		addressPending = false;
		FragmentGetAddress.show(this, text, new FragmentGetAddress.AddressListener() {
			
			@Override
			public void onAddressPicked(o waypoint) {
				// A null waypoint from the address picker ends the whole picker as cancelled, not
				// just the address step.
				if (waypoint == null) {
					cancelAndFinish();
				} else {
					addressPending = true;
					finishWithWaypoint(waypoint, ID_NEW_LOCATION_OWN);
				}
			}
		});
	}

    /**
     * Uses the preset location, if any, as the editor's start value; the result is read in
     * onActivityResult.
     */
    final void pickCoordinates() {
        EditCoordinates.start(this, requestCodeFor(ID_NEW_LOCATION_COORDINATES), getString(R.string.add), this.location);
    }
    
    final void pickProjection() {
    	GetProjectionActivity.start(this, requestCodeFor(ID_NEW_LOCATION_PROJECTION), 
    			this.locationSource, this.location, this.locationName);
    }

	/**
	 * The contact picker Intent is handed over through onIntentReady and then started with the
	 * contact request code. Its "contacts" bytes are shown in ContactsFragment.
	 */
	final void pickContact()  {
		IntentUtils.startPickerIntent(this, "weltatra.android.locus.addon.contacts", 3, new IntentUtils.PickerIntentListener() {
			
			@Override
			public void onIntentReady(Intent intent) {
				startActivityForResult(intent, requestCodeFor(ID_NEW_LOCATION_CONTACT));
			}
		});
	}
	
	/**
	 * The result is set before finish(), so the caller sees RESULT_CANCELED; a stored listener
	 * gets onCancelled and is cleared.
	 */
	final void cancelAndFinish() {
		setResult(RESULT_CANCELED);
		finish();
		// finish with callback
		if (resultListener != null) {
			resultListener.onCancelled();
			resultListener = null;
		}
	}

	// HANDLING FRAGMENTS AND ACTIVITIES
	
	boolean addressPending;
	
	/**
	 * Order of checks: a cancelled sub-picker in autorun mode ends everything, and 20100 results
	 * go to the own-location dialog. A RESULT_OK without data cancels. After that the request code
	 * selects the source branch, and any other code goes to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		// In autorun mode there is no tabbed screen to return to, so a cancelled sub-picker closes
		// this activity too.
		if (resultCode == RESULT_CANCELED && this.getIntent().getIntExtra("EXTRA_AUTORUN", -1) != -1) {
			cancelAndFinish();
			return;
		}

		// handle results from own locations dialog
		if (requestCode == 20100) {
			// 20100 is the request code given to the own-location dialog's LocationPicker, so the
			// dialog must be shown under this tag to receive it. After the dialog handles the
			// result, the checks below still run.
			AddNewOwnLocationDialog dialog = (AddNewOwnLocationDialog) getSupportFragmentManager().findFragmentByTag("ADD_NEW_OWN_LOCATION_FRAGMENT");
			if (dialog == null) {
				Logger.warn(TAG, "onActivityResult(" + requestCode + ", " +
						resultCode + ", " + returnedIntent + "), dialog no longer exists!");
				return;
			} else {
				dialog.onActivityResult(requestCode, resultCode, returnedIntent);
			}
		}
		
		// check if there have been some data
		if (resultCode == RESULT_OK && returnedIntent == null) {
			// RESULT_OK with no Intent cannot carry a location from any source, so the picker ends
			// as cancelled.
			Logger.info(TAG, "onActivityResult(" + requestCode + ", " + resultCode +
					", " + returnedIntent + "), RESULT_OK, but empty return data object");
			cancelAndFinish();
			return;
		}
		
		// result from pick contact dialog
		if (requestCode == requestCodeFor(ID_NEW_LOCATION_CONTACT)) {
			// The contact add-on returns its contacts as serialized bytes under "contacts";
			// ContactsFragment parses them in its onCreate.
			if (resultCode == RESULT_OK && returnedIntent != null) {
				ContactsFragment f = new ContactsFragment();
				Bundle b = new Bundle();
				b.putByteArray("contacts", returnedIntent.getByteArrayExtra("contacts"));
				f.setArguments(b);
				showDialogFragment(f, "DIALOG_TAG_PICK_CONTACT");
			}
		}
		// result from coordinates editor
		else if (requestCode == requestCodeFor(ID_NEW_LOCATION_COORDINATES)) {
			// Outside autorun, a cancelled editor leaves the picker open on its tabs. An OK result
			// that parses to null cancels the picker.
			if (resultCode == RESULT_OK) {
				o wp = EditCoordinates.parseResult(returnedIntent);
				if (wp != null) {
					finishWithWaypoint(wp, ID_NEW_LOCATION_COORDINATES);
				} else {
					cancelAndFinish();
				}
			}
		}
        // result from projection picker
        else if (requestCode == requestCodeFor(ID_NEW_LOCATION_PROJECTION)) {
            if (resultCode == RESULT_OK) {
                o wp = GetProjectionActivity.parseResult(returnedIntent);
                if (wp != null) {
                    finishWithWaypoint(wp, ID_NEW_LOCATION_PROJECTION);
                } else {
                    cancelAndFinish();
                }
            }
        }
		// result from point picker
		else if (requestCode == requestCodeFor(ID_NEW_LOCATION_POINT_PICKER)) {
			if (resultCode == RESULT_OK) {
				// The point picker returns a database id; the default of -1, used when the extra
				// is absent, cancels.
				long id = returnedIntent.getLongExtra("id", -1);
				if (id == -1) {
					cancelAndFinish();
				} else {
					o wp = GeoDataDatabase.getInstance().getWaypoint(id);
					finishWithWaypoint(wp, ID_NEW_LOCATION_POINT_PICKER);
				}
			}
		}
		// activity result from point broadcast
		else if (requestCode == requestCodeFor(ID_NEW_LOCATION_FILE)) {
			if (resultCode == RESULT_OK && returnedIntent != null) {
				// get waypoint from intent
				o wp = null;

				// new possibility to submit waypoint object back
				if (returnedIntent.hasExtra("INTENT_EXTRA_LOCATION")) {
					// Preferred form: an object read by a_2.a plus an optional name that becomes
					// the empty string when missing.
					j gp = locus.api.android.c.a_2.a(returnedIntent, "INTENT_EXTRA_LOCATION");
					if (gp != null) {
						String name = returnedIntent.getStringExtra("INTENT_EXTRA_NAME");
						if (name == null)
							name = "";
						wp = new o(name, null);
						h.a(wp, gp, true, false);

						// save result and finish
						finishWithWaypoint(wp, ID_NEW_LOCATION_FILE);
					} else {
						cancelAndFinish();
					}
				} else {
					// older way with separate values
					boolean found = false;
					String name = returnedIntent.getStringExtra("name");
					if (name == null) {
						name = "";
					}
					// Older form with separate doubles, where absent extras read as 0.0. The point
					// is accepted only if latitude and longitude are both non-zero; otherwise an
					// error notice is shown and the picker cancels.
					double latitude = returnedIntent.getDoubleExtra("latitude", 0.0);
					double longitude = returnedIntent.getDoubleExtra("longitude", 0.0);
					double altitude = returnedIntent.getDoubleExtra("altitude", 0.0);
					double accuracy = returnedIntent.getDoubleExtra("accuracy", 0.0);
					if (latitude != 0 && longitude != 0) {
						wp = new o(name, null);
						j gp = new j(name);
						gp.a(latitude);
						gp.b(longitude);
						gp.c(altitude);
						gp.c((float)accuracy);
						h.a(wp, gp, true, false);

						// save result and finish
						finishWithWaypoint(wp, ID_NEW_LOCATION_FILE);
						found = true;
					}

					// notify user about error
					if (!found) {
						UtilsNotify.showUnexpectedError();
						cancelAndFinish();
					}
				}
			}
		}
		// nothing was recognizes -> perform default action
		else {
			// Results for the map picker, started through callCustomIntent2 with its own callback,
			// match none of the branches above and end up here.
			super.onActivityResult(requestCode, resultCode, returnedIntent);
		}
	}

	/**
	 * Dialog where we get name and icon for own location
	 *
	 */
	public static class AddNewOwnLocationDialog extends DialogFragmentEx {

		/**
		 * Dialog that builds a user-named location from nameEdit, the icon key in iconButton's tag
		 * and the location from lp. All three are created in createDialog and read when OK is
		 * pressed.
		 */
		EditText nameEdit;
		ImageButton iconButton;
		LocationPicker lp;
		GetLocation activity;
		
		@Override
		public void onAttach(Activity a) {
			super.onAttach(a);
			this.activity = (GetLocation) a;
		}
		
		@Override
		public final Dialog createDialog(Bundle savedInstanceState) {
			View mainView = View.inflate(activity, R.layout.get_location_new_location, null);
			nameEdit = (EditText)mainView.findViewById(R.id.edit_text_name);
			
			// prepare icon button
			iconButton = (ImageButton)mainView.findViewById(R.id.image_button_icon);
			iconButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					
				}
				
			});
			// The icon button's tag holds the icon key; it starts as misc-info.png and becomes the
			// second argument of the o constructor on OK.
			iconButton.setTag("misc-info.png");
			iconButton.setImageBitmap(BitmapCache.getBitmap("misc-info.png"));
			
			// prepare location picker
			lp = new LocationPicker(activity, this, mainView);
			// LocationPicker starts at the map center with request code 20100, which the activity
			// routes back to this dialog through its fragment tag.
			lp.setDefaultLocation(MapController.getMapCenter(), GetLocation.ID_NEW_LOCATION_MAP_CENTER, 20100);
			lp.mapEnabled = false;

			// create custom dialog
			CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity, true);
			builder.setTitleWithIcon(getString(R.string.own_location), R.drawable.ic_pick_own_location);
			builder.setCancelButton();
			builder.setCustomView(mainView, true);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// get own waypoint
		            j loc = lp.getLocation();
		            // Reads the current name, icon key and picked location. It finishes through
		            // finishWithWaypoint under the own-location id, which also records a recent
		            // entry.
		            o wp = new o(nameEdit.getText().toString(), (String)iconButton.getTag());
		            h.a(wp, loc, true, false);
				    activity.finishWithWaypoint(wp, ID_NEW_LOCATION_OWN);
					dialog.dismiss();
					
				}
				
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
				
			});
			
			// show dialog
			return builder.create();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
			// Results the LocationPicker does not claim go to the default fragment handling.
			if (!lp.handleActivityResult(requestCode, resultCode, returnedIntent)) {
				super.onActivityResult(requestCode, resultCode, returnedIntent);
			}
		}
	}

	/**
	 * Dialog with editable clipboard text and a live preview line. OK passes the text to the
	 * address picker; any other dismissal cancels the picker only when it was opened as the
	 * clipboard autorun source.
	 */
	public static class ClipboardFragment extends DialogFragmentEx {

		public ClipboardFragment() {
		}
		
		EditText textEdit;
		LinearLayout resultLayout;
		View resultView;
		Paint paint;
		
		@Override
		public void onAttach(Activity a) {
			super.onAttach(a);
			
			// init helper paint
	        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        paint.setColor(a.getResources().getColor(R.color.text_dark));
	        float textSize = (float)getResources().getDimensionPixelSize(R.dimen.text_size_small);
	        paint.setTextSize(textSize);
	        paint.setTextAlign(Paint.Align.CENTER);
	        
	        // Reset on each attach, so only a confirm in this instance counts.
	        handled = false;
		}
		
		@Override
		public final Dialog createDialog(Bundle savedInstanceState) {
			View mainView = View.inflate(getActivity(), R.layout.get_location_clipboard_fragment, null);
			resultLayout = (LinearLayout)mainView.findViewById(R.id.linear_layout_result);
			// Preview view: onDraw draws the current field text centered at x = width / 2 with its
			// baseline at y = text size, for example 14 px down for a 14 px text size.
			// afterTextChanged invalidates it on each edit.
			resultView = new View(getActivity()) {

				@Override
				protected void onDraw(Canvas canvas) {
					super.onDraw(canvas);
					canvas.drawText(textEdit.getText().toString(), getWidth() / 2.0f, paint.getTextSize(), paint);
				}

			};
			resultLayout.addView(resultView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			textEdit = (EditText)mainView.findViewById(R.id.edit_text_text);
			textEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					resultView.postInvalidate();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
			});
			// Clipboard text is loaded only on first creation; after a recreation the field keeps
			// the user's edits.
			if (savedInstanceState == null)
				textEdit.setText(getClipboard(getActivity()));
			
			CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity(), true);
			builder.setTitleWithIcon(R.string.clipboard, R.drawable.ic_clipboard_alt);
			builder.setCancelButton();
			builder.setCustomView(mainView, true);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String text = textEdit.getText().toString();
					// Set before dismiss(), so that onDismiss sees the confirm and does not cancel
					// an autorun picker.
					handled = true;
					dialog.dismiss();
					GetLocation activity = (GetLocation) getActivity();
					if (activity != null) {
						activity.startAddressPicker(text);
					}
				}
				
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			});
			return builder.create();
		}

		boolean handled;
		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			// Any dismissal without OK leaves handled false. Only an autorun clipboard picker is
			// then ended; otherwise the user stays on the tabs.
			if (!handled) {
				GetLocation activity = (GetLocation) getActivity();
				if (activity != null && activity.autoRunType == GetLocation.ID_NEW_LOCATION_CLIPBOARD) {
					activity.cancelAndFinish();
				}
			}
		}
		
		/**
		 * Returns the text of the first clip item with non-empty text, for example the second item
		 * when the first has no text. It returns an empty string when there is no clip or no text,
		 * or when StreamUtils.isAvailable() is false.
		 */
		private static CharSequence getClipboard(Context context) {
			if (StreamUtils.isAvailable()) {
				// gets an instance of the clipboard service
				ClipboardManager cb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = cb.getPrimaryClip();
				if (clip == null || clip.getItemCount() == 0)
					return "";

				// first non-empty text item
				CharSequence text = null;
				int count = clip.getItemCount();
				for (int i = 0; i < count; i++) {
					text = clip.getItemAt(i).getText();
					if (text != null && text.length() > 0)
						return text;
				}
	            return "";
			} else {
				return "";
			}
		}
		
	}
	
	/**
	 * Dialog listing contacts delivered by the contact add-on; typing filters by name, and picking
	 * a row sends that contact's address to the address picker.
	 */
	public static class ContactsFragment extends DialogFragmentEx {
		
		private EditText filterEdit;
		ListView listView;
		GetLocation activity;
		
		ArrayList<ContactInfo> contacts;
		ArrayList<ListItem> filtered;
		
		@Override
		public void onAttach(Activity a) {
			super.onAttach(a);
			activity = (GetLocation) a;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			try {
				// Contacts are parsed from the fragment arguments. Any failure shows an error
				// notice and leaves an empty list, so the dialog still opens.
				byte[] byteArray = getArguments().getByteArray("contacts");
				contacts = locus.api.objects.b_2.b(ContactInfo.class, 
						new DataInputStream(new ByteArrayInputStream(byteArray)));
			} catch (Exception e) {
				Logger.error(TAG, "onCreate(" + savedInstanceState + ")", e);
				UtilsNotify.showUnexpectedError();
				contacts = new ArrayList<ContactInfo>();
			}
			// Empty until the filter text first changes, because only filterContacts fills this
			// list and the list view.
			filtered = new ArrayList<ListItem>();
		}
		
		@Override
		public final Dialog createDialog(Bundle savedInstanceState) {
			View mainView = View.inflate(activity, R.layout.get_location_contacts_fragment, null);
			filterEdit = (EditText)mainView.findViewById(R.id.edit_text_filter);
			listView = (ListView)mainView.findViewById(R.id.list_view_contacts);
			
			filterEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					filterContacts(s.toString());
				}
				
			});
			DialogUtils.setupEditText(filterEdit, InputType.TYPE_CLASS_TEXT, "",
					activity.getString(R.string.filter_by_name), 1);

			CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity(), true);
			builder.setTitleWithIcon(R.string.contacts, R.drawable.ic_contact_alt);
			builder.setCancelButton();
			builder.setCustomView(mainView, true);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					// The position indexes filtered, which matches the rows because fillListView
					// receives the same sorted list.
					ContactInfo c = (ContactInfo) filtered.get(position).tag;
					dismiss();
					// search location of contact by its address
					activity.startAddressPicker(c.getAddress());
				}
				
			});
			
			return builder.create();
		}

		/**
		 * Fill list with contacts whose name contains given text
		 * @param text text to filter by
		 */
		private void filterContacts(String text) {
			// Rebuilds on every text change. The filter is lowercased and matched as a substring
			// of the lowercased name, and an empty filter keeps every contact. Example: "an" keeps
			// "Plant shop" and "Bank office" and drops "Post office".
			filtered.clear();
			String filter = text.toLowerCase();
			int size = contacts.size();
			for (int i = 0; i < size; i++) {
				ContactInfo contact = contacts.get(i);
				if (filter.length() <= 0 || contact.getName().toLowerCase().contains(filter)) {
					ListItem item = new ListItem(contact.getName(), contact.getAddress());
					item.tag = contact;
					// A non-empty photo is decoded into a bitmap on each rebuild; otherwise the
					// generic contact icon is used.
					if (contact.getPhoto() != null && contact.getPhoto().length > 0) {
						item.setIconBitmap(BitmapFactory.decodeByteArray(contact.getPhoto(), 0, contact.getPhoto().length));
					} else {
						item.setIconRes(R.drawable.ic_contact_alt);
					}
					filtered.add(item);
				}
			}
			// Sorted by name ignoring case before the list view is refilled.
			Collections.sort(filtered, new Comparator<ListItem>() {

				@Override
				public int compare(ListItem lhs, ListItem rhs) {
					return ((ContactInfo) lhs.tag).getName().compareToIgnoreCase(
							((ContactInfo) rhs.tag).getName());
				}
			});
			DialogUtils.fillListView(activity, listView, false, filtered);
		}
		
	}
	
	/**
	 * Pager adapter with two fixed page ids. Id 0 is the new-location tab that
	 * getNewLocationFragment looks up and id 1 is the recent tab; other ids give no title and no
	 * fragment.
	 */
	final class TabsAdapter extends AFragmentPagerAdapter {

		public TabsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final MutableLongList getPageIds() {
			MutableLongList list = new MutableLongList(16);
			list.add(0L);
			list.add(1L);
			return list;
		}

		@Override
		public final CharSequence getPageTitle(long id) {
			if (id == 0)
				return GetLocation.this.getString(R.string.new_location);
			else if (id == 1)
				return GetLocation.this.getString(R.string.recently_used);
			else
				return null;
		}

		@Override
		public final Fragment createFragment(long id) {
			if (id == 0)
				return new GetLocationNewFragment();
			else if (id == 1)
				return new GetLocationRecentFragment();
			else
				return null;
		}
		
	}
	
	// SOURCE LIST ADAPTER
	
	final class SourceListAdapter extends ItemListAdapter {
		
		/**
		 * Grid adapter for the built-in and user-defined sources of the new-location tab, stored
		 * in getConfigFile().
		 */
		public SourceListAdapter() {
			super(GetLocation.this, (int) GetLocation.this.getResources().getDimension(R.dimen.title_height_double), 3, true);
		}
		
		@Override
		public final ArrayList loadItems() {
			// Reads the config file: an int count, then for each entry a skipped int version, a
			// long id, name and icon key strings, and a boolean followed by a j object when a
			// location is stored. With no file, or after any read error, the nine built-ins are
			// used; a stored count of 0 loads as an empty list.
			boolean loaded = false;
			ArrayList<SourceDefinition> items = new ArrayList<SourceDefinition>();
			if (GetLocation.getConfigFile().exists()) {
				DataInputStream dis = null;
				try {
					byte[] byteArray = FileUtils.readFile(GetLocation.getConfigFile());
					dis = new DataInputStream(new ByteArrayInputStream(byteArray));
					int size = dis.readInt();
					for (int i = 0; i < size; i++) {
						// Created with id 0 only as a blank; id and name are overwritten from the
						// stream.
						SourceDefinition sd = new SourceDefinition(0L);
						// version
						dis.readInt();
						sd.id = dis.readLong();
						sd.name = DataIoUtils.readString(dis);
						sd.iconKey = DataIoUtils.readString(dis);
						// load location
						if (dis.readBoolean()) {
							sd.location = new j(dis);
						}
						items.add(sd);
					}
					loaded = true;
				} catch (Exception e) {
					Logger.error(TAG, "loadDefinitions()", e);
					// Entries read before the error are discarded, so the defaults below replace
					// them entirely.
					items.clear();
				} finally {
					StreamUtils.close(dis);
				}
			}
			
			if (!loaded) {
				items.add(new SourceDefinition(GetLocation.ID_NEW_LOCATION_GPS));
				items.add(new SourceDefinition(GetLocation.ID_NEW_LOCATION_MAP_CENTER));
				items.add(new SourceDefinition(GetLocation.ID_NEW_LOCATION_SET_ON_MAP));
				items.add(new SourceDefinition(GetLocation.ID_NEW_LOCATION_POINT_PICKER));
				items.add(new SourceDefinition(GetLocation.ID_NEW_LOCATION_OWN));
				items.add(new SourceDefinition(GetLocation.ID_NEW_LOCATION_COORDINATES));
				items.add(new SourceDefinition(GetLocation.ID_NEW_LOCATION_PROJECTION));
				items.add(new SourceDefinition(GetLocation.ID_NEW_LOCATION_CONTACT));
				items.add(new SourceDefinition(GetLocation.ID_NEW_LOCATION_CLIPBOARD));
			}
			
			return items;
		}

		/**
		 * Writes the layout loadItems reads, with version 1 for each entry. The data is built in
		 * memory first, so a failure before writeFile leaves the previous file untouched; errors
		 * are only logged.
		 */
		@Override
		public final void saveItems(ArrayList items) {
			new ByteArrayOutputStream();
			DataOutputStream dos = null;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				dos.writeInt(items.size());
				for (int i = 0; i < items.size(); i++) {
					SourceDefinition sd = (SourceDefinition)items.get(i);
					dos.writeInt(1);
					dos.writeLong(sd.id);
					DataIoUtils.writeString(dos, sd.name);
					DataIoUtils.writeString(dos, sd.iconKey);
					// store location if any
					if (sd.location == null) {
						dos.writeBoolean(false);
					} else {
						dos.writeBoolean(true);
						sd.location.d(dos);
					}
				}
				FileUtils.writeFile(
						GetLocation.getConfigFile().getAbsolutePath(),
						baos.toByteArray(), false);
			} catch (Exception e) {
				Logger.error(TAG, "saveDefinitions(" + items + ")", e);
			} finally {
				StreamUtils.close(dos);
			}
		}
		
		/**
		 * Create button for a source item
		 * @param item source item
		 * @return created button, or null if source is disabled
		 */
		@Override
		public final View createItemView(ActionItem item) {
			// Returns null for a source hidden by the launch Intent. Entries with an icon key use
			// their stored name and a cached bitmap; built-ins use sourceTitle and sourceIcon at
			// 48 dp.
			final SourceDefinition sd = (SourceDefinition) item;
			Button button = null;
			if (!GetLocation.this.getIntent().getBooleanExtra(String.valueOf(item.id), true)) {
				return button;
			}
			
			String title;
			Drawable icon;
			if (!TextUtils.isEmpty(sd.iconKey)) {
				Bitmap bitmap = BitmapCache.loadBitmap(sd.iconKey);
				title = sd.name;
				icon = DrawableUtils.fromBitmap(bitmap);
			} else {
				title = sourceTitle(sd.id);
				icon = DrawableUtils.fromResource(sourceIcon(sd.id), 
						(int) DisplayUtils.dpToPx(48.0F));
			}
			
			// create final button
			button = createButton(GetLocation.this, title, icon);
			button.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					onSourceSelected(sd);
				}
				
			});

			return button;
		}

		@Override
		public final void onDataChanged() {
			if (GetLocation.this.isResumedOrPaused()) {
				GetLocation.this.viewPager.resizeToContent();
			}
		}
		
		/**
		 * Item menu whose only action removes this source through removeItem.
		 */
		@Override
		public final void showItemMenu(View v, ActionItem listItem) {
			final SourceDefinition sd = (SourceDefinition)listItem;
			
			// define menu
			final ActionPopup popup = new ActionPopup(v, false);
			popup.addItem(GetLocation.this.getString(R.string.remove), R.drawable.ic_delete, new Runnable() {
				
				@Override
				public void run() {
					removeItem(sd);
				}
			});
	       	// show menu
	       	popup.show();
		}
	}


}
