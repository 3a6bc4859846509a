package ui.pager;

import android.view.View;
import android.view.ViewTreeObserver;

import app.saveable.ActionRunner;

import com.dradenia.android.library.androidCore.ui.pages.ViewPagerEx;

/**
 * Global layout listener that removes itself after a layout and then either tells a
 * {@link PageSelectionListener} about the {@link ViewPagerEx}, or runs an action once the view has a size.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  /**
   * kind 0: view is a ViewPagerEx and target an optional PageSelectionListener; any other kind:
   * target is an ActionRunner.
   */
  public final int kind;
  public final View view;
  public final Object target;

  public LayoutListener(View view, Object any, int kind) {
    this.kind = kind;
    this.view = view;
    this.target = any;
  }

  @Override
  public void onGlobalLayout() {
    switch (kind) {
      case 0:
        ViewPagerEx pager = (ViewPagerEx) view;
        // Removed before notifying, so the listener fires only once per registration.
        pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        PageSelectionListener listener = (PageSelectionListener) target;
        if (listener != null) {
          listener.onPagerAttached(pager);
        }
        return;
      default:
        // While the view measures 0 by 0 the listener stays registered and waits for a later
        // layout.
        if (view.getMeasuredWidth() > 0 || view.getMeasuredHeight() > 0) {
          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          ((ActionRunner) target).invoke();
        }
    }
  }
}
