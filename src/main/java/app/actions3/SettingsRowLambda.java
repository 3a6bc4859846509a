/*
 * Two-argument Compose callback that redraws TrackRecPrefsKt.ProfileDetails with the host, label
 * id, click handler, padding values and modifier captured at construction, then returns
 * Unit2.INSTANCE. Both switch branches do exactly the same thing, so mode has no effect on what is
 * drawn. The int argument is only checked for null and is never otherwise read.
 */
package app.actions3;

import androidx.compose.foundation.layout.PaddingValues;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import app.dialog.BaseDrawerActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

public final class SettingsRowLambda implements Function2 {

    public SettingsRowLambda(BaseDrawerActivity activityContext, int labelId, Function1 function1, PaddingValues composeSettingsScope, Modifier modifier2, int changedFlags, int mode) {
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
                // Bit 0 is set on the stored flags before ComposerUtils.updateChangedFlags maps
                // them. For example, stored flags 6 reach it as 7. Because changedFlags is final,
                // every call gets the same input.
                int changedFlags2 = ComposerUtils.updateChangedFlags(changedFlags | 1);
                TrackRecPrefsKt.ProfileDetails(this.host, this.labelId, this.onClick, this.style, this.modifier, composer, changedFlags2);
                return unit2;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags2 = ComposerUtils.updateChangedFlags(changedFlags | 1);
                TrackRecPrefsKt.ProfileDetails(this.host, this.labelId, this.onClick, this.style, this.modifier, composer, changedFlags2);
                return unit2;
            }
        }
    }

    public final int mode;

    public final BaseDrawerActivity host;

    public final int labelId;

    public final Function1 onClick;

    public final PaddingValues style;

    public final Modifier modifier;

    public final int changedFlags;
}
