package actionitems

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.actions7.ThemedComposable
import app.listeners2.Utils
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.DrawableImage
import app.ui6.ResourceImage
import pluginactions.PluginAction
import weltatra.android.locus.R

/**
 * One row of an action list for an action of another app ([PluginAction]): the app's icon and
 * its label, drawn like [ActionItem] and greyed out while the action is not enabled. The caller's
 * [modifier] carries the click handling.
 */
@Composable
fun PluginActionItem(
    action: PluginAction,
    modifier: Modifier = Modifier,
) {
    val intent = action.payload as? Intent
    val icon: ContentHolder = remember(intent) {
        // The icon of the app's activity, drawn as ActionItem (actions7) draws app drawables;
        // the add-on icon when the activity has none.
        val drawable = intent?.let { Utils.getIconDrawable(it) }
        if (drawable != null) {
            DrawableImage(drawable, ThemedComposable.LOCAL_SHAPE)
        } else {
            ResourceImage(R.drawable.ic_addons, 6, null)
        }
    }
    ActionItem(
        title = AnnotatedText(action.title?.toString() ?: ""),
        icon = icon,
        enabled = action.enabled,
        modifier = modifier,
    )
}
