/*
 * A Kotlin one-argument lambda object that dispatches on kind. Kind 0 forwards value to a
 * SensorListener as pressure, kind 1 sets an OverlayStyle stroke width, and the remaining kinds
 * adjust a y5.b_2 layout. Every case returns Unit.
 */
package app.compass.calibration;

import kotlin.Unit;

import style.OverlayStyle;

public final class OverlayDrawAction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final float value;

    public OverlayDrawAction(float value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                SensorListener listener = (SensorListener) obj;
                listener.getClass();
                listener.onPressure(value);
                return Unit.INSTANCE;
            case 1:
                OverlayStyle s = (OverlayStyle) obj;
                s.strokeWidth = value;
                return Unit.INSTANCE;
            case 2:
                y5.b_2 layout = (y5.b_2) obj;
                layout.getClass();
                rb0.b_2 helper = layout.c;
                y5.c_2 metrics = layout.b;
                // Kinds 2 and 4 run identical steps: field c receives metrics b at value + 4, then
                // d receives metrics c at 4. For example, value 10 passes 14.
                rb0.b_2.y(helper, metrics.b, value + 4.0f, 4);
                y5.d_2.s(layout.d, metrics.c, 4.0F, 4);
                return Unit.INSTANCE;
            case 3:
                y5.b_2 layout2 = (y5.b_2) obj;
                layout2.getClass();
                // Kind 3 and any unlisted kind run the reverse order: d receives metrics c at 4
                // first, then e receives metrics d at value + 4.
                y5.d_2.s(layout2.d, layout2.b.c, 4.0F, 4);
                rb0.b_2 helper2 = layout2.e;
                y5.c_2 metrics2 = layout2.b;
                rb0.b_2.y(helper2, metrics2.d, value + 4.0f, 4);
                return Unit.INSTANCE;
            case 4:
                y5.b_2 layout3 = (y5.b_2) obj;
                layout3.getClass();
                rb0.b_2 helper3 = layout3.c;
                y5.c_2 metrics3 = layout3.b;
                rb0.b_2.y(helper3, metrics3.b, value + 4.0f, 4);
                y5.d_2.s(layout3.d, metrics3.c, 4.0F, 4);
                return Unit.INSTANCE;
            default:
                y5.b_2 layout4 = (y5.b_2) obj;
                layout4.getClass();
                y5.d_2.s(layout4.d, layout4.b.c, 4.0F, 4);
                rb0.b_2 helper4 = layout4.e;
                y5.c_2 metrics4 = layout4.b;
                rb0.b_2.y(helper4, metrics4.d, value + 4.0f, 4);
                return Unit.INSTANCE;
        }
    }
}
