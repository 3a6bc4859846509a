/*
 * Runs one cleanup step when a Compose disposable effect is disposed, choosing the step by the
 * kind number given at construction and casting the shared target to the type that kind needs. The
 * steps unregister an EventBus handler, invoke an ActionRunner, turn off keep-screen-on for a
 * view, close a channel, or detach a layout listener.
 */
package permission;

import android.view.View;

import app.search.ActionRunner;
import app.coroutines.states.ChannelHolder;
import org.greenrobot.eventbus.EventBus;
import app.events.MainThreadEventHandler;
import androidx.compose.runtime.DisposableEffectResult;
import widgets.LayoutListener;

public final class DisposeAction implements DisposableEffectResult {
    public final int kind;
    public final Object target;

    public DisposeAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void dispose() {
        int kind = this.kind;
        boolean interrupted = false;
        Object target = this.target;
        // A target whose type does not match its kind fails with ClassCastException at the cast.
        switch (kind) {
            case 5:
                EventBus.getDefault().unregister((MainThreadEventHandler) target);
                return;
            case 9:
                ((ActionRunner) target).invoke();
                return;
            case 10:
                ((View) target).setKeepScreenOn(false);
                return;
            case 12:
                ((ActionRunner) target).invoke();
                return;
            case 13:
                ((ActionRunner) target).invoke();
                return;
            case 14:
                ((ChannelHolder) target).channel.close(null);
                return;
            case 27:
                LayoutListener layoutListener = (LayoutListener) target;
                View view = layoutListener.view;
                // The registered flag keeps the global layout listener from being removed twice,
                // and resetting it makes a later dispose skip that removal.
                if (layoutListener.registered) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    layoutListener.registered = false;
                }

                // The attach-state listener is removed whether or not the global layout listener
                // was still registered.
                view.removeOnAttachStateChangeListener(layoutListener);
                return;
            default:
                // The kinds that no site builds stand in DisposeActionUnbuiltCases.
                throw new IllegalStateException("DisposeAction kind " + kind + " is not built");
        }
    }
}
