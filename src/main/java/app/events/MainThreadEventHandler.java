/*
 * Runs the stored action on the Android main thread whenever EventBus posts a preference-change
 * event for the owning preference.
 */
package app.events;

import kotlin.jvm.functions.Function0;
import app.dispatch3.AbstractPreference;
import app.event.PrefChangeEvent;

import org.greenrobot.eventbus.ThreadMode;

public final class MainThreadEventHandler {
    public final AbstractPreference owner;

    public final Function0 action;

    public MainThreadEventHandler(AbstractPreference owner, Function0 action) {
        super();
        this.owner = owner;
        this.action = action;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrefChangeEvent event) {
        // Compares by reference, so an equal but distinct preference object does not trigger the
        // action.
        if (event.pref == owner) {
            action.invoke();
        }
    }
}
