package app.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus under the name PoiFolderDetailFragment uses: greenrobot's default EventBus,
 * on which BaseActivity and MainActivityBase subscribe.
 */
public final class EventHub {

    private EventHub() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
