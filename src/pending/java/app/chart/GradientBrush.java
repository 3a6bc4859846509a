/*
 * Shader brush that produces a horizontal LinearGradient from x 0 to length along y 0. The colors
 * are placed at positions and clamped beyond both ends. The gradient spans length pixels whatever
 * size createShader is given.
 */
package app.chart;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import app.color.ShaderBrush;

public final class GradientBrush extends ShaderBrush {
    public final float length;
    public final int[] colors;
    public final float[] positions;

    public GradientBrush(float[] fArr, int[] iArr, float f) {
        this.positions = fArr;
        this.colors = iArr;
        this.length = f;
    }

    @Override
    public Shader createShader(long size) {
        return new LinearGradient(0.0f, 0.0f, this.length, 0.0f, this.colors, this.positions, Shader.TileMode.CLAMP);
    }
}
