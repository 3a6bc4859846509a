/*
 * Shows one map items folder as a sorted list with a path bar and an add button, or as an
 * empty-state panel when the folder holds no items. The folder is found from the path string
 * stored under the group argument. Menu actions show every entry, hide the selected ones, open the
 * folder in a file browser or run a removal action. Results for request 12052 turn returned file
 * entries into a background load on the activity's MapItemsViewModel. Loads run as IO coroutines
 * stored in loadJob, with state signalled through mapItemLive, and the scroll position is saved to
 * the group in onStop and restored in the next onStart.
 */
package app.geocaching.mapitems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.androidCore.ui.views.PanelInfoView;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.mapItems.MapItemsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.dialog.LifecycleFragment;
import app.text.TextFormat;

import app.ui4.AnalyticsParams;
import app.ui4.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.data.DataFiles;

import app.filebrowser.model.FileEntry;
import app.common.AppUtils;
import app.file.StorageFile;
import entries.FolderEntry;
import app.measurement.PathLabelsView;
import ui.path.PathItem;
import app.graphics.IconBuilder;
import app.errors.NotificationTemplates;
import app.compass.calibration.DeviceUtils;
import app.locus.util2.StringPrefMap;
import app.dispatch4.ComposeSwitchLambda;
import app.actions.ActionClickListener;
import app.livetrack.MapAreaComparator;
import app.locus.intents.IntentApiHelper;
import app.toast.Toaster;
import app.context.BrowserRegistry;
import app.actions7.ActionRegistry2;
import app.actions5.ActionSource;
import app.convert.ValueConverter;
import app.flow2.MultiStateCoroutine;
import app.sync.observer.BackgroundTaskCoroutine;
import app.form.UiStateHolder;
import app.importer.DialogAction;
import app.error.ErrorInfo;
import kotlinx.coroutines.Dispatchers;

public class MapItemsGroupFragment extends LifecycleFragment {

    /**
     * Set in onAttach; the start-up code, the menu and result handling all reach the view model
     * through it.
     */
    public MapItemsActivity activity;

    public RecyclerView recyclerView;

