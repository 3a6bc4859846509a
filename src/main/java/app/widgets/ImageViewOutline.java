/*
 * Outline provider that clips an ImageFilterView to a rounded rectangle spanning its full width
 * and height, with classId selecting how the corner radius is computed.
 */
package app.widgets;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterView;

public final class ImageViewOutline extends ViewOutlineProvider {

    public final int classId;
    public final ImageFilterView imageView;

    public ImageViewOutline(ImageFilterView imageFilterView, int i) {
        this.classId = i;
        this.imageView = imageFilterView;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ImageFilterView imageFilterView = this.imageView;
        switch (this.classId) {
            case 0: {
                int width = imageFilterView.getWidth();
                int height = imageFilterView.getHeight();
                // Corner radius is round percent times half the shorter side: a 120 by 80 view at
                // 0.5 gets 80 × 0.5 / 2 = 20, and 1.0 would give 40.
                outline.setRoundRect(0, 0, width, height, (Math.min(width, height) * imageFilterView.getRoundPercent()) / 2.0f);
                return;
            }
            default:
                // Any other classId takes the view's absolute round value as the radius unchanged.
                outline.setRoundRect(0, 0, imageFilterView.getWidth(), imageFilterView.getHeight(), imageFilterView.getRound());
                return;
        }
    }
}
