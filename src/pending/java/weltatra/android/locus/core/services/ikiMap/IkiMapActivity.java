/*
 * Drives a single-activity UI for an online map service by swapping numbered screens inside one
 * content container: the main menu or login form (1), map detail (10), search by name (20), search
 * by coordinates (21), search results (22) and map creation (30). Screen changes go through
 * postScreen, which moves to the UI thread and rebuilds the content, toolbar and bottom buttons in
 * showScreen. Session data lives in the shared IkiMapSession singleton: login state, the last
 * search parameter, result pages and the selected map. The session is handed this activity only
 * between onStart and onStop, so its network callbacks can post screens and results back. Login
 * and registration build POST requests that the session executes.
 */
package weltatra.android.locus.core.services.ikiMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradenia.locus.gui.activities.fileBrowser.FileBrowser;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.ActionBarHelper;
import weltatra.android.locus.core.gui.extension.ActivityHelper;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogHelper;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.FragmentDialog;
import weltatra.android.locus.core.gui.extension.GeoNamesAutoComplete;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.gui.extension.RadioGroupHelper;
import weltatra.android.locus.core.http.HttpUtils;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.PrefsUtils;

import org.apache.http.client.methods.HttpPost;

/**
 * Screen ids are plain ints compared in both showScreen and dispatchKeyEvent, so a new screen
 * needs a branch in each.
 */
public class IkiMapActivity extends CustomActivity {

    /**
     * Static so the current screen survives the activity being recreated. onStart shows it again,
     * and launch resets it to 1 for each new launch.
     */
    private static int currentScreen;

    /**
     * Shared singleton, not owned by this activity. Its activity field is set in onStart and
     * cleared in onStop.
     */
    IkiMapSession dataManager;
    private ActionBarHelper toolbar;

    /**
     * When true, the activity closes as soon as a screen is shown while logged in.
     */
    private boolean loginOnly;

    /**
     * Row restored when the results screen is rebuilt. updateSearchPage resets it to 0 for a first
     * page.
     */
    int listScrollPosition;
    /**
     * These page counters are read only by the results screen title, shown as "(current/total)".
     */
    private int currentPage;
    private int totalPages;

    /**
     * Non-null only while the coordinate search screen is built, so onActivityResult offers
     * results to it only then.
     */
    LocationPicker locationPicker;

    // CREATE MAP
    File selectedFile;
    /**
     * Set when screen 30 is built. onActivityResult writes the picked file name into it, so file
     * picking assumes that screen exists.
     */
    TextView fileNameView;

    /**
     * Start IkiMapActivity
     *
     * @param activity calling activity
     */
    public static void start(Activity activity) {
        // Full mode, so the main menu stays open after login.
        launch(activity, false);
    }

    /**
     * Launch IkiMapActivity
     *
     * @param activity   activity
     * @param loginOnly  if only login screen as main screen
     */
    protected static void launch(Activity activity, boolean loginOnly) {
        // Reset before starting so a fresh launch always opens on the main screen rather than the
        // last one shown.
        currentScreen = 1;
        Intent intent = new Intent(activity, IkiMapActivity.class);
        intent.putExtra("EXTRA_LOGIN_ONLY", loginOnly);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_dialog);

