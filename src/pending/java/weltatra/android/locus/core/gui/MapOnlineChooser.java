/*
 * Shows the online map providers as one row per provider name and offers the provider's modes in a
 * popup when a row is tapped. fillListView groups the providers from A.getOnlineManager into
 * dataProv by provider name, keeping only visible modes. It builds one DataInfo per group whose
 * description lists the modes, and sorts the rows. Choosing an unlocked mode sets its id as the
 * online map, repaints and closes; a locked mode only shows a toast.
 */
package weltatra.android.locus.core.gui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

import weltatra.android.gui.ActionItem;
import weltatra.android.gui.QuickAction;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.core.R;
import weltatra.android.maps.online.OnlineProvider;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Images;
import weltatra.android.utils.ManagerNotify;

public class MapOnlineChooser extends CustomActivity {
	
	private ListView listView; 
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
		listView = new ListView(this);
    		    	
    	fillListView();
    	
    	setContentView(listView);
	}
    
    private void fillListView() {
		final Hashtable<String, ArrayList<OnlineProvider>> dataProv = new Hashtable<String, ArrayList<OnlineProvider>>();
		OnlineProvider onlineMap = null;
		for (Enumeration<OnlineProvider> e = A.getOnlineManager().getProviders(); e.hasMoreElements();) {
			onlineMap = e.nextElement();
			ArrayList<OnlineProvider> provs = dataProv.get(onlineMap.getProvider());
			// The key is created before the visibility check, so a provider whose modes are all
			// hidden still produces a row and an empty popup.
			if (provs == null) {
				provs = new ArrayList<OnlineProvider>();
				dataProv.put(onlineMap.getProvider(), provs);
			}
			if (onlineMap.isVisible())
				provs.add(onlineMap);
		}
		
		Enumeration<String> keys = dataProv.keys();
		
		final ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			ArrayList<OnlineProvider> actualProv = dataProv.get(key);
			// Sorting by id means the loop below ends on the mode with the highest id.
			Collections.sort(actualProv, onlineComparator);
			
			DataInfo di = new DataInfo("", "", getImage(key));
			di.addData01 = key;
			// Each pass overwrites name, addData01 and value01 while descriptions accumulate. For
			// modes with ids 3 and 5 the row shows the styled name of id 5, sorts by 5, and
			// describes both modes.
			for (OnlineProvider pr : actualProv) {
				di.setName(pr.getProviderStyledName());
				di.addData01 = pr.getProvider();
				di.addDescription(pr.getMode());
				di.value01 = pr.getId();
			}
			data.add(di);
		}
		
		// Rows are ordered by ascending value01, the highest mode id of each provider; the
		// difference is cast to int.
		Collections.sort(data, new Comparator<DataInfo>() {
			@Override
			public int compare(DataInfo object1, DataInfo object2) {
				return (int) (object1.value01 - object2.value01);
			}
		});
		
		final IconedListAdapter listAdapter = new IconedListAdapter(MapOnlineChooser.this, data, listView);
		listView.setAdapter(listAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// addData01 holds the provider name, which is the same key used in dataProv.
				final String name = (String) data.get(arg2).addData01;
				final ArrayList<OnlineProvider> providers = dataProv.get(name);
								
				// The popup is anchored to the tapped row and gets one item per visible mode, in
				// ascending id order.
				final QuickAction action = new QuickAction(arg1);
				for (int i = 0; i < providers.size(); i++) {
					final OnlineProvider prov = providers.get(i);
					ActionItem item = new ActionItem();
					item.setText(prov.getMode());
					item.setIcon(Images.getImageD(getImage(prov.getProvider())));
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (prov.isLocked()) {
								ManagerNotify.toastLongMessage(R.string.online_provider_locked);
							} else {
								A.getMapContent().setOnlineMap(prov.getId());
								A.getMapContent().repaint();
								action.dismiss();
								MapOnlineChooser.this.finish();
							}
						}
					});
					action.addActionItem(item);
				}
				action.show();
			}
		});
    }
    
    private Comparator<OnlineProvider> onlineComparator = new Comparator<OnlineProvider>() {
		@Override
		public int compare(OnlineProvider object1, OnlineProvider object2) {
			// Ascending order by provider id, computed as a plain subtraction.
			return object1.getId() - object2.getId();
		}
	};
	
	/**
	 * Known provider names map to bundled icons. Any other name is treated as custom and loads a
	 * PNG named after it, so "MyTiles" reads ROOT + "mapsOnline/custom/MyTiles.png". The empty
	 * icon is the fallback.
	 */
	public static Bitmap getImage(String providerName) {
		Bitmap imageB;
		if (providerName.equals("Blank"))
			imageB = Images.getImageB(R.drawable.img_empty_48);
		else if (providerName.equals("OSM"))
			imageB = Images.getImageB(R.drawable.ic_online_map_osm);
		else if (providerName.equals("OSM - regional"))
			imageB = Images.getImageB(R.drawable.ic_online_map_osm);
		else if (providerName.equals("Google"))
			imageB = Images.getImageB(R.drawable.ic_online_map_google);
		else if (providerName.equals("Yahoo"))
			imageB = Images.getImageB(R.drawable.ic_online_map_yahoo);
		else if (providerName.equals("Bing"))
			imageB = Images.getImageB(R.drawable.ic_online_map_bing);
		else if (providerName.equals("OVI-Nokia maps"))
			imageB = Images.getImageB(R.drawable.ic_online_map_ovi);
		else if (providerName.equals("Freemap"))
			imageB = Images.getImageB(R.drawable.ic_online_map_freemap_sk);
		else if (providerName.equals("Yandex"))
			imageB = Images.getImageB(R.drawable.ic_online_map_yandex);
		else if (providerName.equals("Eniro"))
			imageB = Images.getImageB(R.drawable.ic_online_map_eniro);
		else if (providerName.equals("My Topo"))
			imageB = Images.getImageB(R.drawable.ic_online_map_my_topo);
		else if (providerName.equals("Outdoor Active"))
			imageB = Images.getImageB(R.drawable.ic_online_map_outdoor_active);
		else if (providerName.equals("Statkart"))
			imageB = Images.getImageB(R.drawable.ic_online_map_statkart);
		else if (providerName.equals("Maps+"))
			imageB = Images.getImageB(R.drawable.ic_online_map_maps_plus);
		else if (providerName.equals("NearMap"))
			imageB = Images.getImageB(R.drawable.ic_online_map_nearmap);
		else {
			// custom provider, icon is stored next to its definition
			File file = new File(FileSystem.ROOT + "mapsOnline/custom/" + providerName + ".png");
			// BitmapFactory.decodeFile returns null when the file cannot be decoded, and that null
			// is returned as is.
			if (file.exists())
				imageB = BitmapFactory.decodeFile(file.getAbsolutePath());
			else
				imageB = Images.getImageB(R.drawable.img_empty_48);
		} 
		return imageB;
	}
}
