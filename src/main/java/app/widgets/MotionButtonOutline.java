/*
 * Outline provider that clips a MotionButton to a rounded rectangle of its full size; classId
 * picks whether the radius is relative or absolute.
 */
package app.widgets;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionButton;

public final class MotionButtonOutline extends ViewOutlineProvider {

    public final int classId;
    public final MotionButton button;

    public MotionButtonOutline(MotionButton motionButton, int i) {
        this.classId = i;
        this.button = motionButton;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        MotionButton motionButton = this.button;
        switch (this.classId) {
            case 0: {
                int width = motionButton.getWidth();
                int height = motionButton.getHeight();
                // Relative radius: round percent times half the shorter side, so a 300 by 60
                // button at 1.0 gets 30, fully rounded ends.
                outline.setRoundRect(0, 0, width, height, (Math.min(width, height) * motionButton.getRoundPercent()) / 2.0f);
                return;
            }
            default:
                // Any other classId passes the button's absolute round value straight through.
                outline.setRoundRect(0, 0, motionButton.getWidth(), motionButton.getHeight(), motionButton.getRound());
                return;
        }
    }
}
