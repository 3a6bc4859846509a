/*
 * Shows a dialog fragment listing the vector maps held by the shared MapDownloadManager, grouped
 * by download state and by directory. createDialog builds a scrolling item container and a credit
 * bar, unpauses the manager and registers this fragment as its listener, and onDestroyView pauses
 * it and clears the listener again. rebuildView refills the container with either the top-level
 * view (active groups, then directories) or the contents of the directory held in the static
 * selectedDirectory and selectedSubDirectory fields. reload queues work on the fragment's handler.
 * Entry goes through openDownloadDialog, which checks the network and then hands a
 * PurchaseCallback to ShopManager; showDialogWhenReady loads items first when the manager has
 * none, and showFragment resets the selection before showing a new instance.
 */
package com.dradenia.locus.gui.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradenia.locus.gui.activities.maps.MapManager;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.utils.BitmapUtils.DefaultBitmapProvider;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.util.ArrayList;
import java.util.Collections;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.billing.ShopManager;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.FragmentDialogWorker;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.http.HttpLogger;
import weltatra.android.locus.core.maps.download.MapDownloadEntry;
import weltatra.android.locus.core.maps.download.MapDownloadManager;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;

/**
 * Dialog for downloading vector maps from web
 */
public class MapVectorDownloadDialog extends DialogFragmentEx {

