/*
 * Lists the trackable items of the cache in GeocachingActivity.wpt, as shown in that activity's
 * Items tab. A tapped row opens its details page, but only when the link starts with the
 * geocaching.com tracking details address. Otherwise a toast names the item.
 */
package weltatra.android.locus.core.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import weltatra.android.geoData.geocaching.GeocachingTravelBug;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.UtilsGeocaching;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.settings.Loc;
import weltatra.android.utils.ManagerNotify;

public class GeocachingItems extends CustomActivity {
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final ArrayList<DataInfo> data = UtilsGeocaching
				.getTravelBugsDataInfo(GeocachingActivity.wpt.geoCachingData); 
		final ListView listView = new ListView(this);
		IconedListAdapter adapter = new IconedListAdapter(this, data, listView);
		adapter.setTextView02Visible(View.GONE, false);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				GeocachingTravelBug gcTb = GeocachingActivity.wpt.geoCachingData
					.getTravelBugs().get(position);
				// Any other srcDetails value, including one that merely contains this address, is
				// not opened.
				if (gcTb.srcDetails.startsWith("http://www.geocaching.com/track/details.aspx?")) {
					Utils.sentUrl(GeocachingItems.this, gcTb.srcDetails);
				} else {
					ManagerNotify.toastShortMessage(Loc.get(R.string.wrong_item_x, gcTb.name));					
				}
			}
		});
		
		setContentView(listView);
	}
	
}
