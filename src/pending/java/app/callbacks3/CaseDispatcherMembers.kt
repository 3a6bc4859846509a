package app.callbacks3

import android.content.Context
import app.db2.BaseItemsDatabase
import app.dbsync.SyncViewModel
import app.manual.ManualLinks

/**
 * Number of item records stored in this database ([BaseItemsDatabase.getItemCount]).
 */
fun BaseItemsDatabase.countItems(): Int = getItemCount()

/**
 * Backs up the local points and tracks, clears them and starts a fresh sync from the server:
 * [SyncViewModel.startSync]'s task (app.folder.BackgroundTask case 17, which logs its failures as
 * "clearDataAndSync()").
 */
fun SyncViewModel.clearDataAndSync() = startSync()

/**
 * Opens the manual page with [manualId] ([ManualLinks.openManualFor]).
 */
fun ManualLinks.open(context: Context, manualId: Int) = openManualFor(context, manualId)
