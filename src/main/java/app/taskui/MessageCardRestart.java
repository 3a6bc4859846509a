package app.taskui;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import notifications.AppNotification;
import runtime.ComposerUtils;

/**
 * MessageComposablesKt.MessageCard's restart lambda (the scope's update): draws the same card again
 * with the same message and action callback and the caller's changed flags, marked as forced.
 */
final class MessageCardRestart implements Function2<Composer, Integer, Unit> {
    private final AppNotification message;
    private final Function1 onMessageAction;
    private final int changed;

    MessageCardRestart(AppNotification message, Function1 onMessageAction, int changed) {
        this.message = message;
        this.onMessageAction = onMessageAction;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        MessageComposablesKt.MessageCard(message, onMessageAction, composer, ComposerUtils.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
