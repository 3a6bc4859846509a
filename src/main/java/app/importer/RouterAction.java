/*
 * A deferred file action chosen by caseId. Value 0 copies the source file into the router profiles
 * directory and confirms with a toast. Any other value opens the file through FileImporter with
 * simple display and view-and-center. Any Throwable, checked or not, leaves invoke unchanged.
 */
package app.importer;

import kotlin.jvm.functions.Function0;

import app.compass.calibration.DeviceUtils;

import app.file.StorageFile;

import app.mapimport.DisplayMode;
import app.mapimport.ViewMode;

import weltatra.android.locus.R;

import app.locus.util2.LocusUtils;

import app.storage2.LocalFileStorage;

import app.toast.Toaster;

import app.filebrowser.model.StorageProvider;

import app.values.Unit2;

import java.io.File;
import java.util.Objects;

public final class RouterAction implements Function0 {
    public final int caseId;
    /**
     * The file used on both paths: case 0 copies it, and other cases open its path.
     */
    public final StorageFile source;

    public RouterAction(StorageFile item, int action) {
        caseId = action;
        source = item;
    }

    @Override
    public final Object invoke() {
        try {
            int caseId = this.caseId;
            Unit2 unit = Unit2.INSTANCE;
            StorageFile source = this.source;
            switch (caseId) {
                case 0:
                    {
                        File file = new File(LocusUtils.rootPath + "router/profiles2/");
                        // The result of mkdirs is ignored, so an already existing directory does
                        // not stop the copy.
                        file.mkdirs();
                        StorageProvider.copyTo(new LocalFileStorage(),
                                DeviceUtils.createFileInfo(new StorageFile(Objects.requireNonNull(file.getAbsolutePath()))),
                                source);
                        // Reached only when the copy returns without throwing.
                        Toaster.showShort(Toaster.INSTANCE, R.string.process_successful);
                        return unit;
                    }
                default:
                    {
                        String path = source.getPath2();
                        ViewMode viewMode = ViewMode.VIEW_AND_CENTER;
                        FileImporter.openFile(path, DisplayMode.SIMPLE, false, viewMode);
                        return unit;
                    }
            }
        } catch (Throwable thrown) {
            // The throw keyword only satisfies the compiler; sneakyThrow itself throws the
            // original throwable.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
