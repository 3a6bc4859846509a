/*
 * Builds the left-hand list of online map providers for a dual-screen map manager and handles
 * taps, item menus and dialog results. buildItems picks one grouping from the current mode: by
 * provider group, by country, by category, or by recent and most frequent use. It fills root items
 * with sub items made by createItemForType, then drops empty roots and sorts everything. Each sub
 * item keeps its OnlineProvider in tag, which onItemClick and showItemMenu cast back.
 * onActivityResult stores text returned for request codes 64 and 0.
 */
package com.dradenia.locus.gui.activities.maps;

import android.content.Context;
import android.content.Intent;
import android.support.v7.internal.view.menu.t;
import android.text.Spanned;
import android.view.View;

import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItem;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemRoot;
import com.dradenia.locus.gui.custom.dualScreen.DualAdapterItemSub;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenAdapter;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.AppSettings;
import com.dradenia.locus.utils.geo.CountryUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.ProviderUsageStats;
import weltatra.android.locus.core.maps.control.MapOnlineController;
import weltatra.android.locus.core.maps.online.OnlineProvider;
import weltatra.android.locus.core.maps.online.OnlineProviders;
import weltatra.android.locus.core.maps.online.category.ProviderCategories;
import weltatra.android.locus.core.utils.ValueUtils;

public class MapOnlineChooser extends MapChooserBase {
	
	/**
	 * Read once in the constructor. createItemForType marks the item whose provider id matches it
	 * as selected, so a default changed later shows only in a newly built chooser.
	 */
	private int defaultProviderId;
	/**
	 * Time in milliseconds, set in onItemClick just before the background work is queued.
	 */
	long downloadStartTime;
	/**
	 * Id of the provider whose 'valid for' hours are being edited. onActivityResult reads it for
	 * request code 0, so it must hold that provider before the dialog returns.
	 */
	int providerId;
	
	public MapOnlineChooser() {
		super();
		defaultProviderId = MapController.getDefaultProviderId();
	}
	
	/**
	 * Left empty: this chooser takes no action for this event.
	 */
	@Override
	protected final void onItemAction(DualAdapterItemSub item) {
	}
	
	@Override
	protected final Spanned getTitleText() {
		return null;
	}
	
	@Override
	protected final ArrayList buildItems() {
		final ArrayList arrayList = new ArrayList();
		// Mode codes are 2001 by provider group, 2003 by country, 2004 by category, and 2005 by
		// last and most used. Any other value leaves the list empty.
		int mode = getMode();
		if (mode == 2001) {
			addGroupedByProvider(arrayList);
		} else if (mode == 2003) {
			addGroupedByCountry(arrayList);
		} else if (mode == 2004) {
			addGroupedByCategory(arrayList);
		} else if (mode == 2005) {
			// Hidden header root keyed "0" holding up to five last used providers. It is added
			// only when at least one visible provider was found.
			DualAdapterItemRoot root = new DualAdapterItemRoot("0", 0, getString(R.string.last_used), null);
			root.setDisplayMode(DualAdapterItemRoot.DisplayMode.HEADER);
			root.hide();
			addTopItems(root, 5, ProviderUsageStats.getInstance().getLastUsed());
			if(root.getSubItems().size() > 0) {
				arrayList.add(root);
			}
			
			// Same as above for the ten most used providers, keyed "1".
			root = new DualAdapterItemRoot("1", 1, getString(R.string.most_used), null);
			root.setDisplayMode(DualAdapterItemRoot.DisplayMode.HEADER);
			root.hide();
			addTopItems(root, 10, ProviderUsageStats.getInstance().getMostUsed());
			if(root.getSubItems().size() > 0) {
				arrayList.add(root);
			}
		}
		
		// Each root description that is not empty is wrapped in a red font tag; in mode 2001 this
		// may be the 'various' label.
		Iterator iterator = arrayList.iterator();
		while (iterator.hasNext()) {
			DualAdapterItemRoot item = (DualAdapterItemRoot) iterator.next();
			if (item.getDescription() != null && item.getDescription().length() > 0) {
				((DualAdapterItem) item).setDescription(
						"<font color=\"red\">" + item.getDescription() + "</font>");
			}
		}
		
		final ItemComparator comparator = new ItemComparator(this);
		// Walks backward so that removing an empty root does not shift indices still to visit. For
		// example, with three roots where index 1 is empty: index 2 is sorted, index 1 is removed,
		// then index 0 is sorted.
		for (int i = arrayList.size() - 1; i >= 0; i -- ) {
			final ArrayList subItems = ((DualAdapterItemRoot) arrayList.get(i)).getSubItems();
			if (subItems.size() == 0) {
				arrayList.remove(i);
			} else {
				Collections.sort(subItems, comparator);
			}
		}
		
		// Roots are sorted by their natural ordering, so DualAdapterItemRoot must be comparable.
		Collections.sort(arrayList);
		
		return arrayList;
	}

