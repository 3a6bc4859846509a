/*
 * Margin-aware layout parameters for chip children; each constructor passes a width and height,
 * XML attributes, or existing parameters straight to ViewGroup.MarginLayoutParams.
 */
package ui.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ChipLayoutParams extends ViewGroup.MarginLayoutParams {
    public ChipLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public ChipLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
