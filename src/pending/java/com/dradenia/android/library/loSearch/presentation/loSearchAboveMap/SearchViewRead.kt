/*
 * Runs a two-argument suspending block that, when the Compose boolean state is true, writes a
 * LIST-mode copy of the captured search state into a target reached through the captured view.
 * invoke casts its arguments and passes them to execute. execute builds a fresh instance through
 * create and runs invokeSuspend at once with a successful Unit result. The mask, view and state
 * objects are shared by every instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import o.fC
import androidx.compose.runtime.State as getClassifierMask
import kotlin.Unit
import kotlin.coroutines.jvm.internal.SuspendLambda as setAlignmentMode
import kotlin.Function2
import kotlin.coroutines.Continuation as setOnDateChangedListener
import o.setOnGroupClickListener
import o.setPictureListener
import o.zzbpx

internal class SearchViewRead(
    private val mask: getClassifierMask<Boolean>,
    private val view: SearchView,
    private val state: zzbpx.write.read,
    completion: setOnDateChangedListener<in SearchViewRead>?) :
    setAlignmentMode(2, completion as setOnDateChangedListener<Any?>?), Function2<Any?, Any?, Any?> {

    private var label = 0

    /**
     * Each call yields a new instance holding the same three captured values, so no label value
     * carries over between runs.
     */
    override fun create(value: Any?, completion: setOnDateChangedListener<*>): setOnDateChangedListener<Unit> {
        @Suppress("UNCHECKED_CAST")
        return SearchViewRead(mask, view, state,
            completion as setOnDateChangedListener<in SearchViewRead>) as setOnDateChangedListener<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return execute(p1 as fC, p2 as setOnDateChangedListener<in Unit>)
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        setOnGroupClickListener.write()
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        setPictureListener.MediaBrowserCompatCustomActionResultReceiver(result)

        // switch results to list mode when enabled
        if (mask.value) {
            // The 383 mask sets bits 0 to 6 and bit 8 but not bit 7, so only the LIST argument is
            // taken as given and every other argument uses its default.
            view.read().MediaBrowserCompatMediaItem().write(
                zzbpx.write.read.`MediaBrowserCompatCustomActionResultReceiver$default`(state, null, 0,
                    false, null, null, 0, 0.0f, zzbpx.IconCompatParcelizer.LIST, false, 383, null))
        }
        return Unit
    }

    fun execute(scope: fC, completion: setOnDateChangedListener<in Unit>): Any? {
        return (create(scope, completion) as SearchViewRead).invokeSuspend(Result.success(Unit))
    }
}
