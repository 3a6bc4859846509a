package app.browse;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy;
import com.dradenia.android.library.dbData.domain.model.FolderHierarchyKt;
import com.dradenia.android.library.dbData.domain.model.FolderItem;

import java.util.List;

import config.ConfigFactory;
import app.db2.BaseItemsDatabase;
import app.util7.AppUtils;

/**
 * Helper for constructing folder items.<br/>
 * App internal helper.
 */
public abstract class FolderItemFactory {

    /**
     * Create new folder UI item. Method is configuring all required parameters.
     * @param folder folder for which is item created
     * @param foldersInPath folder hierarchy in which the folder is searched
     */
    public static FolderItem.Folder buildFolderItem(
            Folder folder,
            List foldersInPath) {

        // use folder with all its sub-folders, or only the folder itself
        FolderHierarchy hierarchy = FolderHierarchyKt.getFolder(foldersInPath, folder.getUuid());
        List<Folder> folders;
        // If the folder is missing from the hierarchy or its flat list is null, only the folder
        // itself is counted.
        if (hierarchy == null || (folders = FolderHierarchyKt.asListFlat(hierarchy)) == null) {
            folders = kotlin.collections.CollectionsKt.listOf(folder);
        }

        BaseItemsDatabase dbPoints = ConfigFactory.getPointsDatabase();
        BaseItemsDatabase dbTracks = AppUtils.getTracksDatabase();

        // get number of visible items
        int visible = 0;
        // Both the visible and the total counts are summed over the points and tracks databases,
        // for the folder and every sub-folder in the list.
        for (Folder childNode : folders) {
            visible += dbPoints.getItemsVisibility().countInGroup(childNode.getId());
            visible += dbTracks.getItemsVisibility().countInGroup(childNode.getId());
        }
        // get number of items
        int total = 0;
        for (Folder childNode : folders) {
            total += dbPoints.getItemsCounter().countFor(childNode.getId());
            total += dbTracks.getItemsCounter().countFor(childNode.getId());
        }

        // Size minus one counts sub-folders only. Example: the single-folder fallback list gives
        // 0.
        return new FolderItem.Folder(folder, folders.size() - 1, visible, total);
    }
}