	/**
	 * Groups visible providers under one root per group name, found by a linear search of the
	 * roots built so far. A root therefore takes the order of the first provider seen in its
	 * group.
	 */
	private void addGroupedByProvider(final ArrayList list) {
		final Enumeration providers = OnlineProviders.getInstance().getProviders();
		while (providers.hasMoreElements()) {
			final OnlineProvider providerInfo = (OnlineProvider) providers.nextElement();
			if (OnlineProviders.isVisible(activity, providerInfo)) {
				final int size = list.size();
				DualAdapterItemRoot root = null;
				for (int i = 0; i < size; ++ i) {
					final DualAdapterItemRoot dualAdapterItemRoot = (DualAdapterItemRoot) list.get(i);
					if (dualAdapterItemRoot.getKey().equals(providerInfo.getGroupName())) {
						root = dualAdapterItemRoot;
						break;
					}
				}
				if (root == null) {
					root = new DualAdapterItemRoot(
						providerInfo.getGroupName(),
						providerInfo.getOrder(),
						providerInfo.getGroupName(),
						OnlineProviders.getIcon(providerInfo.getGroupName()));
					list.add(root);
				}
				// Each country except NO_COUNTRY is added to the root description, merging the
				// countries of every provider in the group.
				for (final String key : providerInfo.getCountries()) {
					if (!key.equals(ProviderCategories.NO_COUNTRY)) {
						root.addDescription(key, true);
					}
				}
				// add provider
				root.getSubItems().add(createItemForType(providerInfo, 2001));
			}
		}
		
		// replace too long lists of countries by a generic label
		int si = list.size();
		DualAdapterItemRoot item;
		for (int i = 0; i < si; i ++) {
			item = (DualAdapterItemRoot) list.get(i);
			
			if (item.getDescription() != null && item.getDescription().length() != 0){
				int ci = item.getDescription().length();
				int count = 0;
				
				// Counting stops at the fourth comma. For example 'A, B, C, D, E' has four commas
				// and becomes the 'various' text, while 'A, B, C, D' keeps its own text.
				for (int ci1 = 0; ci1 < ci; ci1 ++){
					if (item.getDescription().charAt(ci1) == ',')
						count ++;
					
					if (count > 3)
						break;
				}
				if (count > 3){
					((DualAdapterItem) item).setDescription(activity.getString(R.string.various));
				}
			}
		}
	}
	
	/**
	 * Puts each visible provider under every country it lists, so one provider can appear under
	 * several roots. Roots are matched by key, ignoring case.
	 */
	private void addGroupedByCountry(final ArrayList arrayList) {
		final Enumeration providers = OnlineProviders.getInstance().getProviders();
		final ArrayList countries = CountryUtils.getCountries();
		while (providers.hasMoreElements()) {
			final OnlineProvider providerInfo = (OnlineProvider) providers.nextElement();
			if (OnlineProviders.isVisible(activity, providerInfo)) {
				final String[] providerCountries = providerInfo.getCountries();
				for (int i = 0; i < providerCountries.length; i ++) {
					final String s = providerCountries[i];
					final Iterator iterator2 = arrayList.iterator();
					DualAdapterItemRoot root = null;
					while (iterator2.hasNext()) {
						final DualAdapterItemRoot dualAdapterItemRoot = (DualAdapterItemRoot) iterator2.next();
						if (dualAdapterItemRoot.getKey().equalsIgnoreCase(s)) {
							root = dualAdapterItemRoot;
							break;
						}
					}
					
					if (root == null) {
						// Order is -102 for NO_COUNTRY, -101 for World and -100 for Europe, all
						// below the 0 given to every other country.
						int order = 0;
						if (s.equals(ProviderCategories.NO_COUNTRY)) {
							order = -102;
						}
						if (s.equals("World")) {
							order = -101;
						}
						if (s.equals("Europe")) {
							order = -100;
						}
						root = new DualAdapterItemRoot(
								s,
								order,
								s,
								CountryUtils.getIcon(s, countries));
						arrayList.add(root);
					}
					root.getSubItems().add(createItemForType(providerInfo, 2003));
				}
			}
		}
	}
	
