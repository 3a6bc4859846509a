/*
 * Builds a fixed list of add-on entries, arranged as rows that carry only a title followed by the
 * entries under them, and shows it in a titled panel with a back button. Each entry gets a title,
 * a description resource, an icon, a package name and a download URL, plus a status icon when that
 * package is installed on the device. Clicks go to AddonItemClickListener, which receives the same
 * item list, so list positions map directly to entries.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradenia.locus.utils.ViewUtils;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.utils.BroadcastUtils;
import weltatra.android.locus.core.utils.DrawableUtils;

public class MenuAddons extends ASlidingFragment {
	
	@Override
	protected final void onShow() {
		
	}

	@Override
	protected final void onHide() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getActivity() is null when the fragment is not attached, and every call below would then
		// fail.
		Activity activity = getActivity();
		
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		// This first entry has an empty package name and an empty download URL, unlike the named
		// add-ons below.
		items.add(MenuAddons.createAddonItem(activity, activity.getString(R.string.search_for_other_addons), R.string.search_for_other_addons_desc,
				R.drawable.ic_launcher_addon_empty, "", ""));
		
		// Rows built with id Long.MAX_VALUE and a single text carry no description, icon or
		// package; each one labels the add-on entries added after it.
		items.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.community) + " - " + activity.getString(R.string.geocaching)));
		items.add(MenuAddons.createAddonItem(activity, "Geocaching4Locus", R.string.addon_gc4locus,
				R.drawable.ic_launcher_addon_gc4locus, "com.devalpha.geocaching4locus", ""));
		items.add(MenuAddons.createAddonItem(activity, "GeoGet Database", R.string.addon_geoget_data_desc,
				R.drawable.ic_launcher_addon_geoget_database, "net.devbeta.locusaddon.geogetdatabase", ""));
		items.add(MenuAddons.createAddonItem(activity, "GSAK Database", R.string.addon_gsak_data_desc,
				R.drawable.ic_launcher_addon_gsak_database, "net.devbeta.locusaddon.gsakdatabase", ""));
		
		items.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.community) + " - " + activity.getString(R.string.various)));
		items.add(MenuAddons.createAddonItem(activity, "Latitude History", R.string.addon_latitude_history,
				R.drawable.ic_launcher_addon_latitude, "net.devbeta.locusaddon.latitudehistory", ""));
		items.add(MenuAddons.createAddonItem(activity, "Foursquare4Locus", R.string.addon_foursquare_desc,
				R.drawable.ic_launcher_addon_foursquare, "cz.devgamma.foursquarelocus", ""));
		items.add(MenuAddons.createAddonItem(activity, "Freemap.sk", R.string.addon_freemap,
				R.drawable.ic_launcher_addon_freemapsk, "sk.freemap.locus.addon.routePlanner", ""));
		items.add(MenuAddons.createAddonItem(activity, "GpsTrace", R.string.addon_gpstrace,
				R.drawable.ic_launcher_addon_gpstrace, "com.vsy.gpstrace4locus", ""));
		
		items.add(new ListItem(Long.MAX_VALUE, "Help Service Remote Sensing, Ltd."));
		items.add(MenuAddons.createAddonItem(activity, "Parcel Info", R.string.addon_parcel_info, R.drawable.ic_launcher_addon_parcel_info, "cz.hsrs.parcelinfo", ""));
		items.add(MenuAddons.createAddonItem(activity, "HS-CAT", R.string.addon_hs_cat, R.drawable.ic_launcher_addon_hs_cat, "cz.hsrs.hscat", ""));
		
		items.add(new ListItem(Long.MAX_VALUE, "Sample Apps Ltd."));
		items.add(MenuAddons.createAddonItem(activity, "Contacts", R.string.addon_contact_desc, R.drawable.ic_launcher_addon_contacts, "devdelta.android.locus.addon.contacts", ""));
		items.add(MenuAddons.createAddonItem(activity, "Augmented reality", R.string.addon_ar_desc, R.drawable.ic_launcher_addon_ar, "devdelta.android.locus.addon.ar", ""));
		
		// The order of items in the list is the order of the rows on screen.
		ListView listView = DialogUtils.createListView(activity, false, items);
		
		ViewUtils.setupList(listView);
		// The listener gets this same list instance and the activity, so clicked positions index
		// into items.
		listView.setOnItemClickListener(new AddonItemClickListener(this, activity, items));
		
		// wrapWithTitleRes also adds a bottom back button bound to this fragment.
		return wrapWithTitleRes(listView, R.string.addons);
	}
	
	// H E L P E R S
	
	private static ListItem createAddonItem(Activity activity, String title, int descResId, int iconResId,
			String packageName, String downloadUrl) {
		
		// packageName and downloadUrl are set as public fields on the item, for later use by
		// whatever handles the click.
		ListItem item = new ListItem(title);
		item.setDescription(activity.getString(descResId));
		item.setIcon(iconResId);
		item.packageName = packageName;
		item.downloadUrl = downloadUrl;
		// The installed check runs once, when the view is built, so an add-on installed while the
		// menu is open shows no status icon until onCreateView runs again.
		if (BroadcastUtils.isAppInstalled(packageName)) {
			item.setStatusIcon(DrawableUtils.getDrawable(R.drawable.ic_ok_alt));
		}
		return item;
	}
}
