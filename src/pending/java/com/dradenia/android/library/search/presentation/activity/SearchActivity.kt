/*
 * Hosts the search screen. The view model is created through an assisted factory from values read
 * out of the intent extras. The Compose content wires that view model into two composables. The
 * second one reports events, and one specific event closes the activity.
 */
package com.dradenia.android.library.search.presentation.activity

import o.SAFileTransfer
import o.`SASocket$ServiceConnectionCallback`
import o.UpdateSegmentsWorker
import o.cZ
import o.dyu
import androidx.compose.runtime.Composer
import o.formatGpxFooter
import o.m
import o.n
import o.setChipDrawable
import o.setThumbStrokeWidth
import o.setTickTintList

class SearchActivity : `SASocket$ServiceConnectionCallback`<n>() {

    /**
     * Injected; it must be set before viewModel is first read, because the factory lambda uses it
     * and reading an unset lateinit throws.
     */
    @dyu
    lateinit var viewModelAssistedFactory: n.RemoteActionCompatParcelizer

    /**
     * The store, factory and extras are all given as lambdas, so they are evaluated when the view
     * model is needed rather than at construction.
     */
    private val viewModel: n by UpdateSegmentsWorker(
        n::class,
        { viewModelStore },
        {
            // The intent must carry extras; without them the non-null assertion throws here.
            val args = cZ(intent.extras!!)
            val sourceLocation = args.write()
            n.CustomActionResultReceiver.RemoteActionCompatParcelizer(
                viewModelAssistedFactory,
                sourceLocation,
                SAFileTransfer.read(args.`MediaBrowserCompat$CustomActionResultReceiver`())
            )
        },
        { defaultViewModelCreationExtras }
    )

    /**
     * Hands the base class the same delegated view model instance.
     */
    override fun `MediaBrowserCompat$CustomActionResultReceiver`(): n = viewModel

    override fun hasLayoutInDisplayCutout() = true

    override fun IconCompatParcelizer(composer: Composer, changed: Int) {
        // restart group of the screen content
        val composerContext = composer.RemoteActionCompatParcelizer(407927486)
        m.write(
            viewModel,
            ::updateSystemBarsColors,
            composerContext,
            8
        )
        // finish() runs only when the event equals setTickTintList.IconCompatParcelizer; all other
        // events are ignored here.
        setChipDrawable.write(
            viewModel,
            { event: setThumbStrokeWidth ->
                if (event == setTickTintList.IconCompatParcelizer) finish()
            },
            composerContext,
            72
        )
        // When a restart scope is returned, it calls this function again with the new composer and
        // with changed or 1 passed through formatGpxFooter.
        composerContext.`MediaSessionCompat$ResultReceiverWrapper`()?.RemoteActionCompatParcelizer { nextComposer, _ ->
            IconCompatParcelizer(nextComposer, formatGpxFooter.RemoteActionCompatParcelizer(changed or 1))
        }
    }
}
