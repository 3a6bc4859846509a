/*
 * Contract for running a menu action in a drawer activity, given the action's source and a Bundle
 * of arguments.
 */
package app.actions7;

import android.os.Bundle;
import app.actions5.ActionSource;
import app.dialog.BaseDrawerActivity;

public interface MenuActionHandler {
    void handle(BaseDrawerActivity baseDrawerActivity, ActionSource actionSource, Bundle bundle);
}