    /**
     * Looked up again in each onStart, so it is null before the first start, and saveScrollState
     * then does nothing.
     */
    public FolderEntry mapItemsGroup;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MapItemsActivity; any other host fails here with
        // ClassCastException.
        this.activity = (MapItemsActivity) context;
        // Without this call the menu callbacks below would not be invoked.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.map_items_groups_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view == null) {
            return;
        }

        // find group - this fragment know nothing about group iself
        mapItemsGroup = (FolderEntry) activity.getViewModel().findItemByPath(getArguments().getString(KEY_GROUP));

        // setup title of activity
        activity.setTitle(((StringPrefMap) mapItemsGroup.getInfo().name).getValue());

        // setup horizontal path view
        HorizontalScrollView horizontalScrollView = view.findViewById(R.id.horizontal_scroll_view_path);
        // EntrySelectedListener serves as the path bar, tied to this fragment and the horizontal
        // scroll view.
        PathLabelsView pathLabelsView = new EntrySelectedListener(this, horizontalScrollView);

        // prepare root item
        String rootPath = activity.getViewModel().getRootItem().getPath2();
        // The path bar runs from the view model's root item to this group, so both ends are built
        // as path items from file info for their paths.
        pathLabelsView.rootItem = app.pathutils.PathItems.fromEntry(DeviceUtils.createFileInfo(new File(rootPath)));

        // prepare current group
        String groupPath = mapItemsGroup.storageFile.getPath2();
        PathItem groupItem = app.pathutils.PathItems.fromEntry(DeviceUtils.createFileInfo(new File(groupPath)));

        // create icon for path label
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconResId = -1;
        Integer iconResId = R.drawable.ic_active_items;
        // The label icon ends up as ic_active_items.
        iconBuilder.iconResId = iconResId != null ? iconResId.intValue() : R.drawable.var_empty;

        // show path
        pathLabelsView.showPath(groupItem, iconBuilder.build());

        // prepare adapter if group is valid
        if (mapItemsGroup.items != null && mapItemsGroup.items.size() != 0) {
            // prepare recycler view
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

            // sort items
            if (mapItemsGroup.items != null) {
                // Sorting is done in place on the group's own list, so the adapter, the restored
                // scroll position and later menu actions all see the sorted order.
                Collections.sort(mapItemsGroup.items, new MapAreaComparator(12));
            }

            // prepare adapter
            MapSourceAdapter adapter = new MapSourceAdapter(activity, mapItemsGroup.items);
            recyclerView.setAdapter(adapter);

            // restore last scroll position
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(
                    mapItemsGroup.scrollPosition, mapItemsGroup.scrollOffset);
        } else {
            // get reference to info panel view
            PanelInfoView piv = view.findViewById(R.id.panel_info_map_items);
            // When the panel cannot be found by its id, the ViewStub is inflated to create it.
            if (piv == null) {
                piv = (PanelInfoView) ((ViewStub) view.findViewById(R.id.view_stub_panel_info_map_items)).inflate();
            }

            // if group is not set (path is empty)
            AnnotatedText message;
            // A null folder gets a "nothing here yet" title plus a message with the add icon
            // embedded in its text. A folder that exists but has no items gets the empty-folder
            // title and description, which also embed the add icon.
            if (mapItemsGroup.folder == null) {
                message = new AnnotatedText(
                        R.string.tap_X_to_add_some, new AnnotatedText[] {
                        new AnnotatedText(new ResourceImage(R.drawable.ic_add), 0L, 0L, 14)
                }, 0L, 252);
                piv.setContent(
                        R.drawable.ill_empty,
                        new AnnotatedText(R.string.nothing_here_yet, new AnnotatedText[0], 0L, 252),
                        message,
                        new AnnotatedText(R.string.map_items_inner_desc1, new AnnotatedText[0], 0L, 252)
                );
            } else {
                // if group is set, still do not contain any items
                piv.setContent(
                        R.drawable.ill_empty,
                        new AnnotatedText(R.string.map_items_folder_is_empty, new AnnotatedText[0], 0L, 252),
                        new AnnotatedText(R.string.map_items_folder_is_empty_desc, new AnnotatedText[] {
                                new AnnotatedText(new ResourceImage(R.drawable.ic_add), 0L, 0L, 14)
                        }, 0L, 252)
                );
            }
        }

        // setup add button
        FloatingActionButton fab = view.findViewById(R.id.floating_action_button_add);
        fab.setImageResource(R.drawable.ic_add);
        fab.setOnClickListener(new ActionClickListener(this, 13));

        IntentApiHelper.addInsetsListener(recyclerView, new ComposeSwitchLambda(25, (byte) 0));
        IntentApiHelper.addInsetsListener(fab, new ComposeSwitchLambda(26, (byte) 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving here pairs with the scrollToPositionWithOffset call in onStart, so returning to
        // the fragment puts the list back where it was left.
        saveScrollState();
    }

    /**
     * Remember current scroll position in the group.
     */
    public final void saveScrollState() {
        FolderEntry group = mapItemsGroup;
        if (group != null) {
            RecyclerView view = recyclerView;
            // Nothing is saved until a layout manager exists, so the values from the previous save
            // are kept.
            if (view != null && view.getLayoutManager() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                group.scrollPosition = layoutManager.findFirstVisibleItemPosition();
                View firstChild = view.getChildAt(0);
                // The offset is the first child's top measured from the top padding. For example,
                // a child at top 4 with padding 16 saves -12, meaning the item sits 12 pixels
                // above the padding edge, and onStart passes the same value back. With no child, 0
                // is saved.
                group.scrollOffset = firstChild != null ? firstChild.getTop() - view.getPaddingTop() : 0;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item ids 101 to 104 come from the constants at the end of the class and are matched in
        // onOptionsItemSelected.
        ViewHelper.addMenuItem(menu, activity, MENU_SHOW_ALL, R.string.show_all, R.drawable.ic_add, 0);
        ViewHelper.addMenuItem(menu, activity, MENU_HIDE_ALL, R.string.hide_all, R.drawable.ic_add, 0);
        ViewHelper.addMenuItem(menu, activity, MENU_OPEN_IN_FILE_BROWSER, R.string.open_in_file_browser, R.drawable.ic_content_files, 0);

        ViewHelper.addMenuItem(menu, activity, MENU_REMOVE, R.string.remove_temp_map_items, R.drawable.ic_hide, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
            case MENU_SHOW_ALL:
                // get all available entries
                ArrayList<entries.FileEntry> list = mapItemsGroup.getAllEntries();
                // An empty result shows a toast and still returns true, so the click counts as
                // handled.
                if (list.size() == 0) {
                    Toaster.showShort(Toaster.INSTANCE, R.string.nothing_to_display);
                    return true;
                }

                // add all map items to draw manager
                MapItemsViewModel vm = activity.getViewModel();
                // The load runs in the view model's scope on the IO dispatcher and its job is kept
                // in loadJob; mapItemLive is then switched to a loading state.
                vm.loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(vm), Dispatchers.getIO(), CoroutineStart.DEFAULT, new BackgroundTaskCoroutine(list, vm, null, 16));
                UiStateHolder.showLoading(vm.mapItemLive, 0, null, null, null, 15);
                break;

            case MENU_HIDE_ALL:
                // get all available entries
                ArrayList<entries.FileEntry> entries = mapItemsGroup.getSelectedEntries();
                if (entries.size() == 0) {
                    Toaster.showShort(Toaster.INSTANCE, R.string.nothing_to_remove);
                    return true;
                }

                // hide files of all entries
                for (entries.FileEntry e : entries) {
                    // Each entry's file is hidden through DataFiles, and the adapter is then told
                    // the whole data set changed so the rows redraw with their new state.
                    DataFiles.hide(new File(e.storageFile.getPath2()));
                }
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                break;

            case MENU_OPEN_IN_FILE_BROWSER:
                app.context.IntentHelper.viewFile(activity, new File(mapItemsGroup.storageFile.getPath2()), false);
                break;

            case MENU_REMOVE:
                ActionRegistry2.executeActionWithDefaults(10017L,
                        activity, null, ActionSource.SCREEN_DATA_MANAGER, null, 16);
                break;

            default:
                // Unknown ids return false so other handlers can process them.
                processed = false;
                break;
        }
        return processed;
    }

    @Override
    public AnalyticsParams getState() {
        return new AnalyticsParams("Map items group", "MapItemsGroupFragment", null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request 12052 is handled. Each entriesData string is parsed into a FileEntry, and
        // strings that fail to parse are dropped.
        if (requestCode == 12052) {
            // get entries from intent
            int itemsSource = -1;
            FileEntry[] entries = new FileEntry[0];
            if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                // A missing itemsSource extra reads as 0, which passes the check below;
                // itemsSource stays -1 when the result is not OK or data is null.
                itemsSource = data.getIntExtra("itemsSource", 0);
                String itemTitle = data.getStringExtra("itemsTitle");
                ArrayList<FileEntry> feList = new ArrayList<>();
                String[] entriesData = data.getStringArrayExtra("entriesData");
                if (entriesData != null) {
                    for (String ed : entriesData) {
                        FileEntry fe = AppUtils.parseFileItem(ed);
                        if (fe != null) {
                            feList.add(fe);
                        }
                    }
                }
                entries = feList.toArray(new FileEntry[0]);
            }

            // Cancelled results, missing data and lists that are empty or could not be parsed at
            // all end here without any message.
            if (itemsSource < 0 || entries.length == 0) {
                return;
            }

            // make sure we have all needed variables
            MapItemsViewModel vm = activity.getViewModel();
            // Without a resolved group, an error state is set on mapItemLive instead of starting a
            // load.
            if (mapItemsGroup == null || entries == null || entries.length == 0) {
                UiStateHolder.setError(vm.mapItemLive, new ErrorInfo(0, null, (kotlin.jvm.functions.Function1) new ValueConverter(8), 3));
                return;
            }

            // if user selected map files, check file access
            if (entries[0].storageId == 0) {
                // Whether the entries are checked for existence depends only on the storageId of
                // the first entry. When it is 0, each entry's id is wrapped in a StorageFile and
                // tested.
                for (FileEntry e : entries) {
                    StorageFile sf = new StorageFile(e.id);
                    boolean valid;
                    try {
                        // An exception from exists is logged when the default category allows
                        // priority 6, and the file is then treated as missing.
                        valid = sf.exists(false);
                    } catch (Exception ex) {
                        LogCategory category = LogCategory.DEFAULT;
                        if (category.minPriority.getValue() <= 6) {
                            ILogger logger = Logger.instance;
                            if (logger == null) {
                                logger = LoggerDefault.INSTANCE;
                            }
                            logger.logError(Logger.createTag(category, null),
                                    TextFormat.enclose(sf, "exists(", ")"), ex);
                        }
                        valid = false;
                    }
                    // The first missing file stops the whole import: an error carrying a
                    // DialogAction for that file is set and no job starts.
                    if (!valid) {
                        DialogAction info = new DialogAction(sf, 2);
                        UiStateHolder.setError(vm.mapItemLive, new ErrorInfo(0, null, info, 3));
                        return;
                    }
                }
            }

            // run processing into background
            vm.loadJob = BuildersKt.launch(ViewModelKt.getViewModelScope(vm), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MultiStateCoroutine(entries, vm, mapItemsGroup, null, 14));
            UiStateHolder.showLoading(vm.mapItemLive, 0, null, null, null, 15);
        }
    }

    // key for choosed group in path
    private static final String KEY_GROUP = "group";

    // menu key to show all map items
    private static final int MENU_SHOW_ALL = 101;

    // menu key to hide all map items
    private static final int MENU_HIDE_ALL = 102;

    // menu key to open current fragment within file browser
    private static final int MENU_OPEN_IN_FILE_BROWSER = 103;

    // menu key to remove temporary map items
    private static final int MENU_REMOVE = 104;
}
