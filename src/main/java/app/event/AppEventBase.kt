package app.event

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Root of the app-wide event receivers: declares the handlers that every receiver has, so a
 * receiver overrides them and calls the base first.
 */
abstract class AppEventBase {

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: AppMinimizeEvent) {
        // nothing to do by default
    }
}
