/*
 * Plain ViewGroup.LayoutParams subclass whose three constructors pass fixed sizes, XML attributes
 * or another params object straight to the superclass.
 */
package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ViewLayoutParams extends ViewGroup.LayoutParams {
    public ViewLayoutParams(int width, int height) {
        super(width, height);
    }

    public ViewLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ViewLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
