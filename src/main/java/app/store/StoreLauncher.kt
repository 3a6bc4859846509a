package app.store

import android.app.Activity
import android.content.Intent
import com.dradenia.locus.features.store.gui.StoreActivity

/** Opens the store screen. */
object StoreLauncher {

    /** Opens the store over [activity] at its start page, with no item preselected. */
    @JvmStatic
    fun open(activity: Activity) {
        activity.startActivity(Intent(activity, StoreActivity::class.java))
    }
}
