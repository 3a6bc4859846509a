/*
 * Holds a name, a root list and a subfolder list in final fields, each set once by the
 * constructor.
 */
package app.folder;

import java.util.List;

public final class FolderListState extends ViewState {
    public final String name;
    public final List root;
    public final List subfolders;

    public FolderListState(String name, List root, List subfolders) {
        super();
        this.name = name;
        this.root = root;
        this.subfolders = subfolders;
    }
}
