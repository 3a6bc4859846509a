package app.ui.compose

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.content.ScreenActions
import app.dialog.BaseDrawerActivity
import weltatra.android.locus.R

/**
 * Content that zc.AppHelpers.runIfActivityAlive shows over an activity (a composable taking the
 * callback that removes it again), chosen by [kind].
 * Kind 21 (ScreenActions kind 1, "turn the screen off"): the app turns the screen off through its
 * accessibility service (AccessibilityServiceLockScreen), which is not running. The dialog names
 * the feature and offers to open the accessibility settings at the app's service (ScreenActions
 * kind 2), so that the user can enable it.
 */
class ComposeLambda(
    @JvmField val activity: BaseDrawerActivity,
    @JvmField val kind: Int
) : Function3<() -> Unit, Composer, Int, Unit> {

    override fun invoke(onDismiss: () -> Unit, composer: Composer, changed: Int) {
        when (kind) {
            21 -> draw(composer) { ScreenOffServiceDialog(activity, onDismiss) }
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /** Runs [content] as a composable call on [composer]. */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}

/**
 * The screen-off feature needs the app's accessibility service: "Settings" opens the
 * accessibility settings at it and closes the dialog, "Cancel" only closes it.
 */
@Composable
private fun ScreenOffServiceDialog(activity: BaseDrawerActivity, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Icon(painterResource(R.drawable.ic_screen_off), null) },
        title = { Text(stringResource(R.string.feature_screen_off)) },
        text = { Text(stringResource(R.string.feature_screen_off_desc)) },
        confirmButton = {
            TextButton(onClick = {
                ScreenActions(activity, 2).invoke()
                onDismiss()
            }) { Text(stringResource(R.string.settings)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        }
    )
}
