/*
 * PopupWindow subclass that only forwards two constructors; SliderLayer uses the one taking a
 * content view and a size.
 */
package app.activity2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public final class SliderPopupWindow extends PopupWindow {

    public SliderPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
    public SliderPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
