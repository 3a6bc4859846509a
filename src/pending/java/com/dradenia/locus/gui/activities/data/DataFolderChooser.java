/*
 * Lists a repository's folders in the left pane of a dual-screen view and runs folder work
 * (loading content, clearing it, import, export, edit, delete) against a repository that each
 * subclass supplies. buildFolderList fills a list of groups: one hidden group, then one group per
 * root folder, each holding entries bound by bindFolderEntry with the folder's item as their data.
 * The long-running load and clear steps run inside a WorkerTaskDialog, and their results flow back
 * through refreshFolder or refreshLeft. Static helpers keep the waypoint and track visibility
 * flags in SettingsPrefs and tell the cache manager about each change.
 */
package com.dradenia.locus.gui.activities.data;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx;
import com.dradenia.android.library.core.utils.workerTask.WorkerTaskDialog;
import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import o.ActionDispatcher;
import app.locus.background.PaidStorage;
import o.Base64Codec;
import o.BaseTask;
import o.CacheManager;
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView;
import o.ConfirmDialog;
import o.DualScreenArgs;
import o.ExpandableItemAdapter;
import o.FolderChangeNotifier;
import o.FolderEditor;
import o.FolderGroup;
import o.FolderHost;
import o.FolderNode;
import o.FolderRepository;
import o.FolderRepositoryProvider;
import o.FolderSelectionHelper;
import o.GcHelper;
import o.IconFactory;
import o.ListItem;
import o.ListenerCreator;
import o.LoadTask;
import o.Logger;
import o.MaterialDialog;
import o.SettingsPrefs;
import o.Storage;
import weltatra.android.locus.core.utils.StreamUtils;
import o.StringResolver;
import o.Toaster;
import o.TracksFolderHost;
import o.TrackIdList;
import kotlin.Unit;

public abstract class DataFolderChooser extends DualScreenLeft {

    /**
     * Lets a caller pass both the action id dispatched for import and the code run for export into
     * onMenuItemSelected.
     */
    interface FolderMenuActions {
        int getMenuId();
        void runAction();
    }

    @Override
    public void onTopContentReady(LinearLayout topContent) {
        // The callback returns Unit.INSTANCE because it fills the Kotlin function type that create
        // expects; it adds the secondary line below the main hint text.
        ColoredHintView.create(
                topContent,
                StringResolver.getString(R.string.chv_data_manager_tap_icon),
                hintView -> {
                    hintView.setTextSec(StringResolver.getString(
                            R.string.tap_to_show_hide_content_folder));
                    return Unit.INSTANCE;
                });
    }

    @Override
    public void onItemClicked(DualScreenArgs pp) {
        // reload data for item
        ListItem temp = getRepository().getItem(((ListItem) pp.data).getId(), false);
        // If the repository no longer returns the item, the entry keeps its old binding.
        if (temp != null) {
            bindFolderEntry(pp, temp);
        }
    }

    @Override
    public void onViewsShown() {
        // trying to show last displayed content
        long folderId = ((FolderHost) activityHost).getCurrentFolderId();
        if (folderId >= 0) {
            // The host's id is mapped through the repository before it is compared with list item
            // ids.
            long dbId = getRepository().resolveId(folderId);
            DualScreenArgs pp = null;
            for (int i = 0, ni = getGroups().size(); i < ni; i++) {
                FolderGroup group = getGroups().get(i);
                for (int j = 0, nj = group.getItems().size(); j < nj; j++) {
                    pp = group.getItems().get(j);
                    if (((ListItem) pp.data).getId() == dbId) {
                        break;
                    }
                    // clear item after not match
                    pp = null;
                }

                // check for item
                if (pp != null) {
                    break;
                }
            }

            // show information about folder if available
            if (pp == null) {
                Logger.warn("afterLayoutSet(), unable to find a folder with ID:" + dbId);
            } else {
                // show it normally through our pager
                getDualFragment().showItem(pp);
            }
        }
    }

    /**
     * True only when both the waypoint flag and the track flag are set.
     */
    public static boolean isWaypointsAndTracksVisible() {
        return SettingsPrefs.INSTANCE.waypointsVisible().get() && SettingsPrefs.INSTANCE.tracksVisible().get();
    }

    /**
     * Writes both flags first and notifies once, instead of calling the two public setters, which
     * would notify twice.
     */
    public static void setAllVisibility(boolean visible) {
        setWaypointFlag(visible);
        setTrackFlag(visible);
        notifyVisibilityChanged();
    }

    public static void setWaypointsVisible(boolean visible) {
        setWaypointFlag(visible);
        notifyVisibilityChanged();
    }

