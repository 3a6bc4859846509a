/*
 * Touch listener whose mode picks the behaviour. Mode 0 tints an ImageView's drawable with the
 * accent color at alpha 50 while pressed, clears the tint on up or cancel, and returns false so
 * normal handling goes on. Mode 1 consumes every event and performs a click on release. Other
 * modes just consume every event.
 */
package app.ui4;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.graphics.ColorUtils;
import app.graphics.ThemeColors;

/**
 * Basic touch handler.
 */
public final class ViewTouchHandler implements View.OnTouchListener {

  public final int mode;

    public ViewTouchHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
      case 0:
        // tint the image while it is pressed
        switch (event.getAction()) {
          // Actions 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL. The cast requires the
          // view to be an ImageView, and the tint requires it to have a drawable.
          case 0:
            java.util.Objects.requireNonNull(view);
            ImageView imageView = (ImageView) view;
            imageView.getDrawable().setColorFilter(ColorUtils.INSTANCE.withAlpha(ThemeColors.accent, 50), PorterDuff.Mode.SRC_ATOP);
            imageView.invalidate();
            break;
          case 1:
          case 3:
                        java.util.Objects.requireNonNull(view);
            ImageView imageView2 = (ImageView) view;
            imageView2.getDrawable().clearColorFilter();
                        imageView2.invalidate();
                        break;
                }
                return false;
      case 1:
        if (event.getAction() == 1) {
                    view.performClick();
                }
                // Every event is consumed, so the performClick on ACTION_UP is the only click this
                // view receives.
                return true;
            default:
                return true;
        }
    }
}
