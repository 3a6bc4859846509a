package app.dialog

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Drawer listener of a BaseDrawerActivity: hands every new drawer state to
 * [BaseDrawerActivity.onDrawerStateChanged]. Slides, openings and closings have no hook in the
 * activity and are not relayed.
 *
 * @param kind listener variant as created by the activity (0: the activity's own drawer)
 */
class DrawerStateListener(
    private val activity: BaseDrawerActivity,
    private val kind: Int
) : DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {}

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerStateChanged(newState: Int) {
        activity.onDrawerStateChanged(newState)
    }
}
