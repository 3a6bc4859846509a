package app.actions7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.actions5.ActionSource;
import app.dialog.BaseDrawerActivity;

/**
 * Click handler of an action that opens one screen of the app: starts the given activity, with
 * the extras the action was executed with.
 */
public final class ScreenStartHandler implements MenuActionHandler {

    /**
     * Activity the action opens.
     */
    public final Class<? extends Activity> screen;

    public ScreenStartHandler(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Override
    public void handle(BaseDrawerActivity activity, ActionSource source, Bundle extras) {
        Intent intent = new Intent(activity, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
