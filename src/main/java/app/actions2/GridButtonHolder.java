/*
 * Wraps a GridButtonView as a view holder, handing it to BaseViewHolder as its root view and
 * keeping a typed field for direct access.
 */
package app.actions2;

import com.dradenia.android.library.androidCore.ui.views.GridButtonView;

import org.jetbrains.annotations.NotNull;

import app.maps.internal.BaseViewHolder;

public final class GridButtonHolder extends BaseViewHolder {

    public final GridButtonView button;

    public GridButtonHolder(@NotNull GridButtonView button) {
        super(button);
        this.button = button;
    }
}
