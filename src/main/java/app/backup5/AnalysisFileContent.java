/*
 * Holds a list of file paths for matching against backup handlers, together with the distinct
 * directory prefixes derived from them. Paths with no prefix are left out of fileNames. Equality
 * and hashing use only the path list.
 */
package app.backup5;

import app.locus.core.CollectionUtils;

import v1.HashUtils;

import app.files2.FileUtils;

import java.util.ArrayList;
import java.util.List;

public final class AnalysisFileContent {
    public final List<String> fileNames;
    public final List<String> files;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // fileNames is derived from files, so comparing files alone is enough.
        return (other instanceof AnalysisFileContent) && this.files.equals(((AnalysisFileContent) other).files);
    }

    @Override
    public final int hashCode() {
        return this.files.hashCode();
    }

    @Override
    public final String toString() {
        return HashUtils.wrap(this.files, "FileForAnalysisContent(files=", ")");
    }

    public AnalysisFileContent(List<String> files) {
        this.files = files;
        ArrayList<String> dirPrefixes = new ArrayList<>();
        for (String file : files) {
            String strDirPrefix = FileUtils.INSTANCE.dirPrefix(file);
            if (strDirPrefix != null) {
                dirPrefixes.add(strDirPrefix);
            }
        }
        // unique directory prefixes of the files
        this.fileNames = CollectionUtils.toList(CollectionUtils.toSet(dirPrefixes));
    }
}
