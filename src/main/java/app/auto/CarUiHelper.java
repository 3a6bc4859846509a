/*
 * Static helpers that build Android for Cars UI pieces: a list row bound to a boolean preference
 * with a toggle, an action that carries only an icon, and an icon taken from a drawable resource
 * with an optional tint and set on an action builder.
 */
package app.auto;

import android.content.Context;

import androidx.car.app.model.Action;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Row;
import androidx.car.app.model.Toggle;
import androidx.core.graphics.drawable.IconCompat;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import kotlin.jvm.functions.Function1;
import app.auto.screens.MapSelectionLambda;
import app.context.AppContextHolder;
import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;

public abstract class CarUiHelper {

    /**
     * The title comes from the preference's value text and the second text line from
     * buildSummary(false), or an empty string when that is null. The toggle starts checked to
     * match the stored value, and its listener is a MapSelectionLambda built from 17, the
     * preference and the screen function.
     */
    public static final void addToggleRow(ItemList.Builder builder, PrefBoolean pref, Function1 screen) {
        Row.Builder rowBuilder = new Row.Builder().setTitle(RichTextComponents.toSpannableString(pref.getPrefValue()));
        AnnotatedText description = pref.buildSummary(false);
        builder.addItem(rowBuilder.addText(description != null ? RichTextComponents.toSpannableString(description) : "")
                .setToggle(new Toggle.Builder(new MapSelectionLambda(17, pref, screen))
                        .setChecked((Boolean) pref.getValue())
                        .build())
                .build());
    }

    /**
     * No title or click listener is set, so the action carries only the icon.
     */
    public static final Action createAppAction(CarIcon icon) {
        Action.Builder builder = new Action.Builder();
        builder.setIcon(icon);
        return builder.build();
    }

    public static final void setActionIcon(Action.Builder builder, int resId, CarColor tint) {
        // Resources and the package name come from the application context, not from a car
        // context.
        Context context = AppContextHolder.getApp();
        IconCompat icon = IconCompat.createWithResource(context.getResources(), context.getPackageName(), resId);
        CarIcon.Builder iconBuilder = new CarIcon.Builder(icon);
        // A null tint leaves the icon in its own colours.
        if (tint != null) {
            iconBuilder.setTint(tint);
        }
        builder.setIcon(iconBuilder.build());
    }
}
