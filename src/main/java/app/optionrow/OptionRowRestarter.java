package app.optionrow;

import app.compose4.CoordinateInputKt;
import app.coordinate.CoordinateFormat2;

import java.util.List;

import runtime.ComposerUtils;

/**
 * Restart lambda of CoordinateInputKt.OptionRow: recomposes it with the same arguments.
 */
public final class OptionRowRestarter implements kotlin.jvm.functions.Function2 {
    public final String hemisphere;
    public final List hemispheres;
    public final kotlin.jvm.functions.Function1 onHemisphereChange;
    public final List parts;
    public final CoordinateFormat2 format;
    public final boolean autoFocus;
    public final kotlin.jvm.functions.Function2 onPartChange;
    public final int changed;

    public OptionRowRestarter(String hemisphere, List hemispheres, kotlin.jvm.functions.Function1 onHemisphereChange, List parts,
            CoordinateFormat2 format, boolean autoFocus, kotlin.jvm.functions.Function2 onPartChange, int changed) {
        this.hemisphere = hemisphere;
        this.hemispheres = hemispheres;
        this.onHemisphereChange = onHemisphereChange;
        this.parts = parts;
        this.format = format;
        this.autoFocus = autoFocus;
        this.onPartChange = onPartChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        CoordinateInputKt.OptionRow(this.hemisphere, this.hemispheres, this.onHemisphereChange, this.parts, this.format,
                this.autoFocus, this.onPartChange, composer, ComposerUtils.updateChangedFlags(this.changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
