package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.Function2
import o.zzajg
import o.zzajv

internal class SearchViewRatingCompat(
    private val text: String,
): Function2<Any?, Any?, Any?> {

    fun content(composer: Composer, changed: Int) {
        // Skips the body when the low two bits of changed equal 2 and composer allows a skip. text
        // is then not emitted again.
        if ((changed and 0x3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        zzajv.read(zzajg.MediaBrowserCompatCustomActionResultReceiver(text), 0L, 0L,
            null, null, 0L, null, 0L, 0, 0, null, null, composer,
            zzajg.MediaBrowserCompatCustomActionResultReceiver.RemoteActionCompatParcelizer, 0, 4094)
        isTraceInProgress()
    }

    /**
     * p1 must be a Worker and p2 a Number, or the casts throw.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        content(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

}
