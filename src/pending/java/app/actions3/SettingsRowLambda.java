package app.actions3;

import app.layout.compose.ComposeSettingsScope;

import app.values.Unit2;

import app.runtime.Composer;
import app.runtime.ComposerUtils;

import app.dispatch6.ActivityContext;

import lambda.function.Function1;
import lambda.function.Function2;

import app.modifier.Modifier2;

/**
 * This restarts ProfileDetailsHost.Content with the arguments captured at construction. Both modes
 * make the same call.
 */
public final class SettingsRowLambda implements Function2 {

    public SettingsRowLambda(ActivityContext activityContext, int labelId, Function1 function1, ComposeSettingsScope composeSettingsScope, Modifier2 modifier2, int changedFlags, int mode) {
        this.mode = mode;
        this.host = activityContext;
        this.labelId = labelId;
        this.onClick = function1;
        this.style = composeSettingsScope;
        this.modifier = modifier2;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Unit2 unit2 = Unit2.INSTANCE;
        int changedFlags = this.changedFlags;
        switch (mode) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Setting bit 0 forces the restarted call to run. updateChangedFlags turns the
                // captured caller flags into flags suitable for the restart.
                int changedFlags2 = ComposerUtils.updateChangedFlags(changedFlags | 1);
                ProfileDetailsHost.Content(this.host, this.labelId, this.onClick, this.style, this.modifier, composer, changedFlags2);
                return unit2;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = ComposerUtils.updateChangedFlags(changedFlags | 1);
                ProfileDetailsHost.Content(this.host, this.labelId, this.onClick, this.style, this.modifier, composer, changedFlags2);
                return unit2;
            }
        }
    }

    public final int mode;

    public final ActivityContext host;

    public final int labelId;

    public final Function1 onClick;

    public final ComposeSettingsScope style;

    public final Modifier2 modifier;

    public final int changedFlags;
}
