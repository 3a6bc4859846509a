/*
 * Holds a mutable left/top pixel position, set from a view's current layout, from dimension
 * resources or from plain numbers.
 */
package svg.render;

import android.view.View;

import app.context.ResourceUtils;

import app.maps.internal.BaseViewHolder;

import weltatra.android.locus.R;

public final class ViewBounds {

    public int left;
    public int top;

    /**
     * Copies only the left and top edges of the holder's view, so the view must already be laid
     * out for these to be meaningful.
     */
    public void setBoundsFrom(BaseViewHolder bh) {
        View v = bh.view;
        this.left = v.getLeft();
        top = v.getTop();
        v.getRight();
        v.getBottom();
    }

    /**
     * Defaults come from resources, converted to pixels: left uses the toolbar button minimum
     * width and top uses the toolbar default height.
     */
    public ViewBounds() {
        left = ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width);
        top = ResourceUtils.getDimenPixels(R.dimen.toolbar_default_height);
    }

  public ViewBounds( int l, int t ){
      left =l ;
      top =t ;
  }
  /**
   * The first argument is ignored; only l and t are stored.
   */
  public ViewBounds(Object c, int l, int t){
      left =l ;
      top =t ;
  }

    /**
     * The single argument becomes top, while left is always set to 2.
     */
    public ViewBounds(int i) {
        top=i;
        left =2;
    }

    public ViewBounds(int first, int second, int third) {
    }

}
