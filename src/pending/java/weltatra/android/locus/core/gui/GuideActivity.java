/*
 * Hosts one tab running GuidingScreen, titled with the name of the current guiding target, or with
 * the no_target text when no target is set. A home button returns through Utils.callHome, and the
 * menu opens SettingScreens with type 6.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import weltatra.android.gui.extension.CustomTabActivity;
import weltatra.android.guiding.GuidingScreen;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.settings.SettingScreens;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.settings.Loc;
import weltatra.android.locus.core.utils.A;

public class GuideActivity extends CustomTabActivity {

	private static final int MENU_SETTINGS = 0;	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_custom);
		
		// set activity title
		TextView title = (TextView) findViewById(R.id.title_text);
		// The target is fetched twice from the guiding content; a null target selects the
		// no_target string.
		title.setText(A.getGuidingContent().getTargetWaypoint() != null ? A.getGuidingContent().getTargetWaypoint().getName() : getString(R.string.no_target));
		
		TabHost tabHost = getTabHost();

        // Tab for guiding
        TextView tabGuide = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator, getTabWidget(), false);
        tabGuide.setText(R.string.name);
        // The tab content is an intent, so GuidingScreen runs as its own activity inside the tab.
        tabHost.addTab(tabHost.newTabSpec("GUIDE")
                .setIndicator(tabGuide)
                .setContent(new Intent(this, GuidingScreen.class)));
		
		(((ImageView) findViewById(R.id.btn_home))).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Utils.callHome(GuideActivity.this);				
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The label is resolved through Loc.get here, while GpsActivity passes the resource ID
		// directly.
		menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, Loc.get(R.string.settings));		
       	menu.findItem(MENU_SETTINGS).setIcon(android.R.drawable.ic_menu_preferences);
        return true;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// call Settings
			case MENU_SETTINGS:
				Intent intent = new Intent(this, SettingScreens.class);
				// Passes the value 6 under the "type" extra to SettingScreens.
				intent.putExtra("type", 6);
				startActivity(intent);
				// Returning true marks the selection as handled; any other item ID falls through
				// to false.
				return true;
		}
		return false;
	}		
}
