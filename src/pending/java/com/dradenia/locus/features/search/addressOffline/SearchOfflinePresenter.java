/*
 * Drives an offline address search as a drill-down from cities in an offline map's address
 * database, to streets, to houses in one street. The fields hold the query and result list for
 * each level, plus the selected street and house. onTakeView chooses what to draw by checking the
 * house first, then the street, then the active city database, and otherwise shows a list of maps.
 * The active map's path is kept in preferences, and getActiveOfflineDb2 reopens its address
 * database lazily and starts a city load. Street searches run as background tasks through runTask,
 * while house searches filter the street's houses on the spot and then call refreshResults.
 */
package com.dradenia.locus.features.search.addressOffline;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import addresssearch.StreetSearchTask;

import app.locus.background.PaidStorage;

import files.FileNameUtils;

import presenter.BasePresenter;

import mapdata.CityInfo;
import mapdata.MapItem;

import offlinemaps.OfflineMap;

import images.BitmapUtils;

import citysearch.CitiesLoadTask;

import app.context.ResourceUtils;
import app.connectivity.StringUtils;

import offlineui.SearchClickListener;
import offlineui.SearchItemListener;
import offlineui.SearchOfflineFragment;

import headerview.SearchHeaderView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import o.Logger;

import locus.api.objects.geoData.Point;

import address.AddressDatabase;
import address.House;
import address.SearchArea;
import address.Street;
import address.SubLocality;

import weltatra.android.locus.R;

import results.ResultItem;

import mapcontrol.MapActions;

import ui.App;
import ui.Colors;
import ui.IconBuilder;

import graphics.DrawableUtils;

import mapsource.MapUtils;

import dbsource.AddressDbSource;

import dbfactory.AddressDbFactory;

import database.AddressDb;

import collections.LongSet;

import parsing.ParseUtils;

import geo.GeoConverter;

import mapscreen.MapScreen;

import com.dradenia.locus.settings.ResultComparator;

/**
 * The offline address search presenter
 */
public class SearchOfflinePresenter extends BasePresenter {
    /**
     * Current house query.
     */
    public String houseQuery;
    /**
     * Current search results.
     */
    public ArrayList<ResultItem> houseResults;

    /**
     * Offline map whose address database is open in addressDb; getActiveOfflineDb2 sets and clears
     * the two fields together.
     */
    public OfflineMap activeMap;
    /**
     * Opened address database.
     */
    public AddressDatabase addressDb;
    /**
     * Current query.
     */
    public String cityQuery;
    /**
     * Current search results.
     */
    public ArrayList<ResultItem> cityResults;

    /**
     * Currently selected street.
     */
    public Street street;
    /**
     * Current street minimum length.
     */
    public int streetMinLength;

    /**
     * Current street query.
     */
    public String streetQuery;
    /**
     * Current search results.
     */
    public ArrayList<ResultItem> streetResults;

    /**
     * Currently selected house.
     */
    public SearchArea house;

