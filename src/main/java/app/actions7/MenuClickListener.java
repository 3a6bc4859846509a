/*
 * Callback for a click on a view belonging to a menu of a given type.
 */
package app.actions7;

import android.view.View;
import app.dialog.BaseDrawerActivity;

public interface MenuClickListener {
    void onMenuClick(BaseDrawerActivity baseDrawerActivity, View view, MenuType menuType);
}
