package app.settings2;

import com.dradenia.locus.settings.SettingsPage;
import com.dradenia.locus.settings.ui.SettingsActivity;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import app.layout.compose.x1_2;

import app.values.z_2;

/**
 * Replays showPageTabs with the arguments captured at construction. obj2 is ignored, and the fixed
 * changed value g3.r_2.G(1) is passed.
 */
public final class SettingsPageContent implements uk0.n_2 {

    public final SettingsActivity activity;
    public final SettingsPage[] items;
    public final SettingsCategoryId page;
    public final boolean flag;
    public final uk0.k_2 onSelect;
    /**
     * Holds the padding from rememberPaddingValues, while state holds the modifier. The
     * constructor's trailing int is not stored.
     */
    public final x1_2 modifier;
    public final w3.o_2 state;

    public SettingsPageContent(SettingsActivity settingsActivity, SettingsPage[] settingsPageArr, SettingsCategoryId settingsCategoryId, boolean z5, uk0.k_2 function1, x1_2 rememberPaddingValues, w3.o_2 modifier2, int i) {
        this.activity = settingsActivity;
        this.items = settingsPageArr;
        this.page = settingsCategoryId;
        this.flag = z5;
        this.onSelect = function1;
        this.modifier = rememberPaddingValues;
        state = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g3.l_2 $composer = (g3.l_2) obj;
        int i = SettingsActivity.$stable;
        int changed = g3.r_2.G(1);
        this.activity.showPageTabs(this.items, this.page, this.flag, this.onSelect, this.modifier, state, $composer, changed);
        return z_2.a;
    }
}
