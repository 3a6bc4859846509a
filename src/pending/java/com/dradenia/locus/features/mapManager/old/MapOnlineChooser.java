/*
 * Shows online map providers as a grouped, expandable list and lets the user download, inspect,
 * hide or tune each one. getItems builds the groups for the current menu type. Three of the types
 * ask MapProviderCatalog.loadProviders for providers through callbacks, which feed
 * addProviderItem, addItemsByCountry or addItemsByType; the fourth reads UsageStatistics. Empty
 * groups are then dropped and the rest are sorted. Taps, popup menu choices and EventBus
 * ProviderEvents all lead to the download manager, the details dialog, a cache-timeout input or
 * the subscription flow, and input results come back through onActivityResult4.
 * lastSelectedProviderId links the cache-timeout dialog to its result, and currentMapId marks the
 * selected map in every item built.
 */
package com.dradenia.locus.features.mapManager.old;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx;
import com.dradenia.locus.core.R;
import com.dradenia.locus.features.mapManager.details.OnlineMapDetailsDialog;
import com.dradenia.locus.gui.fragments.MainCloseDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import o.ActionLogConfig;
import o.ActivityHolder;
import o.ActivityNavigator;
import o.AdapterHelper;
import o.AppContext;
import app.locus.background.PaidStorage;
import o.AppVersion;
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView;
import o.ConfirmDialog;
import o.DeviceUtils;
import o.DualScreenArgs;
import org.greenrobot.eventbus.EventBus;
import o.Events;
import o.ExpandableItemAdapter;
import o.FlagIcons;
import o.FloatingActionMenu;
import o.FolderGroup;
import o.HelpDialog;
import o.HtmlFormatter;
import o.IconFactory;
import o.IconTag;
import o.ItemDataSource;
import o.ListItem;
import app.storeitems.LoadingSwitcher;
import app.ui6.AnnotatedText;
import o.Logger;
import o.MapBounds;
import o.MapProviderCatalog;
import o.MaterialDialog;
import o.OfflineMapManager;
import o.ReflectionUtils;
import o.StringResolver;
import org.greenrobot.eventbus.Subscribe;
import o.Toaster;
import kotlin.Unit;
import o.CacheTimeoutActivity;
import o.NavigationTarget;
import o.TextMenuItem;
import o.MapDownloadManager;
import o.ShopHelper;
import o.CountryNames;
import o.TimeFormatter;
import o.UsageStatistics;
import o.DebugSettings;
import o.MapItemComparator;
import o.ClearCacheListener;
import o.FinishAppRunnable;
import o.DownloadCallbacks;
import o.ContinueDownloadListener;
import o.DeleteSubscriptionListener;
import o.ProviderListCallback;
import o.NoActionHandler;
import o.VariousCountriesCallback;
import o.ProviderDownloadCallback;
import o.LocalMapsCallback;
import o.PopupItemSelectListener;
import o.ProviderAdapterMode;
import o.RestartAppRunnable;
import o.AddMapsClickListener;
import o.DownloadHintClickListener;

import org.greenrobot.eventbus.ThreadMode;

/**
 * List of online maps available for download.
 */
public class MapOnlineChooser extends MapChooserWithModes {

	/**
	 * Provider id whose cache timeout is being edited; it is set when the input dialog opens and
	 * read back in onActivityResult4, since the result arrives in a later call.
	 */
	private int lastSelectedProviderId;
	/**
	 * Selected map id, read once at construction; createItem compares every provider against it,
	 * so a selection changed later does not show until a new instance is made.
	 */
	private final int currentMapId;
	
	public MapOnlineChooser() {
		this.currentMapId = AppContext.getInstance().getSelectedMapId();
	}

	/**
	 * Registering here and unregistering in onStop means ProviderEvents are only delivered while
	 * the screen is started, and each start pairs with exactly one stop.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// register map event bus, again after returning to the screen
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// unregister map event bus
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Picks a builder by menu type: 2001 groups by provider code, 2003 by country, 2004 by map
	 * type and 2005 by usage history. Any other type yields an empty list. Groups that end up with
	 * no items are removed before the list is returned.
	 */
	@Override
	public List<FolderGroup> getItems() {
        int i;
		final ArrayList<FolderGroup> content = new ArrayList<>();

		final int typeMap = getMenuType();
		if (typeMap == 2001) {
			// create main groups
			markVariousCountries(content);
		} else if (typeMap == 2003) {
			loadProviderList(content);
		} else if (typeMap == 2004) {
			addLocalMaps(content);
		} else if (typeMap == 2005) {
			addRecentlyUsedHeaders(content);
		}

		// cleanup headers
		Comparator<DualScreenArgs> which = MapItemComparator.INSTANCE;
		// Walks backwards so that removing group i does not shift the indexes still to be visited;
		// each non-empty group has its items sorted with MapItemComparator.
		for (i = content.size() - 1; i >= 0; i--) {
			List<DualScreenArgs> items = content.get(i).getItems();
			if (items.size() == 0) {
				content.remove(i);
			} else Collections.sort(items, which);
		}

		// return list
		Collections.sort(content);
		// Sorting the groups relies on FolderGroup's own natural ordering.
		return content;
	}

