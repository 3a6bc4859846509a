/*
 * Callback on a file-browser fragment: kind 0 opens the add-directory dialog, every other kind
 * reloads the initial entry, and both return Unit.
 */
package app.filebrowser2;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ControllerAction implements Function0<Object> {
    public final int kind;
    public final StorageRemoteFragment owner;

    public ControllerAction(StorageRemoteFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        FileBrowserFragment host = this.owner;
        switch (kind) {
            case 0:
                host.showAddDirectoryDialog();
                return unit;

            // ActivityEventHandler schedules kind 1 here after a delay.
            default:
                host.loadInitialEntry();
                return unit;
        }
    }

}
