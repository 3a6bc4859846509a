/*
 * Callback on StorageLocalFragment: kind 0 browses to the stored path when it is a valid existing
 * path and to the root directory otherwise, and any other kind opens the add-directory dialog.
 */
package app.filebrowser2;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.compass.calibration.DeviceUtils;

import app.files2.FileUtils;

import java.io.File;

import app.locus.util2.LocusUtils;

public final class FileLoadAction implements Function0<Object> {
    public final int kind;
    public final StorageLocalFragment presenter;

    public FileLoadAction(StorageLocalFragment storageLocalFragment, int kind) {
        this.kind = kind;
        this.presenter = storageLocalFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        StorageLocalFragment presenter = this.presenter;
        switch (i) {
            case 0:
                {
                    FileUtils fileUtils = FileUtils.INSTANCE;

                    // fall back to the root directory if the stored path is not usable
                    File root;
                    // A stored path that fails this check falls back to the root directory.
                    if (!FileUtils.isValidExistingPath(presenter.getActModel().entries.path)) {
                        root = LocusUtils.getRootDirectory();
                    } else {
                        root = new File(presenter.getActModel().entries.path);
                    }

                    // A null root is passed on as a null entry rather than wrapped.
                    presenter.browseTo(root != null ? DeviceUtils.createFileInfo(root) : null);
                    return unit;
                }
            default:
                {
                    presenter.showAddDirectoryDialog();
                    return unit;
                }

        }

    }
}
