package app.sections

import androidx.compose.foundation.clickable
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.action4.Action2
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.activity2.BaseActivity
import app.listing.ItemIcon
import app.listing.ItemTitle
import app.listing.ListItemParams
import app.listing.ListItemRow
import app.ui4.ViewUtils
import app.ui6.AnnotatedText

/**
 * One row of the map content panel: what it shows ([item]: title and icon), the on/off switch it
 * may have ([toggle]) and what a tap on it opens ([open]).
 */
abstract class MapContentSection {

    abstract val item: ListItemParams

    open val toggle: Action2?
        get() = null

    abstract fun open(activity: BaseActivity)
}

/**
 * A row for a drawer action that can be switched on and off (map overlays, live map, geotagged
 * media ...): its name and icon, its state on the switch, a tap runs the action (its settings).
 */
open class ActionSection(val action: Action2) : MapContentSection() {

    override val item: ListItemParams
        get() {
            val params = ListItemParams(0L)
            params.title = action.name
            params.icon = action.icon
            return params
        }

    override val toggle: Action2
        get() = action

    override fun open(activity: BaseActivity) {
        action.execute(activity)
    }

    override fun equals(other: Any?): Boolean =
        other is ActionSection && other.javaClass == javaClass && other.action === action

    override fun hashCode(): Int = System.identityHashCode(action)
}

/**
 * A row for a registered menu action ([ActionRegistry2], by its id): its title and icon, a tap
 * dispatches it from the map content panel.
 */
class RegisteredActionSection(val actionId: Long) : MapContentSection() {

    override val item: ListItemParams
        get() {
            val params = ListItemParams(actionId)
            val action = ActionRegistry2.getAction(actionId)
            if (action != null) {
                params.title = action.getTitle()
                params.icon = action.buildIcon()
            }
            return params
        }

    override fun open(activity: BaseActivity) {
        ActionRegistry2.getAction(actionId)?.dispatchClick(activity, null, ActionSource.MAP_CONTENT_PANEL, null)
    }

    override fun equals(other: Any?): Boolean = other is RegisteredActionSection && other.actionId == actionId

    override fun hashCode(): Int = actionId.hashCode()
}

/**
 * Row of a map content [section]: the caller's [title], [subtitle] and [icon] where given, else
 * the section's own title and icon; a switch when the section can be switched (it shows the state
 * that the action reports after each change); a tap opens the section.
 */
@Composable
fun ItemsSection(
    context: BaseActivity,
    section: MapContentSection,
    title: (@Composable () -> Unit)? = null,
    subtitle: (@Composable () -> Unit)? = null,
    icon: Any? = null
) {
    val item = remember(section) { section.item }
    val toggle = section.toggle
    var enabled by remember(section) { mutableStateOf(toggle?.isEnabled == true) }
    ListItemRow(
        title = title ?: {
            ItemTitle(AnnotatedText(ViewUtils.toDisplayTextDefault(item.title ?: "").toString()))
        },
        subtitle = subtitle,
        icon = { ItemIcon(icon ?: item.icon) },
        trailing = if (toggle != null) {
            {
                Switch(
                    checked = enabled,
                    onCheckedChange = { checked ->
                        toggle.setEnabled(checked)
                        enabled = toggle.isEnabled
                    }
                )
            }
        } else null,
        endPadding = if (toggle != null) 4.dp else 16.dp,
        modifier = Modifier.clickable { section.open(context) }
    )
}
