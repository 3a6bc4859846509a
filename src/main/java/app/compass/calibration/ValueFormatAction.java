/*
 * A Kotlin one-argument lambda object whose kind picks the action. Kind 0 passes first and second
 * to a SensorListener as distance and maximum range. Any other kind appends to a TextBuilder a
 * bullet, the ic_symbol_text_d icon, first, another bullet, the ic_symbol_text_t icon and second,
 * with each number written by String.valueOf. Both paths return Unit.
 */
package app.compass.calibration;

import app.track.ui.ScreenContentLambda;
import app.ui6.ResourceImage;
import app.ui6.TextBuilder;

import kotlin.Unit;

import weltatra.android.locus.R;

public final class ValueFormatAction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final float first;
    public final float second;

    public ValueFormatAction(float first, float second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                SensorListener sl = (SensorListener) obj;
                sl.getClass();
                sl.onDistance(first, second);
                return Unit.INSTANCE;
            default:
                TextBuilder tb = (TextBuilder) obj;
                tb.getClass();
                TextBuilder.appendStyled(tb, " • ", null, 0L, 0L, null, null, 510);
                TextBuilder.appendText(tb, new ResourceImage(R.drawable.ic_symbol_text_d, 4, ScreenContentLambda.CASE_THREE), 0L, 0L, null, 30);
                TextBuilder.appendStyled(tb, String.valueOf(first), null, 0L, 0L, null, null, 510);
                TextBuilder.appendStyled(tb, " • ", null, 0L, 0L, null, null, 510);
                TextBuilder.appendText(tb, new ResourceImage(R.drawable.ic_symbol_text_t, 4, ScreenContentLambda.CASE_FOUR), 0L, 0L, null, 30);
                TextBuilder.appendStyled(tb, String.valueOf(second), null, 0L, 0L, null, null, 510);
                return Unit.INSTANCE;
        }
    }
}
