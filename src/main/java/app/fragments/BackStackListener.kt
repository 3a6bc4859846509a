package app.fragments

import androidx.fragment.app.FragmentManager
import app.base2.MainActivityBase
import navigation.BackStackChangedEvent
import org.greenrobot.eventbus.EventBus

/**
 * Back-stack listener of the main activity's fragment manager: tells the map screen (by a
 * [BackStackChangedEvent] on the default event bus) that its fragment back stack changed, unless
 * the activity is finishing.
 */
class BackStackListener(private val activity: MainActivityBase) :
    FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        if (activity.isFinishing) {
            return
        }
        EventBus.getDefault().post(BackStackChangedEvent())
    }
}
