package com.dradenia.locus.features.search.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx;
import com.dradenia.android.library.core.mvp.view.MvpFragment;
import com.dradenia.locus.core.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import o.Callback;
import o.CooPanel;
import locus.api.objects.extra.Location;
import app.error.ErrorInfo;
import o.ItemsBinding;
import o.LocationStore;
import o.ListItem;
import app.storeitems.LoadingSwitcher;
import app.ui6.AnnotatedText;
import o.MenuItems;
import o.PopupShower;
import o.PositionChecks;
import o.ResultsBinding;
import o.RecyclerBuilder;
import o.Scheduler;
import o.SearchActivity;
import o.SearchItem;
import o.SearchPresenter;
import o.SearchView;
import o.AppContext;
import o.BackPressHandler;
import o.GeoUtils;
import o.EditTextUtils;
import o.StringResolver;
import o.Toaster;
import kotlin.Unit;
import locus.api.objects.geoData.Point;

/**
 * MVP fragment with base look for search support.
 *
 */
public abstract class MvpSearchFragment<P extends SearchPresenter> extends MvpFragment<P>
        implements BackPressHandler, Callback {

	// OPTION MENU
	private static final int OPT_ID_TOOLS = 1354;

	private SearchActivity host;
	
	// ROOT VIEW
	private View rootView;
	
	// STATE VIEW
	private LoadingSwitcher stateView;

	// CONTENT
	private ScrollView scrollView;
	
	// RESULTS VIEW
	private RecyclerView resultsList;
	
	// SEARCH VIEW
	private SearchView searchBox;
	
	// FAB
	private FloatingActionButton searchFab;

	// ATTRIBUTES
	private ImageView attributionImage;
	private TextView attributionText;

	// HELPER FOR COORDINATES INPUT
	private CooPanel toolsHelper;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast fails with ClassCastException unless the host is a SearchActivity. The options
		// menu is needed for the tools item.
		this.host = (SearchActivity) context;
		setHasOptionsMenu(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate root view
		rootView = inflater.inflate(R.layout.search_fragment_base, container, false);
		
		// get state view
		stateView = new LoadingSwitcher(R.id.linear_layout_content, rootView);
		
		// get scroll view container
		scrollView = rootView.findViewById(R.id.scroll_view_base);

		// init results view
		RecyclerBuilder builder = new RecyclerBuilder(host);
		// This builder only sets up the list once. Each later showResults or showItems call
		// installs a new adapter into the same view.
		builder.setLayoutManager();
		builder.applyDefaults();
		resultsList = builder.into(this.rootView, R.id.recycler_view_results);
		
		// init common things
		attributionImage = rootView.findViewById(R.id.image_view_attribution);
		attributionText = rootView.findViewById(R.id.text_view_attribution);
		// With null both the attribution text and the image start hidden.
		setAttributionText(null);
		
		// inflate content on scroll view container
		inflater.inflate(getContentLayoutId(), scrollView);
		
		// init fab
		searchFab = rootView.findViewById(R.id.fab_search);
		// The content layout, the FAB and the attribution are all prepared before onCreateContent
		// runs, so subclasses can find or change them there.
		searchFab.setImageResource(R.drawable.ic_search);
		searchFab.setOnClickListener(this::onSearchFabClick);
		
		// finish with content setup
		onCreateContent(this.rootView, savedInstanceState);
		
		return rootView;
	}

	/**
	 * Call when user click on fab button.
	 * @param view view that was clicked.
	 */
	private void onSearchFabClick(View view) {
		// The search is submitted first and the keyboard hidden afterwards.
		onSearchSubmitted();
		Scheduler.INSTANCE.hideKeyboard(getSearchActivity());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		super.onPause();
		// searchBox stays null until a subclass calls setupSearchBox.
		if (searchBox != null) {
			searchBox.hideKeyboard();

			// The last query is stored only while attached and not finishing, so a closing
			// activity does not keep it.
			if (isAttached() && !getSearchActivity().isFinishing()) {
				getSearchActivity().setLastQuery(searchBox.getTextView().getText().toString());
			}
		}
	}
	
	// ----- ACTIVITY CALLBACKS
	
	/**
	 * Get host container.
	 * @return host container.
	 */
	public SearchActivity getSearchActivity() {
		return host;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The coordinate helper gets the result first. super is called only when there is no
		// helper or it did not handle the result.
		if (toolsHelper == null || !toolsHelper.handleResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	// ----- RESULTS METHODS

	/**
	 * Check if results content view is currently shown.
	 * @return <code>TRUE</code> if results list is shown.
	 */
	private boolean isResultsVisible(){
		// The results count as visible only when the state view shows content and the list itself
		// is visible.
		return stateView.isLoadingVisible() && resultsList.getVisibility() == View.VISIBLE;
	}

	/**
	 * Get instance to results list.
	 * @return instance to results list.
	 */
	public RecyclerView getResultsList() {
		return resultsList;
	}

	/**
	 * Get search component.
	 * @return instance of search component.
	 */
	protected SearchView getSearchBox() {
		return searchBox;
	}
	
	// ----- CONTENT METHODS
	
	/**
	 * Setup search box component. Attach to given text view and apply default text. If ATV do not contains
	 * default query, default value is found from attached activity.
	 * @param savedInstanceState state of activity.
	 * @param hintText hit text which will be shown to user.
	 * @param emptyText text which is shown when no results are in searcher.
	 */
	public void setupSearchBox(Bundle savedInstanceState, String hintText, CharSequence emptyText) {
		// get search box from layout
		AutoCompleteTextView atvText = rootView.findViewById(R.id.edit_text_search_text);
		// The IME search action submits exactly like the FAB, but without hiding the keyboard.
		atvText.setOnEditorActionListener(this::onEditorAction);

		// get query value
		String query;
		// On a fresh start the activity's query is used, falling back to its default query when
		// empty. After recreation the saved value is used, or "" when missing. The key must match
		// onSaveInstanceState.
		if (savedInstanceState == null) {
			query = getSearchActivity().getSearchInfo().getQuery();
			if (!EditTextUtils.isNotEmpty(query)) {
				query = getSearchActivity().getDefaultQuery();
			}
		} else {
			// get last query
			query = savedInstanceState.getString("EXTRA_ATV_PRE_VALUE", "");
		}

		// create search box
		searchBox = new SearchView(atvText, query, 1,
				emptyText, hintText, true);
	}
	
	/**
	 * Called when editor action has fired.
	 * @param v view that was clicked.
	 * @param actionId identifier of action.
	 * @param event event that fired callback.
	 * @return <code>TRUE</code> to consume fired result.
	 */
	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action is consumed; other actions return false and keep their default
		// handling.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			onSearchSubmitted();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Get instance to search FAB button.
	 * @return instance to FAB button.
	 */
	protected FloatingActionButton getSearchFab() {
		return searchFab;
	}
	
	// ----- COORDINATES INPUT METHODS
	
	/**
	 * Get point from coordinate selection.
	 * @return selected point or <code>null</code>.
	 */
	public Location getToolsSelection() {
		// Returns null until showToolsMenu has created the helper.
		if (toolsHelper != null) {
			return toolsHelper.getCoordinates(true);
		}
		return null;
	}
	
	/**
	 * Get coordinates helper instance.
	 * @return coordinates helper instance.
	 */
	public CooPanel getToolsHelper() {
		return toolsHelper;
	}

	/**
	 * Show tools menu.
	 * @param viewId identifier of view from which we should show panel.
	 */
	public void showToolsMenu(int viewId) {
		// create instance of CooPanel
		toolsHelper = new CooPanel(getSearchActivity(), this, rootView);

		// find last known position
		Location ps = LocationStore.INSTANCE.getLastPosition();
		// A new helper replaces the old one on each call. For an empty or unknown stored position
		// the app's last location is passed with 10104; otherwise the stored position is passed
		// with 10105.
		if (PositionChecks.isEmpty(ps) || PositionChecks.isUnknown(ps)) {
			toolsHelper.show(AppContext.getInstance().getLastLocation(), 10104, viewId);
		} else {
			toolsHelper.show(ps, 10105, viewId);
		}
	}
	
	// ----- ATTRIBUTION METHODS

	/**
	 * Set the attribution text and image on "not found" states.
	 * @param attributionText attribution text.
	 */
	public void setAttributionText(CharSequence attributionText) {
		// handle text
		if (EditTextUtils.isNotEmpty(attributionText)) {
			// Text and image are exclusive: setting text hides the image, and setting the image
			// hides the text. Null or empty text hides both.
			this.attributionText.setText(attributionText);
			this.attributionText.setVisibility(View.VISIBLE);
		} else {
			this.attributionText.setVisibility(View.GONE);
		}

		// handle image
		this.attributionImage.setVisibility(View.GONE);
	}

	/**
	 * Set the attribution image and text on "not found" states.
	 * @param attributionImageRes attribution image as is from res folder.
	 */
	public void setAttributionImage(int attributionImageRes) {
		// handle image
		this.attributionImage.setVisibility(View.VISIBLE);
		this.attributionImage.setImageResource(attributionImageRes);

		// handle text
		this.attributionText.setVisibility(View.GONE);
	}
	
	// ----- OPTIONS MENU FUNCTIONS

	/**
	 * Callback to the host constructor identifying if tools menu
	 * should be availeble or not.
	 * @return <code>TRUE</code> if tools menu should be availeble, <code>FALSE</code> otherwise.
	 */
	protected boolean hasToolsMenu() {
		// Subclasses return true to offer the tools menu item.
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The tools item is added only while the results list is shown. Every state change calls
		// supportInvalidateOptionsMenu so this check runs again.
		if(hasToolsMenu() && isResultsVisible()) {
			MenuItems.addItem(menu, getSearchActivity(), OPT_ID_TOOLS, R.string.tools, R.drawable.ic_tools, MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == OPT_ID_TOOLS){
			// The popup is anchored to the view found by the menu item's id in the activity.
			PopupMenuEx pop = new PopupMenuEx(host, host.findViewById(item.getItemId()));
			onPopupMenuCreated(pop);
			PopupShower.INSTANCE.show(getResultsList(), pop, this);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Method that will be called when popup menu will be created,
	 * so you can add additional items.
	 * @param pop the menu that was created so new items can be added here.
	 */
	protected void onPopupMenuCreated(PopupMenuEx pop) {
		// NOOP by default
	}

	/**
	 * The key written here is the one read back in setupSearchBox.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (getSearchBox() != null) {
			outState.putString("EXTRA_ATV_PRE_VALUE", getSearchBox().getTextView().getText().toString());
		}
	}

	/**
	 * Method that should be overriden by extending fragments so they show
	 * their custom content in the search panel.
	 *
	 * @param rootView the rootview that allows to access the subviews.
	 * @param savedInstanceState the bundle that contains info needed for restoring the previous state.
	 */
	protected abstract void onCreateContent(View rootView, Bundle savedInstanceState);
	
	/**
	 * Get identifier of content which is added to panel.
	 * @return identifier of content which is added to panel.
	 */
	protected abstract int getContentLayoutId();

	@Override
	public boolean onBackPressed() {
		// check state
		if (stateView.isLoading()) {
			// While loading, back is consumed and never reaches the presenter.
			return true;
		}
		return ((SearchPresenter)getPresenter()).handleBack();
	}

	@Override
	public void onFinish() {
		// Finishing closes the whole host activity, not just this fragment.
		host.finish();
	}

	/**
	 * Show input search layout. Method hides all component related with results and
	 * shows and focuses on Search box.
	 */
	public void showSearchInput() {
		// setup data for selection
		scrollView.setVisibility(View.VISIBLE);
		resultsList.setVisibility(View.GONE);
		// The input form replaces the results, and the menu is refreshed so the tools item goes
		// away.
		stateView.postLoadingVisibility(false);

		// move cursor in input text
		if (getSearchActivity().isCurrentSearch(getClass()) && getSearchBox() != null) {
			// The cursor is moved only when this fragment's class is the activity's current search
			// and the search box exists.
			Scheduler.INSTANCE.moveCursor(getSearchBox().getTextView(), Scheduler.Position.END_OF_TEXT);
		}

		// refresh menu
		host.supportInvalidateOptionsMenu();
	}

	/**
	 * Show state that search is in progress.
	 */
	public void showSearchingState() {
		stateView.showLoadingState(StringResolver.getString(R.string.searching), true);
		// Pressing the dialog's positive button runs onCancelClick.
		stateView.buttonsBar.setButton(Dialog.BUTTON_POSITIVE,
				R.string.cancel,
				this::onCancelClick);

		// refresh menu
		host.supportInvalidateOptionsMenu();
	}

	// ----- RESULTS METHODS

	/**
	 * Method that should start the searching process based on the input params.
	 */
	protected abstract void onSearchSubmitted();

	/**
	 * Show error text above results. This will not replace visible content but only show text.
	 * @param errorText text to be shown.
	 */
	@Deprecated
	public void showMessage(CharSequence errorText) {
		// set error message
		stateView.showWarning(new AnnotatedText(String.valueOf(errorText)));
		// The message, status and error toasts all rerun the presenter's search when their
		// callback fires.
		stateView.scheduleDelayed(app.toast.ToastDuration.MEDIUM, this::onRetryClick);
	}

	/**
	 * Show simple message to user.
	 * @param sItem the item to be shown to user.
	 */
	public void showStatus(ErrorInfo sItem) {
		stateView.showData(sItem);
		stateView.scheduleDelayed(app.toast.ToastDuration.MEDIUM, this::onDismissClick);
	}

	/**
	 * Shows list with results based on input data.
	 *
	 * @param list list of results to show
	 * @return <code>TRUE</code> if item where shown correctly, <code>FALSE</code> otherwise.
	 */
	public boolean showResults(List<Point> list) {
		// A null or empty list shows the error placeholder, returns false and leaves the current
		// adapter in place.
		if (list == null || list.size() == 0) {
			showError(StringResolver.getString(R.string.search_address_offline_no_results));
			return false;
		}

		// setup data for selection
		new RecyclerBuilder(host, builder -> bindResultsAdapter(list, builder))
				.into(resultsList);
		showResultsList();
		return true;
	}

	/**
	 * Show results in required list with required search position
	 * @param origList final list of waypoints
	 * @param searchPosition position of search
	 */
	public void showItems(List<SearchItem> origList, Location searchPosition) {
		// origList must not be null, because size() is called on it directly.
		if (origList.size() == 0) {
			showError(StringResolver.getString(R.string.search_address_offline_no_results));
			return;
		}

		// setup data for selection
		new RecyclerBuilder(host, builder -> bindItemsAdapter(origList, searchPosition, builder))
				.into(resultsList);
		showResultsList();
	}

	/**
	 * Show results list.
	 */
	protected void showResultsList() {
		// The form is hidden and the list shown, then the menu is refreshed so the tools item can
		// appear.
		scrollView.setVisibility(View.GONE);
		resultsList.setVisibility(View.VISIBLE);
		stateView.postLoadingVisibility(false);

		// refresh menu
		host.supportInvalidateOptionsMenu();
	}

	/**
	 * Show error text.
	 * @param msg message to show.
	 */
	protected void showError(CharSequence msg) {
		// The placeholder replaces the content, and the menu is refreshed so the tools item
		// disappears.
		stateView.showInfoState(R.drawable.var_panel_info_search, new AnnotatedText(""), new AnnotatedText(String.valueOf(msg)), "", null, true);
		stateView.scheduleDelayed(app.toast.ToastDuration.MEDIUM, this::onErrorDismiss);

		// refresh menu
		host.supportInvalidateOptionsMenu();
	}

	/**
	 * Converts a waypoint into the {@link ListItem} that can
	 * be consumed within the list.
	 *
	 * @return an item that can be added to a recycler view directly.
	 */
	public ListItem toListItem(Point item) {
		// The list item is built from the waypoint together with its own position.
		return GeoUtils.createItem(item, item.getPosition());
	}

	/*
	 * LISTENERS
	 */

	/**
	 * Catch the dismiss of the message toast.
	 */
	private Unit onRetryClick() {
		((SearchPresenter) getPresenter()).search();
		// Unit is returned to match the callback type expected by showToast.
		return Unit.INSTANCE;
	}

	/**
	 * Catch the cancellation of the search process.
	 */
	private Boolean onCancelClick(Integer buttonId) {
		((SearchPresenter) getPresenter()).search();
		return true;
	}

	/**
	 * Catch the dismiss of the status toast.
	 */
	private Unit onDismissClick() {
		((SearchPresenter) getPresenter()).search();
		return Unit.INSTANCE;
	}

	/**
	 * Catch the dismiss of the error toast.
	 */
	private Unit onErrorDismiss() {
		((SearchPresenter) getPresenter()).search();
		return Unit.INSTANCE;
	}

	/**
	 * Extended invocation that binds the items to the adapter.
	 *
	 * @param origList the list to be shown to the user.
	 * @param cooResult the reference coordinates.
	 * @param rec the adapter builder.
	 */
	private static Unit bindItemsAdapter(List<SearchItem> origList, Location cooResult,
			RecyclerBuilder rec) {
		// Static because it reads no fragment state; all of its input comes from the arguments.
		ItemsBinding.bind(rec, origList, cooResult);
		return Unit.INSTANCE;
	}

	/**
	 * Extended invocation that binds the results to the adapter.
	 *
	 * @param results the list to be shown to the user.
	 * @param rec the adapter builder.
	 */
	private Unit bindResultsAdapter(List<Point> results, RecyclerBuilder rec) {
		// Each waypoint goes through toListItem, so a subclass that overrides it changes how the
		// rows look.
		ResultsBinding.bind(rec, results, this::toListItem);
		return Unit.INSTANCE;
	}

}
