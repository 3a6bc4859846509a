/*
 * Composable content typed as a (setShowDividers, Composer, Int) function, so it can be passed
 * wherever such a lambda is expected. On each pass it builds an inner lambda that either skips
 * when the composer reports unchanged inputs or builds content through setHideMotionSpec.write,
 * labelled from R.string.search_this_area. The bottom offset of that content is derived from the
 * current SAFileTransfer read out of kml. A click forwards Unit through target.
 */
package com.dradenia.android.library.search.presentation.view

import com.dradenia.android.library.search.R
import o.`AbsSavedState$1`
import o.SAFileTransfer
import o.VoiceHint
import androidx.compose.runtime.Composer
import o.getPort
import o.getUphillCostfactor
import o.n
import app.ui.helpers.readLong
import o.readVarBytes
import o.setCloseIconEndPadding
import o.setCloseIconVisible
import o.setDrawerListener
import o.setFlexWrap
import o.setHideMotionSpec
import o.setShowDividers
import o.supportPostponeEnterTransition
import o.writeKml

internal class SearchThisAreaButtonContent(
    private val kml: writeKml<SAFileTransfer>,
    private val target: n
) : (setShowDividers, Composer, Int) -> Unit {

    /**
     * Delegates to content with the same arguments, so instances work as plain function values.
     */
    override fun invoke(p1: setShowDividers, p2: Composer, p3: Int) {
        content(p1, p2, p3)
    }

    /**
     * Nothing is cached across calls; the transfer state is read from kml inside the inner lambda
     * on every pass, so the offset follows the latest value.
     */
    fun content(
        scope: setShowDividers,
        composer: Composer,
        changed: Int
    ) {
        // The inner lambda is created through VoiceHint.IconCompatParcelizer with the composer and
        // a constant integer, then handed as the content argument of AbsSavedState$1.read.
        `AbsSavedState$1`.read(
            null,
            readLong.IconCompatParcelizer.read(),
            false,
            VoiceHint.IconCompatParcelizer(
                composer,
                -1602636710,
                true
            ) { listener: setDrawerListener, innerComposer: Composer, innerChanged: Int ->
                // skip recomposition when the inputs are unchanged and the composer allows skipping
                if (
                    when (innerChanged and 14) {
                        // When the bits of innerChanged under mask 14 are zero, they are filled
                        // from the composer's check of listener: 4 if it reports a change, 2
                        // otherwise; any bits the caller already set are kept.
                        0 -> innerChanged or if (innerComposer.`MediaBrowserCompat$CustomActionResultReceiver`(listener)) 4 else 2
                        else -> innerChanged
                    } and 91 == 18 &&
                    innerComposer.addMenuProvider()
                ) {
                    // On the skip path only initViewTreeOwners runs, and setHideMotionSpec.write
                    // is not called in this pass.
                    innerComposer.initViewTreeOwners()
                } else {
                    // Offset is 4 plus listener.IconCompatParcelizer() times the progress from
                    // read(), with each term passed through getPort; for example, 100 and 0.25
                    // give 4 + 25 = 29, and any state other than IconCompatParcelizer counts as 0,
                    // leaving 4. The click lambda looks up target.MediaBrowserCompat$MediaItem()
                    // at click time, not during composition.
                    setHideMotionSpec.write(
                        setCloseIconVisible.write.OUTLINED,
                        null,
                        setFlexWrap.write(R.string.search_this_area),
                        false,
                        getUphillCostfactor.write.`MediaBrowserCompat$CustomActionResultReceiver`(
                            setCloseIconEndPadding.RemoteActionCompatParcelizer.read(
                                innerComposer,
                                setCloseIconEndPadding.IconCompatParcelizer
                            ).RemoteActionCompatParcelizer(),
                            0L,
                            0L,
                            0L,
                            innerComposer,
                            getUphillCostfactor.read shl 12,
                            14
                        ),
                        // bottom offset grows with the progress of the current transfer
                        supportPostponeEnterTransition.read(
                            readVarBytes.`MediaBrowserCompat$SearchResultReceiver` as readVarBytes,
                            0f,
                            0f,
                            0f,
                            getPort.`MediaBrowserCompat$CustomActionResultReceiver`(
                                getPort.`MediaBrowserCompat$CustomActionResultReceiver`(4f) +
                                    getPort.`MediaBrowserCompat$CustomActionResultReceiver`(
                                        listener.IconCompatParcelizer() *
                                            ((SearchView.RemoteActionCompatParcelizer(kml) as? SAFileTransfer.IconCompatParcelizer)?.read()
                                                ?: 0f)
                                    )
                            ),
                            7,
                            null
                        ),
                        { target.`MediaBrowserCompat$MediaItem`().RemoteActionCompatParcelizer(Unit) },
                        innerComposer,
                        (setFlexWrap.write.`MediaBrowserCompat$CustomActionResultReceiver` shl 6) or 6,
                        10
                    )
                }
            } as (setDrawerListener, Composer, Int) -> Unit,
            composer,
            3120,
            5
        )
    }
}
