/*
 * Base for gradient elements. It holds transform, spread and href settings and accepts only
 * GradientStop children.
 */
package svg.render;

import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public abstract class GradientElement extends SvgElement implements SvgContainer {
   public Boolean visible;
   public Matrix transform;
   public int spreadMethod;
   public String href;
   /**
    * getChildren returns this same list, so changes made through it change the element's children.
    */
   public ArrayList children = new ArrayList();

   @Override
   public final void addChild(SvgNode elem) throws SneakyException {
      if(elem instanceof GradientStop) {
         this.children.add(elem);
      } else {
         // The message uses the element's toString, which for an SvgElement is its tag name.
         throw new SneakyException("Gradient elements cannot contain " + elem + " elements.");
      }
   }

   @Override
   public final List getChildren() {
      return this.children;
   }
}
