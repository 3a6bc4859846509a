/*
 * Draws one day's temperature bar inside a Box, filled with AppColors.barColor(). It converts
 * boxScope.c() to pixels, spreads those pixels over the maxTemp to minTemp range, and derives two
 * offsets from how far the event's min and max lie from that range.
 */
package app.weather.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.weather.api.domain.model.Event;

import app.colors.AppColors;
import app.support.AppHelpers;

public final class TemperatureChartContent implements kotlin.jvm.functions.Function3 {
    public final Event event;
    public final float maxTemp;
    public final float minTemp;

    public TemperatureChartContent(float f, float f2, Event event) {
        this.maxTemp = f;
        this.minTemp = f2;
        this.event = event;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        d2.u_2 boxScope = (d2.u_2) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int i = (Integer) obj3;
        int i2;
        boxScope.getClass();
        // Bits 1-2 get 4 if boxScope changed and 2 if not. changed is false only when (i2 & 19) ==
        // 18, for example 2|16.
        if ((i & 6) == 0) {
            i2 = i | (((androidx.compose.runtime.ComposerImpl) composer).changed(boxScope) ? 4 : 2);
        } else {
            i2 = i;
        }
        boolean changed = (i2 & 19) != 18;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, i2 & 1, changed)) {
            // The bar spans this day's min..max temperature, scaled into the overall range.
            float fDpFloatToPx = AppHelpers.dpFloatToPx(boxScope.c(), composerImpl);
            float f = this.maxTemp;
            float f2 = this.minTemp;
            // Pixels per degree. For example, 300 px with max 30 and min 10 gives 15, and an event
            // from 14 to 24 gives offsets 60 ((14-10)*15) and 90 ((30-24)*15), which go through
            // intToPx into d2.d_2.F. Equal max and min make this divisor zero.
            float f3 = fDpFloatToPx / (f - f2);
            d2.i0_2 fillModifier = d2.h2_2.c;
            Event event = this.event;
            d2.n_2.a(foundation.ModifierExtensions.background(a4.i_2.b(d2.d_2.F(fillModifier, AppHelpers.intToPx(composerImpl, (int) ((event.getTempMin() - f2) * f3)), 0.0f, AppHelpers.intToPx(composerImpl, (int) ((f - event.getTempMax()) * f3)), 0.0f, 10), l2.f_2.a(4.0f)), d4.ColorFormat.fromArgb(AppColors.barColor()), d4.ColorFormat.RECTANGLE), composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
