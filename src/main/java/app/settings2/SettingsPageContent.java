/*
 * Wraps a single SettingsActivity.showPageTabs call as a Function2 taking a Composer, with its six
 * content arguments held in fields. This lets it be passed where such a lambda is expected.
 */
package app.settings2;

import runtime.ComposerUtils;
import com.dradenia.locus.settings.SettingsPage;
import com.dradenia.locus.settings.ui.SettingsActivity;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

/**
 * Replays showPageTabs with the arguments captured at construction. obj2 is ignored, and the fixed
 * changed value ComposerUtils.updateChangedFlags(1) is passed.
 */
public final class SettingsPageContent implements kotlin.jvm.functions.Function2 {

    public final SettingsActivity activity;
    public final SettingsPage[] items;
    public final SettingsCategoryId page;
    public final boolean flag;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final PaddingValues modifier;
    /**
     * Passed as the Modifier argument of showPageTabs. The field named modifier holds the
     * PaddingValues instead.
     */
    public final androidx.compose.ui.Modifier state;

    public SettingsPageContent(SettingsActivity settingsActivity, SettingsPage[] settingsPageArr, SettingsCategoryId settingsCategoryId, boolean z5, kotlin.jvm.functions.Function1 function1, PaddingValues rememberPaddingValues, androidx.compose.ui.Modifier modifier2, int i) {
        this.activity = settingsActivity;
        this.items = settingsPageArr;
        this.page = settingsCategoryId;
        this.flag = z5;
        this.onSelect = function1;
        this.modifier = rememberPaddingValues;
        // state is assigned without "this.", which still refers to the field, because the
        // parameter is named modifier2.
        state = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj;
        int changed = ComposerUtils.updateChangedFlags(1);
        // Arguments go to showPageTabs in field order: pages, page, flag, onSelect, padding,
        // modifier.
        this.activity.showPageTabs(this.items, this.page, this.flag, this.onSelect, this.modifier, state, $composer, changed);
        return Unit.INSTANCE;
    }
}
