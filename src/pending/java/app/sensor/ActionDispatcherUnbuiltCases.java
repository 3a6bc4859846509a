package app.sensor;

import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.BaseDrawerActivity;
import kotlin.Unit;

/**
 * The first commit's ActionDispatcher cases 0 and 1, out of the build: no site of the program
 * builds them, and {@code IntentHelper.start(BaseDrawerActivity)} stands nowhere. ActionDispatcher
 * throws for them.
 */
final class ActionDispatcherUnbuiltCases {

    public final int index;

    ActionDispatcherUnbuiltCases(int i) {
        this.index = i;
    }

    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                BaseDrawerActivity ctx = (BaseDrawerActivity) obj;
                // Null check: a null context throws NullPointerException before the start call.
                ctx.getClass();
                IntentHelper helper = BrowserRegistry.helper;
                IntentHelper.start(ctx);
                return unit;
            case 1:
                BaseDrawerActivity ctx2 = (BaseDrawerActivity) obj;
                ctx2.getClass();
                IntentHelper helper2 = BrowserRegistry.helper;
                IntentHelper.start(ctx2);
                return unit;
            default:
                throw new IllegalStateException("case " + this.index + " is in ActionDispatcher");
        }
    }
}
