/*
 * Hosts the map manager screen: a tab activity with online, offline and download tabs, each backed
 * by its own activity, plus home and info buttons in the title bar. Other screens open it through
 * the static show methods, which put the wanted tab id in EXTRA_TAB. Without that extra, onCreate
 * reopens the tab index that onDestroy saved in preferences, so the last active tab carries over
 * between launches.
 */
package weltatra.android.locus.core.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import weltatra.android.gui.extension.CustomTabActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.services.MapDownloadService;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.Utils;

public class MapManager extends CustomTabActivity {
	
	// intent constants
	public static final String EXTRA_TAB = "EXTRA_TAB";
	/**
	 * Tab ids are numeric strings because onCreate parses EXTRA_TAB with Utils.parseInt and uses
	 * the result as a tab index; each value must equal the position at which its tab is added.
	 */
	public static final String TAB_ONLINE = "0";
	public static final String TAB_OFFLINE = "1";
	public static final String TAB_DOWNLOAD = "2";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map_manager);
		UtilsGUI.insertAdvertisement(this);

		// title
		((TextView)findViewById(R.id.title_text)).setText(R.string.map_manager);
		
		// set handler for clicking
		View.OnClickListener mOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_home:
					Utils.callHome(MapManager.this);
					break;
				case R.id.btn_info:
					Utils.callInfo(MapManager.this, "http://maps-app.example/?page_id=8");
					break;
				}
			}
		};
		
		// set handler for long clicking
		View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				switch (v.getId()) {
				case R.id.btn_home:
					Utils.showButtonHint(MapManager.this, v, R.string.hint_btn_home);
					break;
				case R.id.btn_info:
					Utils.showButtonHint(MapManager.this, v, R.string.hint_btn_info);
					break;
				}
				return true;
			}
		};
		
		// set buttons
		UtilsGUI.setButtons(this, new int[]{
				R.id.btn_home,
				R.id.btn_info}, mOnClickListener, mOnLongClickListener);

		TabHost tabHost = getTabHost();
		View w = tabHost.getTabWidget();
		w.setBackgroundColor(Color.BLACK);
		
		// add online tab
		tabHost.addTab(tabHost.newTabSpec(TAB_ONLINE).setIndicator(buildIndicator(
				R.string.online_maps)).setContent(new Intent(this,MapOnlineChooser.class)));
		// add offline tab
		tabHost.addTab(tabHost.newTabSpec(TAB_OFFLINE).setIndicator(buildIndicator(
				R.string.user_maps)).setContent(new Intent(this,MapOfflineChooser.class)));
		// add download tab
		addDownloadTab();
		
		// at the end select activated tab
		String lastTab = getIntent().getStringExtra(EXTRA_TAB);
		// showMapsLast passes a null id and lands here, restoring the saved index or 0, the online
		// tab.
		if (lastTab == null)
			tabHost.setCurrentTab(Settings.getPrefInt("KEY_I_MAP_MANAGER_TAB_LAST_ACTIVE", 0));
		else
			tabHost.setCurrentTab(Utils.parseInt(lastTab));
	}
	
	/**
	 * Adds the download tab, showing map creation progress if it is running
	 */
	protected void addDownloadTab() {
		TabHost tabHost = getTabHost();
		// Decided once, when the tabs are built: while the download service runs, the tab shows
		// the creation progress screen instead of the area selection list.
		if (MapDownloadService.isRunning()) {
			tabHost.addTab(tabHost.newTabSpec(TAB_DOWNLOAD).setIndicator(buildIndicator(
					R.string.download_map)).setContent(new Intent(this, MapCreatorScreenCreate.class)));
		} else {
			tabHost.addTab(tabHost.newTabSpec(TAB_DOWNLOAD).setIndicator(buildIndicator(
					R.string.download_map)).setContent(new Intent(this, MapDownload.class)));
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Saved here and read back in onCreate under the same key, so both places must keep using
		// the same key string.
		Settings.setPrefInt("KEY_I_MAP_MANAGER_TAB_LAST_ACTIVE", getTabHost().getCurrentTab());
	}
    
    private View buildIndicator(int textRes) {
    	// Passing false for attachToRoot returns the inflated view unattached, leaving the TabHost
    	// to add it as the indicator.
    	final TextView indicator = (TextView)getLayoutInflater().inflate(
    			R.layout.tab_indicator, getTabWidget(), false);
    	indicator.setText(textRes);
    	return indicator;
    }
    
    
    // ACTIVITY CALLING
    
    public static void showMapsLast(Activity activity) {
    	showTab(activity, null);
    }
    
    public static void showMapsOnline(Activity activity) {
    	showTab(activity, TAB_ONLINE);
    }
    
    public static void showMapsOffline(Activity activity) {
    	showTab(activity, TAB_OFFLINE);
    }
    
    /**
     * MapDownload's continue item calls this with true.
     */
    public static void showMapsDownload(Activity activity, boolean killParent) {
    	// With killParent set, the calling activity is finished before the manager opens, so Back
    	// does not return to it.
    	if (killParent)
    		activity.finish();
    	showTab(activity, TAB_DOWNLOAD);
    }
    
    private static void showTab(Activity activity, String tabId) {
		Intent intent = new Intent(activity, MapManager.class);
		// For showMapsLast tabId is null, so getStringExtra in onCreate returns null and the saved
		// tab is used.
		intent.putExtra(EXTRA_TAB, tabId);
		activity.startActivity(intent);    	
    }
}
