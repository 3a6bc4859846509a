/*
 * Models one file or folder of a storage, identified and compared by its id alone. An entry
 * carries its ancestor chain in children, root first, which setParent fills from the parent's own
 * chain; buildParents can derive a chain from the id path when none was set. resolvePath and
 * resolveFilePath turn an entry into a displayable path: from ancestor titles when known, from the
 * device file system for storage 0, and otherwise from id or title. toMap and toJson serialize the
 * fields, writing the ancestors as a flat history list.
 */
package app.filebrowser.model;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import app.camera4.CameraUtils;
import app.connectivity.StringUtils;
import app.dispatch20.PathUtils;
import app.file.StorageType;
import kotlin.jvm.functions.Function1;
import app.files2.FileUtils;
import app.holder.AppUtils;
import app.layout.compose.ErrorReporter;
import app.locus.rootdir.RootDir;
import kotlin.text.StringsKt;
import app.ui.common.CommonUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.StringTokenizer;

import json.JsonWriterConfig;
import json.JsonArray;
import json.JsonObject;

/**
 * A file or folder entry of a storage.
 */
public final class FileEntry {
    public ArrayList entries;
    public final int storageId;
    public String id;
    public String title;
    public String parentId;
    public long length;
    public long lastModified;
    /**
     * Defaults to true, so an entry built without init counts as a directory, and buildPathString
     * then appends its own title.
     */
    public boolean isDirectory;
    public String mimeType;
    public String iconLink;
    /**
     * Despite its name, this holds the ancestors of the entry, ordered from the root down to the
     * direct parent as setParent builds them; it is empty for a root or an entry whose parent was
     * never set.
     */
    public final ArrayList children;
    public int depth;

    /**
     * Every field is set to its default before init runs, so init can override any default; a null
     * init leaves the defaults in place.
     */
    public FileEntry(int storageId, Function1 init) {
        this.storageId = storageId;
        id = "";
        title = "";
        parentId = "";
        length = (long) -1;
        lastModified = (long) -1;
        isDirectory = true;
        mimeType = "";
        iconLink = "";
        this.children = new ArrayList();
        depth = -1;
        if (init != null) {
            init.invoke(this);
        }
    }

    public final JsonObject toMap(boolean includeHistory) {
        JsonObject map = new JsonObject();
        map.put("storageId", storageId);
        map.put("id", id);
        map.put("title", title);
        map.put("parentId", parentId);
        map.put("length", length);
        map.put("lastModified", lastModified);
        map.put("isDirectory", isDirectory);
        map.put("mimeType", mimeType);
        map.put("iconLink", iconLink);
        // Ancestors are written with includeHistory false, so each history item is a flat map and
        // serialization goes only one level deep.
        if (includeHistory) {
            ArrayList history = new JsonArray();
            Iterator iterator = this.children.iterator();

            while(iterator.hasNext()) {
                FileEntry parent = (FileEntry)iterator.next();
                history.add(parent.toMap(false));
            }

            map.put("history", history);
        }

        return map;
    }

    public final String toJson() {
        return JsonObject.toJsonString(this.toMap(true), JsonWriterConfig.DEFAULT);
    }

