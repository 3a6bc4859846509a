/*
 * Adapts a Kotlin one-argument function for the export activity: invoke unboxes the Integer it
 * receives, passes it to onPanelButton and returns Boolean.FALSE.
 */
package app.dataexport;

import com.dradenia.locus.basic.features.dataExport.DataExportActivity;

import kotlin.jvm.functions.Function1;

public final class DataExportCallback implements Function1 {
	public final int variant;
	public final DataExportActivity activity;

	public DataExportCallback(DataExportActivity activity, int variant) {
		this.variant = variant;
		this.activity = activity;
	}

	// every variant forwards the value to the activity in the same way
	@Override
	public final Object invoke(Object o) {
		// A null argument fails on unboxing and a non-Integer fails the cast, both before the
		// activity is reached.
		int value = (Integer) o;
		switch(variant) {
			case 0: activity.onPanelButton(value); break;
			case 1: activity.onPanelButton(value); break;
			case 2: activity.onPanelButton(value); break;
			case 3: activity.onPanelButton(value); break;
			case 4: activity.onPanelButton(value); break;
			default: activity.onPanelButton(value); break;
		}
		return Boolean.FALSE;
	}
}
