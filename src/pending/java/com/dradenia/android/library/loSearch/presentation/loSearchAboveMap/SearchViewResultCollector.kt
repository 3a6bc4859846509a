/*
 * Handles one search event per call as a two-argument suspend lambda. invoke makes a fresh copy
 * through create, which stores the event in it, and then runs invokeSuspend once; that body never
 * suspends and returns Unit. A verify event calls read() on SearchView.read(view). A
 * SearchView.ResultReceiver event is routed with the screen model's context. A
 * SearchView.r8lambdacI7dwLT0wnPzJ9a3oRpjgUF1USM event is passed to zzxd.write and then also calls
 * SearchView.read(view).read(). Events of any other type are ignored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import android.content.Context
import o.getLeadingContent
import o.getSupertypes
import kotlin.Unit
import kotlin.coroutines.jvm.internal.SuspendLambda as setAlignmentMode
import kotlin.Function2
import o.setLastSeenAlive
import kotlin.coroutines.Continuation as setOnDateChangedListener
import o.setOnGroupClickListener
import o.setPictureListener
import o.verify
import o.zzaM
import o.zzaP
import o.zzaou
import o.zzggs
import o.zzxd
import o.zzxu

@Suppress("UNCHECKED_CAST")
internal class SearchViewResultCollector(
    private val view: SearchView,
    private val screenModel: getLeadingContent,
    listener: setOnDateChangedListener<in SearchViewResultCollector>?
) : setAlignmentMode(2, listener as setOnDateChangedListener<Any?>?),
    Function2<zzaou, setOnDateChangedListener<in Unit>, Any?> {

    /**
     * Stays 0 because the body never suspends; any other value means the instance was resumed
     * without being started.
     */
    private var label = 0
    /**
     * Set only by create, so an instance built directly holds no event and fails the cast in
     * invokeSuspend; only copies made by create can run.
     */
    private var event: Any? = null

    override fun create(value: Any?, completion: setOnDateChangedListener<*>): setOnDateChangedListener<Unit> {
        val collector = SearchViewResultCollector(view, screenModel,
            completion as setOnDateChangedListener<in SearchViewResultCollector>)
        collector.event = value
        return collector as setOnDateChangedListener<Unit>
    }

    override fun invoke(p1: zzaou, p2: setOnDateChangedListener<in Unit>): Any? {
        // A new copy per event keeps one call's event out of another.
        return (create(p1, p2) as SearchViewResultCollector).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        setOnGroupClickListener.write()
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        setPictureListener.MediaBrowserCompatCustomActionResultReceiver(result)
        val current = event as zzaou
        if (current is verify) {
            SearchView.read(view).read()
        } else if (current is SearchView.ResultReceiver) {
            val router = getSupertypes.MediaBrowserCompatItemReceiver()
            val context: Context = screenModel.getContext()
            zzggs.RemoteActionCompatParcelizer(router, context as zzaP, current.IconCompatParcelizer(), 0, null, 12, null)
        } else if (current is SearchView.r8lambdacI7dwLT0wnPzJ9a3oRpjgUF1USM) {
            val context: Context = screenModel.getContext()
            zzxd.write.IconCompatParcelizer((context as zzaM) as setLastSeenAlive,
                zzxu(current.MediaBrowserCompatCustomActionResultReceiver(), null, null, null, false, true, 30, null))
            SearchView.read(view).read()
        }
        return Unit
    }
}
