package svg.render;

import android.graphics.Matrix;

/**
 * Group node that stores whatever Matrix it is given as its transform, reporting the tag name
 * "group".
 */
public class Group2 extends SvgGroupBase implements Transformable {
   
   public Matrix transform;

   @Override
   public final void setTransform(Matrix transform) {
      this.transform = transform;
   }

   @Override
   public String getTagName() {
      return "group";
   }
}
