package app.filebrowser.model;

import app.bluetooth.ContentInfoWrapper;
import app.dialog.BaseDrawerActivity;
import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity;

/**
 * Hooks that integrate a storage with the file browser UI
 */
public interface BrowserUiHooks {


    /**
     * Per-storage UI behaviour; a storage supplies its instance through
     * StorageProvider.getUiHooks.
     */
    public boolean isMultiSelect();
    public boolean isReadOnly();

    /** True when the storage needs a signed-in account before its files can be used. */
    public boolean isLoginRequired();

    /** True when the account that the storage needs is signed in. */
    public boolean isLoggedIn();

    public void refresh();
    public void setSelectionListener(ContentInfoWrapper selectionListener);

    public void bindData(BaseDrawerActivity context);
    public String getTitle();
    public void initPanel(FileBrowserActivity context, PanelButtons panel);
}
