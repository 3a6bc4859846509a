/*
 * Shows the points of one database POI category in a list, loaded in pages of 100 from a
 * DatabaseReader taken from the left DbPoiChooser. The arguments give a mode and the root and sub
 * ids. fillList cancels any running LoadTask and then either resets the list or asks for the next
 * page. The background step loads the items and sets their distances from the current location.
 * onFinished appends them, moves offset on and calls showItems, which shows an empty-state panel
 * for the mode or sets up the recycler with an endless-scroll listener that loads more. Search
 * text of two or more characters reloads the list filtered by that text.
 */
package com.dradenia.locus.gui.activities.dbPoi;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;

import java.util.ArrayList;
import java.util.List;

import o.Animations;
import o.AppContext;
import o.BadgeIcon;
import o.BaseTask;
import o.ColorUtils;
import o.CurrentLocation;
import o.DatabaseReader;
import o.DistanceHelper;
import o.EndlessScrollListener;
import o.GeoLocation;
import o.HelpDialog;
import o.IconFactory;
import o.InputFields;
import o.ItemAdapter;
import o.KeyboardHelper;
import o.ListItem;
import o.ListUtils;
import o.LoadTask;
import app.storeitems.LoadingSwitcher;
import app.ui6.AnnotatedText;
import o.Logger;
import o.QueryFilter;
import o.RecyclerBuilder;
import o.SearchBox;
import o.SelectionManager;
import o.StringResolver;
import o.ViewUtils;
import locus.api.objects.geoData.Point;
import kotlin.Unit;
/**
 * Detail of one database poi category
 */
public class DbPoiDetail extends DualScreenRight {

    /**
     * Argument keys that DbPoiFragment.buildDetail writes and onCreate reads back.
     */
    static String modeKey = "KEY_I_DETAIL_MODE";
    static String rootIdKey = "KEY_L_ROOT_ID";
    static String subIdKey = "KEY_L_SUB_ID";

    /**
     * Switches between the full-screen loading state, an empty-state info panel and the list.
     */
    private LoadingSwitcher infoPanel;
    private SearchBox searchView;

    /**
     * Looked up lazily in fillList from the left fragment and null until then; getItemName falls
     * back to the superclass while it is null.
     */
    DatabaseReader database;
    long rootId, subId;
    DbPoiFragment.Mode mode;
    /**
     * True from onCreate until onDestroy. shouldContinue checks it so that a load finishing after
     * destroy does not touch the views.
     */
    boolean active;

    /**
     * Backs the list: configureRecycler binds this same instance, so clearing or adding here
     * changes what the list shows once it is refreshed.
     */
    final ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Row offset passed to loadItems. It is reset to 0 with the list and raised by 100 after each
     * finished page.
     */
    int offset = 0;
    /**
     * The only running load. fillList cancels it before starting another, and onFinished clears it
     * when a page lands.
     */
    LoadTask loadTask = null;

    /**
     * Started on the recycler for appended pages and finished and cleared in showItems. A reset
     * sets it to null, so no finish runs for that load.
     */
    private QueryFilter queryFilter;