    private static void setWaypointFlag(boolean visible) {
        SettingsPrefs.INSTANCE.waypointsVisible().set(visible);
    }

    public static void setTracksVisible(boolean visible) {
        setTrackFlag(visible);
        notifyVisibilityChanged();
    }

    private static void setTrackFlag(boolean visible) {
        SettingsPrefs.INSTANCE.tracksVisible().set(visible);
    }

    public static Bitmap adjustBitmap(Bitmap source) {
        return GcHelper.INSTANCE.adjust(source, 0);
    }

    private static void notifyVisibilityChanged() {
        CacheManager.INSTANCE.get().notifyChanged();
    }

    @Override
    public boolean shouldSelectItem(DualScreenArgs pp) {
        return false;
    }

    public abstract void bindItemView(View view, DualScreenArgs pp);

    /**
     * Common refresh after folder work: rebind the entry, redraw the list, show the entry again on
     * the right only when dual-screen is allowed and the right pane already shows this same id,
     * then notify folder listeners.
     */
    void refreshFolder(DualScreenArgs pp) {
        onItemClicked(pp);
        notifyAdapterChanged();
        if (DualScreenFragment.isDualScreenAllowed(activityHost)) {
            DualScreenRight right = getDualFragment().getRightFragment();
            if (right != null && right.getItemId().equals(pp.getId())) {
                getDualFragment().showItem(pp);
            }
        }
        FolderChangeNotifier.INSTANCE.notifyChanged();
    }

    /**
     * Mode 1 loads a folder's content, either all of it or, when trackIds is given, only the
     * listed ids; mode 2 calls loadAll; any other mode does no loading but still refreshes when
     * finished.
     */
    void applyFolderAction(final FolderRepository repository, final long folderId, final DualScreenArgs folderItem, final int mode, final TrackIdList trackIds) {
        WorkerTaskDialog wait = new WorkerTaskDialog();
        wait.setTask(new BaseTask() {

            @Override
            public int getMaxProgress() {
                // The progress maximum is the folder's item count, so the LoadTask progress passed
                // to the repository is measured against that count.
                return repository.items.count(folderId);
            }

            @Override
            public void doInBackground(LoadTask task) {
                boolean result = true;
                if (mode == 1) {
                    if (trackIds == null) {
                        result = repository.loadFolder(folderId, FolderRepository.LoadMode.LOAD_ALL, task, null);
                    } else {
                        result = repository.loadFolder(folderId, FolderRepository.LoadMode.ONLY_FILTER, task, trackIds);
                    }
                } else if (mode == 2) {
                    result = repository.loadAll(folderId, task);
                }
                // A failed load refreshes the entry at once on the UI thread; onFinished refreshes
                // it again afterwards.
                if (!result) {
                    activityHost.runOnUiThread(() -> refresh(folderItem));
                }
            }

            private void refresh(DualScreenArgs pp) {
                DataFolderChooser.this.refreshFolder(pp);
            }

            @Override
            public void onFinished() {
                DataFolderChooser.this.refreshFolder(folderItem);
            }

            @Override
            public boolean isCancelable() {
                return true;
            }

            @Override
            public boolean isSilent() {
                return false;
            }
        });
        // Starting the worker is left to the dialog shown under this tag.
        this.activityHost.showDialog(wait, "DIALOG_TAG_HANDLE_WAYPOINTS");
    }

    /**
     * Reads back what storeVisibleState wrote: a Base64 string decoding to an int count followed
     * by that many longs, returned as a TrackIdList.
     */
    TrackIdList loadVisibleState(FolderRepository repository, long folderId) {
        TrackIdList result = new TrackIdList();
        DataInputStream dis = null;
        try {
            String id = this.getVisibleStateKey(folderId);
            if (PaidStorage.prim.contains(id)) {
                PaidStorage.prim.remove(id);
            }
            String input;
            // An absent value gives an empty string, and the method then returns an empty list.
            if ((input = PaidStorage.prim.getValue("", id)).length() == 0) {
                return result;
            }
            byte[] data = Base64Codec.INSTANCE.decode(input);
            dis = new DataInputStream(new ByteArrayInputStream(data));
            for (int ni = dis.readInt(), i = 0; i < ni; ++i) {
                result.add(dis.readLong());
            }
        } catch (Exception e) {
            Logger.error(e, "storeFolderVisibleState(" + repository + ", " + folderId + ")");
        } finally {
            if (dis != null) {
                StreamUtils.closeQuietly(dis);
            }
        }
        return result;
    }

