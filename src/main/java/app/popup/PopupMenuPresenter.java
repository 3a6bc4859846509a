/*
 * Owns the PopupWindow behind a popup menu and the sizing values used when it is measured and
 * placed. The constructor styles the window as a focusable popup menu, reads minimum and maximum
 * widths from dimensions, derives a 56 dp width unit, and takes default offsets from the theme's
 * list-popup attributes. A static initializer looks up two non-public PopupWindow methods once per
 * process; either field stays null when lookup fails, and callers must check before invoking.
 * anchorView and adapter are filled in from outside before measuring.
 */
package app.popup;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.PopupWindow;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.DisplayUtils;
import app.context.ResourceUtils;

import java.lang.reflect.Method;

import weltatra.android.locus.R;

public final class PopupMenuPresenter {
    public final Context context;
    public final PopupWindow popupWindow;

    public static final Method setClipToScreenEnabledMethod;
    public static final Method getMaxAvailableHeightMethod;
    /**
     * Must be non-null before the menu is shown; PopupMenuHelper.show raises an illegal-state
     * error otherwise.
     */
    public View anchorView;
    public PopupListAdapter adapter;
    public int horizontalOffset;
    public int verticalOffset;
    public final int maxWidth;
    public final int minWidth;
    /**
     * Width unit rather than spacing: measured popup widths are rounded up to a multiple of this
     * 56 dp value.
     */
    public final int itemSpacing;

    public PopupMenuPresenter(Context context) {
        context.getClass();
        this.context = context;
        this.popupWindow = new PopupWindow(this.context, null, R.attr.popupMenuStyle);
        // Mode 1 asks the window to keep the input method available while it is showing.
        this.popupWindow.setInputMethodMode(1);
        this.popupWindow.setFocusable(true);
        this.maxWidth = ResourceUtils.getDimenPixels(R.dimen.popup_menu_max_width);
        this.minWidth = ResourceUtils.getDimenPixels(R.dimen.popup_menu_min_width);
        float dpPx = DisplayUtils.getDpPixels2(56.0f);
        this.itemSpacing = (int) dpPx;
        TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.ListPopupWindow, 0, 0);
        attributes.getClass();
        // Offsets start at zero, so a theme lacking attribute 0 or 1 leaves that offset at 0.
        this.horizontalOffset = attributes.getDimensionPixelOffset(0, this.horizontalOffset);
        this.verticalOffset = attributes.getDimensionPixelOffset(1, this.verticalOffset);
        // The TypedArray is recycled right after the two reads; no attribute is read from it
        // later.
        attributes.recycle();
    }

    static {
        Method setClipMethod = null;
        Method maxHeightMethod = null;
        ILogger logger = LoggerDefault.INSTANCE;
        // Each lookup has its own try block so a missing clip method does not prevent the height
        // method from being found.
        try {
            Class<Boolean> booleanType = Boolean.TYPE;
            setClipMethod = PopupWindow.class.getDeclaredMethod("setClipToScreenEnabled", booleanType);
        } catch (NoSuchMethodException e) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 4) {
                ILogger instance = Logger.instance;
                if (instance == null) {
                    instance = logger;
                }
                String tag = Logger.buildTag(category, null);
                instance.info(tag, "Could not find method setClipToScreenEnabled() on PopupWindow.");
            }
        }
        setClipToScreenEnabledMethod = setClipMethod;
        try {
            Class<Boolean> booleanType = Boolean.TYPE;
            maxHeightMethod = PopupWindow.class.getDeclaredMethod("getMaxAvailableHeight", View.class, Integer.TYPE, booleanType);
        } catch (NoSuchMethodException e) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 4) {
                ILogger instance = Logger.instance;
                if (instance == null) {
                    instance = logger;
                }
                String tag = Logger.buildTag(category, null);
                instance.info(tag, "Could not find method getMaxAvailableHeight(View, int, boolean) on PopupWindow.");
            }
        }
        getMaxAvailableHeightMethod = maxHeightMethod;
    }
}
