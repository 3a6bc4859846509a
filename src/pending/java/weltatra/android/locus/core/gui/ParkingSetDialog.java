/*
 * Activity that collects a parking spot (location, start time, note, optional photo and optional
 * alarm delay) in a custom dialog and hands it to ParkingService as intent extras when OK is
 * pressed. onCreate either restores a saved Bundle or builds one from live GPS or the map centre,
 * then pushes every value into the widgets through the same code path. Location picking and photo
 * capture run as child activities whose results come back in onActivityResult. While the activity
 * is started it also listens for GPS fixes, which replace the location only when the source is
 * GPS.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.hardware.location.LocationEventListener;
import weltatra.android.hardware.location.SatellitePosition;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.services.ParkingService;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.UtilsFormat;

public class ParkingSetDialog extends CustomActivity implements LocationEventListener {
    
    private static final String TAG = "ParkingSetDialog";
    
    /**
     * Fixed target file for camera output; the capture intent writes here and onActivityResult
     * reads it back when the camera returns no thumbnail.
     */
    public static String PARKING_IMG_PATH = FileSystem.ROOT + "data/photo_parking/"+"parking.png";
    public static final String EXTRA_SHOW_TOOLS_ON_CLOSE = "EXTRA_SHOW_TOOLS_ON_CLOSE";
    
    /**
     * 10104 means GPS and 10105 means map centre, as getSourceText maps them; onLocationChanged
     * checks this value before replacing the location.
     */
    private int actualSource;
    private Location actualLoc;
    
    private TextView tvSource;
    private TextView tvDesc;
    private Button btnChange;
    private TimePicker tpStart;
    private EditText etDescription;
    private ImageView ivPhoto;
    private Button btnTakePhoto;
    private Bitmap parkingPhoto;
    private CheckBox chbEnableAlarm;
    private Spinner sAlarmHours;
 
    private Spinner sAlarmMinutes;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.custom_dialog);
	View v = View.inflate(this, R.layout.layout_parking_activity, null);

	// With no saved state a fresh Bundle is filled with defaults, so the restore code below always
	// reads one set of keys whether the activity is new or recreated.
	if (savedInstanceState == null) {
	    savedInstanceState = new Bundle();

	    // fill actual location
	    if (A.getLocationState().isActuallyHardwareGpsOn()) {
		savedInstanceState.putInt("source", 10104);
		savedInstanceState.putDouble("lat", A.getLocationState().getLocation().getLatitude());
		savedInstanceState.putDouble("lon", A.getLocationState().getLocation().getLongitude());
		savedInstanceState.putFloat("acc", A.getLocationState().getLocation().getAccuracy());
	    } else {
		savedInstanceState.putInt("source", 10105);
		savedInstanceState.putDouble("lat", A.getMapContent().getActualMapLayer().getLocationCentre().getLatitude());
		savedInstanceState.putDouble("lon", A.getMapContent().getActualMapLayer().getLocationCentre().getLongitude());
		savedInstanceState.putFloat("acc", 0);
	    }

	    // fill empty description
	    savedInstanceState.putString("desc", "");

	    // fill actual time
	    Date date = new Date();
	    savedInstanceState.putInt("hour", date.getHours());
	    savedInstanceState.putInt("min", date.getMinutes());

	    // fill alarm data
	    savedInstanceState.putBoolean("alarm", false);
	    // These are spinner positions, not hour or minute values: position 1 of the hours array
	    // and position 0 of the minutes array.
	    savedInstanceState.putInt("alarmHours", 1);
	    savedInstanceState.putInt("alarmMinutes", 0);
	}

	tvSource = (TextView) v.findViewById(R.id.textViewSource);
	tvDesc = (TextView) v.findViewById(R.id.textViewDesc);
	btnChange = (Button) v.findViewById(R.id.buttonChange);
	btnChange.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(ParkingSetDialog.this, 
			GetLocation.class);
		intent.putExtra(String.valueOf(10106), false);
		// Request code 10100 is matched in onActivityResult to take the picked location.
		startActivityForResult(intent, 10100);
	    }
	});
	
	tpStart = (TimePicker) v.findViewById(R.id.timePickerStart);
	tpStart.setIs24HourView(true);
	
	etDescription = (EditText) v.findViewById(R.id.editTextDescription);
	ivPhoto = (ImageView) v.findViewById(R.id.image_view_photo);
	byte[] photoByteArr = savedInstanceState.getByteArray("photo");
	if (photoByteArr != null) {
	    parkingPhoto = BitmapFactory.decodeByteArray(photoByteArr, 0, photoByteArr.length);
	    ivPhoto.setImageBitmap(parkingPhoto);
	}
	
	btnTakePhoto = (Button) v.findViewById(R.id.button_take_photo);
	btnTakePhoto.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera may save the full image to PARKING_IMG_PATH and return no
		// data, which is why onActivityResult has a file-based fallback.
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PARKING_IMG_PATH)));
		startActivityForResult(intent, 10003);
	    }
	});
	
	chbEnableAlarm = (CheckBox) v.findViewById(R.id.checkBoxEnableAlarm);
	chbEnableAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		sAlarmHours.setEnabled(isChecked);
		sAlarmMinutes.setEnabled(isChecked);
	    }
	});
	sAlarmHours = (Spinner) v.findViewById(R.id.spinnerAlarmHours);
	sAlarmMinutes = (Spinner) v.findViewById(R.id.spinnerAlarmMinutes);
	
	CustomDialog.setTitle(this, 
		getText(R.string.parking), Images.getImageB(R.drawable.ic_parking_default), 
		R.drawable.ic_cancel_default, new CustomDialog.OnClickListener() {
	    
	    @Override
	    public boolean onClick(CustomDialog dialog, View v, int btn) {
		finishCancel();
		return false;
	    }
	});
	
	CustomDialog.setContent(this, v);
	CustomDialog.setBottom(this, getString(R.string.ok), new CustomDialog.OnClickListener() {
	    
	    @Override
	    public boolean onClick(CustomDialog dialog, View v, int which) {
		// All parking data leaves this activity only through this service intent; nothing is
		// returned through setResult on this path.
		Intent intent = new Intent(ParkingSetDialog.this, ParkingService.class);
		intent.putExtra("EXTRA_SOURCE", actualSource);
		intent.putExtra("EXTRA_LAT", actualLoc.getLatitude());
		intent.putExtra("EXTRA_LON", actualLoc.getLongitude());
		intent.putExtra("EXTRA_ACC", actualLoc.getAccuracy());
		
		// Starts from the current moment and overwrites only hour and minute, so seconds and
		// milliseconds stay from now: at 16:05:42 with the picker on 14:30, the time sent is today
		// 14:30:42.
		Date date = new Date();
		date.setHours(tpStart.getCurrentHour());
		date.setMinutes(tpStart.getCurrentMinute());
		intent.putExtra("EXTRA_TIME", date.getTime());
		
		intent.putExtra("EXTRA_DESC", etDescription.getText().toString());
		intent.putExtra("EXTRA_HAVE_PHOTO", parkingPhoto != null);
		
		if (chbEnableAlarm.isChecked()) {
		   // The spinner position indexes the matching string array and the text is parsed to a
		   // number.
		   int hours = Utils.parseInt(getResources().getStringArray(
			R.array.alarmHours)[sAlarmHours.getSelectedItemPosition()]);
		   int minutes = Utils.parseInt(getResources().getStringArray(
				R.array.alarmMinutes)[sAlarmMinutes.getSelectedItemPosition()]);
		   // Alarm delay in minutes: 1 hour and 30 minutes gives 90. The extra is left out
		   // entirely when the box is unchecked.
		   intent.putExtra("EXTRA_ALARM_AFTER", hours*60 + minutes);
		}
		startService(intent);
		finish();
		return true;
	    }
	}, null, null, getString(R.string.cancel), new CustomDialog.OnClickListener() {
	    
	    @Override
	    public boolean onClick(CustomDialog dialog, View v, int which) {
		finishCancel();
		return true;
	    }
	});
		
	// The source is stored before setLocation runs, because setLocation reads actualSource to pick
	// the source label.
	actualSource   = savedInstanceState.getInt("source");
	Location loc = new Location("ParkingSetDialog");
	loc.setLatitude(savedInstanceState.getDouble("lat"));
	loc.setLongitude(savedInstanceState.getDouble("lon"));
	loc.setAccuracy(savedInstanceState.getFloat("acc"));
	setLocation(loc);
	
	tpStart.setCurrentHour(savedInstanceState.getInt("hour"));
	tpStart.setCurrentMinute(savedInstanceState.getInt("min"));
	etDescription.setText(savedInstanceState.getString("desc") != null ? savedInstanceState.getString("desc") : "");
	
	// When the saved flag is false the box is checked first so that performClick below unchecks
	// it, firing the listener that disables both spinners.
	if (!savedInstanceState.getBoolean("alarm")) {
	    chbEnableAlarm.setChecked(true);
	}
	// performClick toggles the box and runs the change listener, so the spinners' enabled state
	// follows the final checkbox state.
	chbEnableAlarm.performClick();
	sAlarmHours.setSelection(savedInstanceState.getInt("alarmHours"));
	sAlarmMinutes.setSelection(savedInstanceState.getInt("alarmMinutes"));
    }
    
    public void finishCancel() {
	setResult(RESULT_CANCELED);
	finish();
	// finish() only queues the close, so the optional main-screen dialog can still be requested
	// afterwards.
	if (getIntent().getBooleanExtra(EXTRA_SHOW_TOOLS_ON_CLOSE, false))
	    A.getMain().showDialog(5);
    }
    
    /**
     * Replaces the held location and refreshes both labels; callers must set actualSource first,
     * since the source label comes from it.
     */
    private void setLocation(Location location) {
	actualLoc = location;
	tvSource.setText(getSourceText(actualSource));
	// Accuracy is formatted as a distance, so a map-centre location shows its stored accuracy of
	// 0.
	tvDesc.setText(Html.fromHtml("<b>" + getString(R.string.accuracy) + "</b> - " + UtilsFormat.formatDistance(location.getAccuracy(), false)
		+ "<br /><b>" + getString(R.string.latitude) + "</b> - " + UtilsFormat.formatLatitude(location.getLatitude())
		+ "<br /><b>" + getString(R.string.longitude) + "</b> - " + UtilsFormat.formatLongitude(location.getLongitude())
		));
    }
    
    /**
     * Static so other code can label a stored source; it resolves strings through A.getMain()
     * rather than this activity. Any unknown code shows "-".
     */
    public static String getSourceText(int actualSource) {
	switch (actualSource) {
	case 10104:
	    return A.getMain().getString(R.string.gps);
	case 10105:
	    return A.getMain().getString(R.string.map_center);
	default:
	    return "-";
	}
    }

    @Override
    public void onStart() {
	super.onStart();
	// Registered only between onStart and onStop, so no GPS updates reach the dialog while it is
	// hidden.
	A.getLocationState().addLocationChangeListener(this);
    }

    @Override
    public void onStop() {
	super.onStop();
	A.getLocationState().removeLocationChangeListener(this);
    }

    @Override
    public void onLocationChanged(Location location) {
	// Fixes are ignored when the source is the map centre or a picked location, so a user choice
	// is never overwritten by GPS.
	if (actualSource == 10104)
	    setLocation(location);
    }
    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onGpsStatusChanged(int event, ArrayList<SatellitePosition> satList) {}

    @Override
    public int getPriority() {
	return 0;
    }
    
    @Override
    public void onSaveInstanceState(Bundle sis) {
	// Writes the same keys onCreate reads, so a recreated activity restores exactly what the
	// widgets showed.
	sis.putInt("source", actualSource);
	sis.putDouble("lat", actualLoc.getLatitude());
	sis.putDouble("lon", actualLoc.getLongitude());
	sis.putFloat("acc", actualLoc.getAccuracy());
	sis.putInt("hour", tpStart.getCurrentHour());
	sis.putInt("min", tpStart.getCurrentMinute());
	sis.putString("desc", etDescription.getText().toString());
	sis.putBoolean("alarm", chbEnableAlarm.isChecked());
	sis.putInt("alarmHours", sAlarmHours.getSelectedItemPosition());
	sis.putInt("alarmMinutes", sAlarmMinutes.getSelectedItemPosition());
	if (parkingPhoto != null) {
	    // The photo travels as encoded bytes in the Bundle; onCreate decodes them back with
	    // BitmapFactory.
	    sis.putByteArray("photo", Images.getBitmapAsByte(parkingPhoto));
	}
    }

    /**
     * Handles results from the location picker and the camera
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	Logger.v(TAG, "onActivityResult() requestCode: " + requestCode + ", resultCode: " + resultCode + ", intent: " + intent);
	if (requestCode == 10100) {
	    if (resultCode == RESULT_OK && intent != null) {
		// The picked point is read from static fields on GetLocation, not from the returned
		// intent; a non-null intent is still required to accept it.
		actualSource = GetLocation.returnedType;
		setLocation(GetLocation.returnedWaypoint.getLocation());
	    }

	} else if (requestCode == 10003) {
	    if (resultCode == RESULT_OK) {
		Bitmap photo = null;
		if (intent != null && intent.getExtras() != null) {
		    // A "data" extra from the camera is used directly as the photo.
		    photo = (Bitmap) intent.getExtras().get("data");
		} else {
		    try {
			File newFile = new File(PARKING_IMG_PATH);
			if (newFile.exists()) {
			    // accept only a photo written within the last minute
			    if (System.currentTimeMillis() - newFile.lastModified() < 60000) {
				URI uri = URI.create("file://" + newFile.getAbsolutePath());
				photo = Images.getPreview(uri);
			    }
			}
		    } catch (Exception e) {
			// On any failure the photo stays null, so the previously shown photo is kept.
			Logger.e(TAG, "", e);
		    }
		}

		// A cancelled or empty result leaves the existing parkingPhoto untouched.
		if (photo != null) {
		    parkingPhoto = photo;
		    ivPhoto.setImageBitmap(parkingPhoto);
		}
	    }
	}
    }
}
