package app.maps

import android.content.Context
import android.net.Uri
import app.context.IntentHelper
import app.launch.CustomTabFallback

/**
 * Opens [link] the regular way (a VIEW intent to the default browser or another app) when no
 * browser on the device supports custom tabs.
 */
internal class UrlCallback(private val link: String) : CustomTabFallback {

    override fun openUri(context: Context, uri: Uri) {
        IntentHelper.viewUri(context, link)
    }
}
