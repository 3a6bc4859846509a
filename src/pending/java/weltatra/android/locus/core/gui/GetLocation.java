/*
 * Offers a list of ways to pick a location and ends with a waypoint. Each option is enabled by a
 * boolean intent extra whose key is the string form of a numeric code. The same codes serve as
 * request codes for sub-activities and as the value stored in returnedType. Results go back
 * through the static returnedWaypoint and returnedType fields before the activity finishes with
 * RESULT_OK. The contact path chains two activities: the contacts add-on returns a name and
 * description, and these then prefill the address search.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.GetAddress;
import weltatra.android.gui.GetCoordinates;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.addon.UtilsAddon;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.settings.Loc;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.UtilsFormat;

public class GetLocation extends CustomActivity {

	private static final String TAG = "GetLocation";

	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_TITLE_ICON = "EXTRA_TITLE_ICON";

	/**
	 * Set when the address search was started from a contact result, so its waypoint is renamed
	 * and reported as a contact pick.
	 */
	private boolean requestFromContact;
	private String contactName;

	/**
	 * Static outputs for the caller to read after this activity finishes; they are written only
	 * when a pick succeeds.
	 */
	public static Waypoint returnedWaypoint;
	public static int returnedType;

	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.custom_dialog);

		final ArrayList<DataInfo> dataAdd = new ArrayList<DataInfo>();

		// Each option is shown by default when its extra is missing; a caller hides it by passing
		// false under the code's string key.
		if (getIntent().getBooleanExtra(String.valueOf(10104), true)) {
			dataAdd.add(new DataInfo(Loc.get(R.string.gps), null, R.drawable.ic_gps_alt));
		}
		if (getIntent().getBooleanExtra(String.valueOf(10105), true)) {
			dataAdd.add(new DataInfo(Loc.get(R.string.map_center), null, R.drawable.ic_map_alt));
		}
		if (getIntent().getBooleanExtra(String.valueOf(10106), true)) {
			dataAdd.add(new DataInfo(Loc.get(R.string.point), null, R.drawable.ic_points_alt));
		}
		if (getIntent().getBooleanExtra(String.valueOf(10101), true)) {
			dataAdd.add(new DataInfo(Loc.get(R.string.address), null, R.drawable.ic_address_alt));
		}
		if (getIntent().getBooleanExtra(String.valueOf(10103), true)) {
			dataAdd.add(new DataInfo(Loc.get(R.string.coordinates), null, R.drawable.ic_coordinates_alt));
		}
		if (getIntent().getBooleanExtra(String.valueOf(10102), true)) {
			// The contact option also requires Utils.isAndroid201OrMore to hold.
			if (Utils.isAndroid201OrMore())
				dataAdd.add(new DataInfo(Loc.get(R.string.contact), null, R.drawable.ic_contact_alt));
		}

		ListView listView = new ListView(this);
		IconedListAdapter adapter = new IconedListAdapter(this, dataAdd, listView);
		adapter.setTextView02Visible(View.GONE, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items are matched by their localized label, not by position, because hidden
				// options shift the positions.
				String item = dataAdd.get(position).getName();
				if (item.equals(Loc.get(R.string.gps))) {
					getCurrentGps();
				} else if (item.equals(Loc.get(R.string.map_center))) {
					getCurrentMapCenter();
				} else if (item.equals(Loc.get(R.string.point))) {
					getPoi();
				} else if (item.equals(Loc.get(R.string.address))) {
					getAddress();
				} else if (item.equals(Loc.get(R.string.coordinates))) {
					getCoordinates();
				} else if (item.equals(Loc.get(R.string.contact))) {
					getContact();
				}
			}
		});

		// Title and icon are optional extras; without them the generic location label and an empty
		// image are used.
		String label = getIntent().getStringExtra(EXTRA_TITLE);
		if (label == null)
			label = getString(R.string.location);

		CustomDialog.setTitleWithCancel(this, label, Images.getImageB(getIntent().getIntExtra(EXTRA_TITLE_ICON,
				R.drawable.img_empty)));
		CustomDialog.setContent(this, listView);
		CustomDialog.setBottomDisable(this);
	}

	private void getCurrentGps() {
		// A hardware GPS fix is returned at once. A network-only fix first asks the user, showing
		// its accuracy, and is returned only if they confirm. With neither, an info dialog is
		// shown and the list stays open.
		if (A.getLocationState().isActualLocationHardwareGps()) {
			// we have gps signal :) easy life..
			Location loc = A.getLocationState().getLocation();
			returnWaypoint(loc.getLatitude(), loc.getLongitude(), 10104);
		} else if (A.getLocationState().isActualLocationHardwareNetwork()) {
			// no gps signal :( only network
			UtilsGUI.showDialogQuestion(this, getString(R.string.location_only_from_network,
					UtilsFormat.formatDistance(A.getLocationState().getLocation().getAccuracy(), false)),
					new CustomDialog.OnClickListener() {

						@Override
						public boolean onClick(CustomDialog dialog, View v, int btn) {
							Location loc = A.getLocationState().getLocation();
							returnWaypoint(loc.getLatitude(), loc.getLongitude(), 10104);
							return true;
						}
					});
		} else {
			// no gps signal ... sorry
			UtilsGUI.showDialogInfo(this, R.string.gps_signal_not_available);
		}
	}

	private void getCurrentMapCenter() {
		Location loc = A.getMapContent().getActualMapLayer().getLocationCentre();
		returnWaypoint(loc.getLatitude(), loc.getLongitude(), 10105);
	}

	private void getAddress() {
		// Cleared so a plain address search is not treated as a contact pick left over from an
		// earlier round.
		requestFromContact = false;
		Intent intent = new Intent(this, GetAddress.class);
		startActivityForResult(intent, 10101);
	}

	private void getPoi() {
	}

	private void getCoordinates() {
		GetCoordinates.callGetCoordinates(this, 10103, Loc.get(R.string.add), false);
	}

	private void getContact() {
		// The contacts add-on package is passed along with a Runnable that starts its GET action
		// under request code 10102.
		UtilsAddon.callAddon(this, "weltatra.android.locus.addon.contacts", new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent("weltatra.android.locus.addon.contacts.GET");
				startActivityForResult(intent, 10102);	
			}
		});
	}

	private void returnWaypoint(Waypoint wpt, int type) {
		returnedWaypoint = wpt;
		returnedType = type;
		returnWaypoint();
	}

	private void returnWaypoint(double latitude, double longitude, int type) {
		// The waypoint's name is the formatted latitude and longitude joined by a semicolon; TAG
		// serves as the Location's provider name.
		Waypoint wpt = new Waypoint(UtilsFormat.formatLatitude(latitude) + ";" + UtilsFormat.formatLongitude(longitude));
		Location loc = new Location(TAG);
		loc.setLatitude(latitude);
		loc.setLongitude(longitude);
		wpt.setLocation(loc, true);
		returnWaypoint(wpt, type);
	}

	/**
	 * The result intent carries no extras, so the picked waypoint reaches the caller only through
	 * the static fields.
	 */
	private void returnWaypoint() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void returnEmpty() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
		// this is result from address
		if (requestCode == 10101) {
			// A cancelled address search does nothing and leaves the list open; a null waypoint
			// ends the activity as cancelled.
			if (resultCode == RESULT_OK) {
				Waypoint wpt = GetAddress.getWaypoint(data);
				if (requestFromContact && wpt != null)
					wpt.setName(contactName);
				if (wpt != null) {
					// An address reached through a contact is reported with the contact code 10102
					// instead of 10101.
					returnWaypoint(wpt, requestFromContact ? 10102 : requestCode);
				} else {
					returnEmpty();
				}
			}
		// this is result from contacts
		} else if (requestCode == 10102) {
			if (resultCode == RESULT_OK && data != null) {
				// The contact's description prefills the address search, and its name is kept so
				// the 10101 branch can rename the resulting waypoint.
				requestFromContact = true;
				contactName = data.getStringExtra("name");
				Intent input = new Intent(this, GetAddress.class);
				input.putExtra(GetAddress.EXTRA_PRE_VALUE, data.getStringExtra("desc"));
				startActivityForResult(input, 10101);
			}
		// this is result from coordinates
		} else if (requestCode == 10103) {
			if (resultCode == RESULT_OK) {
				// As with addresses, an unparsable response cancels the activity, while a
				// cancelled coordinates screen leaves the list open.
				Waypoint wpt = GetCoordinates.parseResponse(data);
				if (wpt != null) {
					returnWaypoint(wpt, requestCode);
				} else {
					returnEmpty();
				}
			}
		}
	}
}
