package app.filebrowser2;

import callbacks.Action0;

import kotlin.Unit;

/**
 * Kind 0 shows the add-directory dialog. Any other kind loads the initial entry.
 */
public final class ControllerAction implements Action0 {
    public final int kind;
    public final FilterStore owner;

    public ControllerAction(FilterStore owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        // The owner is used through its FileBrowserFragment type, so only members of that type are
        // reachable here.
        FileBrowserFragment host = this.owner;
        switch (kind) {
            case 0:
                host.showAddDirectoryDialog();
                return unit;

            default:
                host.loadInitialEntry();
                return unit;
        }
    }

}
