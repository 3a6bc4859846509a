/*
 * Shows the points of one POI folder as the right pane of a dual-screen manager, loading them in
 * the background page by page. onCreate reads the detail mode, root ID and sub ID from the
 * arguments that PoiManagerFragment.createRightFragment writes; createView2 builds the list, the
 * search box and the bottom progress row; onResume starts the first load when the list is empty.
 * fillList borrows the folder database from the left PoiChooserFragment and keeps at most one load
 * task in loadTask, which cancelLoading stops on every restart and in onDestroy. The options menu
 * shows the loaded item count and copies all loaded points to the temporary map.
 */
package app.poi.folder;

import addmaps.BackgroundTask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ScrollState;

import app.ui4.AnalyticsParams;

import app.bus.EventHub;

import app.context.AppPrefs;
import app.context.ResourceUtils;

import app.dialog.BaseDrawerActivity;

import app.nortarex.BaseActionFragment;
import app.nortarex.DualScreenFragment;

import app.util10.ArrayFactory;

import app.events3.EventMessage;

import app.graphics.BadgeDrawer;
import app.graphics.IconBuilder;

import app.locus.intents.IntentApiHelper;

import app.listing.ListItemParams;

import app.dispatch20.PathUtils;

import app.callbacks3.Directories;
import app.callbacks3.PoiFolder;

import app.progress.TaskContext;

import app.storeitems.AutoCompleteHistory;
import app.storeitems.InputTextWatcher;
import app.storeitems.LoadingSwitcher;

import ui.animation.TransitionStyle;

import app.ui.helpers.TempMapHelper;

import app.values.LazyValue;

import com.dradenia.android.library.logger.Logger;

import java.util.ArrayList;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

/**
 * Fragment to show POI folder details
 */
public class PoiFolderDetailFragment extends BaseActionFragment {

    /**
     * Folder database, taken lazily from the left PoiChooserFragment in fillList; getItemName
     * falls back to itemName while it is still null.
     */
    public Directories database;
    public LoadingSwitcher list;
    public AutoCompleteHistory search;
    public RecyclerView listView;
    public LinearLayout bottomLoading;

    /**
     * Loaded rows. They are cleared when fillList reloads, and read by the menu for its badge
     * count and by the map action, which casts each payload to Point.
     */
    public final ArrayList<ListItemParams> items = new ArrayList<>();
    /**
     * Reset to 0 on every reload.
     */
    public int page = 0;
    /**
     * Scroll position saved from listView before a load that appends rows. It is null after a
     * reload and replaced with an empty state in onResume.
     */
    public ScrollState placeholder;
    /**
     * True from onCreate until onDestroy.
     */
    public boolean resumed;
    public int detailMode;

    /**
     * ID of parent folder
     */
    public long rootId;

    /**
     * ID if called from specific sub folders. Otherwise -1
     */
    public long subId;

    /**
     * The running load, or null. Only one is kept, because fillList cancels the previous one
     * before starting another.
     */
    public TaskContext loadTask = null;

    /**
     * The hosting drawer activity: set in onAttach, cleared in onDetach.
     */
    public BaseDrawerActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseDrawerActivity. createView2,
        // isActionVisible and onCreateOptionsMenu read this field without a null check, so they
        // rely on the fragment being attached.
        this.activity = (BaseDrawerActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * The dual-screen fragment whose right pane this is (PoiManagerFragment), as getTab finds it.
     */
    public final DualScreenFragment getDualParent() {
        return getTab();
    }

    @Override
    public final View createView2(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.db_poi_folder_detail, container, false);
        list = new LoadingSwitcher(R.id.recycler_view_data, view);

        AutoCompleteTextView searchView =
                (AutoCompleteTextView) view.findViewById(R.id.auto_complete_text_view_search);
        // The search box gets its hint and a history key, and typed text reaches this fragment
        // through InputTextWatcher.
        search = new AutoCompleteHistory(searchView,
                1, activity.getString(R.string.search),
                "KEY_S_DATA_DB_POI_SEARCH");
        searchView.addTextChangedListener(new InputTextWatcher(this));

        listView = view.findViewById(R.id.recycler_view_data);
        bottomLoading = view.findViewById(R.id.linear_layout_bottom_loading);
        return view;
    }

