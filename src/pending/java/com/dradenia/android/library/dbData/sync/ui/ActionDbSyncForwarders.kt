package com.dradenia.android.library.dbData.sync.ui

import android.view.View
import app.maps.MapFeatures
import app.store.items.AbstractPurchaseItem
import app.sync3.SyncRunner
import dbsync.SyncSupport
import svg.render.ContainerViews
import java.util.concurrent.atomic.AtomicReference

/** The sync that runs now, if any ([SyncRunner.runningTask]). */
val SyncRunner.Companion.active: AtomicReference<SyncRunner>
    get() = SyncRunner.runningTask

/** Whether the item is unlocked ([AbstractPurchaseItem.isEnabled]; the purchase check stays). */
fun AbstractPurchaseItem.get(): Boolean = isEnabled()

/** Setup of the sync module once it is initialized, null before. */
val SyncSupport.instance: MapFeatures?
    get() = if (isSetup()) setup else null

/** The inner content view ([ContainerViews.content]). */
val ContainerViews.contentView: View
    get() = content

/** The view with [id] in this container's layout. */
fun ContainerViews.findView(id: Int): View? = root.findViewById(id)
