/*
 * Runs a search activity whose mode comes from the int extra under searchTypeExtra: a
 * localized-photo scan, a GeoNames form, a Google Places name prompt or a Wikipedia location
 * search. Every screen is drawn by showSearchDialog, which reads the shared fields results and
 * localItems. While results is null it builds the input or directory-choice view for the mode;
 * otherwise it lists the results with checkboxes tied to GDFormatter selection. Searches store
 * their inputs in fields and then start a worker dialog or task fragment, and setResults stores
 * the finished lists and redraws. Static parsers turn GeoNames tab lines, place JSON and Wikipedia
 * JSON into o objects, returning null for unusable records.
 */
package weltatra.android.locus.core.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradenia.locus.data.BitmapCache;
import com.dradenia.locus.gui.activities.fileBrowser.FileBrowser;
import com.dradenia.locus.gui.custom.SpinnerUtils;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.hardware.location.LocationState;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.SortedList;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import locus.api.objects.extra.ExtraStyle;
import locus.api.objects.extra.j;
import locus.api.objects.extra.o;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.geoData.GDFormatter;
import weltatra.android.locus.core.geoData.MenuItemFactory;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.FragmentDialogWorker;
import weltatra.android.locus.core.gui.extension.GeoNamesAutoComplete;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.mapItems.tools.MapPaints;
import weltatra.android.locus.core.services.ZenvaRioService;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.NumberUtils;
import weltatra.android.locus.core.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchScreen extends CustomActivity {
	
	/**
	 * Key of the int intent extra that picks the search mode; onCreate reads it with default 0, so
	 * a missing extra selects the localized photo search.
	 */
	public static String searchTypeExtra = "EXTRA_I_SEARCH_TYPE";
	
	// search types
	public static final int SEARCH_TYPE_LOCALIZED_PHOTO = 0;
	/**
	 * The switches in showSearchDialog, getDialogTitle and getIconRes match these values; any
	 * other value gets an empty title, the search-name icon and no main content.
	 */
	public static final int SEARCH_TYPE_GEONAMES = 10;
	public static final int SEARCH_TYPE_GOOGLE_PLACES = 20;
	public static final int SEARCH_TYPE_WIKIPEDIA = 30;
	
	
	
	/**
	 * Created only in GeoNames mode, so it stays null in the other modes; onDestroy releases it
	 * when set.
	 */
	GeoNamesAutoComplete geoNamesSearch;
	/**
	 * Set only in Wikipedia mode; onActivityResult passes each result to it before checking for
	 * the file browser request code.
	 */
	LocationPicker wikiSearch;
	private int searchType;
	
	/**
	 * In photo mode, null localItems means no scan has run yet and an empty list means a scan
	 * found nothing. A non-null results switches showSearchDialog to the result list, and
	 * extraItems are appended to that list's quick panel.
	 */
	ArrayList localItems, results, extraItems;
	/**
	 * Worker dialog of the running search; setResults drops the reference and finishSearch
	 * dismisses it only while it is still set.
	 */
	FragmentDialogWorker workerDialog;
	/**
	 * Written by the start methods before a worker is created; searchLocalizedPhotos reuses query
	 * to hold the directory path.
	 */
	String query, location;
	int searchRadius, resultCount;
	/**
	 * Set by startSearch together with searchRadius; the name prompt path passes null and 0.
	 */
	ArrayList<o> pois = null;
	ArrayList cachedList = null;
	/**
	 * Border bitmap loaded on first use by prepareItems and reused for every photo icon after
	 * that.
	 */
	Bitmap photoBorder = null;
	
	/**
	 * Called when the activity is first created. 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        searchType = getIntent().getIntExtra(searchTypeExtra, 0);
        
        // show layout
		setContentView(R.layout.custom_dialog);
		// The dialog frame, with title, icon and a cancel button, is set up before
		// showSearchDialog fills its main content.
		CustomDialog.show5(this, getDialogTitle(), // title
				DrawableUtils.loadBitmap(getIconRes()), // icon
				R.drawable.ic_cancel_alt, new CloseListener(this)); // button
		
		// show a layout 
		showSearchDialog();

        // solve prepare type of search
        switch(searchType) {
        // Google Places mode asks for a name first; the text comes back through onActivityResult
        // under request code 10203, which then calls startSearch.
        case SEARCH_TYPE_GOOGLE_PLACES:
        	GetStringDialog.Options o = new GetStringDialog.Options(10203);
    		o.title = getDialogTitle();
    		o.titleIcon = getIconRes();
    		o.autoCompleteKey = "KEY_S_SEARCH_POI_LOCAL";
    		o.hint = ResourceUtils.getString(R.string.name);
    		o.okButtonText = getString(R.string.search);
    		o.allowEmptyReturn = true;
    		GetStringDialog.show(this, o);
    		break;
        }
	}
	
	
	/**
	 * Used for empty photo scans, for empty result lists and as the only content of Google Places
	 * mode until its name prompt returns.
	 */
	private void showNoResults() {
		TextView tv = new TextView(this);
		tv.setText(R.string.no_search_results);
		CustomDialog.setMainContent(this, DialogUtils.createContentView(this, tv));
		CustomDialog.show(this);
	}
	
	
	/**
	 * Picks the dialog content from state: with results null it builds the mode's input screen,
	 * otherwise the result list. onCreate, setResults and finishSearch all call it, so it is run
	 * again each time state changes.
	 */
	final void showSearchDialog() {
		if (results == null) {
			switch(searchType) {
			
			// LOCALIZED PHOTOS
			case SEARCH_TYPE_LOCALIZED_PHOTO:
				// A non-null empty localItems shows the no-results text. Null
				// localItems means no search was made yet, so the directory choice is offered.
				if (localItems != null && localItems.size() > 0) {
					ListView listView = DialogUtils.createListView(this, false, localItems);
					listView.setOnItemClickListener(new ItemClickListener(this));
					CustomDialog.setMainContent(this, listView);
					CustomDialog.show(this);
					
				} else if (localItems != null) {
					showNoResults();
					
				} else {
					
					// prepare paths
					String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					String basePath = sdCardPath + "/DCIM/";
					
					// prepare array with items
					ArrayList items = new ArrayList();
					// Ids 0, 1 and 2 mark the three choices: the whole external storage, the DCIM
					// folder, or a directory the user picks.
					items.add(new ListItem(0L, this.getString(R.string.all_directories),
							this.getString(R.string.search_in_X_directory_and_in_all_subdirs,
							sdCardPath), R.drawable.ic_search_alt));
					items.add(new ListItem(1L, this.getString(R.string.camera_direcory),
							this.getString(R.string.search_in_X_directory_and_in_all_subdirs, 
							basePath), R.drawable.ic_search_alt));
					items.add(new ListItem(2L, this.getString(R.string.select_directory),
							this.getString(R.string.select_directory_desc),
							R.drawable.ic_search_alt));
					
					// create listView with items
					ListView listView = DialogUtils.createListView(this, false, items);
					listView.setOnItemClickListener(
							new DirectoryClickListener(this, basePath));
					CustomDialog.setMainContent(this, listView);
					
					// and show it
					CustomDialog.show(this);
				}
				break;
				
			// GEONAMES SEARCH
			case SEARCH_TYPE_GEONAMES:
				// The offline checkbox starts from KEY_B_OFFLINE_SEARCH, default true; its change
				// listener is attached after setChecked, so that initial value does not fire it.
				CustomDialog.setMainContent(this, View.inflate(this, R.layout.geonames_screen, null));
				CustomDialog.setBottomButtons(this, getString(R.string.search), 
						new SearchClickListener(this), getString(R.string.cancel), 
						new CancelClickListener(this));
				((CheckBox)findViewById(R.id.chb_offline_mode)).setChecked(
						AppSettings2.getBoolean("KEY_B_OFFLINE_SEARCH", true));
				((CheckBox)findViewById(R.id.chb_offline_mode)).setOnCheckedChangeListener(
						new OfflineModeListener(this));
				geoNamesSearch = new GeoNamesAutoComplete(this, (AutoCompleteTextView) 
						findViewById(R.id.atv_name), "", 1, 
						getString(R.string.search), "KEY_S_GEONAMES_ATV");
				// Fills the mode description and enables or disables the search button for the
				// initial checkbox state.
				updateGeoNamesMode();
				break;
				
			// GOOGLE PLACES SEARCH
			case SEARCH_TYPE_GOOGLE_PLACES:
				// Google Places has no input form of its own, so the no-results text stays shown
				// until the name prompt returns.
				showNoResults();
				break;
				
			// WIKIPEDIA SEARCH
			case SEARCH_TYPE_WIKIPEDIA:
				View view = View.inflate(this, R.layout.wikipedia_service, null);
				CustomDialog.setMainContent(this, view);
				
				// setup spinner
				Spinner spinner = (Spinner) view.findViewById(R.id.spinner_locale);
				ExtendedListAdapter adapter = new ExtendedListAdapter(this, 
						getWikiLocales(), spinner);
				adapter.setSelectable(0, true);
				spinner.setAdapter(adapter);
				// Restores the last chosen locale; the default index 7 picks "en" in the list
				// built by getWikiLocales.
				spinner.setSelection(AppSettings2.getInt("KEY_I_WIKI_LOCALE_SELECTED", 7));
				
				// setup location picker layout
				wikiSearch = new LocationPicker(this, view);
				// The picker deals with its own activity results through handleResult, called from
				// onActivityResult.
				wikiSearch.setMapSelection(MapController.getMapController(), 
						10105, 20450);
				
				// setup buttons
				CustomDialog.setBottomButtons(this, getString(R.string.search), 
						new WikiSearchClickListener(this, spinner), 
						getString(R.string.cancel), new WikiCancelListener(this));
				
				break;
			}
			
		} else {
			
			int count = results.size();
			if (count != 0) {
				ListView listView = DialogUtils.createListView(this, true, results);
				// Photo results get larger row images, 100 dp converted to pixels.
				if (searchType == SEARCH_TYPE_LOCALIZED_PHOTO) {
					ExtendedListAdapter adapter =
							(ExtendedListAdapter) listView.getAdapter();
					adapter.setImageSize((int) DisplayUtils.dpToPx(100f));
				}
				
				// mark items for selection
				for (int i = 0; i < count; i++) {
					listView.setItemChecked(i, GDFormatter.isSelected(
							((o) ((ListItem) results.get(i)).item).a));
				}
				
				// set content view
				DialogUtils.setItemCheckListener(listView, new ItemCheckListener(this, listView));
				CustomDialog.setMainContent(this, listView);
				CustomDialog.show(this);

				// add main menu
				ArrayList list = new ArrayList();
				AppContext.refresh();
				// The quick panel starts with the tools entry; extraItems from setResults follow
				// it in their stored order.
				list.add(MenuItemFactory.create(R.string.tools, R.drawable.ic_tools_alt, 
						new ToolsMenuListener(this, listView)));
				
				// add extra items
				if (extraItems != null) {
					for (Object o : extraItems) {
						list.add(o);
					}
				}
				CustomDialog.setQuickPanelItems(this, list);
				
			} else {
				// An empty but non-null results list shows the no-results text; results stays
				// non-null, so in photo mode back still returns to the photo list.
				showNoResults();
			}
		}
	}
	
	/**
	 * Select or deselect point of item by the checked state of its row
	 */
	private static void handleItemCheck(ListView listView, ListItem item, int position) {
		// The checked state is read after the row changed: a checked row selects the whole point,
		// while deselecting passes only its a value.
		o point = (o) item.item;
		if (listView.isItemChecked(position)) {
			GDFormatter.select(point);
		} else {
			GDFormatter.deselect(point.a);
		}
	}
	
	/**
	 * Called when a search completes: it stores both lists and drops the worker dialog reference
	 * so finishSearch no longer dismisses it, then redraws.
	 */
	private void setResults(ArrayList results, ArrayList extraItems) {
		this.results = results;
		this.extraItems = extraItems;
		workerDialog = null;
		showSearchDialog();
	}

	/**
	 * Finishes the activity on a full search or when either localItems or results is null; only
	 * with both present does it clear results and show the photo list again. Example: with a scan
	 * list and results shown, back calls finishSearch(false, true) and the photo list returns; a
	 * second back finds results null, finishes and runs action 10006.
	 */
	private void finishSearch(boolean fullSearch, boolean waypointSelected) {
		if (workerDialog != null) 
			workerDialog.dismiss();
		if (fullSearch || 
				localItems == null || 
				results == null) {
			finish();
			if (waypointSelected) {
				ActionMan.getAction(10006L).
						execute(this, null);
			}
			
		} else {
			// Clearing before nulling also empties the list object, so any other reference to it
			// sees no items.
			results.clear();
			results = null;
			showSearchDialog();
		}
	}
	
	
	private String getDialogTitle() {
		switch(searchType) {
		case SEARCH_TYPE_LOCALIZED_PHOTO:
			return getString(R.string.localized_photo);
		case SEARCH_TYPE_GEONAMES:
			return getString(R.string.search_geonames);
		case SEARCH_TYPE_GOOGLE_PLACES:
			return getString(R.string.search_google_places);
		case SEARCH_TYPE_WIKIPEDIA:
			return getString(R.string.search_wikipedia);
		}
		// An unknown search type gets an empty title.
		return "";
	}
	
	
	private int getIconRes() {
		switch(searchType) {
		case SEARCH_TYPE_LOCALIZED_PHOTO:
			return R.drawable.ic_photo_alt;
		case SEARCH_TYPE_GEONAMES:
			return R.drawable.ic_search_name_alt;
		case SEARCH_TYPE_GOOGLE_PLACES:
			return R.drawable.ic_search_name_alt;
		case SEARCH_TYPE_WIKIPEDIA:
			return R.drawable.ic_search_wikipedia_alt;
		}
		// An unknown search type falls back to the same icon as GeoNames and Google Places.
		return R.drawable.ic_search_name_alt;
	}
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
    	// Back reaches here as both ACTION_DOWN and ACTION_UP; reacting only to UP runs
    	// finishSearch once per press. When the screen steps back the event is consumed;
    	// otherwise it still goes to super, so default back handling also runs.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {    		
    		// Must be read before finishSearch, because that call sets results to null. It repeats
    		// the case in which finishSearch only steps back instead of finishing.
    		boolean stepBack = localItems != null && results != null;
    		finishSearch(false, true);
    		if (stepBack) {
    			return true;
    		}
    	} 
		return super.dispatchKeyEvent(event);
	}
	
	
	@Override
	public void onDestroy() {
		if (geoNamesSearch != null)
			geoNamesSearch.release();
		// Runs on every destroy, whether or not a search took place.
		ZenvaRioService.refreshPoi(this);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For the name prompt, OK with data starts the search, and OK without data leaves the
		// dialog as it is. Cancel calls finishSearch, which finishes here because results and
		// localItems are both null.
		if (requestCode == 10203) {
			if (resultCode == RESULT_OK) {
				if (data != null)  {
					startSearch(data.getStringExtra("text"), null, 0);
				}
				
			} else if (resultCode == RESULT_CANCELED) {
				finishSearch(false, true);
			}
			
		// try know if wikipedia onActivityResult returned something
		} else if (wikiSearch != null && 
				wikiSearch.handleResult(requestCode, resultCode, data)) {
			
		// custom file browser result
		} else if (requestCode == 12046) {
			// Only the first chosen path is scanned, and only when the result reports itself
			// valid.
			FileBrowser.FileBrowserResult res = new FileBrowser.FileBrowserResult(resultCode, data);
			if (res.isValid()) {
				searchLocalizedPhotos(res.paths[0]);
			}
			
		// other results
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	private void startQuerySearch(String query) {
		this.query = query;
		// The start methods share one order: write the inputs into fields, then create a
		// FragmentDialogWorker around a worker built with this activity.
		QuerySearchWorker task = new QuerySearchWorker(SearchScreen.this);
		workerDialog = new FragmentDialogWorker(this, getString(R.string.searching), task);
	}
	
	private void startLocationSearch(String location, String query) {
		this.location = location;
		this.query = query;
		LocationQuerySearchWorker task = new LocationQuerySearchWorker(SearchScreen.this);
		workerDialog = new FragmentDialogWorker(this, getString(R.string.searching), task);
	}

	private void startSearch(String query, ArrayList<o> pois, int searchRadius) {
		this.query = query;
		this.pois = pois;
		this.searchRadius = searchRadius;
		// Runs the POI worker with the query, pois and searchRadius stored just above.
		PoiSearchWorker task = new PoiSearchWorker(SearchScreen.this);
		workerDialog = new FragmentDialogWorker(this, getString(R.string.searching), task);
	}
	
	/**
	 * Start searching photos in all root directories
	 */
	private void searchAllPhotos() {
		// Runs AllPhotosSearchTask inside a WorkerTaskDialog fragment under its own tag.
		WorkerTaskDialog task = new WorkerTaskDialog();
		task.setTask(new AllPhotosSearchTask(SearchScreen.this));
		showDialogFragment(task, "DIALOG_TAG_SEARCH_PHOTOS");
	}

	private void collectPhotos(File f, ArrayList picked) {
    	// Walks f depth first and adds files whose lowercased names end in .jpg or .jpeg; for
    	// example "IMG_01.JPG" becomes "img_01.jpg" and matches. Missing files are skipped, and so
    	// are directories whose listFiles returns null or an empty array.
    	if (f != null && f.exists()) {
    		if (f.isDirectory() == false) {
    			String name = f.getName().toLowerCase();
    			if ((name.endsWith(".jpg") || name.endsWith(".jpeg")) && 
    					!picked.contains(f)) {
    				picked.add(f);
    			}
    		} else {
    			File[] arr = f.listFiles();
    			if (arr != null && arr.length != 0) {
	    			for (File item : arr) {
	    				collectPhotos(item, picked);
	    			}
    			}
    		}
    	}
    }


	/**
	 * Start searching in localized photos
	 */
	private void searchLocalizedPhotos(String path) {
		// query is reused to hold the chosen directory before the task starts.
		query = path;
		WorkerTaskDialog task = new WorkerTaskDialog();
		task.setTask(new LocalizedPhotoTask(SearchScreen.this));
		showDialogFragment(task, "DIALOG_TAG_SEARCH_LOCALIZED_PHOTO");
	}
	
	private ArrayList findAllPhotos() {
		ArrayList picked = new ArrayList();
		// One picked list is shared across all roots from FileUtils, so a file reached by the same
		// path from two roots is kept once.
		ArrayList roots = FileUtils.getRootDirectories();
		int size = roots.size();
		for (int i = 0; i < size; i++) {
			collectPhotos((File) roots.get(i), picked);
		}
		return picked;
	}
	
	private void startWikiSearch(j location, int localeIndex) {
		// Unlike the other start methods, the location and locale index go straight to the worker
		// instead of through fields.
		WikiSearchWorker task = new WikiSearchWorker(SearchScreen.this, location, localeIndex);
		workerDialog = new FragmentDialogWorker(this, getString(R.string.searching), task);
	}
	
	/**
	 * Parse tab separated record into point, or null if it has no valid coordinates
	 */
	private static o parseGeoNamesRecord(String line) {
		o point = new o("", null);
		j geoData = new j("SearchScreen");
		// Columns: 1 is the name, 3 is stored under key 30 with a space after each comma ("A,B"
		// becomes "A, B"), 4, 5 and 16 go to a(), b() and c() of j. A line with fewer than 17
		// columns throws IndexOutOfBoundsException.
		ArrayList values = StringUtils.split(line, "\t");
		point.a(((String) values.get(1)).trim());
		point.a(30, ((String) values.get(3)).trim().replaceAll(",", ", "));
		geoData.a(NumberUtils.parseNumber((String) values.get(4)));
		geoData.b(NumberUtils.parseNumber((String) values.get(5)));
		geoData.c(NumberUtils.parseNumber((String) values.get(16)));
		// The record is dropped and null returned when either f() or g() of j is exactly 0.0.
		if (geoData.f() != 0.0 && geoData.g() != 0.0) {
			locus.api.objects.extra.h.a(point, geoData, true, true);
		} else {
			point = null;
		}
		return point;
	}
	
	/**
	 * Parse tab separated record with alternative column layout
	 */
	private static o parseGeoNamesAltRecord(String line) {
		o point = new o("", null);
		j geoData = new j("SearchScreen");
		// Name from column 22 and numbers from columns 3, 4 and 15, with no description, so a line
		// needs at least 23 columns.
		ArrayList values = StringUtils.split(line, "\t");
		point.a(((String) values.get(22)).trim());
		geoData.a(NumberUtils.parseNumber((String) values.get(3)));
		geoData.b(NumberUtils.parseNumber((String) values.get(4)));
		geoData.c(NumberUtils.parseNumber((String) values.get(15)));
		if (geoData.f() != 0.0 && geoData.g() != 0.0) {
			locus.api.objects.extra.h.a(point, geoData, true, true);
		} else {
			point = null;
		}
		return point;
	}
	 
	private static o parseGooglePlace(JSONObject jsonObject) {
		o gd = new o("", null);
		j geoData = new j("SearchScreen");
		try {
			// Goes through every key of the place object and copies the known ones into gd and
			// geoData. Any JSON error is logged and ends the loop, but the data read so far still
			// goes through the final check.
			JSONArray names = jsonObject.names();
			for (int j = 0; j < names.length(); j++) {
				String nameTxt = names.getString(j);
				
				if (nameTxt.equals("region")) {
					String region = jsonObject.optString(nameTxt);
					if (region.length() > 0) {
						gd.a(52, region);
					}
				} else if (nameTxt.equals("streetAddress")) {
						String streetAddress = jsonObject.optString(nameTxt);
						if (streetAddress.length() > 0) {
							gd.a(50, streetAddress);
						}
						
				// ignore some items
				} else if (nameTxt.equals("titleNoFormatting") || 
						nameTxt.equals("staticMapUrl") ||
						nameTxt.equals("listingType") ||
						nameTxt.equals("addressLines")) {
					continue;
					
					
				} else if (nameTxt.equals("lng")) {
					// lat and lng use getDouble, so a value that is not a number throws and ends
					// the loop early.
					geoData.b(jsonObject.getDouble("lng"));
				} else if (nameTxt.equals("phoneNumbers")) {		
					JSONArray array = jsonObject.getJSONArray(nameTxt);
					for (int k = 0; k < array.length(); k++) {
						JSONObject object = array.getJSONObject(k);
						JSONArray array2 = object.names();
						for (int l = 0; l < array2.length(); l++) {
							if (array2.getString(l).equals("number")) {
								// Every "number" entry of every phone object is passed to b(), so
								// a place with several numbers calls it several times.
								gd.b(object.getString("number"));
							}
						}
					}
				} else if (nameTxt.equals("url")) {
					String url = jsonObject.optString(nameTxt);
					if (url == null || url.length() == 0) {
						url = "";
					} else {
						url = url.replaceAll("=", "=");
						url = url.replaceAll("&", "&");
					}
					gd.c(url);
				} else if (nameTxt.equals("country")) {
					String country = jsonObject.optString(nameTxt);
					if (country.length() > 0) {
						gd.a(54, country);
					}
				} else if (nameTxt.equals("city")) {
					String city = jsonObject.optString(nameTxt);
					if (city.length() > 0) {
						gd.a(51, city);
					}
				} else if (nameTxt.equals("content")) {
					String content = jsonObject.optString(nameTxt);
					if (content.length() > 0) {
						gd.a(30, content);
					}
				} else if (nameTxt.equals("GsearchResultClass") || 
						nameTxt.equals("maxAge")) {
					continue;
					
				} else if (nameTxt.equals("title")) {
					String title = jsonObject.getString(nameTxt);
					if (title != null) {
						gd.a(title);
					}
				} else if (nameTxt.equals("ddUrlToHere") || 
						nameTxt.equals("ddUrl") ||
						nameTxt.equals("ddUrlFromHere")) {
					// ignore these columns
					continue;
					
					
				} else if (nameTxt.equals("accuracy")) {
					// A missing or non-numeric accuracy gives 0.
					geoData.c((float) jsonObject.optDouble("accuracy", 0));
				} else if (nameTxt.equals("lat")) {
					geoData.a(jsonObject.getDouble("lat"));
				} else if (nameTxt.equals("viewportmode")) {
					continue;
				}
			}
		} catch (Exception ex) {
			Logger.error("SearchScreen", "parseWaypoint(" + jsonObject + ")", ex);
		}
		
		// check for null element
		if (geoData.f() == 0.0 || 
				geoData.g() == 0.0 || 
				gd.a().length() <= 0) {
			return null;
		}
		
		// enhance object data
		locus.api.objects.extra.h.a(gd, geoData, true, true);
		gd.d(3);
		gd.e = locus.api.objects.extra.f.a("z-google.png");
		return gd;
	}
	
	/**
	 * Prepare styles of found items and sort them by their key
	 */
	private ArrayList prepareItems(ArrayList items, String styleName) {
		// The style name CACHE_ICONS makes one icon per item from its photo; any other name is
		// looked up once and shared by all items.
		boolean cacheIcons = styleName.equals("CACHE_ICONS");
		ExtraStyle style = cacheIcons ? null : locus.api.objects.extra.f.a(styleName);
		SortedList sorted = new SortedList(-1);
		j myLocation = LocationState.getLocation();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			ListItem item = (ListItem) items.get(i);
			o point = (o) item.item;
			point.a(0, "3");
			if (cacheIcons) {
				if (photoBorder == null) {
					photoBorder = DrawableUtils.loadBitmap(R.drawable.var_located_photo_border);
				}
				
				// draw photo thumbnail inside the border
				Bitmap photo = DrawableUtils.loadScaledBitmap(item.getImagePath(), photoBorder.getWidth());
				// The icon has the border's size; the photo is drawn centred inside a clip inset
				// by 2 dp, and the border is drawn over it after restore.
				Bitmap icon = Bitmap.createBitmap(photoBorder.getWidth(), photoBorder.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(icon);
				canvas.save();
				float border = DisplayUtils.dpToPx(2.0F);
				canvas.clipRect(border, border, icon.getWidth() - border, icon.getWidth() - border);
				canvas.drawBitmap(photo, (icon.getWidth() - photo.getWidth()) / 2.0F,
						(photoBorder.getWidth() - photo.getHeight()) / 2.0F,
						MapPaints.bitmapPaint);
				canvas.restore();
				canvas.drawBitmap(photoBorder, 0.0F, 0.0F, MapPaints.bitmapPaint);
				
				// store icon into cache and use it as style
				String path = FileUtils.rootDir + "cache/images/" + System.currentTimeMillis();
				FileUtils.writeFile(path, DrawableUtils.compressToPng(icon), false);
				point.e = new ExtraStyle(styleName);
				point.e.a("file://" + path, -16777217, 0.0F, 1.0F);
				point.e.a(0);
			} else {
				point.e = style;
			}
			item.setLocationInfo(myLocation.b(point.l()), myLocation.c(point.l()));
			// Items are added by their sortKey, so the returned list follows the SortedList order,
			// not the input order.
			sorted.add(item.sortKey, item);
		}
		return sorted.items;
	}
	
	final void updateGeoNamesMode() {
		boolean succes = false;
		// Offline mode lists files from data/geoNames under FileUtils.rootDir that GeoFileFilter
		// accepts and shows each name without its last extension, so "europe.txt" shows as
		// "europe". With no files the spinner is hidden and the search button stays disabled;
		// online mode always enables it.
		CheckBox checkBox = (CheckBox) findViewById(R.id.chb_offline_mode);
		TextView textView = (TextView) findViewById(R.id.tv_mode_description);
		Spinner spinner = (Spinner) findViewById(R.id.spinner_choose_mode);
		
		// prepare items for offline directory
		if (checkBox.isChecked()) {
			String mainPath = FileUtils.rootDir + "data/geoNames/";
			Vector<File> maps = FileUtils.listFiles(mainPath, 
					new GeoFileFilter(this));
			String[] files = new String[maps.size()];
			for (int i = 0; i < maps.size(); i++) {
				String name = maps.get(i).getName();
				name = name.substring(0, name.lastIndexOf("."));
				files[i] = name;
			}
			
			// specify description
			if (files.length == 0) {
				textView.setText(R.string.geonames_no_offline_files);
				spinner.setVisibility(View.GONE);
			
				
			} else {
				textView.setText(R.string.choose_file);
				spinner.setVisibility(View.VISIBLE);
				// The spinner preselects the file name stored under KEY_S_OFFLINE_SEARCH_FILE.
				SpinnerUtils.setupSpinner(spinner, files, 
						AppSettings2.getString("KEY_S_OFFLINE_SEARCH_FILE", ""));
				spinner.setOnItemSelectedListener(new OfflineFileSelectedListener(this, files));
				succes = true;
			}
			
		// prepare description for online mode
		} else {
			textView.setText(R.string.search_geonames_online);
			spinner.setVisibility(View.GONE);
			succes = true;
		}
		((Button) findViewById(R.id.button_positive)).setEnabled(succes);
	}
	
	private static ArrayList parseWikipediaData(byte[] data) {
		// Returns null for null or empty data and for any parse error; otherwise a list, possibly
		// empty, of the articles that parseWikiArticle accepted.
		if (data == null || data.length == 0) {
			return null;
		}
		
		ArrayList<ListItem> s = new ArrayList<ListItem>();
		try {
	        JSONObject jsonObject = new JSONObject(new String(data));
			JSONArray nameArray = jsonObject.names();
			// toJSONArray returns values in the order of nameArray, so index i of jsonArr is the
			// value of key i.
			JSONArray jsonArr = jsonObject.toJSONArray(nameArray);
			
			// create icon for all items
			Bitmap icon = BitmapCache.getBitmap("var-world.png");
			
			for (int i = 0; i < nameArray.length(); i++) {
				if (nameArray.getString(i).equals("articles")) {
					
					// get JsonArray with waypoits description
					JSONArray jsonArray2 = jsonArr.getJSONArray(i);
					
					// parse all items
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONArray nameArray2 = jsonArray2.getJSONObject(j).names();
						JSONArray jsonArr3 = jsonArray2.getJSONObject(j).toJSONArray(nameArray2);
						o waypoint = parseWikiArticle(nameArray2, jsonArr3);
						if (waypoint != null) {
							// The row is built from the waypoint's a() value and keeps the
							// waypoint itself in item for later selection.
							ListItem item = new ListItem(waypoint.a());
							item.item = waypoint;
							item.setIcon(icon);
							s.add(item);
						}
					}
				}
			}
        } catch (Exception e) {
        	Logger.error("SearchScreen", "wikiHandleData(" + data + ")", e);
        	return null;
        }
		return s;
	}
	
	private static o parseWikiArticle(JSONArray nameArray,
			JSONArray jsonArr) throws JSONException {
		// Index k of jsonArr is the value of key k, as in the caller. The j object is created only
		// when lat or lng appears, and the article is dropped when a() still equals the initial
		// "SearchScreen" or neither key was seen.
		o gd = new o("SearchScreen", null);
		j geoData = null;
		for (int k = 0; k < nameArray.length(); k++) {
			String name2 = nameArray.getString(k);
			if (name2.equals("id")) {
				continue;
				
			} else if (name2.equals("lat")) {
				if (geoData == null) {
					geoData = new j("SearchScreen");
				}
				geoData.a(jsonArr.getDouble(k));
				
			} else if (name2.equals("lng")) {
				if (geoData == null) {
					geoData = new j("SearchScreen");
				}
				geoData.b(jsonArr.getDouble(k));
				
			} else if (name2.equals("type")) {
				gd.a(30, jsonArr.getString(k));
				
			} else if (name2.equals("title")) {
				gd.a(jsonArr.getString(k));
				
			} else if (name2.equals("url")) {
				gd.c(jsonArr.getString(k));
				
			} else if (name2.equals("distance")) {
				continue;
			}
		}
		
		if (gd.a().equals("SearchScreen") ||
				geoData == null) {
			return null;
		} else {
			locus.api.objects.extra.h.a(gd, geoData, true, true);
			return gd;
		}
	}
	
	static ArrayList getWikiLocales() {
		// The saved KEY_I_WIKI_LOCALE_SELECTED value is an index into this list, so reordering it
		// changes which code a stored selection points to.
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		list.add(new ListItem("ar"));
		list.add(new ListItem("ar"));
		list.add(new ListItem("bg"));
		list.add(new ListItem("ca"));
		list.add(new ListItem("cs"));
		list.add(new ListItem("da"));
		list.add(new ListItem("de"));
		list.add(new ListItem("en"));
		list.add(new ListItem("eo"));
		list.add(new ListItem("es"));
		list.add(new ListItem("fa"));
		list.add(new ListItem("fi"));
		list.add(new ListItem("fr"));
		list.add(new ListItem("gl"));
		list.add(new ListItem("he"));
		list.add(new ListItem("hu"));
		list.add(new ListItem("id"));
		list.add(new ListItem("it"));
		list.add(new ListItem("ja"));
		list.add(new ListItem("ko"));
		list.add(new ListItem("lt"));
		list.add(new ListItem("ms"));
		list.add(new ListItem("nl"));
		list.add(new ListItem("no"));
		list.add(new ListItem("pl"));
		list.add(new ListItem("pt"));
		list.add(new ListItem("ro"));
		list.add(new ListItem("ru"));
		list.add(new ListItem("sk"));
		list.add(new ListItem("sl"));
		list.add(new ListItem("sr"));
		list.add(new ListItem("sv"));
		list.add(new ListItem("tr"));
		list.add(new ListItem("uk"));
		list.add(new ListItem("vi"));
		list.add(new ListItem("vo"));
		list.add(new ListItem("war"));
		list.add(new ListItem("zh"));
		return list;
	}
	
}
