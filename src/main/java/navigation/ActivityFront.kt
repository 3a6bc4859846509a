package navigation

import android.app.Activity
import android.content.Intent

/**
 * Bring this activity (and so the app) back to the front, for example after a flow in the
 * browser. The running instance is reordered to the front; no new one is created.
 */
fun Activity.bringToFront() {
    val intent = Intent(this, javaClass)
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    startActivity(intent)
}
