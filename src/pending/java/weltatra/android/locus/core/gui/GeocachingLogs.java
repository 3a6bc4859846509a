/*
 * Fills the Logs tab of GeocachingActivity with a plain list of the logs of the shared cache
 * GeocachingActivity.wpt, built by UtilsGeocaching.getLogsDataInfo; rows have no click handling,
 * so the list is read-only.
 */
package weltatra.android.locus.core.gui;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.geoData.UtilsGeocaching;

public class GeocachingLogs extends CustomActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ArrayList<DataInfo> data = UtilsGeocaching.getLogsDataInfo(GeocachingActivity.wpt.geoCachingData);
		
		final ListView listView = new ListView(this);
		IconedListAdapter adapter = new IconedListAdapter(this, data, listView);
		listView.setAdapter(adapter);
		
		setContentView(listView);
	}
	
}