        this.toolbar = new ActionBarHelper(this);
        this.dataManager = IkiMapSession.getInstance();
        // A missing extra means full mode.
        this.loginOnly = getIntent().getBooleanExtra("EXTRA_LOGIN_ONLY", false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Hands this instance to the session before showing the screen, so requests started from
        // it can reach the visible activity.
        dataManager.activity = this;
        // Rebuilds whichever screen was current, for example after rotation. No transition runs
        // because the id is unchanged.
        showScreen(currentScreen);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared so the session stops posting to an activity that is no longer visible.
        dataManager.activity = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release is handled; the press passes through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // From results, back returns to the search form matching the kind of the last search
            // parameter. A String means a name search (20), a j value means a coordinate search
            // (21), and any other non-null value leads to the main screen. With a null parameter
            // nothing is posted, but the key is still consumed.
            if (currentScreen == 22) {
                if (dataManager.searchParam instanceof String) {
                    postScreen(20);
                } else if (dataManager.searchParam instanceof locus.api.objects.extra.j) {
                    postScreen(21);
                } else if (dataManager.searchParam instanceof Object) {
                    postScreen(1);
                }
                return true;
            } else if (currentScreen >= 10) {
                // Every other sub-screen (10, 20, 21, 30) returns to the main screen. On screen 1
                // the key falls through to super.
                postScreen(1);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // ==========================
    // SCREEN HANDLING
    // ==========================

    protected final void postScreen(int screenId) {
        // Goes through runOnUiThread so network callbacks on other threads can switch screens.
        // When called on the UI thread it runs at once.
        runOnUiThread(new ScreenRunnable(this, screenId));
    }

    private void showScreen(int screenId) {
        // Login-only mode closes once a login has succeeded; the rest of the method still runs.
        if (dataManager.isLoggedIn() && loginOnly) {
            finish();
        }

        // The comparison must happen before currentScreen is overwritten, so only a real change
        // animates.
        final boolean animate = screenId != currentScreen;
        currentScreen = screenId;
        // The toolbar starts from a default title and icon, which the branches below override per
        // screen.
        toolbar.reset();
        toolbar.setTitle("ikiMap");
        toolbar.setIcon(R.drawable.ic_ikimap_alt, false, null);

        LinearLayout linearLayoutContent = (LinearLayout) findViewById(R.id.linear_layout_content);
        if (animate) {
            ActivityHelper.prepareTransition(this, linearLayoutContent, true);
        }
        CustomDialog.hideBottomPanel(this);

        // MAIN SCREEN
        if (currentScreen == 1) {
            // The last search parameter is cleared here, which is why back from results depends on
            // a search having set it again.
            dataManager.searchParam = null;
            if (!dataManager.isLoggedIn()) {
                View dialogLayout = View.inflate(this, R.layout.ikimap_login_screen, null);

                // LOGIN
                EditText editTextEmail = (EditText) dialogLayout.findViewById(R.id.edit_text_email);
                // Prefilled from the values stored by doLogin on a previous attempt.
                editTextEmail.setText(AppSettings2.getString("KEY_S_IKIMAP_USER_EMAIL", ""));
                EditText editTextPassword = (EditText) dialogLayout.findViewById(R.id.edit_text_password);
                editTextPassword.setText(PrefsUtils.getSecureString("KEY_S_IKIMAP_USER_PASSWORD", "IKIMAP_KEY_EX"));
                (dialogLayout.findViewById(R.id.button_login)).setOnClickListener(
                        new LoginClickListener(this, editTextEmail, editTextPassword));

                // REGISTER
                EditText editTextName = (EditText) dialogLayout.findViewById(R.id.edit_text_register_name);
                EditText editTextPass = (EditText) dialogLayout.findViewById(R.id.edit_text_register_password);
                EditText editTextMail = (EditText) dialogLayout.findViewById(R.id.edit_text_register_email);
                (dialogLayout.findViewById(R.id.button_register)).setOnClickListener(
                        new RegisterClickListener(this, editTextName, editTextPass, editTextMail));
                CustomDialog.setMainContent(this, dialogLayout);
            } else {
                // MAIN MENU
                List<ListItem> listItems = new ArrayList<ListItem>();
                // The order of these seven items fixes the indexes 0 to 6 passed to addListItem
                // below.
                listItems.add(new ListItem(getString(R.string.my_profile), getString(R.string.my_profile_desc), R.drawable.ic_my_maps_alt));
                listItems.add(new ListItem(getString(R.string.favorites), getString(R.string.ikimap_favorites_desc), R.drawable.ic_favorites_alt));
                listItems.add(new ListItem(getString(R.string.my_maps), getString(R.string.ikimap_favorites_desc), R.drawable.ic_favorites_alt));
                listItems.add(new ListItem(getString(R.string.downloaded), getString(R.string.display_all_already_downloaded_maps), R.drawable.ic_map_download_alt));
                listItems.add(new ListItem(getString(R.string.by_name), getString(R.string.by_name_desc), R.drawable.ic_search_name_alt));
                listItems.add(new ListItem(getString(R.string.by_coordinates), getString(R.string.by_coordinates_desc), R.drawable.ic_search_coo_alt));
                listItems.add(new ListItem(getString(R.string.create_new_map), getString(R.string.ikimap_create_new_desc), R.drawable.ic_arrow_up_alt));

                // This list view is never attached. It only serves as a factory whose adapter
                // renders each row for the grouped menu layout.
                ListView listView = DialogUtils.createListView(this, false, listItems);
                View menuView = View.inflate(this, R.layout.ikimap_main_menu, null);

                LinearLayout linearLayoutPersonal = (LinearLayout) menuView.findViewById(R.id.linear_layout_personal);
                addListItem(listView, 0, linearLayoutPersonal, new MyProfileClickListener(this));
                DialogUtils.addDivider(this, linearLayoutPersonal);
                addListItem(listView, 1, linearLayoutPersonal, new FavoritesClickListener(this));
                DialogUtils.addDivider(this, linearLayoutPersonal);
                addListItem(listView, 2, linearLayoutPersonal, new MyMapsClickListener(this));
                DialogUtils.addDivider(this, linearLayoutPersonal);
                addListItem(listView, 3, linearLayoutPersonal, new DownloadedClickListener(this));

                LinearLayout linearLayoutSearch = (LinearLayout) menuView.findViewById(R.id.linear_layout_search);
                addListItem(listView, 4, linearLayoutSearch, new ByNameClickListener(this));
                DialogUtils.addDivider(this, linearLayoutSearch);
                addListItem(listView, 5, linearLayoutSearch, new ByCoordinatesClickListener(this));

                LinearLayout linearLayooutCreate = (LinearLayout) menuView.findViewById(R.id.linear_layout_create);
                addListItem(listView, 6, linearLayooutCreate, new CreateMapClickListener(this));

                CustomDialog.setMainContent(this, menuView);
                CustomDialog.setBottomButtons(this, null, null, getString(R.string.logout), new LogoutClickListener(this), null, null);
            }

            // set action button
            toolbar.addActionButton(R.drawable.ic_www_alt, null, new WwwClickListener(this));
        }

        // MAP DETAIL
        else if (currentScreen == 10) {
            // The detail view and title come from the session's selected map, which must be set
            // before screen 10 is posted.
            CustomDialog.setMainContent(this, new MapDetailView(this).createView(this));

            // set information to toolbar
            toolbar.setTitle(dataManager.selectedMap.title);
            toolbar.setIcon(R.drawable.ic_my_maps_alt, false, null);

        }

        // SEARCH BY NAME WEB
        else if (currentScreen == 20) {
            showSearchScreen(true);

            // set information to toolbar
            toolbar.setTitle(R.string.search);
            toolbar.setIcon(R.drawable.ic_search_name_alt, false, null);
        }

        // SEARCH BY COORDINATES WEB
        else if (currentScreen == 21) {
            showSearchScreen(false);

            // set information to toolbar
            toolbar.setTitle(R.string.search);
            toolbar.setIcon(R.drawable.ic_search_coo_alt, false, null);
        }

        // SEARCH WEB RESULTS
        else if (currentScreen == 22) {
            List<ListItem> listItems = dataManager.getResultItems();
            // An empty result list shows a toast and falls back to the main screen.
            if (listItems.size() == 0) {
                UtilsNotify.showToast(R.string.no_search_results);
                postScreen(1);
                // main screen is shown instead, skip the rest of the setup
                return;
            } else {
                // fill list to screen
                ListView listView = DialogUtils.createListView(this, false, listItems);
                listView.setOnItemClickListener(new ResultItemClickListener(this, listItems));
                // Restores the saved row when the list is rebuilt; a value of 0 leaves the list at
                // the top.
                if (listScrollPosition != 0) {
                    listView.setSelectionFromTop(listScrollPosition, 0);
                }
                CustomDialog.setMainContent(this, listView);

                // if exists nex page, add more button
                ResultsLoader resultsLoader = dataManager.loadedPages < dataManager.totalPages ?
                        new ResultsLoader(dataManager) : null;
                // The More button appears only while pages remain. For example, loadedPages 2 of
                // totalPages 3 shows it, while 3 of 3 hides it.
                if (resultsLoader != null) {
                    CustomDialog.setBottomButtons(this, null, null,
                            getString(R.string.more), new MoreResultsClickListener(this, listView, resultsLoader),
                            null, null);
                }
            }

            // set information to toolbar
            toolbar.setTitle(getString(R.string.search_results) + " (" + currentPage + "/" + totalPages + ")");
            toolbar.setIcon(R.drawable.ic_search_alt, false, null);
        }

        // CREATE NEW MAP
        else if (currentScreen == 30) {
            View dialogLayout = View.inflate(this, R.layout.ikimap_create_map, null);

            // Kept in a field so onActivityResult can show the chosen file name.
            fileNameView = (TextView) dialogLayout.findViewById(R.id.text_view_file);
            (dialogLayout.findViewById(R.id.button_file)).setOnClickListener(new FileButtonClickListener(this));
            EditText editTextName = (EditText) dialogLayout.findViewById(R.id.edit_text_name);
            EditText editTextTags = (EditText) dialogLayout.findViewById(R.id.edit_text_tags);
            EditText editTextDesc = (EditText) dialogLayout.findViewById(R.id.edit_text_description);
            RadioButton radioPublic = (RadioButton) dialogLayout.findViewById(R.id.radio_button_public);
            RadioButton radioPrivate = (RadioButton) dialogLayout.findViewById(R.id.radio_button_private);

            RadioGroupHelper radioHelper = new RadioGroupHelper();
            radioHelper.addButton(radioPublic);
            radioHelper.addButton(radioPrivate);
            // Public is preselected.
            radioHelper.setCheckedIndex(0);

            CustomDialog.setMainContent(this, dialogLayout);
            CustomDialog.setBottomButtons(this, null, null, null, null,
                    getString(R.string.create), new CreateMapSubmitListener(
                    this, editTextName, editTextTags, editTextDesc, radioHelper));

            // set information to toolbar
            toolbar.setTitle(R.string.create_new_map);
            toolbar.setIcon(R.drawable.ic_add_alt, false, null);
        }


        // set ActionBar
        toolbar.apply(this);
        // Commits the toolbar state built above.
        toolbar.refresh();

        if (animate) {
            // Counterpart of prepareTransition; it runs after the new content is in place.
            ActivityHelper.runTransition(this, linearLayoutContent);
        }
    }

    // ==========================
    // ACCOUNT
    // ==========================

    /**
     * Stores the credentials and sends a login request.
     * @param email user email
     * @param password user password
     */
    private void doLogin(String email, String password) {
        // Null input does nothing, but empty strings are still sent.
        if (email != null && password != null) {
            try {
                IkiMapSession session = dataManager;
                // Credentials are saved before the request, so they are kept even if the login
                // fails and refill the form next time. The password goes through the secure store,
                // the email through plain settings.
                AppSettings2.setString("KEY_S_IKIMAP_USER_EMAIL", email);
                PrefsUtils.setSecureString("KEY_S_IKIMAP_USER_PASSWORD", "IKIMAP_KEY_EX", password);
                Hashtable<String, String> params = new Hashtable<String, String>();
                params.put("output", "json");
                params.put("email", email);
                params.put("password", password);
                HttpPost post = HttpUtils.createPost("https://www.ikimap.com/api/login", params);
                // Sent with the session's current activity reference; LoginResponseHandler handles
                // the reply.
                session.executeRequest(session.activity, post, new LoginResponseHandler(session));
            } catch (Exception e) {
                // The password is masked in the log message.
                Logger.logE("IkiMapActivity", "doLogin(" + email + ", ***)", e);
            }
        }
    }

    /**
     * Sends a request to create a new user account.
     * @param username user name
     * @param password user password
     * @param email user email
     */
    private void doRegister(String username, String password, String email) {
        // Registration stores no credentials; only the request is sent.
        if (username != null && password != null && email != null) {
            try {
                IkiMapSession session = dataManager;
                Hashtable<String, String> params = new Hashtable<String, String>();
                params.put("output", "json");
                params.put("username", username);
                params.put("password", password);
                params.put("email", email);
                HttpPost post = HttpUtils.createPost("https://www.ikimap.com/api/createuser", params);
                session.executeRequest(session.activity, post, new CreateUserResponseHandler(session));
            } catch (Exception e) {
                Logger.logE("IkiMapActivity", "doLogin(" + email + ", ***)", e);
            }
        }
    }

    private static void addListItem(ListView listView, int index,
                                    LinearLayout linearLayout, View.OnClickListener listener) {
        // A null convertView and parent make the adapter build a row view for each call. The index
        // must be below the adapter's item count.
        View layout = listView.getAdapter().getView(index, null, null);
        // A 4 dp margin on every side of each row, converted to pixels for the device density.
        int p =  (int) DisplayUtils.dpToPx(4f);
        layout.setBackgroundResource(R.drawable.item_background_holo_light);
        layout.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(p, p, p, p);
        linearLayout.addView(layout, params);
    }

    // SEARCH
    // ==========================

    private void showSearchScreen(final boolean nameSearch) {
        View dialogLayout = View.inflate(this, R.layout.ikimap_search_screen, null);

        ListHeader listHeaderTitle = (ListHeader) dialogLayout.findViewById(R.id.list_header_title);
        LinearLayout includeCoordinates = (LinearLayout) dialogLayout.findViewById(R.id.include_coordinates);
        AutoCompleteTextView autoCompleteTextViewPlace = (AutoCompleteTextView)
                dialogLayout.findViewById(R.id.auto_complete_text_view_name);
        GeoNamesAutoComplete geoNamesAutoComplete = new GeoNamesAutoComplete(
                this, autoCompleteTextViewPlace, null, 1,
                getString(R.string.name), "KEY_S_IKIMAP_SEARCH_NAME");
        // Name mode hides the coordinate picker, while coordinate mode hides the name header and
        // field.
        if (nameSearch) {
            // Cleared so a picker from an earlier coordinate screen no longer captures activity
            // results.
            this.locationPicker = null;
            includeCoordinates.setVisibility(View.GONE);

            // Refills the last name query when coming back from results.
            if (dataManager.searchParam instanceof String) {
                geoNamesAutoComplete.textView.setText((String) dataManager.searchParam);
            }

        } else {
            listHeaderTitle.setVisibility(View.GONE);
            autoCompleteTextViewPlace.setVisibility(View.GONE);
            this.locationPicker = new LocationPicker(this, includeCoordinates);
            // Reuses the location of the previous coordinate search; otherwise it starts from the
            // current map centre.
            if (dataManager.searchParam instanceof locus.api.objects.extra.j) {
                locationPicker.setLocation(((locus.api.objects.extra.j) dataManager.searchParam), 10103, 20600);
            } else {
                locationPicker.setLocation(MapController.getMapCenter(), 10105, 20600);
            }
        }

        Spinner spinnerSort = (Spinner) dialogLayout.findViewById(R.id.spinner_sort);
        // Sorting is offered only for name searches.
        if (!nameSearch) {
            (dialogLayout.findViewById(R.id.list_header_sort)).setVisibility(View.GONE);
            spinnerSort.setVisibility(View.GONE);
        } else {
            // construct array adapter
            List<ListItem> listItems = new ArrayList<ListItem>();
            listItems.add(new ListItem(getString(R.string.sort_by_create_date)));
            listItems.add(new ListItem(getString(R.string.sort_by_rating)));
            listItems.add(new ListItem(getString(R.string.sort_by_visits)));
            listItems.add(new ListItem(getString(R.string.sort_by_name)));
            listItems.add(new ListItem(getString(R.string.sort_by_relevance)));
            ExtendedListAdapter listAdapter = new ExtendedListAdapter(this, listItems, spinnerSort);
            spinnerSort.setAdapter(listAdapter);
            // The default of 4 selects the fifth entry, relevance, when no sort has been saved.
            spinnerSort.setSelection(AppSettings2.getInt("KEY_I_IKIMAP_SEARCH_LAST_SORT", 4));
        }

        CustomDialog.setMainContent(this, dialogLayout);
        // The search listener receives the spinner, the mode and the autocomplete field so it can
        // read the query and sort order.
        CustomDialog.setBottomButtons(this, null, null,
                getString(R.string.search), new SearchDialogListener(this, spinnerSort, nameSearch, geoNamesAutoComplete),
                null, null);
    }

    // ==========================
    // DATA HANDLING
    // ==========================

    /**
     * Updates current search page info and call forward post on UI thread
     * @param isFirst flag to signal first search page
     * @param current current search page number
     * @param total total amount of possible pages
     */
    protected final void updateSearchPage(boolean isFirst, int current, int total) {
        // A first page starts at the top. Later pages keep the scroll position, so appended
        // results do not jump.
        if (isFirst) {
            listScrollPosition = 0;
        }
        currentPage = current;
        totalPages = total;
        // The fields are set first, then the screen rebuild is posted to the UI thread, where the
        // title reads them.
        runOnUiThread(new SearchResultsRunnable(this));
    }

    /**
     * Update ikiMap screen with a new data object
     * @param object new data object
     */
    public final void updateResults(IkiMapSession.IkiMapItem object) {
        // Posted to the UI thread because the session may deliver items from a network thread.
        runOnUiThread(new ResultsUpdateRunnable(this, object));
    }

    // ==========================
    // ACTIVITY RESULTS
    // ==========================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
        // The location picker gets the first claim on any result.
        if (locationPicker != null && locationPicker.handleActivityResult(requestCode, resultCode, extras)) {
            return;
        }

        // Result of the file browser opened from the create-map screen.
        if (requestCode == 12047) {
            FileBrowser.FileBrowserResult fileBrowser = new FileBrowser.FileBrowserResult(resultCode, extras);
            if (fileBrowser.isValid()) {
                // Only the first picked file is used.
                final File file = new File(fileBrowser.files[0]);
                // The limit is 3 × 1024 × 1024 = 3,145,728 bytes. A 3,200,000-byte file is
                // rejected, and any previous selection is kept.
                if (file.length() > 1024 * 1024 * 3) {
                    UtilsNotify.showToast(R.string.too_big);
                    return;
                }
                selectedFile = file;
                fileNameView.setText(selectedFile.getName());
            }
            return;
        }

        // Requests not claimed above go to the base class.
        super.onActivityResult(requestCode, resultCode, extras);
    }

    // ==========================
    // DIALOGS
    // ==========================

    @SuppressLint("ValidFragment")
    final class InfoDialog extends FragmentDialog {

        /**
         * Must be set through setItem before the dialog is created; otherwise createDialog2
         * returns null.
         */
        private IkiMapSession.IkiMapItem item;

        private InfoDialog() {
        }

        public final void setItem(IkiMapSession.IkiMapItem object) {
            this.item = object;
        }

        @Override
        public final Dialog createDialog2() {
            if (item == null) {
                return null;
            }
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity(), true);
            builder.title = item.name;
            CustomDialog.CustomDialogBuilder dialogBuilder = builder.setCancelButton()
                    .setCustomView(item == null ? DialogHelper.createEmptyView(IkiMapActivity.this) :
                            new DetailDialogView(IkiMapActivity.this, item).createView(IkiMapActivity.this), true);
            // A share button is added only for places with a non-empty share URL.
            if (item instanceof IkiMapSession.IkiMapPlace) {
                IkiMapSession.IkiMapPlace place = (IkiMapSession.IkiMapPlace) item;
                if (!TextUtils.isEmpty(place.shareUrl)) {
                    dialogBuilder.setNeutralButton(R.drawable.ic_share, new ShareClickListener(this, place));
                }
            }
            return dialogBuilder.create();
        }
    }
}