    /**
     * Example: visible ids 5 and 9 are written as the int 2 and then two longs, 20 bytes in all,
     * which are Base64 encoded and saved under this folder's key.
     */
    void storeVisibleState(FolderRepository repository, long folderId) {
        DataOutputStream dos = null;
        try {
            // stored as count of IDs followed by the IDs, Base64 encoded
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            TrackIdList ids = repository.visibility.load(folderId);
            dos.writeInt(ids.size());
            for (int i = 0, ni = ids.size(); i < ni; ++i) {
                dos.writeLong(ids.get(i));
            }
            dos.flush();
            PaidStorage.prim.putPref(Base64Codec.INSTANCE.encode(bos.toByteArray()), this.getVisibleStateKey(folderId));
        } catch (Exception e) {
            Logger.error(e, "storeFolderVisibleState(" + repository + ", " + folderId + ")");
        } finally {
            if (dos != null) {
                StreamUtils.closeQuietly(dos);
            }
        }
    }

    /**
     * Waypoint and track folders get separate key prefixes, so the same folder id never shares a
     * saved state across the two repository kinds.
     */
    String getVisibleStateKey(long folderId) {
        if (this.getRepository() instanceof Storage) {
            return "KEY_FOLDER_ID_WAYPOINTS_LOADED_" + folderId;
        }
        if (this.getRepository() instanceof TracksFolderHost) {
            return "KEY_FOLDER_ID_TRACKS_LOADED_" + folderId;
        }
        return "";
    }

    abstract FolderRepository getRepository();

    /**
     * Clears the content of every listed folder that has a positive first count, showing a toast
     * instead when no folder does.
     */
    void deselectAll() {
        final List<FolderGroup> groups = getGroups();
        if (!hasVisibleContent()) {
            Toaster.INSTANCE.show(R.string.nothing_to_remove);
            return;
        }
        WorkerTaskDialog wait = new WorkerTaskDialog();
        wait.setTask(new BaseTask() {

            @Override
            public int getMaxProgress() {
                // The maximum is the number of folders across all groups, matching the progress
                // counter that runs through every group.
                int total = 0;
                // Counts every folder in every group, matching doInBackground, which advances
                // progress once per folder even when it skips it.
                for (int g = 0, ng = groups.size(); g < ng; ++g) {
                    total += groups.get(g).getItems().size();
                }
                return total;
            }

            @Override
            public void doInBackground(LoadTask task) {
                int i = 0;
                int done = 0;
                for (int ni = groups.size(); i < ni; ++i) {
                    FolderGroup group = groups.get(i);
                    int j = 0;
                    for (int nj = group.getItems().size(); j < nj; ++j) {
                        DualScreenArgs pp = group.getItems().get(j);
                        long id = ((ListItem) pp.data).getId();
                        // Only folders whose first count is above zero are removed, the same test
                        // hasVisibleContent applies.
                        if (DataFolderChooser.this.getRepository().getCounts(id)[0] > 0) {
                            DataFolderChooser.this.getRepository().remove(id, null);
                        }
                        task.setProgress(++done);
                    }
                }
            }

            @Override
            public void onFinished() {
                // The whole left list is rebuilt because many folders may have changed.
                DataFolderChooser.this.refreshLeft(true);
            }

            @Override
            public boolean isSilent() {
                return false;
            }
        });
        this.activityHost.showDialog(wait, "DIALOG_TAG_DESELECT_ALL");
    }

    /**
     * Appends to the given list: first a hidden group with index -1 holding the entries from
     * listChildren(null), then one group per root folder, indexed from 0 in the order
     * getRootFolders returns them.
     */
    protected void buildFolderList(List<FolderGroup> groups, final FolderRepository repository) {
        FolderGroup hidden = new FolderGroup("-1", -1, "", null);
        hidden.setType(FolderGroup.FolderGroupType.HIDDEN);
        groups.add(hidden);
        DataFolderChooser.this.addFolderItems(hidden, repository.listChildren(null), repository);
        List<FolderNode> rootFolders = repository.getRootFolders((long[]) null);
        for (int i = 0; i < rootFolders.size(); ++i) {
            FolderNode node = rootFolders.get(i);
            FolderGroup group = new FolderGroup(String.valueOf(node.getId()), i, node.getName(), IconFactory.INSTANCE.create(R.drawable.ic_folder).build());
            group.setType(FolderGroup.FolderGroupType.NORMAL);
            groups.add(group);
            addFolderItems(group, repository.listChildren(node.getId()), repository);
        }
    }

