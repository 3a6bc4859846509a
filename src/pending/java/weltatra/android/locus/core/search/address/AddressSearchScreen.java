package weltatra.android.locus.core.search.address;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.SpinnerNoDefault;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.hardware.location.LocationState;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.Waypoint;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.GeoDataUtils;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.ViewUtils;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.MapScreenController;

/**
 * Walks the user from a country database to a city and then to a road in that city, and returns
 * the chosen road as a waypoint. Only one of the country, city and street areas is visible at a
 * time.
 */
public class AddressSearchScreen extends CustomActivity {

    // custom android actionBar
    ActionBarHelper actionBar;

    // application SQLite database with address data
    SQLiteDatabase database;
    /** currently opened database file */
    File databaseFile;
    /** main view layout, contains all sub-components */
    private LinearLayout mainLayout;
    /** textView for showing message to user (no database, missing components, etc.) */
    private TextView messageView;
    /** layout for showing information about current country and let user select database */
    LinearLayout countryContainer;
    /** spinner for selecting country from existing database list */
    private SpinnerNoDefault countrySpinner;
    /** layout for showing components realted to city searching */
    LinearLayout cityContainer;
    /** edit text for city searching input */
    EditText citySearchField;
    /** button for clearing city input and closing city search area */
    private ImageButton cityBackButton;
    /* selected city */
    City selectedCity;

    /** layout for showing components related to street searching */
    LinearLayout streetContainer;
    /** edit text for street searching input */
    EditText streetSearchField;
    /** button for clearing street input and closing street search area */
    private ImageButton streetBackButton;
    /* selected road */
    Road selectedRoad;

    /** layout for showing suggestions based on user input */
    private LinearLayout suggestionsContainer;
    /** list view for displaying suggestions */
    ListView suggestionsList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize activity
        setContentView(R.layout.address_offline_search_view);

        actionBar = new ActionBarHelper(this);
        actionBar.setTitle(R.string.search);

        // initialize base components
        mainLayout = (LinearLayout)findViewById(R.id.linear_layout_main);
        messageView = (TextView)findViewById(R.id.text_view_message_board);

        countryContainer = (LinearLayout)findViewById(R.id.linear_layout_container_country);
        countrySpinner = (SpinnerNoDefault)findViewById(R.id.spinner_search_country);

        cityContainer = (LinearLayout)findViewById(R.id.linear_layout_container_city);
        citySearchField = (EditText)findViewById(R.id.edit_text_search_city);
        cityBackButton = (ImageButton)findViewById(R.id.image_button_search_city_back);

        streetContainer = (LinearLayout)findViewById(R.id.linear_layout_container_street);
        streetSearchField = (EditText)findViewById(R.id.edit_text_search_street);
        streetBackButton = (ImageButton)findViewById(R.id.image_button_search_street_back);

        suggestionsContainer = (LinearLayout)findViewById(R.id.linear_layout_suggestions);
        suggestionsList = (ListView)findViewById(R.id.list_view_suggestions);

        // add listeners for user input
        citySearchField.addTextChangedListener(new CityTextWatcher(this));
        cityBackButton.setOnClickListener(new CityBackListener(this));

        streetSearchField.addTextChangedListener(new StreetTextWatcher(this));
        streetBackButton.setOnClickListener(new StreetBackListener(this));

        // create new database list
        ArrayList<File> arr = new ArrayList<File>();
        // Only files accepted by DatabaseFileFilter are listed. An empty result leads to the
        // message branch at the end of this method.
        FileUtils.findFiles(arr, FileUtils.rootDir + "mapsVector/", new DatabaseFileFilter(this), true);

        // create list of new items
        List<ListItem> list = new ArrayList<ListItem>();
        for (File file : arr) {
            // The File itself is kept as item data so its absolute path can be matched against the
            // remembered path below.
            list.add(new ListItem(file.getName(), file.getAbsolutePath()).setData(file));
        }