    /**
     * Create and return result items based on supplied street list.
     *
     * @param streets input streets list.
     * @return completed list of ResultItems.
     */
    public static ArrayList buildAddressItems(ArrayList streets) {
        // add items
        ArrayList results = new ArrayList<>();
        // Each element is expected to be a Street, since the cast below throws ClassCastException
        // on anything else.
        Iterator it = streets.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Street streetTmp = (Street) it.next();
            // Items are keyed by street id, so two streets with the same name still stay distinct.
            ResultItem ri = new ResultItem(streetTmp.id);
            ri.setTitle(streetTmp.getName());

            // The description joins the locality and sub-locality names with ", " and skips null
            // or empty ones: locality "A" with sub-locality "B" gives "A, B", "B" alone gives "B",
            // and neither leaves the description unset.
            StringBuilder sb = new StringBuilder();
            if (!(streetTmp.locality == null) && StringUtils.isNotEmpty(streetTmp.locality.getName())) {
                sb.append(streetTmp.locality.getName());
            }
            if (!(streetTmp.subLocality == null) && StringUtils.isNotEmpty(streetTmp.subLocality.getName())) {
                // The separator goes in only when a locality name was already written, so a lone
                // sub-locality gets no leading comma.
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(streetTmp.subLocality.getName());
            }
            if (sb.length() > 0) {
                ri.setDescription(sb.toString());
            }

            int i = streetTmp.type;
            // Types 1 to 4 pick ic_address_type_1 to ic_address_type_4, and any other value,
            // including 0 or a negative one, falls through to ic_address_type_5; for example type
            // 3 gives ic_address_type_3.
            ri.iconRes = i != 1 ? i != 2 ? i != 3 ? i != 4 ? R.drawable.ic_address_type_5 : R.drawable.ic_address_type_4 : R.drawable.ic_address_type_3 : R.drawable.ic_address_type_2 : R.drawable.ic_address_type_1;
            // The Street is kept on the item so that whoever handles a click can read the
            // selection back from it.
            ri.data = streetTmp;
            results.add(ri);
        }