    /**
     * Returns a new list that callers may modify without touching children. When no ancestors are
     * set but parentId is present, the chain is rebuilt from the segments of id. For id /a/b/c,
     * entries titled a, b and c are made, each using the previous entry's id as its parentId; the
     * last one (the entry itself) is removed, leaving a and b. An entry with an empty parentId
     * gets an empty list.
     */
    public final ArrayList buildParents() {
        ArrayList result = new ArrayList(this.children);
        if (result.size() == 0 && StringUtils.isNotEmpty(this.parentId)) {
            String scheme = Uri.parse(this.id).getScheme();
            StringTokenizer st;
            String parent;
            if(StringUtils.hasScheme(scheme)) {
                st = new StringTokenizer(this.id.substring((scheme + "://").length()), "/");
                parent = PathUtils.concat(scheme,":///");
            } else {
                st = new StringTokenizer(this.id, "/");
                parent = "/";
            }

            while(st.hasMoreTokens()) {
                String token = st.nextToken();
                // trim characters up to ' ' from both ends of the token
                int end = token.length() - 1;
                int start = 0;
                boolean startFound = false;
                // Moves start forward past blanks first, then moves end backward; a token made
                // only of blanks ends with start one past end.
                while (start <= end) {
                    boolean blank = token.charAt(!startFound ? start : end) <= ' ';
                    if (!startFound) {
                        if (!blank) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else {
                        if (!blank) {
                            break;
                        }
                        end--;
                    }
                }
                String title = CameraUtils.substring(end, token, 1, start);
                String id = PathUtils.join(parent, title, "/");
                FileEntry entry = new FileEntry(this.storageId, (Function1)null);
                entry.id = id;
                entry.title = title;
                entry.parentId = parent;
                result.add(entry);
                parent = id;
            }

            if (result.size() > 0) {
                result.remove(result.size() - 1);
            }
        }

        return result;
    }

    /**
     * For storages other than 0, this is just the title. For storage 0, the id is resolved to a
     * file-system path, and only a symlinked directory named sdcard (in any case) is replaced by
     * the label of its RootDir; every other case returns the title. A null path becomes an empty
     * File, which is not a directory, so the title is returned.
     */
    public final String resolveFilePath() {

        try {
            // storage 0 is the device's own storage
            if (this.storageId != 0) {
                return this.title;
            }
            String url = this.id;
            DocumentFile documentFile;
            if(StringsKt.startsWith(url, "file://", false)) {
                String filePath = (new URI(url)).getPath();
                documentFile = DocumentFile.fromFile(new File(Objects.requireNonNull(filePath)));
            } else {
                documentFile = AppUtils.createDocument(Uri.parse(url));
                if (documentFile == null) {
                    documentFile = DocumentFile.fromFile(new File(url));
                }
            }

            String scheme = documentFile.getUri().getScheme();
            StorageType type = scheme != null && scheme.equals("file") ? StorageType.FILE : StorageType.DOCUMENT;
            String path;
            // Ordinal 0 converts the document URI straight to an absolute path, and ordinal 1 asks
            // AppUtils to map the URI to a path; any other ordinal is reported and yields null.
            switch (type.ordinal()) {
                case 0:
                    path = new File(new URI(documentFile.getUri().toString())).getAbsolutePath();
                    break;
                case 1:
                    path = AppUtils.getFilePathFromUri(documentFile.getUri());
                    break;
                default:
                    ErrorReporter.reportUnknown();
                    return null;
            }

            File file = new File(path == null ? "" : path);
            // a directory named "sdcard" is shown by the name of its root
            if (file.isDirectory()) {
                // (inference) the root type 1 is a link: /sdcard links to the storage it stands for
                if (FileUtils.isSymlink(file) && StringsKt.equals(file.getName(), "sdcard", true)) {
                    return new RootDir(file).getLabel();
                }
            }
            return this.title;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * {@link #resolvePath()} under the name the Google Drive file system's log lines use.
     */
    public final String path() {
        return resolvePath();
    }

    /**
     * Uses the first case that applies: the ancestor titles through buildPathString; for storage
     * 0, the resolved file-system path, or resolveFilePath when that path is null; the id when
     * parentId is set; a non-empty resolveFilePath result, which is the title here; otherwise "/".
     * A remote root with an empty title therefore resolves to "/".
     */
    public final String resolvePath() {

        try {
            if (!this.children.isEmpty()) {
                return this.buildPathString();
            }
            if (this.storageId == 0) {
                String url = this.id;
                DocumentFile documentFile;
                if (StringsKt.startsWith(url, "file://", false)) {
                    String filePath = (new URI(url)).getPath();
                    documentFile = DocumentFile.fromFile(new File(Objects.requireNonNull(filePath)));
                } else {
                    documentFile = AppUtils.createDocument(Uri.parse(url));
                    if (documentFile == null) {
                        documentFile = DocumentFile.fromFile(new File(url));
                    }
                }

                String scheme = documentFile.getUri().getScheme();
                StorageType type = scheme != null && scheme.equals("file") ? StorageType.FILE : StorageType.DOCUMENT;
                String path;
                switch (type.ordinal()) {
                    case 0:
                        path = new File(new URI(documentFile.getUri().toString())).getAbsolutePath();
                        break;
                    case 1:
                        path = AppUtils.getFilePathFromUri(documentFile.getUri());
                        break;
                    default:
                        ErrorReporter.reportUnknown();
                        return null;
                }

                if (path == null) {
                    return this.resolveFilePath();
                }
                return path;
            }
            if (StringUtils.isNotEmpty(this.parentId)) {
                return this.id;
            }
            if (StringUtils.isNotEmpty(this.resolveFilePath())) {
                return this.resolveFilePath();
            }
            return "/";
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compares the ids, ignoring a trailing slash.
     */
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof FileEntry)) {
            return false;
        }
        return CommonUtils.isSameIgnoreCase(StringsKt.removeSuffix(this.id, "/"), StringsKt.removeSuffix(((FileEntry) other).id, "/"));
    }

    /**
     * Hashes the id the way equals compares it: one trailing slash removed, case ignored.
     */
    @Override
    public final int hashCode() {
        String key = StringsKt.removeSuffix(this.id, "/");
        int h = 0;
        for (int i = 0; i < key.length(); i++) {
            // Taking each char to upper case and then lower case folds letter case, so ids such as
            // "ab/" and "AB" both hash from key "ab" to 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
        }
        return h;
    }

    /**
     * Appends each ancestor title followed by a slash, then the entry's own title only if it is a
     * named directory. Ancestors titled "" and "Docs" with directory "Work" give "/Docs/Work/",
     * while a file x.txt in the same place gives "/Docs/". With no ancestors, the string starts
     * with "/".
     */
    public final String buildPathString() {
        StringBuilder sb = new StringBuilder();
        ArrayList fileRoots = this.children;
        if (fileRoots.isEmpty()) {
            sb.append("/");
        } else {
            Iterator iterator = fileRoots.iterator();

            while(iterator.hasNext()) {
                FileEntry entry = (FileEntry)iterator.next();
                sb.append(entry.title).append("/");
            }
        }

        if (this.isDirectory && StringUtils.isNotEmpty(this.title)) {
            sb.append(this.title).append("/");
        }

        return sb.toString();
    }

    /**
     * Folder flag under the name the remote storages use (DriveFileSystem sets it from the MIME
     * type): the same flag as isDirectory.
     */
    public final boolean isFolder() {
        return this.isDirectory;
    }

    public final void setFolder(boolean folder) {
        this.isDirectory = folder;
    }

    /**
     * True for an entry with neither ancestors nor a parentId, or for any entry whose id is blank.
     */
    public final boolean isRoot() {
        if (this.children.isEmpty() && this.parentId.length() == 0) {
            return true;
        }
        return StringsKt.isBlank(this.id);
    }

    /**
     * Replaces the chain rather than appending to it: the new chain is the parent's ancestors
     * followed by the parent, so it stays ordered root first. A null parent only clears the chain.
     */
    public final void setParent(FileEntry parent) {
        this.children.clear();
        if (parent != null) {
            this.children.addAll(parent.children);
            this.children.add(parent);
        }

    }

    @Override
    public final String toString() {
        return this.toJson();
    }

    /**
     * Rethrows checked exceptions (such as URISyntaxException) without declaring them.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type exists only so callers can write throw sneakyThrow(e);
        // the method always throws and never returns.
        throw (T) thrown;
    }

}
