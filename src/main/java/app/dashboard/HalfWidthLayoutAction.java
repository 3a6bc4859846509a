/*
 * A Kotlin Function0 that, when invoked, sets the greatest height a LinearLayout may take under
 * ConstraintLayout constraints to half of DisplayUtils.screenHeight, then returns Unit. The screen
 * height is read at each call, so a later invoke uses whatever value DisplayUtils holds at that
 * time.
 */
package app.dashboard;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.context.DisplayUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class HalfWidthLayoutAction implements Function0 {
  public final int kind;

  public final LinearLayout layout;

  public HalfWidthLayoutAction(LinearLayout layout, int kind) {
    super();
    this.kind = kind;
    this.layout = layout;
  }

  /**
   * Every kind does the same thing: the dashboard container (a child of the main screen's
   * ConstraintLayout) is limited to half of DisplayUtils.screenHeight. Integer division drops
   * the remainder, so 1921 gives 960.
   */
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        Unit parcel = Unit.INSTANCE;
        LinearLayout layout = (LinearLayout)this.layout;

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The cast needs the layout's parent to be a ConstraintLayout, otherwise it throws
        // ClassCastException; a layout with no params yet throws NullPointerException on the next
        // line.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)layoutParams;
        // ConstraintLayout applies this cap only when the height is a match-constraint (0dp)
        // dimension; a screen height of 2400 gives a cap of 1200.
        params.matchConstraintMaxHeight = DisplayUtils.screenHeight / 2;

        return parcel;
      }
      case 1: {
        Unit parcel = Unit.INSTANCE;
        LinearLayout layout = (LinearLayout)this.layout;

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)layoutParams;
        params.matchConstraintMaxHeight = DisplayUtils.screenHeight / 2;

        return parcel;
      }
      case 2: {
        Unit parcel = Unit.INSTANCE;
        LinearLayout layout = (LinearLayout)this.layout;

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)layoutParams;
        params.matchConstraintMaxHeight = DisplayUtils.screenHeight / 2;

        return parcel;
      }
      default: {
        Unit parcel = Unit.INSTANCE;
        LinearLayout layout = (LinearLayout)this.layout;

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)layoutParams;
        params.matchConstraintMaxHeight = DisplayUtils.screenHeight / 2;

        return parcel;
      }
    }
  }
}
