/*
 * uc.h_2 implementation with no view and no drawable: d always throws
 * UnsupportedOperationException and i returns null.
 */
package app.layout;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class EmptyPlaceholder implements uc.h_2 {
    @Override
    public final View d() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Drawable i() {
        return null;
    }
}
