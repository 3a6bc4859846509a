/*
 * Presents a given ArrayList of storage files as a ListProvider; getList returns that same list
 * object.
 */
package app.archive;

import java.util.ArrayList;
import java.util.List;

import app.file.StorageFile;
import listing.ListProvider;

public final class ArrayListProvider extends ListProvider<StorageFile> {
    public final ArrayList items;

    public ArrayListProvider(ArrayList items) {
        this.items = items;
    }

    @Override // listing.ListProvider
    public final List getList() {
        return this.items;
    }
}
