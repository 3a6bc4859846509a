/*
 * A ResultListener that, when an icon is delivered, stores the SourceIcon as the button's tag. It
 * then shows the bitmap that IconLoader.getIcon2 returns for the icon's name, wrapped with the
 * app's resources.
 */
package app.quickadd;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;

import app.context.AppContextHolder;

import app.icons.ResultListener;
import app.icons.SourceIcon;
import app.icons.IconLoader;

public final class ImageButtonBinder implements ResultListener {
    public final ImageButton button;

    public ImageButtonBinder(final ImageButton button) {
        super();
        this.button = button;
    }

    public void deliver(final SourceIcon tag) {

        final ImageButton imageButton = this.button;
        imageButton.setTag(tag);

        // tag must not be null, since its iconName is read here.
        imageButton.setImageDrawable(new BitmapDrawable(AppContextHolder.getApp().getResources(), IconLoader.getIcon2(tag.iconName, null, false)));
    }
}
