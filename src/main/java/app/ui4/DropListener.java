package app.ui4;

import android.view.View;

/**
 * Callback for listener when dragged View is dropped on the target View.
 */
public interface DropListener {

    /**
     * Drop event triggered.
     *
   * @param draggedView   Dragged View.
   * @param targetView    Target View.
     * @param x The actual x-coordinate.
     */
  void onDrop(View draggedView, View targetView, float x);
}