        // return filled results
        return results;
    }

    @Override
    public final void destroy() {
        super.destroy();

        // Clearing addressDb after the base teardown makes the next getActiveOfflineDb2 call
        // reopen the database instead of returning the cached map.
        addressDb = null;
    }

    @Override
    public final void onCreate(Bundle outState) {
        // State is reset only on a fresh start; when a bundle is passed, the current field values
        // stay and nothing is read from the bundle here.
        if (outState == null) {
            cityQuery = "";
            cityResults = new ArrayList<>();
            street = null;
            // With -1 here, searchForStreet2 works out a minimum of -1, so a query of any length,
            // even an empty one, starts a street search.
            streetMinLength = -1;
            streetQuery = "";
            streetResults = new ArrayList<>();
            house = null;
            houseQuery = "";
            houseResults = new ArrayList<>();
        }
    }

    @Override
    public final void onTakeView(Object view) {
        SearchOfflineFragment fragment = (SearchOfflineFragment) view;
        // With no fragment there is nothing to draw, so the method returns before touching the
        // database.
        if (fragment == null) {
            return;
        }

        // get selected city
        CityInfo selectedCity = getActiveOfflineDb2(false);

        // choose correct view
        SearchArea selectedHouse = house;
        // show selected house
        if (selectedHouse != null) {
            // The house level wins over street and city, so a street that is still selected is
            // ignored while house is set.
            String str = houseQuery;
            ArrayList list = houseResults;
            Logger.logD("SearchOfflineFragment", "setLayoutSearchHouse(" + selectedHouse + ", " + list + ")");
            SearchHeaderView header = fragment.searchHeader;
            TextView titleView = (TextView) header.titleView;
            titleView.setText(selectedHouse.getName());
            // Compound drawables are cleared because the city level puts an area icon on this same
            // title view.
            titleView.setCompoundDrawables(null, null, null, null);
            ((LinearLayout) header.root).setVisibility(View.VISIBLE);
            SearchHeaderView buttonHeader = fragment.searchHeader;
            SearchClickListener buttonListener = new SearchClickListener(fragment, 4);
            ((ImageButton) buttonHeader.actionButton).setOnClickListener(buttonListener);
            ((LinearLayout) buttonHeader.root).setVisibility(View.VISIBLE);
            fragment.searchHeader.setCloseListener(new SearchClickListener(fragment, 5));
            // Each of the three search levels uses this same visibility triple: map list hidden,
            // search shown, info hidden.
            fragment.mapListContainer.setVisibility(View.GONE);
            fragment.searchContainer.setVisibility(View.VISIBLE);
            fragment.infoContainer.setVisibility(View.GONE);
            fragment.setTitle(str, ResourceUtils.getStringRes(R.string.houses));
            // House results are shown at once without checking loadingTask, because
            // searchForHouse2 fills them synchronously.
            fragment.showItems(list, str, 1, new SearchItemListener(fragment, 2));
            return;
        }

        // show selected street
        Street selectedStreet = street;
        if (selectedStreet != null) {
            String str2 = streetQuery;
            ArrayList list2 = streetResults;
            // Any pending task counts as loading, and in that case the progress message is shown
            // instead of the result list.
            boolean loading = loadingTask != null;
            Logger.logD("SearchOfflineFragment", "setLayoutSearchStreet(" + str2 + ", " + selectedStreet + ", " + list2 + ")");
            SearchHeaderView header = fragment.searchHeader;
            TextView titleView = (TextView) header.titleView;
            titleView.setText(selectedStreet.getName());
            titleView.setCompoundDrawables(null, null, null, null);
            ((LinearLayout) header.root).setVisibility(View.VISIBLE);
            SearchHeaderView buttonHeader = fragment.searchHeader;
            SearchClickListener buttonListener = new SearchClickListener(fragment, 2);
            ((ImageButton) buttonHeader.actionButton).setOnClickListener(buttonListener);
            ((LinearLayout) buttonHeader.root).setVisibility(View.VISIBLE);
            fragment.searchHeader.setCloseListener(new SearchClickListener(fragment, 3));
            fragment.mapListContainer.setVisibility(View.GONE);
            fragment.searchContainer.setVisibility(View.VISIBLE);
            fragment.infoContainer.setVisibility(View.GONE);
            fragment.setTitle(str2, ResourceUtils.getStringRes(R.string.street));
            // Returning before showItems keeps old street results hidden while a new search is
            // running.
            if (loading) {
                fragment.progressView.setMessage(ResourceUtils.getStringRes(R.string.searching), true);
                return;
            } else {
                fragment.showItems(list2, str2, 0, new SearchItemListener(fragment, 1));
                return;
            }
        }

        // selected city loaded / waiting for load
        if (selectedCity != null) {
            String str3 = cityQuery;
            ArrayList list3 = cityResults;
            boolean loading = loadingTask != null;
            Logger.logD("SearchOfflineFragment", "setLayoutSearchCity(" + str3 + ", " + selectedCity + ", " + list3 + ")");

            // create drawable with small area icon, empty icon if none is defined
            int iconResId = selectedCity.getIconResId();
            IconBuilder iconBuilder = new IconBuilder();
            iconBuilder.iconRes = -1;
            // getIconResId returns 0 when there is no icon; this case maps to var_empty, so for
            // example 0 becomes null and then R.drawable.var_empty, while a non-zero id is kept.
            Integer iconRes = iconResId;
            if (iconResId == 0) {
                iconRes = null;
            }
            iconBuilder.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
            Drawable areaDraw = iconBuilder.build();
            // A bitmap is looked up by iconPath and then by name; if either loads, it replaces the
            // resource drawable in the title.
            Bitmap areaIcon = BitmapUtils.loadBitmap(selectedCity.iconPath);
            if ((areaIcon == null ? BitmapUtils.loadBitmap(selectedCity.name) : areaIcon) != null) {
                // The same lookup with the same fallback runs again to get the bitmap that is
                // turned into a drawable.
                Bitmap iconByPath = BitmapUtils.loadBitmap(selectedCity.iconPath);
                Bitmap icon = iconByPath == null ? BitmapUtils.loadBitmap(selectedCity.name) : iconByPath;
                areaDraw = DrawableUtils.toDrawable(App.holder.getContext(), icon);
            }

            SearchHeaderView header = fragment.searchHeader;
            TextView titleView = (TextView) header.titleView;
            titleView.setText(selectedCity.name);
            titleView.setCompoundDrawables(areaDraw, null, null, null);
            ((LinearLayout) header.root).setVisibility(View.VISIBLE);
            SearchHeaderView buttonHeader = fragment.searchHeader;
            SearchClickListener buttonListener = new SearchClickListener(fragment, 1);
            ((ImageButton) buttonHeader.actionButton).setOnClickListener(buttonListener);
            ((LinearLayout) buttonHeader.root).setVisibility(View.VISIBLE);
            // The city level is the top of the drill-down, so its header has no close handler.
            fragment.searchHeader.setCloseListener(null);
            fragment.mapListContainer.setVisibility(View.GONE);
            fragment.searchContainer.setVisibility(View.VISIBLE);
            fragment.infoContainer.setVisibility(View.GONE);
            fragment.setTitle(str3, ResourceUtils.getStringRes(R.string.city));
            if (loading) {
                fragment.progressView.setMessage(ResourceUtils.getStringRes(R.string.searching), true);
                return;
            } else {
                fragment.showItems(list3, str3, 1, new SearchItemListener(fragment, 0));
                return;
            }
        }

        // no search yet -> preparing list
        MapUtils mapUtils = MapUtils.INSTANCE;
        // With no usable city database, the screen lists the maps as menu items so the user can
        // choose one.
        fragment.showMapList(mapUtils.toMenuItems(mapUtils.createSource(true, false)));
    }

    @Override
    public final void onViewCreated(Object viewObject, Bundle savedState) {
        // Arguments may be missing, so each read below is guarded by a null check.
        BaseBundle args = ((SearchOfflineFragment) viewObject).args;

        String query = "";
        if (args != null) {
            // A missing "query" entry becomes an empty string, so the isEmpty check below is safe.
            query = args.getString("query");
            if (query == null) {
                query = "";
            }
        }

        Integer autoStartLoadType = null;
        if (args != null) {
            autoStartLoadType = args.getInt("type_id");
        }
        String autoStartUrl = null;
        if (args != null) {
            autoStartUrl = args.getString("url");
        }
        String autoStartPoiMeta = null;
        if (args != null) {
            autoStartPoiMeta = args.getString("metadata");
        }
        boolean autoStartImmediately = false;
        if (args != null) {
            autoStartImmediately = args.getBoolean("start_immediately");
        }
        boolean showAboveMap = false;
        if (args != null) {
            showAboveMap = args.getBoolean("above_map");
        }

        // update search query if requested by arguments
        if (!query.isEmpty()) {
            // Only a non-empty query replaces cityQuery, so an empty argument keeps the previous
            // city query.
            cityQuery = query;
        }
    }

    /**
     * Get currently active [pre-selected] offline database which user
     * has used on last search.
     */
    public final OfflineMap getActiveOfflineDb2(boolean allowAutoDetect) {
        // An open database counts as a cache hit, so activeMap is returned without reopening or
        // starting another city load.
        if (addressDb != null) {
            return activeMap;
        }

        // Both fields are reset first, so every failure path below leaves them null and returns
        // null.
        activeMap = null;
        addressDb = null;

        String mapFile = (String) PaidStorage.prim.getPref("", "KEY_S_SEARCH_OFFLINE_LAST_MAP_PATH");
        MapItem map = MapUtils.findMap(MapUtils.INSTANCE, mapFile);
        // A lookup that gives no OfflineMap, including null, ends the search without opening
        // anything.
        if (!(map instanceof OfflineMap)) {
            return null;
        }

        OfflineMap om = (OfflineMap) map;
        // A map with zero address databases is logged as a warning and treated as unusable.
        if (om.addressDbCount <= 0) {
            Logger.logW("SearchOfflinePresenter", "getActiveOfflineDb(), map file:" + mapFile + ", do not have attached address database");
            return null;
        }

        try {
            File dbFile = om.mapFile;
            String str = om.dbName;
            // Opening may throw; the catch below then leaves both fields null so a later call can
            // try again.
            AddressDbSource source = AddressDbFactory.open(dbFile);
            AddressDatabase database = new AddressDatabase(source, str);
            // The fields are set and the city load started only when the database reports itself
            // valid; otherwise activeMap is still null from the reset above.
            if (((AddressDb) source.db).isValid(0)) {
                activeMap = om;
                addressDb = database;
                // loadCityIds reads activeMap, so it must run after activeMap is assigned; an
                // IOException from it is caught below and undoes the assignment.
                LongSet cityIds = loadCityIds();
                Logger.logD("SearchOfflinePresenter", "searchForCitiesDefault(), citiesId:" + cityIds);
                // Cities last used with this map seed the load, and the caller's allowAutoDetect
                // flag is passed through as runTask's second argument.
                runTask(new CitiesLoadTask(2, this, cityIds), allowAutoDetect, true);
            }
        } catch (Exception e) {
            Logger.e("SearchOfflinePresenter", "getActiveOfflineDb()", e);

            // Any exception clears both fields together, so addressDb is never non-null while
            // activeMap is null.
            activeMap = null;
            addressDb = null;
        }
        return activeMap;
    }

    /**
     * Load IDs of cities last used with the active map.
     */
    public final LongSet loadCityIds() throws IOException {
        // The key is built from this prefix plus the sanitized canonical path of the map file, so
        // each map keeps its own list of recent cities.
        StringBuilder sb = new StringBuilder("KEY_LL_SEARCH_OFFLINE_MAP_LAST_CITIES_");
        // activeMap must be non-null here; getActiveOfflineDb2 calls this only after assigning it.
        File file = activeMap.mapFile;
        String mapFileCanonicalPath = file == null ? "" : file.getCanonicalPath();
        String key = sb.append(FileNameUtils.sanitizeFileName(mapFileCanonicalPath)).toString();
        ArrayList values = PaidStorage.prim.getStringList(key);
        LongSet set = new LongSet((Object) null);
        for (String value : (ArrayList<String>) values) {
            // Entries that fail to parse become 0 and are dropped with the duplicates, so for
            // example ["12", "x", "12"] gives the set {12}.
            long l = ParseUtils.parseLong(0L, value);
            if ((l != 0) && !set.contains(l)) {
                set.add(l);
            }
        }
        return set;
    }

    /**
     * Handle search "back" button click
     *
     * @return If back button click is handled or not
     */
    public final boolean handleBack() {
        // if some loading is in progress, then stop this loading and return
        if (loadingTask != null) {
            // While a task is pending, back is used to call setLoading(true) and goes no further
            // up the levels.
            setLoading(true);
            return true;
        }

        // Back climbs one level at a time, from house to street to city; at the city level it
        // returns false so the caller handles it.
        if (house != null) {
            house = null;
            refreshResults();
            return true;
        } else if (street != null) {
            street = null;
            refreshResults();
            return true;
        }
        return false;
    }

    public final void moveMapToAddress(SearchArea address) {
        // Without an attached view there is no map screen to move, so nothing happens.
        if (this.view == null) {
            return;
        }
        if (address == null) {
            // A null argument means the currently selected house.
            address = this.house;
        }
        AddressDatabase addressDatabase = this.addressDb;
        Street street = this.street;
        SubLocality subLocality = street == null ? null : street.subLocality;
        // addressDb must be open; the point is resolved from the sub-locality of the selected
        // street (or null), the street and the address.
        Point geoPoint = GeoConverter.toPoint(addressDatabase.resolvePoint(subLocality, street, address, null));
        // The map is moved to the point and the address bounds, and the point is then marked on
        // the main map screen.
        MapActions.moveTo(geoPoint, address.getBounds(), true, true);
        ((MapScreen) ((SearchOfflineFragment) this.view).getMainScreen()).showPoint(null, geoPoint);
    }

    /**
     * Search for specified house query within current active house
     * data provider.
     *
     * @param query  input query.
     * @param street street where house search is made
     */
    public final void searchForHouse2(String query, SearchArea street) {
        Logger.logD("SearchOfflinePresenter", "searchForHouse(" + query + ", " + street + ")");
        // houseQuery keeps the raw text for display, while matching uses the trimmed, lower-cased
        // form.
        houseQuery = query;
        String queryNormalize = query.trim().toLowerCase();
        setLoading(false);
        if (queryNormalize.length() >= -1) {
            ArrayList found = new ArrayList<>();
            Iterator it = street.getHouses().iterator();
            while (it.hasNext()) {
                House item = (House) it.next();
                // Matching is a case-insensitive substring test, and the index is reused to place
                // the highlight.
                int indexOf = item.getName().toLowerCase().indexOf(queryNormalize);
                // An empty query matches every house; indexOf is then 0 or -1, but the highlight
                // block below is skipped.
                if (queryNormalize.length() <= 0 || indexOf >= 0) {
                    ResultItem ri = new ResultItem(0L);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(item.getName());
                    if (queryNormalize.length() > 0) {
                        // The matched range is coloured: query "12" in "112a" gives indexOf 1 and
                        // a span from 1 to 3.
                        spannableString.setSpan(new ForegroundColorSpan(Colors.highlight), indexOf, indexOf + queryNormalize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // A StyleSpan of 1 is Typeface.BOLD, so the match is also shown in bold.
                        spannableString.setSpan(new StyleSpan(1), indexOf, indexOf + queryNormalize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ri.text = spannableString;
                    ri.iconRes = R.drawable.ic_home;
                    ri.data = item;
                    found.add(ri);
                }
            }
            Collections.sort(found, new ResultComparator(4));
            // The list is cleared and refilled in place, so onTakeView keeps reading the same
            // houseResults object.
            houseResults.clear();
            houseResults.addAll(found);
            refreshResults();
            return;
        }

        houseResults.clear();
        refreshResults();
    }

    /**
     * Search for specified street query within current active street
     * data provider.
     *
     * @param query    input query.
     * @param locality result locality wrapper.
     */
    public final void searchForStreet2(String query, Street locality) {
        Logger.logD("SearchOfflinePresenter", "searchForStreet(" + query + ", " + locality + ")");

        // check for same search and skip
        if (streetQuery != null) {
            // The comparison is on trimmed text, so "Main " after "Main" counts as a repeat and is
            // skipped; since streetQuery starts as "", the first empty query is skipped too.
            if (streetQuery.trim().equals(query.trim())) {
                Logger.logD("SearchOfflinePresenter", " duplicate search, skipped");
                return;
            }
        }

        // change search query
        streetQuery = query;

        // minimum characters length
        int minLength;
        // The minimum is 2 only when streetMinLength is over 10 and -1 otherwise; for example,
        // with 11 the query "a" (length 1) clears the results instead of searching.
        if (streetMinLength > 10) {
            minLength = 2;
        } else {
            minLength = -1;
        }

        String queryNormalize = query.trim();
        setLoading(false);
        if (queryNormalize.length() >= minLength) {
            // The task gets the trimmed query and the locality street to search within, and
            // runTask runs it in the background.
            StreetSearchTask task = new StreetSearchTask(this, queryNormalize, locality);
            runTask(task, true, true);
        } else {
            streetResults.clear();
            refreshResults();
        }
    }

    /*
        Active offline database management
         */

    public final boolean setActiveOfflineMap(OfflineMap map) {
        // get path for new map
        PaidStorage.prim.putPref(map != null ? map.file.getAbsolutePath() : "", "KEY_S_SEARCH_OFFLINE_LAST_MAP_PATH");

        // pre-clear fields
        cityQuery = "";
        // The query, selected street and city results are reset before reopening, so the old map's
        // data is not shown for the new one.
        street = null;
        cityResults.clear();
        // Clearing addressDb stops getActiveOfflineDb2 from returning the cached map and forces it
        // to open the newly stored path.
        addressDb = null;

        // try to open new database
        OfflineMap newMap = getActiveOfflineDb2(true);
        // A non-null result means the new database opened and a city load was started with
        // auto-detect allowed.
        if (newMap != null) {
            return true;
        }

        // opening of new database failed, clear UI
        refreshResults();
        // When opening fails, refreshResults redraws the screen with the cleared fields, and false
        // tells the caller that no map is active.
        return false;
    }
}
