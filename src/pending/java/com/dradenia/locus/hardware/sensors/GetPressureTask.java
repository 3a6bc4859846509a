/*
 * Shows an indeterminate "loading" progress dialog and keeps a pressure sensor listener registered
 * for as long as this fragment lives. start() builds the fragment, attaches the result listener
 * and shows it through the activity. onCreate registers a PressureSensorListener that holds this
 * fragment, and onDestroy unregisters it. The averager and listener are package-visible so that
 * class can reach them.
 */
package com.dradenia.locus.hardware.sensors;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.utils.math.RollingAverage;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.utils.AppContext;

public class GetPressureTask extends DialogFragmentEx {
	
	/**
	 * Static starting method
	 * @param activity activity that started this fragment
	 * @param listener target listener
	 */
	public static void start(CustomActivity activity, PressureListener listener) {
		GetPressureTask fragment = new GetPressureTask();
		// The listener is assigned straight onto the instance before it is shown, not passed
		// through fragment arguments.
		fragment.listener = listener;
		activity.showDialogFragment(fragment, "DIALOG_TAG_PRESSURE_TASK");
	}
	
	/**
	 * Interface for result listener
	 */
	public static interface PressureListener {
		public void onPressureChanged(double pressureHPa);
	}
	
	// class variables
	private ProgressDialog progressDialog;
	private SensorListener sensorListener;
	RollingAverage averager;
	PressureListener listener;
	
	public GetPressureTask() {
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		// Rolling window of 20 readings, created before the sensor listener so it exists when
		// readings arrive.
		averager = new RollingAverage(20);
		sensorListener = new PressureSensorListener(this);
		AppContext.getSensorHandler().registerListener(getActivity(), sensorListener);
	}
	
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		setCancelable(true);

        return progressDialog;
	}

	@Override
	public void onDestroy() {
		// Unregisters the same listener instance through the same sensor handler used in onCreate,
		// before the superclass tears the fragment down.
		AppContext.getSensorHandler().unregisterListener(getActivity(), sensorListener);
		super.onDestroy();
	}
}
