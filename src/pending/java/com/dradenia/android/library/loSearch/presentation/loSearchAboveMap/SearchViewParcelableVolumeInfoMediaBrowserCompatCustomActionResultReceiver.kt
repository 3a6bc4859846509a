@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import o.fC
import androidx.compose.runtime.State as getClassifierMask
import o.isGetSignInIntentRequestcredentials_play_services_auth_release
import kotlin.Unit
import kotlin.coroutines.jvm.internal.SuspendLambda as setAlignmentMode
import kotlin.Function2
import kotlin.coroutines.Continuation as setOnDateChangedListener
import o.setOnGroupClickListener
import o.setPictureListener
import o.zzbpx

/**
 * Coroutine that calls read(0, Int.MIN_VALUE) on the given source when the current search
 * result is a [zzbpx.write.read] whose MediaBrowserCompatItemReceiver() returns false.
 */
@Suppress("UNCHECKED_CAST")
internal class SearchViewParcelableVolumeInfoMediaBrowserCompatCustomActionResultReceiver(
    private val source: isGetSignInIntentRequestcredentials_play_services_auth_release,
    searchResultState: getClassifierMask<out zzbpx.write>,
    completion: setOnDateChangedListener<in SearchViewParcelableVolumeInfoMediaBrowserCompatCustomActionResultReceiver>?,
): setAlignmentMode(2, completion as setOnDateChangedListener<Any?>?), Function2<Any?, Any?, Any?> {

    // state machine label of the coroutine
    private var label = 0
    /**
     * This unchecked cast drops the out-projection so the same state can be passed back into
     * create for each new instance.
     */
    private val searchResult: getClassifierMask<zzbpx.write> = searchResultState as getClassifierMask<zzbpx.write>

    /**
     * Each call builds a fresh instance with label 0, so one state machine is never reused across
     * starts.
     */
    override fun create(value: Any?, completion: setOnDateChangedListener<*>): setOnDateChangedListener<Unit> {
        return SearchViewParcelableVolumeInfoMediaBrowserCompatCustomActionResultReceiver(source, searchResult,
            completion as setOnDateChangedListener<in SearchViewParcelableVolumeInfoMediaBrowserCompatCustomActionResultReceiver>)
                as setOnDateChangedListener<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return start(p1 as fC, p2 as setOnDateChangedListener<in Unit>)
    }

    /**
     * Label 0 checks the current result and may call source.read. Label 1 is reached only when
     * that call suspended and is later resumed. Any other label throws.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = setOnGroupClickListener.write()
        when (label) {
            0 -> {
                setPictureListener.MediaBrowserCompatCustomActionResultReceiver(result)
                // A null result or one of another type leaves source untouched and finishes at
                // once.
                val current = SearchView.write(searchResult) as? zzbpx.write.read
                if (current != null && !current.MediaBrowserCompatItemReceiver()) {
                    // label must be 1 before the call so a later resume enters branch 1 rather
                    // than rerunning the check.
                    label = 1
                    if (source.read(0, Int.MIN_VALUE, this) === suspended) {
                        return suspended
                    }
                }
            }
            1 -> setPictureListener.MediaBrowserCompatCustomActionResultReceiver(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    fun start(scope: fC, completion: setOnDateChangedListener<in Unit>): Any? {
        return (create(scope, completion) as SearchViewParcelableVolumeInfoMediaBrowserCompatCustomActionResultReceiver)
            .invokeSuspend(Result.success(Unit))
    }
}
