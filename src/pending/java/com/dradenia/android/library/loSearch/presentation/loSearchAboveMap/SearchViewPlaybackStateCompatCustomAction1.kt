package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import com.dradenia.android.library.loSearch.R
import o.FragmentManagerLaunchedFragmentInfo
import o.FragmentState
import androidx.compose.ui.Modifier as WaypointMatcherImpl1
import o.WindowInsetsCompatImpl30
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State as getClassifierMask
import o.getExternalFilesDirs
import o.getTrackableLogType
import kotlin.Unit
import kotlin.Function3
import o.setSelectionAfterHeaderView
import o.zzJ
import o.zzadq
import o.zzadx
import o.zzajg
import o.zzbpx
import o.zzbqx

@Suppress("UNCHECKED_CAST")
class SearchViewPlaybackStateCompatCustomAction1 internal constructor(
    private val viewModel: SearchView,
    searchMapState: getClassifierMask<out zzbpx.write>,
): Function3<Any?, Any?, Any?, Any?> {

    private val searchMap: getClassifierMask<zzbpx.write> = searchMapState as getClassifierMask<zzbpx.write>

    companion object {

        @JvmStatic
        fun onSearchThisArea(view: SearchView): Unit {
            return requestSearchThisArea(view)
        }

        // Sends a single Unit through view.read().MediaBrowserCompatItemReceiver(). No area data
        // travels with the request.
        private fun requestSearchThisArea(view: SearchView): Unit {
            view.read().MediaBrowserCompatItemReceiver().IconCompatParcelizer(Unit)
            return Unit
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        content(p1 as getExternalFilesDirs, p2 as Composer, (p3 as Number).toInt())
        return Unit
    }

    fun content(scope: getExternalFilesDirs, composer: Composer, changed: Int) {
        // When bits 0x6 of changed are clear, the scope's state is not yet known, so composer is
        // asked now. It sets 0x4 if scope changed and 0x2 if not.
        val dirty = if ((changed and 0x6) == 0) changed or (if (composer.IconCompatParcelizer(scope)) 0x4 else 0x2) else changed
        // 18 is 0x10 plus 0x2, meaning scope is unchanged with the 0x10 bit set. Only then may
        // composer skip the body.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        val style = zzadq.read.OUTLINED
        val label: zzajg = zzajg.RemoteActionCompatParcelizer(R.string.search_this_area)
        val colors: FragmentState = FragmentManagerLaunchedFragmentInfo.MediaBrowserCompatCustomActionResultReceiver.RemoteActionCompatParcelizer(
            zzJ.INSTANCE.MediaBrowserCompatCustomActionResultReceiver(composer, zzJ.read).MediaBrowserCompatCustomActionResultReceiver(),
            0L, 0L, 0L, composer, FragmentManagerLaunchedFragmentInfo.IconCompatParcelizer shl 12, 14)
        val baseModifier: WaypointMatcherImpl1 = WaypointMatcherImpl1
        val basePadding = getTrackableLogType.write(4.0f)
        val scopeSize = scope.write()
        val currentResult = SearchView.MediaMetadataCompat(searchMap) as? zzbpx.write.read
        // The last padding argument is 4 plus scopeSize times the result fraction. For example,
        // 200 × 0.5 gives 4 + 100 = 104. With no current read result, the fraction is 0 and the
        // padding stays 4.
        val modifier = WindowInsetsCompatImpl30.RemoteActionCompatParcelizer(baseModifier, 0.0f, 0.0f, 0.0f,
            getTrackableLogType.write(basePadding
                    + getTrackableLogType.write(scopeSize * (currentResult?.write() ?: 0.0f))), 7, null)
        composer.RemoteActionCompatParcelizer(1327333993)
        val viewChanged = composer.MediaBrowserCompatCustomActionResultReceiver(viewModel)
        // The stored callback is reused across calls. It is rebuilt only when viewModel changed or
        // the slot is still empty, so a click always reaches the current viewModel.
        var onClick = composer.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0()
        // remembered click callback, recreated when the view changes
        if (viewChanged || onClick === Composer.Empty) {
            onClick = zzbqx(viewModel)
            composer.write(onClick)
        }
        val clickAction = onClick as setSelectionAfterHeaderView
        composer.MediaMetadataCompat()
        zzadx.MediaBrowserCompatCustomActionResultReceiver(style, null, label, false, colors, modifier, clickAction, composer,
            (zzajg.RemoteActionCompatParcelizer.write shl 6) or 6, 10)
        isTraceInProgress()
    }

}
