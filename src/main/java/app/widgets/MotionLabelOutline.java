/*
 * Outline provider that clips a MotionLabel to a rounded rectangle of its full size, with classId
 * choosing a relative or absolute radius.
 */
package app.widgets;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionLabel;

public final class MotionLabelOutline extends ViewOutlineProvider {

    public final int classId;
    public final MotionLabel label;

    public MotionLabelOutline(MotionLabel motionLabel, int i) {
        this.classId = i;
        this.label = motionLabel;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        MotionLabel motionLabel = this.label;
        switch (this.classId) {
            case 0: {
                int width = motionLabel.getWidth();
                int height = motionLabel.getHeight();
                // Relative radius: round percent times half the shorter side, so a 100 by 40 label
                // at 0.25 gets 40 × 0.25 / 2 = 5.
                outline.setRoundRect(0, 0, width, height, (Math.min(width, height) * motionLabel.getRoundPercent()) / 2.0f);
                return;
            }
            default:
                // Any other classId uses the label's absolute round value as the radius.
                outline.setRoundRect(0, 0, motionLabel.getWidth(), motionLabel.getHeight(), motionLabel.getRound());
                return;
        }
    }
}
