/*
 * Composable content lambda with a scope argument. When the composer cannot skip, it makes one
 * call to onAdFailedToShow.IconCompatParcelizer_3.write with an 8.0f value and a modifier sized
 * from res, index and listPosition. invoke only casts its arguments and forwards them to content.
 */
package com.dradenia.android.library.loSearch.presentation.loSearchAboveMap

import o.CreateCredentialInterruptedException
import o.CredentialProviderMetadataHolderLocalBinder
import o.NoCredentialException
import androidx.compose.ui.Modifier as WaypointMatcherImpl1
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State as getClassifierMask
import o.getTrackableLogType
import o.onAdFailedToShow
import kotlin.Unit
import kotlin.Function3
import o.zzabh
import o.zzaos
import o.zzbpx

/**
 * res supplies the count the height starts from, and index and the listPosition offset are
 * subtracted from it.
 */
internal class SearchViewPlaybackStateCompat(
    private val res: zzbpx.write.read,
    private val index: Int,
    private val listPosition: getClassifierMask<Int>,
): Function3<Any?, Any?, Any?, Any?> {

    /**
     * The casts throw ClassCastException unless p1 is a
     * CredentialProviderMetadataHolderLocalBinder, p2 a Composer and p3 a Number.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        content(p1 as CredentialProviderMetadataHolderLocalBinder, p2 as Composer, (p3 as Number).toInt())
        return Unit
    }

    fun content(scope: CredentialProviderMetadataHolderLocalBinder, composer: Composer, changed: Int) {
        // The body is skipped only when bit 0x10 of changed is set, bit 0x1 is clear and the
        // composer allows a skip. In that case res and listPosition are not read.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        isTraceInProgress()
        // The height is the remaining count minus an offset. For example, IconCompatParcelizer()
        // 10, index 3 and a listPosition offset of 2 give 5 before conversion. If index plus
        // offset exceed the count, the value goes negative.
        onAdFailedToShow.IconCompatParcelizer_3.write(getTrackableLogType.write(8.0f), false,
            CreateCredentialInterruptedException.IconCompatParcelizer(WaypointMatcherImpl1,
                getTrackableLogType.write(zzabh.RemoteActionCompatParcelizer(res.IconCompatParcelizer()
                        - index - SearchView.RemoteActionCompatParcelizer(listPosition), composer, 0)
                        - zzaos.read(NoCredentialException.IconCompatParcelizer.read(), null, composer, 0, 1))),
            composer, 3126, 0)
        isTraceInProgress()
    }

}
