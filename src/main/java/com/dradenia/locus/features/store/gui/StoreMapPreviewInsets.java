package com.dradenia.locus.features.store.gui;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import app.ui4.InsetsLayoutParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Insets block of {@link StoreMapPreview}'s map container (app.insets.InsetsHelper.register): the
 * container is padded by the system bars' top and bottom insets, so the map's own controls stay
 * clear of the status and navigation bars of the edge-to-edge window. The sides are left as they
 * are.
 */
final class StoreMapPreviewInsets implements Function2<InsetsLayoutParams, WindowInsetsCompat, Unit> {

    @Override
    public Unit invoke(InsetsLayoutParams params, WindowInsetsCompat windowInsets) {
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        params.topPadding = bars.top;
        params.bottomPadding = bars.bottom;
        return Unit.INSTANCE;
    }
}