	/**
	 * Comparator for menu items, by order and then by ID.
	 */
	private static int compareItems(DualScreenArgs lhs, DualScreenArgs rhs) {
		// Orders by normalized order first, then by id parsed as a number. For example, equal
		// orders with ids "12" and "7" put 7 first, whereas comparing the strings would put "12"
		// first.
		final int lhsOrder = DeviceUtils.normalizeOrder(lhs.order);
		final int rhsOrder = DeviceUtils.normalizeOrder(rhs.order);
		if (lhsOrder < rhsOrder) {
			return -1;

		} else if (lhsOrder > rhsOrder) {
			return 1;

		} else {
			final int id1 = DeviceUtils.parseIntSafe(lhs.getId());
			final int id2 = DeviceUtils.parseIntSafe(rhs.getId());
			if (id1 < id2) {
				return -1;
			} else if (id1 > id2) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Adds nothing when OfflineMapManager reports no offline maps. Otherwise it adds a hint with a
	 * click listener when an unfinished map exists, or a plain hint with no action.
	 */
	@Override
	public void addDownloadHint(LinearLayout layout) {
		// check if it is a necessity to display info
		if (OfflineMapManager.isEmpty()) {
			return;
		}

		// check if there is something unfinished
		if (OfflineMapManager.getUnfinishedMap() != null) {
			// there is an unfinished map
			ColoredHintView.create(layout, "", new DownloadHintClickListener(this));
		} else {
			ColoredHintView.create(layout, StringResolver.getString(R.string.chv_map_manager_online_download), NoActionHandler.INSTANCE);
		}
	}

	/**
	 * Fills the hint with the name of the unfinished offline map and a continue button; returns
	 * Unit so it can serve as a Kotlin-style callback.
	 */
	private Unit showUnfinishedMapInfo(ColoredHintView hint) {

		hint.setTextSec(StringResolver.getString(R.string.unfinished_offline_map_X_exist,
				OfflineMapManager.getUnfinishedMapName()));
		hint.setButton(R.string.continu, new ContinueDownloadListener(this));

		return Unit.INSTANCE;
	}

	/**
	 * Resumes the unfinished offline map download using this screen's activity.
	 */
	private Unit continueDownload() {
		OfflineMapManager.continueUnfinished(activity);
		return Unit.INSTANCE;
	}

	/**
	 * Shows the secondary hint text with the more-options drawable embedded in it.
	 */
	private static Unit showTapToDownloadInfo(ColoredHintView hint) {
		// display tap to download
		hint.setTextSec(StringResolver.getStringWithImage(
				R.string.tap_X_to_download_online_map, R.drawable.ic_more_ver));
		return Unit.INSTANCE;
	}
	
	/**
	 * Attaches the adapter helper to the content view, inflates the floating menu layout into the
	 * given container and then configures it the same way as the empty view does.
	 */
	@Override
	public void addFloatingMenu(LinearLayout layout) {
		AdapterHelper.INSTANCE.attach(getContentView());
		
		View.inflate(getContext(), R.layout.view_floating_menu_br, layout);
		FloatingActionMenu menu = layout.findViewById(R.id.fam);
		setupFloatingMenu(menu);
	}

	/**
	 * Load providers grouped by provider and mark groups that cover
	 * many countries as 'various'.
	 * @param content list of current content
	 */
	private void markVariousCountries(List<FolderGroup> content) {
		// create a loop that has to be used on main groups
		MapProviderCatalog.INSTANCE.loadProviders(true, new VariousCountriesCallback(this, content));

		// update various countries title
		int i;
		int size = content.size();
		FolderGroup provider;
		for (i = 0; i < size; i++) {
			// get provider
			provider = content.get(i);
			// Null or empty names are skipped before charAt is used on them.
			if (provider.getName() == null || provider.getName().length() == 0) {
				continue;
			}

			// count ',' in name
			int count = 0;
			int length = provider.getName().length();
			for (int j = 0; j < length; j++) {
				if (provider.getName().charAt(j) == ',') {
					count++;
				}
				if (count > 3) break;
			}

			// check count
			if (count > 3) {
				((TextMenuItem) provider).setTitle(activity.getString(R.string.various));
			}
		}
	}

	/**
	 * Finds the group whose id equals the provider code, or creates it using the provider's order
	 * and icon. When the group exists, it keeps the lower of the two orders, so providers with
	 * orders 5 then 3 leave the group at 3.
	 */
	private Unit addProviderItem(List<FolderGroup> data, MapBounds provider) {
        int size;
		int i;
		FolderGroup fg = null;
		size = data.size();
		FolderGroup group;
		for (i = 0; i < size; i++) {
			group = data.get(i);
			if (group.getId().equals(provider.getCode())) {
				fg = group;
				break;
			}
		}
		if (fg == null) {
			fg = new FolderGroup(provider.getCode(), provider.getOrder(), provider.getCode(),
					MapProviderCatalog.INSTANCE.getIcon(provider.getCode()));
			data.add(fg);
		} else {
			fg.setOrder(Math.min(fg.getOrder(), provider.getOrder()));
		}
		for (String countryCode : provider.getCountries()) {
			// The 'various' label is never added as a country label to the group.
			if (!countryCode.equals(CountryNames.INSTANCE.getVariousLabel())) {
				fg.addLabel(countryCode, true);
			}
		}

		// createItem cannot return null here, because 2001 is one of its handled tab ids.
		fg.getItems().add(createItem(provider, 2001));
		return Unit.INSTANCE;
	}
	
	/* ************************************************************************
	 * ******************************* load methods ***************************
	 * ************************************************************************/
	
	/**
	 * Create countries list from currently loaded maps.
	 * @param data list of current content
	 */
	private void loadProviderList(List<FolderGroup> data) {
		// create a loop that has to be used on main groups
		MapProviderCatalog.INSTANCE.loadProviders(true, new ProviderListCallback(this, data));
	}

	/**
	 * A provider listing several countries is added once under each of their groups, so the same
	 * provider can appear many times on this tab.
	 */
	private Unit addItemsByCountry(List<FolderGroup> content, MapBounds provider) {
		for (String country : provider.getCountries()) {
			addCountryItem(content, provider, country);
		}

		return Unit.INSTANCE;
	}

	/**
	 * Country groups are matched case-insensitively, so "world" joins an existing "World" group. A
	 * new group gets order 0, except that the 'various' label gets -102, "World" gets -101 and
	 * "Europe" gets -100.
	 */
	private void addCountryItem(List<FolderGroup> content, MapBounds provider, String country) {
        int count;
		int i;
		FolderGroup group = null;
		count = content.size();
		for (i = 0; i < count; i++) {
			FolderGroup item = content.get(i);
			if (item.getId().equalsIgnoreCase(country)) {
				group = item;
				break;
			}
		}
		if (group == null) {
			int order = 0;
			if (country.equals(CountryNames.INSTANCE.getVariousLabel())) {
				order = -102;
			}
			if (country.equals("World")) {
				order = -101;
			}
			if (country.equals("Europe")) {
				order = -100;
			}

			group = new FolderGroup(country, order, country, FlagIcons.getFlag(country));
			content.add(group);
		}
		group.getItems().add(createItem(provider, 2003));
	}

	/**
	 * Load list of possible types of maps.
	 * @param data list of current content
	 */
	private void addLocalMaps(List<FolderGroup> data) {
		// create a loop that has to be used on main groups
		MapProviderCatalog.INSTANCE.loadProviders(true, new LocalMapsCallback(this, data));
	}

	/**
	 * Like the country tab, a provider appears once in the group of each type id it lists.
	 */
	private Unit addItemsByType(List<FolderGroup> content, MapBounds provider) {
		for (int type: provider.getTypeIds()) {
			addTypeItem(content, provider, type);
		}
		return Unit.INSTANCE;
	}

	/**
	 * The group id is the type number as text and its order is the type number itself, so type
	 * groups follow numeric type order.
	 */
	private void addTypeItem(List<FolderGroup> content, MapBounds provider, int type) {
		String key = String.valueOf(type);
        FolderGroup folder = null;
		for (FolderGroup item: content) {
			if (item.getId().equals(key)) {
				folder = item;
				break;
			}
		}
        if (folder == null) {
            folder = new FolderGroup(key, type,
                    CountryNames.INSTANCE.getCountryName(type), IconFactory.INSTANCE.getIcon(CountryNames.INSTANCE.getCountryCode(type)).build());
			content.add(folder);
        }
		folder.getItems().add(createItem(provider, 2004));
	}

    /**
     * Create two folders that will collect last used and most used maps.
     * @param content current content.
     */
	private void addRecentlyUsedHeaders(List<FolderGroup> content) {
		// Two hidden header groups with ids "0" and "1" and orders 0 and 1 collect up to 5
		// last-used and up to 25 most-used providers. A header is added only if it received at
		// least one item.
		FolderGroup lastUsedFolder = new FolderGroup("0", 0, StringResolver.getString(R.string.last_used), null);
		lastUsedFolder.setType(FolderGroup.FolderGroupType.HEADER);
        lastUsedFolder.setVisible(false);
        addRecentItems(lastUsedFolder, 5, UsageStatistics.INSTANCE.getLastUsed());
        if (lastUsedFolder.getItems().size() > 0) {
            content.add(lastUsedFolder);
        }

		FolderGroup mostUsedFolder = new FolderGroup("1", 1, StringResolver.getString(R.string.most_used), null);
		mostUsedFolder.setType(FolderGroup.FolderGroupType.HEADER);
        mostUsedFolder.setVisible(false);
		addRecentItems(mostUsedFolder, 25, UsageStatistics.INSTANCE.getMostUsed());
        if (mostUsedFolder.getItems().size() > 0) {
            content.add(mostUsedFolder);
        }
	}

    /**
     * Stops once maxCount items have been added. Entries whose provider is missing or unavailable
     * are skipped without counting, so the limit counts shown items, not history entries.
     */
    private void addRecentItems(FolderGroup folder, int maxCount, List<UsageStatistics.UsageEntry> items) {
        if (items.size() == 0) {
            return;
        }
        int actualCount = 0;
        for (UsageStatistics.UsageEntry entry: items) {
            if (actualCount == maxCount) {
                return;
            }

            MapBounds provider = MapProviderCatalog.INSTANCE.getProvider(entry.getProviderId());
            if (provider == null || !provider.isAvailable()) {
                continue;
            }

            DualScreenArgs item = createItem(provider, 2004);
            if (item != null) {
                // Overrides the provider order that createItem set, so items keep their rank in
                // the usage list: the first shown gets 0, the next 1 and so on.
                item.order = actualCount;
                folder.getItems().add(item);
            } else {
                continue;
            }
            actualCount++;
        }
    }

	/**
	 * Builds the list item for one provider on the given tab. The title comes from the
	 * tab-specific factory, and extra icon text is added for shop providers, debug zoom display
	 * and, when action logging is on, the provider id. It returns null for any tab id other than
	 * 2001, 2003 or 2004.
	 */
	private DualScreenArgs createItem(MapBounds provider, int tabId) {
		// check if is already selected
		final boolean selected = provider.getId() == currentMapId;
		
		// create MenuItem object
		DualScreenArgs item = null;
		if (tabId == 2001) {
			item = createProviderMenuItem(provider, selected);
		} else if (tabId == 2003) {
			item = createCountryMenuItem(provider, selected);
		} else if (tabId == 2004) {
			item = createTypeMenuItem(provider, selected);
		}
		
		// unsupported tab
		if (item == null) return null;

		// check if we should add shop icon
		if (ShopHelper.isShopProvider(provider)) {
			// Shop providers get the store icon formatted into the item's icon text.
			item.setIcon(HtmlFormatter.INSTANCE.formatIcon(
					IconTag.INSTANCE.create(R.drawable.ic_store)));
		}

        if (DebugSettings.showZooms) {
            // add min/max zoom to item
            item.setIcon(
                    StringResolver.getString(R.string.zooms) + ": " +
                    (provider.getMaxZoom() - 8) + " - " +
                    (provider.getMinZoom() - 8), false);
        }

		// check if show download IDs
		ActionLogConfig logConfig;
		// The action-log config is obtained by reflection. A class comes from
		// ReflectionUtils.loadClass, a static field on it gives the instance, and a no-argument
		// method on that instance returns the config. Any failure is rethrown unchecked.
		try {
			Object instance = ((Class<?>) ReflectionUtils.loadClass(4, 23, '\uc669'))
					.getField("\u03b9").get(null);
			try {
				logConfig = (ActionLogConfig) ((Class<?>) ReflectionUtils.loadClass(4, 23, '\uc669'))
						.getMethod("\u0131", (Class<?>[]) null).invoke(instance, (Object[]) null);
			} catch (Throwable invokeError) {
				// unwrap exception thrown by the invoked method
				Throwable cause = invokeError.getCause();
				// A reflective call wraps exceptions from the invoked method, so the cause is
				// rethrown when present to surface the real error.
				if (cause != null) {
					throw cause;
				}
				throw invokeError;
			}
		} catch (Throwable error) {
			// Written as throw so Java's definite-assignment rules see that logConfig is always
			// set below; sneakyThrow itself never returns.
			throw sneakyThrow(error);
		}
		if (logConfig.isLogActions()) {
			// show download id
			item.setIcon(" (" + provider.getId() + ")", false);
		}
		
		// fill general properties
		item.setChecked(selected);
		// This order may later be replaced by addRecentItems with the usage rank.
		item.order = provider.getOrder();
		
		return item;
	}

	/**
	 * The title lists the country names for the provider's type ids.
	 */
	private static DualScreenArgs createProviderMenuItem(MapBounds provider,
														 boolean selected) {
		// base creation
		DualScreenArgs fg = createBaseMenuItem(provider, selected);
		
		// set title
		((TextMenuItem) fg).setTitle(
				CountryNames.INSTANCE.getCountryNames(provider.getTypeIds()).toString());
		
		return fg;
	}
	
	/**
	 * The title adds the provider code in parentheses to the country names, and the flag is the
	 * catalog icon for that code.
	 */
	private static DualScreenArgs createCountryMenuItem(MapBounds provider,
														boolean selected) {
		// base creation
		DualScreenArgs fg = createBaseMenuItem(provider, selected);
		
		// set title
		String title = CountryNames.INSTANCE.getCountryNames(provider.getTypeIds()) +
                " (" + provider.getCode() + ")";
		((TextMenuItem) fg).setTitle(title);
		
		// set icon
		fg.setFlag(MapProviderCatalog.INSTANCE.getIcon(provider.getCode()));
		
		return fg;
	}
		
	/**
	 * The title lists the provider's countries followed by its code in parentheses.
	 */
	private static DualScreenArgs createTypeMenuItem(MapBounds provider, boolean selected) {
		// base creation
		DualScreenArgs fg = createBaseMenuItem(provider, selected);
		
		// set title 
		final String title = CountryNames.INSTANCE.appendCountries(new StringBuilder(), provider.getCountries(), false) +
                " (" + provider.getCode() + ")";
		((TextMenuItem) fg).setTitle(title);

		// set icon
		fg.setFlag(MapProviderCatalog.INSTANCE.getIcon(provider.getCode()));
		
		return fg;
	}
	
	/**
	 * The item id is the provider id as text, so onItemClick and compareItems can parse it back.
	 * The provider is kept in data for later casts.
	 */
	private static DualScreenArgs createBaseMenuItem(MapBounds provider,
													 boolean selected) {
		// create base item
		DualScreenArgs fg = new DualScreenArgs(
				String.valueOf(provider.getId()), 0, provider.getName(), null);
		fg.setKind(DualScreenArgs.FolderItemKind.MENU);
		fg.data = provider;
		fg.setChecked(selected);
		return fg;
	}

	@Override
	public void onItemSelected(DualScreenArgs value) {
		// nothing to do
	}

	/**
	 * An item whose id parses to 1311 is treated as consumed without opening anything.
	 */
	@Override
	public boolean onItemClick(DualScreenArgs value) {
		// check for node that is not visually clickable
        if (DeviceUtils.parseIntSafe(value.getId()) == 1311) {
            return true;
        }

		// open provider preview
		MapBounds provider = (MapBounds) value.data;
		openProvider(provider);
		return true;
	}

	/**
	 * Nothing happens when the map helper reports the provider as locked; otherwise a download
	 * starts with a callback into this screen.
	 */
	private void openProvider(MapBounds provider) {
		// check if map can be downloaded
		if (AppContext.getAppServices().getMapHelper().isLockedFor(activity, provider)) {
			return;
		}

		MapDownloadManager.INSTANCE.startDownload(activity, provider.getId(), false,
                new ProviderDownloadCallback(this));
	}

	/**
	 * Providers that use the downloader go through the full download with normal mode and shared
	 * callbacks; others start directly from the data source.
	 */
	private Unit onProviderAction(ItemDataSource provider, MapBounds uniMapBounds) {
		if (provider.usesDownloader()) {
			MapDownloadManager.INSTANCE.download(activity, uniMapBounds, AppContext.getInstance(), true,
					MapDownloadManager.DownloadMode.NORMAL, DownloadCallbacks.INSTANCE);
		} else {
			MapDownloadManager.INSTANCE.startDownload(provider, uniMapBounds);
		}
		return Unit.INSTANCE;
	}

	/**
	 * When the dialog result is true, HelpDialog is shown.
	 */
	private static Unit onClearCacheConfirmed(Boolean dialogResult) {
		if (dialogResult) {
			HelpDialog.INSTANCE.show();
		}
		return Unit.INSTANCE;
	}

	/**
	 * Open info view about selected item.
	 * @param provider Provider object for which should details be show
	 */
	private void showProviderDetails(MapBounds provider) {
		if (provider.isLocked()) {
			// it is locked
			Toaster.INSTANCE.showMessage(R.string.online_provider_locked);
		} else if (!MapDownloadManager.INSTANCE.isDownloaded(provider)) {
			// it is not downloaded, create map preview dialog
			OnlineMapDetailsDialog.FACTORY.create(activity, provider.getId(), 2);
		} else {
			// this map is probably already downloaded
			OfflineMapManager.resumeUnfinished(activity, provider.getId());
		}
	}

	@Override
	protected int getDefaultMenuType() {
		return 2001;
	}

	@Override
	public boolean isMultiSelectEnabled() {
		return false;
	}

	@Override
	public ExpandableItemAdapter.AdapterMode createItemListener() {
		return new ProviderAdapterMode(this);
	}

	/**
	 * Display menu that will allow user to perform request actions.
	 * @param anchor view that has to represent anchor of popup menu
	 * @param item selected screen arguments
	 */
	private void showItemPopupMenu(View anchor, DualScreenArgs item) {
		// cast value
		final MapBounds provider = (MapBounds) item.data;

		// create menu
		PopupMenuEx menu = new PopupMenuEx(activity, anchor);
		menu.addItem(0, R.string.details, R.drawable.ic_info);
		menu.addItem(2, R.string.download, R.drawable.ic_map_download);
		if (ShopHelper.isShopProvider(provider)) {
			menu.addItem(3, R.string.locus_shop, R.drawable.ic_store);
		}
		if (provider.getCacheSettings().getValidFor() > 0 && provider.getCacheSettings().isTimeoutEnabled()) {
			menu.addItem(4, StringResolver.getString(R.string.set) + " '" +
					StringResolver.getString(R.string.cache_timeout) + "'", R.drawable.ic_set_valid_for);
			menu.addItem(5, R.string.clear_cache, R.drawable.ic_delete);
		}
        menu.addItem(6, R.string.hide, R.drawable.ic_hide);
		if (provider.getId() == 64) {
			menu.addItem(7, R.string.prepaid, R.drawable.ic_warning);
			if (((String) PaidStorage.prim.getValue("", "KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION")).length() > 0) {
				menu.addItem(8, R.string.cancel_subscription, R.drawable.ic_warning);
			}
		}

		// add listener
		menu.setOnItemClick(new PopupItemSelectListener(this, item, provider));

		// and show
		menu.show();
	}

	/**
	 * Dispatches on the ids added in showItemPopupMenu. Each branch hands work to a dialog, a
	 * manager or the adapter, and the method always reports the selection as handled.
	 */
	private Boolean onPopupMenuSelected(DualScreenArgs item, MapBounds provider, ListItem selected) {

		int which = (int) selected.getItemId();
		if (which == 0) {
			// check details
			getAdapter().onItemSelected(item);
		} else if (which == 2) {
			showProviderDetails((MapBounds) item.data);
		} else if (which == 3) {
			ShopHelper.openShop(provider, activity);
		} else if (which == 4) {
			// set cache timeout
			int currentTimeout = provider.getCacheSettings().getCurrentTimeout();
			// The field starts empty when the current timeout equals the maximum; otherwise it is
			// prefilled with the current value.
			String timeout = currentTimeout !=
					provider.getCacheSettings().getMaxTimeout() ?
							String.valueOf(currentTimeout) : "";

			// open input dialog for user that have to set validity
			lastSelectedProviderId = provider.getId();
			CacheTimeoutActivity.Builder builder = new CacheTimeoutActivity.Builder(0);
			builder.setIcon(R.drawable.ic_hide);
			builder.setTitle(selected.getValueText().toString());
			builder.setValue(timeout);
			builder.setNumeric(true);
			builder.setMessage(StringResolver.getString(R.string.set_validity_of_map_tiles));
			builder.setInputType(2);
			CacheTimeoutActivity.open(this, builder);
		} else if (which == 5) {
			// clear cache
			new ConfirmDialog(activity, ConfirmDialog.ButtonKind.QUESTION)
					.setTitle(R.string.clear_online_map_cache)
					.setPositiveButton(R.string.clear, new ClearCacheListener(this, provider))
					.show();
		} else if (which == 6) {
            // Marks the provider invisible before removing the item from the list.
            provider.setVisible(false);
			hide(item);
		} else if (which == 7) {
			// set inappbilling
			startActivityForResult(new Intent(activity, CacheTimeoutActivity.class), 64);
		} else if (which == 8) {
			// remove subscription
			new ConfirmDialog(activity, ConfirmDialog.ButtonKind.DELETE)
					.setMessage((CharSequence) PaidStorage.prim.getValue("", "KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION"))
					.setPositiveButton(new DeleteSubscriptionListener(this)).show();
		}
		return true;
	}

	/**
	 * Clears the provider's tile cache and then starts a download of its download id.
	 */
	private boolean onItemLongClick(MapBounds provider, MaterialDialog dialog,
									View view, int which) {
		provider.clearCache();
        MapDownloadManager.INSTANCE.startDownload(activity, provider.getDownloadId(), false);
		return true;
	}

	/**
	 * Stores an empty subscription value, which keeps menu id 8 out of later popup menus, then
	 * finishes the activity and posts FinishAppRunnable one second later.
	 */
	private boolean onSecondaryClick(MaterialDialog dialog, View view, int which) {
		PaidStorage.prim.putPref("", "KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION");

		// close application
		activity.finish();
		handler.postDelayed(FinishAppRunnable.INSTANCE, 1000L);
		return true;
	}
	
	private static void closeMainDialog() {
		MainCloseDialog.showFinishDialog(AppContext.getContext(), 4);
	}

	/**
	 * Handles two request codes. Code 64 stores a subscription text and restarts the app. Code 0
	 * applies the cache timeout typed for lastSelectedProviderId. Results other than RESULT_OK are
	 * ignored.
	 */
	@Override
	public void onActivityResult4(int requestCode, int resultCode, Intent data) {
		if (requestCode == 64) {
			if (resultCode == Activity.RESULT_OK) {
				String text = data.getStringExtra("text");
				// A missing or empty text shows an error toast instead of saving.
				if (text != null && text.length() > 0) {
					// save subscription information
					PaidStorage.prim.putPref(text, "KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION");
					Toaster.INSTANCE.showSuccess();

					// close application
					activity.finish();
					handler.postDelayed(RestartAppRunnable.INSTANCE, 1000L);
				} else {
					Toaster.INSTANCE.showError(R.string.unexpected_problem);
				}
			}
		} else if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				MapBounds provider = MapProviderCatalog.INSTANCE.getProvider(lastSelectedProviderId);
				// The provider may no longer be in the catalog by the time the dialog returns, so
				// this logs and exits.
				if (provider == null) {
					Logger.logE("onActivityResult(" + requestCode + ", " + resultCode +
									", " + data + "), provider object does not exists");
					return;
				}

				// check input
				String text = data.getStringExtra("text");
				if (text != null && text.length() > 0) {
					// Non-numeric text goes through parseIntSafe. When setTimeout rejects the
					// value, the toast shows the allowed maximum instead.
					int input = DeviceUtils.parseIntSafe(text);
					if (provider.getCacheSettings().setTimeout(input, false)) {
						CharSequence timeout = TimeFormatter.INSTANCE.format(provider.getCacheSettings().getCurrentTimeout());
						Toaster.INSTANCE.showToast(
								StringResolver.getString(R.string.cache_timeout_set_X, timeout));
					} else {
						CharSequence maxTimeout =
								TimeFormatter.INSTANCE.format(provider.getCacheSettings().getMaxTimeout());
						text = StringResolver.getString(R.string.max_value_is_X, maxTimeout);
						Toaster.INSTANCE.showToastWithDuration(StringResolver.getString(R.string.invalid_value) +
								"\n\n" + text, Toaster.ToastDuration.LONG);
					}
				} else {
					// Empty input resets the cache settings, and the toast reports the timeout
					// that results.
					provider.getCacheSettings().reset();
					CharSequence timeout = TimeFormatter.INSTANCE.format(provider.getCacheSettings().getCurrentTimeout());
					Toaster.INSTANCE.showToast(StringResolver.getString(R.string.cache_timeout_set_X, timeout));
				}
			}
		}
	}

