package app.linkactions

import android.os.Bundle
import app.actions5.ActionSource
import app.actions7.ActionItem
import app.actions7.ActionRegistry2
import app.dialog.BaseDrawerActivity

/**
 * The app's deep links ("locus-map://<name>"): each names one of the app's registered actions by
 * its key or one of its extra arguments, as the links the app builds for an action carry the
 * action's name as their host. IntentUriHandler looks the host of an incoming link up here and
 * runs the action with the link's query parameters as its bundle.
 */
object DeeplinkRegistry {

    /** The deep link whose name is [host], or null when no registered action has that name. */
    @JvmStatic
    fun findByHost(host: String): Deeplink? = ActionRegistry2.findAction(host)?.let { Deeplink(it) }
}

/** A deep link: the registered [action] that it starts. */
class Deeplink(val action: ActionItem) {

    /** Runs [action] on [activity] as started from [source], with [extras] as its bundle. */
    fun execute(activity: BaseDrawerActivity, source: ActionSource, extras: Bundle?) {
        action.dispatchClick(activity, null, source, extras)
    }
}
