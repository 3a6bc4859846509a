/*
 * Gives a ShapeableImageView the outline of a MaterialShapeDrawable. When J0 is null the method
 * returns and leaves the outline unchanged. Otherwise it builds the drawable from J0 if I0 is
 * empty, bounds it by e rounded into outlineRect, and copies that drawable's outline.
 */
package ui.shape;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import shape.MaterialShapeDrawable;

/**
 * Outline provider that gives a {@link ShapeableImageView} the outline of its shape.
 */
public final class ShapeOutlineProvider extends ViewOutlineProvider {
  public final ShapeableImageView shapeView;
  /**
   * Reused on every call, so no new Rect is allocated for each outline request.
   */
  public final Rect outlineRect = new Rect();

  public ShapeOutlineProvider(ShapeableImageView shapeableImageView) {
    this.shapeView = shapeableImageView;
  }

  @Override
  public void getOutline(View view, Outline outline) {
    if (shapeView.J0 == null) {
      return;
    }
    if (shapeView.I0 == null) {
      shapeView.I0 = new MaterialShapeDrawable(shapeView.J0);
    }
    shapeView.e.round(outlineRect);
    shapeView.I0.setBounds(outlineRect);

    shapeView.I0.getOutline(outline);
  }
}
