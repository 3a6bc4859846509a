/*
 * Runs one of two callbacks chosen by kind, reusing the same four fields for both. The first
 * constructor fixes kind 2 with an action name, host Activity, Intent and optional Bundle, and
 * invoking it launches that Intent the way the name selects. The second constructor stores press
 * state instead; kinds 0 and 1 end a press by emitting an interaction, calling onRelease if the
 * press is still marked, and clearing the pressed flag.
 */
package app.glance

import kotlinx.coroutines.launch
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.MutableState

/**
 * Ends a press (kinds 0 and 1) or starts a trampolined action (otherwise).
 */
class ActionTrampoline : () -> Unit {

    val kind: Int
    val action: Any?
    val activity: Any?
    val bundle: Any?
    val intent: Any?

    constructor(s: String?, activity: Activity, intent: Intent, bundle: Bundle?) {
        kind = 2
        this.action = s
        this.activity = activity
        this.intent = intent
        this.bundle = bundle
    }

    /**
     * Field meanings differ from their names here: action holds onRelease, activity holds the
     * interaction state, bundle holds the scope and intent holds the pressed flag, and invoke
     * casts them back in that layout.
     */
    constructor(
        onRelease: () -> Any?,
        interactionState: MutableState<Any?>,
        scope: kotlinx.coroutines.CoroutineScope,
        pressedState: MutableState<Any?>,
        kind: Int,
    ) {
        this.kind = kind
        this.action = onRelease
        this.activity = interactionState
        this.bundle = scope
        this.intent = pressedState
    }

    override fun invoke() {
        when (kind) {
            0, 1 -> {
                val pressedState = intent as MutableState<Any?>
                val interaction = (activity as MutableState<Any?>).value as b2.b_2?
                if (interaction != null) {
                    (bundle as kotlinx.coroutines.CoroutineScope).launch(
                        kotlin.coroutines.EmptyCoroutineContext,
                        kotlinx.coroutines.CoroutineStart.DEFAULT,
                        InteractionEmitter(interaction, null, if (kind == 0) 2 else 3) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                }
                // onRelease runs only while the pressed flag is true, and the flag is reset
                // afterwards, so a second call such as a cancel after a release does not fire
                // onRelease again.
                if (pressedState.value as Boolean) {
                    (action as () -> Any?).invoke()
                }
                pressedState.value = false
            }

            else -> {
                val host = activity as Activity
                val targetIntent = intent as Intent
                val actionName = action as String?
                val result = when (actionName) {
                    null -> {
                        throw NullPointerException("Name is null")
                        0
                    }

                    "ACTIVITY" -> 1
                    "BROADCAST" -> 2
                    "SERVICE" -> 3
                    "FOREGROUND_SERVICE" -> 4
                    "CALLBACK" -> 5
                    else -> {
                        throw IllegalArgumentException(
                            "No enum constant androidx.glance.appwidget.action.ActionTrampolineType." + actionName
                        )
                        0
                    }
                }
                // Names map to 1 through 5 and subtracting one picks the launch: ACTIVITY starts
                // an Activity with the bundle, and both BROADCAST and CALLBACK send a broadcast; a
                // null name or an unknown name throws before any launch.
                when (result - 1) {
                    0 -> host.startActivity(targetIntent, bundle as Bundle?)

                    1, 4 -> host.sendBroadcast(targetIntent)

                    2 -> host.startService(targetIntent)

                    3 -> {
                        // From API 26 the launch goes through startForegroundService; older versions call
                        // startService directly.
                        if (Build.VERSION.SDK_INT >= 26) {
                            host.startForegroundService(targetIntent)
                        } else {
                            host.startService(targetIntent)
                        }
                    }
                }
            }
        }
    }
}
