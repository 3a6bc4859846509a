/*
 * Builds a dashboard item view for one variable and then configures it. Kind 0 takes a Context and
 * picks the view setup by checking the stored style object: first against DashboardAddState.ADD,
 * then TrackStatsStyle, then OnMediaStyle. For a TrackStatsStyle, kind 0 hands
 * DashboardBinder.createItem a second instance with kind 1, which receives the created item. That
 * instance resolves an icon for the variable code and sets text size, size mode and frame. Because
 * it casts the style to TrackStatsStyle, the configuring kind only works with that style.
 */
package app.dashboard.edit;

import android.content.Context;
import android.view.ViewGroup;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dashboard3.VariableDef;
import app.dashboard5.DashboardBinder;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.holder.AppUtils;
import app.layout.compose.ErrorReporter;
import app.ui.lambdas.StyleLambda;
import app.ui4.ViewUtils;
import app.ui8.DashboardActionLambda;
import app.variables.VariableRegistry;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasic;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

import ui.units.UnitDistance;

public final class DashboardItemLambda implements Function1 {

    // 0 creates the item view, any other value configures the created item.
    public final int kind;
    public final VariableDef item;
    public final AppUtils style;

    public DashboardItemLambda(VariableDef variableDef, AppUtils appUtils, int i) {
        this.kind = i;
        this.item = variableDef;
        this.style = appUtils;
    }

    @Override
    public final Object invoke(Object p0) {
        DashboardItemBasicView dashboardItemBasicView;
        switch (this.kind) {
            case 0:
                Context addItem = (Context) p0;
                UnitDistance unitDistance = DashboardBinder.cachedUnit;
                VariableDef item = this.item;
                int i = item.id;
                AppUtils appUtils = this.style;
                // ADD is compared by equals before the instanceof checks, so it takes priority
                // over both style classes.
                if (appUtils.equals(DashboardAddState.ADD)) {
                    dashboardItemBasicView = new DashboardItemBasicView(addItem);
                    DashboardActionLambda super_createItem = new DashboardActionLambda(18.0f, i, addItem);
                    DashboardBinder.createItem(dashboardItemBasicView, i, super_createItem);
                    // The background is first taken from the theme's selectableItemBackground
                    // attribute, then set to null through a helper that keeps the padding, and
                    // clicking is turned off.
                    ViewUtils.setBackgroundFromAttr(android.R.attr.selectableItemBackground, dashboardItemBasicView);
                    dashboardItemBasicView.setClickable(false);
                    ViewUtils.setBackgroundKeepPadding(dashboardItemBasicView, null);
                } else if (appUtils instanceof TrackStatsStyle) {
                    dashboardItemBasicView = new DashboardItemBasicView(addItem);
                    // Passes a kind-1 copy with the same variable and style, so the configuring
                    // branch below runs on the created item.
                    DashboardBinder.createItem(dashboardItemBasicView, i, new DashboardItemLambda(item, appUtils, 1));
                } else if (appUtils instanceof OnMediaStyle) {
                    dashboardItemBasicView = new DashboardItemBasicView(addItem);
                    // Both -2 values are ViewGroup.LayoutParams.WRAP_CONTENT, so the view takes
                    // its content's width and height.
                    dashboardItemBasicView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    DashboardBinder.createItem(dashboardItemBasicView, i, new StyleLambda(appUtils, 12));
                } else {
                    // A style that matches none of the three checks is reported and produces a
                    // null view.
                    ErrorReporter.report();
                    dashboardItemBasicView = null;
                }
                return dashboardItemBasicView;
            default:
                DashboardItemBasic createItem = (DashboardItemBasic) p0;
                UnitDistance unitDistance2 = DashboardBinder.cachedUnit;
                int i5 = this.item.id;
                ArrayList extensions = VariableDef.extensions;
                // The icon is looked up first in VariableRegistry, then in ActionRegistry2, and
                // falls back to var_empty when neither knows the code.
                VariableDef definition = VariableRegistry.getByCode(i5);
                Integer iconRes = definition != null ? Integer.valueOf(definition.info.iconRes) : null;
                // The action registry is consulted only when no definition exists. A definition
                // whose iconRes is 0 still counts as found, so that 0 is carried on to the zero
                // check below.
                if (iconRes == null) {
                    Object lock = ActionRegistry2.LOCK;
                    ActionItem action = ActionRegistry2.getAction(i5);
                    iconRes = action != null ? Integer.valueOf(action.iconRes) : null;
                    if (iconRes == null) {
                        iconRes = Integer.valueOf(R.drawable.var_empty);
                    }
                }
                IconBuilder icon = new IconBuilder();
                icon.resId = -1;
                Integer num;
                // A resource id of 0 also falls back to var_empty. For example, a definition with
                // iconRes 0 skips the action lookup, becomes null here and ends as var_empty.
                if (iconRes.intValue() != 0) {
                    num = iconRes;
                } else {
                    num = null;
                }
                if (num != null) {
                    icon.resId = num.intValue();
                } else {
                    icon.resId = R.drawable.var_empty;
                }
                icon.options = DefaultOptions.DEFAULT;
                // The icon must be fully set before applyColors reads it; null is passed as the
                // third argument.
                DashboardBinder.applyColors(createItem, icon, null);
                createItem.textSize = 16.0f;
                // slim selects size mode 1, otherwise 3; this cast throws ClassCastException if
                // the style is not a TrackStatsStyle.
                createItem.sizeMode = !((TrackStatsStyle) this.style).slim ? 3 : 1;
                createItem.showFrame = false;
                return Unit.INSTANCE;
        }
    }
}
