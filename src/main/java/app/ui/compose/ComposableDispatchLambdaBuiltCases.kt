package app.ui.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.actions5.ActionSource
import app.browse.FolderViewsKt
import app.compose3.ActionDialogKt
import app.dialog.BaseDrawerActivity
import app.fullscreen.ErrorState
import app.fullscreen.FullscreenConfig
import app.fullscreen.ModalState
import app.fullscreen.ScaffoldState
import app.search3.SearchCacheGcCodeFragment
import app.ui6.Alignable
import app.ui6.AvatarKt
import com.dradenia.android.library.dbData.domain.model.Folder
import runtime.ComposerUtils

/**
 * The restart block of a compiled composable under the first commit's name, with the cases that
 * the program builds: [caseIndex] selects which composable is called again with [receiver],
 * [argumentOne], [argumentTwo] and the caller's [changedFlags] (bit 0 set, as a forced
 * recomposition). The first commit's class stands in ComposableDispatchLambda.java
 * (ComposableDispatchLambdaUnbuiltCases), out of the build, with every case.
 *
 * Built cases, each from its site:
 * - 2 to 6 ActionDialogKt: showMessageBar, showStateContent, showModalCard, showErrorMessage and
 *   showNotice (a dismiss action, the dialog's state, its content);
 * - 9 SearchCacheGcCodeFragment.renderCacheCode (scroll state, content padding);
 * - 15 AvatarKt.AvatarIcon (its params, modifier and content);
 * - 16 FolderViewsKt.FolderActionRow (folder, handler, action).
 * The other cases throw: their composables are written as plain @Composable functions in the
 * built screens (PublicProfileFragment, AddEditFolderFragment, CheckForUpdatesFragment, ...), which
 * restart without this class, and case 21's site (ComposeHelpers.BuildContentLayer) does not
 * compile yet.
 */
class ComposableDispatchLambda(
    @JvmField val receiver: Any?,
    @JvmField val argumentOne: Any?,
    @JvmField val argumentTwo: Any?,
    @JvmField val changedFlags: Int,
    @JvmField val caseIndex: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
        when (caseIndex) {
            2 -> ActionDialogKt.showMessageBar(
                receiver as Function0<*>, argumentOne as ScaffoldState,
                argumentTwo as ComposableLambda, composer, flags,
            )
            3 -> ActionDialogKt.showStateContent(
                receiver as Function0<*>, argumentOne, argumentTwo as ComposableLambda, composer, flags,
            )
            4 -> ActionDialogKt.showModalCard(
                receiver as Function0<*>, argumentOne as ModalState,
                argumentTwo as ComposableLambda, composer, flags,
            )
            5 -> ActionDialogKt.showErrorMessage(
                receiver as Function0<*>, argumentOne as ErrorState,
                argumentTwo as ComposableLambda, composer, flags,
            )
            6 -> ActionDialogKt.showNotice(
                receiver as Function0<*>, argumentOne as FullscreenConfig,
                argumentTwo as ComposableLambda, composer, flags,
            )
            9 -> (receiver as SearchCacheGcCodeFragment).renderCacheCode(
                argumentOne as ScrollState, argumentTwo as PaddingValues, composer, flags,
            )
            15 -> AvatarKt.AvatarIcon(
                receiver as Alignable, argumentOne as Modifier, argumentTwo as ComposableLambda,
                composer, flags,
            )
            16 -> FolderViewsKt.FolderActionRow(
                receiver as Folder, argumentOne as BaseDrawerActivity, argumentTwo as ActionSource,
                composer, flags,
            )
            else -> throw IllegalStateException("case $caseIndex not written")
        }
    }
}
