/*
 * View model task that starts its work on construction. For each given point id, it passes the
 * saved "icon" value, the icon of the point's folder and the point to updatePointName, all inside
 * one waypoint-table transaction. Points are grouped by folder as the loop runs, and ids that pass
 * a visibility or lookup check are collected per folder. Progress is reported per id, and failures
 * are logged and toasted. Only a fully completed loop leads to reloading each touched folder with
 * its collected ids and returning TRUE.
 */
package app.actions6;

import androidx.lifecycle.SavedStateHandle;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import config.ConfigFactory;
import app.db.FolderRepository;
import app.collections.LongList;
import app.toast.Toaster;
import app.locus.util2.LocusUtils;
import app.db2.LoadMode;
import app.db2.WaypointTable;

import java.util.ArrayList;
import java.util.Iterator;

import locus.api.objects.geoData.Point;

/**
 * Perform points handling action.
 */
public final class PointHandlerTask extends BaseUpdateViewModel {

    public PointHandlerTask(SavedStateHandle savedState, FolderRepository folderSource) {
        super(savedState);
        this.folderSource = folderSource;
        this.savedState = savedState;

        launchInScope(); // as the sibling UpdateGeocachesFragment's view model starts from its init
    }

    public final FolderRepository folderSource;

    public final SavedStateHandle savedState;

    @Override
    public final Object processCaches( kotlinx.coroutines.CoroutineScope coroutineScope, long[] longs, WaypointTable waypointTable, kotlin.coroutines.Continuation continuation ) {

        // A missing "icon" entry is replaced by the empty string before the loop, so
        // updatePointName never receives null for it.
        String icon = (String) savedState.get("icon");
        if (icon == null) {
            icon = "";
        }

        ArrayList<kotlin.Triple> folders = new ArrayList<>();
        // Everything in the loop shares this transaction: it is marked successful only after the
        // last id, and the finally block ends it on every exit, the early returns included.
        waypointTable.startTransaction(true);
        try {
            for( long id : longs) {
                // Checked before each id; a cancelled scope returns FALSE at once, after the
                // finally block runs but without the folder reloads below.
                if( !kotlinx.coroutines.CoroutineScopeKt.isActive(coroutineScope) ) {
                    return Boolean.FALSE;
                }

                // load point and check if it is supported
                Point point = (Point) waypointTable.getItem(id);
                if(point == null || point.H0 != null) {
                    reportProgress(0, 0, 0, 0, 0, 0); // the compiled default call: waypoints = 0, all else defaults
                    continue;
                }

                // prepare folder for point
                long folderId = waypointTable.getItemFolderId(id);
                // Each Triple is (folder id, folder icon, ids to reload), found by a linear scan
                // so a folder is loaded once per run; ids 5, 6, 7 in folders 2, 2, 3 give two
                // Triples and two getFolder calls.
                kotlin.Triple itemFolder = null;
                Iterator iterator = folders.iterator();
                while( iterator.hasNext() ) {
                    Object aItemFolder = iterator.next();
                    if( ((Number) ((kotlin.Triple)aItemFolder).getFirst()).longValue() == folderId) {
                        itemFolder = (kotlin.Triple) aItemFolder;
                        break;
                    }
                }
                if( itemFolder == null ) {
                        Folder folder = folderSource.getFolder(folderId);
                        itemFolder = new kotlin.Triple(
                                new Long(folderId), folder.getIcon(), new LongList((long[]) null));
                    folders.add(itemFolder);
                }

                // change icon name
                waypointTable.updatePointName(icon, (String)itemFolder.getSecond(), point);

                // mark point for the folder reload
                boolean edit;
                // Only ids that pass the visibility or lookup check are queued for reload, yet
                // every supported point has already had updatePointName applied.
                if(ConfigFactory.isInDatabaseId(id)) {
                    edit = ConfigFactory.getPointsDatabase().getItemsVisibility().containsItem(id);
                } else {
                    edit = LocusUtils.getSettings().findEntry(id) != null; // the point store's lookup by id
                }
                if( edit ) {
                    ((LongList)itemFolder.getThird()).add(id);
                }

                reportProgress(0, 0, 1, 0, 0, 0); // points = 1
            }
            waypointTable.setTransactionSuccessful();
        } catch( Exception e )
        {
            // log only when the category allows error level
            LogCategory category = LogCategory.CORE;
            if (category.level.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.createTag(category, null), "handlePoints()", e);
            }
            Toaster.showCurrentStack();
            // Any exception ends the whole batch with FALSE after logging; the transaction is not
            // marked successful and no folder is reloaded.
            return Boolean.FALSE;
        } finally
        {
            waypointTable.endTransaction2(true);
            notifyResultIfChanged(); // as the sibling UpdateGeocachesFragment's finally
        }

        for (kotlin.Triple tmp : folders) {
            waypointTable.loadFolder2(((Number) tmp.getFirst()).longValue(), LoadMode.RELOAD, (LongList) tmp.getThird(), null);
        }

        return Boolean.TRUE;
    }
}
