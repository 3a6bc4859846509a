package com.dradenia.locus.settings;

import com.dradenia.locus.settings.ui.SettingsCategoryId;

import app.values.z_2;

public final class CategoryClickAction implements uk0.a_2 {
    public final uk0.k_2 onMoveToCategory;
    public final SettingsPage page;
    public final int classId;

    public CategoryClickAction(uk0.k_2 function1, SettingsPage settingsPage, int i) {
        this.classId = i;
        this.onMoveToCategory = function1;
        this.page = settingsPage;
    }

    @Override
    public final Object invoke() {
        int i = this.classId;
        z_2 unit = z_2.a;
        SettingsPage page = this.page;
        uk0.k_2 onMoveToCategory = this.onMoveToCategory;
        // classId 0 sends a new SettingsCategoryId built from the page id with a null second
        // argument. Any other value sends the page itself, so the callback must accept both types.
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
