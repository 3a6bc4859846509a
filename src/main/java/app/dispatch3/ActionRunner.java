/*
 * Runs one of two callbacks chosen by kind. Kind 0 sends Unit into a producer channel, and any
 * other kind rebinds each view listed in an ActionItem. The type of target depends on kind, so the
 * constructor arguments must be paired to match.
 */
package app.dispatch3;

import app.actions7.ActionItem;
import app.actions7.ItemView;

import app.values.Unit2;

import kotlinx.coroutines.channels.ProducerScope;

import java.util.ArrayList;

public final class ActionRunner implements Action2 {
    public final int kind;
    public final Object target;

    public ActionRunner(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void apply(AbstractPreference bar) {
        // The passed preference is ignored; only the stored target drives the work.
        Object obj = this.target;

        switch (this.kind) {
            case 0:
                app.waiter.ChannelSends.trySendFrom((ProducerScope) obj, Unit2.INSTANCE);
                return;
            default:
                ActionItem item = (ActionItem) obj;
                // Calls bindView once per entry in boundViews, so an empty list does nothing.
                for (ItemView itemView : (ArrayList<ItemView>) item.boundViews) {
                    item.bindView(itemView);
                }
                return;
        }
    }
}
