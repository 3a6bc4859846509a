/*
 * Answers one question about a RootDir, chosen by kind. Kind 0 computes directory stats through
 * AppHelpers.getDirectoryStats, kinds 1 to 4 read fields of the FileInfo held in rootDir.stats,
 * and any other kind returns the available space of the directory's parent.
 */
package app.locus.rootdir;

import app.locus.core.AppHelpers;

import app.io.FileInfo;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class FileInfoAction implements Function0 {

    public final int kind;

    public final RootDir rootDir;

    public FileInfoAction(RootDir rootDir, int kind) {
        this.kind = kind;
        this.rootDir = rootDir;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return AppHelpers.getDirectoryStats(rootDir.dir);
            case 1: return ((FileInfo) rootDir.stats.getValue()).sizeBytes;
            case 2: return ((FileInfo) rootDir.stats.getValue()).count;
            case 3: return ((FileInfo) rootDir.stats.getValue()).file;
            case 4: {
                File file = ((FileInfo) rootDir.stats.getValue()).file;
                // Returns -1 when the stats hold no file, so callers must treat -1 as "no file"
                // rather than as a length.
                return file != null ? file.length() : -1L;
            }
            default: {
                File parent = rootDir.dir.getParentFile();
                // A directory with no parent, such as a filesystem root, also yields -1.
                return parent != null ? AppHelpers.getAvailableSpace(parent) : -1L;
            }
        }
    }
}
