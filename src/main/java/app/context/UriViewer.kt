package app.context

import android.content.Context

/**
 * Opens [uri] in the app that views it (a browser for web links), as [IntentHelper.viewUri] does;
 * Kotlin form of [BrowserRegistry.viewUri].
 */
fun Context.viewUri(uri: String?) {
    IntentHelper.viewUri(this, uri)
}