	/**
	 * One root per category id, using the id both as key (as text) and as order. A provider with
	 * several categories appears under each of them.
	 */
	private void addGroupedByCategory(final ArrayList arrayList) {
		final Enumeration providers = OnlineProviders.getInstance().getProviders();
		while (providers.hasMoreElements()) {
			final OnlineProvider providerInfo = (OnlineProvider) providers.nextElement();
			if (OnlineProviders.isVisible(activity, providerInfo)) {
				final int[] categories = providerInfo.getCategories();
				for (int count = categories.length, i = 0; i < count; i ++) {
					final int categoryId = categories[i];
					final String string = String.valueOf(categoryId);
					final Iterator iterator2 = arrayList.iterator();
					DualAdapterItemRoot root = null;
					while (iterator2.hasNext()) {
						final DualAdapterItemRoot dualAdapterItemRoot = (DualAdapterItemRoot) iterator2.next();
						if (dualAdapterItemRoot.getKey().equals(string)) {
							root = dualAdapterItemRoot;
							break;
						}
					}
					if (root == null) {
						root = new DualAdapterItemRoot(
								string, categoryId, ProviderCategories.getName(activity, categoryId),
								ProviderCategories.getIcon(categoryId));
						arrayList.add(root);
					}
					root.getSubItems().add(this.createItemForType(providerInfo, 2004));
				}
			}
		}
	}
	
	/**
	 * Adds at most limit providers, in the usage list's order. Entries with no provider or an
	 * invisible one are skipped and do not count toward the limit.
	 */
	private void addTopItems(final DualAdapterItemRoot root, final int limit, final ArrayList list) {
		if (list.size() == 0) {
			return;
		}
		int added = 0;
		for (ProviderUsageStats.UsageEntry entry : (ArrayList<ProviderUsageStats.UsageEntry>) list) {
			if (added == limit) {
				return;
			}
			final OnlineProvider provider = OnlineProviders.getInstance().getProvider(entry.providerId);
			if (provider != null && OnlineProviders.isVisible(activity, provider)) {
				// Uses the 2004 style: countries plus group name as the description, with the
				// group icon.
				final DualAdapterItemSub item = createItemForType(provider, 2004);
				// Replaces the provider order set by createItemForType with the position in this
				// list: the first added gets 0, the third gets 2.
				item.data = added;
				root.getSubItems().add(item);
				++ added;
			}
		}
	}
	
	/**
	 * Builds a sub item in the style of the given mode. 2001 lists category names, 2003 uses
	 * createDetailedItem, and 2004 lists countries with the group name. Any other type returns
	 * null and skips the shared steps below.
	 */
	private DualAdapterItemSub createItemForType(final OnlineProvider provider, final int type) {
		DualAdapterItemSub dualAdapterItemSub = null;
		final boolean isDefault = provider.getId() == this.defaultProviderId;
		if (type == 2001) {
			dualAdapterItemSub = createBaseItem(provider);
			final StringBuilder sb = new StringBuilder();
			appendCategoryNames(activity, sb, provider.getCategories());
			((DualAdapterItem) dualAdapterItemSub).setDescription(sb.toString());
		} else if (type == 2003) {
			dualAdapterItemSub = createDetailedItem(activity, provider);
		} else if (type == 2004) {
			dualAdapterItemSub = createBaseItem(provider);
			final StringBuilder sb2 = new StringBuilder();
			appendNames(sb2, provider.getCountries());
			sb2.append(" (").append(provider.getGroupName()).append(")");
			((DualAdapterItem) dualAdapterItemSub).setDescription(sb2.toString());
			((DualAdapterItem) dualAdapterItemSub).setIcon(OnlineProviders.getIcon(provider.getGroupName()));
		}
		if (dualAdapterItemSub != null) {
			if (AppSettings.showMapZooms) {
				final StringBuilder sb3 = new StringBuilder();
				sb3.append(getString(R.string.zooms)).append(": ");
				// Each zoom bound is shown 8 less than stored, so stored 10 and 26 give 'Zooms: 2
				// - 18' (with the zooms label text).
				sb3.append(provider.getZoomMin() - 8).append(" - ").append(provider.getZoomMax() - 8);
				dualAdapterItemSub.addDescription(sb3.toString(), false);
			}
			((DualAdapterItem) dualAdapterItemSub).setSelected(isDefault);
			// data holds the provider order unless a caller such as addTopItems replaces it.
			dualAdapterItemSub.data = provider.getOrder();
		}
		return dualAdapterItemSub;
	}
	
