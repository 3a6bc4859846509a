package launcher

import android.app.Activity
import android.content.Intent
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap

/**
 * Starts the main map screen from the start screen.
 */
object MainActivityStarter {

    /**
     * Starts the main map screen with what the launching intent carries (action, data, type and
     * extras), so that MainActivityBase.startActionIntent handles it there.
     * @param activity activity to start from
     * @param source intent that launched [activity]; null passes nothing on
     * @param actionId action to run once the map screen is shown ("KEY_L_ACTION_AFTER_START");
     * 0 or less runs nothing
     * @param delay delay of that action in ms ("KEY_L_ACTION_AFTER_START_DELAY")
     */
    @JvmStatic
    fun start(activity: Activity, source: Intent?, actionId: Long, delay: Long) {
        val intent = Intent(activity, MainActivityMap::class.java)
        if (source != null) {
            intent.action = source.action
            intent.setDataAndType(source.data, source.type)
            source.extras?.let { intent.putExtras(it) }
        }
        if (actionId > 0L) {
            intent.putExtra("KEY_L_ACTION_AFTER_START", actionId)
            intent.putExtra("KEY_L_ACTION_AFTER_START_DELAY", delay)
        }
        activity.startActivity(intent)
    }
}