    @Override
    public final CharSequence getItemName() {
        if (database == null) {
            return itemName;
        }

        // The title is built from the root and sub folder titles. Example: subId -1 with no root
        // folder found returns only the all-points string. When both titles are found, the root
        // title, the " | " separator and the sub title are passed to PathUtils.join.
        PoiFolder rootFolder = database.findRootFolder(rootId);
        String folderName1 = "";
        if (rootFolder != null) {
            folderName1 = rootFolder.title;
        }

        String folderName2 = "";
        if (subId == -1) {
            folderName2 = ResourceUtils.getString(R.string.all_points);
        } else {
            PoiFolder subFolder = database.findSubFolder(subId);
            if (subFolder != null) {
                folderName2 = subFolder.title;
            }
        }

        if (!folderName1.isEmpty()) {
            return PathUtils.join(folderName1, " | ", folderName2);
        } else {
            return folderName2;
        }
    }

    @Override
    public final boolean isActionVisible() {
        // When the launching intent carries backToClose set to true, the whole activity is
        // finished and the action reports itself as handled.
        if (activity.getIntent().getBooleanExtra("backToClose", false)) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * filter is passed to the background task. reload true starts over from the first page; false
     * keeps the loaded items and shows only the bottom progress row. Nothing loads when the
     * fragment is detached, the activity is finishing, or no database can be found.
     */
    public final void fillList(String filter, final boolean hideSearch, final boolean reload) {
        // check if can proceed
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (database == null) {
            // The database belongs to the left pane, and this cast assumes that pane is a
            // PoiChooserFragment.
            if (getDualParent() != null && getDualParent().getLeftFragment() != null) {
                database = ((PoiChooserFragment) getDualParent().getLeftFragment()).poiFolders;
            }
        }
        if (database == null) {
            Logger.logError("fillList(), problem with loading database");
            return;
        }

        // cancel loading if is in progress
        cancelLoading();

        // display progress info
        if (reload) {
            items.clear();
            page = 0;
            placeholder = null;
            if (hideSearch) {
                search.getView().setVisibility(View.GONE);
            }
            list.showLoadingDefault(false);
        } else {
            // remember current scroll position
            placeholder = new ScrollState("");
            // The position is saved before loading so it can be kept when more rows arrive.
            placeholder.saveFromView(listView);

            // show progress bar
            IntentApiHelper.showViewWithCallback(bottomLoading,
                    TransitionStyle.ALPHA);
        }

        // start asynchronous loading
        (loadTask = new TaskContext(new BackgroundTask(filter, 3, this), null)).start();
    }

    public final void cancelLoading() {
        if (loadTask != null) {
            // The work task is stopped before the wrapper is cancelled with false. The reference
            // is then dropped, so a second call does nothing.
            if (loadTask.workTask != null) {
                loadTask.workTask.stop();
            }
            loadTask.cancel(false);
            loadTask = null;
        }
    }

    @Override
    public final AnalyticsParams getState() {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumed = true;
        // The stored int is used as an index into ArrayFactory.values(3); a value out of bounds
        // throws ArrayIndexOutOfBoundsException. requireArguments throws if no arguments were set.
        detailMode = ArrayFactory.values(3)[requireArguments().getInt(
                "KEY_I_DETAIL_MODE")];
        rootId = requireArguments().getLong("KEY_L_ROOT_ID");
        subId = requireArguments().getLong("KEY_L_SUB_ID");
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        MenuItem item = menu.add(0, 1010, 0, R.string.items);
        IconBuilder bld = new IconBuilder();
        bld.resId = -1;
        Integer iconRes = R.drawable.ic_map;
        // iconRes is never null here, so the ic_map drawable is always used.
        bld.resId = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
        Context context = activity.getSupportActionBar().getThemedContext();
        bld.color = ResourceUtils.getThemeColor(context, R.attr.colorOnPrimaryContainer);
        Bitmap icon = bld.build();
        // The badge shows the number of loaded rows at the moment the menu is built.
        icon = BadgeDrawer.draw(new BadgeDrawer(
                String.valueOf(items.size())), icon);
        item.setIcon(new BitmapDrawable(requireContext().getResources(), icon));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any running load is stopped before the fragment goes away.
        cancelLoading();
        resumed = false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1010) {
            // Every loaded row is added to the temporary map, then one EventMessage is posted on
            // the default EventHub.
            for (int i = 0, count = items.size(); i < count; i++) {
                TempMapHelper.addPoiToTempMap((Point) items.get(i).payload);
            }
            EventHub.getDefault().post(new EventMessage());
            return true;
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        placeholder = new ScrollState("");
        // The first page loads, with an empty filter and the search box hidden, only when no
        // adapter is set or the adapter has no rows. Returning to a filled list keeps its
        // contents.
        if (listView.getAdapter() == null || listView.getAdapter().getItemCount() == 0) {
            fillList("", true, true);
        }
    }

}
