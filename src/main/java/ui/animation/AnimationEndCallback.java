/*
 * Notified with the view once its animated or immediate show or hide has finished.
 */
package ui.animation;

import android.view.View;

public interface AnimationEndCallback {
    void onAnimationFinished(View view);
}