	/* ************************************************************************
	 * ******************************** Event bus *****************************
	 * ************************************************************************/
	
	/**
	 * Method for on event receiver.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Events.ProviderEvent event) {
		// Type 1 starts a download and type 2 opens details; other event types are ignored.
		// ThreadMode.MAIN delivers events on the main thread, so the UI calls here are made from
		// it.
		switch (event.getType()) {
		
		/* PERFORM DOWNLOAD */
		case 1:
			openProvider(event.getProvider());
			break;
			
		/* DISPLAY MAP INFO DIALOG */	
		case 2:
			showProviderDetails(event.getProvider());
			break;
		}
	}

	private static void closeMainDialogAgain() {
		MainCloseDialog.showFinishDialog(AppContext.getContext(), 4);
	}

	/**
	 * The empty state shows an info message and also sets up its own floating menu, so the add
	 * action stays reachable when the list is empty.
	 */
	@Override
	public void onCreateEmptyView(LoadingSwitcher emptyView) {
		emptyView.showInfoState(R.drawable.ic_map,
				new AnnotatedText(StringResolver.getString(R.string.nothing_here_yet)),
				new AnnotatedText(""));
		setupFloatingMenu((FloatingActionMenu) emptyView.fabLazy.getValue());
	}

	/**
	 * Clearing first keeps repeated setup from duplicating items. Free versions get the single
	 * add-maps item, and all others hide the menu.
	 */
	private void setupFloatingMenu(FloatingActionMenu menu) {
		menu.clear();
		menu.setMainImage(R.drawable.ic_add);

		if (AppVersion.isFree()) {
			menu.addItem(0, StringResolver.getString(R.string.add_new_online_maps),
					R.drawable.ic_store);
			menu.setOnClickListener(AddMapsClickListener.INSTANCE);
		} else {
			menu.setVisibility(View.GONE);
		}
	}

	/**
	 * Only position 0 has an action: it opens the navigation target in the current activity and
	 * keeps the menu shown.
	 */
	private static Unit onFloatingMenuChanged(FloatingActionMenu menu, Integer which) {
		int position = which;
		switch(position){
			case 0:
				NavigationTarget target = NavigationTarget.FACTORY.create(1, 11, 16);
				ActivityNavigator.INSTANCE.open(ActivityHolder.getCurrentActivity(), target);
				menu.setShown(true);
				break;
		}
		return Unit.INSTANCE;
	}

	/**
	 * Each static method from here on only forwards its arguments to the private or static member
	 * of the same purpose, giving code outside the class a way to call it.
	 */
	public static Boolean onPopupMenuSelectedStatic(MapOnlineChooser mapOnlineChooser, DualScreenArgs dualScreenArgs, MapBounds mapBounds, ListItem listItem) {
		return mapOnlineChooser.onPopupMenuSelected(dualScreenArgs, mapBounds,listItem);
	}

	public static Unit addItemsByCountryStatic(MapOnlineChooser fragment, List<FolderGroup> content, MapBounds provider) {
		return fragment.addItemsByCountry(content, provider);
	}

	public static void showItemPopupMenuStatic(MapOnlineChooser mapOnlineChooser, View view, DualScreenArgs dragItem) {
		mapOnlineChooser.showItemPopupMenu(view, dragItem);
	}

	public static boolean onItemLongClickStatic(MapOnlineChooser mapOnlineChooser, MapBounds mapBounds, MaterialDialog materialDialog, View view, int which) {
		return mapOnlineChooser.onItemLongClick(mapBounds, materialDialog, view, which);
	}

	public static boolean onSecondaryClickStatic(MapOnlineChooser fragment, MaterialDialog dialog, View view, int which) {
		return fragment.onSecondaryClick(dialog, view, which);
	}

	public static Unit showTapToDownloadInfoStatic(ColoredHintView coloredHintView) {
		return showTapToDownloadInfo(coloredHintView);
	}

	public static Unit continueDownloadStatic(MapOnlineChooser mapOnlineChooser) {
		return mapOnlineChooser.continueDownload();
}

	public static Unit onFloatingMenuChangedStatic(FloatingActionMenu floatingActionMenu, Integer which) {
		return onFloatingMenuChanged(floatingActionMenu,which);
	}

	public static Unit addItemsByTypeStatic(MapOnlineChooser mapOnlineChooser, List<FolderGroup> content, MapBounds provider) {
		return mapOnlineChooser.addItemsByType(content,provider);
	}

	public static Unit onProviderActionStatic(MapOnlineChooser mapOnlineChooser, ItemDataSource dataSource, MapBounds mapBounds) {
		return mapOnlineChooser.onProviderAction(dataSource,mapBounds);
	}

	public static Unit showUnfinishedMapInfoStatic(MapOnlineChooser mapOnlineChooser, ColoredHintView coloredHintView) {
		return mapOnlineChooser.showUnfinishedMapInfo(coloredHintView);
	}

	public static int compareItemsStatic(DualScreenArgs lhs, DualScreenArgs rhs) {
		return compareItems(lhs,rhs);
	}

	public static Unit addProviderItemStatic(MapOnlineChooser mapOnlineChooser, List<FolderGroup> content, MapBounds provider) {
		return mapOnlineChooser.addProviderItem(content,provider);
	}

	public static Unit onClearCacheConfirmedStatic(Boolean aBoolean) {
		return onClearCacheConfirmed(aBoolean);
	}

	public static void closeMainDialogStatic() {
		closeMainDialog();
	}

	public static void closeMainDialogAgainStatic() {
		closeMainDialogAgain();
	}

	/**
	 * Rethrow any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
