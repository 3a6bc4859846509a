/*
 * An Android screen that edits one waypoint, held in a static field that callers fill through
 * setWaypointToEdit and read back through getEditedWaypoint. onCreate builds the form's start
 * values from that waypoint into a nine-string array in a Bundle, or takes the array
 * onSaveInstanceState stored, then fills the fields from it and wires the buttons. Coordinate
 * pickers and the camera return through onActivityResult. Reverse geocoding runs on a worker
 * thread and posts its field updates to the UI thread. The OK button writes the fields back into
 * the waypoint, stores it through UtilsGeoData and finishes with RESULT_OK, and onDestroy clears
 * the static field.
 */
package weltatra.android.locus.core.gui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.util.List;

import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.GetCoordinates;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.geoData.UtilsGeoData;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Images;
import weltatra.android.settings.Loc;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;
import weltatra.android.utils.Utils;
import weltatra.android.utils.UtilsFormat;

public class EditPointActivity extends CustomActivity {

	/**
	 * Intent extras: EXTRA_ADDRESS and EXTRA_PHOTO are booleans that default to true and hide the
	 * address or photo section when false; EXTRA_AVAILABLE_ICONS is a string array that limits the
	 * icon picker.
	 */
	public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
	public static final String EXTRA_AVAILABLE_ICONS = "EXTRA_AVAILABLE_ICONS";
	public static final String EXTRA_PHOTO = "EXTRA_PHOTO";

	private static final String TAG = "EditPointActivity";

	/**
	 * Bundle key for the nine form values, in this order: name, icon, description, latitude,
	 * longitude, street, city, psc, region; onCreate and onSaveInstanceState must keep the same
	 * order.
	 */
	private static final String KEY_VALUES = "values";

	/**
	 * Static so the waypoint passes between activities without being put in the intent; it is
	 * shared by every instance of this screen.
	 */
	private static Waypoint waypoint;

	private String[] availableIcons;
	private boolean allowAddress, allowPhoto;

	private EditText etName, etInfo, etStreet, etCity, etPsc, etRegion, etLat, etLon;
	private Button btnNewCoo, btnEditCoo, btnTakePhoto, btnGetAddress;
	private ImageButton ibPointIcon, ibPhoto;
    private String photoUrl;
	
	private Thread searchThread;
	private ProgressDialog progressDialog;
	
	public static void setWaypointToEdit(Waypoint waypoint) {
		EditPointActivity.waypoint = waypoint;
	}
	
	public static Waypoint getEditedWaypoint() {
		return waypoint;
	}

