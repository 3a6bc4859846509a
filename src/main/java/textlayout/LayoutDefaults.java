package textlayout;

import android.text.Layout;

/**
 * Default values for text layout operations.
 */
public abstract class LayoutDefaults {
    /**
     * ALIGN_NORMAL follows paragraph direction: left for LTR text and right for RTL text.
     */
    public static final Layout.Alignment defaultAlignment = Layout.Alignment.ALIGN_NORMAL;
}
