/*
 * Captures an enabled flag, a ValueHolder and changed flags so the composition runtime can replay
 * one of three composable calls with a Composer. Kind 0 replays SettingsRenderer.renderToggle with
 * the holder as a Function0. Kind 1 replays PredictiveBackHandler with it as a Function2. Any
 * other kind replays ToggleableKt.toggleableContent with it as a ComposableLambda.
 */
package app.calendar;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.activity.compose.PredictiveBackHandlerKt;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.toggleable.ToggleableKt;
import app.values.Unit2;
import app.values.ValueHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final ValueHolder action;
    public final int changed;

    /**
     * The parameter names differ from the fields: onClick is stored as enabled, modifier as
     * action, and n as kind.
     */
    public ActionLambda(boolean onClick, ValueHolder modifier, int changed, int n) {
        this.kind = n;
        this.enabled = onClick;
        this.action = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int kind = this.kind;
        Unit2 instance = Unit2.INSTANCE;
        int changed = this.changed;
        ValueHolder action = this.action;
        boolean enabled = this.enabled;
        switch (kind) {
            case 0:
                {
                    // The holder must suit the kind; if action does not hold a Function0 here, the
                    // cast throws ClassCastException.
                    Function0 function0 = (Function0) action;
                    Composer composer = (Composer) object;
                    // Each branch sets the lowest bit of the captured flags before
                    // updateChangedFlags, so 4 becomes 5.
                    SettingsRenderer.renderToggle(enabled, function0, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return instance;
                }
            case 1:
                {
                    Function2 function2 = (Function2) action;
                    Composer composer = (Composer) object;
                    // The trailing 0 is an extra int argument that the other two calls do not
                    // take.
                    PredictiveBackHandlerKt.PredictiveBackHandler(enabled, function2, composer, ComposerUtils.updateChangedFlags(changed | 1), 0);
                    return instance;
                }
            // Any kind other than 0 or 1, negative values included, lands here.
            default:
                {
                    ComposableLambda composableLambda = (ComposableLambda) action;
                    Composer composer = (Composer) object;
                    ToggleableKt.toggleableContent(enabled, composableLambda, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return instance;
                }
        }
    }
}
