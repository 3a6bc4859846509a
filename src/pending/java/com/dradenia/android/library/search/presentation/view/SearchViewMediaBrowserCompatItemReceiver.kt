/*
 * Builds the search UI of SearchView inside a compose view and connects it to a bottom sheet in
 * the surrounding CoordinatorLayout. The factory creates the host view, whose themed content keeps
 * one scope across recompositions and starts two effects. One effect attaches a
 * SearchBottomSheetBehavior to the container and fills it with a second compose view. The other
 * passes view-model actions to SearchViewActionCollector. The behavior stays registered on the
 * default EventBus until SearchBottomSheetDisposeResult unregisters it and removes the container
 * views.
 */
package com.dradenia.android.library.search.presentation.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import o.Bi
import o.SAFileTransfer
import o.VoiceHint
import o.addVertex
import o.dAy
import o.dVU
import o.dXU
import org.greenrobot.eventbus.EventBus
import androidx.compose.runtime.Composer
import o.getEntityType
import androidx.compose.runtime.DisposableEffectScope as inSegment
import androidx.compose.runtime.DisposableEffectResult as intersect2D_2Segments
import o.isBadOneway
import o.ll
import o.m
import o.onActivityPaused
import o.setCenterIfNoTextEnabled
import o.setCloseIconEnabledResource
import o.setSelectedTabIndicatorHeight
import o.setThumbStrokeWidth
import o.setTickTintList

/**
 * Creates the [getEntityType] view that hosts the search content.
 */
internal class SearchViewComposeViewFactory(
    private val context: Context,
    private val view: SearchView
) : Function0<getEntityType> {

    /**
     * Each call creates a new host view, so every invocation gets its own composition.
     */
    override fun invoke(): getEntityType {
        val composeView = getEntityType(context)
        composeView.setContent(
            VoiceHint.`MediaBrowserCompat$CustomActionResultReceiver`(
                601555780, true, SearchViewThemedContent(view, context)
            )
        )
        return composeView
    }
}

/**
 * Wraps the search content into the application theme.
 */
internal class SearchViewThemedContent(
    private val view: SearchView,
    private val context: Context
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // nothing changed, skip recomposition
        if ((changed and 0xb) == 2 && composer.addMenuProvider()) {
            composer.initViewTreeOwners()
            return
        }
        setCloseIconEnabledResource.read(
            false,
            VoiceHint.IconCompatParcelizer(composer, 1487684366, true, SearchViewContent(view, context)),
            composer, 48, 1
        )
    }
}

/**
 * Search content, sets up the bottom sheet and listens to actions of the view model.
 */
internal class SearchViewContent(
    private val view: SearchView,
    private val context: Context
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Same early return as in SearchViewThemedContent: when the low change bits equal 2 and
        // the composer allows it, this body is not re-run.
        if ((changed and 0xb) == 2 && composer.addMenuProvider()) {
            composer.initViewTreeOwners()
            return
        }

        // remember coroutine scope bound to the composition
        composer.read(773894976)
        composer.read(-492369756)
        // Composer.Empty is returned only when nothing is stored in this slot yet, which is the
        // first composition, so the holder is built once and then reused.
        var remembered = composer.addContentView()
        if (remembered == Composer.Empty) {
            val holder = isBadOneway(
                addVertex.IconCompatParcelizer(dAy.`MediaBrowserCompat$CustomActionResultReceiver`, composer)
            )
            composer.write(holder)
            remembered = holder
        }
        composer.`MediaBrowserCompat$SearchResultReceiver`()
        // The scope taken from the holder is handed to the bottom sheet behavior, so its work is
        // tied to this composition and not to a single recomposition.
        val scope = (remembered as isBadOneway).`MediaBrowserCompat$CustomActionResultReceiver`()
        composer.`MediaBrowserCompat$SearchResultReceiver`()

        m.write(SearchView.IconCompatParcelizer(view), SearchViewSystemBarsListener(view), composer, 8)
        SearchView.RemoteActionCompatParcelizer(view, SearchView.IconCompatParcelizer(view), composer, 72)

        // attach bottom sheet once, detach it when leaving the composition
        addVertex.RemoteActionCompatParcelizer(
            Unit,
            SearchBottomSheetEffect(view, scope, context),
            composer, 6
        )

        // listen to actions of the view model
        addVertex.read(
            Unit,
            {
                // Every value the source emits goes to SearchViewActionCollector, which ignores
                // the types it does not handle.
                SearchView.IconCompatParcelizer(view).`MediaSessionCompat$ResultReceiverWrapper`()
                    .write(SearchViewActionCollector(view, context))
            },
            composer, 70
        )
    }
}

/**
 * Forwards changes of system bars to the data provider.
 */
internal class SearchViewSystemBarsListener(
    private val view: SearchView
) : Function1<setSelectedTabIndicatorHeight, Unit> {

    /**
     * The height value is passed unchanged to the data provider's updateSystemBarsColors.
     */
    override fun invoke(height: setSelectedTabIndicatorHeight) {
        SearchView.`MediaBrowserCompat$CustomActionResultReceiver`(view).updateSystemBarsColors(height)
    }
}

