/*
 * Builds the compass screen: it inflates a layout chosen by theme, adds a CompassView to it, and
 * fills dashboard items for coordinates, altitude, speed, accuracy, declination and time to
 * target. Between onStart and onStop it is registered with the guiding and sensor managers.
 * Orientation callbacks store the heading and both tilts, and guide callbacks store the target
 * azimuth and pass the distance on. Both callbacks then push the latest four angles to the compass
 * view through updateCompass. The view and dashboard references are created in onCreateView, so
 * the callbacks rely on it having run first.
 */
package com.dradenia.locus.gui.guiding;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.locus.features.dashboard.DashboardItemView;
import com.dradenia.locus.features.dashboard.UtilsDashboard;
import com.dradenia.locus.gui.activities.GpsCompassActivity;
import com.dradenia.locus.guiding.Guide;
import com.dradenia.locus.guiding.GuidingListener;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.hardware.sensors.SensorListener;
import com.dradenia.locus.hardware.sensors.SensorUtils;
import com.dradenia.locus.utils.AppSettings;

import locus.api.objects.extra.Location;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.AppContext;

public class GuidingFragment extends Fragment implements GuidingListener,
		SensorListener {

	private CompassView compassView;
	private DashboardItemView altitudeItem;
	private DashboardItemView speedItem;
	private DashboardItemView accuracyItem;
	private DashboardItemView timeToTargetItem;
	private DashboardItemView declinationItem;
	private TextView latitudeView, longitudeView;
	private View rootView;

	/**
	 * These hold the most recent values, so either callback can redraw the compass with all four
	 * angles even when it changes only some of them.
	 */
	private float azimuth, bearing, secondBearing, targetBearing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		
		// inflate view
		if (AppSettings.lightTheme) {
			rootView = inflater.inflate(R.layout.compass_fragment_light, null);
		} else {
			rootView = inflater.inflate(R.layout.compass_fragment_dark, null);
		}

		// initialize azimuth and bearing
		azimuth = 0;
		bearing = 0;
		secondBearing = 0;
		targetBearing = 0;

		// main compass view
		compassView = new CompassView(getActivity());
		// The compass view fills the layout's LinearLayout and is created in code rather than
		// inflated.
		LinearLayout linearLayout = (LinearLayout) rootView
				.findViewById(R.id.linearLayoutCompass);
		linearLayout.addView(compassView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// TextView with latitude and longitude
		latitudeView = (TextView) rootView.findViewById(R.id.textViewLatitude);
		longitudeView = (TextView) rootView.findViewById(R.id.textViewLongitude);

		// altitude
		altitudeItem = (DashboardItemView) rootView.findViewById(
				R.id.dashboard_item_view_altitude);
		UtilsDashboard.setupAltitude(altitudeItem);

		// speed
		speedItem = (DashboardItemView) rootView.findViewById(
				R.id.dashboard_item_view_speed);
		UtilsDashboard.setupSpeed(speedItem);

		// accuracy
		accuracyItem = (DashboardItemView) rootView.findViewById(
				R.id.dashboard_item_view_accuracy);
		UtilsDashboard.setupAccuracy(accuracyItem);

		// declination
		declinationItem  = (DashboardItemView) rootView.findViewById(
				R.id.dashboard_item_view_declination);
		UtilsDashboard.setupDeclination(declinationItem);

		// time to target
		timeToTargetItem  = (DashboardItemView) rootView.findViewById(
				R.id.dashboard_item_view_time_to_target);
		// The orientation callback is called once with zeros, which fills the text and dashboard
		// items and draws the compass before any sensor data arrives.
		UtilsDashboard.setupTimeToTarget(timeToTargetItem);

		// initialize compass values
		onOrientationChanged(azimuth, bearing, secondBearing);
		
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// register listeners
		AppContext.getGuidingManager().addListener(this);
		// Registering here and removing the listeners in onStop means no callbacks are received
		// while the fragment is stopped.
		AppContext.getSensorManager().registerListener(getActivity(), this);
	}
	
	@Override
	public void onStop() {
		super.onStop();

		// remove listeners
		AppContext.getGuidingManager().removeListener(this);
		AppContext.getSensorManager().unregisterListener(getActivity(), this);
	}

	@Override
	public final void onGuideUpdate(Guide guide, String targetName,
			float azimuth, double distance) {

		// save values
		this.targetBearing = azimuth;
		compassView.setDistance(distance);
		// Time to target is the distance divided by the speed, times 1000: a distance of 500 at a
		// speed of 2 gives 250000. At a speed of 1 or below, 0 is shown.
		if (LocationProvider.getSpeed() > 1) {
			long timeToTarget = (long)(distance / (double) LocationProvider.getSpeed() * 1000l);
			UtilsDashboard.setTimeToTarget(timeToTargetItem, timeToTarget);
		} else {
			UtilsDashboard.setTimeToTarget(timeToTargetItem, 0l);
		}

		// update declination
		UtilsDashboard.setDeclination(declinationItem, SensorUtils.getDeclination(), false);

		// update compass view
		updateCompass();
	}

	@Override
	public final void onOrientationChanged(float azimuth, float bearing,
			float secondBearing) {

		// get current location
		Location loc = LocationProvider.getLastLocation();

		// Values are stored before updateCompass, which reads the fields rather than its
		// parameters.
		this.azimuth = azimuth;
		this.bearing = bearing;
		this.secondBearing = secondBearing;
		
		// set values in text views
		getActivity();
		GpsCompassActivity.setCoordinates(loc, latitudeView, longitudeView);

		// The three dashboard items are refreshed from the same last location on every orientation
		// change.
		UtilsDashboard.setAltitude(altitudeItem, loc);
		UtilsDashboard.setSpeed(speedItem, loc);
		UtilsDashboard.setAccuracy(accuracyItem, loc);

		updateCompass();
	}

	@Override
	public final void onValueChanged(float value) {
	}

	@Override
	public final void onPositionChanged(float lat, float lon) {
		// ignore
	}

	@Override
	public final void onEnabled() {
		// ignore
	}

	@Override
	public final void onDisabled() {
		// ignore
	}

	/**
	 * Only orientation is requested here; needsPosition and needsRawValues both return false.
	 */
	@Override
	public final boolean needsOrientation() {
		return true;
	}

	@Override
	public final void onReset() {
		// ignore
	}

	@Override
	public final boolean needsPosition() {
		return false;
	}

	@Override
	public final boolean needsRawValues() {
		return false;
	}

	private void updateCompass() {
		// The argument order matches setValues: target, azimuth, first bearing, second bearing.
		compassView.setValues(targetBearing, azimuth, bearing, secondBearing);
	}
}
