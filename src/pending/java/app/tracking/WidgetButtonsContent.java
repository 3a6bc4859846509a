package app.tracking;

import runtime.ComposerUtils;

import app.util3.AppUtils;

import com.dradenia.locus.basic.widgets.PauseAction;
import com.dradenia.locus.basic.widgets.StartStopAction;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import datastore.preferences.n_2;

import java.util.Arrays;

import p8.r_2;
import p8.s_2;

import kotlin.jvm.functions.Function3;

/**
 * Row content with a pause button, the WidgetContentLambda block and a start/stop button, reusing
 * the styling given at construction.
 */
public final class WidgetButtonsContent implements Function3 {
    public final int pauseIcon;
    public final int startStopIcon;
    public final androidx.glance.unit.ColorProvider modifier;
    public final long color;
    public final MutableState textStyle;
    public final androidx.glance.unit.ColorProvider padding;

    public WidgetButtonsContent(int pauseIcon, int startStopIcon, androidx.glance.unit.ColorProvider modifier, long color, MutableState textStyle, androidx.glance.unit.ColorProvider padding) {
        this.pauseIcon = pauseIcon;
        this.startStopIcon = startStopIcon;
        this.modifier = modifier;
        this.color = color;
        this.textStyle = textStyle;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        r_2 row = (r_2) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int changed = (Integer) obj3;
        // When neither bit of mask 6 is set, bit 4 or 2 is derived from row. Bit 8 decides whether
        // g or i does the check.
        if ((changed & 6) == 0) {
            changed |= ((changed & 8) == 0 ? ((ComposerImpl) composer).changed(row) : ((ComposerImpl) composer).changedInstance(row)) ? 4 : 2;
        }
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The second argument is false only when the 0x13 bits read exactly 18: 0x10 and 0x02 set,
        // bit 0 clear.
        if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x13) != 18)) {
            // pause button on the left, state content in the middle, start/stop button on the right
            i8.a_2 pauseImage = new i8.a_2(this.pauseIcon);
            // Both buttons get the same 72-unit size wrapper and fill the row height, so they stay
            // symmetric.
            n_2 pauseModifier = AppUtils.toModifier(androidx.glance.layout.SizeModifiersKt.fillMaxHeight(new s_2(new u8.c_2(72.0F))));
            Class<PauseAction> pauseAction = PauseAction.class;
            // copyOf of an empty array gives another empty array, so the click binds to
            // PauseAction.class with no parameters.
            j8.f_2 pauseParams = w40.b_2.D(Arrays.copyOf(new j8.d_2[0], 0));
            yc.a_2.a(pauseImage, w0.f_2.i(pauseModifier, new l8.c_2(pauseAction, pauseParams)), 0, null, composerImpl, 48, 24);
            android.support.v4.media.session.b_2.b(androidx.glance.layout.SizeModifiersKt.fillMaxHeight(r_2.a(i8.l_2.a)), 1,
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(840326327, true, new WidgetContentLambda(this.modifier, this.color, this.textStyle, this.padding), composerImpl, 54), composerImpl, 3072);
            i8.a_2 startStopImage = new i8.a_2(this.startStopIcon);
            n_2 startStopModifier = AppUtils.toModifier(androidx.glance.layout.SizeModifiersKt.fillMaxHeight(new s_2(new u8.c_2(72.0F))));
            Class<StartStopAction> startStopAction = StartStopAction.class;
            // Same empty parameter set as the pause button, this time bound to
            // StartStopAction.class.
            j8.f_2 startStopParams = w40.b_2.D(Arrays.copyOf(new j8.d_2[0], 0));
            yc.a_2.a(startStopImage, w0.f_2.i(startStopModifier, new l8.c_2(startStopAction, startStopParams)), 0, null, composerImpl, 48, 24);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
