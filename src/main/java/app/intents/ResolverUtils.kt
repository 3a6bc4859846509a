package app.intents

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import app.context.AppContextHolder

/**
 * Questions to the package manager about who handles an intent.
 */
object ResolverUtils {

    /**
     * The activity the system starts for [intent] without asking the user (its default handler, or
     * the chooser/resolver activity when there is no default), or null when nothing can handle it.
     */
    @JvmStatic
    fun getDefaultResolveInfo(intent: Intent): ResolveInfo? =
        AppContextHolder.context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
}
