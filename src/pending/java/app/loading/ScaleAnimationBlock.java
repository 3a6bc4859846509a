/*
 * Draw-layer block that reads a number from the provider on each call and applies it as scale.
 * Index 0 sets it as both scaleX and scaleY. Any other index sets scaleY to the ratio of the
 * helper's X and Y factors for that number, then resets the pivot.
 */
package app.loading;

import app.ui8.ScaleUtils;
import app.values.Unit2;

import graphics.DrawScope;

import kotlin.jvm.functions.Function1;

import common.ValueProvider;

public final class ScaleAnimationBlock implements Function1 {
    public final int index;
    public final ValueProvider valueProvider;

    public ScaleAnimationBlock(ValueProvider valueProvider, int index) {
        this.index = index;
        this.valueProvider = valueProvider;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object scope) {
        int index = this.index;
        Unit2 unit2 = Unit2.INSTANCE;
        ValueProvider valueProvider = this.valueProvider;
        DrawScope drawScope = (DrawScope) scope;
        switch (index) {
            case 0:
                // The provider is read once for each axis, so the two axes get separate reads.
                drawScope.setScaleX(((Number) valueProvider.get()).floatValue());
                drawScope.setScaleY(((Number) valueProvider.get()).floatValue());
                break;
            default:
                float fFloatValue = ((Number) valueProvider.get()).floatValue();
                float fScaleFactorX = ScaleUtils.scaleFactorX(drawScope, fFloatValue);
                float fScaleFactorY = ScaleUtils.scaleFactorY(drawScope, fFloatValue);
                // A zero Y factor would divide by zero, so scale 1 is used instead; otherwise, for
                // example, factors 2 and 4 give 0.5.
                drawScope.setScaleY(fScaleFactorY == 0.0f ? 1.0f : fScaleFactorX / fScaleFactorY);
                drawScope.setPivot(ScaleUtils.DEFAULT_PIVOT);
                break;
        }
        return unit2;
    }
}
