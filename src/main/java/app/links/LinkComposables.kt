package app.links

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.resource.FileItem
import com.dradenia.locus.basic.features.intentHandler.LinkUrlHandlerActivity

/**
 * Toolbar of [LinkUrlHandlerActivity]: the close button of [CloseButtonComposable], which
 * finishes the activity.
 */
@Composable
fun LinkToolbar(activity: LinkUrlHandlerActivity) {
    CloseButtonComposable(activity).invoke(currentComposer, 0)
}

/**
 * Content of [LinkUrlHandlerActivity] for the handler's [state]: progress while the link loads,
 * the error when it fails ([LinkContentComposable] mode 0).
 */
@Composable
fun LinkContentComposable(state: State<FileItem>) {
    LinkContentComposable(0, state).invoke(null, null, currentComposer, 0)
}
