/*
 * Composable lambda that captures a full set of dialog arguments and, when invoked with a
 * Composer, forwards them unchanged to RichTextComponents.showChartSection. The caller's changed
 * mask is not used; a fixed flag value goes through updateChangedFlags instead.
 */
package app.ui6;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import app.geometry2.Rect2;
import graphics.ColorFormat;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;

public final class DialogContent implements Function2 {
    public final Rect2 colors;
    public final Function0 onPositive;
    public final Function2 onNegative;
    public final Function2 onNeutral;
    public final Function2 onDismiss;
    public final Function2 onCancel;
    public final AnnotatedText layoutState;
    public final Function3 contentProvider;
    public final ColorFormat dimensions;
    public final boolean fullscreen;

    /**
     * The trailing int is accepted but not stored.
     */
    public DialogContent(Rect2 rect2, Function0 function0, Function2 function2, Function2 function22, Function2 function23, Function2 function24, AnnotatedText textAnnotation, Function3 function3, ColorFormat colorFormat, boolean z, int i) {
        this.colors = rect2;
        this.onPositive = function0;
        this.onNegative = function2;
        this.onNeutral = function22;
        this.onDismiss = function23;
        this.onCancel = function24;
        this.layoutState = textAnnotation;
        this.contentProvider = function3;
        this.dimensions = colorFormat;
        this.fullscreen = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposerUtils.updateChangedFlags(2097153);
        // Arguments go out in constructor order, with the composer and the computed flags last.
        RichTextComponents.showChartSection(this.colors, this.onPositive, this.onNegative, this.onNeutral, this.onDismiss, this.onCancel, this.layoutState, this.contentProvider, this.dimensions, this.fullscreen, composer, flags);
        return Unit2.INSTANCE;
    }
}
