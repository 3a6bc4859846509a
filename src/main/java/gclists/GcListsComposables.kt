package gclists

import app.persistent3.asComposable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.locus.ui.ComposeSlotLambda
import app.persistent3.ComposableLambdaFactory

/**
 * Section headers of the geocaching lists screen (bookmark lists first, then pocket queries), built
 * once when the class loads and shared by every use, like the other holders of composable slots
 * (UploadOptions, PlatformConstants). Each is a lazy-list item showing the section title.
 */
object GcListsComposables {

    /** "Bookmarks" section title above the bookmark lists (ComposeSlotLambda kind 17). */
    @JvmField
    val bookmarksHeader: @Composable LazyItemScope.() -> Unit =
        ComposableLambdaFactory.instance(ComposeSlotLambda(17), false, 1193415761).asComposable<@Composable LazyItemScope.() -> Unit>()

    /** "Pocket queries" section title above the pocket query lists (ComposeSlotLambda kind 18). */
    @JvmField
    val pocketQueriesHeader: @Composable LazyItemScope.() -> Unit =
        ComposableLambdaFactory.instance(ComposeSlotLambda(18), false, -1462083247).asComposable<@Composable LazyItemScope.() -> Unit>()
}