        // set to spinner adapter
        ExtendedListAdapter adapter = new ExtendedListAdapter(this, list, countrySpinner);
        countrySpinner.setAdapter(adapter);
        countrySpinner.setOnItemSelectedListener(new CountrySelectListener(this));

        // check if is possible to select default item
        if (list.size() > 0) {
            // try to get item last used
            String lastSelected = AppSettings2.getString(this, "KEY_S_PREVIOUS_ADDRESS_SEARCH_FILE", null);
            // With no remembered file, nothing is selected in code and the user has to pick a
            // country.
            if (TextUtils.isEmpty(lastSelected)) {
                // no last used item
                return;
            }

            // try find this item in list
            for (int i = 0; i < list.size(); i++) {
                File currFile = (File)list.get(i).data;
                // The comparison ignores case, so a remembered path that differs only in letter
                // case still restores the entry. If no entry matches, nothing is selected.
                if (currFile.getAbsolutePath().equalsIgnoreCase(lastSelected)) {
                    countrySpinner.setSelection(i);
                    return;
                }
            }
        } else {
            // no available database found
            messageView.setText("Missing databases for Address search");
            // Every area is hidden first, so only the message stays visible.
            hasLoadedFragments();
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Search cities whose name starts with the given text and show them as suggestions.
     */
    void searchCities(String text) {
        // Input shorter than two characters never queries the database and shows a hint instead.
        // Street search uses the same threshold.
        if (text.length() >= 2) {
            // The suggestion area is shown before the query. If nothing is found, removeDialog2
            // hides it again so an old list is not left on screen.
            showSuggestions();
            ArrayList<City> cities = new ArrayList<City>();
            // This is a prefix match with at most 100 rows; typing "Pra" binds "Pra%". Because of
            // select *, the id is read from column 0 and the name from column 1, so the table's
            // column order matters.
            Cursor cursor = database.rawQuery("select * from cities where name like ? limit 100",
                    new String[]{text + "%"});
            while (cursor.moveToNext()) {
                cities.add(new City(cursor.getInt(0), cursor.getString(1)));
            }
            cursor.close();
            if (cities.size() == 0) {
                removeDialog2(getString(R.string.no_address_founded, 2));
                return;
            }
            ArrayList<ListItem> items = new ArrayList<ListItem>();
            for (City city : cities) {
                items.add(new ListItem(city.name).setData(city));
            }
            ExtendedListAdapter adapter = new ExtendedListAdapter(this, items, suggestionsList);
            suggestionsList.setAdapter(adapter);
            // The listener is replaced on every search because the same list serves both city and
            // road suggestions.
            suggestionsList.setOnItemClickListener(new CitySelectListener(this));
            return;
        }
        removeDialog2(getString(R.string.write_at_least_X_chars_for_suggestions, "2"));
    }

    /**
     * Search roads of the selected city whose name starts with the given text
     * and show them as suggestions.
     */
    void searchStreets(String text) {
        if (text.length() < 2) {
            removeDialog2(getString(R.string.write_at_least_X_chars_for_suggestions, "2"));
        } else {
            showSuggestions();
            // Roads are limited to selectedCity, so a city must be chosen before street search
            // runs.
            Cursor cursor = database.rawQuery("select roads.id, roads.lat, roads.lon, roads.name from cities join roads on cities.id = roads.city_id where cities.id = "
                    + selectedCity.id + " and roads.name like ? limit 100", new String[]{text + "%"});
            List<Road> roads = Road.fromCursor(cursor);
            cursor.close();
            if (roads.size() != 0) {
                ArrayList<ListItem> items = new ArrayList<ListItem>();
                // Distances are computed against the last known location when the query runs and
                // are not refreshed afterwards.
                Location currentLocation = LocationState.getLastLocation();
                for (Road road : roads) {
                    ListItem item = new ListItem(road.name).setData(road);
                    item.setLocation(road.latitude, road.longitude);
                    item.updateDistance(currentLocation);
                    items.add(item);
                }
                ExtendedListAdapter adapter = new ExtendedListAdapter(this, items, suggestionsList);
                suggestionsList.setAdapter(adapter);
                suggestionsList.setOnItemClickListener(new RoadSelectListener(this));
                return;
            }
            removeDialog2(getString(R.string.no_address_founded, 2));
        }
    }

    /**
     * Create waypoint from selected city and road, return it as result and close screen.
     */
    void finishSearch() {
        // Requires both selectedRoad and selectedCity to be set.
        Location location = new Location();
        location.setLatitude(selectedRoad.latitude);
        location.setLongitude(selectedRoad.longitude);
        Waypoint waypoint = new Waypoint(selectedRoad.name, location);
        // city name
        waypoint.addParameter(51, selectedCity.name);
        // road name
        waypoint.addParameter(50, selectedRoad.name);
        locus.api.objects.extra.h.a(waypoint, location, true, true);
        Intent intent = new Intent();
        // The caller reads the waypoint back from the result intent under EXTRA_RESULT_WAYPOINT.
        intent.putExtra("EXTRA_RESULT_WAYPOINT", waypoint.k());
        setResult(RESULT_OK, intent);
        // finish() only schedules closing, so the lines below still run: logging, handing the
        // waypoint on, and centering the map on it.
        finish();
        Logger.logI("AddressSearchActivity", "searchFinished(), city:" + selectedCity + ", road:" + selectedRoad);
        GeoDataUtils.handleNewWaypoint(waypoint);
        MapScreenController.getInstance().showLocation(waypoint.l(), true);
    }

    /**
     * Show area for selecting country database.
     */
    void showCountrySelection() {
        actionBar.setTitle(getString(R.string.search));
        hasLoadedFragments();
        ViewUtils.showView(this, countryContainer);
    }

    /**
     * Show area for searching city in selected database.
     */
    void showCitySearch() {
        // Requires databaseFile to be set, because its name becomes the title.
        actionBar.setTitle(databaseFile.getName());
        // Clearing the field also notifies CityTextWatcher.
        citySearchField.setText("");
        citySearchField.requestFocus();
        hasLoadedFragments();
        ViewUtils.showView(this, cityContainer);
    }

    /**
     * Show area for searching street in selected city.
     */
    void showStreetSearch() {
        actionBar.setTitle(selectedCity.name);
        // Clearing the field also notifies StreetTextWatcher.
        streetSearchField.setText("");
        streetSearchField.requestFocus();
        hasLoadedFragments();
        ViewUtils.showView(this, streetContainer);
    }

    /**
     * Method for hiding all child view components.
     */
    final void hasLoadedFragments() {
        // Hides every area, including the message. Callers then show exactly one area.
        messageView.setVisibility(View.GONE);
        suggestionsContainer.setVisibility(View.GONE);
        countryContainer.setVisibility(View.GONE);
        cityContainer.setVisibility(View.GONE);
        streetContainer.setVisibility(View.GONE);
    }

    /**
     * Show message to user instead of suggestions.
     */
    private void removeDialog2(String message) {
        // Counterpart of showSuggestions: the message and the suggestions are never visible
        // together.
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        suggestionsContainer.setVisibility(View.GONE);
    }

    /**
     * Method that has to be called each time, user receive suggestions to
     * show. Otherwise suggestions wont be shown, only message area will be
     * shown.
     */
    final void showSuggestions() {
        messageView.setVisibility(View.GONE);
        suggestionsContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        closeDatabase();
    }

    /**
     * Method for opening a database from a file.
     *
     * @param file database file
     * @return <code>true</code> if database was successfully opened
     */
    public final boolean openDatabase(File file) {
        // Any open database is closed first, so switching country never leaves two databases open.
        closeDatabase();
        try {
            // The database is opened read-only and without localized collators.
            database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            Logger.logE("AddressSearchActivity", "initializeDatabase()", e);
            UtilsNotify.showUnexpectedError();
            // On failure the field ends up null and false is returned; the error is logged and a
            // generic notice is shown.
            database = null;
        }
        return (database != null);
    }

    /**
     * Try to close previously opened database.
     */
    private void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
