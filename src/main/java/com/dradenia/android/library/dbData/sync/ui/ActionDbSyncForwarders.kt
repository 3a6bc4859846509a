package com.dradenia.android.library.dbData.sync.ui

import android.view.View
import app.storeitems.LoadingSwitcher
import app.maps.MapFeatures
import app.store.items.AbstractPurchaseItem
import app.sync3.SyncRunner
import dbsync.SyncSupport
import svg.render.ContainerViews
import java.util.concurrent.atomic.AtomicReference
import app.sync2.SyncState2
import com.dradenia.android.library.dbData.sync.utils.DbSyncStartParams
import dbsync.SyncMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import taskresults.ExecResult

/** The sync that runs now, if any ([SyncRunner.runningTask]). */
val SyncRunner.Companion.active: AtomicReference<SyncRunner>
    get() = SyncRunner.runningTask

/** Whether the item is unlocked ([AbstractPurchaseItem.isEnabled]; the purchase check stays). */
fun AbstractPurchaseItem.get(): Boolean = isEnabled()

/** Setup of the sync module once it is initialized, null before. */
val SyncSupport.instance: MapFeatures?
    get() = if (isSetup()) setup else null

/** The loading switcher over the content ([ContainerViews.loading]), null when not enabled. */
val ContainerViews.contentView: LoadingSwitcher?
    get() = loading

/** The view with [id] in this container's layout. */
fun ContainerViews.findView(id: Int): View? = root.findViewById(id)

/**
 * The sync runner of a queued sync task ([ActionDbSync]): a full run ([SyncMode.FULL]). Only a
 * run that forces the local data over the server's ([DbSyncStartParams.forceOverwrite]) refuses
 * a plan that would pull items down (the runner's validateActions off).
 */
fun SyncRunner(params: DbSyncStartParams): SyncRunner =
    SyncRunner(!params.forceOverwrite, SyncMode.FULL)

/**
 * Runs the sync ([SyncRunner.performSyncTask], no download limit) and hands each state that the
 * sync module publishes ([SyncSupport.scope]) to [onState] while it runs; the result of the run
 * (OK or the error that ended it) is returned as the task's result. A run stopped because the
 * task released it from [SyncRunner.runningTask] (its pause, error 10601 of
 * [SyncRunner.checkSyncAllowed]) is reported as paused, so the task resumes it later.
 */
suspend fun SyncRunner.execute(onState: (SyncState2) -> Unit): ExecResult = coroutineScope {
    // The runner works blocking on this thread, so the states are collected on another one.
    val watcher = launch(Dispatchers.Default) {
        SyncSupport.scope.collect { onState(it) }
    }
    try {
        val result = performSyncTask(null)
        if (result.code == 10601) ExecResult.Paused else ExecResult.Success(result)
    } finally {
        watcher.cancel()
    }
}
