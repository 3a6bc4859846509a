package com.dradenia.locus.features.search.addressOffline;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.core.mvp.view.MvpFragment;
import com.dradenia.locus.core.R;

import java.util.List;

import o.ActivityNavigator;
import o.AddressSearch;
import o.BackPressHandler;
import o.HeaderView;
import o.IconFactory;
import o.ImageSizes;
import o.ImageUtils;
import o.ItemAdapter;
import o.ListItem;
import o.ListUtils;
import app.storeitems.LoadingSwitcher;
import app.ui6.AnnotatedText;
import o.Logger;
import o.MapConverter;
import o.MapEntry;
import o.MapItem2;
import o.MapWithAddresses;
import o.FileValidator;
import o.RecyclerBuilder;
import o.Scheduler;
import o.SearchActivity;
import o.SearchOfflinePresenter;
import o.ShTitleView;
import o.ShopLinks;
import o.EditTextUtils;
import o.StringResolver;
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;
import kotlin.Unit;
import presenter.RequiresPresenter;

/**
 * Fragment for offline address search
 */
@RequiresPresenter(SearchOfflinePresenter.class)
public class SearchOfflineFragment extends MvpFragment<SearchOfflinePresenter> implements TextWatcher, BackPressHandler {

    private SearchActivity host;
    private HeaderView headerView;
    private ShTitleView subheaderTitle;
    private InputTextLayout searchInput;
    private RecyclerView recyclerView;
    private LoadingSwitcher stateView;
    private TextView attributionView;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the hosting activity is a SearchActivity.
        // Menu callbacks reach this fragment only because of setHasOptionsMenu(true).
        this.host = (SearchActivity) context;
        setHasOptionsMenu(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_offline_fragment, container, false);
        headerView = new HeaderView(view);
        subheaderTitle = view.findViewById(R.id.subheader_title);
        // setup input text layout
        searchInput = view.findViewById(R.id.input_text_layout_search);
        // The watcher is added before the initial query is applied below. Any edit to this field
        // is forwarded to the presenter through afterTextChanged.
        searchInput.getEditText().addTextChangedListener(this);
        // set states
        stateView = new LoadingSwitcher(R.id.recycler_view_data_container, view);
        // setup results view
        recyclerView = view.findViewById(R.id.recycler_view_data_container);
        // attribution label
        attributionView = view.findViewById(R.id.text_view_attribution);
        setAttribution();
        // apply initial value
        if (savedInstanceState == null) {
            searchInput.setText(host.getSearchInfo().getQuery());
        }
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is passed on every change, so clearing the field sends an empty
        // string.
        getPresenter().searchTextChanged(s.toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onBackPressed() {
        // check loading state
        if (stateView.isLoading()) {
            // While loading, back is consumed and never reaches the presenter or the activity.
            return true;
        }

        // pass to presenter
        return getPresenter().dismiss();
    }

    /**********************************************************************************************/

    /**
     * Setup layout for list of all available offline databases.
     * @param list list of available databases.
     */
    public void showResults(List<ListItem> list) {
        // reset header view
        headerView.reset();

        // hide search input
        searchInput.setVisibility(View.GONE);
        // In database selection no input is shown, so the keyboard is hidden and the old query
        // cleared, and the next state starts empty.
        Scheduler.INSTANCE.hideKeyboard(host);
        searchInput.setText("");

        // show list of databases
        if (list == null || list.size() == 0) {
            // hide subheader info
            subheaderTitle.setVisibility(View.GONE);

            // hide attribution
            attributionView.setVisibility(View.GONE);

            // show state
            stateView.showInfoState(R.drawable.var_panel_info_search,
                    new AnnotatedText(StringResolver.getString(R.string.nothing_here_yet)),
                    new AnnotatedText(String.valueOf(StringResolver.getStringWithImage(R.string.search_address_offline_no_database_desc, R.drawable.ic_download))));
            // A null list and an empty list both lead here, to the empty state with a download
            // action that opens the shop.
            stateView.setFabAction(R.drawable.ic_download, this::openShop);
        } else {
            // hide subheader info
            subheaderTitle.setVisibility(View.GONE);

            // show list of results
            showResultsList(list, "", 1,
                    (adapter, item, position) -> checkDatabase(list, adapter, item, position));

            // show attribution
            attributionView.setVisibility(View.VISIBLE);

            // The click lambda above captures the full database list, so a rejected database can
            // return to this same list.
            stateView.postLoadingVisibility(false);
        }
    }

    /**
     * Setup layout for searching city. Show default results.
     * @param query default query to setup to search.
     * @param db instance of current database.
     * @param list list of results (cities).
     * @param searching <code>TRUE</code> to show searching state instead of results.
     */
    public void showCitySearch(String query, final MapWithAddresses db, List<ListItem> list, boolean searching) {
        Logger.debug("SearchOfflineFragment", "setLayoutSearchCity(" + query + ", " + db + ", " + list + ")");

        // set header title
        Drawable drawDef = IconFactory.INSTANCE.getIcon(db.getId()).toDrawable();
        // A map's own icon is preferred, scaled to the IMAGE24 size. The icon from IconFactory is
        // used only when the map has none, though it is always created.
        Drawable drawIcon = MapConverter.getIcon(db) != null ?
                ImageUtils.scale(MapConverter.getIcon(db), ImageSizes.Kind.IMAGE24.toSize()) :
                drawDef;
        // In the city step, clear drops the selected database and no cancel action is offered.
        headerView.setTitle(db.getName(), drawIcon);
        headerView.setClearListener(this::onClearClick);
        headerView.setCancelListener(null);

        // hide subheader info
        subheaderTitle.setVisibility(View.GONE);

        // show input search view
        searchInput.setVisibility(View.VISIBLE);

        // hide attribution
        attributionView.setVisibility(View.GONE);

        // apply search field
        String typeCity = StringResolver.getString(R.string.city);
        // A null or empty query reaches the field as "".
        applySearchText(query, typeCity);

        // apply list
        if (searching) {
            // While searching, the loading state replaces the list and the given list is not used.
            showSearchingState();
        } else {
            showResultsList(list, query, 1, this::onUnitSelected);
        }
    }

    /**
     * Setup layout for searching street. Show default results.
     * @param query default query to setup to search.
     * @param db selected city.
     * @param list list of results (streets).
     * @param searching <code>TRUE</code> to show searching state instead of results.
     */
    public void showStreetSearch(String query, final AddressSearch.City db, List<ListItem> list, boolean searching) {
        Logger.debug("SearchOfflineFragment", "setLayoutSearchStreet(" + query + ", " + db + ", " + list + ")");

        // set header title
        headerView.setTitle(db.getName(), null);
        // In the street step, clear dismisses and cancel confirms the current selection.
        headerView.setClearListener(this::onDismissClick);
        headerView.setCancelListener(this::onConfirmClick);

        // hide subheader info
        subheaderTitle.setVisibility(View.GONE);

        // show input search view
        searchInput.setVisibility(View.VISIBLE);

        // hide attribution
        attributionView.setVisibility(View.GONE);

        // apply search field
        String typeStr = StringResolver.getString(R.string.street);
        applySearchText(query, typeStr);

        // apply list
        if (searching) {
            showSearchingState();
        } else {
            // Streets are filled with display mode 0; the city, house and database lists use 1.
            showResultsList(list, query, 0, this::onStreetSelected);
        }
    }

    /**
     * Setup layout for searching house. Show default results.
     * @param query default query to setup to search.
     * @param db selected street.
     * @param list list of results (houses).
     */
    public void showHouseSearch(String query, final AddressSearch.Street db, List<ListItem> list) {
        Logger.debug("SearchOfflineFragment", "setLayoutSearchHouse(" + db + ", " + list + ")");

        // set header title
        headerView.setTitle(db.getName(), null);
        // In the house step, clear dismisses and cancel sets the street to null. There is no
        // searching flag here, so the list is always shown.
        headerView.setClearListener(this::onCancelClick);
        headerView.setCancelListener(this::onResetClick);

        // hide subheader info
        subheaderTitle.setVisibility(View.GONE);

        // show input search view
        searchInput.setVisibility(View.VISIBLE);

        // hide attribution
        attributionView.setVisibility(View.GONE);

        // apply search field
        String typeStr = StringResolver.getString(R.string.houses);
        applySearchText(query, typeStr);

        // apply list
        showResultsList(list, query, 1, this::onHouseSelected);
    }

    /**
     * Show state that search is in progress.
     */
    private void showSearchingState() {
        stateView.showLoadingState(StringResolver.getString(R.string.searching), true);
    }

    /**
     * Show results for current list of objects.
     * @param list list of results.
     * @param query searching query.
     * @param displayMode mode passed to the list filler.
     * @param callback call back to result list.
     */
    private void showResultsList(List<ListItem> list,
            final String query,
            final int displayMode,
            final ItemAdapter.OnItemClickListener callback) {
        // A null list only sets the error text. Neither showContent nor showEmpty is called.
        if (list == null) {
            stateView.showWarning(new AnnotatedText(StringResolver.getString(R.string.unexpected_problem)));
        } else if (list.size() == 0) {
            // Only queries longer than two characters count as real searches. "abc" with no hits
            // shows "no results", while "ab", "" or null shows the prompt to type more.
            if (query != null && query.length() > 2) {
                stateView.showInfoState(R.drawable.var_panel_info_search,
                        new AnnotatedText(""),
                        new AnnotatedText(StringResolver.getString(R.string.search_address_offline_no_results)));
            } else {
                stateView.showInfoState(R.drawable.var_panel_info_search,
                        new AnnotatedText(""),
                        new AnnotatedText(StringResolver.getString(R.string.search_address_offline_no_input)));
            }
        } else {
            // A new adapter is built on every call, and the filled list is bound to the
            // presenter's owner.
            new RecyclerBuilder(host, builder -> {
                ListUtils.fill(builder, list, displayMode)
                        .bindTo(getPresenter().getOwner());
                builder.setLayoutManager();
                builder.setItemClickListener(callback);
                return Unit.INSTANCE;
            }).into(recyclerView);
            stateView.postLoadingVisibility(false);
        }
    }

    /**
     * Apply given text and hint for search to search box.
     * @param query text of search string.
     * @param hintTxt hint of search input.
     */
    private void applySearchText(String query, String hintTxt) {
        // check query
        if (!EditTextUtils.isNotEmpty(query)) {
            // Null and empty queries are both normalised to "".
            query = "";
        }
        searchInput.setText(query);
        searchInput.setHint(hintTxt);
    }

    /**
     * Set attribution text.
     */
    private void setAttribution() {
        String attribution = "© OpenStreetMap contributors & Sample Authors";
        // The text is parsed as HTML, so markup or entities in it are rendered rather than shown
        // literally.
        attributionView.setText(Html.fromHtml(attribution));
    }

    /**
     * Handle back action by user.
     * @param view source view which initiate this method.
     */
    private void onDismissClick(View view) {
        getPresenter().dismiss();
    }

    /**
     * Handle confirmation event.
     * @param view source view which initiate this method.
     */
    private void onConfirmClick(View view) {
        getPresenter().confirm();
    }

    /**
     * Open shop.
     */
    private void openShop(View view) {
        // Uses the same shop link as onShopRequested; change both together.
        ActivityNavigator.INSTANCE.openShop(host, ShopLinks.INSTANCE.getUrl(20));
    }

    /**
     * Check if selected database is valid and ok to use.
     * @param list real list of databases, used to return back.
     * @param adapter adapter instance.
     * @param item selected item.
     * @param position position of item click.
     */
    private void checkDatabase(List<ListItem> list,
            ItemAdapter adapter, ListItem item, int position) {
        // Items in the database list must carry a MapEntry, or this cast throws.
        MapEntry mapInfo = (MapEntry)item.getData();
        // A null lookup result also fails the instanceof check, so unknown ids are only logged and
        // nothing changes.
        MapItem2 map = FileValidator.INSTANCE.getMapById(mapInfo.getMapId());
        if (!(map instanceof MapWithAddresses)) {
            Logger.error("setLayoutSetDatabase(), " +
                    "selected item " + item.getTitle() + ", not a address database");
            return;
        }

        // ask presenter to check and select database
        if (!getPresenter().selectDatabase((MapWithAddresses) map)) {
            // show error text
            int resErrTxtId = R.string.search_address_offline_wrong_database;
            // When the presenter rejects the database, the error offers the shop and a way back.
            // The back button rebuilds the database list from the captured list.
            stateView.showWarning(new AnnotatedText(StringResolver.getString(resErrTxtId)));

            // add additional buttons
            stateView.buttonsBar.setButton(Dialog.BUTTON_POSITIVE,
                    StringResolver.getString(R.string.locus_shop),
                    this::onShopRequested);
            stateView.buttonsBar.setButton(Dialog.BUTTON_NEGATIVE,
                    StringResolver.getString(R.string.back),
                    buttonId -> onBackToResults(list, buttonId));
        }
    }

    /**
     * Clear selected database and move to database selection.
     */
    private void onClearClick(View view) {
        // reset database on presenter
        getPresenter().selectDatabase(null);
    }

    /**
     * Handle event when user select item from city list.
     * @param adapter instance of adapter which call this method.
     * @param item selected item.
     * @param position position of item within adapter.
     */
    private void onUnitSelected(ItemAdapter adapter, ListItem item, int position) {
        // City list items must carry an AddressSearch.City.
        AddressSearch.City db = (AddressSearch.City) item.getData();
        getPresenter().selectCity(db);
    }

    /**
     * Handle cancel action in house search.
     * @param view source view of this action.
     */
    private void onResetClick(View view) {
        getPresenter().selectStreet(null);
    }

    /**
     * Handle event when user select item from street list.
     * @param adapter instance of adapter which call this method.
     * @param item selected item.
     * @param position position of item within adapter.
     */
    private void onStreetSelected(ItemAdapter adapter, ListItem item, int position) {
        // select street directly if it has no houses
        AddressSearch.Street street = (AddressSearch.Street) item.getData();
        // A street without houses is selected at once; otherwise its houses are listed. getItems()
        // must not return null.
        if (street.getItems().size() == 0) {
            getPresenter().selectStreet(street);
        } else {
            getPresenter().expandStreet(street);
        }
    }

    /**
     * Handle event when user select item from house list.
     * @param adapter instance of adapter which call this method.
     * @param item selected item.
     * @param position position of item within adapter.
     */
    private void onHouseSelected(ItemAdapter adapter, ListItem item, int position) {
        // House list items must carry an AddressSearch.House.
        AddressSearch.House house = (AddressSearch.House) item.getData();
        getPresenter().selectHouse(house);
    }

    /**
     * Handle clear action in house search.
     * @param view source view of this action.
     */
    private void onCancelClick(View view) {
        getPresenter().dismiss();
    }

    /**
     * Handle request to shop.
     */
    private Boolean onShopRequested(Integer buttonId) {
        ActivityNavigator.INSTANCE.openShop(host, ShopLinks.INSTANCE.getUrl(20));
        return false;
    }

    /**
     * Handle back to results from negative button on state view.
     * @param list real list to which we have to return.
     */
    private Boolean onBackToResults(List<ListItem> list, Integer buttonId) {
        // This goes through showResults, so the input is hidden and cleared again.
        showResults(list);
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