	// ===================================================================
	// === OVERRIDE =====================================================
	// ===================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_dialog);
		View view = View.inflate(this, R.layout.layout_edit_point, null);
        availableIcons = getIntent().getStringArrayExtra(EXTRA_AVAILABLE_ICONS);
        // With no waypoint set, a new waypoint with an empty name is created at the current
        // location state, so the screen works as an "add point" form.
        if (waypoint == null) {
        	waypoint = new Waypoint("");
            waypoint.setLocation(A.getLocationState().getLocation(), true);
        }
		// Only on first launch are the values built from the waypoint; on recreation the Bundle
		// from onSaveInstanceState is used, so unsaved edits survive.
		if (savedInstanceState == null) {
			savedInstanceState = new Bundle();
			
			String iconName = "";

			// resolve icon
			if (DbWaypoint.isWaypointFromDatabase(waypoint)) {
				DbWaypoint db = A.getDbGeoData().getDbWaypoint(DbWaypoint.getWaypointDbId(waypoint.id));
				if (db != null) {
					iconName = db.getWaypointIcon(waypoint);
					db.closeDb();
				}
			} else if (availableIcons != null && availableIcons.length != 0) {
				// when not from database then check if this waypoint has already
				// some
				// icon assigned, and if has, then check if is inside available
				// icons
				if (waypoint.styleNormal != null) {
					// assuming that checking name is enough
					for (int i = 0; i < availableIcons.length; i++) {
						if (waypoint.styleNormal.getName().equals(
								availableIcons[i])) {
							iconName = availableIcons[i];
							break;
						}
					}
				} else {
					// no icon assigned, use the first available one
					iconName = availableIcons[0];
				}
			} else {
				// no list of available icons, use the default one
				iconName = "question.png";
			}
            
			// Each value is read from the same parameter key that the OK handler later writes or
			// removes, so a field always round-trips through one key.
			String[] values = new String[9];
			values[0] = waypoint.getName();
			values[1] = iconName;
			values[2] = waypoint.getParameter(10);
			values[3] = UtilsFormat.formatLatitude(waypoint.getLocation()
					.getLatitude());
			values[4] = UtilsFormat.formatLongitude(waypoint.getLocation()
					.getLongitude());
			values[5] = waypoint.getParameter(16);
			values[6] = waypoint.getParameter(17);
			values[7] = waypoint.getParameter(19);
			values[8] = waypoint.getParameter(18);

			savedInstanceState.putStringArray(KEY_VALUES, values);
			// The flags are copied into the Bundle so that a recreated activity reads the same
			// visibility settings without needing the intent.
			savedInstanceState.putBoolean(EXTRA_ADDRESS, getIntent()
					.getBooleanExtra(EXTRA_ADDRESS, true));
			savedInstanceState.putBoolean(EXTRA_PHOTO, getIntent()
					.getBooleanExtra(EXTRA_PHOTO, true));

            // photo
            String url = waypoint.getParameter(8);
            // Default path for a new photo, e.g. a name "Old Mill" gives "OldMill_<millis>.png"
            // under data/photo_poi; replaceAll strips spaces from the whole path, the root
            // included. The file is not created here.
            if (url == null) {
                // create default save url for photo
                url = FileSystem.ROOT + "data/photo_poi/"
                        + Utils.removeAccent(waypoint.getName().trim()) + "_"
                        + System.currentTimeMillis() + ".png";
                url = url.replaceAll(" ", "");
            }
            savedInstanceState.putString("photo", url);
        }
		
		etName = (EditText)view.findViewById(R.id.editTextName);
		etInfo = (EditText)view.findViewById(R.id.editTextDescription);
		etLat = (EditText)view.findViewById(R.id.editTextLatitude);
		etLon = (EditText)view.findViewById(R.id.editTextLongitude);
		etStreet = (EditText)view.findViewById(R.id.editTextStreet);
		etCity = (EditText)view.findViewById(R.id.editTextCity);
		etPsc = (EditText)view.findViewById(R.id.editTextPsc);
        etRegion = (EditText) view.findViewById(R.id.editTextRegion);
		
