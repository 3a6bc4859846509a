package app.modules;

import org.greenrobot.eventbus.ThreadMode;

import app.base.AppLifecycleState;
import app.base.BaseApplication;
import app.event.AppEvent;
import app.lifecycleevents.AppLifecycleEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Class to help with lifecycle and connect EventBus state and module
 */
public abstract class EventBusListener {

	/**
	 * Only the states with ordinals 4 and 7 act; every other state is ignored. Reordering the
	 * AppLifecycleState constants changes which states these are.
	 */
	public void dispatchState(BaseApplication app, AppLifecycleState state) {
		// only two lifecycle states change the bus connection
		switch (state.ordinal()) {
			case 4:
				org.greenrobot.eventbus.EventBus.getDefault().register(this);
				break;
			case 7:
				org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AppEvent event) {
		// nothing to do by default
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AppLifecycleEvent event) {
		// nothing to do by default
	}

}
