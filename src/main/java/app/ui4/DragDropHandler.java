/*
 * Highlights a target view while a view dragged within this app hovers over it, and passes the
 * drop with its X coordinate to the listener. Drags whose local state is not a View are refused.
 * At drag start a drag is accepted only if its clip description has text/plain.
 */
package app.ui4;

import android.view.DragEvent;
import android.view.View;

import app.graphics.ThemeColors;
import app.locus.intents.IntentApiHelper;

/**
 * Basic drag and drop handler.
 */
public final class DragDropHandler implements View.OnDragListener {
  public final DropListener listener;
  public final View target;

  public DragDropHandler(DropListener dropListener, View target) {
    this.listener = dropListener;
    this.target = target;
  }

  @Override
  public boolean onDrag(View view, DragEvent dragEvent) {
    java.util.Objects.requireNonNull(view);
    java.util.Objects.requireNonNull(dragEvent);

    int action = dragEvent.getAction();
    Object localState = dragEvent.getLocalState();
    View view2 = null;
    if (localState instanceof View) {
      view2 = (View) localState;
    }
    if (view2 == null) {
      return false;
    }
    // Action codes follow DragEvent: 1 started, 3 drop, 4 ended, 5 entered, 6 exited.
    if (action == 1) {
      return dragEvent.getClipDescription().hasMimeType("text/plain");
    }
    if (action == 3) {
      float x = dragEvent.getX();
      dragEvent.getY();
      listener.onDrop(view2, target, x);
    } else if (action != 4) {
      if (action == 5) {
        ViewUtils.setBackgroundColorKeepPadding(ThemeColors.accent, view);
        view.invalidate();
      } else if (action == 6) {
        view.setBackgroundColor(0);
        view.invalidate();
      }
    } else {
      // When the drag ends, the dragged view is handed to showViewWithCallback and the target's
      // background is reset without losing its padding.
      IntentApiHelper.showViewWithCallback(view2, null);
      ViewUtils.setBackgroundColorKeepPadding(0, view);
    }
    return true;
  }
}
