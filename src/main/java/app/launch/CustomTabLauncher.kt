package app.launch

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.tabs.CustomTab

/** What to do with a link when no installed browser supports custom tabs. */
interface CustomTabFallback {
    fun openUri(context: Context, uri: Uri)
}

/**
 * Opens links in a custom tab of a browser that supports them.
 */
object CustomTabLauncher {

    private const val ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService"

    /**
     * Opens [uri] in [customTab] with the browser that supports custom tabs (the default browser
     * when it does, else the first supporting one); with none installed, [fallback] gets the link.
     */
    @JvmStatic
    fun launchCustomTab(customTab: CustomTab, context: Context, uri: Uri, fallback: CustomTabFallback?) {
        val packageName = findCustomTabsPackage(context)
        if (packageName == null) {
            fallback?.openUri(context, uri)
            return
        }
        val intent = customTab.intent
        intent.setPackage(packageName)
        intent.data = uri
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent, customTab.startAnimationBundle)
    }

    /** Package of a browser that offers the custom tabs service, the default browser first. */
    private fun findCustomTabsPackage(context: Context): String? {
        val pm = context.packageManager
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val defaultPackage = pm.resolveActivity(viewIntent, 0)?.activityInfo?.packageName
        val supporting = pm.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
            .mapNotNull { it.activityInfo?.packageName }
            .filter { pkg ->
                val service = Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(pkg)
                pm.resolveService(service, 0) != null
            }
        return if (defaultPackage != null && defaultPackage in supporting) defaultPackage else supporting.firstOrNull()
    }
}
