/*
 * A no-argument callback that passes a settings page to a navigation function and always returns
 * Unit. With classId 0 it sends a SettingsCategoryId built from the page id. Any other classId
 * sends the page object itself.
 */
package com.dradenia.locus.settings;

import com.dradenia.locus.settings.ui.SettingsCategoryId;

import kotlin.Unit;

public final class CategoryClickAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1 onMoveToCategory;
    public final SettingsPage page;
    public final int classId;

    public CategoryClickAction(kotlin.jvm.functions.Function1 function1, SettingsPage settingsPage, int i) {
        this.classId = i;
        this.onMoveToCategory = function1;
        this.page = settingsPage;
    }

    @Override
    public final Object invoke() {
        int i = this.classId;
        Unit unit = Unit.INSTANCE;
        SettingsPage page = this.page;
        kotlin.jvm.functions.Function1 onMoveToCategory = this.onMoveToCategory;
        // classId picks the argument's type: 0 sends a SettingsCategoryId made from page.id with a
        // null second part, and any other value sends the SettingsPage. The raw Function1 receives
        // whichever type is chosen.
        switch (i) {
            case 0:
                onMoveToCategory.invoke(new SettingsCategoryId(page.id, null));
                break;
            default:
                onMoveToCategory.invoke(page);
                break;
        }
        return unit;
    }
}