	/**
	 * Static and public so it can be used with any Context. Describes the provider by its category
	 * names followed by the group name in parentheses, and sets the group icon.
	 */
	public static DualAdapterItemSub createDetailedItem(final Context context, final OnlineProvider provider) {
		final DualAdapterItemSub baseItem = createBaseItem(provider);
		final StringBuilder sb = new StringBuilder();
		appendCategoryNames(context, sb, provider.getCategories());
		sb.append(" (").append(provider.getGroupName()).append(")");
		((DualAdapterItem) baseItem).setDescription(sb.toString());
		((DualAdapterItem) baseItem).setIcon(OnlineProviders.getIcon(provider.getGroupName()));
		return baseItem;
	}
	
	/**
	 * Key is the provider id as text. The name stays plain when downloads are unlimited or the
	 * limit is 1 to 50000. It is wrapped in dark red when the limit is zero or below, and in dark
	 * blue above 50000. Unlimited is checked first, so an unlimited provider with limit 0 stays
	 * plain.
	 */
	private static DualAdapterItemSub createBaseItem(final OnlineProvider provider) {
		final String string = String.valueOf(provider.getId());
		final StringBuilder sb = new StringBuilder();
		if (provider.isDownloadUnlimited()) {
			sb.append(provider.getName());
		} else if (provider.getDownloadLimit() <= 0) {
			sb.append("<font color=\"#aa0000\">").append(provider.getName()).append("</font>");
		} else if (provider.getDownloadLimit() > 50000) {
			sb.append("<font color=\"#0000aa\">").append(provider.getName()).append("</font>");
		} else {
			sb.append(provider.getName());
		}
		final DualAdapterItemSub dualAdapterItemSub = new DualAdapterItemSub(
				string, 0, sb.toString(), null);
		dualAdapterItemSub.setRightItem(DualAdapterItemSub.RightItem.MENU);
		// onItemClick, showItemMenu and MapOnlineFragment all cast this tag back to
		// OnlineProvider.
		dualAdapterItemSub.tag = provider;
		return dualAdapterItemSub;
	}
	
	/**
	 * Joins entries with ', ', skipping NO_COUNTRY. first changes only after a name is appended,
	 * so no leading separator appears: [NO_COUNTRY, A, B] gives 'A, B'.
	 */
	protected static void appendNames(final StringBuilder sb, final String[] providerNames) {
		boolean first = true;
		for (int i = 0; i < providerNames.length; i ++) {
			final String s = providerNames[i];
			if (!s.equals(ProviderCategories.NO_COUNTRY)) {
				if (!first) {
					sb.append(", ");
				}
				sb.append(s);
				first = false;
			}
		}
	}
	
	/**
	 * Same joining for category ids, skipping id 0 and turning the rest into names.
	 */
	protected static void appendCategoryNames(final Context context, final StringBuilder sb, final int[] array) {
		boolean first = true;
		for (int i = 0; i < array.length; i ++) {
			final int categoryId = array[i];
			if (categoryId != 0) {
				if (!first) {
					sb.append(", ");
				}
				sb.append(ProviderCategories.getName(context, categoryId));
				first = false;
			}
		}
	}

