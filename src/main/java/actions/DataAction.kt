package actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.fragment.app.FragmentActivity
import app.crypto.DeviceIds
import weltatra.android.locus.R

/** Group key base of the data row slots (the case number is added). */
private const val DATA_ACTION_KEY = 0x44_41_00

/**
 * Trailing slot of a data row, built with the host [activity] and a case number:
 * - 7: the about screen's user id row: a button that copies the user id ([DeviceIds.getUserId],
 *   the value the row shows) to the clipboard.
 */
fun DataAction(activity: FragmentActivity, case: Int): ComposableLambda = when (case) {
    7 -> composableLambdaInstance(DATA_ACTION_KEY + case, true, userIdCopyButton(activity))
    else -> throw IllegalStateException("case $case not written")
}

private fun userIdCopyButton(activity: FragmentActivity): @Composable () -> Unit = {
    IconButton(onClick = { copyUserId(activity) }) {
        Icon(painterResource(R.drawable.ic_copy), contentDescription = null)
    }
}

private fun copyUserId(activity: FragmentActivity) {
    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("user id", DeviceIds.getUserId()))
    Toast.makeText(activity, R.string.text_copied_to_clipboard, Toast.LENGTH_SHORT).show()
}
