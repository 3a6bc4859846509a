/*
 * Decides whether a file entry may be chosen under the current request. Null entries are refused
 * and directories follow canSelectDir. Files need canSelectFile, plus a title matching one listed
 * format when any formats are listed.
 */
package app.filebrowser;

import app.dialog.EventViewModel;
import app.dialog.MiscUtilsKt;
import app.filebrowser.model.FileEntry;

public final class FileExtensionFilter extends EventViewModel{

    public FileBrowserRequest request;

    public boolean accept(FileEntry file) {
        // The request must be set before any non-null entry is checked.
        FileBrowserRequest request = this.request;

        if (file == null) {
            return false;
        }
        if (file.isDirectory) {
            return request.canSelectDir;
        }

        String fileTitle = file.title;
        if (!request.canSelectFile) {
            return false;
        }

        String[] requestSupportedFormats = request.supportedFormats;

        if (requestSupportedFormats == null || requestSupportedFormats.length == 0) {
            return true;
        }

        String extensions = null;
        for (String extension : requestSupportedFormats) {
            // The first matching format ends the search.
            if (MiscUtilsKt.matchesConcatenated(".", extension, fileTitle, true)) {
                extensions = extension;
                break;
            }

        }

        return extensions != null;
    }

}
