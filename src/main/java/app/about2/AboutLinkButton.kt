package app.about2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import weltatra.android.locus.R

/** [AboutLinkButton] kind of the contact row: [link] is an e-mail address. */
const val ABOUT_LINK_EMAIL = 1

/** Group key base of the about rows' link slots (the kind is added). */
private const val ABOUT_LINK_KEY = 0x41_4C_00

/**
 * The trailing slot of an about screen row (the contact, EULA and privacy policy rows): the row's
 * [AboutLinkButton] for [link], shown from the host [activity].
 */
fun AboutLinkSlot(activity: FragmentActivity, link: String, kind: Int): ComposableLambda =
    composableLambdaInstance(ABOUT_LINK_KEY + kind, true, @Composable { AboutLinkButton(activity, link, kind) })

/**
 * Trailing button of an about screen row ([AboutLinkSlot] built with the row's [activity] and
 * [link]): for [ABOUT_LINK_EMAIL] it starts a new e-mail to the address, for the other kinds (the
 * EULA and the privacy policy rows) it opens the page [link] in the browser.
 */
@Composable
fun AboutLinkButton(activity: FragmentActivity, link: String, kind: Int) {
    val email = kind == ABOUT_LINK_EMAIL
    IconButton(onClick = { openAboutLink(activity, link, email) }) {
        Icon(
            painterResource(if (email) R.drawable.ic_email else R.drawable.ic_web),
            contentDescription = stringResource(if (email) R.string.email else R.string.open)
        )
    }
}

/** Starts the e-mail or browser app for [link]; nothing happens when no app can take it. */
private fun openAboutLink(activity: FragmentActivity, link: String, email: Boolean) {
    val intent = if (email) {
        Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", link, null))
    } else {
        Intent(Intent.ACTION_VIEW, Uri.parse(link))
    }
    try {
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // no e-mail or browser app on the device
    }
}
