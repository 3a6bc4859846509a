/*
 * Shared base for the points and tracks data screens. It builds their toolbar menu and keeps a
 * non-clickable button showing item counts for the folder chosen in the left pane.
 * createOptionsMenu adds search, the count button (except in layout mode 1 without dual screen)
 * and, in layout mode 1, the groups and deselect-all items; adding the button calls
 * refreshFolderCounts2, which asks folderCountText for the label. folderCountText also records
 * selectedFolderId, which handleMenuItem later reads to limit a search to that folder.
 * getFragmentType maps the concrete subclass to 1 for points, 2 for tracks and 0 otherwise, and
 * that value drives both the search list type and the groups dialog.
 */
package com.dradenia.locus.gui.activities.data;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;

import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft;

import internal.DataActions;
import internal.DualScreenArgs;
import internal.FolderHost;
import internal.ListItem;
import internal.ListType;
import internal.Locus;
import o.Logger;
import internal.MenuHelper;
import internal.StringResolver;
import kotlin.Unit;
public abstract class DataFragment extends DualScreenFragment {

    /**
     * Null until createOptionsMenu adds it, and set back to null in layout mode 1 without dual
     * screen; refreshFolderCounts2 returns early while it is null.
     */
    private Button folderCountButton = null;                         // button to hold count of points or tracks in selected folder
    /**
     * handleMenuItem passes this as the search folder only when it is zero or above.
     */
    private long selectedFolderId = -1;                             // -1 => no folder is selected

    /**
     * Recomputes the label from scratch: clears the selection, refreshes the left pane, then takes
     * the text from folderCountText when the left pane is a DataFolderChooser and blanks it
     * otherwise. If the pane or the button is not there yet, it only logs a warning and leaves
     * selectedFolderId at -1.
     */
    void refreshFolderCounts2() {
        selectedFolderId = -1;  // start without a selected folder
        final DualScreenLeft layout = getLeftFragment();
        if (layout == null || folderCountButton == null) {
            Logger.warning("refreshFolderCounts(), layout '" + layout + "' or counter '" + folderCountButton + "', not yet ready");
            return;
        }
        layout.refreshLeft(false);  // get the most recent folder list
        if (layout instanceof DataFolderChooser) {
            CharSequence folderCountString = folderCountText((DataFolderChooser) layout);
            folderCountButton.setText(folderCountString);
        } else
            folderCountButton.setText("");
    }

    /**
     * Return the folder items count of the selected folder
     */
    private CharSequence folderCountText(DataFolderChooser layout) {
        // Counts are shown only when dual screen is not allowed for the host or a right pane
        // already exists; otherwise the label is empty.
        if ((!isDualScreenAllowed(activityHost) || getRightFragment() != null)) {
            // Looks up the saved right-pane item id in the folder list; a null result means no
            // folder matches, so the id stays -1.
            DualScreenArgs folderValues = layout.findItem(getSavedRightItemId());
            selectedFolderId = -1;  // assume no folder was selected (so no count)
            if (folderValues != null) {     // a folder is selected
                ListItem selectedFolder = (ListItem) folderValues.first;
                selectedFolderId = selectedFolder.getId();   // selected folder for the folder item count display
            }
            if (selectedFolderId != -1) {
                // The first two counts for the folder become the label, so counts 12 and 40 give
                // "12 / 40".
                int[] values = layout.getAdapter().getFolderCounts(selectedFolderId);
                String folderValuesStr = values[0] + " / " + values[1];
                // Outside layout mode 1 the label is blanked unless this fragment's tab is the
                // current tab, even though selectedFolderId has already been set.
                if ((activityHost.getCurrentTabId() != getTabId()) && (activityHost.getLayoutMode() != 1))
                    return "";
                DataFolderDetail folderDetail;
                // Outside layout mode 1 the detail comes from the host's current fragment; in
                // layout mode 1 it comes from this fragment's right pane.
                if (activityHost.getLayoutMode() != 1)
                    folderDetail = (DataFolderDetail) activityHost.getCurrentFragment();
                else
                    folderDetail = (DataFolderDetail) getRightFragment();
                int filterCount = 0;
                if (folderDetail != null)
                    filterCount = folderDetail.getDetailSize();
                // The detail size is added in parentheses only when it is non-zero and differs
                // from the second count: counts 12 and 40 with size 7 give "12 / 40 (7)", while
                // size 0 or 40 leaves "12 / 40".
                if ((filterCount != values[1]) && (filterCount != 0))
                    folderValuesStr += " (" + filterCount + ")";
                return folderValuesStr;
            } else {
                return "";
            }
        } else
            return "";
    }