	/**
	 * A locked provider only shows a message. If the boolean stored under the provider's settings
	 * key is true, the provider is set at once. Otherwise the item is updated with code 11 and
	 * ItemClickListener runs in the background. The click is always reported as handled.
	 */
	@Override
	protected final boolean onItemClick(DualAdapterItemSub item) {
		final OnlineProvider providerInfo = (OnlineProvider) item.tag;
		final boolean locked = providerInfo.isLocked();
		if (locked) {
			UtilsNotify.showMessage(R.string.online_provider_locked);
		} else if (AppSettings2.getBool(AppSettings2.getProviderKey(providerInfo), false)) {
			MapOnlineController.setProvider(activity, providerInfo.getId());
		} else {
			final OnlineProvider info = (OnlineProvider) item.tag;
			this.downloadStartTime = System.currentTimeMillis();
			getAdapter().updateItem(item, 11);
			activity.runInBackground(new ItemClickListener(this, info));
		}
		
		return true;
	}
	
	@Override
	protected final DualScreenAdapter.ActionListener createActionListener() {
		return new SubClickListener(this);
	}
	
	/**
	 * Menu ids 0 to 6 go to ProviderMenuListener along with the item and provider. Ids 2 and 3
	 * exist only for cacheable providers, 5 and 6 only for provider 64, and 6 only when a
	 * subscription string is stored.
	 */
	private void showItemMenu(View view, DualAdapterItemSub item) {
		final OnlineProvider provider = (OnlineProvider) item.tag;
		t popup = new t(activity, view, true);
		popup.a(0, 0, getString(R.string.details), R.drawable.ic_info);
		// Download stays enabled when downloads are unlimited, the limit is positive, or
		// OnlineProviders allows this id.
		boolean downloadEnabled = provider.isDownloadUnlimited() || provider.getDownloadLimit() > 0
				|| OnlineProviders.canDownload(provider.getId());
		popup.a(1, 0, activity.getString(R.string.download), R.drawable.ic_map_download)
				.setEnabled(downloadEnabled);
		if (provider.isCacheable()) {
			popup.a(2, 0, getString(R.string.set) + " '" + getString(R.string.valid_for) + "'",
					R.drawable.ic_hide);
			popup.a(3, 0, getString(R.string.clear_cache), R.drawable.ic_delete);
		}
		popup.a(4, 0, getString(R.string.hide), R.drawable.ic_hide);
		// provider 64 offers a subscription
		if (provider.getId() == 64) {
			popup.a(5, 0, getString(R.string.prepaid), R.drawable.ic_warning_alt);
			if (AppSettings2.getString("KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION", "").length() > 0) {
				popup.a(6, 0, getString(R.string.cancel_subscription), R.drawable.ic_warning_alt);
			}
		}
		popup.a(new ProviderMenuListener(this, item, provider));
		popup.b();
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// resultCode -1 is Activity.RESULT_OK. Request 64 stores the returned text as the
		// subscription, finishes the activity and posts RightClickListener on handler after one
		// second. Empty or missing text shows an error.
		if (requestCode == 64) {
			if (resultCode == -1) {
				final String stringExtra = intent.getStringExtra("text");
				if (stringExtra != null && stringExtra.length() > 0) {
					AppSettings2.setString("KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION", stringExtra);
					UtilsNotify.showSaved();
					activity.finish();
					this.handler.postDelayed(new RightClickListener(this), 1000L);
				} else {
					UtilsNotify.showError(R.string.unexpected_problem);
				}
			}
		} else if (requestCode == 0 && resultCode == -1) {
			// Request 0 sets 'valid for' hours for the provider in providerId. For example, text
			// '48' sets 48 h if setValidFor accepts it; otherwise an alert shows the provider's
			// maximum.
			final String stringExtra2 = intent.getStringExtra("text");
			final OnlineProvider provider = OnlineProviders.getInstance().getProvider(this.providerId);
			if (stringExtra2 == null || stringExtra2.length() <= 0 || provider == null) {
				UtilsNotify.showMessage(R.string.invalid_value);
			} else {
				final int hours = ValueUtils.parseInt(stringExtra2);
				if (OnlineProviders.setValidFor(this.providerId, hours)) {
					UtilsNotify.showInfo(getString(R.string.valid_for_set_X, hours + " h"));
				} else {
					final StringBuilder sb = new StringBuilder();
					sb.append(getString(R.string.invalid_value)).append("\n\n");
					sb.append(getString(R.string.max_value_is_X, provider.getMaxValidFor()));
					UtilsNotify.showAlert(sb.toString());
				}
			}
		}
	}
	
}
