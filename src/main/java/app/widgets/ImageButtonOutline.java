/*
 * Outline provider for an ImageFilterButton that clips it to a rounded rectangle over the button's
 * full size; classId chooses how the corner radius is found.
 */
package app.widgets;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterButton;

public final class ImageButtonOutline extends ViewOutlineProvider {

    public final int classId;
    public final ImageFilterButton button;

    public ImageButtonOutline(ImageFilterButton imageFilterButton, int i) {
        this.classId = i;
        this.button = imageFilterButton;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ImageFilterButton imageFilterButton = this.button;
        switch (this.classId) {
            case 0: {
                int width = imageFilterButton.getWidth();
                int height = imageFilterButton.getHeight();
                // Radius is the round percent times half the shorter side: a 200 by 100 button at
                // 1.0 gets 50, a pill shape, and 0 gives square corners.
                outline.setRoundRect(0, 0, width, height, (Math.min(width, height) * imageFilterButton.getRoundPercent()) / 2.0f);
                return;
            }
            default:
                // Any other classId uses the button's absolute round value directly as the radius.
                outline.setRoundRect(0, 0, imageFilterButton.getWidth(), imageFilterButton.getHeight(), imageFilterButton.getRound());
                return;
        }
    }
}