    /**
     * Adds nothing when the host, cast to FolderHost, is in chooser or read-only mode, or when
     * this page is not active. Otherwise a new count button with empty text is created and filled
     * at once by refreshFolderCounts2, which returns early unless the button already exists.
     */
    @Override
    public void createOptionsMenu(Menu menu, MenuInflater inflater) {

        FolderHost d = (FolderHost) activityHost;
        if (d.isChooserMode() || d.isReadOnly())
            return;

        // add search
        if (!isActivePage()) return;
        MenuHelper.addItem(menu, activityHost, 1324, StringResolver.getString(R.string.search), R.drawable.ic_search, MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (!isDualScreen() && (activityHost.getLayoutMode() == 1)) {
            folderCountButton = null;
            selectedFolderId = -1;
        } else {
            folderCountButton = MenuHelper.addButton(menu, activityHost.getToolbarHelper().getToolbar(), 2010, "");
            folderCountButton.setClickable(false);
            refreshFolderCounts2();
        }

        // add groups filter
        if (activityHost.getLayoutMode() == 1) {
            // The groups and deselect-all items exist only in layout mode 1 and stay in the
            // overflow; handleMenuItem handles their ids 1000 and 1001.
            MenuHelper.addItem(menu, activityHost, 1000, Locus.instance.navigator().getString(R.string.groups), R.drawable.ic_add_group, MenuItem.SHOW_AS_ACTION_NEVER);
            MenuHelper.addItem(menu, activityHost, 1001, R.string.deselect_all, R.drawable.ic_visibility, MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * Handles the three ids this class adds and passes any other id to the parent. Search builds
     * DataActions.Params with a list type taken from getFragmentType; type 0 leaves the params at
     * their defaults.
     */
    @Override
    public boolean handleMenuItem(MenuItem mi) {
        switch (mi.getItemId()) {
            case 1324: // search
                DataActions.Params params = new DataActions.Params();
                if (getFragmentType() == 1) {
                    params.setListType(ListType.POINTS);
                    // With selectedFolderId 42 the search gets folderId "42"; -1 leaves it unset.
                    if (selectedFolderId >= 0) params.folderId = String.valueOf(selectedFolderId);
                } else if (getFragmentType() == 2) {
                    params.setListType(ListType.TRACKS);
                    if (selectedFolderId >= 0) params.folderId = String.valueOf(selectedFolderId);
                }
                DataActions.openSearch(activityHost, params);
                return true;
            case 1000: // groups
                // The groups dialog opens through the navigator's runFeature under the name
                // data_manager_groups, with showGroupsDialog as the callback.
                Locus.instance.navigator().runFeature("data_manager_groups", activityHost, () -> showGroupsDialog());
                return true;
            case 1001: // deselect all
                // The left pane is cast to DataFolderChooser so its selection can be cleared.
                DataFolderChooser left = (DataFolderChooser) getLeftFragment();
                left.deselectAll();
                return true;
        }
        return super.handleMenuItem(mi);
    }

    /**
     * Returns Unit so it fits the callback that runFeature takes; the dialog receives the fragment
     * type (1 points, 2 tracks).
     */
    private Unit showGroupsDialog() {
        DataGroupsDialog.Companion.show(activityHost, getFragmentType());
        return Unit.INSTANCE;
    }

    // 1 = points, 2 = tracks, 0 = other
    private int getFragmentType() {
        return (this instanceof PointsFragment) ? 1 : (this instanceof TracksFragment) ? 2 : 0;
    }
}