    private LinearLayout loadingView;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.active = true;
        // get category id
        mode = DbPoiFragment.Mode.values()[getArguments().getInt(modeKey)];
        rootId = getArguments().getLong(rootIdKey);
        subId = getArguments().getLong(subIdKey);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A full reload with an empty query, a hidden search box and a reset runs only when the
        // recycler check below passes; otherwise the loaded list stays.
        queryFilter = new QueryFilter("");
        if (recyclerView.ǃ() == null ||
                recyclerView.ǃ().ι() == 0) {
            fillList("", true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The load is cancelled before active drops to false, so no further page is appended after
        // destroy.
        cancelLoadTask();
        this.active = false;
    }

    @Override
    public CharSequence getItemName() {
        if (database == null) {
            return super.getItemName();
        }

        String rootName = database.getRootName(rootId);
        String subName = database.getSubName(subId);
        // With both names the title reads "Root | Sub"; an empty root name leaves only the sub
        // name.
        if (rootName.length() > 0) {
            return String.format("%s | %s", rootName, subName);
        } else {
            return subName;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Item 1010 is handled in the menu-item override below, which adds every loaded point to
        // the selection.
        MenuItem showOnMap = menu.add(0, 1010,
                0, R.string.items);
        Bitmap iconSelect = IconFactory.INSTANCE.create(R.drawable.ic_map)
                .setColor(ColorUtils.INSTANCE.getIconColor(
                        activityHost.getToolbarStyle().getColor())).getBitmap();
        // The badge shows how many items are loaded, for example 200 after two full pages.
        // showItems rebuilds the menu, so the badge follows the list.
        String mapId = String.valueOf(itemCount());
        showOnMap.setIcon(new BitmapDrawable(ɼ(),
                new BadgeIcon(mapId).drawOn(iconSelect)));
        showOnMap.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // call super
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean ɩ(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == 1010) {
            // Only points already loaded are added; pages not yet scrolled to are left out.
            addAllToSelection();
            HelpDialog.INSTANCE.show(activityHost);
            return true;
        }
        return super.ɩ(item);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initialize layout
        View v = inflater.inflate(R.layout.db_poi_folder_detail, container, false);

        // initialize switcher
        infoPanel = new LoadingSwitcher(R.id.recycler_view_data, v);

        // initialize search view
        searchView = new SearchBox((AutoCompleteTextView) v.findViewById(
                R.id.auto_complete_text_view_search), "", 1,
                activityHost.getString(R.string.search), "KEY_S_DATA_DB_POI_SEARCH", true);

        // previousText is captured before each edit so afterTextChanged can tell when the text
        // drops below two characters. Going from "ab" to "a" reloads the default list, while going
        // from "a" to "" does nothing.
        searchView.getTextView().addTextChangedListener(new TextWatcher() {
            private final int minChars = 2;
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Below 2 characters no search runs. The list is reset to default content only
                // when the text drops from 2 or more characters; further deletions do not reload.
                if (text.length() < minChars) {
                    if (previousText.length() >= minChars) {
                        // Last valid search text, reset the list to default content
                        fillList("", false, true);
                    }
                } else {
                    // Each edit that leaves two or more characters starts a fresh, reset search;
                    // fillList cancels the previous load first.
                    fillList(text, false, true);
                }
            }
        });
        //recycler view
        recyclerView = v.findViewById(R.id.recycler_view_data);

        // Bottom indicator shown while an extra page is loading and hidden in showItems.
        loadingView = v.findViewById(R.id.linear_layout_bottom_loading);
        return v;
    }

    /**
     * Used by endless scrolling with reset false, so the next page reuses the current search text
     * and keeps the loaded items.
     */
    private void reloadFromSearch(boolean hideSearch, boolean reset) {
        fillList(searchView.getTextView().getText().toString(), hideSearch, reset);
    }

    /**
     * query filters the rows, hideSearch hides the search box on a reset, and reset chooses
     * between starting over and appending the next page at offset.
     */
    private void fillList(final String query, final boolean hideSearch, boolean reset) {
        if (activityHost == null || activityHost.isFinishing()) {
            return;
        }

        if (database == null) {
            if (getDualFragment() != null) {
                if (getDualFragment().getLeftFragment() != null) {
                    // The reader comes from the left fragment, which is cast to DbPoiChooser.
                    database = ((DbPoiChooser) getDualFragment().getLeftFragment()).poiDb;
                }
            }
        }
        // If no reader is found, the method logs and returns, leaving the list as it was.
        if (database == null) {
            Logger.logW("DbPoiDetail", "fillList(), problem with loading database",
                    new Object[0]);
            return;
        }

        // cancel task that may still be loading
        cancelLoadTask();

        // A reset empties items, sets offset back to 0 and shows the full-screen loading state. An
        // append instead starts a QueryFilter and shows the bottom loader.
        if (reset) {
            items.clear();
            offset = 0;
            queryFilter = null;
            if (hideSearch) {
                searchView.getTextView().setVisibility(View.GONE);
            }
            infoPanel.showLoadingDefault(false);
        } else {
            queryFilter = new QueryFilter("");
            queryFilter.start(recyclerView);
            ViewUtils.show(loadingView, Animations.Type.ALPHA);
        }

        // prepare and start task
        loadTask = new LoadTask(new BaseTask() {
            private List<ListItem> loadedItems;


            @Override
            public void doInBackground(LoadTask lTask) {
                // In search mode a query under two characters skips the database and yields an
                // empty list. onFinished then clears items, and showItems asks for more
                // characters.
                if (mode == DbPoiFragment.Mode.ONLY_SEARCH &&
                        query.length() < 2) {
                    Logger.logW("DbPoiDetail", "shouldContinue(), not " +
                            "enough points", new Object[0]);
                    loadedItems = new ArrayList<>();
                    return;
                }
                // Loads up to 100 rows from offset; the last argument is true only in ONLY_AROUND
                // mode.
                loadedItems = database.loadItems(rootId, subId,
                        query, offset, 100, mode == DbPoiFragment.Mode.ONLY_AROUND);
                // A null result closes the host activity, and finish is posted to the UI thread
                // because this runs in the background.
                if (loadedItems == null) {
                    activityHost.runOnUiThread(this::finishActivity);
                    return;
                }
                if (!shouldContinue()) {
                    return;
                }
                // Distances are worked out in the background against the current location, after
                // the cancel and active checks.
                GeoLocation location = CurrentLocation.INSTANCE.getLocation();
                DistanceHelper.INSTANCE.updateDistances(loadedItems, location);
            }

            private void finishActivity() {
                activityHost.finish();
            }

            @Override
            public boolean isCancelable() {
                return true;
            }

            @Override
            public void onFinished() {
                // Results are dropped when nothing was loaded or when the view is inactive or the
                // task was cancelled.
                if (loadedItems == null || !shouldContinue()) {
                    Logger.logW("DbPoiDetail", "onPostExecute(), no data", new Object[0]);
                    return;
                }
                // Clearing the reference keeps a later cancelLoadTask from cancelling a task that
                // has already finished.
                loadTask = null;
                if (mode == DbPoiFragment.Mode.ONLY_SEARCH &&
                        query.length() < 2) {
                    items.clear();
                }
                items.addAll(loadedItems);
                // offset moves on by the page size and not by the number of rows found. A page of
                // 37 rows still moves it from 0 to 100.
                offset += 100;
                Logger.logD("DbPoiDetail", "found:" + loadedItems.size() + ", so total:" + items.size(), new Object[0]);
                showItems();
            }

            /**
             * @return true, if task should continue with next steps
             */
            private boolean shouldContinue() {
                if (!active) {
                    cancelLoadTask();
                    Logger.logW("DbPoiDetail", "shouldContinue(), view not active", new Object[0]);
                    return false;
                }
                if (isCancelled()) {
                    Logger.logW("DbPoiDetail", "shouldContinue(), already canceled", new Object[0]);
                    return false;
                }
                return true;
            }
        }, null);
        loadTask.execute();
    }

    /**
     * Runs on the UI thread after each finished page and updates the loader, the list or the empty
     * state, the search box and the menu badge.
     */
    final void showItems() {
        ViewUtils.hide(loadingView, Animations.Type.ALPHA);

        if (items.size() == 0) {
            if (mode == DbPoiFragment.Mode.ONLY_AROUND) {
                // In around mode the message includes the distance formatter's rendering of
                // 20000.0.
                infoPanel.showInfoState(R.drawable.var_panel_info_empty_01,
                        new AnnotatedText(StringResolver.getString(R.string.no_data_in_list)),
                        new AnnotatedText(StringResolver.getString(R.string.no_points_around_X,
                                InputFields.INSTANCE.getDistanceFormatter().format(20000.0))));
            } else if (mode == DbPoiFragment.Mode.ONLY_SEARCH) {
                infoPanel.showInfoState(R.drawable.var_panel_info_empty_01,
                        new AnnotatedText(StringResolver.getString(R.string.no_data_in_list)),
                        new AnnotatedText(StringResolver.getString(R.string.no_points_filter_add_at_least_X_chars, 2)));
                // In search mode the empty state shows the search box and opens the keyboard so
                // the user can type at least two characters.
                searchView.getTextView().setVisibility(View.VISIBLE);
                KeyboardHelper.INSTANCE.showKeyboard(searchView.getTextView());
            } else {
                infoPanel.showInfoState(R.drawable.var_panel_info_empty_01,
                        new AnnotatedText(StringResolver.getString(R.string.no_data_in_list)),
                        new AnnotatedText(StringResolver.getString(R.string.selected_folder_does_not_contain_any_data)));
            }
        } else {
            // The first branch builds the list through RecyclerBuilder and adds an
            // EndlessScrollListener whose onLoadMore appends the next page. The other branch
            // reuses the existing setup.
            if (recyclerView.ǃ() == null) {
                new RecyclerBuilder(activityHost, this::configureRecycler)
                        .attachTo(recyclerView);
                recyclerView.ɩ(new EndlessScrollListener(recyclerView.Ӏ()) {
                    @Override
                    public void onLoadMore(int currentPage, int totalItemsCount,
                                           RecyclerView view) {
                        reloadFromSearch(false, false);
                    }
                });
            } else {
                recyclerView.ǃ().ǃ();
            }

            // The search box stays hidden in around mode and is shown in the other modes.
            searchView.getTextView().setVisibility((mode == DbPoiFragment.Mode.ONLY_AROUND) ? View.GONE : View.VISIBLE);
            infoPanel.postLoadingVisibility(false);
        }

        if (queryFilter != null) {
            queryFilter.finish(recyclerView);
            queryFilter = null;
        }

        // Rebuilds the options menu so the badge shows the new item count.
        activityHost.supportInvalidateOptionsMenu();
    }

    /**
     * Callback for RecyclerBuilder. It binds the shared items list, adds dividers, animations and
     * the click handler, and returns Unit as the callback type needs.
     */
    private Unit configureRecycler(RecyclerBuilder builder) {
        ListUtils.bindItems(builder, items, 2);
        builder.enableDividers();
        builder.enableAnimations();
        builder.setOnItemClickListener(this::onItemClick);
        return Unit.INSTANCE;
    }


    private void onItemClick(ItemAdapter adapter, ListItem item, int position) {
        // Each item's data is cast to Point, both here and in addAllToSelection.
        Point wpt = (Point) item.getData();
        AppContext.getInstance().showPointDetail(activityHost, wpt);
    }

    /**
     * Safe to call repeatedly: after the first call loadTask is null and nothing more happens.
     */
    final void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    private void addAllToSelection() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // add to selection
            SelectionManager.add((Point) items.get(i).getData());
        }
    }

    private int itemCount() {
        return items.size();
    }

}