		ibPointIcon = (ImageButton)view.findViewById(R.id.imageButtonPointIcon);
		// The chosen icon name is kept in the button's tag, which the OK handler and
		// onSaveInstanceState read back.
		ibPointIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilsGUI.OnIconSelected lis = new UtilsGUI.OnIconSelected() {
					@Override
					public void onItemSelected(String icon) {
						ibPointIcon.setTag(icon);
						ibPointIcon.setImageBitmap(Images.getIconMapNormal(icon));
					}
				};
				// With no icon list in the intent, the picker offers its full set; otherwise only
				// the passed names.
				if (availableIcons == null)
					UtilsGUI.showDialogGetIcon(EditPointActivity.this, lis);
				else
					UtilsGUI.showDialogGetIcon(EditPointActivity.this, availableIcons, lis);
			}
		});
		
		btnNewCoo = (Button)view.findViewById(R.id.buttonNewCoordinates);
		btnNewCoo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditPointActivity.this, GetLocation.class);
				intent.putExtra("EXTRA_TITLE", getString(R.string.location));
				intent.putExtra("EXTRA_TITLE_ICON", R.drawable.ic_add_default);
                intent.putExtra(String.valueOf(10106),
                        false);

                // The picked location does not come back in the intent; onActivityResult reads it
                // from GetLocation.returnedWaypoint.
                startActivityForResult(intent, RESULT_NEW_COO);
            }
        });
		
		btnEditCoo = (Button)view.findViewById(R.id.buttonEditCoordinates);
		btnEditCoo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditPointActivity.this, GetCoordinates.class);
				intent.putExtra("okLabel", Loc.get(R.string.edit));
                intent.putExtra("addName", false);
				// The picker is seeded with the coordinates now typed in the fields, not with the
				// waypoint's stored location.
				intent.putExtra("lat", UtilsGUI.getCoordinateFromEditText(etLat));
				intent.putExtra("lon", UtilsGUI.getCoordinateFromEditText(etLon));
				startActivityForResult(intent, RESULT_EDIT_COO);
			}
		});
		
		ibPhoto = (ImageButton) view.findViewById(R.id.image_button_photo);
		ibPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After confirmation the preview is reset and the photo file is deleted, so on OK
				// the missing file makes the handler remove the photo parameter.
				UtilsGUI.showDialogDeleteItem(EditPointActivity.this, "Photo", new CustomDialog.OnClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View v, int btn) {
						ibPhoto.setImageBitmap(Images.getImageB(R.drawable.img_empty));
						new File(photoUrl).delete();
						return true;
					}
				});
			}
		});
		
		btnTakePhoto = (Button) view.findViewById(R.id.button_take_photo);
		btnTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            // The camera writes the full image directly to photoUrl, which is why the result
	            // handler reads the file rather than the returned intent.
	            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
	            		Uri.fromFile(new File(photoUrl)));

	            startActivityForResult(cameraIntent, RESULT_PHOTO);
			}
		});
		
		btnGetAddress = (Button)view.findViewById(R.id.buttonAddress);
		btnGetAddress.setText(Loc.get(R.string.get_address_on_coordinates));
		btnGetAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAddress();
				
			}
		});
		
		CustomDialog.setTitleEmpty(this);
		CustomDialog.setContent(this, view);
		CustomDialog.setBottom(this, getString(R.string.ok), new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View v, int which) {
				// On failed input result stays false and finish is not called, so the form stays
				// open.
				boolean result = false;
				// first of all get informations
				String info = etInfo.getText().toString();
				String street = etStreet.getText().toString();
				String city = etCity.getText().toString();
				String psc = etPsc.getText().toString();
				String region = etRegion.getText().toString();
				String name = UtilsGUI.getTextFromEditText(etName);
				double lat = UtilsGUI.getCoordinateFromEditText(etLat);
				double lon = UtilsGUI.getCoordinateFromEditText(etLon);
				// only if not empty take to account this
				if (name != null && lat != 0.0 && lon != 0.0) {
					// our array is correct, now check if changes has been made
					// and if it is necessary edit selected waypoint
					waypoint.setName(name);

					// The waypoint's own Location object is changed in place, so anything holding
					// that object sees the new coordinates.
					if (lat != waypoint.getLocation().getLatitude() || 
							lon != waypoint.getLocation().getLongitude()) {
						Location loc = waypoint.getLocation();
						loc.setLatitude(lat);
						loc.setLongitude(lon);
					}
					// Empty text removes the parameter instead of storing an empty string, so
					// cleared fields leave no key behind.
					if (info.length() > 0) waypoint.addParameter(info, 10);
					else waypoint.removeParametr(10);
					if (street.length() > 0) waypoint.addParameter(street, 16);
					else waypoint.removeParametr(16);
					if (city.length() > 0) waypoint.addParameter(city, 17);
					else waypoint.removeParametr(17);
					if (psc.length() > 0) waypoint.addParameter(psc, 19);
					else waypoint.removeParametr(19);
                    if (region.length() > 0)
                        waypoint.addParameter(region, 18);
                    else
                        waypoint.removeParametr(18);
						
                    // The icon tag is always written, even when it is an empty string.
                    waypoint.addParameter(ibPointIcon.getTag().toString(), 4);

                    // The photo path is stored only when the file actually exists, so an unused
                    // default path is never saved.
                    if (new File(photoUrl).exists())
                        waypoint.addParameter(photoUrl, 8);
                    else
                        waypoint.removeParametr(8);

					// Persists the edited waypoint together with the chosen icon name before the
					// result is returned.
					UtilsGeoData.updateDbWaypoint(waypoint, ibPointIcon.getTag().toString());
					
					setResult(RESULT_OK);
					finish();
					result = true;
				}
				return result;
			}

		}, null, null, getString(R.string.cancel), new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View v, int which) {
				finish();
				return true;
			}
		});
		
		// Shared path for first launch and recreation: the Bundle always holds the values array by
		// this point.
		String[] values = savedInstanceState.getStringArray(KEY_VALUES);
		etName.setText(values[0]);
		ibPointIcon.setTag(values[1]);
		ibPointIcon.setImageBitmap(Images.getIconMapNormal(values[1]));
		etInfo.setText(values[2]);
		etLat.setText(values[3]);
		etLon.setText(values[4]);
		etStreet.setText(values[5]);
		etCity.setText(values[6]);
		etPsc.setText(values[7]);
        etRegion.setText(values[8]);
		
		// A missing or unreadable photo file only logs the error, and the empty image from the
		// layout stays.
		photoUrl = savedInstanceState.getString("photo");
		try {
            Bitmap img = Images.getPreview(URI.create("file://" + photoUrl));
            if (img != null) {
                ibPhoto.setImageBitmap(img);
            }
        } catch (Exception e) {
            Logger.e(TAG, "load image: file://" + photoUrl, e);
        }
		
		// Defaults to true when the flag is absent, matching the intent default.
		allowAddress = savedInstanceState.getBoolean(EXTRA_ADDRESS, true);
		if (!allowAddress) {
			((TextView) findViewById(R.id.text_view_label_address)).setVisibility(View.GONE);

			etStreet.setVisibility(View.GONE);
			etCity.setVisibility(View.GONE);
			etPsc.setVisibility(View.GONE);
            etRegion.setVisibility(View.GONE);
			btnGetAddress.setVisibility(View.GONE);
		}

		allowPhoto = savedInstanceState.getBoolean(EXTRA_PHOTO, true);
		if (!allowPhoto) {
			((TextView) findViewById(R.id.text_view_label_photo)).setVisibility(View.GONE);

			ibPhoto.setVisibility(View.GONE);
			btnTakePhoto.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static waypoint makes the next launch start fresh; getEditedWaypoint
		// returns null after this.
		waypoint = null;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// save new values
		String[] values = new String[9];
		values[0] = etName.getText().toString();
		values[1] = ibPointIcon.getTag().toString();
		values[2] = etInfo.getText().toString();
		values[3] = etLat.getText().toString();
		values[4] = etLon.getText().toString();
		values[5] = etStreet.getText().toString();
		values[6] = etCity.getText().toString();
		values[7] = etPsc.getText().toString();
        values[8] = etRegion.getText().toString();

		savedInstanceState.putStringArray(KEY_VALUES, values);
        savedInstanceState.putString("photo", photoUrl);
    }

	/**
	 * Fills the address fields from the coordinates typed in the form, doing nothing when either
	 * coordinate is 0.0.
	 */
	private void getAddress() {
		final double lat = UtilsGUI.getCoordinateFromEditText(etLat);
		final double lon = UtilsGUI.getCoordinateFromEditText(etLon);
		if (lat != 0.0 && lon != 0.0) {
        	// display progress dialog
    		progressDialog = ProgressDialog.show(
    				this,
        			Loc.get(R.string.working), 
        			Loc.get(R.string.searching), 
        			true, true);
        	// Cancelling drops the thread reference and closes the dialog; the guard makes a
        	// second cancel do nothing.
        	progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
        		@Override
				public void onCancel(DialogInterface dialog) {
					if (searchThread != null) {
						searchThread = null;
						progressDialog.dismiss();
					}
				}
			});

        	searchThread = new Thread(new Runnable() {
        		@Override
        		public void run() {
					try {

						Geocoder geocoder = new Geocoder(EditPointActivity.this);
	    				// The new Location starts as a copy of the last map center point, but only
	    				// the latitude and longitude set next are passed to the geocoder.
	    				Location loc = new Location(A.getMapContent().getLastCenterPoint());
	    				loc.setLatitude(lat);
	    				loc.setLongitude(lon);
	        					
	    				try {
	        				// Asks for at most one address, so only the best match is used.
	        				final List<Address> foundedAddresses = geocoder.getFromLocation(
	        						loc.getLatitude(), loc.getLongitude(), 1);
		
	        				if (foundedAddresses != null && foundedAddresses.size() > 0) {
	            				final Address address = foundedAddresses.get(0);
		
	            				// Geocoder calls block, so they run on this worker thread; view
	            				// updates must go back to the UI thread.
	            				runOnUiThread(new Runnable() {
	            					@Override
									public void run() {
	                					// follow geocoder values
	                					if (address.getUrl() != null ) etInfo.setText(address.getUrl());
	                					
	                					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
	                						if (i == 0) etStreet.setText(address.getAddressLine(i));
	                					}
	                					
	                					// Fields are changed only when the geocoder returns a
	                					// value, so text the user typed is kept where the result
	                					// has none.
	                					if (address.getLocality() != null) etCity.setText(address.getLocality());
	                					if (address.getAdminArea() != null) etRegion.setText(address.getAdminArea());
	                					if (address.getPostalCode() != null) etPsc.setText(address.getPostalCode());
	            					}
	            				});
	        				}
	    				} catch (Exception e) {
	    					// Any geocoder failure, such as no network, is logged and shown as an
	    					// internet problem toast.
	    					Logger.e(TAG, "search on Google, e:" + e.toString());
	    					ManagerNotify.toastInternetProblem();
	    				} finally {
	    					// Runs in finally so the dialog closes on a found address, an empty
	    					// result or an error.
	    					runOnUiThread(new Runnable() {
	    						@Override
	    						public void run() {
	    							progressDialog.dismiss();
	        					}
	    					});
	    				}
					} catch (Exception e) {
					}
        		}
        	});
        	searchThread.start();
        }
	}

	/**
	 * Request codes that onActivityResult uses to tell the coordinate picker, the manual
	 * coordinate editor and the camera apart.
	 */
	private static final int RESULT_NEW_COO = 10100;
    private static final int RESULT_PHOTO = 10003;

	private static final int RESULT_EDIT_COO = 10103;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.v(TAG, "onActivityResult() requestCode: " + requestCode + ", resultCode: " + resultCode + ", intent: " + data);
		
		switch (requestCode) {
		case RESULT_NEW_COO:
			if (resultCode == RESULT_OK && data != null) {
				// The location is read from the static field on GetLocation; data only has to be
				// non-null.
				Waypoint wpt = GetLocation.returnedWaypoint;
				if (wpt != null) {
					Location loc = wpt.getLocation();
					etLat.setText(UtilsFormat.formatLatitude(loc.getLatitude()));
					etLon.setText(UtilsFormat.formatLongitude(loc.getLongitude()));
				}
			}
			break;
		case RESULT_EDIT_COO:
			if (resultCode == RESULT_OK && data != null) {
				// A missing extra falls back to 0, which the OK handler would then reject as an
				// empty coordinate.
				etLat.setText(UtilsFormat.formatLatitude(data.getDoubleExtra("lat", 0)));
				etLon.setText(UtilsFormat.formatLongitude(data.getDoubleExtra("lon", 0)));
			}
			break;
        case RESULT_PHOTO:
            if (resultCode == RESULT_OK) {
                Bitmap thumbnail = null;
                try {
                    final File file = new File(photoUrl);
                    // The file must exist and be modified within the last 60 000 ms; e.g. a photo
                    // written 90 s ago is not shown as a new capture.
                    if (file.exists() && System.currentTimeMillis() - file.lastModified() < 60 * 1000) {
                        Bitmap tmp = Images.
                                getPreview(URI.create("file://" + file.getAbsolutePath()));
                        thumbnail = tmp;
                    }
                } catch (Exception ex) {
                    Logger.e(TAG, "", ex);
                }
                // With no fresh thumbnail the earlier preview stays on the button.
                if (thumbnail != null) {
                    ibPhoto.setImageBitmap(thumbnail);
                }
            }
            break;
		}
	}
}