    // instance
    private CustomActivity activity;
    // handler
    private Handler handler;
    // container for items
    private LinearLayout itemContainer;
    /**
     * Stays null until createDialog returns, so the first rebuildView call inside createDialog
     * skips setting the title and the builder's title is used instead.
     */
    private CustomDialog dialog;
    private TextView creditText;
    /**
     * Static, so the navigation state is shared by every instance of this dialog. A null
     * selectedDirectory means the top-level list; a non-null selectedSubDirectory narrows the
     * listing one level further.
     */
    static MapFileDirectory selectedDirectory;
    static MapFileDirectory selectedSubDirectory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialization
        activity = (CustomActivity) getActivity();
        // Bound to the looper of the thread running onCreate; it is handed to every entry view in
        // addMapGroup and used by reload to queue work.
        handler = new Handler();
    }

    @Override
    public final Dialog createDialog(Bundle savedInstanceState) {
        // initialize dialog
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity,
                true).setTitleWithIcon(getString(R.string.maps), R.drawable.ic_map_download_alt)
                .setCancelButton();

        // default value
        selectedDirectory = null;

        // create scrollable container
        ScrollView scrollView = new ScrollView(activity);
        // Items are added to this container and it is wrapped in the scroll view, so rebuildView
        // only ever clears and refills this one layout.
        itemContainer = DialogUtils.createContentLayout(activity);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(itemContainer);
        scrollView.setSmoothScrollingEnabled(true);

        // create current credit text
        creditText = new TextView(activity);
        // p is 4 dp in pixels; the left edge gets three times that, e.g. on a screen where 4 dp is
        // 8 px the padding is 24, 8, 8, 8.
        int p = (int) DisplayUtils.dpToPx(4);
        creditText.setPadding(3*p, p, p, p);
        creditText.setBackgroundColor(Color.BLACK);
        creditText.setTextColor(Color.WHITE);

        // initialize manager
        MapDownloadManager instance = MapDownloadManager.getInstance();
        // Unpaused and registered before the first rebuildView call; onDestroyView reverses both
        // steps in the same place.
        instance.setPaused(false);
        instance.listener = this;

        // add items
        rebuildView(false);

        // build content view
        LinearLayout llMain = new LinearLayout(activity);
        llMain.setOrientation(LinearLayout.VERTICAL);
        // Match-parent width, zero height and weight 1 let the scroll view take all height left
        // over, so the credit bar below it stays visible at the bottom.
        llMain.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1));
        llMain.addView(creditText);

        // build dialog
        dialog = builder.setCustomView(llMain, true).create();
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clear all views
        itemContainer.removeAllViews();

        // free manager
        MapDownloadManager instance = MapDownloadManager.getInstance();
        // Pausing and clearing the listener reference here means the singleton manager no longer
        // holds this fragment after its view is gone.
        instance.setPaused(true);
        instance.listener = null;

        // base
        if (activity instanceof MapManager) {
            ((MapManager) activity).resetTab(3L);
        }
    }

    /**
     * Exposes the same handler that entry views receive and that reload posts to.
     */
    public final Handler getHandler() {
        return handler;
    }

    // RELOAD =========================================================================================================

    public final void reload() {
        // The ReloadRunnable is queued on the handler and runs later on the handler's thread, not
        // in the caller's thread.
        handler.post(new ReloadRunnable(this));
    }

    /**
     * With retainScrollPosition false the scroll value stays 0, so the rebuilt list starts at the
     * top; with true the offset is read before the views are cleared and reapplied after the new
     * content is added.
     */
    private void rebuildView(boolean retainScrollPosition) {
        // get original scroll position
        int scroll = 0;
        if (retainScrollPosition) {
            scroll = itemContainer.getScrollY();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // clear previous content
        itemContainer.removeAllViews();

        // When the manager has no items only a centred message is shown; the title and credit text
        // are left as they were.
        if(!MapDownloadManager.getInstance().hasItems()) {
            // nothing to download
            TextView tv = new TextView(activity);
            tv.setText(R.string.nothing_to_download);
            tv.setTextSize(20);
            tv.setTextColor(Color.BLACK);
            tv.setPadding(0, (int) DisplayUtils.dpToPx(10), 0, (int) DisplayUtils.dpToPx(10));
            tv.setGravity(Gravity.CENTER);
            itemContainer.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        } else {
            // selected item
            String title;
            // Title example: selectedDirectory "Europe" with selectedSubDirectory "Germany" gives
            // "Europe - Germany"; without a sub-directory it is just "Europe".
            if (selectedDirectory == null) {
                populateMaps(inflater);
                // set title
                title = getString(R.string.download_map);
            } else {
                populateDirectory(inflater);
                title = selectedDirectory.displayName +
                        ((selectedSubDirectory != null) ? " - " + selectedSubDirectory.displayName : "");
            }
            if (dialog != null) {
                dialog.setTitle(title);
            }

            // set scroll position
            itemContainer.scrollTo(0, scroll);

            // set current credit
            if (creditText != null) {
                // Credit is read again on every rebuild, so it reflects purchases made while the
                // dialog is open.
                int credit = ShopManager.getInstance().getCredit("weltatra.android.locus.maps.vector.data.");
                creditText.setText(getString(R.string.your_current_credit_is_X, FormatUtils.formatNumber(credit, 2)));
            }
            }
    }

    /**
     * Builds the top-level view: entries in an active state go into one of four lists, then unique
     * directories are listed below them.
     */
    private void populateMaps(LayoutInflater inflater) {
        ArrayList<MapDownloadEntry> downloadingItems = new ArrayList<>();
        ArrayList<MapDownloadEntry> waitingItems = new ArrayList<>();
        ArrayList<MapDownloadEntry> continuingItems = new ArrayList<>();
        ArrayList<MapDownloadEntry> updatingItems = new ArrayList<>();
        ArrayList<MapDownloadEntry> items = MapDownloadManager.getInstance().items;
        ArrayList<MapFileDirectory> directories = new ArrayList<>();

        // Walks the manager's list from last to first; each entry lands in at most one list, the
        // first matching state in the order downloading, waiting, continuing, updating.
        for (int i = items.size() - 1; i >= 0; i--) {
            MapDownloadEntry entry = items.get(i);
            if (entry.isDownloading()) {
                downloadingItems.add(entry);
            } else if (entry.isWaiting()) {
                waitingItems.add(entry);
            } else if (entry.isContinuing()) {
                continuingItems.add(entry);
            } else if (entry.isUpdating()) {
                updatingItems.add(entry);
            }

            // check directories
            boolean alreadyExists = false;
            for (MapFileDirectory dir : directories) {
                if (dir.directoryKey.equals(entry.directoryKey)) {
                    alreadyExists = true;
                    break;
                }
            }
            // Directories are deduplicated by key, and entries without a directory key contribute
            // none.
            if (!alreadyExists && entry.directoryKey != null) {
                directories.add(new MapFileDirectory(entry.directoryKey, entry.directoryName));
            }
        }

        // get number of directories
        int dirsCount = directories.size();

        // add 'Downloading' section
        if (downloadingItems.size() > 0 || waitingItems.size() > 0 || continuingItems.size() > 0 ||
                updatingItems.size() > 0) {
            // Each group is skipped by addMapGroup when its list is empty, so only states that
            // have entries get a header.
            addMapGroup(inflater, getString(R.string.downloading), downloadingItems, false);
            addMapGroup(inflater, getString(R.string.waiting), waitingItems, false);
            addMapGroup(inflater, getString(R.string.continu), continuingItems, false);
            addMapGroup(inflater, getString(R.string.update), updatingItems, false);

            // special check
            if (dirsCount > 0) {
                // The "maps" header is added only when active groups were shown above and there
                // are directories to separate from them.
                addSectionHeader(getString(R.string.maps));
            }
        }

        // add directories
        Collections.sort(directories, new DirectoryComparator(this));
        // Dividers go between directory rows but not after the last, e.g. three directories give
        // two dividers.
        for (int i = 0; i < dirsCount; i++) {
            itemContainer.addView(createDirectoryItem(inflater, directories.get(i)), -1, -2);
            if (i < (dirsCount - 1)) {
                addDivider();
            }
        }
    }

    /**
     * Lists one directory level: a ".." row with a null key, then sub-directories when at the main
     * level, then the entries that belong to the current level.
     */
    private void populateDirectory(LayoutInflater inflater) {
        // back button
        itemContainer.addView(createDirectoryItem(inflater, new MapFileDirectory(null, "..")), -1, -2);
        addDivider();

        // get all items
        ArrayList<MapDownloadEntry> items = MapDownloadManager.getInstance().items;

        // check if we are in main directory, then add all sub directories
        if (selectedSubDirectory == null) {
            ArrayList<MapFileDirectory> subDirs = new ArrayList<>();
            for (MapDownloadEntry entry : items) {
                // Only entries inside the selected directory that have a sub-directory key are
                // considered, and each sub-directory key is added once.
                if (entry.directoryKey != null && entry.directoryKey.equals(selectedDirectory.directoryKey)) {
                    if (entry.subDirectoryKey != null) {
                        // check that sub-directory was not already added
                        boolean alreadyExists = false;
                        for (MapFileDirectory dir : subDirs) {
                            if (dir.directoryKey.equals(entry.subDirectoryKey)) {
                                alreadyExists = true;
                                break;
                            }
                        }
                        if (!alreadyExists) {
                            subDirs.add(new MapFileDirectory(entry.subDirectoryKey, entry.subDirectoryName));
                        }
                    }
                }
            }

            // sort list
            Collections.sort(subDirs, new SubDirectoryComparator(this));

            // add all
            for (MapFileDirectory dir : subDirs) {
                itemContainer.addView(createDirectoryItem(inflater, dir), -1, -2);
                // A divider follows every sub-directory row, including the last, because entry
                // rows come after them.
                addDivider();
            }
        }

        // create list of items that has current parent
        ArrayList<MapDownloadEntry> currentItems = new ArrayList<>();
        for (MapDownloadEntry entry : items) {
            // At the main level the sub key passed is null, so matchesDirectory decides which
            // entries count as sitting directly in the directory.
            if (entry.matchesDirectory(selectedDirectory.directoryKey, (selectedSubDirectory == null) ? null : selectedSubDirectory.directoryKey)) {
                currentItems.add(entry);
            }
        }

        // add items
        addMapGroup(inflater, null, currentItems, true);
    }

    /**
     * Filters into a new list, so the caller's list is neither changed nor sorted. An empty result
     * adds nothing, not even the header; a null groupName adds rows without a header.
     */
    private void addMapGroup(LayoutInflater inflater, String groupName, ArrayList<MapDownloadEntry> items, boolean exclusions) {
        // search for items
        ArrayList<MapDownloadEntry> selected = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            MapDownloadEntry entry = items.get(i);
            if (exclusions) {
                if (!entry.isDownloading() && !entry.isWaiting() && !entry.isContinuing() && !entry.isUpdating()) {
                    selected.add(entry);
                }
            } else {
                selected.add(entry);
            }
        }

        // if items exist, show group
        if (selected.size() > 0) {
            // add header
            if (groupName != null) {
                addSectionHeader(groupName);
            }

            // add items
            Collections.sort(selected);
            int size = selected.size();
            for (int i = 0; i < size; i++) {
                itemContainer.addView(selected.get(i).createView(activity, inflater, handler), -1, -2);
                if (i < (size - 1)) {
                    addDivider();
                }
            }
        }
    }

    private void addSectionHeader(String header) {
        // Example: "Europe/Czech_Republic" becomes "Europe - Czech Republic".
        header = header.replace("/", " - ").replace("_", " ");
        ListHeader le = new ListHeader(activity, header);
        itemContainer.addView(le, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void addDivider() {
        ImageView iv = new ImageView(activity);
        iv.setBackgroundColor(Color.LTGRAY);
        // A one-pixel-high light grey ImageView serves as the separator line.
        itemContainer.addView(iv, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    private View createDirectoryItem(LayoutInflater inflater, MapFileDirectory dir) {
        // create view
        final View view = inflater.inflate(R.layout.map_on_server_dir, null);
        ImageView iv = (ImageView) view.findViewById(R.id.image_view_icon);
        if (dir.displayName == "..") {
            iv.setImageBitmap(DrawableUtils.loadBitmap(R.drawable.ic_file_up_one_level, DrawableUtils.tintColor));
        } else {
            iv.setImageBitmap(DefaultBitmapProvider.getDefaultBitmap());
        }

        // set title
        TextView tv = (TextView) view.findViewById(R.id.text_view_title);
        tv.setText(dir.displayName);

        // set click listener
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.linear_layout_main);
        // Clicks are taken on the inner main layout, and the listener receives the directory this
        // row stands for.
        ll.setOnClickListener(new DirectoryClickListener(this, dir));

        view.requestLayout();
        return view;
    }

    // STATIC METHODS =================================================================================================

    public static void openDownloadDialog(CustomActivity activity) {
        // With no network only the connection error is shown and no purchase request is made.
        if (!HttpLogger.isNetworkAvailable()) {
            // no internet connection
            UtilsNotify.showConnectionError();
        } else {
            // open dialog
            ShopManager.getInstance().requestPurchase(activity, new PurchaseCallback(
                    activity));
        }
    }

    /**
     * If the manager already has items the dialog opens at once; otherwise MapItemsLoader runs
     * inside a FragmentDialogWorker that shows a loading message.
     */
    static void showDialogWhenReady(CustomActivity activity) {
        if (MapDownloadManager.getInstance().hasItems()) {
            showFragment(activity);
        } else {
            // load items first, with progress dialog
            MapItemsLoader loader = new MapItemsLoader(activity);
            new FragmentDialogWorker(activity, activity.getString(R.string.loading), loader);
        }
    }

    static void showFragment(CustomActivity activity) {
        // to avoid issues
        selectedDirectory = null;
        selectedSubDirectory = null;

        // show fragment
        activity.showDialogFragment(new MapVectorDownloadDialog(), "DIALOG_TAG_VECTOR_MAPS_DOWNLOAD");
    }

    // INTERNAL CLASS =================================================================================================

    final class MapFileDirectory {
        /**
         * Code name
         */
        String directoryKey;

        /**
         * Name suitable for display
         */
        String displayName;

        /**
         * A null directoryKey is used for the ".." row in populateDirectory; other keys come from
         * entries and are never null.
         */
        public MapFileDirectory(String directoryKey, String displayName) {
            this.directoryKey = directoryKey;
            this.displayName = displayName;

        }

        @Override
        public final String toString() {
            return "MapFileDirectory [" + directoryKey + ", " + displayName + "]";
        }
    }
}
