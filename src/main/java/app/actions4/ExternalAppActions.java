/*
 * Turns a list item that wraps an external app's Intent into a registered menu action.
 * addActionExternal reads the Intent from item.payload and an optional Bitmap icon from
 * item.extra. It derives a numeric action id from the target class and builds an ActionItem that
 * dispatches the Intent. It then picks light and dark icons from the icon's average color,
 * registers the action in ActionRegistry2 and writes the id into the callback Holder. Items whose
 * Intent has no component are only logged, and the two static icon holders are not read here.
 */
package app.actions4;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dispatch7.Dispatcher;
import app.graphics.ColorUtils;
import app.holder.Holder;
import app.listing.ListItemParams;
import app.locus.util.AppHelpers;
import app.ui4.ViewUtils;

import weltatra.android.locus.R;

public final class ExternalAppActions {
    public static Holder defaultIconNormal = new Holder(null);
    public static Holder defaultIconTinted = new Holder(null);

    public static void addActionExternal(ListItemParams item, Holder callback) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        Intent handler = (Intent) item.payload;
        // A component is required because both the numeric id and externalId come from it; without
        // one nothing is registered and callback is never set.
        if (handler != null && handler.getComponent() != null) {
            ComponentName component = handler.getComponent();
            String className = component.getClassName();
            // stable action id in range 10200..10599 derived from the target class
            long actionId = Math.abs(app.ui.helpers.AppHelpers.sha1Hex(className).hashCode()) % 400L + 10200L;
            ComponentName component2 = handler.getComponent();
            String packageName = component2.getPackageName();
            // externalId depends only on the package, so two activities of one app share it while
            // their numeric ids can differ.
            String externalId = "external_".concat(packageName);
            CharSequence charSequence = ViewUtils.toDisplayTextDefault(item.title);
            Dispatcher dispatcher = new Dispatcher(handler, 19);
            CharSequence charSequence2 = charSequence;
            ActionItem targetAction = new ActionItem(externalId, charSequence2, R.string.function_from_external_app,
                    dispatcher, null, null, null, 64);
            Bitmap icon = (Bitmap) item.extra;
            if (icon != null && icon.getConfig() != null) {
                int argb = ColorUtils.averageColor(icon, false);
                // Only an average of exactly opaque black or exactly opaque white gets a tinted
                // counterpart; any other color uses the original bitmap for both themes.
                if (argb != Color.BLACK) {
                    if (argb != Color.WHITE) {
                        targetAction.iconLight = targetAction.iconDark = AppHelpers.createBitmapDrawable(icon, null);
                    } else {
                        // white icon: tint a copy black
                        Bitmap.Config config2 = icon.getConfig();
                        // A separate mutable copy backs the tinted drawable, so the drawable built
                        // from the original icon for iconLight stays untinted.
                        Bitmap bitmap = icon.copy(config2, true);
                        Drawable display2 = AppHelpers.createBitmapDrawable(bitmap, null);
                        // mutate() before setColorFilter keeps the filter on this drawable
                        // instance rather than on state it may share with other drawables.
                        display2.mutate();
                        display2.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                        targetAction.iconDark = display2;
                        targetAction.iconLight = AppHelpers.createBitmapDrawable(icon, null);
                    }
                } else {
                    // black icon: tint a copy white
                    Bitmap.Config config = icon.getConfig();
                    // Here the original serves iconDark and the white-tinted copy (-1 is opaque
                    // white) serves iconLight, the reverse of the white-icon branch.
                    Bitmap bitmap = icon.copy(config, true);
                    Drawable drawable = AppHelpers.createBitmapDrawable(bitmap, null);
                    targetAction.iconDark = AppHelpers.createBitmapDrawable(icon, null);
                    drawable.mutate();
                    drawable.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                    targetAction.iconLight = drawable;
                }
            } else {
                // Reached for a null icon or one with no config; the warning is logged only when
                // the CORE category allows level 5, and the action is still registered with both
                // icons cleared.
                LogCategory category2 = LogCategory.CORE;
                if (category2.settings.minLevel <= 5) {
                    ILogger customLogger = Logger.instance;
                    ILogger logger2 = customLogger != null ? customLogger : defaultLogger;
                    String tag = Logger.buildTag(category2, null);
                    Bitmap.Config config3 = icon != null ? icon.getConfig() : null;
                    logger2.warn(tag,
                            "setImage(" + icon + "), attempt to set invalid image, config: " + config3,
                            null);
                }
                targetAction.iconDark = null;
                targetAction.iconLight = null;
            }
            // Registration happens for every item that has a component, with or without icons,
            // before the id is handed back through callback.
            ActionRegistry2.registerAction(actionId, targetAction);
            callback.set(actionId);
            return;
        }
        LogCategory category = LogCategory.CORE;
        if (category.settings.minLevel <= 5) {
            ILogger logger = Logger.instance;
            (logger != null ? logger : defaultLogger).warn(Logger.buildTag(category, null),
                    "addActionExternal(" + item + ", " + callback + "), invalid item", null);
        }
    }
}
