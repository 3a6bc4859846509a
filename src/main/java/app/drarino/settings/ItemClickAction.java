/*
 * Click handler for a category row, where kind picks the action. With kind 0 the category is
 * added: it is appended to the view model's category preference unless already present, toggled
 * on, moved to the front of the shared history preference, and then the category results are reset
 * and the search query is cleared. With any other kind the category is removed from the category
 * list, and its id is removed from the selected-categories preference.
 */
package app.drarino.settings;

import kotlin.collections.CollectionsKt;
import drarino.DrariNoManager;
import app.dispatch3.AbstractPreference;
import app.drarino.request.Category2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ItemClickAction implements kotlin.jvm.functions.Function0 {

    public final DrariNoSettingsFragment owner;
    public final Category2 item;
    /**
     * 0 selects the add branch; every other value selects removal.
     */
    public final int kind;

    public ItemClickAction(DrariNoSettingsFragment fragment, Category2 category2, int i) {
        this.kind = i;
        this.owner = fragment;
        this.item = category2;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Category2 category2 = this.item;
        DrariNoSettingsFragment drariNoSettingsFragment = owner;
        switch (this.kind) {
            case 0:
                DrariNoSettingsViewModel viewModelCreateViewModel = drariNoSettingsFragment.createViewModel();
                category2.getClass();
                AbstractPreference abstractPreference = viewModelCreateViewModel.prefCategories;
                List currentValue = (List) abstractPreference.getCurrentValue();
                // The contains check keeps duplicates out. Clicking an already listed category
                // still toggles it and updates the history.
                if (!currentValue.contains(category2)) {
                    AbstractPreference.setValueWithDefaults(abstractPreference, CollectionsKt.plus(currentValue, category2), false, false, 14);
                }
                viewModelCreateViewModel.toggleCategory(category2, true);
                AbstractPreference abstractPreference2 = DrariNoManager.historyCategoriesPref;
                // Copied to a mutable list so the category can be removed and then reinserted at
                // index 0, moving an existing entry to the front instead of duplicating it. For
                // example, history [A, B, C] becomes [B, A, C] after clicking B.
                List historyList = CollectionsKt.toMutableList((Collection) abstractPreference2.getCurrentValue());
                historyList.remove(category2);
                historyList.add(0, category2);
                AbstractPreference.setValueWithDefaults(abstractPreference2, historyList, false, false, 14);
                viewModelCreateViewModel.categoryResults.reset();
                viewModelCreateViewModel.searchQuery.setValue("");
                return unit2;
            default:
                DrariNoSettingsViewModel viewModelCreateViewModel2 = drariNoSettingsFragment.createViewModel();
                category2.getClass();
                AbstractPreference abstractPreference3 = viewModelCreateViewModel2.prefCategories;
                // CollectionsKt.minus drops only the first equal element. If the category is
                // absent, the same contents are written back.
                AbstractPreference.setValueWithDefaults(abstractPreference3, CollectionsKt.minus((Iterable) abstractPreference3.getCurrentValue(), category2), false, false, 14);
                AbstractPreference abstractPreference4 = viewModelCreateViewModel2.prefSelectedCategories;
                String categoryId = category2.getId();
                abstractPreference4.getClass();
                categoryId.getClass();
                // Selected categories are stored as id strings, so the category's id is removed
                // rather than the Category2 object.
                AbstractPreference.setValueWithDefaults(abstractPreference4, CollectionsKt.minus((Iterable) abstractPreference4.getCurrentValue(), categoryId), false, false, 14);
                return unit2;
        }
    }
}
