package callbacks;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Sheet callback of an edge-to-edge sheet dialog (app.bottomsheet.SheetDialog). The dialog's window
 * draws behind a transparent status bar, so once the sheet is dragged or expanded up into the status
 * bar area its content would slide under the bar. While the sheet's top edge is inside that area
 * the sheet gets extra top padding that keeps its content below the bar, and the status bar icons
 * are switched to contrast with the sheet's own background. When the sheet moves back below the
 * bar the original padding and the window's own icon appearance return.
 * <p>
 * One instance belongs to one set of window insets: a new insets dispatch replaces it (see
 * {@link EdgeToEdgeInsetsListener}).
 */
public final class EdgeToEdgeCallback extends BottomSheetBehavior.BottomSheetCallback {

    private final View sheet;

    /** Height of the status bar area (status bar or display cutout, the larger) in px. */
    private final int topInset;

    /** The sheet's top padding before this callback touched it. */
    private final int originalPaddingTop;

    /**
     * Whether the sheet's background is a light colour (dark icons needed over it), or null when the
     * background colour cannot be read: then the window's own appearance is kept.
     */
    private final Boolean lightSheet;

    private Window window;

    /** The window's own light-status-bar appearance, read when the window is applied. */
    private boolean windowLightStatusBars;

    public EdgeToEdgeCallback(View sheet, WindowInsetsCompat insets) {
        this.sheet = sheet;
        this.topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                | WindowInsetsCompat.Type.displayCutout()).top;
        this.originalPaddingTop = sheet.getPaddingTop();
        Integer color = backgroundColor(sheet);
        this.lightSheet = color == null ? null : MaterialColors.isColorLight(color);
    }

    /**
     * Binds the callback to the dialog's window (when it is attached) and brings padding and
     * status bar icons in line with the sheet's current position. A different window, or null
     * (when the dialog is detached or this callback is replaced), first gets back the icon
     * appearance it had, and the sheet its original padding.
     */
    public void applyToWindow(Window window) {
        if (window != this.window) {
            if (this.window != null) {
                setLightStatusBars(this.window, windowLightStatusBars);
                setTopPadding(originalPaddingTop);
            }
            this.window = window;
            if (window != null) {
                windowLightStatusBars = controller(window).isAppearanceLightStatusBars();
            }
        }
        if (window != null && sheet.isLaidOut()) {
            update(sheet);
        }
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        update(bottomSheet);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        update(bottomSheet);
    }

    /**
     * The part of the status bar area the sheet covers (its top edge above the inset line) is
     * added to the sheet's top padding.
     */
    private void update(View bottomSheet) {
        int top = bottomSheet.getTop();
        boolean underStatusBar = top < topInset;
        setTopPadding(underStatusBar ? originalPaddingTop + (topInset - top) : originalPaddingTop);
        Window w = window;
        if (w != null) {
            boolean light = underStatusBar && lightSheet != null ? lightSheet : windowLightStatusBars;
            setLightStatusBars(w, light);
        }
    }

    private void setTopPadding(int paddingTop) {
        // Only a real change requests a new layout, so the layout that follows does not loop.
        if (sheet.getPaddingTop() != paddingTop) {
            sheet.setPadding(sheet.getPaddingLeft(), paddingTop, sheet.getPaddingRight(),
                    sheet.getPaddingBottom());
        }
    }

    private static void setLightStatusBars(Window window, boolean light) {
        WindowInsetsControllerCompat c = controller(window);
        if (c.isAppearanceLightStatusBars() != light) {
            c.setAppearanceLightStatusBars(light);
        }
    }

    private static WindowInsetsControllerCompat controller(Window window) {
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }

    /**
     * The sheet's fill colour: a material shape background's fill, a plain colour background, or
     * the background tint; null when none of them gives one.
     */
    private static Integer backgroundColor(View view) {
        Drawable background = view.getBackground();
        ColorStateList list = null;
        if (background instanceof MaterialShapeDrawable) {
            list = ((MaterialShapeDrawable) background).getFillColor();
        } else if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        if (list == null) {
            list = ViewCompat.getBackgroundTintList(view);
        }
        return list == null ? null : list.getDefaultColor();
    }
}
