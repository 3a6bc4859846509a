package com.dradenia.locus.settings;

import com.dradenia.locus.settings.ui.SettingsCategoryId;

import app.layout.compose.v1_2;

import app.values.z_2;

import app.dispatch6.y_2;

/**
 * Forwards the captured arguments to SettingsContentRenderer.renderCategory. obj must be the
 * composer and obj2 an Integer, or the casts throw.
 */
public final class CategoryContentFunction implements uk0.n_2 {
    public final int changed;
    public final int defaults;
    public final SettingsCategoryId category;
    public final v1_2 stateHolder;
    public final y_2 navigator;
    public final int classId;
    public final uk0.k_2 onBackClick;
    public final w3.o_2 modifier;

    public CategoryContentFunction(y_2 navigator, SettingsCategoryId settingsCategoryId, uk0.k_2 function1, v1_2 stateHolder, w3.o_2 modifier, int i, int i2, int i3) {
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
        // Every classId branch makes the same call, so classId does not change what is rendered.
        int i = this.classId;
        z_2 unit = z_2.a;
        int i2 = this.changed;
        switch (i) {
            case 0: {
                g3.l_2 composer = (g3.l_2) obj;
                ((Integer) obj2).intValue();
                // The low bit is forced on in the changed flags before they are passed on.
                // defaults is forwarded unchanged.
                int updateChangedFlags = g3.r_2.G(i2 | 1);
                SettingsContentRenderer.renderCategory(this.navigator, this.category, this.onBackClick, this.stateHolder, this.modifier, composer, updateChangedFlags, this.defaults);
                return unit;
            }
            case 1: {
                g3.l_2 composer2 = (g3.l_2) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = g3.r_2.G(i2 | 1);
                SettingsContentRenderer.renderCategory(this.navigator, this.category, this.onBackClick, this.stateHolder, this.modifier, composer2, updateChangedFlags2, this.defaults);
                return unit;
            }
            default: {
                g3.l_2 composer3 = (g3.l_2) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags3 = g3.r_2.G(i2 | 1);
                SettingsContentRenderer.renderCategory(this.navigator, this.category, this.onBackClick, this.stateHolder, this.modifier, composer3, updateChangedFlags3, this.defaults);
                return unit;
            }
        }
    }
}
