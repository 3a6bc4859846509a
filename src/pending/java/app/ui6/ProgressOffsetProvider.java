/*
 * Produces a float from layoutState.h() divided by offsetState's integer, the low half of
 * getSelectedColor(progressState) and spacing, returning spacing times 40 plus z6_2.j of those
 * values.
 */
package app.ui6;

import com.google.android.gms.internal.measurement.z6_2;

public final class ProgressOffsetProvider implements kotlin.jvm.functions.Function0 {
    public final f2.y_2 layoutState;
    public final float spacing;
    public final androidx.compose.runtime.State offsetState;
    public final androidx.compose.runtime.State progressState;

    public ProgressOffsetProvider(f2.y_2 layoutState, float spacings, androidx.compose.runtime.State offset, androidx.compose.runtime.State progress) {
        this.layoutState = layoutState;
        this.spacing = spacings;
        this.offsetState = offset;
        this.progressState = progress;
    }

    @Override
    public final Object invoke() {
        // The cast comes before the division, so it is float division: h() = 3 over 4 gives 0.75,
        // and an offset value of 0 yields infinity or NaN rather than an exception.
        float f = (float) this.layoutState.h() / ((Number) this.offsetState.getValue()).intValue();
        float color = (int) (ComponentsKt.getSelectedColor(this.progressState) & 0xFFFFFFFFL);
        float spacings = this.spacing;
        return spacings * 40.0f + z6_2.j(spacings, 80.0f, color, f);
    }
}