/**
 * Creates bottom sheet behavior for the search container and fills it with content.
 */
internal class SearchBottomSheetEffect(
    private val view: SearchView,
    private val scope: dVU,
    private val context: Context
) : Function1<inSegment, intersect2D_2Segments> {

    /**
     * Runs when the effect starts and returns the object that undoes this work when the
     * composition is left.
     */
    override fun invoke(effectScope: inSegment): intersect2D_2Segments {
        val containerId = SearchView.`MediaBrowserCompat$CustomActionResultReceiver`(view).IconCompatParcelizer()
        // The container is looked up among the views of the SearchView's parent, by the id the
        // data provider gives; a missing id or a parent that is not a ViewGroup makes the cast or
        // findViewById fail.
        val sheetView = (view.parent!! as ViewGroup).findViewById<ViewGroup>(containerId)
        val coordinatorLayout = sheetView.parent!! as CoordinatorLayout
        // Takes the second-to-last child: with 5 children it reads index 3. With fewer than two
        // children getChildAt returns null and !! throws.
        val topView = coordinatorLayout.getChildAt(coordinatorLayout.childCount - 2)!!

        val behavior = SearchBottomSheetBehavior(
            sheetView,
            SearchView.IconCompatParcelizer(view),
            SearchView.`MediaBrowserCompat$CustomActionResultReceiver`(view).RemoteActionCompatParcelizer(),
            scope
        )
        // Must be matched by the unregister call in dispose; otherwise the behavior keeps getting
        // events after the sheet is gone.
        EventBus.getDefault().register(behavior)

        // set behavior to the container
        val layoutParams = sheetView.layoutParams!! as CoordinatorLayout.CustomActionResultReceiver
        layoutParams.IconCompatParcelizer(behavior)
        // Assigning the params back makes the view request a new layout, so the new behavior takes
        // effect.
        sheetView.layoutParams = layoutParams

        val composeView = getEntityType(context)
        onActivityPaused.read(composeView, false)
        composeView.setContent(
            VoiceHint.`MediaBrowserCompat$CustomActionResultReceiver`(
                901994760, true, SearchBottomSheetContent(view, behavior)
            )
        )
        // The sheet content fills the container in both directions.
        sheetView.addView(composeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Holds the views and the behavior that dispose must undo.
        return SearchBottomSheetDisposeResult(behavior, coordinatorLayout, topView, sheetView, view)
    }
}

/**
 * Content of the bottom sheet wrapped into the application theme.
 */
internal class SearchBottomSheetContent(
    private val view: SearchView,
    private val behavior: SearchBottomSheetBehavior
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.addMenuProvider()) {
            composer.initViewTreeOwners()
            return
        }
        setCloseIconEnabledResource.read(
            false,
            VoiceHint.IconCompatParcelizer(composer, 1619307858, true, SearchBottomSheetBody(view, behavior)),
            composer, 48, 1
        )
    }
}

internal class SearchBottomSheetBody(
    private val view: SearchView,
    private val behavior: SearchBottomSheetBehavior
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.addMenuProvider()) {
            composer.initViewTreeOwners()
            return
        }
        SearchView.write(view, behavior, composer, 72)
    }
}

/**
 * Detaches the bottom sheet and removes its views when leaving the composition.
 */
class SearchBottomSheetDisposeResult(
    private val behavior: SearchBottomSheetBehavior,
    private val coordinatorLayout: CoordinatorLayout,
    private val topView: View,
    private val sheetView: ViewGroup,
    private val view: SearchView
) : intersect2D_2Segments {

    /**
     * Reverses SearchBottomSheetEffect: the event registration ends first, then both coordinator
     * children are removed.
     */
    override fun dispose() {
        EventBus.getDefault().unregister(behavior)
        coordinatorLayout.removeView(topView)
        coordinatorLayout.removeView(sheetView)
        ll.IconCompatParcelizer(
            SearchView.`MediaBrowserCompat$CustomActionResultReceiver`(view).RemoteActionCompatParcelizer(),
            0
        )
    }
}

/**
 * Handles actions emitted by the view model.
 */
internal class SearchViewActionCollector(
    private val view: SearchView,
    private val context: Context
) : dXU<setThumbStrokeWidth> {

    /**
     * Only two action types are handled; any other value is ignored. The second branch casts
     * context and throws ClassCastException when the activity is not a setCenterIfNoTextEnabled.
     */
    override suspend fun RemoteActionCompatParcelizer(value: setThumbStrokeWidth) {
        if (value is setTickTintList) {
            SearchView.IconCompatParcelizer(view).`MediaSessionCompat$QueueItem`()
                .write(SAFileTransfer.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer)
            SearchView.`MediaBrowserCompat$CustomActionResultReceiver`(view).read()
        } else if (value is SearchView.write) {
            Bi.MediaDescriptionCompat()
                .read(context as setCenterIfNoTextEnabled, value.read())
        }
    }
}
