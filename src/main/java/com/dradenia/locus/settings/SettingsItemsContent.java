package com.dradenia.locus.settings;

import androidx.compose.foundation.lazy.LazyListScope;

import app.dialog.BaseDrawerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The content of a settings page's lazy list (SettingsContentRenderer.renderContent): one entry
 * per settings item, added to the list scope it is handed; a tap on an item goes to
 * onSettingsItem.
 */
public final class SettingsItemsContent implements Function1 {
    public final BaseDrawerActivity context;
    public final SettingsItem[] items;
    public final Function1 onSettingsItem;

    public SettingsItemsContent(BaseDrawerActivity context, SettingsItem[] items, Function1 onSettingsItem) {
        this.context = context;
        this.items = items;
        this.onSettingsItem = onSettingsItem;
    }

    @Override
    public final Object invoke(Object scope) {
        SettingsContentRenderer.addContentItems((LazyListScope) scope, this.context, this.items, this.onSettingsItem);
        return Unit.INSTANCE;
    }
}
