package app.geocaching2

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.links.DeepLinkHandler
import app.links.LinkHandlerAction
import app.resource.ResourceSuccess
import com.dradenia.locus.basic.features.intentHandler.LinkUrlHandlerActivity

/**
 * Base UI of the deep link handler: once [viewModel] has resolved the link (a success state that
 * holds the intent to open), the intent is started and [onAction] gets the action that closes the
 * link screen.
 */
@Composable
internal fun SetupComposable(
    viewModel: DeepLinkHandler,
    onAction: suspend (LinkHandlerAction) -> Unit
) {
    val context = LocalContext.current
    LaunchedEffect(viewModel, onAction) {
        viewModel.sharedState.collect { state ->
            if (state is ResourceSuccess) {
                (state.data as? Intent)?.let { context.startActivity(it) }
                findLinkActivity(context)?.let { onAction(LinkHandlerAction(it, 1)) }
            }
        }
    }
}

/** The link screen that [context] belongs to, if any. */
private fun findLinkActivity(context: Context): LinkUrlHandlerActivity? {
    var current: Context? = context
    while (current != null) {
        if (current is LinkUrlHandlerActivity) return current
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}
