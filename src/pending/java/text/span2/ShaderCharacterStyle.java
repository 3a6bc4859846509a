/*
 * Character style that sets a paint's shader from a derived state built via StateFactory and a
 * TaskDispatcher, and applies the radius through SpanPaintUtils on every draw-state update.
 * alphaState holds a Size2 under structural equality, so assigning an equal size is not counted as
 * a change.
 */
package text.span2;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import d4.t0_2;
import androidx.compose.runtime.MutableState;
import g3.y_2;
import app.geometry2.Size2;
import app.lorlevik.segments.TaskDispatcher;
import state.StateFactory;
import textstyle.SpanPaintUtils;

public final class ShaderCharacterStyle extends CharacterStyle implements UpdateAppearance {
    public final t0_2 brush;
    public final float radius;
    public final MutableState alphaState;
    public final y_2 shaderState;

    public ShaderCharacterStyle(t0_2 brush, float radius) {
        this.brush = brush;
        this.radius = radius;
        this.alphaState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(new Size2(9205357640488583168L), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

        this.shaderState = StateFactory.b(new TaskDispatcher(this, 3));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        SpanPaintUtils.applyToPaint(textPaint, this.radius);
        // Reads the state's current value on each update, so the shader follows later state
        // changes.
        textPaint.setShader((Shader) this.shaderState.getValue());
    }
}
