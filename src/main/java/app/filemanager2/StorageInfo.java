/*
 * Computes a one-time snapshot of the app's root directory when it is constructed. It records
 * whether the default app root is in private internal or private SD-card storage, and the path
 * held by the given preference. It optionally measures the directory size by blocking on
 * TaskCoroutine kind 24. It also classifies the path as an emulated or volume path under Android
 * data or media folders.
 */
package app.filemanager2;

import com.dradenia.locus.settings.values.PrefSetDirectory;

import app.coroutine.TaskCoroutine;
import app.locus.rootdir.RootDir;
import app.locus.rootdir.RootDirHelper;
import app.storage.StorageRoots;
import app.ui.common.CommonUtils;

import kotlin.coroutines.EmptyCoroutineContext;

public final class StorageInfo {
    public final PrefSetDirectory rootPref;
    public final RootDir rootDir;
    public final boolean inInternalPrivate;
    public final boolean inSdCardPrivate;
    public final String path;
    public final long size;
    public final boolean emulatedData;
    public final boolean emulatedMedia;
    public final boolean volumeData;
    public final boolean volumeMedia;

    public StorageInfo(PrefSetDirectory prefSetDirectory, boolean z) {
        prefSetDirectory.getClass();
        this.rootPref = prefSetDirectory;
        this.rootDir = RootDirHelper.getDefaultAppRootDir();
        // Both private flags are taken from the default app root dir, not from the preference
        // path.
        this.inInternalPrivate = this.rootDir.isInInternal() && this.rootDir.isInPrivate();
        this.inSdCardPrivate = this.rootDir.isInSdCard() && this.rootDir.isInPrivate();
        String path2 = prefSetDirectory.getDirectory2().getPath2();
        // A null path from the preference becomes "". The classification checks below then see the
        // empty string.
        this.path = path2 == null ? "" : path2;
        // Directory size is computed synchronously on a blocking coroutine.
        this.size = (z && this.rootPref.getDirectory2().exists(false)) ? ((Number) app.scope.ScopeFactory.runBlocking(EmptyCoroutineContext.INSTANCE, new TaskCoroutine(this, null, 24))).longValue() : 0L;
        boolean zIsEmulatedPath = StorageRoots.isEmulatedPath(this.path);
        boolean z2 = false;
        // The substring match ignores case, so a path containing "/Android/data/" matches
        // "/android/data/".
        this.emulatedData = zIsEmulatedPath && CommonUtils.containsIgnoreCase(this.path, "/android/data/", false);
        this.emulatedMedia = StorageRoots.isEmulatedPath(this.path) && CommonUtils.containsIgnoreCase(this.path, "/android/media/", false);
        this.volumeData = StorageRoots.isVolumePath(this.path) && CommonUtils.containsIgnoreCase(this.path, "/android/data/", false);
        // Same test as volumeData but with the media folder; z2 stays false unless both conditions
        // hold.
        if (StorageRoots.isVolumePath(this.path) && CommonUtils.containsIgnoreCase(this.path, "/android/media/", false)) {
            z2 = true;
        }
        this.volumeMedia = z2;
    }
}
