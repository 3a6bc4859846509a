/*
 * Fills a folder row of a list. The ListItemParams argument gets the folder's name as title, its
 * absolute path as subtitle and a folder icon. Its payload is a new PathItem one level below
 * parent. Both kind branches do the same work, so kind changes nothing in the result, and each
 * call returns Unit2.INSTANCE.
 */
package app.mapmanager;

import app.dialog.MiscUtilsKt;

import app.values.Unit2;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

import app.listing.ListItemParams;

import ui.path.PathItem;

public final class LocalFolderBinder implements Function1 {
    public final int kind;
    public final PathItem parent;
    public final File folder;

    public LocalFolderBinder(File folder, PathItem parent, int kind) {
        this.kind = kind;
        this.folder = folder;
        this.parent = parent;
    }

    @Override // lambda.function.Function1
    public Object invoke(Object arg) {
        int k = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        PathItem parent = this.parent;
        File folder = this.folder;
        ListItemParams listItem = (ListItemParams) arg;
        switch (k) {
            case 0:
                // getClass() here and below serves only as a null check: a null listItem, name,
                // path or parent throws NullPointerException at that point.
                listItem.getClass();
                String name = folder.getName();
                name.getClass();
                listItem.title = name;
                String path = folder.getAbsolutePath();
                path.getClass();
                listItem.subtitle = path;
                listItem.extra = R.drawable.ic_folder;
                ArrayList<PathItem> history = new ArrayList<>();
                // Ids of local folders are the absolute path prefixed with "local|", e.g.
                // /sdcard/maps gives "local|/sdcard/maps".
                String id = MiscUtilsKt.concat("local|", folder.getAbsolutePath());
                String name2 = folder.getName();
                name2.getClass();
                parent.getClass();
                history.clear();
                // The child's history is the parent's history followed by the parent: a parent P
                // whose history is [R] yields [R, P] for the new item.
                history.addAll(parent.entryHistory);
                history.add(parent);
                listItem.payload = new PathItem(id, name2, history, false);
                return unit;

            default:
                listItem.getClass();
                String title = folder.getName();
                title.getClass();
                listItem.title = title;
                String sub = folder.getAbsolutePath();
                sub.getClass();
                listItem.subtitle = sub;
                listItem.extra = R.drawable.ic_folder;
                ArrayList<PathItem> entryHistory = new ArrayList<>();
                String entryId = MiscUtilsKt.concat("local|", folder.getAbsolutePath());
                String label = folder.getName();
                label.getClass();
                parent.getClass();
                entryHistory.clear();
                entryHistory.addAll(parent.entryHistory);
                entryHistory.add(parent);
                listItem.payload = new PathItem(entryId, label, entryHistory, false);
                return unit;
        }
    }
}
