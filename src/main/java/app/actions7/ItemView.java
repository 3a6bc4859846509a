/*
 * Wraps one menu view together with the menu it belongs to and the layer it sits on, and draws
 * icons into it in the way that view type supports. setIconResource builds an icon from a
 * resource, tinted by layer, and setImage3 picks between two ready drawables by menu type. Both
 * apply to an ImageView, to the icon of a GridButtonView, or as the top compound drawable of a
 * TextView, and only log for any other view.
 */
package app.actions7;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.layout.compose.ErrorReporter;
import app.context.ResourceUtils;
import app.graphics.ColorUtils;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import app.locus.util.AppHelpers;

import com.dradenia.android.library.androidCore.ui.views.GridButtonView;
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import weltatra.android.locus.R;

public final class ItemView {

    /**
     * Selects defaults: MENU_MAIN icons get DefaultOptions.DEFAULT, and setImage3 uses its second
     * drawable for MENU_MORE image views and MENU_MAIN text views.
     */
    public final MenuType menuType;

    /**
     * Layer whose ordinal picks the tint colour in setIconResource.
     */
    public final ItemLayer level;

    public final View view;

    /**
     * resId 0 falls back to the empty drawable. When tinted, PRIMARY uses the on-primary selector,
     * BACKGROUND the on-background one and ABOVE_MEDIA the above-media one; an unexpected ordinal
     * reports a failure and applies nothing.
     */
    public final void setIconResource(int resId, boolean tinted) {
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.resId = -1;
        Integer icon = resId;
        if (resId == 0) {
            icon = null;
        }
        iconBuilder.resId = icon != null ? icon.intValue() : R.drawable.var_empty;
        if (this.menuType == MenuType.MENU_MAIN) {
            iconBuilder.options = DefaultOptions.DEFAULT;
        }
        if (tinted) {
            switch (this.level.ordinal()) {
                case 0: {
                    iconBuilder.colorStateList = ResourceUtils.getColorStateListRes(R.color.color_on_primary_sel);
                    break;
                }
                case 1: {
                    iconBuilder.colorStateList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sel);
                    break;
                }
                case 2: {
                    iconBuilder.colorStateList = ResourceUtils.getColorStateListRes(R.color.color_on_view_above_media_sel);
                    break;
                }
                default: {
                    ErrorReporter.fail();
                    return;
                }
            }
        }
        View view = this.view;
        if (view instanceof ImageView) {
            iconBuilder.applyTo((ImageView) view);
            // Checkable buttons above media also get the primary colour with alpha 200 as their
            // checked colour.
            if (this.view instanceof ImageButtonCheckable && this.level == ItemLayer.ABOVE_MEDIA) {
                ImageButtonCheckable checkable = (ImageButtonCheckable) this.view;
                checkable.setCheckedColor(ColorUtils.withAlpha(ThemeColors.primary, 200));
                return;
            }
        } else if (view instanceof GridButtonView) {
            iconBuilder.applyTo(((GridButtonView) view).getIvIcon());
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawables(null, iconBuilder.buildDrawable(), null, null);
        } else {
            LogCategory category = LogCategory.CORE;
            // Warns only when the core log level priority is 5 or lower.
            if (category.level.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? (ILogger) LoggerDefault.INSTANCE : logger)
                        .warn(Logger.buildTag(category, null), "setViewImage(" + resId + ", " + tinted + "), unsupported view type", null);
            }
        }
    }

    /**
     * The first drawable is the default and the second is the alternate for the menu type; the
     * TextView path draws the chosen one into a bitmap and sets that as the top compound drawable.
     */
    public final void setImage3(Drawable drawable, Drawable drawable2) {
        MenuType menuType = MenuType.MENU_MORE;
        if (this.view instanceof ImageView) {
            if (this.menuType == menuType) {
                ((ImageView) this.view).setImageDrawable(drawable2);
            } else {
                ((ImageView) this.view).setImageDrawable(drawable);
            }
        } else if (this.view instanceof GridButtonView) {
            ImageView imageView = ((GridButtonView) this.view).getIvIcon();
            if (this.menuType == menuType) {
                imageView.setImageDrawable(drawable2);
            } else {
                imageView.setImageDrawable(drawable);
            }
        } else if (this.view instanceof TextView) {
            Drawable drawable3 = this.menuType == MenuType.MENU_MAIN ? drawable2 : drawable;
            Bitmap bitmap = AppHelpers.drawToBitmap(drawable3, DefaultOptions.DEFAULT);
            ((TextView) this.view).setCompoundDrawables(null, AppHelpers.createBitmapDrawable(bitmap, DefaultOptions.DEFAULT), null, null);
        } else {
            LogCategory category = LogCategory.CORE;
            // Logged only when the core log level priority is 2 or lower.
            if (category.level.priority <= 2) {
                ILogger logger = Logger.instance;
                ILogger target = logger == null ? (ILogger) LoggerDefault.INSTANCE : logger;
                String tag = Logger.buildTag(category, null);
                target.verbose(tag, "setImage(" + drawable + ", " + drawable2 + "), view:" + this.view + " - cannot set image");
            }
        }
    }

    public ItemView(View view, MenuType menuType, ItemLayer itemLayer) {
        this.view = view;
        this.menuType = menuType;
        this.level = itemLayer;
    }
}
