package customscreen;

import java.util.ArrayList;

import app.dialog.AppDialog;
import app.listing.ItemClickListener;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;

import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;

/**
 * Row click of the custom screen's theme (skin) chooser: closes the chooser dialog and loads the
 * chosen skin. Each row's title is the skin name (CustomUserActivity.showThemeChooser).
 */
public final class UserActivityClickListener implements ItemClickListener {
    public final CustomUserActivity activity;
    /** One-element holder of the chooser dialog, filled once the dialog is created. */
    public final AppDialog[] dialogs;
    public final ArrayList<?> items;

    public UserActivityClickListener(CustomUserActivity activity, AppDialog[] dialogs, ArrayList<?> items) {
        this.activity = activity;
        this.dialogs = dialogs;
        this.items = items;
    }

    @Override
    public void onItemClick(ListItemAdapter listItemAdapter, ListItemParams item, int position) {
        AppDialog dialog = dialogs[0];
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.loadSkin(String.valueOf(item.title));
    }
}
