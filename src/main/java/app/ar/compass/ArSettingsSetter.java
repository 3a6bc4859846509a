/*
 * Writes one value into a DebugSettingsState field, with variant picking which: 0 the FOV override
 * float, 1 the HUD flag, 2 the preview-fit flag, any other value the game-rotation flag.
 */
package app.ar.compass;

import kotlin.Unit;

import debug.DebugSettingsState;

import kotlin.jvm.functions.Function1;

public final class ArSettingsSetter implements Function1 {
    public final int variant;
    public final DebugSettingsState settings;

    public ArSettingsSetter(DebugSettingsState debugSettingsState, int i) {
        this.variant = i;
        this.settings = debugSettingsState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Float f = (Float) obj;
                // getClass() throws NullPointerException on a null value before the state is
                // touched.
                f.getClass();
                this.settings.fovOverrideState.setValue(f);
                // Only the float setter returns Unit; each boolean setter returns FALSE.
                return Unit.INSTANCE;
            case 1:
                Boolean bool = (Boolean) obj;
                bool.getClass();
                this.settings.hudState.setValue(bool);
                return Boolean.FALSE;
            case 2:
                Boolean bool2 = (Boolean) obj;
                bool2.getClass();
                this.settings.previewFitState.setValue(bool2);
                return Boolean.FALSE;
            default:
                Boolean bool3 = (Boolean) obj;
                bool3.getClass();
                this.settings.gameRotationState.setValue(bool3);
                return Boolean.FALSE;
        }
    }
}
