/*
 * Pairs a dashboard variable with a value provider and turns the pair into a list item. The item's
 * id is the variable id, and its title and icon come from the variable definitions or, failing
 * that, from the action registry. The item's payload is the builder itself.
 */
package app.screen;

import weltatra.android.locus.R;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;

import app.listing.ListItemParams;

import app.dashboard3.VariableDef;
import variables.VariableDefs;

import kotlin.jvm.functions.Function3;

public final class TrainingListItemBuilder {
    public final Function3 provider;
    public final VariableDef trainingEvent;

    public TrainingListItemBuilder(VariableDef variable, Function3 valueProvider) {
        this.provider = valueProvider;
        // getClass() fails fast when the variable is null.
        variable.getClass();
        this.trainingEvent = variable;
    }

    public final ListItemParams buildItem() {
        VariableDef variable = this.trainingEvent;
        int id;
        id = variable.id;
        long actionId;
        actionId = id;

        ListItemParams item = new ListItemParams(actionId);
        String title;
        // Title lookup order: the definition's source text, then the registered action's title
        // with badge, and otherwise the placeholder "T:Missing!".
        VariableDef definition = VariableDefs.findById(id);
        if (definition != null) {
            title = definition.source.getText();
        } else {
            ActionItem action = ActionRegistry2.getAction(actionId);
            if (action != null) {
                title = action.getTitleWithBadge().toString();
                if (title == null) {
                    title = "T:Missing!";
                }
            } else {
                title = "T:Missing!";
            }
        }

        item.setTitle(title);
        int iconId = variable.id;
        // Icon lookup follows the same order and falls back to the var_empty drawable.
        definition = VariableDefs.findById(iconId);

        int icon;
        if (definition != null) {
            icon = definition.handler.getResId();
        } else {
            ActionItem iconAction = ActionRegistry2.getAction(iconId);
            if (iconAction != null) {
                icon = iconAction.iconRes;
            } else {
                icon = R.drawable.var_empty;
            }
        }

        item.extra = icon;
        // The item carries this builder, so code that handles the item can reach both the variable
        // and its provider.
        item.payload = this;
        return item;
    }
}
