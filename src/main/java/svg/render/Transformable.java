/*
 * Contract for objects that take an Android Matrix as their transform.
 */
package svg.render;

import android.graphics.Matrix;

public interface Transformable {
   void setTransform(Matrix matrix);
}
