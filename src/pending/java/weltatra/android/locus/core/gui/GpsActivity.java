/*
 * Hosts a single tab that runs SatelliteScreen under a satellites title, plus a home button and an
 * options menu. The menu opens either the app's SettingScreens with type 5 or the system
 * location-source settings.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import weltatra.android.gui.extension.CustomTabActivity;
import weltatra.android.gui.location.SatelliteScreen;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.settings.SettingScreens;
import weltatra.android.locus.core.utils.Utils;

public class GpsActivity extends CustomTabActivity {

	private static final int MENU_SETTINGS = 0;
	private static final int MENU_SYSTEM_GPS = 1;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_custom);
		
		// set activity title
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.satellites);
		
		TabHost tabHost = getTabHost();

        // Tab for satellites
        TextView tabSatellites = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator, getTabWidget(), false);
        tabSatellites.setText(R.string.satellites);
        // The tab content is an intent, so SatelliteScreen runs as its own activity inside the
        // tab.
        tabHost.addTab(tabHost.newTabSpec("GPS")
                .setIndicator(tabSatellites)
                .setContent(new Intent(this, SatelliteScreen.class)));
		
		(((ImageView) findViewById(R.id.btn_home))).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The home button hands control to Utils.callHome with this activity as context.
				Utils.callHome(GpsActivity.this);				
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item IDs are also the switch keys in onOptionsItemSelected, and the order values put
		// settings before GPS.
		menu.add(Menu.NONE, MENU_SETTINGS, 0, R.string.settings);
       	menu.findItem(MENU_SETTINGS).setIcon(android.R.drawable.ic_menu_preferences);
       	menu.add(Menu.NONE, MENU_SYSTEM_GPS, 1, R.string.gps);
       	menu.findItem(MENU_SYSTEM_GPS).setIcon(android.R.drawable.ic_menu_compass);
        return true;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// call Settings
			case MENU_SETTINGS:
				Intent intent = new Intent(this, SettingScreens.class);
				// Passes the value 5 under the "type" extra to SettingScreens.
				intent.putExtra("type", 5);
				startActivity(intent);
				break;
				
			// call System GPS settings
			case MENU_SYSTEM_GPS:
				// Opens the system screen for location-source settings.
				Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(i);
				break;
		}
		return false;
	}		
}