    private void addFolderItems(FolderGroup group, List<FolderNode> nodes, final FolderRepository repository) {
        int i = 0;
        for (int ni = nodes.size(); i < ni; ++i) {
            FolderNode node = nodes.get(i);
            ListItem folderItem = node.getItem();
            // The summary comes from formatting the repository's counts for this folder.
            folderItem.setSummary(FolderRepository.Companion.formatCounts(repository.getCounts(folderItem.getId())));
            // Entry ids join the group id and the position; for example, the third folder in group
            // "42" gets id "42_2".
            DualScreenArgs pp = new DualScreenArgs(group.getId() + "_" + i, i, folderItem.getName(), null);
            bindFolderEntry(pp, folderItem);
            group.getItems().add(pp);
        }
        // The subtitle is the folders label followed by ": " and the number of nodes, so an empty
        // list gives a count of 0.
        group.setSubtitle(StringResolver.getString(R.string.folders) + ": " + nodes.size());
    }

    /**
     * Returns false for a null or empty group list; otherwise returns true at the first folder
     * whose first count is positive.
     */
    private boolean hasVisibleContent() {
        List<FolderGroup> groups = this.getGroups();
        if (groups != null && groups.size() != 0) {
            int i = 0;
            for (int ni = groups.size(); i < ni; ++i) {
                FolderGroup group = groups.get(i);
                for (int j = 0; j < group.getItems().size(); ++j) {
                    long id = ((ListItem) group.getItems().get(j).data).getId();
                    if (this.getRepository().getCounts(id)[0] <= 0) continue;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ExpandableItemAdapter.AdapterMode getDisplayMode() {
        return new ListenerCreator(this);
    }

    /**
     * These item ids are the ones matched in onMenuItemSelected.
     */
    protected void populateMenu(PopupMenuEx menu) {
        // edit
        menu.addItem(103L, R.string.edit, R.drawable.ic_edit);
        // import
        menu.addItem(101L, R.string.import_action, R.drawable.ic_import);
        // export
        menu.addItem(102L, R.string.export, R.drawable.ic_export);
        // delete
        menu.addItem(104L, R.string.delete, R.drawable.ic_delete).setEnabled(
                this.getRepository().getSelected((long[]) null).size() > 1);
    }

    /**
     * Returns true only for import; every other id, handled or not, returns false.
     */
    protected boolean onMenuItemSelected(long itemId, FolderMenuActions actionRunner, final int storageIndex, final long folderId, final FolderSelectionHelper.FolderSelectionListener selectionListener) {
        if (itemId == 101L) {
            ((FolderHost) DataFolderChooser.this.activityHost).setCurrentFolderId(folderId);
            ActionDispatcher.INSTANCE.dispatch(activityHost, actionRunner.getMenuId());
            return true;
        }
        if (itemId == 102L) {
            actionRunner.runAction();
        } else if (itemId == 103L) {
            FolderEditor.INSTANCE.edit(activityHost, storageIndex, folderId, 12250);
        } else if (itemId == 104L) {
            // The repository is looked up by storage index rather than through getRepository, and
            // the folder name for the dialog comes from it.
            final FolderRepository repository = FolderRepositoryProvider.INSTANCE.get(storageIndex);
            // Confirming the warning does not delete here; it opens folder selection, and the
            // given listener receives the result.
            ConfirmDialog dialog = new ConfirmDialog(DataFolderChooser.this.activityHost, ConfirmDialog.ButtonKind.DELETE).setItemName(repository.getNode(folderId).getName()).setDialog(MaterialDialog.create(DataFolderChooser.this.activityHost, IconFactory.INSTANCE.create(R.drawable.ic_warning).buildDrawable(), StringResolver.getString(R.string.warning), StringResolver.getString(R.string.all_data_will_be_removed))).setListener((materialDialog, itemView, position) -> openFolderSelection(repository, folderId, selectionListener, materialDialog, itemView, position));
            dialog.show();
        }
        return false;
    }

    private boolean openFolderSelection(FolderRepository repository, long currentFolderId, FolderSelectionHelper.FolderSelectionListener listener, MaterialDialog dialog, View itemView, int position) {
        boolean result = true;
        // The result is always true, whatever the selection dialog does.
        FolderSelectionHelper.open(DataFolderChooser.this.activityHost, repository, currentFolderId, listener, true, false);
        return result;
    }

    /**
     * Sets the title, subtitle, icon and data of an entry from the item and marks it as a menu
     * entry; an icon that is neither a Bitmap nor an Integer leaves the entry's icon unchanged.
     */
    private void bindFolderEntry(DualScreenArgs pp, ListItem item) {
        pp.setTitle(item.getName());
        pp.setSubtitle(item.getDescription());
        if (item.getIcon() instanceof Bitmap) {
            pp.setIcon((Bitmap) item.getIcon());
        } else if (item.getIcon() instanceof Integer) {
            pp.setIcon((int) ((Integer) item.getIcon()));
        }
        pp.data = item;
        pp.setKind(DualScreenArgs.ItemKind.MENU);
    }
}
