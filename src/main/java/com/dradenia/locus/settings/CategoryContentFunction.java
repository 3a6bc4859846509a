/*
 * A two-argument callback that calls SettingsContentRenderer.renderCategory again with the
 * navigator, category, back-click function, padding and modifier it captured. The Composer comes
 * from the first argument. The second argument is unboxed but not used. The stored changed flags
 * get their lowest bit set and go through ComposerUtils.updateChangedFlags, while defaults is
 * passed on unchanged. Every classId value leads to the same call.
 */
package com.dradenia.locus.settings;

import runtime.ComposerUtils;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import androidx.fragment.app.FragmentActivity;
import app.dialog.BaseDrawerActivity;

public final class CategoryContentFunction implements kotlin.jvm.functions.Function2 {
    /**
     * These are the changed-flag bits from the first call. invoke sets their lowest bit before
     * passing them on.
     */
    public final int changed;
    /**
     * The default-parameter bits are passed to renderCategory exactly as stored.
     */
    public final int defaults;
    public final SettingsCategoryId category;
    public final PaddingValues stateHolder;
    // from its callers: SettingsContentRenderer builds it with its BaseDrawerActivity and renderCategory takes that type
    public final BaseDrawerActivity navigator;
    /**
     * classId only chooses a branch of the switch in invoke. Cases 0, 1 and default make the
     * identical call, so the value does not change what happens.
     */
    public final int classId;
    public final kotlin.jvm.functions.Function1 onBackClick;
    public final androidx.compose.ui.Modifier modifier;

    public CategoryContentFunction(BaseDrawerActivity navigator, SettingsCategoryId settingsCategoryId, kotlin.jvm.functions.Function1 function1, PaddingValues stateHolder, androidx.compose.ui.Modifier modifier, int i, int i2, int i3) {
        this.classId = i3;
        this.navigator = navigator;
        this.category = settingsCategoryId;
        this.onBackClick = function1;
        this.stateHolder = stateHolder;
        this.modifier = modifier;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        Unit unit = Unit.INSTANCE;
        int i2 = this.changed;
        switch (i) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                // The lowest bit is ORed in before the update. For example, changed 4 goes in as
                // 5, and changed 5 stays 5.
                int updateChangedFlags = ComposerUtils.updateChangedFlags(i2 | 1);
                SettingsContentRenderer.renderCategory(this.navigator, this.category, this.onBackClick, this.stateHolder, this.modifier, composer, updateChangedFlags, this.defaults);
                return unit;
            }
            case 1: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = ComposerUtils.updateChangedFlags(i2 | 1);
                SettingsContentRenderer.renderCategory(this.navigator, this.category, this.onBackClick, this.stateHolder, this.modifier, composer2, updateChangedFlags2, this.defaults);
                return unit;
            }
            default: {
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags3 = ComposerUtils.updateChangedFlags(i2 | 1);
                SettingsContentRenderer.renderCategory(this.navigator, this.category, this.onBackClick, this.stateHolder, this.modifier, composer3, updateChangedFlags3, this.defaults);
                return unit;
            }
        }
    }
}
